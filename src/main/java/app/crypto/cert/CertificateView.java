/*
 * Read-only view of a certificate: its to-be-signed structure plus subject and issuer names.
 */
package app.crypto.cert;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.TBSCertificate;

public interface CertificateView {

	TBSCertificate getTBSCertificateNative();

	X500Name getSubjectX500Name();

	X500Name getIssuerX500Name();
}
