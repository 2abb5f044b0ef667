// Stand-in for the device cloud's server (not the app's code): one HTTP request as a handler sees it.
package standin.cloud;

import com.google.gson.JsonObject;

import java.util.Map;

public class Request {
    private final CloudStandIn server;
    private final String path;
    private final JsonObject body;
    private final Map<String, String> headers;

    Request(CloudStandIn server, String path, JsonObject body, Map<String, String> headers) {
        this.server = server;
        this.path = path;
        this.body = body;
        this.headers = headers;
    }

    public String path() {
        return path;
    }

    /** The JSON body, or the query/form parameters as strings; never null. */
    public JsonObject body() {
        return body;
    }

    /** A request header (case-insensitive name), or null. */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The account row of the Authorization token, or null when the token is unknown or expired. */
    public JsonObject user() {
        return server.userByToken(header("Authorization"));
    }

    /** As user(), but answers status 17 when there is no valid token (50 when its account was deleted). */
    public JsonObject requireUser() throws StandInError {
        JsonObject u = user();
        if (u == null) {
            JsonObject row = store().find("tokens", "token", header("Authorization"));
            if (row != null && row.has("deleted")) {
                throw new StandInError(50, "account deleted");
            }
            throw new StandInError(17, "token invalid");
        }
        return u;
    }

    /** A body field as a string, or null. */
    public String str(String field) {
        return Store.str(body, field);
    }

    /** A body field as a string; answers status 2 when it is missing or empty. */
    public String need(String field) throws StandInError {
        String v = str(field);
        if (v == null || v.isEmpty()) {
            throw new StandInError(2, "missing parameter " + field);
        }
        return v;
    }

    /** A body field as an int, or def when missing or not a number. */
    public int integer(String field, int def) {
        String v = str(field);
        if (v == null) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public Store store() {
        return server.store();
    }

    public CloudStandIn server() {
        return server;
    }
}
