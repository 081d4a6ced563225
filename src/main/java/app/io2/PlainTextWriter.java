/*
 * IWriter subclass that adds nothing and keeps only inherited behaviour.
 */
package app.io2;

public final class PlainTextWriter extends IWriter {

}
