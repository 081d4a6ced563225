/*
 * Builds the TLS 1.3 SSLContext used for mutual authentication with a server whose CA certificates
 * ship as raw app resources. setCustomCertificateAuthority takes the client key and certificate
 * from CertificateSettings, reads either the production CA alone or the non-production CA plus its
 * sub CA, pins those in a POSTrustManager and pairs them with a POSKeyManager. The context and
 * trust manager are kept as fields and both stay null until setCustomCertificateAuthority has run,
 * so the getters must be called after it.
 */
package com.galmelor.posfiscal.service.ssl;

import android.content.Context;

import com.galmelor.posfiscal.POSFiscalApp;
import com.galmelor.posfiscal.R;
import com.galmelor.posfiscal.db.beans.config.CertificateSettings;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class POSCustomTrust {
    private static final String CLIENT_ALIAS = "local_pos_cert";
    private static final String SERVER_ALIAS = "server_cert";
    private static final String SERVER_SUB_ALIAS = "server_sub_cert";
    private SSLContext sslContext;
    private InputStream getServerCertificatePath(Context context) {
        return context.getResources().openRawResource(R.raw.ca_cert);
    }

    private InputStream getServerProdCertificatePath(Context context) {
        return context.getResources().openRawResource(R.raw.ca_cert_prod);
    }

    private InputStream getServerSubCertificatePath(Context context) {
        return context.getResources().openRawResource(R.raw.ca_cert_sub);
    }
    /**
     * Parses one X.509 certificate from the stream; a stream that holds no readable certificate
     * makes generateCertificate throw a CertificateException.
     */
    private X509Certificate loadCert(InputStream certificateInputStream, String alias) throws Exception {
        KeyStore instance = KeyStore.getInstance(KeyStore.getDefaultType());
        instance.load(null, null);
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(certificateInputStream);
        instance.setCertificateEntry(alias, certificate);
        return certificate;
    }

    /**
     * Returns the public TLS certificate already held by CertificateSettings; no parsing is done
     * here.
     */
    private X509Certificate loadTLSCert(CertificateSettings certificateSettings) throws Exception {
        KeyStore instance = KeyStore.getInstance(KeyStore.getDefaultType());
        instance.load(null, null);
        X509Certificate publicTLSCertificate = certificateSettings.getPublicTLSCertificate();
        instance.setCertificateEntry("local_pos_cert", publicTLSCertificate);
        return publicTLSCertificate;
    }
    private POSTrustManager trustManager;

    public SSLContext getSslContext() {
        return this.sslContext;
    }

    public POSTrustManager getTrustManager(){
        return this.trustManager;
    }

    /**
     * Boolean production is unboxed, so a null value throws NullPointerException before any
     * context is built; the client key and certificate are read first, so both branches use the
     * same client identity.
     */
    public void setCustomCertificateAuthority(POSFiscalApp app, CertificateSettings certificateSettings, Boolean production) throws Exception {
        PrivateKey privateKeyTLS = certificateSettings.getPrivateKeyTLS();
        X509Certificate clientCertificate = loadTLSCert(certificateSettings);
        if (production) {
            X509Certificate serverCertificate = loadCert(getServerProdCertificatePath(app), SERVER_ALIAS);
            // Production trusts only the production CA, and the key manager gets the five-argument
            // form, so its certificate chain has two entries.
            this.trustManager = new POSTrustManager(new X509Certificate[]{serverCertificate});
            POSKeyManager keyManager = new POSKeyManager("local_pos_cert", clientCertificate, privateKeyTLS, SERVER_ALIAS, serverCertificate);
            SSLContext instance = SSLContext.getInstance("TLSv1.3");
            this.sslContext = instance;
            // A null SecureRandom lets the platform choose its default random source.
            instance.init(new POSKeyManager[]{keyManager}, new TrustManager[]{this.trustManager}, null);
            return;
        }
        X509Certificate serverCertificate = loadCert(getServerCertificatePath(app), SERVER_ALIAS);
        X509Certificate serverSubCertificate = loadCert(getServerSubCertificatePath(app), SERVER_SUB_ALIAS);
        // Non-production pins both CAs, and the key manager gets the sub CA too, so
        // getCertificateChain returns three certificates.
        this.trustManager = new POSTrustManager(new X509Certificate[]{serverCertificate, serverSubCertificate});
        POSKeyManager keyManager = new POSKeyManager("local_pos_cert", clientCertificate, privateKeyTLS, SERVER_ALIAS, serverCertificate, SERVER_SUB_ALIAS, serverSubCertificate);
        SSLContext instance = SSLContext.getInstance("TLSv1.3");
        this.sslContext = instance;
        instance.init(new POSKeyManager[]{keyManager}, new TrustManager[]{this.trustManager}, null);
    }
}
