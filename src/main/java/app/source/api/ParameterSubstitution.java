/*
 * Matches a type to a type parameter by the identity of its descriptor's classifier and returns
 * the argument at the same index.
 */
package app.source.api;

import app.descriptors.Ingredient;

/**
 * Replaces each type parameter by the argument at the same index.
 */
public final class ParameterSubstitution extends TypeSubstitution {
	public final Ingredient[] parameters;
	public final TypeProjection[] arguments;
	public final boolean approximateContravariant;

	public ParameterSubstitution(Ingredient[] parameters, TypeProjection[] arguments, boolean approximateContravariant) {
		this.parameters = parameters;
		this.arguments = arguments;
		this.approximateContravariant = approximateContravariant;
	}

	@Override
	public TypeProjection substituteType(KotlinType type) {
		ClassDescriptor descriptor = type.getClassDescriptor();
		Object classifier = descriptor == null ? null : descriptor.getClassifier();
		// Only indices present in both arrays are searched, so with 3 parameters and 2 arguments
		// the third parameter is never replaced; when nothing matches the result is null, meaning
		// keep the type.
		for (int i = 0; i < parameters.length && i < arguments.length; i++) {
			if (parameters[i] == classifier) {
				return arguments[i];
			}
		}
		return null;
	}
}
