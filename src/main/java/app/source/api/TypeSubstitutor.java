/*
 * Substitutes a type by taking its class descriptor and passing it to substituteClassifier, so
 * subclasses decide per descriptor; COMPANION is a single static instance.
 */
package app.source.api;

public abstract class TypeSubstitutor extends TypeSubstitution {

	public static final TypeSubstitutorCompanion COMPANION = new TypeSubstitutorCompanion();

	public abstract TypeProjection substituteClassifier(ClassDescriptor descriptor);

	@Override
	public final TypeProjection substituteType(KotlinType type) {
		return this.substituteClassifier(type.getClassDescriptor());
	}
}
