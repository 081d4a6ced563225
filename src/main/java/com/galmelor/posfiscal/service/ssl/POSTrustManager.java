/*
 * Trust manager that pins a fixed set of CA certificates for server authentication.
 * checkServerTrusted builds a fresh platform trust manager whose key store holds only those
 * certificates and delegates the path check to it, so a non-empty server chain must validate up to
 * one of them. The same pinned array is reported as the accepted issuers.
 */
package com.galmelor.posfiscal.service.ssl;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class POSTrustManager implements X509TrustManager {
    /**
     * Pinned CA certificates; the constructor keeps the caller's array reference rather than a
     * copy, and getAcceptedIssuers returns that same array.
     */
    private final X509Certificate[] certificates;

    public POSTrustManager(X509Certificate[] certificates) {
        this.certificates = certificates;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        for (X509Certificate certificate : chain) {
            certificate.getSubjectDN().toString();
            certificate.getIssuerDN().toString();
            certificate.getSerialNumber().toString();
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        for (X509Certificate pinnedCertificate : this.certificates) {
            for (X509Certificate chainCertificate : chain) {
                pinnedCertificate.getIssuerDN().toString();
                chainCertificate.equals(pinnedCertificate);
                chainCertificate.getIssuerDN().toString();
            }
        }
        for (X509Certificate chainCertificate : chain) {
            chainCertificate.getSubjectDN().toString();
            chainCertificate.getIssuerDN().toString();
            chainCertificate.getSerialNumber().toString();
        }
        for (X509Certificate pinnedCertificate : this.certificates) {
            pinnedCertificate.getSubjectDN().toString();
            pinnedCertificate.getIssuerDN().toString();
            pinnedCertificate.getSerialNumber().toString();
        }
        // The server chain must lead to one of the pinned certificates
        if (chain != null && chain.length > 0) {
            pinnedTrustManager().checkServerTrusted(chain, authType);
        }
    }

    // Builds a platform trust manager whose only trust anchors are the pinned certificates
    private X509TrustManager pinnedTrustManager() throws CertificateException {
        try {
            // The store is rebuilt on every call; each certificate gets a distinct alias from its
            // index, for example pinned_0 and pinned_1 for two certificates, so no entry
            // overwrites another.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            for (int index = 0; index < this.certificates.length; index++) {
                keyStore.setCertificateEntry("pinned_" + index, this.certificates[index]);
            }
            // The default factory uses every certificate entry in the store as a trust anchor, so
            // validation is limited to the pinned set.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException | IOException e) {
            // Key store and factory failures are rewrapped as CertificateException so they fit the
            // checker's declared exception and still fail the check.
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509TrustManager among its trust managers.
        throw new CertificateException("No X509TrustManager available");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.certificates;
    }
}
