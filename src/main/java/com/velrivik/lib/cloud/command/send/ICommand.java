package com.velrivik.lib.cloud.command.send;

import com.velrivik.lib.cloud.command.receive.ReceiveCommandCallback;

import org.json.JSONObject;

public interface ICommand {
    /**
     * get command's crc.
     *
     * @return string.
     */
    String getCrc();

    /**
     * set command's crc.
     *
     * @param crc string.
     * @return ICommand.
     */
    ICommand setCrc(String crc);

    /**
     * get command's head.
     *
     * @return string.
     */
    String getHead();

    /**
     * set command's head.
     *
     * @param head string.
     * @return ICommand.
     */
    ICommand setHead(String head);

    /**
     * get command's message.
     *
     * @return message.
     */
    byte[] getMessage();

    /**
     * set command's message.
     *
     * @param message message bytes.
     * @return ICommand.
     */
    ICommand setMessage(byte[] message);

    /**
     * @return 返回CMD
     */
    int getCmd();

    /**
     * @return 返回CMD对应的jsonObject
     */
    JSONObject getJsonObject();

    /**
     * @param cmd 设置CMD
     * @return this
     */
    ICommand setCmd(int cmd);

    /**
     * @param jsonObject 设置jsonObject
     */
    ICommand setJsonObject(JSONObject jsonObject);

    int getCmdType();

    ICommand setCmdType(int cmdType);

    /**
     * @return get create time.
     */
    long getCreateTime();

    /**
     * @return message's length.
     */
    int getMessageLength();

    /**
     * @param serial Command的流水号
     * @return this
     */
    ICommand setSerial(String serial);

    /**
     * if not set, the value should be '-1'
     * @return Command的流水号
     */
    String getSerial();

    /**
     * 设置消息类型
     *
     * @param tag 消息类型
     * @return this
     */
    ICommand setTag(String tag);

    /**
     * 获取消息类型
     *
     * @return 消息类型
     */
    String getTag();

    /**
     * @param payloadCallback 消息根回调
     */
    ICommand setPayloadCallback(ReceiveCommandCallback payloadCallback);

    /**
     * @return 消息根回调
     */
    ReceiveCommandCallback getPayloadCallback();

    /**
     * Supplies the server address, attempt count, interval and timeout used by the send runnables.
     */
    ICommand setRequestConfig(IRequestConfig requestConfig);
    IRequestConfig getRequestConfig();
    /**
     * Codes set by the runnables: 0 sent, 1 no socket, 258 no client, 259 send failed, 260 expired
     * while waiting, 261 no server session id.
     */
    int getSendResult();
    void setSendResult(int code);
    /**
     * In Command both come from the request config, giving "" and -1 when none is set.
     */
    String getIp();
    int getPort();
}
