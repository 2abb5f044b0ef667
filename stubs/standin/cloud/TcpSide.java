// Stand-in for the device cloud's server (not the app's code): what its two TCP sides share, the
// cloud's command channel (CloudTcp) and a scrubber's LAN port (ScrubberTcp). Packets are cut by
// the app's own PacketCodecFactory and framed by an own instance of the JniEncrypt stand-in; a key
// request (cmd 0) is answered with a new session key, every other command goes to handle().
// Answers leave LATENCY_MS after the request, as over a real network: the SDK files a sent command
// as awaiting its answer only after its send has returned, so an instant answer could beat it.
package standin.cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrivik.lib.mina.socket.impl.PacketCodecFactory;
import com.velrivik.tbencrypt.JniEncrypt;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

abstract class TcpSide extends IoHandlerAdapter {
    private static final String KEY = "ipPort";
    static final int LATENCY_MS = 100;

    final CloudStandIn server;
    private final JniEncrypt codec = new JniEncrypt();
    private final AtomicLong serials = new AtomicLong();
    private final ScheduledExecutorService answers = Executors.newSingleThreadScheduledExecutor();
    private NioSocketAcceptor acceptor;

    TcpSide(CloudStandIn server) {
        this.server = server;
    }

    /** Listens on 127.0.0.1:port (0 = a free port); returns the port bound. */
    int bind(int port) {
        acceptor = new NioSocketAcceptor();
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("packet", new ProtocolCodecFilter(new PacketCodecFactory()));
        acceptor.setHandler(this);
        try {
            acceptor.bind(new InetSocketAddress(CloudStandIn.HOST, port));
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on " + port, e);
        }
        return ((InetSocketAddress) acceptor.getLocalAddress()).getPort();
    }

    void stop() {
        answers.shutdownNow();
        acceptor.dispose(true);
    }

    /**
     * Drops the connections and stops listening, as to phones on a network with no way here (the
     * cloud seen from a scrubber's access point).
     */
    public void unreachable() {
        acceptor.dispose(true);
    }

    /** The connections open now. */
    List<IoSession> sessions() {
        return new ArrayList<>(acceptor.getManagedSessions().values());
    }

    /** What the side answers to a command, or null for no answer. */
    abstract JsonObject handle(IoSession session, int cmd, JsonObject json);

    @Override
    public void sessionCreated(IoSession session) {
        InetSocketAddress a = (InetSocketAddress) session.getRemoteAddress();
        session.setAttribute(KEY, a.getAddress().getHostAddress() + "_" + a.getPort());
    }

    @Override
    public void sessionClosed(IoSession session) {
        codec.removeKey((String) session.getAttribute(KEY));
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {
        session.closeNow();
    }

    @Override
    public void messageReceived(IoSession session, Object message) {
        byte[] packet = (byte[]) message;
        byte[] body = codec.analyseProtocol(packet, packet.length, (String) session.getAttribute(KEY));
        if (body == null || body.length < 2) {
            return;
        }
        JsonObject json;
        try {
            json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        int cmd = json.has("cmd") ? json.get("cmd").getAsInt() : -1;
        if (cmd == 0) {
            byte[] b = reply(json, 0).toString().getBytes(StandardCharsets.UTF_8);
            session.write(codec.createKeyProtocol(b, b.length, (String) session.getAttribute(KEY)));
            return;
        }
        JsonObject answer = handle(session, cmd, json);
        if (answer != null) {
            answer(session, answer);
        }
    }

    /** Sends the answer to a request LATENCY_MS from now. */
    void answer(final IoSession session, final JsonObject json) {
        answers.schedule(() -> send(session, json), LATENCY_MS, TimeUnit.MILLISECONDS);
    }

    /** The answer to a request: its cmd and serial, and the result. */
    static JsonObject reply(JsonObject request, int result) {
        JsonObject r = new JsonObject();
        r.add("cmd", request.get("cmd"));
        if (request.has("serial")) r.add("serial", request.get("serial"));
        r.addProperty("result", result);
        return r;
    }

    /** A packet the side starts itself, with a serial of its own. */
    JsonObject push(int cmd) {
        JsonObject r = new JsonObject();
        r.addProperty("cmd", cmd);
        r.addProperty("serial", "p" + serials.incrementAndGet());
        r.addProperty("result", 0);
        return r;
    }

    /** false when the connection has no session key yet. */
    boolean send(IoSession session, JsonObject json) {
        byte[] b = json.toString().getBytes(StandardCharsets.UTF_8);
        byte[] packet = codec.createProtocol(b, b.length, (String) session.getAttribute(KEY), false);
        if (packet == null || !session.isConnected()) {
            return false;
        }
        session.write(packet);
        return true;
    }
}
