/*
 * Nine order kinds, stored as the kind of a PostalAddress.
 */
package app.model;

public enum OrderKind {
    client,
    recipient,
    invoice,
    catering,
    takeout,
    in_restaurant,
    reservation,
    preorder,
    short_recipient
}
