/*
 * Builds exponent and logarithm tables for a binary Galois field, reducing powers by
 * primitivePoly, and multiplies elements through them. multiply and GenericGFPoly's toString both
 * read these tables. Six shared instances exist as static constants.
 */
package ecc.gf;

public final class GaloisField {

        public static final GaloisField FIELD_4096 = new GaloisField(0x1069, 4096, 1);
        public static final GaloisField FIELD_1024 = new GaloisField(0x409, 1024, 1);
        public static final GaloisField FIELD_64 = new GaloisField(0x43, 64, 1);
        public static final GaloisField FIELD_16 = new GaloisField(0x13, 16, 1);
        public static final GaloisField FIELD_256 = new GaloisField(0x011D, 256, 0);
        public static final GaloisField FIELD_256_ALT = new GaloisField(0x012D, 256, 1);

        public final int[] expTable;
        public final int[] logTable;
        public final GenericGFPoly zeroPoly;
        public final int generatorBase;
        public final int primitivePoly;
        public final int size;

        public GaloisField(int primitivePoly, int initSize, int generatorBase) {

            this.primitivePoly = primitivePoly;
            this.size = initSize;
            this.generatorBase = generatorBase;
            expTable = new int[initSize];
            logTable = new int[initSize];
            int x = 1;

            for (int i = 0; i < initSize; i++) {
                expTable[i] = x;
                // On reaching size, x is reduced by XOR with primitivePoly and masked with size-1.
                // Below that, the entries are plain powers of two, so expTable starts 1, 2, 4, 8.
                x <<= 1; // x = x * 2; we're assuming the generator alpha is 2
                if (x >= initSize) {
                    x ^= primitivePoly;
                    x &= initSize - 1;
                }
            }
            // For a primitive polynomial the last power wraps back to 1, so skipping it keeps
            // logTable[1] at 0.
            for (int i = 0; i < initSize - 1; i++) {
                logTable[expTable[i]] = i;
            }
            
            int[] mem = new int[1];
            mem[0] = 0;
            zeroPoly = new GenericGFPoly(this, mem);
        }

        public final int multiply(int a, int b) {
            if (a == 0 || b == 0) {
                return 0;
            }
            int modOrder = size - 1;
            // In a field of 16, exponents 10 and 9 give 19 mod 15 = 4, so the product is
            // expTable[4].
            return expTable[(logTable[a] + logTable[b]) % modOrder];
        }

        @Override
        public String toString() {
            return "GF(0x" + Integer.toHexString(primitivePoly) + ',' + size + ')';
        }

    }
