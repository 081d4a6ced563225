package app.descriptors;

/**
 * A described part of a fiscal device's configuration.
 */
public interface SettingsDescriptor {
}
