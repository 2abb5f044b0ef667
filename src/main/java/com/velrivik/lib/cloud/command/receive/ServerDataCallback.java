package com.velrivik.lib.cloud.command.receive;

/**
 * Listener for server replies that match no waiting request.
 */
public interface ServerDataCallback {
    void onServerReceiveData(ICommandReceive commandReceive);
}
