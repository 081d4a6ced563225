package app.source.api;

/**
 * The shared companion of TypeSubstitutor.
 */
public final class TypeSubstitutorCompanion {
}
