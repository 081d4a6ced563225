/*
 * Loads, checks and creates X.509 certificates for the app, and keeps a device-bound RSA key in a
 * password-protected key store file in the app's files directory. Bundled CA and server
 * certificates are parsed from raw resources with a CertificateFactory. TLS certificates held in
 * CertificateSettings are returned as stored. getPassword is the path that reads and writes the
 * key store file: it loads the existing entry, or generates and stores a new key pair and
 * certificate and reads them back, then derives bytes from that certificate's signature.
 * getCertificates builds the status rows shown for repair, and the last JPK and other document ids
 * are kept in preferences as one "jpk-other" string.
 */
package com.galmelor.posfiscal.utils.certs

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.util.Log

import org.bouncycastle.asn1.x500.X500Name

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.models.CertificateInfo
import com.galmelor.posfiscal.ui.settings.app_status.AppStatusViewModel
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.getPreferencesValue
import com.galmelor.posfiscal.utils.extensions.savePreferencesValue
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.jwe.Base64Utils
import com.galmelor.posfiscal.utils.usecase.DatabaseIDs

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo

import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.cert.X509v3CertificateBuilder
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter

import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Calendar
import java.util.Date

import org.bouncycastle.jce.provider.BouncyCastleProvider

object CertUtils {

    /**
     * Preferences key whose value has the form "jpkId-otherDocumentId", written by saveLastJPKId
     * and parsed by getJPKIdFromCert.
     */
    private const val LAST_JPK_ID = "lastJPKId"
    private const val SERVER_ALIAS = "server_cert"
    private const val SERVER_SUB_ALIAS = "server_sub_cert"
    /**
     * File name of the key store inside context.filesDir; whether this file exists is what
     * isKeyStore checks.
     */
    private const val KEY_STORE = "posfiscal.keystore"
    /**
     * Alias of the private key entry that holds the device key pair and its self-signed
     * certificate.
     */
    private const val POSFISCAL_KEY = "posfiscal"
    private const val CLIENT_ALIAS = "local_pos_cert"

    /**
     * Appends exactly one row per call. checkValidity throws when the current date lies before
     * notBefore or after notAfter, so the catch turns that (or any other exception) into a row
     * marked invalid instead of letting it propagate.
     */
    private fun addCertificate(
        infoId: Int,
        cert: X509Certificate,
        certificates: ArrayList<CertificateInfo>,
        context: Context,
    ) {
        try {
            cert.checkValidity(DateUtils.getCurrentDate())
            certificates.add(getCertificateInfo(infoId, cert, true, context))
        } catch (e: Exception) {
            Log.i(AppStatusViewModel::class.simpleName, e.message.toString())
            certificates.add(getCertificateInfo(infoId, cert, false, context))
        }
    }

    /**
     * The status text is passed as the format argument of infoId, so every string resource used as
     * infoId must take one argument.
     */
    private fun getCertificateInfo(
        infoId: Int,
        cert: X509Certificate,
        isValid: Boolean,
        context: Context,
    ): CertificateInfo {
        val status = context.getString(
            if (isValid) R.string.repair_app_status_ok_message else R.string.repair_app_status_no_message
        )
        return CertificateInfo(
            context.getString(infoId, status),
            cert.notBefore.toSimpleDateAndHour(),
            cert.notAfter.toSimpleDateAndHour(),
            isValid,
            cert.subjectX500Principal.name,
        )
    }

    /**
     * Returns an open stream over the raw resource rather than a path; loadCert and
     * loadPublicTLSCert read from it.
     */
    private fun getLocalCaCertificatePath(context: Context): InputStream {
        return context.resources.openRawResource(R.raw.posfiscal_ca_public)
    }

    private fun getLocalProdCaCertificatePath(context: Context): InputStream {
        return context.resources.openRawResource(R.raw.posfiscal_ca_prod_public)
    }

    private fun getServerCertificatePath(context: Context): InputStream {
        return context.resources.openRawResource(R.raw.galmelor_cert_public)
    }

    private fun getServerProdCertificatePath(context: Context): InputStream {
        return context.resources.openRawResource(R.raw.galmelor_cert_prod_public)
    }

    private fun getServerSubCertificatePath(context: Context): InputStream {
        return context.resources.openRawResource(R.raw.galmelor_sub_cert_public)
    }

    fun getPublicTLSCertFromSettings(certificateSettings: CertificateSettings): X509Certificate {
        return loadPublicTLSCert(certificateSettings)
    }

    fun getDataTLSCertFromSettings(certificateSettings: CertificateSettings): X509Certificate {
        return loadDataTLSCert(certificateSettings)
    }

    /**
     * Puts the certificate from settings into a fresh in-memory key store under CLIENT_ALIAS, then
     * returns that same certificate object; the key store is local to this call.
     */
    private fun loadDataTLSCert(certificateSettings: CertificateSettings): X509Certificate {
        val keyStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        keyStore.load(null, null)
        val certificate = certificateSettings.dataTLSCertificate
        keyStore.setCertificateEntry(CLIENT_ALIAS, certificate)

        return certificate
    }

    private fun loadPublicTLSCert(certificateSettings: CertificateSettings): X509Certificate {
        val keyStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        keyStore.load(null, null)
        val certificate = certificateSettings.publicTLSCertificate
        keyStore.setCertificateEntry(CLIENT_ALIAS, certificate)

        return certificate
    }

    /**
     * Parses the bundled server certificate and registers it under SERVER_ALIAS in a throwaway
     * in-memory key store.
     */
    fun getServerX509Certificate(context: Context): X509Certificate {
        return loadPublicTLSCert(
            getServerCertificatePath(context),
            SERVER_ALIAS,
        )
    }

    fun getSubServerX509Certificate(context: Context): X509Certificate {
        return loadPublicTLSCert(
            getServerSubCertificatePath(context),
            SERVER_SUB_ALIAS,
        )
    }

    fun getLocalProdCaCertificate(context: Context): X509Certificate {
        return loadCert(getLocalProdCaCertificatePath(context))
    }

    fun getLocalCaCertificate(context: Context): X509Certificate {
        return loadCert(getLocalCaCertificatePath(context))
    }

    /**
     * Uses the same SERVER_ALIAS as the non-production server certificate; only the resource
     * differs.
     */
    fun getServerProdX509Certificate(context: Context): X509Certificate {
        return loadPublicTLSCert(
            getServerProdCertificatePath(context),
            SERVER_ALIAS,
        )
    }

    /**
     * Parses one certificate from the stream; malformed data makes generateCertificate throw
     * CertificateException.
     */
    private fun loadCert(inputStream: InputStream): X509Certificate {
        val cf = CertificateFactory.getInstance("X.509")
        return cf.generateCertificate(inputStream) as X509Certificate
    }

    /**
     * Overload of the settings-based loadPublicTLSCert, chosen by its parameter types; it parses
     * the stream first and then stores the result under the given alias.
     */
    private fun loadPublicTLSCert(inputStream: InputStream, alias: String): X509Certificate {
        val keyStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        keyStore.load(null, null)

        val cf = CertificateFactory.getInstance("X.509")
        val certificate: Certificate = cf.generateCertificate(inputStream)
        keyStore.setCertificateEntry(alias, certificate)

        return certificate as X509Certificate
    }

    // Derives a password from the signature of the device-bound self-signed certificate.
    @SuppressLint("HardwareIds")
    fun getPassword(context: Context): ByteArray {
        // ANDROID_ID serves as both the client id inside the certificate subject and the suffix of
        // the key store password.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The file's presence alone picks the branch: load the stored certificate, or create the
        // key pair, certificate and file on first use.
        val selfSignedCertificate = if (isKeyStore(context)) {
            loadFromKeyStore(getKeyStorePassword(androidId), context)
        } else {
            saveKeyStoreToFile(getKeyStorePassword(androidId), context, androidId)
        }

        // The stored certificate must have been made for this ANDROID_ID; for an id of abc the
        // subject must read CN=abc, otherwise this throws.
        if (selfSignedCertificate.subjectDN.name != "CN=$androidId") {
            throw IllegalStateException(androidId + " is wrong")
        }
        // The signature is fixed inside the stored certificate, so the same key store always
        // yields the same password bytes. The encoded text is cut to its first 64 characters, and
        // substring throws if it is shorter.
        val signature = selfSignedCertificate.signature
        return Base64Utils.encodeFromBase64Array(signature)
            .substring(0, 64)
            .toByteArray(StandardCharsets.UTF_8)
    }

    /**
     * createKeyStore opens the file with the password and creates an empty one if it is missing.
     * The entry is read with the same password, and a missing entry or one that is not a private
     * key entry ends in KeyStoreException.
     */
    private fun loadFromKeyStore(password: CharArray, context: Context): X509Certificate {
        val keyStore = createKeyStore(password, context)

        val protParam = KeyStore.PasswordProtection(password)

        val pkEntry = keyStore.getEntry(POSFISCAL_KEY, protParam) as? KeyStore.PrivateKeyEntry
            ?: throw KeyStoreException("That's not a private key!")

        return pkEntry.certificate as X509Certificate
    }

    /**
     * The order is: generate keys, build the certificate, open the store, refuse if the alias is
     * already there, write the entry and file, then reload, so the returned certificate is the one
     * read back from disk.
     */
    private fun saveKeyStoreToFile(password: CharArray, context: Context, clientId: String): X509Certificate {
        val generatedKeyPair = generateKeyPair()

        val selfSignedCertificate = createSelfX509Certificate(generatedKeyPair, clientId)

        val keyStore = createKeyStore(password, context)

        if (keyStore.containsAlias(POSFISCAL_KEY)) {
            throw IllegalStateException("$KEY_STORE is missing")
        }

        storeToKeyStore(generatedKeyPair, selfSignedCertificate, password, keyStore, context)

        return loadFromKeyStore(password, context)
    }

    private fun generateKeyPair(): KeyPair {
        val kpGenerator = KeyPairGenerator.getInstance("RSA")
        // 2048-bit RSA, seeded by a new SecureRandom each call.
        kpGenerator.initialize(2048, SecureRandom())

        return kpGenerator.generateKeyPair()
    }

    // Self-signed certificate issued by POSfiscal for the given client, valid for ten years.
    @SuppressLint("HardwareIds")
    private fun createSelfX509Certificate(keyPair: KeyPair, clientId: String): X509Certificate {
        val provider = BouncyCastleProvider()
        // addProvider returns -1 and adds nothing when a provider with that name is already
        // installed, so repeated calls do not stack providers.
        Security.addProvider(provider)
        val startDate = System.currentTimeMillis()
        val startDate1 = Date(startDate)

        val dnName = X500Name("CN=POSfiscal")
        val certName = X500Name("CN=$clientId")
        // The serial is the creation time in milliseconds, so two certificates built in the same
        // millisecond share a serial.
        val certSerialNumber = BigInteger(startDate.toString())

        val calendar = Calendar.getInstance()
        calendar.time = startDate1
        // notAfter is notBefore plus ten calendar years, so Calendar handles leap days.
        calendar.add(Calendar.YEAR, 10)

        val expiryDate1 = calendar.time
        val publicKey: PublicKey = keyPair.public
        val publicKeyInfo: SubjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(publicKey.encoded)
        val v3CertGen = X509v3CertificateBuilder(
            dnName, certSerialNumber, startDate1,
            expiryDate1, certName, publicKeyInfo,
        )
        // Signed with the certificate's own private key, so the signature verifies with the
        // embedded public key even though the issuer name (CN=POSfiscal) differs from the subject.
        val signer = JcaContentSignerBuilder("SHA256WithRSA").setProvider(provider)
        val certBuilder: X509CertificateHolder = v3CertGen.build(
            signer.build(keyPair.private),
        )

        return JcaX509CertificateConverter()
            .getCertificate(certBuilder)
    }

    // Self-signed certificate whose subject carries the JPK and other document ids, valid for ten years.
    private fun createDBX509Certificate(keyPair: KeyPair, databaseIDs: DatabaseIDs): X509Certificate {
        val provider = BouncyCastleProvider()
        Security.addProvider(provider)
        val startDate = System.currentTimeMillis()
        val startDate1 = Date(startDate)

        val dnName = X500Name("CN=POSfiscal")
        // For jpkId 12 and otherDocumentId 5 the subject is CN=12-5, the same text format
        // saveLastJPKId stores.
        val certName = X500Name("CN=${databaseIDs.jpkId}-${databaseIDs.otherDocumentId}")
        val certSerialNumber = BigInteger(startDate.toString())

        val calendar = Calendar.getInstance()
        calendar.time = startDate1
        calendar.add(Calendar.YEAR, 10)

        val expiryDate1 = calendar.time
        val publicKey: PublicKey = keyPair.public
        val publicKeyInfo: SubjectPublicKeyInfo = SubjectPublicKeyInfo.getInstance(publicKey.encoded)
        val v3CertGen = X509v3CertificateBuilder(
            dnName, certSerialNumber, startDate1,
            expiryDate1, certName, publicKeyInfo,
        )
        val signer = JcaContentSignerBuilder("SHA256WithRSA").setProvider(provider)
        val certBuilder: X509CertificateHolder = v3CertGen.build(
            signer.build(keyPair.private),
        )

        return JcaX509CertificateConverter()
            .getCertificate(certBuilder)
    }

    /**
     * The entry is protected with the same password as the store itself. The whole store, with any
     * entries already in it, is then written over the key store file.
     */
    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    private fun storeToKeyStore(
        generatedKeyPair: KeyPair,
        selfSignedCertificate: X509Certificate,
        password: CharArray?,
        keyStore: KeyStore,
        context: Context,
    ) {
        val password1: CharArray? = password
        val protParam = KeyStore.PasswordProtection(password1)
        val pkEntry = KeyStore.PrivateKeyEntry(
            generatedKeyPair.private,
            arrayOf(selfSignedCertificate),
        )
        keyStore.setEntry(POSFISCAL_KEY, pkEntry, protParam)
        FileOutputStream(File(context.filesDir, KEY_STORE)).use { outputStream ->
            keyStore.store(outputStream, password)
        }
    }

    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    private fun createKeyStore(password: CharArray, context: Context): KeyStore {
        val keyStoreFile = File(context.filesDir, KEY_STORE)
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())

        if (keyStoreFile.exists()) {
            val fis = FileInputStream(keyStoreFile)
            fis.use { inputStream ->
                keyStore.load(inputStream, password)
            }
        } else {
            keyStore.load(null, password)

            val fos = FileOutputStream(keyStoreFile)
            fos.use { outputStream -> keyStore.store(outputStream, password) }

            val fis = FileInputStream(keyStoreFile)
            fis.use { inputStream -> keyStore.load(inputStream, password) }
        }

        return keyStore
    }

    // Key store password: a shared prefix followed by the client id.
    @SuppressLint("HardwareIds")
    private fun getKeyStorePassword(clientId: String): CharArray {
        val clientIdHash = clientId.toCharArray()

        val sharedPass = charArrayOf(
            'P', 'L', 'A', 'C', 'E', 'H',
            'O', 'L', 'D', 'E', 'R', '_',
            'P', 'A', 'S', 'S',
        )
        // copyOf pads the prefix with NUL chars up to the combined length, and the id chars then
        // fill that tail. For example, a 16-char prefix plus a 16-char id gives 32 chars.
        val keyStorePass = sharedPass.copyOf(sharedPass.size + clientIdHash.size)
        clientIdHash.copyInto(keyStorePass, sharedPass.size, 0, clientIdHash.size)
        return keyStorePass
    }

    /**
     * Checks only that the file exists. An existing file without the POSFISCAL_KEY entry makes
     * getPassword fail in loadFromKeyStore instead of regenerating.
     */
    private fun isKeyStore(context: Context): Boolean {
        return File(context.filesDir, KEY_STORE).exists()
    }

    /**
     * The first row is always the bundled production server certificate. The three settings-based
     * rows (public TLS, data TLS, own server certificate), in that order, are added only when the
     * fiscal config reports isFiscalOrReadOnly. The function suspends because the repository calls
     * do.
     */
    suspend fun getCertificates(app: POSFiscalApp): ArrayList<CertificateInfo> {
        val certificates = ArrayList<CertificateInfo>()

        val context = app.applicationContext
        val serverProdCert = getServerProdX509Certificate(app)
        addCertificate(R.string.repair_app_server_cert, serverProdCert, certificates, context)

        if ((app.dbRepository.getFiscalConfig()).isFiscalOrReadOnly) {
            val jpkDbRepository = app.dbRepository
            val settings = (jpkDbRepository.getJPKSettings())
            val machineSettingsDbRepository = app.dbRepository
            val certificateSettings = (settings.getCertificatesSettings(machineSettingsDbRepository))
            val publicTLSCert = getPublicTLSCertFromSettings(certificateSettings)
            val publicContext = app.applicationContext
            addCertificate(
                R.string.repair_app_settings_public_server_certificate_title,
                publicTLSCert,
                certificates,
                publicContext,
            )

            val dataTLSCert = getDataTLSCertFromSettings(certificateSettings)
            val dataContext = app.applicationContext
            addCertificate(
                R.string.repair_app_settings_data_server_certificate_title,
                dataTLSCert,
                certificates,
                dataContext,
            )

            val serverDbRepository = app.dbRepository
            // The own public certificate comes from server certificate settings, which are
            // separate from the TLS certificate settings used above.
            val settings1 = (settings.getServerCertificatesSettings(serverDbRepository))
            val serverCert = settings1.serverPublicCertificate
            val serverContext = app.applicationContext
            addCertificate(
                R.string.repair_app_settings_own_public_certificate_title,
                serverCert,
                certificates,
                serverContext,
            )
        }

        return certificates
    }


    /**
     * With nothing saved, the default "0-0" gives DatabaseIDs(0, 0). A stored value whose parts
     * are not numbers makes toLong throw NumberFormatException.
     */
    fun getJPKIdFromCert(context: Context): DatabaseIDs {
        val jpkCertId = context.getPreferencesValue(
            LAST_JPK_ID, "0-0",
        ).split("-")

        return DatabaseIDs(jpkCertId[0].toLong(), jpkCertId[1].toLong())
    }

    /**
     * Any failure while saving is logged under the CertUtils tag and swallowed, so callers never
     * see an exception here.
     */
    fun saveLastJPKId(context: Context, databaseIDs: DatabaseIDs) {
        try {
            context.savePreferencesValue(
                LAST_JPK_ID, "${databaseIDs.jpkId}-${databaseIDs.otherDocumentId}",
            )
            Log.i(CertUtils::class.simpleName, "${databaseIDs.jpkId}-${databaseIDs.otherDocumentId}")
        } catch (e: Exception) {
            Log.i(CertUtils::class.simpleName, e.message.toString())
        }
    }
}
