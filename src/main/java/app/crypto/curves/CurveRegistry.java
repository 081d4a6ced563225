/*
 * Registers a single curve when the class is first loaded, filling three lookup tables: lowercased
 * name to OID, OID to its original-case name, and OID to a parameter holder. Name lookups must
 * lowercase the key first, since only the lowercased form is stored.
 */
package app.crypto.curves;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import java.util.Hashtable;

import org.bouncycastle.util.Strings;

public abstract class CurveRegistry {

	public static final Hashtable oidByName   = new Hashtable();
	public static final Hashtable paramsByOid = new Hashtable();
	public static final Hashtable nameByOid   = new Hashtable();

	static {
		ASN1ObjectIdentifier oid = CurveOids.frp256v1;
		String name = "FRP256v1";

		oidByName.put( Strings.toLowerCase( name ), oid );
		nameByOid.put( oid, name );
		paramsByOid.put( oid, new CurveParametersHolder( 0 ) );
	}
}
