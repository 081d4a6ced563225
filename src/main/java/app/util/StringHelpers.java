/*
 * Static helpers used across the app: string and StringBuilder concatenation, small arithmetic
 * combinations, lookups from int codes to constant names, and parsing of request and progress
 * names into int codes. None of the methods keeps state, so each result depends only on the
 * arguments and the classes called.
 */
package app.util;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;


import android.database.Cursor;

import time.Clock;

import mapping.DeviceTypeMapper;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;

public abstract class StringHelpers {
    /**
     * With DeviceTypeMapper's ordinal for i: ordinal 0 gives true unless z and z2 are both true,
     * ordinals 1 and 4 always give true, and any other ordinal gives true only when z2 and z3 are
     * both false. For example, ordinal 2 with z2 false and z3 true gives false.
     */
    public static final boolean evaluateFlags(int i, boolean z, boolean z2, boolean z3) {
        int f = DeviceTypeMapper.ordinalOf(i);
        if (f == 0) {
            return !z || !z2;
        }
        if (f != 1) {
            return f == 4 || (!z2 && !z3);
        }
        return true;
    }

    public static int hashStep(int i, int i2, boolean z) {
        // Boolean.hashCode is 1231 for true and 1237 for false, so i = 1, i2 = 31, z = true gives
        // 1232 × 31 = 38192. Int overflow wraps.
        return (i + Boolean.hashCode(z)) * i2;
    }

    public static long multiplyAdd(long j, long j2, long j3, long j4) {
        // Long arithmetic wraps on overflow; multiplyAdd(3, 4, 5, 6) is 23.
        return (j * j2) + j3 + j4;
    }

    public static ASN1ObjectIdentifier createIdentifier(ASN1ObjectIdentifier objectIdentifier, String str, ASN1ObjectIdentifier objectIdentifier2, String str2) {
        objectIdentifier.branch(str);
        return objectIdentifier2.branch(str2);
    }

    public static BigDecimal combine(BigDecimal amount, BigDecimal amount2, BigDecimal amount3) {
        // The sum's scale is the largest input scale, so 1.10 + 2.05 + 0.5 gives 3.65. Any null
        // argument throws NullPointerException.
        return amount.add(amount2).add(amount3);
    }

    public static String appendSize(Collection<?> sizedCollection, StringBuilder sb) {
        // sb is changed in place and its full text is returned; for example, "n=" with a
        // three-element list gives "n=3".
        sb.append(sizedCollection.size());
        return sb.toString();
    }

    public static String appendException(Exception exc, StringBuilder sb) {
        sb.append(exc.toString());
        return sb.toString();
    }

    /** Appends str and then c to sb and gives the whole text. */
    public static String appendLine(StringBuilder sb, String str, char c) {
        return sb.append(str).append(c).toString();
    }

    /** Appends the matcher's group and then c to sb. */
    public static StringBuilder appendGroupLine(Matcher matcher, int group, StringBuilder sb, char c) {
        return sb.append(matcher.group(group)).append(c);
    }

    public static String concatChar(String str, char c) {
        // new StringBuilder(str) throws NullPointerException for a null str, in this helper and
        // the next three.
        return new StringBuilder(str).append(c).toString();
    }

    public static String concatPrintable(String str, CharSequence printable) {
        return new StringBuilder(str).append(printable).toString();
    }

    public static String concat3(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    public static String concat4(String str, String str2, String str3, String str4) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).toString();
    }

    public static String concat5(String str, String str2, String str3, String str4, String str5) {
        // Unlike the builder-based helpers, + turns a null argument into the text "null".
        return str + str2 + str3 + str4 + str5;
    }

    public static String appendAndBuild(StringBuilder sb, String str, char c) {
        // ReceiptPrintJob uses this to finish commands: prefix "254;252$w" with payload "X"
        // becomes "254;252$wX\r", and sb keeps the appended text.
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static StringBuilder appendGroup(Matcher matcher, int i, StringBuilder sb, char c) {
        sb.append(matcher.group(i));
        sb.append(c);
        return new StringBuilder();
    }

    public static void parseUuidColumn(Cursor cursor, int i) {
        UUID.fromString(cursor.getString(i));
        Clock.tick();
        Clock.tick();
    }

    public static String printerSizeName(int i) {
        if (i != 1) {
            if (i == 2) {
                return "BIG";
            }
            if (i == 3) {
                return "ULTRA";
            }
            // Any value other than 1, 2 and 3 throws NullPointerException.
            throw null;
        }
        return "NORMAL";
    }

    public static String quoteModeName(int i) {
        if (i == 1) {
            return "ALL";
        }
        if (i == 2) {
            return "ALL_NON_NULL";
        }
        if (i == 3) {
            return "MINIMAL";
        }
        if (i == 4) {
            return "NON_NUMERIC";
        }
        if (i == 5) {
            return "NONE";
        }
        // Unknown codes return the four-letter string "null", not a null reference; varianceName
        // and paddingModeName behave the same way.
        return "null";
    }

    public static String varianceName(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    return "OUT_VARIANCE";
                }
                return "null";
            }
            return "IN_VARIANCE";
        }
        return "INVARIANT";
    }

    public static String paddingModeName(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    return "NEVER";
                }
                if (i != 4) {
                    if (i == 5) {
                        return "EXCEEDS_PAD";
                    }
                    return "null";
                }
                return "NOT_NEGATIVE";
            }
            return "ALWAYS";
        }
        return "NORMAL";
    }

    public static int parseRequestType(String str) {
        // A null name throws NullPointerException with the message "Name is null". Matching is
        // exact and case-sensitive, and an unknown name throws IllegalArgumentException.
        Objects.requireNonNull(str, "Name is null");
        // Codes run from 1 to 11 in the order of these checks; for example, "REFUND_REQUEST" is 2.
        if (str.equals("SALE_REQUEST")) {
            return 1;
        }
        if (str.equals("REFUND_REQUEST")) {
            return 2;
        }
        if (str.equals("CANCELLATION_REQUEST")) {
            return 3;
        }
        if (str.equals("PREAUTHORIZATION_REQUEST")) {
            return 4;
        }
        if (str.equals("PREAUTHORIZATION_COMPLETION_REQUEST")) {
            return 5;
        }
        if (str.equals("PREAUTHORIZATION_CANCELLATION_REQUEST")) {
            return 6;
        }
        if (str.equals("LAST_PRINTOUT_REQUEST")) {
            return 7;
        }
        if (str.equals("LAST_TRANSACTION_STATUS_REQUEST")) {
            return 8;
        }
        if (str.equals("TERMINAL_ID_REQUEST")) {
            return 9;
        }
        if (str.equals("STOP_CURRENT_TRANSACTION_REQUEST")) {
            return 10;
        }
        if (str.equals("RECONCILIATION_REQUEST")) {
            return 11;
        }
        throw new IllegalArgumentException("No enum constant pl.pep.payapp.app2app.connection.conversion.RequestType." + str);
    }

    public static int parseProgressType(String str) {
        // Codes run from 1 to 16 in the order of the checks; for example, "WAITING_FOR_PIN" gives
        // 5. Null and unknown names are handled as in parseRequestType.
        Objects.requireNonNull(str, "Name is null");
        if (str.equals("WAITING_FOR_CARD")) {
            return 1;
        }
        if (str.equals("WAITING_FOR_LOGIN")) {
            return 2;
        }
        if (str.equals("WAITING_FOR_AMOUNT")) {
            return 3;
        }
        if (str.equals("WAITING_FOR_CASHBACK")) {
            return 4;
        }
        if (str.equals("WAITING_FOR_PIN")) {
            return 5;
        }
        if (str.equals("WAITING_FOR_PREVIOUS_AMOUNT")) {
            return 6;
        }
        if (str.equals("WAITING_FOR_PREVIOUS_AUTHORIZATION_ID")) {
            return 7;
        }
        if (str.equals("HOST_AUTHORIZATION_1")) {
            return 8;
        }
        if (str.equals("HOST_AUTHORIZATION_2")) {
            return 9;
        }
        if (str.equals("HOST_AUTHORIZATION_3")) {
            return 10;
        }
        if (str.equals("SIGN_VERIFICATION")) {
            return 11;
        }
        if (str.equals("PRINTING_OK_CONFIRMATION")) {
            return 12;
        }
        if (str.equals("PRINTING_ERROR_CONFIRMATION")) {
            return 13;
        }
        if (str.equals("PRINTING_CONFIRMATION_COPY")) {
            return 14;
        }
        if (str.equals("TRANSACTION_REVERSAL")) {
            return 15;
        }
        if (str.equals("PRINTING_REVERSAL_CONFIRMATION")) {
            return 16;
        }
        throw new IllegalArgumentException("No enum constant pl.pep.payapp.app2app.domain.ProgressType." + str);
    }
}
