package com.velrivik.lib.cloud.command.receive;

import org.json.JSONObject;

/**
 * A reply from a server, or one built locally from a sent command: ip, port and serial for
 * routing, the cmd and result code, the decoded JSON body and raw message bytes, plus uid, status,
 * session id and CRC.
 */
public interface ICommandReceive {
    String getIp();

    String getUid();

    int getPort();

    int getStatus();

    String getSessionId();

    int getCmd();

    void setCmd(int cmd);

    int getResult();

    void setResult(int result);

    String getCrc();

    void setCrc(String crc);

    String getSerial();

    void setSerial(String serial);

    JSONObject getJsonObject();

    void setJsonObject(JSONObject jsonObject);

    void setIp(String ip);

    void setPort(int port);

    void setUid(String uid);

    void setStatus(int status);

    void setSessionId(String sessionId);

    void setMessage(byte[] message);

    byte[] getMessage();

    int getMessageLength();

}
