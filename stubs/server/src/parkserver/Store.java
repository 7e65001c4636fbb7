/*
 * Stand-in for the park's backend (a server that cannot be had): the in-memory records of the
 * replacement server, loaded from seed.json, plus sessions, SMS codes and stored files.
 */
package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static parkserver.J.*;

final class Store {
    /** Relative seed times: "-3d", "+2d@10:30", "+1d@23:59:59", "-5h", "+30m". */
    private static final Pattern REL = Pattern.compile("([+-]\\d+)([dhm])(?:@(\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?");

    final SecureRandom random = new SecureRandom();
    final JsonObject config;
    private final Map<String, JsonArray> tables = new LinkedHashMap<>();
    /** token -> {token, userId, channelId, deviceId, created} */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** phone -> {code, expires} */
    final Map<String, JsonObject> smsCodes = new HashMap<>();
    /** stored files by key ("ch69/a.png"), and their content types */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();

    Store(String seedPath) throws IOException {
        JsonObject seed;
        try (Reader r = new InputStreamReader(new FileInputStream(new File(seedPath)), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        long now = now();
        resolveTimes(seed, now);
        config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        for (Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) tables.put(e.getKey(), e.getValue().getAsJsonArray());
        }
    }

    /** Turns relative seed times into epoch milliseconds, so the seed stays current. */
    private static void resolveTimes(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                Long t = rel(x.getValue(), now);
                if (t != null) x.setValue(new JsonPrimitive(t));
                else resolveTimes(x.getValue(), now);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                Long t = rel(a.get(i), now);
                if (t != null) a.set(i, new JsonPrimitive(t));
                else resolveTimes(a.get(i), now);
            }
        }
    }

    private static Long rel(JsonElement e, long now) {
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return null;
        Matcher m = REL.matcher(e.getAsString());
        if (!m.matches()) return null;
        long n = Long.parseLong(m.group(1));
        String unit = m.group(2);
        long t = now + n * ("d".equals(unit) ? 86400000L : "h".equals(unit) ? 3600000L : 60000L);
        if (m.group(3) != null) {
            t = dayStart(t) + Integer.parseInt(m.group(3)) * 3600000L + Integer.parseInt(m.group(4)) * 60000L
                    + (m.group(5) == null ? 0 : Integer.parseInt(m.group(5)) * 1000L);
        }
        return t;
    }

    JsonArray t(String name) {
        JsonArray a = tables.get(name);
        if (a == null) {
            a = new JsonArray();
            tables.put(name, a);
        }
        return a;
    }

    List<JsonObject> all(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : t(table)) out.add(e.getAsJsonObject());
        return out;
    }

    /** Records of table whose field equals value (compared as text). */
    List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        String v = String.valueOf(value);
        for (JsonObject o : all(table)) if (s(o, field).equals(v) || (l(o, field) != 0 && numEq(o, field, v))) out.add(o);
        return out;
    }

    private static boolean numEq(JsonObject o, String field, String v) {
        try {
            return l(o, field) == (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    JsonObject find(String table, String idField, long id) {
        for (JsonObject o : all(table)) if (l(o, idField) == id) return o;
        return null;
    }

    JsonObject need(String table, String idField, long id, String missing) {
        JsonObject o = find(table, idField, id);
        if (o == null) throw fail(missing);
        return o;
    }

    long nextId(String table, String idField) {
        long max = 0;
        for (JsonObject o : all(table)) max = Math.max(max, l(o, idField));
        return max + 1;
    }

    JsonObject insert(String table, String idField, JsonObject rec) {
        rec.addProperty(idField, nextId(table, idField));
        t(table).add(rec);
        return rec;
    }

    boolean remove(String table, JsonObject rec) {
        JsonArray a = t(table);
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == rec) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---- users, companies, parks ----

    JsonObject user(long id) {
        return find("users", "userId", id);
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : all("users")) if (s(u, "userMobile").equals(phone)) return u;
        return null;
    }

    JsonObject company(long id) {
        return id == 0 ? null : find("companies", "companyId", id);
    }

    String companyName(long id) {
        JsonObject c = company(id);
        return c == null ? "" : s(c, "companyName");
    }

    JsonObject channel(long id) {
        return find("channels", "channelId", id);
    }

    long defaultChannel() {
        long id = l(config, "defaultChannelId");
        return id == 0 ? 69 : id;
    }

    /** A message to a user's inbox (type 2 system, 1 interaction). */
    void message(long userId, int type, String content) {
        if (userId == 0 || user(userId) == null) return;
        insert("messages", "messageId", o("messageUserId", userId, "messageType", type,
                "messageContent", content, "messageCreatedTime", now(), "messageReadState", 0,
                "messageChannelId", defaultChannel()));
    }

    String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        sb.append(1 + random.nextInt(9));
        for (int i = 1; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }
}
