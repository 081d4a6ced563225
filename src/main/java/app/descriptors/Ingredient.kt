package app.descriptors

/**
 * A declared type parameter, as a resolver hands it back.
 */
interface Ingredient : Declaration
