package app.impl

/**
 * The module that owns a set of declarations.
 */
interface OwnerDescriptor
