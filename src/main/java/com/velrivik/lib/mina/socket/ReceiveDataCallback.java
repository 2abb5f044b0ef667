package com.velrivik.lib.mina.socket;

/**
 * Raw bytes received on a connection, one or more whole packets at a time.
 */
public interface ReceiveDataCallback {
    void progressMessage(byte[] msg, String ip, int port);
}
