/*
 * Supplies a type parameter resolver that resolves nothing: every lookup returns null, and two
 * separate shared instances exist.
 */
package norrotro

import app.descriptors.Ingredient
import javamodel.JavaTypeParameter

class NoTypeResolver : TypeParameterResolver {
    override fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter): Ingredient? = null

    companion object {
        val DEFAULT = NoTypeResolver()
        val FALLBACK = NoTypeResolver()
    }
}
