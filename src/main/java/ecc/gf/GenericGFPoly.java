/*
 * Represents a polynomial over a GaloisField with its coefficients stored highest degree first,
 * and supports addition, degree and a readable form. The constructor strips leading zeros, so
 * coefficients[0] is nonzero unless the polynomial is the zero polynomial {0}. addOrSubtract
 * relies on that to detect zero. toString reads the field's logTable to print coefficients as
 * powers of a.
 */
package ecc.gf;

public final class GenericGFPoly {

        public final GaloisField field;
        public final int[] coefficients;

        public GenericGFPoly(GaloisField field, int[] coefficients) {

            // An empty array is rejected and an all-zero array becomes {0}. An array with no
            // leading zero is kept as given rather than copied.
            if (coefficients.length == 0) {
                throw new IllegalArgumentException();
            }
            this.field = field;
            int coefficientsLength = coefficients.length;
            if (coefficientsLength > 1 && coefficients[0] == 0) {
                int firstNonZero = 1;
                while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                    firstNonZero++;
                }
                if (firstNonZero == coefficientsLength) {
                    this.coefficients = new int[]{0};
                } else {
                    this.coefficients = new int[coefficientsLength - firstNonZero];
                    System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
                }
            } else {
                this.coefficients = coefficients;
            }
        }

        public final GenericGFPoly addOrSubtract(GenericGFPoly other) {

            GaloisField otherField = other.field;
            // GaloisField does not override equals, so both polynomials must share the same field
            // instance.
            if (!field.equals(otherField)) {
                throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
            }

            // Addition and subtraction are the same XOR in a field of characteristic 2, so a zero
            // operand returns the other polynomial unchanged.
            if (coefficients[0] == 0) {
                return other;
            }

            int[] smallerCoefficients = other.coefficients;
            if (smallerCoefficients[0] == 0) {
                return this;
            }

            int[] largerCoefficients = coefficients;
            if (largerCoefficients.length < smallerCoefficients.length) {
                int[] temp = largerCoefficients;
                largerCoefficients = smallerCoefficients;
                smallerCoefficients = temp;
            }

            int[] sumDiff = new int[largerCoefficients.length];
            int lengthDiff = largerCoefficients.length - smallerCoefficients.length;

            // The longer polynomial's extra high-order terms are copied, and the aligned low-order
            // terms are XORed. For example, [1,2,3] plus [5,6] gives [1, 2^5, 3^6] = [1,7,5].
            System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

            for (int i = lengthDiff; i < largerCoefficients.length; i++) {
                sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
            }

            // The constructor strips any leading terms that cancel, so adding a polynomial to
            // itself yields {0}.
            return new GenericGFPoly(field, sumDiff);
        }

        public final int getDegree() {
            return coefficients.length - 1;
        }

        @Override
        public String toString() {
            // Terms run from the highest degree down. Zero coefficients are skipped, and a
            // coefficient of 1 prints only its x part. Other coefficients print as 1, a or a^n via
            // logTable. For example, {1,0,2} prints x^2 + a, since expTable[1] is 2 in every
            // listed field.
            StringBuilder result = new StringBuilder(8 * getDegree());
            for (int degree = getDegree(); degree >= 0; degree--) {
                int coefficient = coefficients[coefficients.length - 1 - degree];
                if (coefficient != 0) {
                    if (coefficient < 0) {
                        result.append(" - ");
                        coefficient = -coefficient;
                    } else {
                        if (result.length() > 0) {
                            result.append(" + ");
                        }
                    }
                    if (degree == 0 || coefficient != 1) {
                        if (coefficient == 0) {
                            throw new IllegalArgumentException();
                        }
                        int alphaPower = field.logTable[coefficient];
                        if (alphaPower == 0) {
                            result.append('1');
                        } else if (alphaPower == 1) {
                            result.append('a');
                        } else {
                            result.append("a^");
                            result.append(alphaPower);
                        }
                    }
                    if (degree != 0) {
                        if (degree == 1) {
                            result.append('x');
                        } else {
                            result.append("x^");
                            result.append(degree);
                        }
                    }
                }
            }
            return result.toString();
        }

    }
