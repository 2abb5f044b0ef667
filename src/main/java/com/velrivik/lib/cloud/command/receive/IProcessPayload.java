package com.velrivik.lib.cloud.command.receive;

import com.velrivik.lib.mina.socket.ReceiveDataCallback;

/**
 * Receives raw socket data and processes parsed payloads, reporting them to a
 * ReceiveCommandCallback that can be set.
 */
public interface IProcessPayload extends ReceiveDataCallback {

    void progressMessage(ICommandReceive payload);

    void setPayloadCallback(ReceiveCommandCallback payloadCallback);
}
