/*
 * Holds one outgoing command: serial, cmd and type, JSON body, encoded message bytes, request
 * config, payload callback and send result. The setters chain by returning this. The ip and port
 * are read from the request config. The timestamp is set at construction and refreshed whenever
 * the message bytes are read, and the timeout sweep measures against it. Head is fixed as empty,
 * and setHead ignores its argument.
 */
package com.velrivik.lib.cloud.command.send.impl;

import com.velrivik.lib.cloud.command.receive.ReceiveCommandCallback;
import com.velrivik.lib.cloud.command.send.ICommand;
import com.velrivik.lib.cloud.command.send.IRequestConfig;

import org.json.JSONObject;

public class Command implements ICommand {
    /**
     * "-1" marks a serial that was never set, as the interface requires.
     */
    private String serial = "-1";

    private String crc;
    private byte[] message;
    private int cmd;
    private JSONObject jsonObject;
    private int cmdType;

    /**
     * Milliseconds since epoch; getMessage resets it, so it tracks the last fetch of the bytes
     * rather than creation alone.
     */
    private long createTime;

    private String tag;

    /**
     * Written by the send and timeout runnables: 0 means sent, and RunnableTimeOut writes 260 on
     * expiry.
     */
    private int sendResult;

    private IRequestConfig requestConfig;

    private ReceiveCommandCallback payloadCallback;
    public Command() {
        createTime = System.currentTimeMillis();
    }

    @Override
    public ICommand setPayloadCallback(ReceiveCommandCallback payloadCallback) {
        this.payloadCallback = payloadCallback;
        return this;
    }

    @Override
    public ReceiveCommandCallback getPayloadCallback() {
        return payloadCallback;
    }

    @Override
    public ICommand setRequestConfig(IRequestConfig requestConfig) {
        this.requestConfig = requestConfig;
        return this;
    }

    @Override
    public IRequestConfig getRequestConfig() {
        return requestConfig;
    }

    @Override
    public String getIp() {
        // Without a request config, the ip is "" and the port is -1.
        return requestConfig == null ? "" : requestConfig.getServerIp();
    }

    @Override
    public int getPort() {
        return requestConfig == null ? -1 : requestConfig.getServerPort();
    }

    @Override
    public String getSerial() {
        return serial;
    }

    @Override
    public ICommand setSerial(String serial) {
        this.serial = serial;
        return this;
    }

    @Override
    public String getCrc() {
        return crc;
    }

    @Override
    public ICommand setCrc(String crc) {
        this.crc = crc;
        return this;
    }

    @Override
    public byte[] getMessage() {
        // Both send runnables call getMessage just before client.send, so a timeout counts from
        // the last send; e.g. created at 0, sent at 3000 with timeout 10000, it expires after
        // 13000.
        createTime = System.currentTimeMillis();
        return message;
    }

    @Override
    public ICommand setMessage(byte[] message) {
        this.message = message;
        return this;
    }

    @Override
    public int getCmd() {
        return cmd;
    }

    @Override
    public ICommand setCmd(int cmd) {
        this.cmd = cmd;
        return this;
    }

    @Override
    public JSONObject getJsonObject() {
        return jsonObject;
    }

    @Override
    public ICommand setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        return this;
    }

    @Override
    public int getCmdType() {
        return cmdType;
    }

    @Override
    public ICommand setCmdType(int cmdType) {
        this.cmdType = cmdType;
        return this;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public int getMessageLength() {
        // A null message reports length 0.
        return message == null ? 0 : message.length;
    }

    @Override
    public ICommand setTag(String tag) {
        this.tag = tag;
        return this;

    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int getSendResult() {
        return sendResult;
    }

    @Override
    public void setSendResult(int code) {
        sendResult = code;
    }

    /**
     * 固定返回空字符串
     */
    @Override
    public String getHead() {
        return "";
    }

    @Override
    public ICommand setHead(String head) {
        return this;
    }
}
