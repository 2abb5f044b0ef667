/*
 * Receives open and close events for a connection, named by its ip and port.
 */
package com.velrivik.lib.mina.socket;

public interface TcpConnectCallback {
    void onTcpConnect(String ip, int port);

    void onTcpDisConnect(String ip, int port);
}
