// Stand-in for the device cloud's server (not the app's code): its in-memory data, seeded from seed.json.
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The seeded data as one Gson JsonObject; each top-level array is a table. All access is
 * synchronized on the store (HTTP handlers run while holding its lock).
 */
public class Store {
    private final JsonObject root;
    private long nextId = 1000;

    public Store(JsonObject root) {
        this.root = root;
        skipSeededIds(root);
    }

    /** Raises the id counter past the number ending each "id" or "userId", so made ids are new. */
    private void skipSeededIds(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) skipSeededIds(x);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                String v = f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : "";
                if (f.getKey().matches("id|userId") && v.matches("\\D*\\d{1,18}")) {
                    nextId = Math.max(nextId, Long.parseLong(v.replaceAll("\\D", "")));
                }
                skipSeededIds(f.getValue());
            }
        }
    }

    public synchronized JsonObject root() {
        return root;
    }

    /** The table of that name, created empty on first use. */
    public synchronized JsonArray table(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            root.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    public synchronized String nextId() {
        return String.valueOf(++nextId);
    }

    /** First row of the table whose field equals value (compared as strings), or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** All rows of the table whose field equals value (compared as strings). */
    public synchronized List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && value.equals(str(row, field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Removes the rows whose field equals value; returns how many. */
    public synchronized int remove(String table, String field, String value) {
        JsonArray a = table(table);
        int n = 0;
        for (int i = a.size() - 1; i >= 0; i--) {
            if (value != null && value.equals(str(a.get(i).getAsJsonObject(), field))) {
                a.remove(i);
                n++;
            }
        }
        return n;
    }

    /** A field as a string, or null when absent or JSON null. */
    public static String str(JsonObject o, String field) {
        if (o == null) return null;
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
