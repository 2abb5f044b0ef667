package com.velrivik.lib.cloud.command.send;

/**
 * Receives a state code together with the command it belongs to.
 */
public interface CommandSendCallback {

    /**
     * callback when command service is send.
     *
     * @param code    state id.
     * @param command command instance.
     */
    void onCommandSend(int code, ICommand command);

    void onGetSession(int code, ICommand command);
}
