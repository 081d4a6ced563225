/*
 * Abstract base for document records; it adds nothing to BaseRecord.
 */
package app.model;

public abstract class Document extends BaseRecord {

}
