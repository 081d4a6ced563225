/*
 * Shared setup for the database tests. fiscalize creates the default users and stores a subject, a
 * fiscal status, new self-signed certificates for the register and the repository, and a shared
 * key for today, then returns the owner. sell and openOrder each build a one-item order with tax A
 * through setOrGetOrder, and sell also pays it in cash. The tests call fiscalize before the other
 * two.
 */
package com.galmelor.posfiscal.db

import android.os.Environment
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.config.ServerCertificateSettings
import com.galmelor.posfiscal.db.beans.config.SharedKey
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.container.ReceiptContainer
import com.galmelor.posfiscal.utils.crk.FiscalStatus
import com.galmelor.posfiscal.utils.crk.Schedule
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.openssl.jcajce.JcaPEMWriter
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.json.JSONObject
import java.io.StringWriter
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date
import java.util.UUID

/** The app as Robolectric started it, and a device brought to fiscal mode the way CRKUtils does. */
object FiscalFixture {
    /**
     * A getter, so each access reads the current test's application instead of one cached in the
     * object.
     */
    val app: POSFiscalApp get() = RuntimeEnvironment.getApplication() as POSFiscalApp

    private fun certificate(keyPair: KeyPair, subject: String): X509Certificate {
        val now = System.currentTimeMillis()
        // Self-signed: issuer and subject are the same name and the builder is signed with the
        // pair's own private key; valid from one day (86,400,000 ms) before now to one day after,
        // with the current milliseconds as serial.
        val builder = JcaX509v3CertificateBuilder(
            X500Name(subject), BigInteger.valueOf(now), Date(now - 86_400_000), Date(now + 86_400_000),
            X500Name(subject), keyPair.public
        )
        val signer = JcaContentSignerBuilder("SHA256withRSA").build(keyPair.private)
        return JcaX509CertificateConverter().getCertificate(builder.build(signer))
    }

    /**
     * PEM text of a certificate or key pair; use closes the writer, which flushes it into the
     * StringWriter before toString reads it.
     */
    private fun pem(value: Any) = StringWriter().also { w -> JcaPEMWriter(w).use { it.writeObject(value) } }.toString()

    /**
     * Makes a new 2048-bit RSA pair on each call, so every certificate has its own key.
     */
    private fun rsa() = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /** Key pairs and certificates for the cash register (TLS and data) and the repository. */
    fun certificateSettings(deviceFiscalId: String): CertificateSettings {
        val tls = rsa()
        val data = rsa()
        return CertificateSettings(
            fiscalTlsCert = pem(certificate(tls, "CN=$deviceFiscalId")),
            fiscalTlsKey = pem(tls),
            fiscalDataCert = pem(certificate(data, "CN=$deviceFiscalId")),
            fiscalDataKey = pem(data)
        )
    }

    fun serverCertificateSettings(): ServerCertificateSettings {
        // Each call makes a new key and certificate and returns its DER bytes in standard Base64
        // without PEM lines, so the three certificates all differ.
        val body = { Base64.getEncoder().encodeToString(certificate(rsa(), "CN=repository").encoded) }
        return ServerCertificateSettings(
            digitalCertificateWebApiTLS = body(),
            digitalCertificateCPDServerTLS = body(),
            digitalCertificateRepositoryEncrypt = body()
        )
    }

    /** Fiscalizes the device, stores the owner and today's shared key; returns the owner. */
    suspend fun fiscalize(): User {
        // The device has free storage (Robolectric reports none unless told), so documents pass
        // the low-memory check.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 500_000, 500_000)
        val db = app.dbRepository
        db.createDefaultUsers(app, "1234")
        val owner = db.getOwner()
        val subject = Subject(
            taxPayerId = "5260250995", name = "Sklep", street = "Prosta", buildingNumber = "1",
            apartmentNumber = "", city = "Warszawa", postOffice = "Warszawa", postCode = "00-001",
            country = "Polska", taxOffice = "US Warszawa", taxOfficeCode = "1471"
        )
        val schedule = Schedule("1", 3600, 3600, "ALL", JSONObject())
        // The same fiscal id goes to this call and to the certificate names, and today's date
        // serves as both the fiscalization date and the status date.
        db.saveFiscalization(
            app, subject, "001", "ABC1234567890", serverCertificateSettings(), certificateSettings("ABC1234567890"),
            DateUtils.currentDate, owner, FiscalStatus("200", "OK", "001", DateUtils.currentDate, schedule, ""), Currency.PLN
        )
        // A 32-byte key holding bytes 0 to 31, Base64 encoded and stored under today's date in the
        // shared-key format.
        db.saveSharedKeys(
            listOf(SharedKey(forDate = DateUtils.toSharedKeyFormat(DateUtils.currentDate), key = Base64.getEncoder().encodeToString(ByteArray(32) { it.toByte() })))
        )
        return owner
    }

    /** Sells one item for cash through the open order, the way the sale screen pays it. */
    suspend fun sell(cashier: User, name: String, price: Long): ReceiptContainer {
        val db = app.dbRepository
        val tax = db.getAllTaxes().first { it.code == "A" }
        val draft: Draft = db.setOrGetOrder()
        // price is in hundredths and the item stores it divided by 100, so 500 becomes 5.0, while
        // the order line keeps 500.
        val item = Item(name = name, taxId = tax.id, price = price / 100.0, normalizedName = name.lowercase())
        draft.addOrderItem(1.0, price, item, tax, DiscountType.None, 0, db)
        // Pays exactly the price in cash; if pay returns something other than a ReceiptContainer,
        // the cast throws.
        return draft.pay(cashier, price, PaymentType.Cash, db, app, null, Currency.PLN, null) as ReceiptContainer
    }

    /** A new draft holding one item, for a cancel. */
    suspend fun openOrder(name: String, price: Long): Draft {
        val db = app.dbRepository
        val tax = db.getAllTaxes().first { it.code == "A" }
        val draft = db.setOrGetOrder()
        // Unlike sell, the item gets a random id and its name is not lowercased; the draft is left
        // unpaid for cancelOrder.
        draft.addOrderItem(1.0, price, Item(id = UUID.randomUUID(), name = name, taxId = tax.id, price = price / 100.0, normalizedName = name), tax, DiscountType.None, 0, db)
        return draft
    }
}
