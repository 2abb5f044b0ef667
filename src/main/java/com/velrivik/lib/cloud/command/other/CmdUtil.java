/*
 * Builds and packs the JSON commands sent to the cloud. The factory methods create heartbeat
 * commands (cmd 3, type 0, remote-only request config) and a device-information object. doEncrypt
 * stamps cmd, serial and protocol version into a command's JSON and turns it into wire bytes
 * through the native JniEncrypt library. doDecrypt hands received bytes back to that library with
 * the server IP.
 */
package com.velrivik.lib.cloud.command.other;

import android.content.Context;
import android.util.Log;

import com.velrivik.lib.cloud.command.send.ICommand;
import com.velrivik.lib.cloud.command.send.impl.Command;
import com.velrivik.lib.cloud.command.send.impl.RequestConfig;
import com.velrivik.lib.cloud.utils.AppTool;
import com.velrivik.tbencrypt.JniEncrypt;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdUtil {
    public static final String CMD = "cmd";
    private static final String HEAD = "hd";
    public static final String UID = "uid";
    public static final String STATUS = "status";
    public static final String LASTUPDATETIME = "lastUpdateTime";
    public static final String SERIAL = "serial";
    public static final String SESSIONID = "SessionId";
    public static final String CRC = "CRC";
    public static final String VER = "ver";
    public static final int HEAD_LENGTH = 43;

    /**
     * Returns null only if building the JSON fails, so callers must check the result.
     */
    public static ICommand heartbeatGatewayCmd(String uid, String userName) {
        try {
            JSONObject object = new JSONObject();
            object.put("uid", uid);
            object.put("userName", userName);

            ICommand command = new Command();
            command.setCmd(3);
            command.setJsonObject(object);
            command.setCmdType(0);
            command.setRequestConfig(RequestConfig.getOnlyRemoteConfig());
            return command;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Never returns null; if a JSON put fails, the command comes back with whatever fields were
     * set before the failure.
     */
    public static ICommand heartbeatServerCmd(String uid) {
        ICommand command = new Command();
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("uid", uid);
            command.setCmd(3);
            command.setJsonObject(object);
            command.setCmdType(0);
            command.setRequestConfig(RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * Collects the app version code, OS version and "maker model" string into one object, with
     * language fixed to chinese; returns null on JSON failure.
     */
    public static JSONObject rkCmd(Context context, String source, String companyId) {
        String version = "" + AppTool.getAppVersionCode(context);
        String sysVersion = AppTool.getPhoneSystemVersion();
        String hdVersion = AppTool.getPhoneCompany() + " " + AppTool.getPhoneModel();
        try {
            JSONObject object = new JSONObject();
            object.put("source", source);
            object.put("softwareVersion", version);
            object.put("sysVersion", sysVersion);
            object.put("hardwareVersion", hdVersion);
            object.put("language", "chinese");
            object.put("companyId", companyId);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("test", e);
        }
        return null;
    }

    /**
     * Returns 262 for a missing command or JSON, 1 if JSON or UTF-8 encoding fails, and 0 once the
     * packed bytes are stored with setMessage. The command's own JSONObject is changed in place,
     * so it holds cmd, serial and ver afterwards.
     */
    public static int doEncrypt(ICommand command) {
        if (command == null || command.getJsonObject() == null) {
            return 262;
        }
        try {
            JSONObject object = command.getJsonObject();
            object.put(CMD, command.getCmd());
            object.put(SERIAL, command.getSerial());
            object.put("ver", "3.1.0");

            Log.i("CmdUtil", "doEncrypt: " + object);

            // Commands 0 and 11 are packed with pk set; a heartbeat (cmd 3) is packed with it
            // clear.
            boolean pk = isPkByCmd(command.getCmd());
            byte[] buff = object.toString().getBytes("UTF-8");
            // The native key is the command's ip and port joined by an underscore, e.g. port 8080
            // gives "<ip>_8080".
            byte[] result = JniEncrypt.getInstance().createProtocol(buff, buff.length, command.getIp() + "_" +
                    command.getPort(), pk);

            command.setMessage(result);
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 1;
    }

    public static byte[] doDecrypt(byte[] buff, String serverIp) {
        // Decoding is keyed by the server IP alone, not by the ip_port string used when packing.
        byte[] result = JniEncrypt.getInstance().analyseProtocol(buff, buff.length, serverIp);
        return result;
    }

    public static boolean isPkByCmd(int cmd) {
        return cmd == 0 || 11 == cmd;
    }
}
