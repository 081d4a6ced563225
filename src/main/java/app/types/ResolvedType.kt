package app.types

/**
 * A type after resolution, as a declaration refers to it.
 */
interface ResolvedType
