package com.velrivik.lib.mina.socket.impl;

import com.velrivik.lib.mina.socket.IMinaSocket;

import javax.net.ssl.SSLContext;

/**
 * Holds the one socket of the process; getMinaSocket is null until init.
 */
public class MinaSocketFactory {
    /**
     * Port devices listen on in the LAN.
     */
    static final int LAN_PORT = 10086;

    private static MinaSocket minaSocket;
    private static volatile String lanHost;
    private static volatile int lanPort;

    /**
     * @param connectTimeout ms, for a connect that passes no timeout of its own
     * @param readBufferSize bytes read at a time
     * @param sslContext     context of TLS connections, or null
     */
    public static synchronized void init(int connectTimeout, int readBufferSize, SSLContext sslContext) {
        if (minaSocket == null) {
            minaSocket = new MinaSocket(connectTimeout, readBufferSize, sslContext);
        } else {
            minaSocket.setSslContext(sslContext);
        }
    }

    public static IMinaSocket getMinaSocket() {
        return minaSocket;
    }

    /**
     * Dials host:port for every device connection (port 10086) whatever ip it names; the
     * connection keeps the device's ip and port. null dials the device's own address again.
     */
    public static void setLanAddress(String host, int port) {
        lanHost = host;
        lanPort = port;
    }

    static String getLanHost() {
        return lanHost;
    }

    static int getLanPort() {
        return lanPort;
    }
}
