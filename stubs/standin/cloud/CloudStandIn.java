// Stand-in for the device cloud's server (its HTTP API of HttpUrl/BraretoUrl and its TCP command
// channel) and for a scrubber on the LAN. In-memory, seeded from stubs/standin/cloud/seed.json
// (or the file named by system property standin.seed); every answer is computed from the store
// and from what the app sends. Not the app's code.
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudStandIn {
    public static final String HOST = "127.0.0.1";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<Runnable> stopHooks = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;
    private int tcpPort;
    private int scrubberPort;

    private CloudStandIn(Store store, int tcpPort, int scrubberPort) {
        this.store = store;
        this.tcpPort = tcpPort;
        this.scrubberPort = scrubberPort;
    }

    /** Ports 0 = a free loopback port. */
    public static CloudStandIn start(int httpPort, int tcpPort, int scrubberPort) {
        try {
            CloudStandIn s = new CloudStandIn(new Store(loadSeed()), tcpPort, scrubberPort);
            s.http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
            s.executor = Executors.newCachedThreadPool();
            s.http.setExecutor(s.executor);
            s.http.createContext("/", s::serve);
            // Each API area adds its routes (and the TCP areas their servers) here.
            UserApi.register(s);
            DeviceApi.register(s);
            FleetApi.register(s);
            CloudTcp.register(s);
            ScrubberTcp.register(s);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cloud stand-in failed to start", e);
        }
    }

    public static void main(String[] args) throws Exception {
        int h = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int t = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        int c = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        CloudStandIn s = start(h, t, c);
        System.out.println("cloud.standin=" + s.setting());
        Thread.currentThread().join();
    }

    /** The value of system property cloud.standin that points the app here. */
    public String setting() {
        return HOST + ":" + httpPort() + ":" + tcpPort() + ":" + scrubberPort();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** The requested port until the TCP area binds, then the bound one. */
    public int tcpPort() {
        return tcpPort;
    }

    public int scrubberPort() {
        return scrubberPort;
    }

    /** For the TCP areas: the port they bound. */
    public void setTcpPort(int port) {
        tcpPort = port;
    }

    public void setScrubberPort(int port) {
        scrubberPort = port;
    }

    /** Runs on stop(), e.g. to close a TCP server. */
    public void onStop(Runnable r) {
        stopHooks.add(r);
    }

    public Store store() {
        return store;
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    public void stop() {
        for (Runnable r : stopHooks) {
            r.run();
        }
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- accounts and tokens, shared by the areas ----

    /** Lower-case hex MD5 of the UTF-8 text, as the app hashes passwords. */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Issues a token and a refresh token for the account; returns the tokens row. */
    public JsonObject issueTokens(String userId) {
        synchronized (store) {
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            row.addProperty("refreshToken", UUID.randomUUID().toString().replace("-", ""));
            row.addProperty("expiresAt", System.currentTimeMillis() + tokenMillis());
            store.table("tokens").add(row);
            return row;
        }
    }

    /** A fresh access token for the tokens row of this refresh token, or null when it is unknown. */
    public JsonObject refresh(String refreshToken) {
        synchronized (store) {
            JsonObject row = store.find("tokens", "refreshToken", refreshToken);
            if (row == null || row.has("deleted")) return null;
            row.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            row.addProperty("expiresAt", System.currentTimeMillis() + tokenMillis());
            return row;
        }
    }

    /** The account row of a live access token, or null. */
    public JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        synchronized (store) {
            JsonObject row = store.find("tokens", "token", token);
            if (row == null || row.has("deleted") || row.get("expiresAt").getAsLong() < System.currentTimeMillis()) {
                return null;
            }
            return store.find("accounts", "userId", Store.str(row, "userId"));
        }
    }

    private long tokenMillis() {
        JsonElement s = store.root().get("settings");
        if (s != null && s.getAsJsonObject().has("tokenSeconds")) {
            return s.getAsJsonObject().get("tokenSeconds").getAsLong() * 1000L;
        }
        return 7200_000L;
    }

    // ---- seed ----

    private static JsonObject loadSeed() throws IOException {
        String name = System.getProperty("standin.seed");
        File f = name != null ? new File(name) : findDefaultSeed();
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Seeded passwords are plain text in the file; the cloud keeps their MD5, as the app sends it.
        JsonElement accounts = root.get("accounts");
        if (accounts != null) {
            for (JsonElement e : accounts.getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                if (a.has("password")) {
                    a.addProperty("password", md5(a.get("password").getAsString()));
                }
            }
        }
        return root;
    }

    private static File findDefaultSeed() throws IOException {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/standin/cloud/seed.json");
            if (f.isFile()) return f;
            dir = dir.getParentFile();
        }
        throw new IOException("stubs/standin/cloud/seed.json not found; set -Dstandin.seed");
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        while (path.contains("//")) {
            path = path.replace("//", "/");
        }
        if (path.equals("/config.json")) {
            // The app's upgrade file, as seeded.
            reply(ex, 200, GSON.toJson(store.root().get("upgradeFile")));
            return;
        }
        if (path.startsWith("/files/")) {
            serveFile(ex, path.substring(7));
            return;
        }
        Route route = routes.get(path);
        if (route == null) {
            reply(ex, 404, "{\"status\":404,\"message\":\"no such path " + path + "\"}");
            return;
        }
        JsonObject reply = new JsonObject();
        try {
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            Request req = new Request(this, path, readBody(ex), headers);
            Object data;
            synchronized (store) {
                data = route.handle(req);
            }
            reply.addProperty("status", 0);
            reply.addProperty("message", "success");
            reply.add("data", GSON.toJsonTree(data));
        } catch (StandInError e) {
            reply.addProperty("status", e.status());
            reply.addProperty("message", e.getMessage());
            if (e.data() != null) {
                reply.add("data", GSON.toJsonTree(e.data()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "{\"status\":500,\"message\":\"" + e + "\"}");
            return;
        }
        reply.addProperty("timestamp", System.currentTimeMillis());
        reply(ex, 200, GSON.toJson(reply));
    }

    /** An uploaded image (base64 in table images, keyed by md5) as /files/<md5>.png. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        String md5 = name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
        JsonObject img;
        synchronized (store) {
            img = store.find("images", "md5", md5);
        }
        if (img == null) {
            reply(ex, 404, "{}");
            return;
        }
        byte[] out = Base64.getMimeDecoder().decode(Store.str(img, "data"));
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        JsonObject body = new JsonObject();
        addParams(body, ex.getRequestURI().getRawQuery());
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
        } else if (!text.isEmpty() && !"null".equals(text)) {
            addParams(body, text);
        }
        return body;
    }

    private static void addParams(JsonObject body, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            body.addProperty(k, v);
        }
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A page reply as the app's HttpPageDataCallback reads it: {total, rows}. */
    public static JsonObject page(List<JsonObject> all, int pageNumber, int pageSize) {
        JsonObject page = new JsonObject();
        page.addProperty("total", all.size());
        JsonArray rows = new JsonArray();
        int from = Math.max(0, (Math.max(pageNumber, 1) - 1) * Math.max(pageSize, 1));
        for (int i = from; i < all.size() && i < from + Math.max(pageSize, 1); i++) {
            rows.add(all.get(i));
        }
        page.add("rows", rows);
        return page;
    }
}
