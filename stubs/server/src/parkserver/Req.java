/*
 * Stand-in for the park's backend (a server that cannot be had): one request to the replacement
 * server, with its query/form/JSON/multipart parameters and the session it carries.
 */
package parkserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static parkserver.J.*;

final class Req {
    final ParkServer server;
    final Store db;
    final String method;
    final String path;
    final Map<String, String> params;
    final JsonObject json;
    /** multipart file parts: name -> bytes, and name -> file name */
    final Map<String, byte[]> files;
    final Map<String, String> fileNames;
    final String headerChannel;
    /** the session record and its user, when the request carries a valid parkToken */
    JsonObject session;
    JsonObject user;

    Req(ParkServer server, String method, String path, Map<String, String> params, JsonObject json,
        Map<String, byte[]> files, Map<String, String> fileNames, String headerChannel) {
        this.server = server;
        this.db = server.store;
        this.method = method;
        this.path = path;
        this.params = params;
        this.json = json;
        this.files = files;
        this.fileNames = fileNames;
        this.headerChannel = headerChannel;
    }

    boolean has(String k) {
        return params.containsKey(k) || (json != null && json.has(k) && !json.get(k).isJsonNull());
    }

    /** A parameter as text ("" when absent). */
    String str(String k) {
        String v = params.get(k);
        if (v == null && json != null && json.has(k) && !json.get(k).isJsonNull()) {
            JsonElement e = json.get(k);
            v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return v == null ? "" : v;
    }

    long lng(String k, long def) {
        String v = str(k).trim();
        if (v.isEmpty()) return def;
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int num(String k, int def) {
        return (int) lng(k, def);
    }

    int pageIndex() {
        return Math.max(1, num("pageIndex", 1));
    }

    int pageSize() {
        int n = num("pageSize", 10);
        return n <= 0 ? 10 : n;
    }

    /** The signed-in user; a request without one answers "登录过期". */
    JsonObject me() {
        if (user == null) throw expired();
        return user;
    }

    long myId() {
        return user == null ? 0 : l(user, "userId");
    }

    long channelId() {
        if (session != null) return l(session, "channelId");
        try {
            if (headerChannel != null && !headerChannel.trim().isEmpty()) return Long.parseLong(headerChannel.trim());
        } catch (NumberFormatException ignored) {
        }
        return db.defaultChannel();
    }

    /** The user's confirm state must be 3 (认证通过) for content actions. */
    JsonObject certified() {
        JsonObject u = me();
        if (i(u, "userConfirmState") != 3) throw fail("认证通过后才能使用该功能");
        return u;
    }
}
