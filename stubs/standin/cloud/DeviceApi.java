// Stand-in for the device cloud's server (not the app's code): the sweep-machine device endpoints
// of HttpUrl that TBDeviceManager calls (device lists and details, bind, unbind, rename, messages,
// rent messages, projects, day and month work reports).
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class DeviceApi {
    static final String D = "/sweep-machine";

    private DeviceApi() {
    }

    public static void register(CloudStandIn s) {
        Route devices = req -> devicePage(req);
        s.route(D + "/device/deviceList", devices);
        s.route(D + "/homepage/device/list", devices);
        s.route(D + "/newdevice/findMyDevices", devices);
        s.route(D + "/device/deviceInfo", req -> {
            JsonObject u = req.requireUser();
            if (req.str("uid") != null) {
                // Looked up by serial number before binding: any device that exists, unbound or not.
                JsonObject d = device(req.store(), req.str("uid"));
                if (d == null) throw new StandInError(22, "device not exist");
                return deviceView(req.store(), d);
            }
            return deviceView(req.store(), visible(req.store(), u, req.need("deviceId")));
        });
        s.route(D + "/device/bindUser", req -> bind(req));
        s.route(D + "/device/unbind", req -> {
            JsonObject u = req.requireUser();
            JsonObject d = device(req.store(), req.need("uid"));
            if (d == null) throw new StandInError(46, "no data");
            if (!Store.str(u, "userId").equals(Store.str(d, "ownerId"))) throw new StandInError(36, "unbind");
            d.addProperty("ownerId", "");
            req.store().remove("deviceUsers", "deviceId", Store.str(d, "id"));
            return null;
        });
        s.route(D + "/device/modifyDeviceName", req -> {
            JsonObject u = req.requireUser();
            String key = req.str("deviceId") != null ? req.str("deviceId") : req.need("uid");
            JsonObject d = visible(req.store(), u, key);
            if (!Store.str(u, "userId").equals(Store.str(d, "ownerId"))) throw new StandInError(30, "no right");
            d.addProperty("deviceName", req.need("deviceName"));
            return null;
        });
        s.route(D + "/device/deviceMsgList", req -> {
            JsonObject u = req.requireUser();
            String only = req.str("deviceId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : devicesOf(req.store(), u)) {
                if (only != null && !only.isEmpty() && !only.equals(Store.str(d, "id"))) continue;
                for (JsonObject m : req.store().findAll("deviceMessages", "deviceId", Store.str(d, "id"))) {
                    JsonObject v = m.deepCopy();
                    v.addProperty("deviceName", Store.str(d, "deviceName"));
                    v.addProperty("deviceModel", Store.str(d, "model"));
                    rows.add(v);
                }
            }
            sortByTime(rows, "time", !"ASC".equalsIgnoreCase(req.str("orderBy")));
            return CloudStandIn.page(rows, req.integer("pageNumber", 1), req.integer("pageSize", 10));
        });
        s.route(D + "/device/orderMsgList", req -> {
            JsonObject u = req.requireUser();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : req.store().findAll("rentMessages", "ownerId", Store.str(u, "userId"))) {
                JsonObject v = m.deepCopy();
                v.remove("devices");
                JsonArray list = new JsonArray();
                for (JsonElement id : m.getAsJsonArray("devices")) {
                    JsonObject d = req.store().find("devices", "id", id.getAsString());
                    if (d == null) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("deviceName", Store.str(d, "deviceName"));
                    item.addProperty("deviceModel", Store.str(d, "model"));
                    list.add(item);
                }
                v.add("list", list);
                rows.add(v);
            }
            sortByTime(rows, "time", !"ASC".equalsIgnoreCase(req.str("orderBy")));
            return CloudStandIn.page(rows, req.integer("pageNumber", 1), req.integer("pageSize", 10));
        });
        s.route(D + "/device/project/count", req -> {
            JsonObject u = req.requireUser();
            List<JsonObject> mine = devicesOf(req.store(), u);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : req.store().table("projects")) {
                JsonObject p = e.getAsJsonObject();
                int count = 0;
                for (JsonObject d : mine) {
                    if (Store.str(p, "id").equals(Store.str(d, "projectId"))) count++;
                }
                if (count > 0) {
                    JsonObject v = p.deepCopy();
                    v.remove("ownerId");
                    v.addProperty("count", count);
                    rows.add(v);
                }
            }
            return CloudStandIn.page(rows, req.integer("pageNumber", 1), req.integer("pageSize", 10));
        });
        s.route(D + "/device/daywork/total", req -> {
            List<JsonObject> records = records(req, req.need("date"));
            JsonObject out = new JsonObject();
            out.addProperty("workTime", seconds(records, "work"));
            out.addProperty("chargeTime", seconds(records, "charge"));
            out.addProperty("area", area(records));
            return out;
        });
        s.route(D + "/device/daywork/detail", req -> {
            List<JsonObject> records = records(req, req.need("date"));
            JsonObject out = new JsonObject();
            out.add("workRecords", times(records, "work"));
            out.add("chargeRecords", times(records, "charge"));
            return out;
        });
        s.route(D + "/device/work/report", req -> {
            List<JsonObject> records = records(req, req.need("date"));
            Map<String, List<JsonObject>> byDay = new TreeMap<>();
            for (JsonObject r : records) {
                String day = Store.str(r, "startTime").substring(0, 10);
                if (!byDay.containsKey(day)) byDay.put(day, new ArrayList<JsonObject>());
                byDay.get(day).add(r);
            }
            JsonArray infos = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
                JsonObject day = new JsonObject();
                day.addProperty("date", e.getKey());
                day.addProperty("workTime", seconds(e.getValue(), "work"));
                day.addProperty("chargeTime", seconds(e.getValue(), "charge"));
                day.addProperty("area", area(e.getValue()));
                infos.add(day);
            }
            JsonObject out = new JsonObject();
            out.addProperty("timesTotal", seconds(records, "work"));
            out.addProperty("areaTotal", area(records));
            out.addProperty("chargeTotal", seconds(records, "charge"));
            out.add("workInfos", infos);
            return out;
        });
    }

    // ---- devices ----

    /** A device by cloud id or uid. */
    static JsonObject device(Store store, String key) {
        JsonObject d = store.find("devices", "id", key);
        return d != null ? d : store.find("devices", "uid", key);
    }

    /** The devices a user sees: a customer its own, a cleaner those bound to it. */
    static List<JsonObject> devicesOf(Store store, JsonObject user) {
        String userId = Store.str(user, "userId");
        List<JsonObject> out = new ArrayList<>(store.findAll("devices", "ownerId", userId));
        for (JsonObject bind : store.findAll("deviceUsers", "userId", userId)) {
            JsonObject d = store.find("devices", "id", Store.str(bind, "deviceId"));
            if (d != null && !out.contains(d)) out.add(d);
        }
        return out;
    }

    private static JsonObject visible(Store store, JsonObject user, String key) throws StandInError {
        JsonObject d = device(store, key);
        if (d == null) throw new StandInError(46, "no data");
        if (!devicesOf(store, user).contains(d)) throw new StandInError(36, "unbind");
        return d;
    }

    /** A device as the app reads it (TBDevice). */
    static JsonObject deviceView(Store store, JsonObject d) {
        JsonObject v = d.deepCopy();
        v.remove("ownerId");
        v.remove("projectId");
        v.addProperty("deviceId", Store.str(d, "id"));
        JsonObject p = store.find("projects", "id", Store.str(d, "projectId"));
        if (p != null) {
            JsonObject project = p.deepCopy();
            project.remove("ownerId");
            v.add("project", project);
        }
        return v;
    }

    private static Object devicePage(Request req) throws StandInError {
        JsonObject u = req.requireUser();
        String status = req.str("status");
        String rent = req.str("rent");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : devicesOf(req.store(), u)) {
            if (status != null && req.integer("status", -1) != d.get("status").getAsInt()) continue;
            if (rent != null && req.integer("rent", -1) != d.get("rent").getAsInt()) continue;
            rows.add(deviceView(req.store(), d));
        }
        return CloudStandIn.page(rows, req.integer("pageNumber", 1), req.integer("pageSize", 10));
    }

    private static Object bind(Request req) throws StandInError {
        JsonObject u = req.requireUser();
        String key = req.str("uid") != null ? req.str("uid") : req.need("deviceId");
        JsonObject d = device(req.store(), key);
        if (d == null) throw new StandInError(22, "device not exist");
        String owner = Store.str(d, "ownerId");
        String userId = Store.str(u, "userId");
        if (userId.equals(owner)) throw new StandInError(3, "repeat binding");
        if (owner != null && !owner.isEmpty()) throw new StandInError(45, "bound by others");
        if (req.integer("checkOnline", 0) == 1 && d.has("online") && !d.get("online").getAsBoolean()) {
            throw new StandInError(40, "device offline");
        }
        d.addProperty("ownerId", userId);
        if (req.str("deviceName") != null) d.addProperty("deviceName", req.str("deviceName"));
        JsonObject out = new JsonObject();
        out.addProperty("deviceId", Store.str(d, "id"));
        return out;
    }

    // ---- reports ----

    /** The work/charge records of a device the caller sees, whose start begins with the date prefix. */
    private static List<JsonObject> records(Request req, String datePrefix) throws StandInError {
        JsonObject d = visible(req.store(), req.requireUser(), req.need("deviceId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : req.store().findAll("workRecords", "deviceId", Store.str(d, "id"))) {
            if (Store.str(r, "startTime").startsWith(datePrefix)) out.add(r);
        }
        return out;
    }

    private static long seconds(List<JsonObject> records, String type) {
        long total = 0;
        for (JsonObject r : records) {
            if (type.equals(Store.str(r, "type"))) {
                total += (parseTime(Store.str(r, "endTime")) - parseTime(Store.str(r, "startTime"))) / 1000;
            }
        }
        return total;
    }

    private static float area(List<JsonObject> records) {
        float total = 0;
        for (JsonObject r : records) {
            if (r.has("area")) total += r.get("area").getAsFloat();
        }
        return total;
    }

    private static JsonArray times(List<JsonObject> records, String type) {
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            if (type.equals(Store.str(r, "type"))) {
                JsonObject t = new JsonObject();
                t.addProperty("startTime", Store.str(r, "startTime"));
                t.addProperty("endTime", Store.str(r, "endTime"));
                out.add(t);
            }
        }
        return out;
    }

    private static void sortByTime(List<JsonObject> rows, final String field, boolean newestFirst) {
        Collections.sort(rows, (a, b) -> String.valueOf(Store.str(a, field)).compareTo(String.valueOf(Store.str(b, field))));
        if (newestFirst) Collections.reverse(rows);
    }

    /** "yyyy-MM-dd HH:mm:ss" in the stand-in's zone. */
    private static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
