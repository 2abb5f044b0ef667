/*
 * Keeps one TcpClient per "ip_port" key in a concurrent map and passes MINA session events to
 * whichever callbacks are set at that moment. connect replaces any client under the key and dials
 * either the given address or the LAN address held by MinaSocketFactory. If the dial fails, it
 * takes the client out of the map again. Each client gets its own ClientHandler, which removes
 * only that client on close before it reports the disconnect, so an older client closing cannot
 * evict the one that replaced it.
 */
package com.velrivik.lib.mina.socket.impl;

import com.velrivik.lib.mina.socket.IMinaSocket;
import com.velrivik.lib.mina.socket.ReceiveDataCallback;
import com.velrivik.lib.mina.socket.TcpConnectCallback;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

class MinaSocket implements IMinaSocket {
    /**
     * This map is reached from callers through getTcpClients and from MINA I/O threads in
     * sessionClosed, so it has to be concurrent.
     */
    private final Map<String, TcpClient> clients = new ConcurrentHashMap<>();
    private final int connectTimeout;
    private final int readBufferSize;
    /**
     * Volatile because a later init can swap it; each connect reads it once when it chooses TLS.
     */
    private volatile SSLContext sslContext;
    private volatile ReceiveDataCallback payloadCallback;
    private volatile TcpConnectCallback connectCallback;

    MinaSocket(int connectTimeout, int readBufferSize, SSLContext sslContext) {
        this.connectTimeout = connectTimeout;
        this.readBufferSize = readBufferSize;
        this.sslContext = sslContext;
    }

    void setSslContext(SSLContext sslContext) {
        this.sslContext = sslContext;
    }

    private static String key(String ip, int port) {
        return ip + "_" + port;
    }

    /**
     * Synchronized so that two connects to one key cannot interleave. The old client is closed
     * first, and its sessionClosed removes only itself, never the new client.
     */
    @Override
    public synchronized int connect(String ip, int port, long timeout, boolean tls) {
        TcpClient old = clients.remove(key(ip, port));
        if (old != null) {
            old.close();
        }
        String host = ip;
        int dialPort = port;
        // Only the device port is redirected. For example, after setLanAddress(h, 9000), a connect
        // to any ip on 10086 dials h:9000, but the client is keyed and reported under that ip and
        // 10086.
        if (port == MinaSocketFactory.LAN_PORT && MinaSocketFactory.getLanHost() != null) {
            host = MinaSocketFactory.getLanHost();
            dialPort = MinaSocketFactory.getLanPort();
        }
        // A zero or negative timeout falls back to the default given to MinaSocketFactory.init.
        if (timeout <= 0) {
            timeout = connectTimeout;
        }
        TcpClient client = new TcpClient(ip, port);
        // The client is stored before dialling, so it can already be found by its key while the
        // session opens.
        clients.put(key(ip, port), client);
        if (client.connect(host, dialPort, timeout, tls ? sslContext : null, readBufferSize, new ClientHandler(client))) {
            return 0;
        }
        // The two-argument remove takes out only this client. 258 is the failure code documented
        // by IMinaSocket.
        clients.remove(key(ip, port), client);
        return 258;
    }

    @Override
    public void disconnect(String ip, int port) {
        // The map entry is left in place here; it is removed by sessionClosed, which the closed
        // session triggers.
        TcpClient client = clients.get(key(ip, port));
        if (client != null) {
            client.close();
        }
    }

    @Override
    public TcpClient getTcpClient(String ip, int port) {
        return clients.get(key(ip, port));
    }

    @Override
    public Map<String, TcpClient> getTcpClients() {
        // Returns the live map, not a copy, so changes made through it change this socket's state.
        return clients;
    }

    @Override
    public void setProcessPayload(ReceiveDataCallback callback) {
        payloadCallback = callback;
    }

    @Override
    public void setConnectCallback(TcpConnectCallback callback) {
        connectCallback = callback;
    }

    private class ClientHandler extends IoHandlerAdapter {
        private final TcpClient client;

        ClientHandler(TcpClient client) {
            this.client = client;
        }

        @Override
        public void sessionOpened(IoSession session) {
            // The volatile callback is read once into a local, so a concurrent setter cannot null
            // it between the check and the call.
            TcpConnectCallback callback = connectCallback;
            if (callback != null) {
                callback.onTcpConnect(client.getIp(), client.getPort());
            }
        }

        @Override
        public void messageReceived(IoSession session, Object message) {
            ReceiveDataCallback callback = payloadCallback;
            if (callback != null) {
                // The packet codec hands over byte arrays: each one is a whole packet or unframed
                // leftover bytes.
                callback.progressMessage((byte[]) message, client.getIp(), client.getPort());
            }
        }

        @Override
        public void sessionClosed(IoSession session) {
            // A client replaced by a newer connect to the same address stays out of the map.
            clients.remove(key(client.getIp(), client.getPort()), client);
            // Closing the client also disposes its connector, which is created anew on each
            // connect.
            client.close();
            TcpConnectCallback callback = connectCallback;
            if (callback != null) {
                callback.onTcpDisConnect(client.getIp(), client.getPort());
            }
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            // Any I/O error ends the session. sessionClosed then removes the client and reports
            // the disconnect.
            session.closeNow();
        }
    }
}
