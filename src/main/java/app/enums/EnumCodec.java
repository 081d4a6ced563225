/*
 * Converts between string names and 1-based integer codes for several independent code sets, in
 * both directions. Each parser compares the name exactly and throws on null or unknown names. The
 * reverse methods either throw or return the text "null" for codes outside their range. Two
 * methods choose Android string resources from a result code, and a group of helpers combine
 * Bouncy Castle ConfigurableProvider.addAlgorithm calls with StringBuilder steps. Every method is
 * static and no state is shared, so calls may come in any order.
 */
package app.enums;

import android.content.Context;

import java.io.PrintStream;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;

import mapping.DeviceTypeMapper;

/**
 * Declared abstract and has no fields, so callers reach each static method through the class name.
 */
public abstract class EnumCodec
{
    /**
     * Tests the name against each payment name in turn with case-sensitive String.equals and
     * returns the first match's code. For example "credit_card" gives 2 and "inpay_btc" gives 19,
     * while "Cash" or " cash" matches nothing and throws.
     */
    public static int parsePaymentType(String coreEx)
    {
        // Checking for null first gives a NullPointerException with a fixed message before any
        // equals call is made on the argument.
        if (coreEx == null) {
            throw new NullPointerException("Name is null");
        }
        if (coreEx.equals("cash")) {
            return 1;
        }
        if (coreEx.equals("credit_card")) {
            return 2;
        }
        if (coreEx.equals("gift_card")) {
            return 3;
        }
        if (coreEx.equals("transfer")) {
            return 4;
        }
        if (coreEx.equals("voucher")) {
            return 5;
        }
        if (coreEx.equals("other")) {
            return 6;
        }
        if (coreEx.equals("upon_receipt")) {
            return 7;
        }
        if (coreEx.equals("online")) {
            return 8;
        }
        if (coreEx.equals("rw")) {
            return 9;
        }
        if (coreEx.equals("transfer_7d")) {
            return 10;
        }
        if (coreEx.equals("transfer_14d")) {
            return 11;
        }
        if (coreEx.equals("compensation")) {
            return 12;
        }
        if (coreEx.equals("loyalty_card")) {
            return 13;
        }
        if (coreEx.equals("internal_expenditure")) {
            return 14;
        }
        if (coreEx.equals("none")) {
            return 15;
        }
        if (coreEx.equals("barter")) {
            return 16;
        }
        if (coreEx.equals("blik")) {
            return 17;
        }
        if (coreEx.equals("przelewy24")) {
            return 18;
        }
        if (coreEx.equals("inpay_btc")) {
            return 19;
        }
        // Reached by any name outside the nineteen listed; the exception message ends with the
        // rejected name.
        throw new IllegalArgumentException(new StringBuilder(
                "No enum constant com.galmelor.poslib.enums.PaymentType.").append(coreEx).toString());
    }

    /**
     * Its codes 1 to 8 are their own set: "open" is 1 here and also 1 in parsePriceType, so a code
     * only has meaning together with the parser that produced it. statusToString reverses this
     * mapping.
     */
    public static int parseStatus(String coreEx)
    {
        if (coreEx == null) {
            throw new NullPointerException("Name is null");
        }
        if (coreEx.equals("open")) {
            return 1;
        }
        if (coreEx.equals("paid")) {
            return 2;
        }
        if (coreEx.equals("refunded")) {
            return 3;
        }
        if (coreEx.equals("rejected")) {
            return 4;
        }
        if (coreEx.equals("deposit")) {
            return 5;
        }
        if (coreEx.equals("deposit_cancelled")) {
            return 6;
        }
        if (coreEx.equals("refunded_refundable_deposit")) {
            return 7;
        }
        if (coreEx.equals("paid_refundable_deposit")) {
            return 8;
        }
        throw new IllegalArgumentException(new StringBuilder(
                "No enum constant com.galmelor.poslib.enums.Status.").append(coreEx).toString());
    }

    /**
     * Codes 1 to 11, reversed by targetToString; "takeout" (3) and "takeaway" (11) are separate
     * names with separate codes.
     */
    public static int parseTarget(String coreEx)
    {
        if (coreEx == null) {
            throw new NullPointerException("Name is null");
        }
        if (coreEx.equals("without_table")) {
            return 1;
        }
        if (coreEx.equals("retail")) {
            return 2;
        }
        if (coreEx.equals("takeout")) {
            return 3;
        }
        if (coreEx.equals("table")) {
            return 4;
        }
        if (coreEx.equals("delivery")) {
            return 5;
        }
        if (coreEx.equals("long_term")) {
            return 6;
        }
        if (coreEx.equals("catering")) {
            return 7;
        }
        if (coreEx.equals("preorder")) {
            return 8;
        }
        if (coreEx.equals("reservation")) {
            return 9;
        }
        if (coreEx.equals("in_restaurant")) {
            return 10;
        }
        if (coreEx.equals("takeaway")) {
            return 11;
        }
        throw new IllegalArgumentException(new StringBuilder("No enum constant com.galmelor.poslib.enums.Target.")
                .append(coreEx).toString());
    }

    /**
     * Codes 1 to 10, reversed by placeTypeToString; "none" gives 1 here but 15 in
     * parsePaymentType.
     */
    public static int parsePlaceType(String coreEx)
    {
        if (coreEx == null) {
            throw new NullPointerException("Name is null");
        }
        if (coreEx.equals("none")) {
            return 1;
        }
        if (coreEx.equals("hot_kitchen")) {
            return 2;
        }
        if (coreEx.equals("hot_kitchen2")) {
            return 3;
        }
        if (coreEx.equals("cold_kitchen")) {
            return 4;
        }
        if (coreEx.equals("bar")) {
            return 5;
        }
        if (coreEx.equals("bar2")) {
            return 6;
        }
        if (coreEx.equals("confectionery")) {
            return 7;
        }
        if (coreEx.equals("ice_cream_stand")) {
            return 8;
        }
        if (coreEx.equals("pizza")) {
            return 9;
        }
        if (coreEx.equals("stock")) {
            return 10;
        }
        throw new IllegalArgumentException(new StringBuilder("No enum constant com.galmelor.poslib.enums.PlaceType.")
                .append(coreEx).toString());
    }

    /**
     * Maps five names to 1 to 5 and follows the same null and unknown-name rules as the other
     * parsers.
     */
    public static int parsePriceType(String coreEx)
    {
        if (coreEx == null) {
            throw new NullPointerException("Name is null");
        }
        if (coreEx.equals("open")) {
            return 1;
        }
        if (coreEx.equals("closed")) {
            return 2;
        }
        if (coreEx.equals("discount_with_card")) {
            return 3;
        }
        if (coreEx.equals("order_only")) {
            return 4;
        }
        if (coreEx.equals("item_only")) {
            return 5;
        }
        throw new IllegalArgumentException(new StringBuilder("No enum constant com.galmelor.poslib.enums.PriceType.")
                .append(coreEx).toString());
    }

    /**
     * Codes 1 to 9, reversed by progressStatusToString; "paid" is 2 here as well as in
     * parseStatus, and "rejected" is 8 here but 4 there.
     */
    public static int parseProgressStatus(String coreEx)
    {
        if (coreEx == null) {
            throw new NullPointerException("Name is null");
        }
        if (coreEx.equals("created")) {
            return 1;
        }
        if (coreEx.equals("paid")) {
            return 2;
        }
        if (coreEx.equals("enqueued")) {
            return 3;
        }
        if (coreEx.equals("in_progress")) {
            return 4;
        }
        if (coreEx.equals("completed")) {
            return 5;
        }
        if (coreEx.equals("hold")) {
            return 6;
        }
        if (coreEx.equals("taken")) {
            return 7;
        }
        if (coreEx.equals("rejected")) {
            return 8;
        }
        if (coreEx.equals("on_the_way")) {
            return 9;
        }
        throw new IllegalArgumentException(
                new StringBuilder("No enum constant com.galmelor.poslib.enums.ProgressStatus.")
                        .append(coreEx).toString());
    }

    /**
     * Codes 1 to 8; "delivery" gives 6 here but 5 in parseTarget.
     */
    public static int parsePushType(String coreEx)
    {
        if (coreEx == null) {
            throw new NullPointerException("Name is null");
        }
        if (coreEx.equals("full")) {
            return 1;
        }
        if (coreEx.equals("progress_status")) {
            return 2;
        }
        if (coreEx.equals("ignored")) {
            return 3;
        }
        if (coreEx.equals("full_with_progress_status")) {
            return 4;
        }
        if (coreEx.equals("kitchen")) {
            return 5;
        }
        if (coreEx.equals("delivery")) {
            return 6;
        }
        if (coreEx.equals("full_with_delivery")) {
            return 7;
        }
        if (coreEx.equals("full_with_kitchen")) {
            return 8;
        }
        throw new IllegalArgumentException(new StringBuilder("No enum constant com.galmelor.poslib.enums.PushType.")
                .append(coreEx).toString());
    }

    /**
     * Codes 1 to 6. Both receiptStatusToString and receiptStatusToStringOrNull reverse this
     * mapping.
     */
    public static int parseReceiptStatus(String coreEx)
    {
        if (coreEx == null) {
            throw new NullPointerException("Name is null");
        }
        if (coreEx.equals("printed")) {
            return 1;
        }
        if (coreEx.equals("not_printed")) {
            return 2;
        }
        if (coreEx.equals("unknown")) {
            return 3;
        }
        if (coreEx.equals("printing_error")) {
            return 4;
        }
        if (coreEx.equals("printed_non_fiscal")) {
            return 5;
        }
        if (coreEx.equals("in_queue")) {
            return 6;
        }
        throw new IllegalArgumentException(
                new StringBuilder("No enum constant com.galmelor.poslib.enums.ReceiptStatus.")
                        .append(coreEx).toString());
    }

  // Maps the result code to its localized message text.
  public static final String getResultMessage(
      Context appContext, int resultType) {
    // The string is chosen by the value DeviceTypeMapper.ordinal returns, not by resultType
    // itself. Each branch passes a string resource id to Context.getString.
    int ordinal = DeviceTypeMapper.ordinal(resultType);
    // Ordinals 0, 3 and 7 share one resource. Ordinals 1, 2 and 6 each get their own. Ordinal 4
    // gets the same resource as the fallback.
    if (ordinal != 0) {
      if (ordinal != 1) {
        if (ordinal != 2) {
          if (ordinal != 3) {
            if (ordinal != 4) {
              if (ordinal != 6) {
                if (ordinal != 7) {
                  // Ordinal 5 fails every test from 0 to 7 and lands here, as do negative ordinals
                  // and any ordinal above 7.
                  return appContext.getString(2131953747);
                }
                return appContext.getString(2131953770);
              }
              return appContext.getString(2131953743);
            }
            return appContext.getString(2131953747);
          }
          return appContext.getString(2131953770);
        }
        return appContext.getString(2131953786);
      }
      return appContext.getString(2131953781);
    }
    return appContext.getString(2131953770);
  }

    /**
     * Returns a resource id instead of resolved text, using a different table from
     * getResultMessage. Ordinals 1 to 9 each get a distinct id, while ordinal 0 falls to the
     * default along with every other value.
     */
    public static final int getResultMessageResId(int resultType)
    {
        switch (DeviceTypeMapper.ordinal(resultType)) {
            case 1:
                return 2131952299;
            case 2:
                return 2131952300;
            case 3:
                return 2131952297;
            case 4:
                return 2131952295;
            case 5:
                return 2131952296;
            case 6:
                return 2131952298;
            case 7:
                return 2131952301;
            case 8:
                return 2131952303;
            case 9:
                return 2131952304;
            default:
                return 2131952302;
        }
    }

    /**
     * Registers str2 under key str with the two-argument addAlgorithm. It then returns str3 and
     * str4 joined; the joined text plays no part in the registration.
     */
    public static String addAlgorithmAndConcat(ConfigurableProvider configurableProvider, String str, String str2, String str3, String str4) {
        configurableProvider.addAlgorithm(str, str2);
        return str3 + str4;
    }

    /**
     * Uses the three-argument addAlgorithm form (type, object identifier, class name), with str as
     * the type and str2 as the class name. It returns a fresh builder that already holds
     * keysParam2.
     */
    public static StringBuilder registerAlgorithmWithParamAndAppend(ConfigurableProvider configurableProvider, String str, String str2, String keysParam2, ASN1ObjectIdentifier keysParam3) {
        configurableProvider.addAlgorithm(str, keysParam3, str2);
        return new StringBuilder().append(keysParam2);
    }

    /**
     * Appends the identifier's toString form to the caller's builder and registers the builder's
     * whole text as the key, with str as the value. The caller's builder stays changed. If
     * keysParam2 is null, append adds the text "null" to the new builder.
     */
    public static StringBuilder appendRegisterAndAppendNew(StringBuilder sb, ASN1ObjectIdentifier keysParam1, ConfigurableProvider configurableProvider, String str, String keysParam2) {
        sb.append(keysParam1);
        configurableProvider.addAlgorithm(sb.toString(), str);
        return new StringBuilder().append(keysParam2);
    }

    /**
     * Both strings are appended before registration, so the value stored under keysParam1 is
     * whatever sb held plus str and str2. The returned builder is empty.
     */
    public static StringBuilder appendPairAndRegisterAlgorithm(StringBuilder sb, String str, String str2, ConfigurableProvider configurableProvider, String keysParam1) {
        sb.append(str);
        sb.append(str2);
        configurableProvider.addAlgorithm(keysParam1, sb.toString());
        return new StringBuilder();
    }

    /**
     * Stores the builder's text, including the new suffix, under keysParam1. The caller's builder
     * keeps the appended text.
     */
    public static void appendAndRegisterSimple(StringBuilder sb, String str, ConfigurableProvider configurableProvider, String keysParam1) {
        sb.append(str);
        configurableProvider.addAlgorithm(keysParam1, sb.toString());
    }

    /**
     * The class name passed to the provider is str followed by str2; keysParam1 is the type and
     * keysParam2 the identifier.
     */
    public static void registerAlgorithmWithConcat(ConfigurableProvider configurableProvider, String str, String str2, String keysParam1, ASN1ObjectIdentifier keysParam2) {
        configurableProvider.addAlgorithm(keysParam1, keysParam2, str + str2);
    }

    /**
     * Registers the builder's text as the value under key str2, then returns a new builder that
     * starts with str3.
     */
    public static StringBuilder appendRegisterAndNew(StringBuilder sb, String str, String str2, ConfigurableProvider configurableProvider, String str3) {
        sb.append(str);
        configurableProvider.addAlgorithm(str2, sb.toString());
        return new StringBuilder().append(str3);
    }

    public static String concat2(String str, String str2) {
        return str + str2;
    }

    /**
     * Appending the identifier uses its toString form, so the result is str, then the identifier,
     * then str2.
     */
    public static String concatWithObject(String str, ASN1ObjectIdentifier keysParam1, String str2) {
        return new StringBuilder(str).append(keysParam1).append(str2).toString();
    }

    /**
     * Prints the four strings in argument order, each followed by the stream's line separator.
     */
    public static void printFourLines(PrintStream printStream, String str, String str2, String str3, String str4) {
        printStream.println(str);
        printStream.println(str2);
        printStream.println(str3);
        printStream.println(str4);
    }

    /**
     * After appending str, the builder's text becomes the class name for type str2 and identifier
     * keysParam1. A new empty builder is returned while sb keeps its content.
     */
    public static StringBuilder appendAndRegisterAlgorithmWithParam(StringBuilder sb, String str, ConfigurableProvider configurableProvider, String str2, ASN1ObjectIdentifier keysParam1) {
        sb.append(str);
        configurableProvider.addAlgorithm(str2, keysParam1, sb.toString());
        return new StringBuilder();
    }

    /**
     * Registers the builder's text as the key and str2 as the value, then returns a builder seeded
     * with keysParam1. Because new StringBuilder(String) is used, a null keysParam1 throws a
     * NullPointerException instead of adding "null".
     */
    public static StringBuilder appendAndRegisterAlgorithmNew(StringBuilder sb, String str, ConfigurableProvider configurableProvider, String str2, String keysParam1) {
        sb.append(str);
        configurableProvider.addAlgorithm(sb.toString(), str2);
        return new StringBuilder(keysParam1);
    }

    /**
     * Same steps as appendRegisterAndAppendNew, except the new builder comes from new
     * StringBuilder(keysParam2). So a null keysParam2 throws a NullPointerException here, whereas
     * there it adds the text "null".
     */
    public static StringBuilder appendAndRegisterAlgorithmReset(StringBuilder sb, ASN1ObjectIdentifier keysParam1, ConfigurableProvider configurableProvider, String str, String keysParam2) {
        sb.append(keysParam1);
        configurableProvider.addAlgorithm(sb.toString(), str);
        return new StringBuilder(keysParam2);
    }

    /**
     * Registers str2 under key str, then seeds the returned builder through the String
     * constructor, which rejects null.
     */
    public static StringBuilder registerAlgorithmAndNewBuilder(ConfigurableProvider configurableProvider, String str, String str2, String keysParam2) {
        configurableProvider.addAlgorithm(str, str2);
        return new StringBuilder(keysParam2);
    }

    /**
     * Appends the identifier and uses the whole builder text as the key, with str as the value.
     * Nothing is returned and sb keeps the suffix.
     */
    public static void appendAndRegisterAlgorithm(StringBuilder sb, ASN1ObjectIdentifier keysParam1, ConfigurableProvider configurableProvider, String str) {
        sb.append(keysParam1);
        configurableProvider.addAlgorithm(sb.toString(), str);
    }

    /**
     * Same steps as appendPairAndRegisterAlgorithm, but no new builder is returned.
     */
    public static void appendPairAndRegister(StringBuilder sb, String str, String str2, ConfigurableProvider configurableProvider, String keysParam1) {
        sb.append(str);
        sb.append(str2);
        configurableProvider.addAlgorithm(keysParam1, sb.toString());
    }

    /**
     * Maps 1 to "user" and 2 to "printer_service"; parseSource maps these names back.
     */
    public static String getSourceName(int source) {
        if (source != 1) {
            if (source != 2) {
                // Throwing null raises a NullPointerException, so any source other than 1 or 2
                // fails here.
                throw null;
            }
            return "printer_service";
        }
        return "user";
    }

    /**
     * Reverses parsePlaceType, so placeTypeToString(parsePlaceType("bar")) gives "bar". Codes
     * outside 1 to 10 throw a NullPointerException through throw null.
     */
    public static String placeTypeToString(int placeType) {
        switch (placeType) {
            case 1:
                return "none";
            case 2:
                return "hot_kitchen";
            case 3:
                return "hot_kitchen2";
            case 4:
                return "cold_kitchen";
            case 5:
                return "bar";
            case 6:
                return "bar2";
            case 7:
                return "confectionery";
            case 8:
                return "ice_cream_stand";
            case 9:
                return "pizza";
            case 10:
                return "stock";
            default:
                throw null;
        }
    }

    /**
     * Throws a NullPointerException for codes outside 1 to 6, whereas receiptStatusToStringOrNull
     * below returns text for them.
     */
    public static String receiptStatusToString(int receiptStatus) {
        switch (receiptStatus) {
            case 1:
                return "printed";
            case 2:
                return "not_printed";
            case 3:
                return "unknown";
            case 4:
                return "printing_error";
            case 5:
                return "printed_non_fiscal";
            case 6:
                return "in_queue";
            default:
                throw null;
        }
    }

    public static String targetToString(int targetCode) {
        switch (targetCode) {
            case 1:
                return "without_table";
            case 2:
                return "retail";
            case 3:
                return "takeout";
            case 4:
                return "table";
            case 5:
                return "delivery";
            case 6:
                return "long_term";
            case 7:
                return "catering";
            case 8:
                return "preorder";
            case 9:
                return "reservation";
            case 10:
                return "in_restaurant";
            case 11:
                return "takeaway";
            default:
                throw null;
        }
    }

    /**
     * Codes outside 1 to 9, such as 0, return the four-letter string "null", not a null reference,
     * so a null check by the caller will not catch them. Passing that result to
     * parseProgressStatus throws an IllegalArgumentException, so unknown codes do not survive a
     * round trip.
     */
    public static String progressStatusToString(int status) {
        switch (status) {
            case 1:
                return "created";
            case 2:
                return "paid";
            case 3:
                return "enqueued";
            case 4:
                return "in_progress";
            case 5:
                return "completed";
            case 6:
                return "hold";
            case 7:
                return "taken";
            case 8:
                return "rejected";
            case 9:
                return "on_the_way";
            default:
                return "null";
        }
    }

    /**
     * Same mapping as receiptStatusToString, but codes outside 1 to 6 return the text "null"
     * instead of throwing.
     */
    public static String receiptStatusToStringOrNull(int receiptStatus) {
        switch (receiptStatus) {
            case 1:
                return "printed";
            case 2:
                return "not_printed";
            case 3:
                return "unknown";
            case 4:
                return "printing_error";
            case 5:
                return "printed_non_fiscal";
            case 6:
                return "in_queue";
            default:
                return "null";
        }
    }

    /**
     * Reverses parseStatus for codes 1 to 8; any other code, such as 0, returns the text "null".
     */
    public static String statusToString(int status) {
        switch (status) {
            case 1:
                return "open";
            case 2:
                return "paid";
            case 3:
                return "refunded";
            case 4:
                return "rejected";
            case 5:
                return "deposit";
            case 6:
                return "deposit_cancelled";
            case 7:
                return "refunded_refundable_deposit";
            case 8:
                return "paid_refundable_deposit";
            default:
                return "null";
        }
    }

    /**
     * It is the inverse of getSourceName: "user" gives 1 and "printer_service" gives 2.
     */
    public static int parseSource(String coreEx) {
        // Calling equals on the literals means a null argument compares false instead of throwing.
        // Null therefore ends in the IllegalArgumentException with a message ending in "null",
        // unlike the parsers above, which throw NullPointerException.
        if ("user".equals(coreEx)) {
            return 1;
        }
        if ("printer_service".equals(coreEx)) {
            return 2;
        }
        throw new IllegalArgumentException("No enum constant source." + coreEx);
    }

    /**
     * Gives codes 1 to 4 for the role names Owner, Cashier, Service and Internal.
     */
    public static int parseRoleName(String coreEx) {
        // The array order fixes the codes: "Service" sits at index 2 and so returns 3. Reordering
        // the array changes every code after the moved entry, and the array is rebuilt on each
        // call.
        String[] roles = {"Owner", "Cashier", "Service", "Internal"};
        for (int i = 0; i < roles.length; i++) {
            if (roles[i].equals(coreEx)) {
                return i + 1;
            }
        }
        // Reached for null, for names outside the four, and for case mismatches such as "owner".
        throw new IllegalArgumentException("No enum constant role." + coreEx);
    }
}
