/*
 * Stand-in for com.velrivik.tbencrypt.JniEncrypt, the tbencrypt module's wrapper of a native
 * library (packet encryption and session-key exchange) that cannot be had. It frames packets
 * plainly and keeps one session key per "ip_port"; nothing is encrypted. The cloud and scrubber
 * stand-ins (stubs/standin/cloud) frame with their own instance of this class.
 *
 * Packet: "hd" | total length, 2 bytes, high first | type 'P' (key request), 'K' (key set) or
 * 'D' (data) | session key, 32 ASCII hex chars (zeros in 'P') | CRC32 of the body, 4 bytes |
 * 2 bytes 0 | body (JSON, UTF-8). 43 header bytes in all.
 */
package com.velrivik.tbencrypt;

import android.content.Context;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

public class JniEncrypt {
    public static final int HEAD_LENGTH = 43;
    public static final byte TYPE_KEY_REQUEST = 'P';
    public static final byte TYPE_KEY_SET = 'K';
    public static final byte TYPE_DATA = 'D';
    private static final int KEY_LENGTH = 32;
    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static JniEncrypt instance;

    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private boolean log;

    public static synchronized JniEncrypt getInstance() {
        if (instance == null) {
            instance = new JniEncrypt();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void log(boolean log) {
        this.log = log;
    }

    public void release() {
        keys.clear();
    }

    public boolean isKey(String ipPort) {
        return keys.containsKey(ipPort);
    }

    public void removeKey(String ipPort) {
        keys.remove(ipPort);
    }

    public void removeAllKey() {
        keys.clear();
    }

    /**
     * A key request when pk, else a data packet under the key of ipPort; null without that key
     * or when the packet would not fit the 2-byte length.
     */
    public byte[] createProtocol(byte[] json, int len, String ipPort, boolean pk) {
        if (pk) {
            return frame(TYPE_KEY_REQUEST, null, json, len);
        }
        String key = keys.get(ipPort);
        return key == null ? null : frame(TYPE_DATA, key, json, len);
    }

    /**
     * The answering side of a key request: a new key for ipPort, sent in a key-set packet.
     */
    public byte[] createKeyProtocol(byte[] json, int len, String ipPort) {
        byte[] k = new byte[KEY_LENGTH / 2];
        random.nextBytes(k);
        StringBuilder sb = new StringBuilder();
        for (byte b : k) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        keys.put(ipPort, sb.toString());
        return frame(TYPE_KEY_SET, sb.toString(), json, len);
    }

    /**
     * The body of a key request or of a data packet under the key of ipPort; a single 0x00 when
     * a key-set packet has just stored its key for ipPort; null for a packet that is cut, damaged
     * or under another key.
     */
    public byte[] analyseProtocol(byte[] packet, int len, String ipPort) {
        if (packet == null || len < HEAD_LENGTH || len > packet.length
                || packet[0] != 'h' || packet[1] != 'd'
                || (((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF)) != len) {
            print("bad packet from " + ipPort);
            return null;
        }
        byte[] body = Arrays.copyOfRange(packet, HEAD_LENGTH, len);
        CRC32 crc = new CRC32();
        crc.update(body);
        long sent = ((packet[37] & 0xFFL) << 24) | ((packet[38] & 0xFFL) << 16) | ((packet[39] & 0xFFL) << 8)
                | (packet[40] & 0xFFL);
        if (sent != crc.getValue()) {
            print("crc mismatch from " + ipPort);
            return null;
        }
        String key = new String(packet, 5, KEY_LENGTH, ASCII);
        switch (packet[4]) {
            case TYPE_KEY_REQUEST:
                return body;
            case TYPE_KEY_SET:
                keys.put(ipPort, key);
                return new byte[]{0x00};
            case TYPE_DATA:
                if (key.equals(keys.get(ipPort))) {
                    return body;
                }
                print("no key for " + ipPort);
                return null;
            default:
                return null;
        }
    }

    private byte[] frame(byte type, String key, byte[] json, int len) {
        int total = HEAD_LENGTH + len;
        if (json == null || len > json.length || total > 0xFFFF) {
            return null;
        }
        byte[] packet = new byte[total];
        packet[0] = 'h';
        packet[1] = 'd';
        packet[2] = (byte) (total >> 8);
        packet[3] = (byte) total;
        packet[4] = type;
        byte[] k = key == null ? new byte[KEY_LENGTH] : key.getBytes(ASCII);
        if (key == null) {
            Arrays.fill(k, (byte) '0');
        }
        System.arraycopy(k, 0, packet, 5, KEY_LENGTH);
        CRC32 crc = new CRC32();
        crc.update(json, 0, len);
        long value = crc.getValue();
        packet[37] = (byte) (value >> 24);
        packet[38] = (byte) (value >> 16);
        packet[39] = (byte) (value >> 8);
        packet[40] = (byte) value;
        System.arraycopy(json, 0, packet, HEAD_LENGTH, len);
        return packet;
    }

    private void print(String msg) {
        if (log) {
            Log.w("JniEncrypt", msg);
        }
    }
}
