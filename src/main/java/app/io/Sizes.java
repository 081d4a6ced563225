/*
 * Declares the int constant ZERO, equal to 0; loading the class also runs a chain of BigInteger
 * multiplications built from 1024.
 */
package app.io;

import java.math.BigInteger;

/**
 * Sizes.
 *
 */
public abstract class Sizes {

    public static final int ZERO = 0;

    static {
        BigInteger bytesPerKibibyte = BigInteger.valueOf(1024L);
        bytesPerKibibyte.multiply(bytesPerKibibyte.multiply(bytesPerKibibyte.multiply(bytesPerKibibyte.multiply(bytesPerKibibyte.multiply(bytesPerKibibyte)))));
        bytesPerKibibyte.multiply(BigInteger.valueOf(1024L).multiply(BigInteger.valueOf(1152921504606846976L)));
    }

}
