/*
 * Holds the state of one Bluetooth LE link to a device and handles its framing and key exchange.
 * handleNotification joins notification pieces into 0x05…0x0A frames. With no session key yet, it
 * runs a challenge exchange that ends with a 16-byte session key. After that it decrypts replies
 * and steps through the commands 98, 101 and 111, broadcasting a serial number at the end. Replies
 * are queued as CommandWriter or ActionTask on the shared single-thread EXECUTOR. The byte state
 * holds the last command sent, so each reply is matched to it. The static helpers supply the
 * checksum, length, AES and chunking used by CommandWriter.
 */
package app.input;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import app.bluetooth.BluetoothScanner;
import app.format.AppUtils;

import com.galmelor.poslib.PosApplication;

import link.ConnectionHost;

import actions.ActionTask;

import app.printing.status.HexUtil;

import java.io.ByteArrayOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecureChannel {
    public static final UUID SERVICE_UUID = UUID.fromString("");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("");
    public static final UUID NOTIFY_UUID = UUID.fromString("");
    public static final UUID DESCRIPTOR_UUID = UUID.fromString("");
    public static final byte[] DEFAULT_KEY = new byte[]{};
    /**
     * This array is static, so each new channel refills the one array that every channel sends and
     * compares against.
     */
    public static final byte[] RANDOM_CHALLENGE = new byte[16];
    /**
     * A single thread runs the queued writes in the order they were submitted and never two at
     * once.
     */
    public static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * A gap of more than 200 ms since this time makes the next piece start a new frame.
     */
    public long lastReceiveTime = System.currentTimeMillis();
    public byte[] challenge;
    /**
     * Stays null until the exchange completes. It decides which branch handleNotification takes
     * and whether startHandshake can send.
     */
    public byte[] sessionKey;
    /**
     * Set by CommandWriter on each write attempt; the encrypted branch of handleNotification reads
     * it to tell which reply it expects.
     */
    public byte state;
    public BluetoothGatt gatt;
    public final GattCallback callback = new GattCallback(this);
    public final PosApplication context;
    public final ConnectionHost listener;
    public final BluetoothDevice device;

    public SecureChannel(PosApplication app, ConnectionHost listener, BluetoothDevice device) {
        this.listener = listener;
        this.context = app;
        this.device = device;
        new SecureRandom().nextBytes(RANDOM_CHALLENGE);
    }

    public static void handleNotification(SecureChannel channel, BluetoothGattCharacteristic characteristic, byte[] data) {
        try {
            if (characteristic.getUuid().equals(NOTIFY_UUID) && data.length > 0) {
                long now = System.currentTimeMillis();
                // A late piece discards any partial frame, so a lost piece cannot corrupt the
                // frames that follow.
                if (now - channel.lastReceiveTime > 200L) {
                    channel.buffer.reset();
                }

                channel.lastReceiveTime = now;
                channel.buffer.write(data);
                byte[] messageFrame = channel.buffer.toByteArray();

                // A complete frame starts with 0x05, ends with 0x0A and matches its length field
                if (messageFrame.length > 5 && messageFrame[0] == 5 && messageFrame[messageFrame.length - 1] == 10 && readLength(messageFrame) + 5 == messageFrame.length) {
                    HexUtil.toHex(0, messageFrame, messageFrame.length);

                    if (channel.sessionKey == null) {
                        int payloadLength = readLength(messageFrame);
                        byte[] payload = new byte[payloadLength];
                        // The payload starts after the 0x05 marker and the two length bytes.
                        System.arraycopy(messageFrame, 3, payload, 0, payloadLength);

                        // The inner layout matches CommandWriter's: command, two length bytes,
                        // three more bytes, checksum, then the body from offset 7. A payload of
                        // six bytes or fewer cannot hold this header.
                        if (payloadLength <= 6) {
                            HexUtil.toHex(0, payload, payloadLength);
                            throw new IllegalArgumentException("Wrong message");
                        }

                        byte cmd = payload[0];
                        int len = readLength(payload);
                        // The declared body length must fit after the 7-byte header. For example,
                        // a 28-byte payload allows at most 21.
                        if (len > payloadLength - 7) {
                            HexUtil.toHex(0, payload, payloadLength);
                            throw new IllegalArgumentException("Wrong message");
                        }
                        byte[] body = new byte[len];
                        if (payloadLength > 7) System.arraycopy(payload, 7, body, 0, len);

                        // A 21-byte body whose first five bytes match the fixed prefix carries the
                        // device's 16-byte challenge, which is decrypted with DEFAULT_KEY and
                        // kept.
                        if (len == 21 && Arrays.equals(Arrays.copyOfRange(body, 0, 5), new byte[]{})) {
                            byte[] encrypted = Arrays.copyOfRange(body, 5, len);
                            byte[] decrypted = aesDecrypt(encrypted, DEFAULT_KEY);
                            HexUtil.toHex(0, decrypted, decrypted.length);
                            channel.challenge = decrypted;

                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            out.write(new byte[]{});
                            ByteArrayOutputStream plain = new ByteArrayOutputStream();
                            plain.write(RANDOM_CHALLENGE);
                            plain.write(decrypted);
                            // The reply joins this channel's RANDOM_CHALLENGE and the device
                            // challenge, 16 + 16 bytes. That is two whole blocks, so NoPadding
                            // accepts it.
                            byte[] encryptedResp = aesDecrypt(plain.toByteArray(), DEFAULT_KEY);
                            out.write(encryptedResp);

                            EXECUTOR.execute(new ActionTask(channel, out.toByteArray(), channel.gatt, 1));

                        } else if (len == 21 && Arrays.equals(Arrays.copyOfRange(body, 0, 5), new byte[]{})) {
                            byte[] secondDecrypted = aesDecrypt(Arrays.copyOfRange(body, 5, len), DEFAULT_KEY);
                            HexUtil.toHex(0, secondDecrypted, secondDecrypted.length);

                            if (Arrays.equals(secondDecrypted, RANDOM_CHALLENGE)) {
                                // Session key: first 8 bytes of the device's challenge, then 8 bytes of the echoed one
                                byte[] combined = channel.challenge;
                                ByteArrayOutputStream keyStream = new ByteArrayOutputStream();
                                byte[] k1 = new byte[8];
                                System.arraycopy(combined, 0, k1, 0, 8);
                                keyStream.write(k1);
                                byte[] k2 = new byte[8];
                                System.arraycopy(secondDecrypted, 0, k2, 0, 8);
                                keyStream.write(k2);
                                // Once the key is set, later frames take the encrypted branch
                                // below.
                                channel.sessionKey = keyStream.toByteArray();
                                HexUtil.toHex(0, channel.sessionKey, channel.sessionKey.length);
                                ((BluetoothScanner) channel.listener).pauseScanning();
                            }

                        } else {
                            ((BluetoothScanner) channel.listener).refreshDevices();
                        }

                    } else {
                        int payloadLength = readLength(messageFrame);
                        byte[] encryptedPayload = new byte[payloadLength];
                        // The whole payload is decrypted with the session key, so its length must
                        // be a multiple of 16 or doFinal throws.
                        System.arraycopy(messageFrame, 3, encryptedPayload, 0, payloadLength);

                        if (payloadLength <= 6) {
                            HexUtil.toHex(0, encryptedPayload, payloadLength);
                            throw new IllegalArgumentException("Wrong message");
                        }

                        byte[] decryptedPayload = aesDecrypt(encryptedPayload, channel.sessionKey);
                        byte cmd = decryptedPayload[0];
                        int len = readLength(decryptedPayload);
                        if (len > decryptedPayload.length - 7) {
                            HexUtil.toHex(0, decryptedPayload, decryptedPayload.length);
                            throw new IllegalArgumentException("Wrong message");
                        }
                        // Byte 5 is read as a status, and a reply moves the sequence on only when
                        // it is 0.
                        byte status = decryptedPayload[5];
                        byte[] body = new byte[len];
                        if (decryptedPayload.length > 7) System.arraycopy(decryptedPayload, 7, body, 0, len);

                        HexUtil.toHex(0, decryptedPayload, decryptedPayload.length);

                        // Sequence: after 98 (sent by startHandshake) a reply with command -128
                        // sends 101; after 101 a reply with -127 sends 111; after 111 a reply with
                        // -128 carries the serial number.
                        if (channel.state == (byte)98 && cmd == (byte)-128 && status == 0) {
                            EXECUTOR.execute(new CommandWriter(channel, (byte)101, new byte[0], channel.sessionKey, channel.gatt));

                        } else if (channel.state == (byte)101 && cmd == (byte)-127 && status == 0) {
                            EXECUTOR.execute(new CommandWriter(channel, (byte)111, new byte[]{}, channel.sessionKey, channel.gatt));

                        } else if (channel.state == (byte)111 && cmd == (byte)-128 && status == 0) {
                            String serialNumber = null;
                            // A body of 7 or more bytes gives a serial from its first 7 bytes, and
                            // 4 to 6 bytes gives one from the first 4. Both are upper-cased hex
                            // text. Three bytes or fewer give no broadcast.
                            if (len > 6) {
                                byte[] serialBytes = new byte[7];
                                System.arraycopy(body, 0, serialBytes, 0, 7);
                                serialNumber = HexUtil.toHex(0, serialBytes, 7).toUpperCase();
                            } else if (len > 3) {
                                byte[] serialBytes = new byte[4];
                                System.arraycopy(body, 0, serialBytes, 0, 4);
                                serialNumber = HexUtil.toHex(0, serialBytes, 4).toUpperCase();
                            }
                            if (serialNumber != null) {
                                ((BluetoothScanner) channel.listener).broadcastNumber(serialNumber);
                            }

                        } else {
                            String key2 = ((BluetoothScanner) channel.listener).host.address;
                            // Any other reply waits one second on the calling thread, then starts
                            // the sequence again if the scanner is still running.
                            AppUtils.sleepQuietly(1000L);
                            if (((BluetoothScanner) channel.listener).running) {
                                ((BluetoothScanner) channel.listener).connection.startHandshake();
                            }
                        }
                    }
                    // A frame that throws skips this reset; its bytes are dropped only when the
                    // next piece arrives more than 200 ms later.
                    channel.buffer.reset();
                }
            }
        } catch (Exception e) {
            // Malformed frames and cipher errors end processing of the current frame without any
            // report.
            e.toString();
        }
    }

    /**
     * XORs every byte of both arrays together, so their order does not matter and two empty arrays
     * give 0. Example: {0x01, 0x02} and {0x04} give 0x07.
     */
    public static byte xorChecksum(byte[] a, byte[] b) {
        byte result = 0;
        for (byte byte1 : a) {
            result = (byte)(result ^ byte1);
        }

        for (byte byte2 : b) {
            result = (byte)(byte2 ^ result);
        }

        return result;
    }

    public static byte[] aesDecrypt(byte[] encryptedData, byte[] keyBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        byte[] iv = new byte[cipher.getBlockSize()];

        // Mode 2 is Cipher.DECRYPT_MODE. With NoPadding the input must be a whole number of
        // 16-byte blocks, or doFinal throws IllegalBlockSizeException.
        cipher.init(2, keySpec, new IvParameterSpec(iv));
        return cipher.doFinal(encryptedData);
    }

    /**
     * Big-endian, high byte first. Example: 300 gives {0x01, 0x2C}. Lengths above 65535 lose their
     * high bits.
     */
    public static byte[] lengthHeader(byte[] data) {
        byte[] header = new byte[2];
        header[1] = (byte)(data.length & 255);
        header[0] = (byte)(data.length >> 8 & 255);
        return header;
    }

    /**
     * Reads index 1 and 2 because index 0 holds the 0x05 marker or the command byte. Example: xx
     * 01 2C gives 1 * 256 + 44 = 300. Arrays shorter than 3 bytes throw.
     */
    public static int readLength(byte[] data) {
        return (data[1] & 255) * 256 + (data[2] & 255);
    }

    /**
     * Cuts the data into 20-byte pieces, with a shorter last piece. A 21-byte frame gives 20 + 1,
     * and empty input gives an empty list.
     */
    public static ArrayList splitChunks(byte[] data) {
        ArrayList chunks = new ArrayList();
        int length = data.length;
        int offset = 0;

        while(offset < length) {
            int chunkSize = Math.min(length - offset, 20);
            byte[] chunk = new byte[chunkSize];
            System.arraycopy(data, offset, chunk, 0, chunkSize);
            chunks.add(chunk);
            offset += chunkSize;
        }

        return chunks;
    }

    /**
     * Both the gatt and the session key must be present. Otherwise the scanner refreshes, which
     * drives a reconnect.
     */
    public final void startHandshake() {
        if (this.gatt != null && this.sessionKey != null) {
            EXECUTOR.execute(new CommandWriter(this, (byte)98, new byte[0], this.sessionKey, this.gatt));
        } else {
            ((BluetoothScanner)this.listener).refreshDevices();
        }
    }
}
