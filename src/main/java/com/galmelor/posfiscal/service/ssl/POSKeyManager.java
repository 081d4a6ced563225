/*
 * Key manager that serves one fixed client identity, a certificate and private key, to the TLS
 * engine, along with one or two server CA certificates. Alias choice ignores key types, issuers
 * and sockets and always returns the stored aliases, so the engine always selects this one
 * identity. The five-argument constructor leaves the sub alias and sub certificate null, and
 * getCertificateChain and getServerAliases check for that null to size their results.
 */
package com.galmelor.posfiscal.service.ssl;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509ExtendedKeyManager;

public class POSKeyManager extends X509ExtendedKeyManager {
    private final String clientAlias;
    private final X509Certificate clientCertificate;
    private final PrivateKey clientPrivateKey;
    private final String serverAlias;
    private final X509Certificate serverCertificate;
    private final String serverSubAlias;
    private final X509Certificate serverSubCertificate;

    public POSKeyManager(String clientAlias, X509Certificate clientCertificate, PrivateKey clientPrivateKey, String serverAlias, X509Certificate serverCertificate) {
        this(clientAlias, clientCertificate, clientPrivateKey, serverAlias, serverCertificate, null, null);
    }

    public POSKeyManager(String clientAlias, X509Certificate clientCertificate, PrivateKey clientPrivateKey, String serverAlias, X509Certificate serverCertificate, String serverSubAlias, X509Certificate serverSubCertificate) {
        this.clientAlias = clientAlias;
        this.clientCertificate = clientCertificate;
        this.clientPrivateKey = clientPrivateKey;
        this.serverAlias = serverAlias;
        this.serverCertificate = serverCertificate;
        this.serverSubAlias = serverSubAlias;
        this.serverSubCertificate = serverSubCertificate;
    }

    @Override
    public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
        return this.clientAlias;
    }

    @Override
    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        return this.serverAlias;
    }

    /**
     * The alias argument is ignored; the chain starts with the client certificate, adds the server
     * CA and then the sub CA when present, giving three entries in the non-production setup and
     * two in production.
     */
    @Override
    public X509Certificate[] getCertificateChain(String alias) {
        X509Certificate subCertificate = this.serverSubCertificate;
        if (subCertificate != null) {
            return new X509Certificate[]{this.clientCertificate, this.serverCertificate, subCertificate};
        }
        return new X509Certificate[]{this.clientCertificate, this.serverCertificate};
    }

    @Override
    public String[] getClientAliases(String keyType, Principal[] issuers) {
        return new String[]{this.clientAlias};
    }

    /**
     * Only the client alias has a key; any other alias, including null, yields null.
     */
    @Override
    public PrivateKey getPrivateKey(String alias) {
        if (this.clientAlias.equals(alias)) {
            return this.clientPrivateKey;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("X509ExtendedKeyManager is asking for privateKey with unknown alias ");
        sb.append(alias);
        sb.append(". Expecting it to ask for ca");
        return null;
    }

    /**
     * Returns one alias, or two when a sub alias was given to the constructor.
     */
    @Override
    public String[] getServerAliases(String keyType, Principal[] issuers) {
        if (this.serverSubAlias == null) {
            return new String[]{this.serverAlias};
        }
        return new String[]{this.serverAlias, this.serverSubAlias};
    }
}
