package com.velrivik.lib.mina.socket;

import com.velrivik.lib.mina.socket.impl.TcpClient;

import java.util.Map;

/**
 * TCP connections keyed by "ip_port". Received packets go to the payload callback, connection
 * changes to the connect callback.
 */
public interface IMinaSocket {
    /**
     * @return 0 when connected, 258 when the connection could not be made
     */
    int connect(String ip, int port, long timeout, boolean tls);

    void disconnect(String ip, int port);

    /**
     * @return the client for ip and port, or null if none was connected
     */
    TcpClient getTcpClient(String ip, int port);

    Map<String, TcpClient> getTcpClients();

    void setProcessPayload(ReceiveDataCallback callback);

    void setConnectCallback(TcpConnectCallback callback);
}
