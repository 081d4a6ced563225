/*
 * Encrypts one command and writes it over Bluetooth LE, then records it as the channel's current
 * command. The plain frame is built first, then fitted into one 16-byte block prefilled with 0xFF
 * and encrypted with AES-CBC under the given key. The block is wrapped in an outer frame: 0x05,
 * the ciphertext length, the ciphertext, an XOR checksum and 0x0A. This is the layout that
 * SecureChannel.handleNotification checks on receipt. The outer frame is sent in 20-byte pieces,
 * and each piece gets up to five write attempts.
 */
package app.input;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import app.bluetooth.BluetoothScanner;
import app.format.AppUtils;

import app.printing.status.HexUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CommandWriter implements Runnable {
    public final SecureChannel channel;
    public final byte command;
    public final byte[] payload;
    /**
     * Must be a valid AES key length; SecureChannel passes its session key here, which it builds
     * from two 8-byte halves.
     */
    public final byte[] key;
    public final BluetoothGatt gatt;

    public CommandWriter(SecureChannel channel, byte command, byte[] payload, byte[] key, BluetoothGatt gatt) {
        this.channel = channel;
        this.command = command;
        this.payload = payload;
        this.key = key;
        this.gatt = gatt;
    }

    @Override
    public final void run() {
        final byte command = this.command;
        final byte[] clearData = this.payload;
        final byte[] key = this.key;
        final BluetoothGatt gatt = this.gatt;
        final SecureChannel channel = this.channel;
        try {
            // Plain frame: command, payload length, three zero bytes, checksum, payload
            ByteArrayOutputStream headerStream = new ByteArrayOutputStream();
            headerStream.write(command);
            headerStream.write(SecureChannel.lengthHeader(clearData));
            headerStream.write(new byte[]{0, 0, 0});

            // The checksum covers the seven header bytes and the payload, so the receiver can XOR
            // the whole frame to check it.
            byte xorClear = SecureChannel.xorChecksum(headerStream.toByteArray(), clearData);
            headerStream.write(xorClear);
            headerStream.write(clearData);

            ByteArrayOutputStream finalStream = new ByteArrayOutputStream();
            finalStream.write(5);

            HexUtil.toHex(0, new byte[]{command}, 1);
            byte[] headerBytes = headerStream.toByteArray();
            HexUtil.toHex(0, headerBytes, headerBytes.length);

            // The plain frame is padded with 0xFF up to one AES block
            byte[] padded = new byte[16];
            Arrays.fill(padded, (byte) -1);
            byte[] headerStreamBytes = headerStream.toByteArray();
            // The header takes 7 bytes, so a payload fits only when it is 9 bytes or fewer; a
            // longer one makes arraycopy throw, and the catch at the end ends the write.
            System.arraycopy(headerStreamBytes, 0, padded, 0, headerStreamBytes.length);

            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            byte[] iv = new byte[cipher.getBlockSize()];
            // Mode 1 is Cipher.ENCRYPT_MODE; the IV is built exactly as in
            // SecureChannel.aesDecrypt, so both directions use the same cipher setup.
            cipher.init(1, keySpec, new IvParameterSpec(iv));

            byte[] encrypted = cipher.doFinal(padded);
            byte[] lenHeader = SecureChannel.lengthHeader(encrypted);
            finalStream.write(lenHeader);
            finalStream.write(encrypted);
            // Worked size: 1 marker + 2 length bytes (00 10) + 16 ciphertext bytes + 1 checksum +
            // 1 terminator gives 21 bytes, which the receiver accepts because readLength gives 16
            // and 16 + 5 = 21.
            byte xorEnc = SecureChannel.xorChecksum(lenHeader, encrypted);
            finalStream.write(xorEnc);
            finalStream.write(10);

            HexUtil.toHex(0, new byte[]{command}, 1);
            byte[] finalBytes = finalStream.toByteArray();
            HexUtil.toHex(0, finalBytes, finalBytes.length);

            BluetoothGattCharacteristic characteristic = gatt.getService(SecureChannel.SERVICE_UUID).getCharacteristic(SecureChannel.CHARACTERISTIC_UUID);
            // With the 21-byte frame above, this yields one 20-byte piece and one 1-byte piece.
            ArrayList chunks = SecureChannel.splitChunks(finalStream.toByteArray());

            for (Object obj : chunks) {
                byte[] chunk = (byte[]) obj;
                boolean success = false;
                int retry = 0;
                while (retry < 5 && !success) {
                    // From API 33 the write call returns a status code, where 0 means success;
                    // older levels use the characteristic's stored value and a boolean result.
                    // Write type 2 is the default acknowledged write.
                    if (Build.VERSION.SDK_INT >= 33) {
                        success = gatt.writeCharacteristic(characteristic, chunk, 2) == 0;
                        HexUtil.toHex(0, chunk, chunk.length);
                    } else {
                        characteristic.setWriteType(2);
                        characteristic.setValue(chunk);
                        success = gatt.writeCharacteristic(characteristic);
                        HexUtil.toHex(0, chunk, chunk.length);
                    }

                    // The state is set on every attempt, even a failed one, so the notification
                    // handler matches the next reply to this command.
                    channel.state = command;
                    retry++;
                    if (!success) {
                        AppUtils.sleepQuietly(200L);
                    }
                }

                // After five failed attempts the scanner is asked to refresh its devices, but the
                // loop still goes on to the next piece.
                if (!success) {
                    SecureChannel ch = this.channel;
                    ((BluetoothScanner) ch.listener).refreshDevices();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing service or characteristic, ends the write with no
            // retry and no refresh.
            e.toString();
        }
    }
}
