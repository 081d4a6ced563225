package app.model;

/**
 * The business a location belongs to, as stored in the businesses table.
 */
public final class Business extends BaseRecord {
}
