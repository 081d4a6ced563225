package norrotro

import app.descriptors.Ingredient
import javamodel.JavaTypeParameter

/**
 * Finds the declared type parameter a Java type parameter stands for, or null.
 */
interface TypeParameterResolver {
    fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter): Ingredient?
}
