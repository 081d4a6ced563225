package app.crypto.cert;

import security.x500.X500Name;
import security.x509.TbsCertificate;

/**
 * Exposes a certificate's TBS structure, subject name and issuer name.
 */
public interface CertificateView {

	TbsCertificate getTBSCertificateNative();

	X500Name getSubjectX500Name();

	X500Name getIssuerX500Name();
}
