/*
 * Runs a real loopback server and tests the socket layer end to end. MinaSocketFactory is given
 * timeouts and a LAN address, so a connection to the device address actually goes to the loopback
 * server. Callbacks and client lookups still use the device address and port. After a raw send
 * reaches the server, the server writes three packets, split and merged across writes, and the
 * receive callback must get each whole packet once and in order. Closing the server side brings a
 * disconnect callback and removes the client. The finally block clears the LAN address because the
 * factory keeps it as shared state.
 */
package com.velrivik.lib.mina.socket.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrivik.lib.mina.socket.IMinaSocket;
import com.velrivik.lib.mina.socket.ReceiveDataCallback;
import com.velrivik.lib.mina.socket.TcpConnectCallback;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinaSocketTest {

    /**
     * Builds a packet of the given size: the "hd" head, the total length high byte first in bytes
     * 2 and 3, and the fill value everywhere else. For 300 those bytes are 1 and 44.
     */
    private static byte[] packet(int length, int fill) {
        byte[] p = new byte[length];
        Arrays.fill(p, (byte) fill);
        p[0] = 'h';
        p[1] = 'd';
        p[2] = (byte) (length >> 8);
        p[3] = (byte) length;
        return p;
    }

    @Test
    public void streamIsCutIntoWholePacketsOfTheLanRoute() throws Exception {
        // Blocking queues pass results from the callback threads to the test thread, which waits
        // on each with a timeout.
        final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            MinaSocketFactory.init(5000, 10000, null);
            MinaSocketFactory.setLanAddress("127.0.0.1", server.getLocalPort());
            IMinaSocket socket = MinaSocketFactory.getMinaSocket();
            socket.setProcessPayload(new ReceiveDataCallback() {
                @Override
                public void progressMessage(byte[] msg, String ip, int port) {
                    received.add(msg);
                    events.add("data " + ip + "_" + port);
                }
            });
            socket.setConnectCallback(new TcpConnectCallback() {
                @Override
                public void onTcpConnect(String ip, int port) {
                    events.add("up " + ip + "_" + port);
                }

                @Override
                public void onTcpDisConnect(String ip, int port) {
                    events.add("down " + ip + "_" + port);
                }
            });

            // The device address stays the name of the connection; the LAN route is dialled.
            assertEquals(0, socket.connect("192.168.4.1", 10086, 3000, false));
            assertEquals("up 192.168.4.1_10086", events.poll(5, TimeUnit.SECONDS));
            TcpClient client = socket.getTcpClient("192.168.4.1", 10086);
            assertTrue(client.isConnect());

            // The connection waits in the backlog, which is why connect can return before accept
            // is called.
            try (Socket peer = server.accept()) {
                assertTrue(client.send(new byte[]{1, 2, 3}, 3000));
                byte[] got = new byte[3];
                assertEquals(3, peer.getInputStream().read(got));

                byte[] a = packet(300, 1);
                byte[] b = packet(43, 2);
                byte[] c = packet(60, 3);
                OutputStream out = peer.getOutputStream();
                // The first write holds only three bytes, part of the head and length. The pause
                // makes it likely to arrive as its own read, so the decoder has to wait for the
                // rest of the head.
                out.write(Arrays.copyOfRange(a, 0, 3));
                out.flush();
                Thread.sleep(100);
                out.write(Arrays.copyOfRange(a, 3, 300));
                // b and c go out in one write, so a single read can carry both packets, and the
                // decoder must split them at b's 43-byte length.
                byte[] bc = new byte[103];
                System.arraycopy(b, 0, bc, 0, 43);
                System.arraycopy(c, 0, bc, 43, 60);
                out.write(bc);
                out.flush();

                assertArrayEquals(a, received.poll(5, TimeUnit.SECONDS));
                assertArrayEquals(b, received.poll(5, TimeUnit.SECONDS));
                assertArrayEquals(c, received.poll(5, TimeUnit.SECONDS));
            }
            // The events queue still holds the three data events, so it is drained until the first
            // "down", which comes when the peer socket closes at the end of the try block.
            String last = null;
            for (String e; (e = events.poll(5, TimeUnit.SECONDS)) != null; ) {
                last = e;
                if (e.startsWith("down")) break;
            }
            assertEquals("down 192.168.4.1_10086", last);
            // After the disconnect, the lookup no longer returns a client for the device address.
            assertEquals(null, socket.getTcpClient("192.168.4.1", 10086));
        } finally {
            // Clears the LAN address kept in the factory so later connections are not sent to the
            // loopback port.
            MinaSocketFactory.setLanAddress(null, 0);
        }
    }
}
