// Stand-in for the servers the app talks to, on this machine:
//  (a) the fiscal authority's cash register repository (CRK): Repository command poll/confirm and
//      EventHub SAS token, the CPD command API (/api/Cpd/Command: KFD, EFL, FPD, TTT, MFP; GET TCS,
//      CNF, KCS) and shared keys (/api/Cpd/SharedKey), and the EventHub upload of JWE documents;
//      HTTPS with client certificates, as the app's CRK client only speaks TLS to pinned CAs;
//  (b) the vendor's device API (registration, SMS code, config, certificates, fiscalization form,
//      fiscalization success/cancel, lock, e-receipt, reports, connected apps), its data API
//      (/devices/{no}/crk_data/*) and the presigned upload target, on plain HTTP;
//  (c) an NTP server (UDP).
// Everything it receives is written under its folder (received/...), so a run can read it; the SMS
// code it "sends" is written to sms/<device no>.txt. CRK commands to hand to a device are put as
// JSON files {"type": "TFD", "attributes": {...}} in crk-queue/ (or by queueCrkCommand).
// The device-status answer is the licence: it always answers blocked and expired.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Plays, on the loopback address, a plain-HTTP vendor service, an HTTPS repository that demands
 * client certificates, and an NTP responder, and writes every request body it receives to numbered
 * files under received/ in its folder. A device registers over HTTP and gets a bearer token, which
 * is the key in devicesByToken. Its certificates call then fixes its fiscalId and dataCert. The
 * HTTPS handler answers 403 unless the client certificate's CN equals some device's fiscalId.
 * Commands in crk-queue/ go out in file-name order on a poll, once the device has a dataCert; each
 * is signed with the repository key made at start and wrapped as JWE for that certificate.
 * EventHub uploads need a SAS token first; their chunks build up per device and commandId until
 * isLast is 1, then are opened with the repository key and saved with the result of a signature
 * check.
 */
public final class ServerStandIn {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final TimeZone WARSAW = TimeZone.getTimeZone("Europe/Warsaw");

    private final Path dir;
    private final HttpServer http;
    private final HttpsServer https;
    private final DatagramSocket ntp;
    private final AtomicLong received = new AtomicLong();
    private final AtomicInteger deviceCounter = new AtomicInteger();

    private final X509Certificate subCa = cert(Pki.CRK_SUB_CERT);
    private final PrivateKey subCaKey = key(Pki.CRK_SUB_KEY);
    private final X509Certificate vendorCert = cert(Pki.VENDOR_CERT);
    private final PrivateKey vendorKey = key(Pki.VENDOR_KEY);
    // The repository's own document key, made at start like a server's: it signs the commands and
    // the devices encrypt their documents for it.
    private final KeyPair repositoryKeys = rsa();
    private final X509Certificate repositoryCert;

    private final Map<String, Device> devicesByToken = new ConcurrentHashMap<>();
    private final Map<String, String> sharedKeys = new ConcurrentHashMap<>();
    private final Map<String, Long> sasTokens = new ConcurrentHashMap<>();
    private final Map<String, StringBuilder> uploads = new ConcurrentHashMap<>();
    private final List<String> uploadedBlobs = new ArrayList<>();

    /** One registered device as the vendor API and the repository know it. */
    static final class Device {
        String token;
        String idNumber;
        String uniqId;
        String manufacturer;
        String model;
        String status = "fresh";
        String smsCode;
        int smsTries;
        JSONObject form;
        String formStatus;
        String fiscalId;
        String dataToken;
        X509Certificate dataCert;
        JSONObject crkCerts;
        String lockReason;
    }

    private ServerStandIn(Path dir, int httpPort, int httpsPort, int ntpPort) throws Exception {
        this.dir = dir;
        Files.createDirectories(dir.resolve("crk-queue"));
        repositoryCert = issue(new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, "CRK repository stand-in").build(), repositoryKeys.getPublic());

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 50);
        http.createContext("/", this::vendor);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());

        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpsPort), 50);
        SSLContext ssl = serverTls();
        https.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                javax.net.ssl.SSLParameters p = ssl.getDefaultSSLParameters();
                p.setNeedClientAuth(true);
                params.setSSLParameters(p);
            }
        });
        https.createContext("/", this::crk);
        https.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());

        ntp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), ntpPort));
    }

    /** Starts the stand-ins; a port of 0 takes any free port. */
    public static ServerStandIn start(Path dir, int httpPort, int httpsPort, int ntpPort) throws Exception {
        ServerStandIn s = new ServerStandIn(dir, httpPort, httpsPort, ntpPort);
        s.http.start();
        s.https.start();
        Thread t = new Thread(s::serveNtp, "ntp-stand-in");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args.length > 0 ? args[0] : "target/standin");
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 8443;
        int ntpPort = args.length > 3 ? Integer.parseInt(args[3]) : 123;
        ServerStandIn s = start(dir, httpPort, httpsPort, ntpPort);
        System.out.println("vendor API " + s.apiUrl() + ", CRK " + s.crkUrl() + ", NTP udp " + s.ntpPort() + ", folder " + dir.toAbsolutePath());
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        ntp.close();
    }

    /** The device API base the app's setting posfiscal.api.url points at. */
    public String apiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/v1";
    }

    public String crkUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    public int ntpPort() {
        return ntp.getLocalPort();
    }

    public Path folder() {
        return dir;
    }

    /** Hands a command of the given type (TFD, CCS, CQC, DDD) to the next poll of a device. */
    public void queueCrkCommand(String type, JSONObject attributes) throws Exception {
        JSONObject c = new JSONObject().put("type", type).put("attributes", attributes);
        Files.writeString(dir.resolve("crk-queue").resolve(System.nanoTime() + ".json"), c.toString());
    }

    /** Ends every SAS token handed out, as the repository does when they time out. */
    public void expireSasTokens() {
        sasTokens.replaceAll((k, v) -> 0L);
    }

    // ---------------------------------------------------------------- vendor device and data API

    private void vendor(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/upload/")) {
                String key = path.substring("/upload/".length());
                keep("upload", key, body);
                synchronized (uploadedBlobs) {
                    uploadedBlobs.add(key);
                }
                send(ex, 200, "");
                return;
            }
            int at = path.indexOf("/device");
            String route = at < 0 ? path : path.substring(at);
            keep("vendor", method + route.replace('/', '_'), body);
            if (route.equals("/devices") && method.equals("POST")) {
                register(ex, new JSONObject(new String(body, StandardCharsets.UTF_8)));
                return;
            }
            Device d = devicesByToken.get(String.valueOf(ex.getRequestHeaders().getFirst("Token")));
            if (route.startsWith("/devices/") && route.contains("/crk_data/")) {
                String no = route.substring("/devices/".length(), route.indexOf("/crk_data/"));
                Device owner = devicesByToken.values().stream().filter(x -> no.equals(x.idNumber)).findFirst().orElse(null);
                String token = ex.getRequestHeaders().getFirst("Token");
                if (owner == null || owner.dataToken == null || !owner.dataToken.equals(token)) {
                    send(ex, 403, "{}");
                } else {
                    send(ex, 201, "{}");
                }
                return;
            }
            if (d == null) {
                send(ex, 401, "{\"error\":\"unknown token\"}");
                return;
            }
            JSONObject in = body.length == 0 ? new JSONObject() : parse(body);
            switch (method + " " + route) {
                case "GET /device":
                    // The licence: always blocked and expired.
                    send(ex, 200, new JSONObject().put("status", d.status).put("blocked", true)
                            .put("active_until", fmt("yyyy-MM-dd'T'HH:mm:ss.SSS", new Date(System.currentTimeMillis() - 86_400_000L))).toString());
                    return;
                case "GET /device/config":
                    send(ex, 200, config(d).toString());
                    return;
                case "GET /device/products":
                    send(ex, 200, "[]");
                    return;
                case "POST /device/registration_form":
                    d.status = "pending_sms";
                    send(ex, 200, new JSONObject().put("status", d.status).toString());
                    return;
                case "POST /device/sms_request":
                    d.smsCode = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
                    d.smsTries = 0;
                    Files.createDirectories(dir.resolve("sms"));
                    Files.writeString(dir.resolve("sms").resolve(d.idNumber + ".txt"), d.smsCode);
                    send(ex, 200, "{}");
                    return;
                case "POST /device/sms_request/confirmation":
                    if (d.smsCode == null) {
                        send(ex, 404, "{}");
                    } else if (++d.smsTries > 5) {
                        send(ex, 429, "{}");
                    } else if (!d.smsCode.equals(in.optString("code"))) {
                        send(ex, 422, "{}");
                    } else {
                        d.smsCode = null;
                        d.status = "registered";
                        send(ex, 200, new JSONObject().put("status", d.status).toString());
                    }
                    return;
                case "GET /device/fiscalization_form":
                    if (d.form == null) {
                        send(ex, 404, "{}");
                    } else {
                        send(ex, 200, new JSONObject(d.form.toString()).put("status", d.formStatus).toString());
                    }
                    return;
                case "POST /device/fiscalization_form":
                case "PATCH /device/fiscalization_form":
                    d.form = in.getJSONObject("fiscalization_form");
                    if (method.equals("POST")) {
                        // The vendor accepts a complete form at once.
                        d.formStatus = "accepted";
                        d.status = "ready_to_fiscalize";
                    }
                    send(ex, 200, new JSONObject(d.form.toString()).put("status", d.formStatus).toString());
                    return;
                case "GET /device/certificates":
                case "POST /device/certificate_refresh":
                    send(ex, 200, certificates(d).toString());
                    return;
                case "POST /device/fiscalization/success":
                    d.status = "fiscalized";
                    d.dataToken = UUID.randomUUID().toString();
                    send(ex, 200, new JSONObject().put("fiscal_data_token", d.dataToken).toString());
                    return;
                case "POST /device/refresh_fiscal_data_token":
                    d.dataToken = UUID.randomUUID().toString();
                    send(ex, 200, new JSONObject().put("fiscal_data_token", d.dataToken).toString());
                    return;
                case "POST /device/fiscalization/cancel":
                    d.status = d.form == null ? "registered" : "ready_to_fiscalize";
                    send(ex, 200, "{}");
                    return;
                case "POST /device/lock":
                    d.status = "locked_readonly";
                    send(ex, 200, "{}");
                    return;
                case "POST /device/report/create_presigned_url": {
                    String key = UUID.randomUUID().toString();
                    JSONObject answer = new JSONObject().put("blob_key", key)
                            .put("presigned_url", "http://127.0.0.1:" + http.getAddress().getPort() + "/upload/" + key);
                    send(ex, 200, encrypted(answer).toString());
                    return;
                }
                case "POST /device/report/create_from_presigned_url": {
                    boolean known;
                    synchronized (uploadedBlobs) {
                        known = uploadedBlobs.contains(in.getJSONObject("report").optString("blob_key"));
                    }
                    send(ex, known ? 200 : 404, "{}");
                    return;
                }
                case "POST /device/e_receipt":
                case "POST /device/report":
                case "PUT /device/connected_apps":
                    send(ex, 200, "{}");
                    return;
                default:
                    send(ex, 404, "{}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e));
        }
    }

    private void register(HttpExchange ex, JSONObject in) throws Exception {
        String uniqId = in.optString("uniq_id");
        Device d = devicesByToken.values().stream().filter(x -> x.uniqId.equals(uniqId)).findFirst().orElse(null);
        if (d == null) {
            d = new Device();
            d.token = UUID.randomUUID().toString();
            d.idNumber = String.format(Locale.US, "POS%06d", deviceCounter.incrementAndGet());
            d.uniqId = uniqId;
            devicesByToken.put(d.token, d);
        }
        d.manufacturer = in.optString("manufacturer");
        d.model = in.optString("model");
        send(ex, 201, new JSONObject().put("bearer_token", d.token).put("id_number", d.idNumber)
                .put("status", d.status).put("cert", pem(vendorCert)).toString());
    }

    /** The device's config: where its repository is, and the device model it registered with. */
    private JSONObject config(Device d) throws Exception {
        JSONArray whiteList = new JSONArray().put(new JSONObject().put("manufacture", d.manufacturer).put("model", d.model));
        return new JSONObject()
                .put("crk_url", crkUrl())
                .put("crk_command_url", crkUrl() + "/api/Cpd")
                .put("white_list", whiteList);
    }

    /**
     * Issues the device's TLS and document certificates under the repository's CA: the subject
     * holds its unique number and the tax payer's VATPL id, as fiscal certificates do.
     */
    private JSONObject certificates(Device d) throws Exception {
        if (d.fiscalId == null) {
            d.fiscalId = String.format(Locale.US, "SIN%010d", Long.parseLong(d.idNumber.substring(3)));
        }
        String nip = d.form == null ? "" : d.form.optString("tax_id_number");
        X500NameBuilder name = new X500NameBuilder(BCStyle.INSTANCE)
                .addRDN(BCStyle.CN, d.fiscalId)
                .addRDN(new ASN1ObjectIdentifier("2.5.4.97"), "VATPL-" + nip)
                .addRDN(BCStyle.SERIALNUMBER, d.fiscalId);
        KeyPair tls = rsa();
        KeyPair data = rsa();
        X509Certificate tlsCert = issue(name.build(), tls.getPublic());
        d.dataCert = issue(name.build(), data.getPublic());
        return new JSONObject()
                .put("serial_number", d.fiscalId)
                .put("fiscal_tls_cert", pem(tlsCert))
                .put("fiscal_tls_key", pem(tls.getPrivate()))
                .put("fiscal_data_tls_cert", pem(d.dataCert))
                .put("fiscal_data_tls_key", pem(data.getPrivate()));
    }

    /** An answer only the holder of the vendor certificate can read: AES key and IV under its key. */
    private JSONObject encrypted(JSONObject answer) throws Exception {
        byte[] aes = new byte[16];
        byte[] iv = new byte[16];
        RANDOM.nextBytes(aes);
        RANDOM.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aes, "AES"), new IvParameterSpec(iv));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, vendorKey);
        byte[] key = rsa.doFinal(aes);
        rsa.init(Cipher.ENCRYPT_MODE, vendorKey);
        byte[] ivEnc = rsa.doFinal(iv);
        Base64.Encoder b = Base64.getEncoder();
        return new JSONObject()
                .put("encrypted_message", b.encodeToString(c.doFinal(answer.toString().getBytes(StandardCharsets.UTF_8))))
                .put("encrypted_key", b.encodeToString(key))
                .put("encrypted_iv", b.encodeToString(ivEnc));
    }

    // ---------------------------------------------------------------- CRK repository

    private void crk(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            String fiscalId = clientFiscalId(ex);
            keep("crk", method + path.replace('/', '_'), body);
            Device d = devicesByToken.values().stream().filter(x -> fiscalId.equals(x.fiscalId)).findFirst().orElse(null);
            if (d == null) {
                send(ex, 403, "{\"error\":\"unknown cash register\"}");
                return;
            }
            if (path.startsWith("/eventhub/")) {
                eventHub(ex, d, body);
                return;
            }
            switch (method + " " + path) {
                case "GET /api/Repository/Command":
                    pollCommand(ex, d);
                    return;
                case "POST /api/Repository/Command":
                    send(ex, 200, "{}");
                    return;
                case "GET /api/Repository/EventHubSasToken": {
                    long validTo = System.currentTimeMillis() + 3_600_000L;
                    String url = crkUrl() + "/eventhub/" + d.fiscalId + "/messages";
                    String sig = hmac(url + "\n" + validTo);
                    // Azure Event Hubs signs the URL-encoded resource and the expiry in seconds,
                    // and puts the key name in skn. Here the signature covers the raw URL and the
                    // expiry in milliseconds, and skn carries the fiscal id. The signature is also
                    // never checked; eventHub only looks the token up as a whole string.
                    String sas = "SharedAccessSignature sr=" + url + "&sig=" + sig + "&se=" + validTo / 1000 + "&skn=" + d.fiscalId;
                    sasTokens.put(sas, validTo);
                    send(ex, 200, new JSONObject().put("eventHubSasToken", new JSONObject()
                            .put("sasValue", sas).put("urlToSend", url).put("timeoutInSec", 3600)).toString());
                    return;
                }
                case "GET /api/Cpd/SharedKey":
                    send(ex, 200, sharedKeys().toString());
                    return;
                case "POST /api/Cpd/Command":
                    cpdCommand(ex, d, parse(body));
                    return;
                case "GET /api/Cpd/Command":
                    cpdQuery(ex, d, query(ex.getRequestURI()));
                    return;
                default:
                    send(ex, 404, "{}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e));
        }
    }

    private void cpdCommand(HttpExchange ex, Device d, JSONObject in) throws Exception {
        String commandId = in.getString("commandId");
        JSONObject attributes = in.has("command") ? in.getJSONObject("command").optJSONObject("attributes") : null;
        switch (commandId.substring(0, 3)) {
            case "KFD":
                d.crkCerts = attributes;
                send(ex, 200, "{}");
                return;
            case "EFL":
                d.lockReason = String.valueOf(attributes);
                send(ex, 200, "{}");
                return;
            case "FPD":
            case "TTT":
                send(ex, 200, "{}");
                return;
            case "MFP": {
                // Registers the cash register: a number, the sending schedule and the status.
                JSONObject out = new JSONObject()
                        .put("sendFreqEventHub", 3600)
                        .put("checkFreqWebApi", 3600)
                        .put("shippmentType", "ALL")
                        .put("cashRegisterNr", "KR" + d.fiscalId.substring(3))
                        .put("addressWebAPI", crkUrl())
                        .put("statusFisc", new JSONObject().put("code", "00").put("desc", "OK"));
                send(ex, 200, new JSONObject().put("commandId", commandId)
                        .put("command", new JSONObject().put("attributes", out)).toString());
                return;
            }
            default:
                send(ex, 400, "{\"error\":\"unknown command\"}");
        }
    }

    private void cpdQuery(HttpExchange ex, Device d, Map<String, String> q) throws Exception {
        String commandId = q.getOrDefault("commandId", "");
        JSONObject attributes = new JSONObject();
        if (commandId.startsWith("TCS")) {
            send(ex, 204, "");
            return;
        } else if (commandId.startsWith("CNF")) {
            attributes.put("status", q.containsKey("firmwareChecksum") ? 0 : 1);
        } else if (commandId.startsWith("KCS")) {
            String server = body(cert(Pki.CRK_SERVER_CERT));
            attributes.put("digitalCertificateWebApiTLS", server)
                    .put("digitalCertificateCPDServerTLS", server)
                    .put("digitalCertificateRepositoryEncrypt", body(repositoryCert));
        } else {
            send(ex, 400, "{}");
            return;
        }
        send(ex, 200, new JSONObject().put("commandId", commandId)
                .put("command", new JSONObject().put("attributes", attributes)).toString());
    }

    /** The oldest queued command, signed by the repository and encrypted for the device. */
    private void pollCommand(HttpExchange ex, Device d) throws Exception {
        Path next;
        try (var files = Files.list(dir.resolve("crk-queue"))) {
            next = files.filter(p -> p.toString().endsWith(".json")).sorted().findFirst().orElse(null);
        }
        if (next == null || d.dataCert == null) {
            send(ex, 204, "");
            return;
        }
        JSONObject c = new JSONObject(Files.readString(next));
        Files.move(next, next.resolveSibling(next.getFileName() + ".sent"));
        String commandId = c.getString("type") + "." + d.fiscalId + "." + fmt("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", new Date());
        String header = b64url(new JSONObject().put("alg", "RS256").put("x5c", new JSONArray().put(body(repositoryCert))).toString());
        String payload = b64url(new JSONObject().put("commandId", commandId).put("attributes", c.getJSONObject("attributes")).toString());
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(repositoryKeys.getPrivate());
        s.update((header + "." + payload).getBytes(StandardCharsets.UTF_8));
        String jws = header + "." + payload + "." + b64url(s.sign());
        send(ex, 200, new JSONObject().put("commandId", commandId).put("encryptedCommand", jwe(jws, d.dataCert.getPublicKey())).toString());
    }

    private void eventHub(HttpExchange ex, Device d, byte[] body) throws Exception {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Long validTo = auth == null ? null : sasTokens.get(auth);
        // An Authorization header passes only if it equals, character for character, a token this
        // instance handed out that is not past its time and not ended by expireSasTokens. Event
        // Hubs instead checks the signature and expiry carried inside the token.
        if (validTo == null || validTo < System.currentTimeMillis()) {
            send(ex, 401, "{\"error\":\"SAS token invalid\"}");
            return;
        }
        JSONObject in = parse(body);
        String commandId = in.getString("commandId");
        StringBuilder sb = uploads.computeIfAbsent(d.fiscalId + commandId, k -> new StringBuilder());
        sb.append(in.getString("encryptedData"));
        if (in.getInt("isLast") == 1) {
            uploads.remove(d.fiscalId + commandId);
            String jws = new String(openJwe(sb.toString()), StandardCharsets.UTF_8);
            String[] parts = jws.split("\\.");
            JSONObject header = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8));
            String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JSONObject document = new JSONObject().put("commandId", commandId).put("header", header)
                    .put("signatureValid", verifyJws(parts, header)).put("document", payload);
            keep("eventhub", d.fiscalId, document.toString().getBytes(StandardCharsets.UTF_8));
        }
        send(ex, 201, "");
    }

    private boolean verifyJws(String[] parts, JSONObject header) {
        try {
            String certBody = header.has("x5c") ? header.getJSONArray("x5c").getString(0) : header.getString("jpkcertificate");
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(cert("-----BEGIN CERTIFICATE-----\n" + certBody + "\n-----END CERTIFICATE-----").getPublicKey());
            s.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.getUrlDecoder().decode(parts[2]));
        } catch (Exception e) {
            return false;
        }
    }

    /** Shared keys from yesterday to two days ahead, made once per day and kept. */
    private JSONObject sharedKeys() throws Exception {
        JSONArray keys = new JSONArray();
        for (int day = -1; day <= 2; day++) {
            String forDate = fmt("yyyyMMdd", new Date(System.currentTimeMillis() + day * 86_400_000L), WARSAW);
            String key = sharedKeys.computeIfAbsent(forDate, k -> {
                byte[] b = new byte[32];
                RANDOM.nextBytes(b);
                return Base64.getEncoder().encodeToString(b);
            });
            keys.put(new JSONObject().put("forDate", forDate).put("key", key));
        }
        return new JSONObject().put("sharedKeys", keys);
    }

    private String clientFiscalId(HttpExchange ex) throws Exception {
        X509Certificate client = (X509Certificate) ((HttpsExchange) ex).getSSLSession().getPeerCertificates()[0];
        for (String part : client.getSubjectX500Principal().getName().split(",")) {
            if (part.startsWith("CN=")) {
                return part.substring(3);
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- JWE (RSA1_5, A128CBC-HS256)

    private static String jwe(String plain, PublicKey to) throws Exception {
        String header = b64url(new JSONObject().put("alg", "RSA1_5").put("enc", "A128CBC-HS256").toString());
        byte[] cek = new byte[32];
        byte[] iv = new byte[16];
        RANDOM.nextBytes(cek);
        RANDOM.nextBytes(iv);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, to);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cek, 16, 16, "AES"), new IvParameterSpec(iv));
        byte[] text = aes.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return header + "." + b64url(rsa.doFinal(cek)) + "." + b64url(iv) + "." + b64url(text) + "." + b64url(tag(header, iv, text, cek));
    }

    private byte[] openJwe(String jwe) throws Exception {
        String[] p = jwe.split("\\.");
        Base64.Decoder d = Base64.getUrlDecoder();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, repositoryKeys.getPrivate());
        byte[] cek = rsa.doFinal(d.decode(p[1]));
        byte[] iv = d.decode(p[2]);
        byte[] text = d.decode(p[3]);
        if (!MessageDigest.isEqual(tag(p[0], iv, text, cek), d.decode(p[4]))) {
            throw new IllegalArgumentException("JWE authentication tag mismatch");
        }
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(cek, 16, 16, "AES"), new IvParameterSpec(iv));
        return aes.doFinal(text);
    }

    private static byte[] tag(String header, byte[] iv, byte[] text, byte[] cek) throws Exception {
        byte[] aad = header.getBytes(StandardCharsets.US_ASCII);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(cek, 0, 16, "HmacSHA256"));
        mac.update(aad);
        mac.update(iv);
        mac.update(text);
        mac.update(java.nio.ByteBuffer.allocate(8).putLong(aad.length * 8L).array());
        byte[] full = mac.doFinal();
        return java.util.Arrays.copyOf(full, 16);
    }

    // ---------------------------------------------------------------- NTP

    private void serveNtp() {
        byte[] buf = new byte[48];
        while (!ntp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                ntp.receive(p);
                long now = System.currentTimeMillis();
                byte[] out = new byte[48];
                out[0] = (byte) (4 << 3 | 4); // version 4, mode 4 (server)
                // The answer claims stratum 1 but leaves the reference identifier, root delay and
                // root dispersion at zero. An NTP server at stratum 1 names its reference clock in
                // the reference identifier.
                out[1] = 1; // stratum 1
                System.arraycopy(buf, 40, out, 24, 8); // originate = client's transmit time
                // The reference timestamp gets the same instant as the receive and transmit
                // timestamps. An NTP server puts there the time its clock was last set, so here it
                // never lags behind the answer.
                ntpTime(out, 16, now);
                ntpTime(out, 32, now);
                ntpTime(out, 40, now);
                ntp.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
            } catch (IOException e) {
                if (ntp.isClosed()) {
                    return;
                }
            }
        }
    }

    private static void ntpTime(byte[] b, int off, long millis) {
        long seconds = millis / 1000 + 2_208_988_800L;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (seconds >> (24 - 8 * i));
            b[off + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    // ---------------------------------------------------------------- helpers

    private void keep(String area, String name, byte[] body) throws IOException {
        Path d = dir.resolve("received").resolve(area);
        Files.createDirectories(d);
        Files.write(d.resolve(String.format(Locale.US, "%06d-%s.txt", received.incrementAndGet(), name.replaceAll("[^A-Za-z0-9_.-]", "_"))), body);
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, code == 204 || b.length == 0 ? -1 : b.length);
        if (b.length > 0 && code != 204) {
            ex.getResponseBody().write(b);
        }
        ex.close();
    }

    private static JSONObject parse(byte[] body) throws Exception {
        return new JSONObject(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> q = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String kv : uri.getRawQuery().split("&")) {
                int i = kv.indexOf('=');
                q.put(i < 0 ? kv : kv.substring(0, i), i < 0 ? "" : java.net.URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private String hmac(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(repositoryKeys.getPrivate().getEncoded(), 0, 32, "HmacSHA256"));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String fmt(String pattern, Date date) {
        return fmt(pattern, date, TimeZone.getTimeZone("UTC"));
    }

    private static String fmt(String pattern, Date date, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(zone);
        return f.format(date);
    }

    private static String b64url(String s) {
        return b64url(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String b64url(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private X509Certificate issue(org.bouncycastle.asn1.x500.X500Name subject, PublicKey key) throws Exception {
        Date from = new Date(System.currentTimeMillis() - 86_400_000L);
        Date to = new Date(System.currentTimeMillis() + 2L * 365 * 86_400_000L);
        X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(subCa, new BigInteger(64, RANDOM), from, to, subject, key);
        return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(subCaKey)));
    }

    private SSLContext serverTls() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("server", key(Pki.CRK_SERVER_KEY), new char[0], new java.security.cert.Certificate[]{cert(Pki.CRK_SERVER_CERT), subCa});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, new char[0]);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("sub", subCa);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trust);
        // The JDK's own TLS, whatever provider the app's host put first.
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), RANDOM);
        return ssl;
    }

    private static KeyPair rsa() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048, RANDOM);
            return g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static X509Certificate cert(String pem) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            return (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static PrivateKey key(String pem) {
        try {
            String b = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String body(X509Certificate c) throws Exception {
        return Base64.getEncoder().encodeToString(c.getEncoded());
    }

    private static String pem(Object o) throws IOException {
        StringWriter w = new StringWriter();
        try (JcaPEMWriter p = new JcaPEMWriter(w)) {
            p.writeObject(o);
        }
        return w.toString();
    }
}
