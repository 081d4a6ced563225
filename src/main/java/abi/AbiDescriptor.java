package abi;

/**
 * A type whose binary form is tracked for ABI stability.
 */
public interface AbiDescriptor {
}
