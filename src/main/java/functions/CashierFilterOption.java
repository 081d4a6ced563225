package functions;

/**
 * A declaration that a filter can select.
 */
public interface CashierFilterOption {
}
