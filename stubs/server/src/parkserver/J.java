/*
 * Stand-in for the park's backend (a server that cannot be had): JSON, paging and time helpers
 * shared by the handlers of the replacement server.
 */
package parkserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class J {
    private J() {
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    /** An error answered in the envelope: its code and the message the app toasts. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail(400, message);
    }

    static Fail expired() {
        return new Fail(401, "登录过期");
    }

    /**
     * Answers data null: the app completes the request without an item, which is how the
     * presenters that report success from onComplete (saves, deletes, reviews) hear it once.
     */
    static final JsonElement NO_DATA = JsonNull.INSTANCE;

    /** Builds an object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        return put(new JsonObject(), kv);
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            JsonElement e = el(kv[i + 1]);
            if (e != null) o.add((String) kv[i], e);
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return null;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                JsonElement e = el(x);
                if (e != null) a.add(e);
            }
            return a;
        }
        if (v instanceof Map) return GSON.toJsonTree(v);
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    /** A copy of the listed keys of src (keys it lacks are skipped). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k) && !src.get(k).isJsonNull()) o.add(k, src.get(k).deepCopy());
        }
        return o;
    }

    static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return 0;
        JsonElement e = o.get(k);
        if (!e.isJsonPrimitive()) return 0;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        try {
            return (long) Double.parseDouble(p.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static double d(JsonObject o, String k) {
        if (o == null || !o.has(k) || !o.get(k).isJsonPrimitive()) return 0;
        try {
            return Double.parseDouble(o.get(k).getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        if (o == null || !o.has(k) || !o.get(k).isJsonPrimitive()) return false;
        JsonPrimitive p = o.get(k).getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : l(o, k) != 0;
    }

    static JsonArray a(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        return out;
    }

    /** Splits a comma list, dropping blanks. */
    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    static List<JsonObject> sortDesc(List<JsonObject> list, final String key) {
        List<JsonObject> out = new ArrayList<>(list);
        Collections.sort(out, new Comparator<JsonObject>() {
            public int compare(JsonObject x, JsonObject y) {
                return Double.compare(d(y, key), d(x, key));
            }
        });
        return out;
    }

    static int pages(int count, int pageSize) {
        return Math.max(1, (count + pageSize - 1) / pageSize);
    }

    static List<JsonObject> slice(List<JsonObject> all, int pageIndex, int pageSize) {
        int from = Math.max(0, (Math.max(1, pageIndex) - 1) * pageSize);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    /** BASE content page: {total, pages, pageIndex, pageSize, partList}. */
    static JsonObject basePage(List<JsonObject> all, int pageIndex, int pageSize, boolean totalIsPages) {
        int pages = pages(all.size(), pageSize);
        return o("total", totalIsPages ? pages : all.size(), "pages", pages, "pageIndex", pageIndex,
                "pageSize", pageSize, "partList", slice(all, pageIndex, pageSize));
    }

    /**
     * MORTAR/COMPANY/ARCHIVES page: {Pages, total, pageIndex, pageSize, list}; "pages" is sent as
     * well, since some readers use the lower-case name.
     */
    static JsonObject listPage(List<JsonObject> all, int pageIndex, int pageSize, boolean totalIsPages) {
        int pages = pages(all.size(), pageSize);
        return o("Pages", pages, "pages", pages, "total", totalIsPages ? pages : all.size(),
                "pageIndex", pageIndex, "pageSize", pageSize, "code", 200, "list", slice(all, pageIndex, pageSize));
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String dateTime(long ms) {
        return fmt(ms, "yyyy-MM-dd HH:mm:ss");
    }

    static long dayStart(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Reads the time texts the app sends ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy MM dd ..",
     * digits run together, or epoch milliseconds/seconds). -1 when it holds no date.
     */
    static long parseTime(String s) {
        if (s == null) return -1;
        s = s.trim();
        if (s.isEmpty()) return -1;
        if (s.matches("\\d{10}|\\d{13}")) {
            long v = Long.parseLong(s);
            return s.length() == 10 ? v * 1000 : v;
        }
        List<Integer> f = new ArrayList<>();
        Matcher m = DIGITS.matcher(s);
        while (m.find()) {
            String g = m.group();
            if (f.isEmpty() && g.length() >= 8) {
                for (int p = 0; p + 2 <= g.length() && f.size() < 6; p += (p == 0 ? 4 : 2)) {
                    f.add(Integer.parseInt(g.substring(p, p == 0 ? 4 : p + 2)));
                }
            } else {
                f.add(Integer.parseInt(g));
            }
        }
        if (f.size() < 3 || f.get(0) < 1900 || f.get(1) < 1 || f.get(1) > 12 || f.get(2) < 1 || f.get(2) > 31) return -1;
        while (f.size() < 6) f.add(0);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(f.get(0), f.get(1) - 1, f.get(2), f.get(3), f.get(4), f.get(5));
        return c.getTimeInMillis();
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }
}
