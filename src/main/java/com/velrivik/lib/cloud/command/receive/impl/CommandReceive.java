/*
 * Holds one protocol message: the peer's ip and port, uid and session id, command code, result and
 * status, a CRC string, a serial, the parsed JSON and the raw bytes. Fields are normally set one
 * at a time through the interface's setters. setJsonObject also copies header values out of the
 * JSON into the matching fields, overwriting anything set earlier. A getter read after
 * setJsonObject returns the JSON's value when the key was present, and the earlier value
 * otherwise.
 */
package com.velrivik.lib.cloud.command.receive.impl;

import com.velrivik.lib.cloud.command.receive.ICommandReceive;

import org.json.JSONObject;

/**
 * A received packet, or a reply built from a sent command. Setting the JSON takes cmd, serial,
 * result, uid, status, SessionId and CRC from it where present.
 */
public class CommandReceive implements ICommandReceive {
    private String ip;
    private String uid;
    private int port;
    private int status;
    private String sessionId;
    private int cmd;
    private int result;
    private String crc;
    private String serial;
    private JSONObject jsonObject;
    private byte[] message;

    @Override
    public String getIp() {
        return ip;
    }

    @Override
    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public int getCmd() {
        return cmd;
    }

    @Override
    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    @Override
    public int getResult() {
        return result;
    }

    @Override
    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String getCrc() {
        return crc;
    }

    @Override
    public void setCrc(String crc) {
        this.crc = crc;
    }

    @Override
    public String getSerial() {
        return serial;
    }

    @Override
    public void setSerial(String serial) {
        this.serial = serial;
    }

    @Override
    public JSONObject getJsonObject() {
        return jsonObject;
    }

    @Override
    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        // A null JSON is stored, but it leaves all the other fields untouched.
        if (jsonObject == null) {
            return;
        }
        // Only keys that are present overwrite a field, so setter calls and JSON can be mixed.
        // optInt gives 0 when a value is not a number.
        if (jsonObject.has("cmd")) cmd = jsonObject.optInt("cmd");
        if (jsonObject.has("serial")) serial = jsonObject.optString("serial");
        if (jsonObject.has("result")) result = jsonObject.optInt("result");
        if (jsonObject.has("uid")) uid = jsonObject.optString("uid");
        if (jsonObject.has("status")) status = jsonObject.optInt("status");
        // Keys are case-sensitive: SessionId and CRC are matched with exactly this spelling,
        // unlike the lower-case keys above.
        if (jsonObject.has("SessionId")) sessionId = jsonObject.optString("SessionId");
        if (jsonObject.has("CRC")) crc = jsonObject.optString("CRC");
    }

    @Override
    public byte[] getMessage() {
        return message;
    }

    @Override
    public void setMessage(byte[] message) {
        // Stores the array itself, not a copy.
        this.message = message;
    }

    @Override
    public int getMessageLength() {
        // A null message counts as length 0.
        return message == null ? 0 : message.length;
    }
}
