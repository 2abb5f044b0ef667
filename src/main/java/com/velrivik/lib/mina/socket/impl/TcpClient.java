/*
 * Wraps one MINA NioSocketConnector and its session. connect builds the filter chain (optional TLS
 * in client mode, then packet framing), dials, waits for the result and keeps the session only on
 * success. send and isConnect read the volatile session, and close clears it before closing, so
 * other threads see a closing client as disconnected.
 */
package com.velrivik.lib.mina.socket.impl;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;

import javax.net.ssl.SSLContext;

/**
 * One connection, named by the ip and port the caller asked for (the address dialled may differ,
 * see MinaSocketFactory.setLanAddress).
 */
public class TcpClient {
    private final String ip;
    private final int port;
    private NioSocketConnector connector;
    /**
     * Set by the connecting thread, cleared by close from I/O threads and read by senders.
     */
    private volatile IoSession session;

    TcpClient(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public boolean isConnect() {
        IoSession s = session;
        // A session whose close has already begun counts as not connected.
        return s != null && s.isConnected() && !s.isClosing();
    }

    /**
     * Waits up to timeout ms for the bytes to be written.
     */
    public boolean send(byte[] data, int timeout) {
        IoSession s = session;
        if (data == null || s == null || !s.isConnected()) {
            return false;
        }
        WriteFuture future = s.write(data);
        // Returns false both when the wait runs out and when the write failed.
        return future.awaitUninterruptibly(timeout) && future.isWritten();
    }

    boolean connect(String host, int dialPort, long timeout, SSLContext sslContext, int readBufferSize,
                    IoHandler handler) {
        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(timeout);
        connector.getSessionConfig().setReadBufferSize(readBufferSize);
        if (sslContext != null) {
            SslFilter sslFilter = new SslFilter(sslContext);
            sslFilter.setUseClientMode(true);
            // TLS is added first, so the packet codec sees decrypted bytes on the way in and its
            // output is encrypted on the way out.
            connector.getFilterChain().addLast("ssl", sslFilter);
        }
        connector.getFilterChain().addLast("packet", new ProtocolCodecFilter(new PacketCodecFactory()));
        connector.setHandler(handler);
        try {
            ConnectFuture future = connector.connect(new InetSocketAddress(host, dialPort));
            // The wait uses the same limit as the connector's own connect timeout.
            future.awaitUninterruptibly(timeout);
            if (future.isConnected()) {
                session = future.getSession();
                return true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // A failed dial, a timed-out dial and a thrown exception all end here and release the
        // connector.
        close();
        return false;
    }

    void close() {
        IoSession s = session;
        // The session is cleared before closing, so isConnect and send fail at once even while
        // closeNow is still running.
        session = null;
        if (s != null) {
            s.closeNow();
        }
        if (connector != null) {
            // dispose(false) returns without waiting for the connector's threads to stop.
            connector.dispose(false);
        }
    }
}
