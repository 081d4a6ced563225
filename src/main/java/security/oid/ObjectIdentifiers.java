/*
 * Holds six Bouncy Castle ASN.1 object identifier constants; as interface fields they are
 * implicitly public, static and final, and each is built once when the interface initializes.
 */
package security.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface ObjectIdentifiers {
    /**
     * The constructor parses the dotted string and rejects malformed input with
     * IllegalArgumentException.
     */
    ASN1ObjectIdentifier oidFirst = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.1.2");
    ASN1ObjectIdentifier oidSecond = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.1.3");
    ASN1ObjectIdentifier oidThird = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.1.4");
    ASN1ObjectIdentifier oidFourth = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.3.2");
    ASN1ObjectIdentifier oidFifth = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.3.3");
    ASN1ObjectIdentifier oidSixth = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.3.4");
}
