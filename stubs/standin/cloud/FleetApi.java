// Stand-in for the device cloud's server (not the app's code): the sweep-machine endpoints of
// BraretoUrl (work tasks and their cleaners' sub-tasks, check-in addresses, free devices and
// cleaners, repairs, statistics, home overview charts, task messages). Every answer is computed
// from the store (tables tasks, addresses, repairs, parts, taskMessages, customerMessages and the
// shared accounts, devices, workRecords) and from what the app sends.
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class FleetApi {
    static final String D = "/sweep-machine";

    /** Sub-task and task states: waiting to be received, received, in progress, done. */
    static final int WAIT = 0, RECEIVED = 1, DOING = 2, DONE = 3;
    /** taskStatus of a task that went wrong (late start, overdue, finished late). */
    static final int EXCEPTION = 100;

    private FleetApi() {
    }

    public static void register(CloudStandIn s) {
        s.route(D + "/task/checkCleanerExistsTask", FleetApi::checkCleanerExistsTask);
        s.route(D + "/task/update", FleetApi::update);
        s.route(D + "/task/detail", FleetApi::detail);
        s.route(D + "/task/countByStatus", FleetApi::countByStatus);
        s.route(D + "/task/taskList", FleetApi::taskList);
        s.route(D + "/task/subTaskList", FleetApi::subTaskList);
        s.route(D + "/task/freeDevice", FleetApi::freeDevice);
        s.route(D + "/task/freeUser", FleetApi::freeUser);
        s.route(D + "/task/acceptTask", req -> move(req, WAIT, RECEIVED, "TASK_LIST_RECEIVE"));
        s.route(D + "/task/startTask", req -> move(req, RECEIVED, DOING, "TASK_LIST_START"));
        s.route(D + "/task/endTask", req -> move(req, DOING, DONE, "TASK_LIST_FINISH"));
        s.route(D + "/task/cancelTask", FleetApi::cancel);
        s.route(D + "/task/send", FleetApi::send);
        s.route(D + "/task/checkinByAddress", FleetApi::checkinByAddress);
        s.route(D + "/task/checkinByCode", FleetApi::checkinByCode);
        s.route(D + "/task/taskMessage", FleetApi::taskMessage);
        s.route(D + "/task/taskMessageByCustomer", FleetApi::customerMessage);
        s.route(D + "/region/myRegions", FleetApi::addresses);
        s.route(D + "/repair/listRepairs", FleetApi::repairs);
        s.route(D + "/repair/countByRent", FleetApi::countByRent);
        s.route(D + "/repair/detail", FleetApi::repairDetail);
        s.route(D + "/device/getDeviceWorkPlan", FleetApi::workPlan);
        s.route(D + "/device/accountOverView", FleetApi::overview);
        s.route(D + "/statistics/clientDeviceHealthStatistics", FleetApi::health);
        s.route(D + "/statistics/clientDeviceGroupingStatistics", FleetApi::grouping);
        s.route(D + "/statistics/workStatistics", FleetApi::workStatistics);
        s.route(D + "/statistics/workStatisticsSum", FleetApi::workStatisticsSum);
        s.route(D + "/statistics/taskAnomalyStatistics", FleetApi::anomalyStatistics);
        s.route(D + "/statistics/taskAnomalyStatisticsSum", FleetApi::anomalyStatisticsSum);
        s.route(D + "/statistics/repairStatistics", FleetApi::repairStatistics);
        s.route(D + "/statistics/repairStatisticsSum", FleetApi::repairStatisticsSum);
        s.route(D + "/statistics/userList", FleetApi::userList);
        s.route(D + "/statistics/deviceList", FleetApi::deviceList);
        s.route(D + "/statistics/partsList", FleetApi::partsList);
    }

    // ---------------------------------------------------------------- accounts and rights

    /** The logged-in account, which must hold at least one of the codes (403 otherwise). */
    static JsonObject user(Request req, String... codes) throws StandInError {
        JsonObject u = req.requireUser();
        if (codes.length == 0) return u;
        JsonElement perms = u.get("permissions");
        if (perms != null && perms.isJsonArray()) {
            for (JsonElement p : perms.getAsJsonArray()) {
                for (String c : codes) {
                    if (c.equals(p.getAsString())) return u;
                }
            }
        }
        throw new StandInError(403, "no permission");
    }

    /** The customer account a user works for: itself, or the creator of a cleaner. */
    static String owner(JsonObject u) {
        String creator = Store.str(u, "creator");
        return isCleaner(u) && creator != null && !creator.isEmpty() ? creator : Store.str(u, "userId");
    }

    static boolean isCleaner(JsonObject u) {
        return "2".equals(Store.str(u, "userType"));
    }

    static List<JsonObject> cleanersOf(Store st, String owner) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.findAll("accounts", "creator", owner)) {
            if ("2".equals(Store.str(a, "userType"))) out.add(a);
        }
        return out;
    }

    static List<JsonObject> devicesOf(Store st, String owner) {
        return st.findAll("devices", "ownerId", owner);
    }

    // ---------------------------------------------------------------- time

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static String format(long t) {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date(t));
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    /** Millis of "yyyy-MM-dd HH:mm[:ss]" (dashes or slashes), or -1. */
    static long time(String text) {
        if (text == null || text.trim().isEmpty()) return -1;
        String t = text.trim().replace('/', '-');
        for (String p : new String[]{TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(t, pos);
            if (d != null && pos.getIndex() == t.length()) return d.getTime();
        }
        return -1;
    }

    static long time(JsonObject row, String field) {
        return time(Store.str(row, field));
    }

    /** The field of a calendar (Calendar.YEAR, MONTH (1-based here) or DAY_OF_MONTH) of t. */
    static int part(long t, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        return field == Calendar.MONTH ? c.get(Calendar.MONTH) + 1 : c.get(field);
    }

    // ---------------------------------------------------------------- tasks

    static List<JsonObject> subs(JsonObject task) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = task.get("subTasks");
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        }
        return out;
    }

    static int num(JsonObject row, String field) {
        String v = Store.str(row, field);
        if (v == null || v.isEmpty()) return 0;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject row, String field) {
        String v = Store.str(row, field);
        if (v == null || v.isEmpty()) return 0;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A task is as far as its slowest cleaner. */
    static int status(JsonObject task) {
        int min = -1;
        for (JsonObject sub : subs(task)) {
            int st = num(sub, "status");
            if (min < 0 || st < min) min = st;
        }
        return Math.max(min, WAIT);
    }

    static boolean deleted(JsonObject task) {
        return num(task, "delFlag") == 1;
    }

    /**
     * Late start (not started by the planned start, or started after it), overdue (not done by the
     * planned end) or finished after the planned end.
     */
    static boolean exception(int status, long start, long end, long run, long finish, long now) {
        if (status < DOING && start > 0 && now > start) return true;
        if (run > 0 && start > 0 && run > start) return true;
        if (status < DONE && end > 0 && now > end) return true;
        return finish > 0 && end > 0 && finish > end;
    }

    static boolean taskException(JsonObject task) {
        return exception(status(task), time(task, "startTime"), time(task, "endTime"),
                time(task, "runTime"), time(task, "finishTime"), System.currentTimeMillis());
    }

    static boolean subException(JsonObject task, JsonObject sub) {
        return exception(num(sub, "status"), time(task, "startTime"), time(task, "endTime"),
                time(sub, "startTime"), time(sub, "endTime"), System.currentTimeMillis());
    }

    static Set<String> taskDeviceIds(JsonObject task) {
        Set<String> ids = new HashSet<>();
        for (JsonObject sub : subs(task)) {
            JsonElement d = sub.get("devices");
            if (d != null && d.isJsonArray()) {
                for (JsonElement x : d.getAsJsonArray()) ids.add(x.getAsString());
            }
        }
        return ids;
    }

    /** 1 when one of its devices reports a fault, 2 when the start time is reached, else 0. */
    static int status2(Store st, JsonObject task) {
        for (String id : taskDeviceIds(task)) {
            JsonObject d = st.find("devices", "id", id);
            if (d != null && num(d, "health") == 1) return 1;
        }
        long start = time(task, "startTime");
        return status(task) < DOING && start > 0 && System.currentTimeMillis() >= start ? 2 : 0;
    }

    static List<JsonObject> tasksOf(Store st, String owner) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.findAll("tasks", "ownerId", owner)) {
            if (!deleted(t)) out.add(t);
        }
        out.sort(Comparator.comparing((JsonObject t) -> String.valueOf(Store.str(t, "createTime"))).reversed());
        return out;
    }

    /** The task of this id that the user may see: its customer's staff or a cleaner on it. */
    static JsonObject task(Request req, JsonObject u, String taskId) throws StandInError {
        JsonObject t = req.store().find("tasks", "id", taskId);
        if (t == null || !owner(u).equals(Store.str(t, "ownerId"))) {
            throw new StandInError(33, "task not exist");
        }
        return t;
    }

    static JsonObject subById(Store st, String subTaskId) {
        for (JsonElement e : st.table("tasks")) {
            for (JsonObject sub : subs(e.getAsJsonObject())) {
                if (subTaskId.equals(Store.str(sub, "id"))) return sub;
            }
        }
        return null;
    }

    static JsonObject taskOfSub(Store st, String subTaskId) {
        for (JsonElement e : st.table("tasks")) {
            for (JsonObject sub : subs(e.getAsJsonObject())) {
                if (subTaskId.equals(Store.str(sub, "id"))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String userName(Store st, String userId) {
        JsonObject a = st.find("accounts", "userId", userId);
        return a == null ? "" : Store.str(a, "userName");
    }

    static JsonObject taskRow(Store st, JsonObject t) {
        JsonObject row = new JsonObject();
        int status = status(t);
        row.addProperty("taskId", Store.str(t, "id"));
        row.addProperty("status", status);
        row.addProperty("status2", status2(st, t));
        row.addProperty("taskStatus", taskException(t) ? EXCEPTION : status);
        row.addProperty("customer", Store.str(t, "customer"));
        row.addProperty("createTime", Store.str(t, "createTime"));
        row.addProperty("deviceNum", taskDeviceIds(t).size());
        for (String f : new String[]{"startTime", "endTime", "finishTime", "runTime"}) {
            row.addProperty(f, Store.str(t, f));
        }
        return row;
    }

    static JsonObject deviceView(JsonObject d, double lon, double lat) {
        JsonObject v = new JsonObject();
        v.addProperty("deviceId", Store.str(d, "id"));
        v.addProperty("uid", Store.str(d, "uid"));
        v.addProperty("productId", Store.str(d, "productId"));
        v.addProperty("deviceName", Store.str(d, "deviceName"));
        v.addProperty("deviceModel", Store.str(d, "model"));
        v.addProperty("fault", num(d, "health") == 1 ? 1 : 0);
        double dLat = dbl(d, "latitude"), dLon = dbl(d, "longitude");
        v.addProperty("latitude", dLat);
        v.addProperty("longitude", dLon);
        String dist = "";
        if (dLat > 0 && dLon > 0 && lat > 0 && lon > 0) {
            double m = distance(lon, lat, dLon, dLat);
            dist = m < 1000 ? Math.round(m) + "m" : new BigDecimal(m / 1000).setScale(2, RoundingMode.HALF_UP) + "km";
        }
        v.addProperty("distanceStr", dist);
        JsonArray points = new JsonArray();
        JsonElement dp = d.get("dataPoints");
        if (dp != null && dp.isJsonArray()) {
            for (JsonElement e : dp.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject a = new JsonObject();
                a.addProperty("deviceId", Store.str(d, "id"));
                a.addProperty("pointIndex", num(p, "i"));
                a.addProperty("value", Store.str(p, "v"));
                points.add(a);
            }
        }
        v.add("pointList", points);
        return v;
    }

    static JsonObject detailView(Store st, JsonObject t, String onlyUserId) {
        JsonObject v = new JsonObject();
        int status = status(t);
        v.addProperty("id", Store.str(t, "id"));
        v.addProperty("signType", num(t, "signType"));
        v.addProperty("status", status);
        v.addProperty("status2", status2(st, t));
        v.addProperty("taskStatus", taskException(t) ? EXCEPTION : status);
        v.addProperty("delFlag", num(t, "delFlag"));
        for (String f : new String[]{"customer", "telephone", "address", "remarks", "signAddressId", "latitude",
                "longitude", "createTime", "startTime", "endTime", "finishTime", "runTime"}) {
            v.addProperty(f, Store.str(t, f));
        }
        String start = Store.str(t, "startTime");
        v.addProperty("taskDate", start == null ? null : start.substring(0, Math.min(10, start.length())));
        JsonArray accounts = new JsonArray();
        for (JsonObject sub : subs(t)) {
            String accountId = Store.str(sub, "accountId");
            if (onlyUserId != null && !onlyUserId.equals(accountId)) continue;
            JsonObject a = st.find("accounts", "userId", accountId);
            JsonObject c = new JsonObject();
            c.addProperty("id", Store.str(sub, "id"));
            c.addProperty("taskId", Store.str(t, "id"));
            c.addProperty("accountId", accountId);
            c.addProperty("userName", a == null ? Store.str(sub, "userName") : Store.str(a, "userName"));
            c.addProperty("headImg", a == null ? "" : Store.str(a, "headImg"));
            c.addProperty("status", String.valueOf(num(sub, "status")));
            c.addProperty("accountStatus", a == null ? "1" : "0");
            c.addProperty("startTime", Store.str(sub, "startTime"));
            c.addProperty("endTime", Store.str(sub, "endTime"));
            JsonArray devices = new JsonArray();
            JsonElement ds = sub.get("devices");
            if (ds != null && ds.isJsonArray()) {
                for (JsonElement id : ds.getAsJsonArray()) {
                    JsonObject d = st.find("devices", "id", id.getAsString());
                    if (d != null) devices.add(deviceView(d, dbl(t, "longitude"), dbl(t, "latitude")));
                }
            }
            c.add("deviceList", devices);
            accounts.add(c);
        }
        v.add("accountList", accounts);
        return v;
    }

    static Object detail(Request req) throws StandInError {
        JsonObject u = user(req, "TASK_LIST_VIEW", "TASK_LIST");
        JsonObject t = task(req, u, req.need("taskId"));
        String only = req.str("userId");
        if (isCleaner(u)) {
            only = Store.str(u, "userId");
        }
        return detailView(req.store(), t, only == null || only.isEmpty() ? null : only);
    }

    static Object taskList(Request req) throws StandInError {
        JsonObject u = user(req, "TASK_LIST", "INDEX_TASK");
        int status = req.integer("status", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : tasksOf(req.store(), owner(u))) {
            if (status == -1 || status == status(t) || (status == EXCEPTION && taskException(t))) {
                rows.add(taskRow(req.store(), t));
            }
        }
        return CloudStandIn.page(rows, req.integer("pageNumber", 1), req.integer("pageSize", 20));
    }

    /** Counts of the customer's tasks (or the cleaner's own sub-tasks) by status, 100 = exception. */
    static Object countByStatus(Request req) throws StandInError {
        JsonObject u = user(req, "TASK_LIST", "INDEX_TASK");
        Map<Integer, Integer> counts = new TreeMap<>();
        for (int k : new int[]{WAIT, RECEIVED, DOING, DONE, EXCEPTION}) counts.put(k, 0);
        for (JsonObject t : tasksOf(req.store(), owner(u))) {
            if (isCleaner(u)) {
                for (JsonObject sub : subs(t)) {
                    if (!Store.str(u, "userId").equals(Store.str(sub, "accountId"))) continue;
                    counts.merge(num(sub, "status"), 1, Integer::sum);
                    if (subException(t, sub)) counts.merge(EXCEPTION, 1, Integer::sum);
                }
            } else {
                counts.merge(status(t), 1, Integer::sum);
                if (taskException(t)) counts.merge(EXCEPTION, 1, Integer::sum);
            }
        }
        return counts;
    }

    /** The cleaner's own sub-tasks of one status, or of all (isLatestTask) newest first. */
    static Object subTaskList(Request req) throws StandInError {
        JsonObject u = user(req, "TASK_LIST");
        String me = Store.str(u, "userId");
        boolean latest = "true".equals(req.str("isLatestTask"));
        int status = req.integer("status", -1);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : tasksOf(req.store(), owner(u))) {
            for (JsonObject sub : subs(t)) {
                if (!me.equals(Store.str(sub, "accountId"))) continue;
                if (!latest && status != -1 && status != num(sub, "status")) continue;
                JsonObject r = new JsonObject();
                r.addProperty("id", Store.str(t, "id"));
                r.addProperty("taskAccountId", Store.str(sub, "id"));
                String start = Store.str(t, "startTime");
                r.addProperty("taskDate", start == null ? null : start.substring(0, Math.min(10, start.length())));
                r.addProperty("taskStartTime", start);
                r.addProperty("taskEndTime", Store.str(t, "endTime"));
                r.addProperty("signType", num(t, "signType"));
                r.addProperty("status", num(sub, "status"));
                r.addProperty("customer", Store.str(t, "customer"));
                r.addProperty("accountStatus", 0);
                r.addProperty("startTime", Store.str(sub, "startTime"));
                r.addProperty("endTime", Store.str(sub, "endTime"));
                r.addProperty("createTime", Store.str(t, "createTime"));
                rows.add(r);
            }
        }
        return CloudStandIn.page(rows, req.integer("pageNumber", 1), req.integer("pageSize", 20));
    }

    /** Whether the window [start, end] meets another live, unfinished task's window. */
    static boolean overlaps(JsonObject t, long start, long end) {
        long ts = time(t, "startTime"), te = time(t, "endTime");
        return status(t) < DONE && ts < end && start < te;
    }

    /** Devices (kind "devices") or cleaners (kind "accounts") busy in that window, but for taskId. */
    static Set<String> busy(Store st, String owner, long start, long end, String taskId, boolean devices) {
        Set<String> ids = new HashSet<>();
        for (JsonObject t : tasksOf(st, owner)) {
            if (taskId != null && taskId.equals(Store.str(t, "id"))) continue;
            if (!overlaps(t, start, end)) continue;
            if (devices) {
                ids.addAll(taskDeviceIds(t));
            } else {
                for (JsonObject sub : subs(t)) {
                    if (num(sub, "status") < DONE) ids.add(Store.str(sub, "accountId"));
                }
            }
        }
        return ids;
    }

    static long[] window(Request req) throws StandInError {
        long start = time(req.need("startTime")), end = time(req.need("endTime"));
        if (start < 0 || end < 0 || end <= start) {
            throw new StandInError(2, "bad time window");
        }
        return new long[]{start, end};
    }

    static Object freeDevice(Request req) throws StandInError {
        JsonObject u = user(req, "TASK_LIST_ADD", "TASK_LIST_EDIT");
        long[] w = window(req);
        Set<String> busy = busy(req.store(), owner(u), w[0], w[1], req.str("taskId"), true);
        double lon = parse(req.str("longitude")), lat = parse(req.str("latitude"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : devicesOf(req.store(), owner(u))) {
            if (!busy.contains(Store.str(d, "id"))) out.add(deviceView(d, lon, lat));
        }
        if (lon > 0 && lat > 0) {
            out.sort(Comparator.comparingDouble(v -> dbl(v, "latitude") > 0
                    ? distance(lon, lat, dbl(v, "longitude"), dbl(v, "latitude")) : Double.MAX_VALUE));
        }
        return out;
    }

    static Object freeUser(Request req) throws StandInError {
        JsonObject u = user(req, "TASK_LIST_ADD", "TASK_LIST_EDIT");
        long[] w = window(req);
        Set<String> busy = busy(req.store(), owner(u), w[0], w[1], req.str("taskId"), false);
        String key = req.str("keyword");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : cleanersOf(req.store(), owner(u))) {
            if (busy.contains(Store.str(a, "userId"))) continue;
            if (key != null && !key.isEmpty() && !String.valueOf(Store.str(a, "userName")).contains(key)
                    && !String.valueOf(Store.str(a, "phone")).contains(key)) continue;
            JsonObject c = new JsonObject();
            c.addProperty("accountId", Store.str(a, "userId"));
            c.addProperty("userName", Store.str(a, "userName"));
            c.addProperty("phone", Store.str(a, "phone"));
            c.addProperty("headImg", Store.str(a, "headImg"));
            out.add(c);
        }
        return out;
    }

    /** Creates a task (no id) or edits one that has not started. */
    static Object update(Request req) throws StandInError {
        JsonObject u = user(req, "TASK_LIST_ADD", "TASK_LIST_EDIT");
        Store st = req.store();
        String owner = owner(u);
        JsonObject b = req.body();
        String id = req.str("id");
        JsonObject t = null;
        if (id != null && !id.isEmpty()) {
            t = task(req, u, id);
            if (deleted(t) || status(t) >= DOING) throw new StandInError(4, "task can no longer be edited");
        }
        String customer = req.need("customer");
        long[] w = window(req);
        int signType = req.integer("signType", -1);
        if (signType != 0 && signType != 1) throw new StandInError(2, "bad sign type");
        JsonObject signAddress = null;
        if (signType == 0) {
            signAddress = st.find("addresses", "id", req.need("signAddressId"));
            if (signAddress == null || !owner.equals(Store.str(signAddress, "ownerId"))) {
                throw new StandInError(3, "check-in address not exist");
            }
        }
        JsonElement list = b.get("accountList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new StandInError(2, "no cleaner");
        }
        Set<String> busyDevices = busy(st, owner, w[0], w[1], id, true);
        Set<String> busyUsers = busy(st, owner, w[0], w[1], id, false);
        List<JsonObject> old = t == null ? new ArrayList<>() : subs(t);
        JsonArray newSubs = new JsonArray();
        Set<String> seenDevices = new HashSet<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            String accountId = Store.str(c, "accountId");
            JsonObject a = st.find("accounts", "userId", accountId);
            if (a == null || !owner.equals(Store.str(a, "creator"))) throw new StandInError(12, "cleaner not exist");
            if (busyUsers.contains(accountId)) throw new StandInError(41, "cleaner busy");
            JsonObject sub = null;
            for (JsonObject o : old) {
                if (accountId.equals(Store.str(o, "accountId"))) sub = o;
            }
            if (sub == null) {
                sub = new JsonObject();
                sub.addProperty("id", st.nextId());
                sub.addProperty("accountId", accountId);
                sub.addProperty("status", WAIT);
            }
            JsonArray devices = new JsonArray();
            JsonElement dl = c.get("deviceList");
            if (dl != null && dl.isJsonArray()) {
                for (JsonElement de : dl.getAsJsonArray()) {
                    String deviceId = Store.str(de.getAsJsonObject(), "deviceId");
                    JsonObject d = st.find("devices", "id", deviceId);
                    if (d == null || !owner.equals(Store.str(d, "ownerId"))) throw new StandInError(22, "device not exist");
                    if (busyDevices.contains(deviceId) || !seenDevices.add(deviceId)) {
                        throw new StandInError(40, "device busy");
                    }
                    devices.add(deviceId);
                }
            }
            sub.add("devices", devices);
            newSubs.add(sub);
        }
        boolean created = t == null;
        if (created) {
            t = new JsonObject();
            t.addProperty("id", st.nextId());
            t.addProperty("ownerId", owner);
            t.addProperty("createTime", now());
            t.addProperty("delFlag", 0);
            st.table("tasks").add(t);
        }
        t.addProperty("customer", customer);
        t.addProperty("telephone", req.str("telephone"));
        t.addProperty("startTime", format(w[0]));
        t.addProperty("endTime", format(w[1]));
        t.addProperty("signType", signType);
        t.addProperty("signAddressId", signType == 0 ? Store.str(signAddress, "id") : null);
        String address = req.str("address"), lon = req.str("longitude"), lat = req.str("latitude");
        if (signAddress != null) {
            if (address == null || address.isEmpty()) address = Store.str(signAddress, "address");
            if (parse(lon) <= 0) lon = Store.str(signAddress, "longitude");
            if (parse(lat) <= 0) lat = Store.str(signAddress, "latitude");
        }
        t.addProperty("address", address);
        t.addProperty("longitude", lon);
        t.addProperty("latitude", lat);
        t.addProperty("remarks", req.str("remarks"));
        Set<String> kept = new HashSet<>();
        for (JsonElement e : newSubs) kept.add(Store.str(e.getAsJsonObject(), "accountId"));
        for (JsonObject o : old) {
            String accountId = Store.str(o, "accountId");
            if (!kept.contains(accountId)) {
                taskMessage(req, accountId, t, 7, "Task withdrawn", "You are no longer on the task for " + customer);
            }
        }
        t.add("subTasks", newSubs);
        for (JsonElement e : newSubs) {
            String accountId = Store.str(e.getAsJsonObject(), "accountId");
            boolean isNew = true;
            for (JsonObject o : old) {
                if (accountId.equals(Store.str(o, "accountId"))) isNew = false;
            }
            taskMessage(req, accountId, t, isNew ? 1 : 2, isNew ? "New task" : "Task changed",
                    customer + ", " + Store.str(t, "startTime") + " - " + Store.str(t, "endTime"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("taskId", Store.str(t, "id"));
        return out;
    }

    /**
     * Moves sub-tasks from one state to the next: the one named by subTaskId, or every sub-task of
     * the task in the from state. A cleaner moves only its own.
     */
    static Object move(Request req, int from, int to, String code) throws StandInError {
        JsonObject u = user(req, code);
        JsonObject t = task(req, u, req.need("taskId"));
        if (deleted(t)) throw new StandInError(33, "task cancelled");
        String subTaskId = req.str("subTaskId");
        List<JsonObject> targets = new ArrayList<>();
        for (JsonObject sub : subs(t)) {
            if (subTaskId != null && !subTaskId.isEmpty()) {
                if (subTaskId.equals(Store.str(sub, "id"))) targets.add(sub);
            } else if (num(sub, "status") == from) {
                targets.add(sub);
            }
        }
        if (targets.isEmpty()) throw new StandInError(3, "no such sub-task");
        for (JsonObject sub : targets) {
            if (isCleaner(u) && !Store.str(u, "userId").equals(Store.str(sub, "accountId"))) {
                throw new StandInError(403, "not your task");
            }
            if (num(sub, "status") != from) throw new StandInError(36, "sub-task already handled");
        }
        for (JsonObject sub : targets) {
            advance(req.store(), t, sub, to);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", status(t));
        return out;
    }

    /** Sets a sub-task's state, stamps its times and the task's, and tells the customer. */
    static void advance(Store st, JsonObject t, JsonObject sub, int to) {
        String now = now();
        sub.addProperty("status", to);
        if (to == DOING) {
            sub.addProperty("startTime", now);
            if (Store.str(t, "runTime") == null) t.addProperty("runTime", now);
        } else if (to == DONE) {
            sub.addProperty("endTime", now);
            if (status(t) == DONE) t.addProperty("finishTime", now);
        }
        String name = userName(st, Store.str(sub, "accountId"));
        String what = to == RECEIVED ? "received" : to == DOING ? "started" : "finished";
        JsonObject m = new JsonObject();
        m.addProperty("id", st.nextId());
        m.addProperty("ownerId", Store.str(t, "ownerId"));
        m.addProperty("taskId", Store.str(t, "id"));
        m.addProperty("title", "Task " + what);
        m.addProperty("text", name + " " + what + " the task for " + Store.str(t, "customer"));
        m.addProperty("createTime", now);
        st.table("customerMessages").add(m);
    }

    /** Stores a message for the cleaner and pushes it (info type 15, a task) to the logged-in app. */
    static void taskMessage(Request req, String userId, JsonObject t, int type, String title, String text) {
        Store st = req.store();
        JsonObject m = new JsonObject();
        m.addProperty("id", st.nextId());
        m.addProperty("userId", userId);
        m.addProperty("taskId", Store.str(t, "id"));
        m.addProperty("type", type);
        m.addProperty("title", title);
        m.addProperty("text", text);
        m.addProperty("createTime", now());
        st.table("taskMessages").add(m);
        CloudTcp tcp = CloudTcp.of(req.server());
        if (tcp != null) {
            JsonObject data = new JsonObject();
            data.addProperty("id", Store.str(t, "id"));
            data.addProperty("title", title);
            data.addProperty("type", type);
            tcp.push(userId, 15, data);
        }
    }

    static Object cancel(Request req) throws StandInError {
        JsonObject u = user(req, "TASK_LIST_CANCEL");
        JsonObject t = task(req, u, req.need("taskId"));
        if (deleted(t) || status(t) == DONE) throw new StandInError(4, "task cannot be cancelled");
        t.addProperty("delFlag", 1);
        for (JsonObject sub : subs(t)) {
            taskMessage(req, Store.str(sub, "accountId"), t, 7, "Task cancelled",
                    "The task for " + Store.str(t, "customer") + " was cancelled");
        }
        return null;
    }

    /** Notifies again every cleaner of the task who has not finished. */
    static Object send(Request req) throws StandInError {
        JsonObject u = user(req, "TASK_LIST_SEND");
        JsonObject t = task(req, u, req.need("taskId"));
        if (deleted(t) || status(t) == DONE) throw new StandInError(4, "task is over");
        int n = 0;
        for (JsonObject sub : subs(t)) {
            if (num(sub, "status") < DONE) {
                taskMessage(req, Store.str(sub, "accountId"), t, 1, "Task reminder",
                        Store.str(t, "customer") + ", " + Store.str(t, "startTime") + " - " + Store.str(t, "endTime"));
                n++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", n);
        return out;
    }

    /** The received sub-task of the logged-in cleaner named by subTaskId, and its task. */
    static JsonObject[] checkinTarget(Request req) throws StandInError {
        JsonObject u = user(req, "TASK_LIST_START");
        String subTaskId = req.need("subTaskId");
        JsonObject sub = subById(req.store(), subTaskId);
        JsonObject t = taskOfSub(req.store(), subTaskId);
        if (sub == null || deleted(t) || !Store.str(u, "userId").equals(Store.str(sub, "accountId"))) {
            throw new StandInError(33, "task not exist");
        }
        if (num(sub, "status") != RECEIVED) throw new StandInError(36, "sub-task not waiting for check-in");
        return new JsonObject[]{t, sub};
    }

    static double radius(Store st) {
        JsonElement s = st.root().get("settings");
        if (s != null && s.getAsJsonObject().has("checkinRadiusMeters")) {
            return s.getAsJsonObject().get("checkinRadiusMeters").getAsDouble();
        }
        return 500;
    }

    /** Location check-in: the cleaner must be within the radius of the task's address. */
    static Object checkinByAddress(Request req) throws StandInError {
        JsonObject[] ts = checkinTarget(req);
        double lon = parse(req.need("longitude")), lat = parse(req.need("latitude"));
        double d = distance(lon, lat, dbl(ts[0], "longitude"), dbl(ts[0], "latitude"));
        if (d > radius(req.store())) throw new StandInError(42, "out of range: " + Math.round(d) + "m");
        advance(req.store(), ts[0], ts[1], DOING);
        return null;
    }

    /** QR check-in: the code must name the task's check-in address. */
    static Object checkinByCode(Request req) throws StandInError {
        JsonObject[] ts = checkinTarget(req);
        if (!req.need("signAddressId").equals(Store.str(ts[0], "signAddressId"))) {
            throw new StandInError(45, "code of another address");
        }
        advance(req.store(), ts[0], ts[1], DOING);
        return null;
    }

    static Object checkCleanerExistsTask(Request req) throws StandInError {
        JsonObject u = user(req, "USER_LIST_DEL");
        String userId = req.need("userId");
        int code = 0;
        for (JsonObject t : tasksOf(req.store(), owner(u))) {
            for (JsonObject sub : subs(t)) {
                if (userId.equals(Store.str(sub, "accountId")) && num(sub, "status") < DONE) code = 1;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        return out;
    }

    static Object addresses(Request req) throws StandInError {
        JsonObject u = user(req, "TASK_LIST_ADD", "TASK_LIST_EDIT");
        return req.store().findAll("addresses", "ownerId", owner(u));
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject m) -> String.valueOf(Store.str(m, "createTime")))
                .thenComparing(m -> Long.parseLong(Store.str(m, "id").replaceAll("\\D", "0"))).reversed());
        return rows;
    }

    static Object taskMessage(Request req) throws StandInError {
        JsonObject u = user(req, "INFO_LIST_TASK");
        List<JsonObject> rows = newestFirst(req.store().findAll("taskMessages", "userId", Store.str(u, "userId")));
        return CloudStandIn.page(rows, req.integer("pageNumber", 1), req.integer("pageSize", 20));
    }

    static Object customerMessage(Request req) throws StandInError {
        JsonObject u = user(req, "INFO_LIST_TASK");
        List<JsonObject> rows = newestFirst(req.store().findAll("customerMessages", "ownerId", owner(u)));
        return CloudStandIn.page(rows, req.integer("pageNumber", 1), req.integer("pageSize", 20));
    }

    // ---------------------------------------------------------------- repairs

    static List<JsonObject> repairsOf(Store st, String owner) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.table("repairs")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject d = st.find("devices", "id", Store.str(r, "deviceId"));
            if (d != null && owner.equals(Store.str(d, "ownerId"))) out.add(r);
        }
        out.sort(Comparator.comparing((JsonObject r) -> String.valueOf(Store.str(r, "repairTime"))).reversed());
        return out;
    }

    static List<JsonObject> parts(JsonObject repair) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = repair.get("parts");
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsJsonObject());
        }
        return out;
    }

    /** Money of the repair's parts, number times unit price "money" (all, or of one part id). */
    static BigDecimal money(JsonObject repair, String partsId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject p : parts(repair)) {
            if (partsId == null || partsId.equals(Store.str(p, "partsId"))) {
                sum = sum.add(new BigDecimal(Store.str(p, "money")).multiply(BigDecimal.valueOf(num(p, "number"))));
            }
        }
        return sum;
    }

    static String partName(Store st, String partsId) {
        JsonObject p = st.find("parts", "id", partsId);
        return p == null ? "" : Store.str(p, "name");
    }

    static Object repairs(Request req) throws StandInError {
        JsonObject u = user(req, "DEVICE_REPAIR", "DEVICE_REPAIR_VIEW");
        Store st = req.store();
        int rent = req.integer("rent", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : repairsOf(st, owner(u))) {
            JsonObject d = st.find("devices", "id", Store.str(r, "deviceId"));
            if (num(d, "rent") != rent) continue;
            JsonObject row = new JsonObject();
            row.addProperty("repairId", Store.str(r, "id"));
            row.addProperty("rentStartTime", Store.str(d, "rentStartTime"));
            row.addProperty("rentEndTime", Store.str(d, "rentEndTime"));
            row.addProperty("repairTime", Store.str(r, "repairTime"));
            row.addProperty("deviceName", Store.str(d, "deviceName"));
            row.addProperty("deviceModel", Store.str(d, "model"));
            List<String> names = new ArrayList<>();
            for (JsonObject p : parts(r)) names.add(partName(st, Store.str(p, "partsId")));
            row.addProperty("partsName", String.join(", ", names));
            row.addProperty("amount", money(r, null));
            row.addProperty("status", num(r, "status"));
            rows.add(row);
        }
        return CloudStandIn.page(rows, req.integer("pageNumber", 1), req.integer("pageSize", 20));
    }

    static Object countByRent(Request req) throws StandInError {
        JsonObject u = user(req, "DEVICE_REPAIR", "DEVICE_REPAIR_VIEW");
        int[] counts = new int[2];
        for (JsonObject r : repairsOf(req.store(), owner(u))) {
            JsonObject d = req.store().find("devices", "id", Store.str(r, "deviceId"));
            counts[num(d, "rent") == 1 ? 1 : 0]++;
        }
        JsonArray out = new JsonArray();
        for (int rent = 0; rent < 2; rent++) {
            JsonObject c = new JsonObject();
            c.addProperty("rent", rent);
            c.addProperty("count", counts[rent]);
            out.add(c);
        }
        return out;
    }

    static Object repairDetail(Request req) throws StandInError {
        JsonObject u = user(req, "DEVICE_REPAIR_VIEW", "DEVICE_REPAIR");
        Store st = req.store();
        String id = req.need("repairId");
        JsonObject r = null;
        for (JsonObject x : repairsOf(st, owner(u))) {
            if (id.equals(Store.str(x, "id"))) r = x;
        }
        if (r == null) throw new StandInError(3, "repair not exist");
        JsonObject d = st.find("devices", "id", Store.str(r, "deviceId"));
        JsonObject v = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject p : parts(r)) {
            JsonObject row = new JsonObject();
            row.addProperty("parts", num(p, "partsId"));
            row.addProperty("deviceRepairId", Store.str(r, "id"));
            row.addProperty("partsName", partName(st, Store.str(p, "partsId")));
            row.addProperty("partsNumber", num(p, "number"));
            row.addProperty("money", dbl(p, "money"));
            list.add(row);
        }
        v.add("list", list);
        v.addProperty("deviceName", Store.str(d, "deviceName"));
        v.addProperty("deviceModel", Store.str(d, "model"));
        v.addProperty("subAddr", Store.str(d, "uid"));
        v.addProperty("rentStartTime", Store.str(d, "rentStartTime"));
        v.addProperty("rentEndTime", Store.str(d, "rentEndTime"));
        v.addProperty("totalMoney", money(r, null).toPlainString());
        for (String f : new String[]{"repairTime", "remarks", "updateTime"}) {
            v.addProperty(f, Store.str(r, f));
        }
        v.addProperty("status", num(r, "status"));
        return v;
    }

    // ---------------------------------------------------------------- home charts

    /**
     * Devices (type 1) or cleaners (type 2) now working on a started task, planned on a task not
     * yet started, or free.
     */
    static Object workPlan(Request req) throws StandInError {
        JsonObject u = user(req, "INDEX_DEVICE_PLAN", "INDEX_CLEAN_PLAN", "INDEX");
        Store st = req.store();
        boolean cleaners = req.integer("type", 1) == 2;
        Set<String> work = new HashSet<>(), plan = new HashSet<>();
        for (JsonObject t : tasksOf(st, owner(u))) {
            for (JsonObject sub : subs(t)) {
                int s = num(sub, "status");
                if (s == DONE) continue;
                Set<String> into = s == DOING ? work : plan;
                if (cleaners) {
                    into.add(Store.str(sub, "accountId"));
                } else {
                    JsonElement ds = sub.get("devices");
                    if (ds != null) for (JsonElement d : ds.getAsJsonArray()) into.add(d.getAsString());
                }
            }
        }
        List<String> all = new ArrayList<>();
        if (cleaners) {
            for (JsonObject a : cleanersOf(st, owner(u))) all.add(Store.str(a, "userId"));
        } else {
            for (JsonObject d : devicesOf(st, owner(u))) all.add(Store.str(d, "id"));
        }
        int w = 0, p = 0;
        for (String id : all) {
            if (work.contains(id)) w++;
            else if (plan.contains(id)) p++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", all.size());
        out.addProperty("workNum", w);
        out.addProperty("planNum", p);
        out.addProperty("freeNum", all.size() - w - p);
        return out;
    }

    /** Devices by state: faulty first, then working, standby, charging; the rest are offline. */
    static Object overview(Request req) throws StandInError {
        JsonObject u = user(req, "INDEX_STATUS", "INDEX_DEVICE", "INDEX");
        int total = 0, work = 0, standby = 0, charging = 0, fault = 0;
        for (JsonObject d : devicesOf(req.store(), owner(u))) {
            total++;
            if (num(d, "health") == 1) fault++;
            else if (num(d, "status") == 1) work++;
            else if (num(d, "status") == 2) standby++;
            else if (num(d, "status") == 3) charging++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalNum", total);
        out.addProperty("workNum", work);
        out.addProperty("hardwareFaultNum", fault);
        out.addProperty("StandbyNum", standby);
        out.addProperty("ChargingNum", charging);
        return out;
    }

    /** Healthy online devices, faulty ones, and offline ones whose health is unknown. */
    static Object health(Request req) throws StandInError {
        JsonObject u = user(req, "INDEX_DEVICE_HEALTH", "INDEX");
        int total = 0, healthy = 0, fault = 0;
        for (JsonObject d : devicesOf(req.store(), owner(u))) {
            total++;
            if (num(d, "health") == 1) fault++;
            else if (num(d, "status") >= 1 && num(d, "status") <= 3) healthy++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalNum", total);
        out.addProperty("healthNum", healthy);
        out.addProperty("faultNum", fault);
        out.addProperty("unknowNum", total - healthy - fault);
        return out;
    }

    static Object grouping(Request req) throws StandInError {
        JsonObject u = user(req, "INDEX_DEVICE_CLASS", "INDEX");
        int rent = 0, sold = 0;
        for (JsonObject d : devicesOf(req.store(), owner(u))) {
            if (num(d, "rent") == 1) rent++;
            else sold++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("rent", rent);
        out.addProperty("sold", sold);
        return out;
    }

    // ---------------------------------------------------------------- statistics

    /**
     * Sums values into chart buckets: dateType 1 = days of the month "yyyy-MM", 2 = months of the
     * year "yyyy", 3 = years from the first year with data to this year. Times are 1-based
     * (day, month) or the year itself.
     */
    static class Series {
        final int dateType;
        final int year, month;
        final TreeMap<Integer, BigDecimal> values = new TreeMap<>();

        Series(Request req) throws StandInError {
            dateType = req.integer("dateType", 1);
            String date = req.str("date");
            int y = part(System.currentTimeMillis(), Calendar.YEAR), m = 0;
            try {
                if (dateType == 1) {
                    String[] ym = date.split("-");
                    y = Integer.parseInt(ym[0]);
                    m = Integer.parseInt(ym[1]);
                } else if (dateType == 2) {
                    y = Integer.parseInt(date.trim());
                }
            } catch (RuntimeException e) {
                throw new StandInError(2, "bad date");
            }
            year = y;
            month = m;
        }

        void add(long t, BigDecimal v) {
            if (t < 0) return;
            int key;
            if (dateType == 1) {
                if (part(t, Calendar.YEAR) != year || part(t, Calendar.MONTH) != month) return;
                key = part(t, Calendar.DAY_OF_MONTH);
            } else if (dateType == 2) {
                if (part(t, Calendar.YEAR) != year) return;
                key = part(t, Calendar.MONTH);
            } else {
                key = part(t, Calendar.YEAR);
            }
            values.merge(key, v, BigDecimal::add);
        }

        List<JsonObject> rows() {
            List<JsonObject> out = new ArrayList<>();
            if (dateType == 3) {
                int now = part(System.currentTimeMillis(), Calendar.YEAR);
                int first = values.isEmpty() ? now : Math.min(values.firstKey(), now);
                for (int y = first; y <= now; y++) out.add(row(y, values.getOrDefault(y, BigDecimal.ZERO)));
            } else {
                for (Map.Entry<Integer, BigDecimal> e : values.entrySet()) out.add(row(e.getKey(), e.getValue()));
            }
            return out;
        }

        static JsonObject row(int time, BigDecimal v) {
            JsonObject r = new JsonObject();
            r.addProperty("time", time);
            r.addProperty("value", v.setScale(2, RoundingMode.HALF_UP));
            return r;
        }
    }

    static BigDecimal hours(long from, long to) {
        return new BigDecimal(Math.max(0, to - from)).divide(new BigDecimal(3600_000), 4, RoundingMode.HALF_UP);
    }

    /** Devices of the statistics filters: rent "0"/"1" and one device id, both optional. */
    static List<JsonObject> statDevices(Request req, String owner) {
        String rent = req.str("rent"), deviceId = req.str("deviceId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : devicesOf(req.store(), owner)) {
            if (rent != null && !rent.isEmpty() && !rent.equals(String.valueOf(num(d, "rent")))) continue;
            if (deviceId != null && !deviceId.isEmpty() && !deviceId.equals(Store.str(d, "id"))) continue;
            out.add(d);
        }
        return out;
    }

    static List<JsonObject> statStaff(Request req, String owner) {
        String staffId = req.str("staffId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : cleanersOf(req.store(), owner)) {
            if (staffId == null || staffId.isEmpty() || staffId.equals(Store.str(a, "userId"))) out.add(a);
        }
        return out;
    }

    /**
     * Feeds each piece of work to the sink: a device's work records (type 1) or a cleaner's
     * time on sub-tasks from check-in to finish (type 2, still running ones up to now).
     */
    static void eachWork(Request req, String owner, WorkSink sink) {
        Store st = req.store();
        if (req.integer("type", 1) == 2) {
            Set<String> staff = new HashSet<>();
            for (JsonObject a : statStaff(req, owner)) staff.add(Store.str(a, "userId"));
            for (JsonObject t : tasksOf(st, owner)) {
                for (JsonObject sub : subs(t)) {
                    long s = time(sub, "startTime");
                    if (!staff.contains(Store.str(sub, "accountId")) || s < 0) continue;
                    long e = time(sub, "endTime");
                    sink.add(s, hours(s, e < 0 ? System.currentTimeMillis() : e));
                }
            }
        } else {
            Set<String> ids = new HashSet<>();
            for (JsonObject d : statDevices(req, owner)) ids.add(Store.str(d, "id"));
            for (JsonElement e : st.table("workRecords")) {
                JsonObject r = e.getAsJsonObject();
                if (!"work".equals(Store.str(r, "type")) || !ids.contains(Store.str(r, "deviceId"))) continue;
                long s = time(r, "startTime");
                sink.add(s, hours(s, time(r, "endTime")));
            }
        }
    }

    interface WorkSink {
        void add(long time, BigDecimal hours);
    }

    static Object workStatistics(Request req) throws StandInError {
        JsonObject u = user(req, "STAT_WORK", "STAT");
        Series series = new Series(req);
        eachWork(req, owner(u), series::add);
        return series.rows();
    }

    /** Total work hours and the number of devices (type 1) or cleaners (type 2) counted. */
    static Object workStatisticsSum(Request req) throws StandInError {
        JsonObject u = user(req, "STAT_WORK", "STAT");
        BigDecimal[] sum = {BigDecimal.ZERO};
        eachWork(req, owner(u), (t, h) -> sum[0] = sum[0].add(h));
        JsonObject out = new JsonObject();
        out.addProperty("time", sum[0].setScale(2, RoundingMode.HALF_UP));
        out.addProperty("num", req.integer("type", 1) == 2 ? statStaff(req, owner(u)).size()
                : statDevices(req, owner(u)).size());
        return out;
    }

    /** The customer's tasks, or only those a cleaner (staffId) is on. */
    static List<JsonObject> statTasks(Request req, String owner) {
        String staffId = req.str("staffId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tasksOf(req.store(), owner)) {
            boolean on = staffId == null || staffId.isEmpty();
            for (JsonObject sub : subs(t)) {
                if (!on && staffId.equals(Store.str(sub, "accountId"))) on = true;
            }
            if (on) out.add(t);
        }
        return out;
    }

    static Object anomalyStatistics(Request req) throws StandInError {
        JsonObject u = user(req, "STAT_ANOM", "STAT");
        Series series = new Series(req);
        for (JsonObject t : statTasks(req, owner(u))) {
            if (taskException(t)) series.add(time(t, "startTime"), BigDecimal.ONE);
        }
        return series.rows();
    }

    static Object anomalyStatisticsSum(Request req) throws StandInError {
        JsonObject u = user(req, "STAT_ANOM", "STAT");
        int anomaly = 0, total = 0;
        for (JsonObject t : statTasks(req, owner(u))) {
            total++;
            if (taskException(t)) anomaly++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("anomalyNum", anomaly);
        out.addProperty("totalNum", total);
        return out;
    }

    /** "0" or nothing means every part. */
    static String partsFilter(Request req) {
        String p = req.str("partsId");
        return p == null || p.isEmpty() || "0".equals(p) ? null : p;
    }

    static Object repairStatistics(Request req) throws StandInError {
        JsonObject u = user(req, "STAT_REPAIR", "STAT");
        Series series = new Series(req);
        Set<String> devices = new HashSet<>();
        for (JsonObject d : statDevices(req, owner(u))) devices.add(Store.str(d, "id"));
        String partsId = partsFilter(req);
        for (JsonObject r : repairsOf(req.store(), owner(u))) {
            if (!devices.contains(Store.str(r, "deviceId"))) continue;
            BigDecimal m = money(r, partsId);
            if (m.signum() > 0) series.add(time(r, "repairTime"), m);
        }
        return series.rows();
    }

    /** Repair money and device and part counts, in all and split by own and rented devices. */
    static Object repairStatisticsSum(Request req) throws StandInError {
        JsonObject u = user(req, "STAT_REPAIR", "STAT");
        Store st = req.store();
        String deviceId = req.str("deviceId"), partsId = partsFilter(req);
        BigDecimal pay = BigDecimal.ZERO, rentPay = BigDecimal.ZERO, buyPay = BigDecimal.ZERO;
        Set<String> all = new HashSet<>(), rented = new HashSet<>(), bought = new HashSet<>();
        int partsSum = 0;
        for (JsonObject r : repairsOf(st, owner(u))) {
            String id = Store.str(r, "deviceId");
            if (deviceId != null && !deviceId.isEmpty() && !deviceId.equals(id)) continue;
            BigDecimal m = money(r, partsId);
            if (m.signum() <= 0) continue;
            for (JsonObject p : parts(r)) {
                if (partsId == null || partsId.equals(Store.str(p, "partsId"))) partsSum += num(p, "number");
            }
            pay = pay.add(m);
            all.add(id);
            if (num(st.find("devices", "id", id), "rent") == 1) {
                rentPay = rentPay.add(m);
                rented.add(id);
            } else {
                buyPay = buyPay.add(m);
                bought.add(id);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("paySum", pay);
        out.addProperty("deviceSum", all.size());
        out.addProperty("partsSum", partsSum);
        out.addProperty("rentDS", rented.size());
        out.addProperty("rentPS", rentPay);
        out.addProperty("buyDS", bought.size());
        out.addProperty("buyPS", buyPay);
        return out;
    }

    static Object userList(Request req) throws StandInError {
        JsonObject u = user(req, "STAT", "STAT_WORK", "STAT_ANOM");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : cleanersOf(req.store(), owner(u))) {
            JsonObject r = new JsonObject();
            r.addProperty("id", Store.str(a, "userId"));
            r.addProperty("name", Store.str(a, "userName"));
            r.addProperty("url", Store.str(a, "headImg"));
            out.add(r);
        }
        return out;
    }

    /** type 1: own devices only; otherwise own and rented ones. */
    static Object deviceList(Request req) throws StandInError {
        JsonObject u = user(req, "STAT", "STAT_WORK", "STAT_REPAIR");
        boolean ownOnly = req.integer("type", 2) == 1;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : devicesOf(req.store(), owner(u))) {
            if (ownOnly && num(d, "rent") == 1) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", Store.str(d, "id"));
            r.addProperty("name", Store.str(d, "deviceName"));
            r.addProperty("model", Store.str(d, "model"));
            r.addProperty("rent", num(d, "rent"));
            out.add(r);
        }
        return out;
    }

    /** Part id to name; "0" stands for all parts. */
    static Object partsList(Request req) throws StandInError {
        user(req, "STAT", "STAT_REPAIR");
        Map<String, String> out = new LinkedHashMap<>();
        out.put("0", "All parts");
        for (JsonElement e : req.store().table("parts")) {
            out.put(Store.str(e.getAsJsonObject(), "id"), Store.str(e.getAsJsonObject(), "name"));
        }
        return out;
    }

    // ---------------------------------------------------------------- geometry

    static double parse(String v) {
        if (v == null || v.isEmpty()) return 0;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double r = 6371000;
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
