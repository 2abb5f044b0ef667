/*
 * Drives the runnable that parses received bytes for one sender address and port. A key packet
 * built with the server side of JniEncrypt must notify KeyCache observers with the address and
 * port and store a server session. Later packets encrypted with that session are decoded one after
 * another and passed to the manager's onProgressMessage. The cases depend on running in this
 * order, because later ones use the session the key packet created. KeyCache is a shared
 * singleton, so the test removes its observer and the session before it ends.
 */
package com.velrivik.lib.cloud.command.receive.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrivik.lib.cloud.command.receive.ICommandReceive;
import com.velrivik.lib.cloud.command.send.ICommandManager;
import com.velrivik.lib.cloud.key.KeyCache;
import com.velrivik.tbencrypt.JniEncrypt;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunnableProgressMessageTest {
    /**
     * Filled by the proxy manager with "cmd/serial" strings, in the order the packets are
     * delivered.
     */
    private final List<String> delivered = new ArrayList<>();

    /** Records the cmd of each packet handed on; the receive object is reused, so it is read at once. */
    private final ICommandManager manager = (ICommandManager) Proxy.newProxyInstance(
            ICommandManager.class.getClassLoader(), new Class<?>[]{ICommandManager.class},
            (proxy, method, args) -> {
                // Only onProgressMessage calls are recorded; the proxy ignores every other method.
                if (method.getName().equals("onProgressMessage")) {
                    ICommandReceive r = (ICommandReceive) args[0];
                    delivered.add(r.getCmd() + "/" + r.getSerial());
                }
                return null;
            });

    private static byte[] bytes(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Concatenates the arrays in argument order, so several packets sit back to back in one buffer
     * as a single read could deliver them.
     */
    private static byte[] join(byte[]... parts) {
        int n = 0;
        for (byte[] p : parts) n += p.length;
        byte[] out = new byte[n];
        int at = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, out, at, p.length);
            at += p.length;
        }
        return out;
    }

    @Test
    public void keyThenBackToBackPacketsThenABadHead() {
        final List<Object> keys = new ArrayList<>();
        Observer observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                keys.add(arg);
            }
        };
        // The observer is registered only around the key packet and removed straight after, so it
        // records just that notification.
        KeyCache.instance().addObserver(observer);
        JniEncrypt server = new JniEncrypt();
        byte[] k = bytes("{\"cmd\":0,\"result\":0}");
        // The server's key packet sets the session key and is not handed on.
        new RunnableProgressMessage(server.createKeyProtocol(k, k.length, "phone"), "10.1.1.9", 7, manager).run();
        // The observer argument is the address and the port joined by an underscore.
        assertEquals("10.1.1.9_7", keys.get(0));
        assertTrue(KeyCache.instance().hasServerSessionId("10.1.1.9", 7));
        KeyCache.instance().deleteObserver(observer);

        byte[] a = bytes("{\"cmd\":52,\"serial\":\"p1\"}");
        byte[] b = bytes("{\"cmd\":59,\"serial\":\"p2\"}");
        byte[] pa = server.createProtocol(a, a.length, "phone", false);
        byte[] pb = server.createProtocol(b, b.length, "phone", false);
        // Two packets in one buffer come out as two deliveries in order, so the runnable must step
        // from the end of the first packet to the head of the second.
        new RunnableProgressMessage(join(pa, pb), "10.1.1.9", 7, manager).run();
        assertEquals("[52/p1, 59/p2]", delivered.toString());

        // A packet that does not start with "hd" ends the buffer.
        byte[] bad = pb.clone();
        bad[0] = 'x';
        delivered.clear();
        new RunnableProgressMessage(join(pa, bad, pb), "10.1.1.9", 7, manager).run();
        // Only the packet before the broken head is delivered; the valid copy of pb after it is
        // dropped as well.
        assertEquals("[52/p1]", delivered.toString());

        // Under another sender's key nothing is handed on.
        delivered.clear();
        // The session is looked up by address and port, so the same port under another address
        // finds no session.
        new RunnableProgressMessage(pa, "10.1.1.8", 7, manager).run();
        assertEquals(0, delivered.size());
        // Removes the session so other tests that share the KeyCache singleton start without it.
        KeyCache.instance().removeSessionId("10.1.1.9", 7);
    }
}
