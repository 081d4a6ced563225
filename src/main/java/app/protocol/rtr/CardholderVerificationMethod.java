/*
 * Cardholder verification methods with their wire strings. The spellings are irregular, so compare
 * against value rather than deriving it from the name: ONLINEPIN maps to OnLinePIN while
 * OFFLINEPIN maps to OfflinePIN.
 */
package app.protocol.rtr;

public enum CardholderVerificationMethod {
    BYPASS("Bypass"),
    MANUALVERIFICATION("ManualVerification"),
    MERCHANTAUTHENTICATION("MerchantAuthentication"),
    OFFLINEPIN("OfflinePIN"),
    ONLINEPIN("OnLinePIN"),
    PAPERSIGNATURE("PaperSignature"),
    SECUREDCHANNEL("SecuredChannel"),
    SECURECERTIFICATE("SecureCertificate"),
    SECURENOCERTIFICATE("SecureNoCertificate"),
    SIGNATURECAPTURE("SignatureCapture"),
    UNKNOWNMETHOD("UnknownMethod");

    public final String value;

    CardholderVerificationMethod(String value) {
        this.value = value;
    }
}
