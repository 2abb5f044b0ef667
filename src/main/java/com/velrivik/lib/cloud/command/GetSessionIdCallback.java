/*
 * Reports a session request's result code for one server ip and port.
 */
package com.velrivik.lib.cloud.command;

public interface GetSessionIdCallback {
    void onGetSession(int result, String ip, int port);
}
