package security.oid;

import asn1.ObjectIdentifier;

/**
 * Fixed identifiers created once, when the interface is first used. oidFirst to oidThird and
 * oidFourth to oidSixth differ only in the second-to-last arc.
 */
public interface ObjectIdentifiers {
    ObjectIdentifier oidFirst = new ObjectIdentifier("1.2.392.200011.61.1.1.1.2");
    ObjectIdentifier oidSecond = new ObjectIdentifier("1.2.392.200011.61.1.1.1.3");
    ObjectIdentifier oidThird = new ObjectIdentifier("1.2.392.200011.61.1.1.1.4");
    ObjectIdentifier oidFourth = new ObjectIdentifier("1.2.392.200011.61.1.1.3.2");
    ObjectIdentifier oidFifth = new ObjectIdentifier("1.2.392.200011.61.1.1.3.3");
    ObjectIdentifier oidSixth = new ObjectIdentifier("1.2.392.200011.61.1.1.3.4");
}
