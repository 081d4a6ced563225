package ui;

/**
 * A custom view of this app's layouts.
 */
public interface ViewContract {
}
