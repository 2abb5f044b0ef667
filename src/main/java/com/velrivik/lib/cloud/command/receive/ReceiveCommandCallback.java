package com.velrivik.lib.cloud.command.receive;

/**
 * Per-command listener that gets the server's reply or a result built locally.
 */
public interface ReceiveCommandCallback {
    void onProgressMessage(ICommandReceive commandReceive);
}
