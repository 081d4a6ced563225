/*
 * Value holder for the name and resolved type of the property underlying an inline class, with a
 * toString that prints both.
 */
package app.descriptors

import app.names.Name
import app.types.ResolvedType

class InlineClassRepresentation(
        val underlyingPropertyName: Name,
        val underlyingType: ResolvedType
) : ClassRepresentation() {

    override fun toString(): String {
        return "InlineClassRepresentation(underlyingPropertyName=" + this.underlyingPropertyName + ", underlyingType=" + this.underlyingType + ")"
    }

}
