/*
 * Marker interface that joins Key and PublicKey and adds no members.
 */
package app.crypto.cert;

import java.security.Key;
import java.security.PublicKey;

public interface CertificatePublicKey extends Key, PublicKey {
}
