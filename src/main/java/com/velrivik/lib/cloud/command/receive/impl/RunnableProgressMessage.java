/*
 * Splits a received byte buffer into back-to-back packets, decrypts each one with the key for its
 * sender, and passes the decoded JSON to the command manager. The constructor wraps the raw bytes,
 * ip and port in a CommandReceive. run walks the buffer, checking each packet for a two-byte "hd"
 * head and a length field at offset 2. A packet that decrypts to JSON goes to onProgressMessage,
 * while a one-byte zero result goes to KeyCache instead. The first malformed packet ends
 * processing of the rest of the buffer.
 */
package com.velrivik.lib.cloud.command.receive.impl;

import android.util.Log;

import com.velrivik.lib.cloud.command.other.CmdUtil;
import com.velrivik.lib.cloud.command.receive.ICommandReceive;
import com.velrivik.lib.cloud.command.send.ICommandManager;
import com.velrivik.lib.cloud.key.KeyCache;
import com.velrivik.lib.cloud.utils.MyLogger;
import com.velrivik.lib.mina.socketutil.StringUtil;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class RunnableProgressMessage implements Runnable {
    /**
     * One receive object serves every packet in the buffer, and each decoded JSON replaces the
     * previous one before the callback runs.
     */
    private ICommandReceive received;
    private ICommandManager mDataCallback;

    public RunnableProgressMessage(byte[] resp, String ip, int port, ICommandManager mCallback) {
        this.received = new CommandReceive();
        this.received.setMessage(resp);
        this.received.setIp(ip);
        this.received.setPort(port);

        this.mDataCallback = mCallback;
    }

    @Override
    public void run() {

        Log.i("RunnableProgressMessage", "received.getMessageLength():"+received.getMessageLength());

        // 43 bytes is the minimum for the whole buffer and, below, for each packet and each
        // remaining tail.
        if (received.getMessageLength() < 43) {
            MyLogger.commLog().w("message is null or message's length less 4.");
            return;
        }

        int size = received.getMessageLength();
        int len = 0;
        while (len < size) {
            if (size - len < 43) {
                MyLogger.commLog().e("remaining data is too short.remain[" + (size - len) + "]");
                return;
            }

            //0-2
            String head = StringUtil.bytesToString(received.getMessage(), 2, len);

            if (!"hd".equals(head)) {
                MyLogger.commLog().e("head is wrong[" +head+ "],head:" + StringUtil.bytesToHexString(received.getMessage()));
                return;
            }

            //2-4
            int length = StringUtil.byte2Int(received.getMessage(), len + 2);
            // The length field covers the whole packet, head included; e.g. size 100, len 0,
            // length 60 takes bytes 0..59, and the next pass finds 40 bytes left, under 43, so it
            // logs and returns.
            if (length < 43 || length > size - len) {
                MyLogger.commLog().e("length is wrong.len[" +length+"]");
                return;
            }

            //advance to the next packet.
            len += length;

            // len has already moved past this packet, so len - length is where the packet starts.
            byte[] buffer = Arrays.copyOfRange(received.getMessage(), len - length, len);

            // The decryption key is looked up by the sender's ip and port joined as "ip_port".
            byte[] deEncrypt = CmdUtil.doDecrypt(buffer, received.getIp() + "_" + received.getPort());

            //administer json data.
            if (deEncrypt != null && deEncrypt.length > 1) {
                try {
                    JSONObject object = new JSONObject(new String(deEncrypt));
                    received.setJsonObject(object);
                    Log.i("RunnableProgressMessage","deEncrypt: " + object);
                    doCallback();

                } catch (JSONException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            } else if (deEncrypt != null && deEncrypt.length == 1) {
                // A lone zero byte only notifies KeyCache for this ip and port; no callback runs
                // for that packet.
                if (deEncrypt[0] == 0x00) { // 解密结果为单字节0，通知KeyCache变更
                    KeyCache.instance().notifChange(received.getIp(), received.getPort());
                }
            }
        }
    }

    private void doCallback() {
        if (mDataCallback != null) {
            mDataCallback.onProgressMessage(received);
        }
    }

    /**
     * Returns true when serverCrc is null or differs from currentCrc ignoring case; e.g. "ab12"
     * against "AB12" gives false.
     */
    private boolean checkCrc(String serverCrc, String currentCrc) {
        return serverCrc == null || !serverCrc.equalsIgnoreCase(currentCrc);
    }
}
