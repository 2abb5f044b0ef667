// Stand-in for a scrubber on the LAN (not the app's code): the device port a phone dials for local
// control. It answers the local login (cmd 13) with its uid, product and firmware version, then
// reports all its points to that phone (cmd 52). It takes data-point writes (cmd 60, points coded
// as the app's ITVTools codes them, hex in "data") and
// reports its points (cmd 52) to the phones on its port and, through CloudTcp, to the cloud. Its
// device is the store's device settings.scrubberDeviceId, else the first device; its points start
// from that device's stored points (the rent flag, start and end among them, at its model's indexes).
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velrivik.lib.itv.ITVTools;
import com.velrivik.lib.itv.TBAttribute;
import com.velrivik.lib.itv.Tools;

import org.apache.mina.core.session.IoSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class ScrubberTcp extends TcpSide {
    private static final Map<CloudStandIn, ScrubberTcp> RUNNING = Collections.synchronizedMap(new WeakHashMap<>());
    private static final int TYPE_INT32 = 3;

    private final JsonObject device;
    private final Map<Integer, TBAttribute> points = new TreeMap<>();

    private ScrubberTcp(CloudStandIn server, JsonObject device) {
        super(server);
        this.device = device;
        JsonElement stored = device.get("dataPoints");
        if (stored != null && stored.isJsonArray()) {
            for (JsonElement e : stored.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                put(p.get("i").getAsInt(), (int) p.get("v").getAsDouble(),
                        p.has("t") ? p.get("t").getAsInt() : TYPE_INT32);
            }
        }
    }

    public static void register(CloudStandIn s) {
        JsonObject device;
        synchronized (s.store()) {
            JsonObject settings = s.store().root().getAsJsonObject("settings");
            String id = settings == null ? null : Store.str(settings, "scrubberDeviceId");
            device = id != null ? s.store().find("devices", "id", id)
                    : s.store().table("devices").size() > 0 ? s.store().table("devices").get(0).getAsJsonObject() : null;
        }
        if (device == null) {
            return;
        }
        final ScrubberTcp tcp = new ScrubberTcp(s, device);
        s.setScrubberPort(tcp.bind(s.scrubberPort()));
        s.onStop(tcp::stop);
        RUNNING.put(s, tcp);
    }

    /** The scrubber of a running stand-in, or null when the store has no device. */
    public static ScrubberTcp of(CloudStandIn s) {
        return RUNNING.get(s);
    }

    private TBAttribute put(int index, int value, int type) {
        TBAttribute p = TBAttribute.newTBAttribute();
        p.setI(index);
        p.setV(value);
        p.setT(type);
        points.put(index, p);
        return p;
    }

    public String deviceId() {
        return Store.str(device, "id");
    }

    /** The current value of a point, or null. */
    public synchronized Integer value(int index) {
        TBAttribute p = points.get(index);
        return p == null ? null : p.getV();
    }

    @Override
    JsonObject handle(IoSession session, int cmd, JsonObject json) {
        switch (cmd) {
            case 3:
                return reply(json, 0);
            case 13: {
                JsonObject r = reply(json, 0);
                r.addProperty("uid", Store.str(device, "uid"));
                r.addProperty("type", Store.str(device, "productId"));
                r.addProperty("softversion", Store.str(device, "version"));
                answer(session, r);
                synchronized (this) {
                    answer(session, lanReport(new ArrayList<>(points.values())));
                }
                return null;
            }
            case 60: {
                byte[] raw = Tools.hexStringToBytes(Store.str(json, "data"));
                if (raw == null) {
                    return reply(json, 2);
                }
                answer(session, reply(json, 0));
                write(ITVTools.getPoints(raw));
                return null;
            }
            default:
                return reply(json, 1);
        }
    }

    /** A write passed on by the cloud: [{i, v, t}]. */
    void write(JsonArray payload) {
        List<TBAttribute> list = new ArrayList<>();
        for (JsonElement e : payload) {
            JsonObject p = e.getAsJsonObject();
            TBAttribute a = TBAttribute.newTBAttribute();
            a.setI(p.get("i").getAsInt());
            a.setV((int) p.get("v").getAsDouble());
            a.setT(p.has("t") ? p.get("t").getAsInt() : TYPE_INT32);
            list.add(a);
        }
        write(list);
    }

    /** Takes the points and reports them. */
    public void write(List<TBAttribute> changed) {
        synchronized (this) {
            for (TBAttribute p : changed) {
                put(p.getI(), p.getV(), p.getT());
            }
        }
        report(changed);
    }

    /** Sets one point, as the machine itself would, and reports it. */
    public void dataPoint(int index, int value, int type) {
        TBAttribute p = TBAttribute.newTBAttribute();
        p.setI(index);
        p.setV(value);
        p.setT(type);
        write(Collections.singletonList(p));
    }

    /** The machine's new position, reported to the cloud. */
    public int location(double latitude, double longitude) {
        CloudTcp cloud = CloudTcp.of(server);
        return cloud == null ? 0 : cloud.location(deviceId(), latitude, longitude);
    }

    /** A notice of the machine (push infoType) to its owner through the cloud. */
    public int push(int infoType, JsonObject data) {
        CloudTcp cloud = CloudTcp.of(server);
        return cloud == null ? 0 : cloud.push(Store.str(device, "ownerId"), infoType, data);
    }

    /** Drops every phone connected to the LAN port; returns how many. */
    public int kick() {
        List<IoSession> open = sessions();
        for (IoSession s : open) {
            s.closeNow();
        }
        return open.size();
    }

    private JsonObject lanReport(List<TBAttribute> changed) {
        JsonObject lan = push(52);
        lan.addProperty("uid", Store.str(device, "uid"));
        lan.addProperty("data", ITVTools.parseHex(changed));
        return lan;
    }

    private void report(List<TBAttribute> changed) {
        JsonObject lan = lanReport(changed);
        for (IoSession s : sessions()) {
            send(s, lan);
        }
        CloudTcp cloud = CloudTcp.of(server);
        if (cloud != null) {
            JsonArray json = new JsonArray();
            for (TBAttribute p : changed) {
                JsonObject o = new JsonObject();
                o.addProperty("i", p.getI());
                o.addProperty("v", String.valueOf(p.getV()));
                json.add(o);
            }
            cloud.dataPoints(deviceId(), json);
        }
    }
}
