package javamodel

import app.names.Name

/**
 * A type parameter of a Java class or method, by name.
 */
interface JavaTypeParameter {
    val name: Name
}
