package app.descriptors

/**
 * A declared type parameter, as a resolver hands it back.
 */
interface Ingredient : Declaration, ClassifierDescriptor {
    /**
     * The declared variance, numbered as projection kinds are (1 invariant).
     */
    fun variance(): Int
}
