/*
 * Holder for three raw HashMaps of classes, type aliases and type parameters, stored as the same
 * references the caller passes.
 */
package model;

import java.util.HashMap;

public final class TypeTables {

    public final HashMap classes;
    public final HashMap typeAliases;
    public final HashMap typeParameters;

    public TypeTables(HashMap classes, HashMap typeAliases, HashMap typeParameters) {
        this.classes = classes;
        this.typeAliases = typeAliases;
        this.typeParameters = typeParameters;
    }

}
