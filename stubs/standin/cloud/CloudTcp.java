// Stand-in for the device cloud's server (not the app's code): its TCP command channel. A phone
// logs in with its token (cmd 13), keeps the session with heartbeats (3) and logs out (43); the
// cloud sends info pushes (37), data points (52), device locations (59) and permission updates
// (78), and passes data-point writes (60) on to the device (ScrubberTcp). Results: 0 ok,
// 1 unknown command, 2 no such device, 3 device not the user's, 4 device offline, 17 not logged in.
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.mina.core.session.IoSession;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class CloudTcp extends TcpSide {
    private static final Map<CloudStandIn, CloudTcp> RUNNING = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String USER = "userId";

    private CloudTcp(CloudStandIn server) {
        super(server);
    }

    public static void register(CloudStandIn s) {
        final CloudTcp tcp = new CloudTcp(s);
        s.setTcpPort(tcp.bind(s.tcpPort()));
        s.onStop(tcp::stop);
        RUNNING.put(s, tcp);
    }

    /** The TCP side of a running stand-in. */
    public static CloudTcp of(CloudStandIn s) {
        return RUNNING.get(s);
    }

    @Override
    JsonObject handle(IoSession session, int cmd, JsonObject json) {
        switch (cmd) {
            case 3:
                return reply(json, 0);
            case 13: {
                JsonObject user = server.userByToken(Store.str(json, "token"));
                if (user == null) {
                    return reply(json, 17);
                }
                session.setAttribute(USER, Store.str(user, "userId"));
                return reply(json, 0);
            }
            case 43:
                session.removeAttribute(USER);
                return reply(json, 0);
            case 60:
                return reply(json, write(session, json));
            default:
                return reply(json, 1);
        }
    }

    private int write(IoSession session, JsonObject json) {
        String userId = (String) session.getAttribute(USER);
        if (userId == null) {
            return 17;
        }
        String deviceId = Store.str(json, "deviceId");
        synchronized (server.store()) {
            JsonObject device = server.store().find("devices", "id", deviceId);
            if (device == null) {
                return 2;
            }
            if (!canSee(userId, device)) {
                return 3;
            }
        }
        ScrubberTcp scrubber = ScrubberTcp.of(server);
        if (scrubber == null || !scrubber.deviceId().equals(deviceId)) {
            return 4;
        }
        JsonElement payload = json.get("payload");
        scrubber.write(payload != null && payload.isJsonArray() ? payload.getAsJsonArray() : new JsonArray());
        return 0;
    }

    /** The owner, users the device is shared with, and the owner's sub-accounts. */
    private boolean canSee(String userId, JsonObject device) {
        String owner = Store.str(device, "ownerId");
        if (userId.equals(owner)) {
            return true;
        }
        for (JsonObject row : server.store().findAll("deviceUsers", "userId", userId)) {
            if (Store.str(device, "id").equals(Store.str(row, "deviceId"))) {
                return true;
            }
        }
        JsonObject account = server.store().find("accounts", "userId", userId);
        return owner != null && owner.equals(Store.str(account, "creator"));
    }

    /** Sends json to every logged-in phone of the user (every one when userId is null). */
    private int sendToUser(String userId, JsonObject json) {
        int n = 0;
        for (IoSession session : sessions()) {
            Object u = session.getAttribute(USER);
            if (u != null && (userId == null || userId.equals(u)) && send(session, json)) {
                n++;
            }
        }
        return n;
    }

    /** Sends json to every logged-in phone whose user can see the device. */
    private int sendToDevice(JsonObject device, JsonObject json) {
        int n = 0;
        for (IoSession session : sessions()) {
            Object u = session.getAttribute(USER);
            boolean see;
            synchronized (server.store()) {
                see = u != null && canSee(u.toString(), device);
            }
            if (see && send(session, json)) {
                n++;
            }
        }
        return n;
    }

    private JsonObject device(String deviceId) {
        JsonObject device = server.store().find("devices", "id", deviceId);
        if (device == null) {
            throw new IllegalArgumentException("no device " + deviceId);
        }
        return device;
    }

    // ---- what the cloud sends while it runs (tests, the start shell, the scrubber) ----

    /** An info push (cmd 37) of infoType with data; returns the number of phones reached. */
    public int push(String userId, int infoType, JsonObject data) {
        JsonObject json = push(37);
        json.addProperty("infoType", infoType);
        json.add("data", data == null ? new JsonObject() : data);
        return sendToUser(userId, json);
    }

    /** Push type 7: the account was logged in elsewhere. */
    public int kick(String userId) {
        return push(userId, 7, new JsonObject());
    }

    /**
     * Data points [{i, v}] of a device (cmd 52): merged into the device's stored points, then sent
     * to the phones that see it.
     */
    public int dataPoints(String deviceId, JsonArray points) {
        JsonObject device;
        JsonArray sent = new JsonArray();
        synchronized (server.store()) {
            device = device(deviceId);
            if (!device.has("dataPoints") || !device.get("dataPoints").isJsonArray()) {
                device.add("dataPoints", new JsonArray());
            }
            JsonArray stored = device.getAsJsonArray("dataPoints");
            for (JsonElement e : points) {
                JsonObject p = new JsonObject();
                p.addProperty("i", e.getAsJsonObject().get("i").getAsInt());
                p.addProperty("v", e.getAsJsonObject().get("v").getAsString());
                for (int k = stored.size() - 1; k >= 0; k--) {
                    if (stored.get(k).getAsJsonObject().get("i").getAsInt() == p.get("i").getAsInt()) {
                        stored.remove(k);
                    }
                }
                stored.add(p);
                sent.add(p.deepCopy());
            }
        }
        JsonObject json = push(52);
        json.addProperty("deviceId", deviceId);
        json.add("data", sent);
        return sendToDevice(device, json);
    }

    /** A device's new location (cmd 59): stored, then sent to the phones that see it. */
    public int location(String deviceId, double latitude, double longitude) {
        JsonObject device;
        synchronized (server.store()) {
            device = device(deviceId);
            device.addProperty("latitude", latitude);
            device.addProperty("longitude", longitude);
        }
        JsonObject json = push(59);
        json.addProperty("uid", Store.str(device, "uid"));
        JsonObject data = new JsonObject();
        data.addProperty("latitude", latitude);
        data.addProperty("longitude", longitude);
        json.add("data", data);
        return sendToDevice(device, json);
    }

    /** The user's permission codes replaced (cmd 78 carries them comma separated). */
    public int permissions(String userId, String... codes) {
        JsonArray stored = new JsonArray();
        for (String c : codes) {
            stored.add(c);
        }
        synchronized (server.store()) {
            JsonObject account = server.store().find("accounts", "userId", userId);
            if (account == null) {
                throw new IllegalArgumentException("no account " + userId);
            }
            account.add("permissions", stored);
        }
        JsonObject json = push(78);
        json.addProperty("data", String.join(",", codes));
        return sendToUser(userId, json);
    }
}
