/*
 * Contact entity holding an integer type and a name on top of Entity's fields.
 */
package app.model;

public final class Contact extends Entity {
    public int type;
    public String name;

    public Contact() {
    }
}
