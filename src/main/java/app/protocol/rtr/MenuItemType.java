/*
 * Three menu item kinds, each holding its PascalCase wire string in value.
 */
package app.protocol.rtr;

public enum MenuItemType {
    SELECTABLE("Selectable"),
    NONSELECTABLE("NonSelectable"),
    SUBMENU("SubMenu");

    public final String value;

    MenuItemType(String value) {
        this.value = value;
    }
}
