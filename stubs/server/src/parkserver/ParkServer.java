/*
 * Stand-in for the park's backend (a server that cannot be had). A small working replacement of
 * the park server the app talks to: HTTP on 127.0.0.1, routing for the four service roots
 * (BASE "/", MORTAR "/mortar/", COMPANY "/company/", ARCHIVES "/archives/"), the
 * {code, message, data} envelope, sessions by parkToken, an OSS-style object store for uploads,
 * and the tiny H5 pages the app opens. Records live in memory (Store, seeded from seed.json).
 */
package parkserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import static parkserver.J.*;

public final class ParkServer {
    static final String BASE = "", MORTAR = "mortar/", COMPANY = "company/", ARCHIVES = "archives/";

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final boolean session;
        final Handler handler;

        Route(boolean session, Handler handler) {
            this.session = session;
            this.handler = handler;
        }
    }

    final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final String url;

    private ParkServer(int port) throws IOException {
        store = new Store(System.getProperty("park.seed", "stubs/server/seed.json"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "park-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) {
                serve(ex);
            }
        });
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        AccountApi.register(this);
        ContentApi.register(this);
        ServiceApi.register(this);
        VisitorApi.register(this);
        ArchivesApi.register(this);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static ParkServer start(int port) {
        try {
            ParkServer s = new ParkServer(port);
            s.http.start();
            s.log("park server at " + s.url);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("park server could not start: " + e, e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** A copy of the lines the server has logged (requests, SMS codes, uploads). */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        final ParkServer s = start(args.length > 0 ? Integer.parseInt(args[0].trim()) : 0);
        System.out.println(s.url());
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                s.stop();
            }
        });
        new CountDownLatch(1).await();
    }

    void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    /** Registers a handler for path under one root ("" BASE, "mortar/", "company/", "archives/"). */
    void on(String root, String path, boolean session, Handler h) {
        routes.put(root + path, new Route(session, h));
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod();
            // the request target as sent ("//api/..." must not be read as an authority)
            String target = ex.getRequestURI().toString();
            if (target.matches("(?i)https?://.*")) {
                int slash = target.indexOf('/', target.indexOf("//") + 2);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int qm = target.indexOf('?');
            String rawQuery = qm < 0 ? null : target.substring(qm + 1);
            String rawPath = ("/" + (qm < 0 ? target : target.substring(0, qm))).replaceAll("/{2,}", "/");
            String rel = decode(rawPath.replace("+", "%2B")).substring(1);
            byte[] body = readAll(ex.getRequestBody());
            if ("PUT".equals(method)) {
                ossPut(ex, rel, body);
                return;
            }
            Map<String, String> params = query(rawQuery);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            ct = ct == null ? "" : ct.toLowerCase();
            JsonObject json = null;
            Map<String, byte[]> files = new LinkedHashMap<>();
            Map<String, String> fileNames = new LinkedHashMap<>();
            if (ct.contains("application/json") && body.length > 0) {
                try {
                    JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) json = e.getAsJsonObject();
                } catch (RuntimeException badJson) {
                    log("unreadable JSON body on /" + rel);
                }
            } else if (ct.contains("application/x-www-form-urlencoded") && body.length > 0) {
                params.putAll(query(new String(body, StandardCharsets.UTF_8)));
            } else if (ct.contains("multipart/")) {
                multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), params, files, fileNames);
            }
            Route route = routes.get(rel);
            if (route == null) {
                fallback(ex, method, rel, params);
                return;
            }
            Req req = new Req(this, method, rel, params, json, files, fileNames, ex.getRequestHeaders().getFirst("channelId"));
            int code = 200;
            String message = "操作成功";
            Object data;
            try {
                synchronized (store) {
                    String token = ex.getRequestHeaders().getFirst("parkToken");
                    if (token == null || token.isEmpty()) token = params.get("parkToken");
                    if (token != null && store.sessions.containsKey(token)) {
                        req.session = store.sessions.get(token);
                        req.user = store.user(l(req.session, "userId"));
                        if (req.user == null) req.session = null;
                    }
                    if (route.session && req.user == null) throw expired();
                    data = route.handler.handle(req);
                }
            } catch (Fail f) {
                code = f.code;
                message = f.getMessage();
                data = null;
            } catch (Exception e) {
                code = 500;
                message = "服务器内部错误";
                data = null;
                log("error on " + rel + ": " + e);
                e.printStackTrace();
            }
            log(method + " /" + rel + " -> " + code + (code == 200 ? "" : " " + message));
            JsonObject env = o("code", code, "message", message);
            if (code == 200) env.add("data", data == null ? new JsonObject() : el(data));
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            log("failed: " + t);
            try {
                send(ex, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Files, pictures, the H5 pages, and "no such endpoint" for API-looking paths. */
    private void fallback(HttpExchange ex, String method, String rel, Map<String, String> params) throws IOException {
        if (rel.startsWith("oss/") && !"POST".equals(method)) {
            String key = ossKey(rel);
            byte[] b;
            String type;
            synchronized (store) {
                b = store.files.get(key);
                type = store.fileTypes.get(key);
            }
            if (b == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, type != null ? type : guessType(key), b);
            }
            return;
        }
        if (rel.startsWith("img/")) {
            send(ex, 200, "image/png", placeholder(rel, false));
            return;
        }
        if (rel.startsWith("code/")) {
            send(ex, 200, "image/png", placeholder(rel, true));
            return;
        }
        if (rel.equals("sharepage/invitation.html") || rel.equals("sharepage/accept")) {
            String html;
            synchronized (store) {
                html = VisitorApi.invitationPage(this, rel.endsWith("accept"), params);
            }
            send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean api = rel.startsWith("api/") || rel.startsWith("mhapi/") || rel.startsWith("apps/")
                || rel.startsWith(MORTAR) || rel.startsWith(COMPANY) || rel.startsWith(ARCHIVES);
        if (api || !"GET".equals(method)) {
            log(method + " /" + rel + " -> 404");
            byte[] b = GSON.toJson(o("code", 404, "message", "接口不存在")).getBytes(StandardCharsets.UTF_8);
            send(ex, 404, "application/json;charset=UTF-8", b);
            return;
        }
        send(ex, 200, "text/html;charset=UTF-8",
                "<html><body>park page</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** OSS PutObject: PUT /oss/<bucket>/<key>, /<bucket>/<key> or /oss/<key>. */
    private void ossPut(HttpExchange ex, String rel, byte[] body) throws IOException {
        String key = ossKey(rel);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        // Every PUT is stored under its key without checking a request signature or a Content-MD5
        // header. Alibaba Cloud OSS PutObject refuses an unsigned write to a bucket that is not
        // public-write, and refuses a body whose MD5 does not match a Content-MD5 header that was
        // sent.
        synchronized (store) {
            store.files.put(key, body);
            store.fileTypes.put(key, type == null || type.isEmpty() ? guessType(key) : type);
        }
        log("PUT /" + rel + " -> stored " + key + " (" + body.length + " bytes)");
        Headers h = ex.getResponseHeaders();
        h.set("ETag", "\"" + md5(body) + "\"");
        h.set("x-oss-request-id", store.token());
        h.set("Content-Length", "0");
        ex.sendResponseHeaders(200, -1);
        ex.close();
    }

    /** The stored key: the path without "oss/" and without the bucket. */
    private String ossKey(String rel) {
        String key = rel.startsWith("oss/") ? rel.substring(4) : rel;
        String bucket = bucket() + "/";
        return key.startsWith(bucket) ? key.substring(bucket.length()) : key;
    }

    String bucket() {
        String b = s(store.config, "ossBucket");
        return b.isEmpty() ? "park" : b;
    }

    /** A seed picture path ("img/...") as the full URL it is served at; the app loads some pictures without a prefix. */
    String pic(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : url + path;
    }

    /** Keeps an uploaded file and answers the URL it is served back at. */
    String keepFile(String key, byte[] bytes, String type) {
        store.files.put(key, bytes);
        store.fileTypes.put(key, type == null ? guessType(key) : type);
        log("stored " + key + " (" + bytes.length + " bytes)");
        return url + "oss/" + key;
    }

    private static String guessType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    /**
     * A small PNG for picture paths of the seed (a solid colour taken from the name) or, for
     * "code/.../<card>.png", a QR code that holds the card number (the pass-code picture).
     */
    private static byte[] placeholder(String name, boolean code) throws IOException {
        int h = name.hashCode();
        int size = code ? 210 : 64;
        BitMatrix qr = null;
        if (code) {
            String card = name.substring(name.lastIndexOf('/') + 1).replaceAll("\\.png$", "");
            try {
                qr = new QRCodeWriter().encode(card, BarcodeFormat.QR_CODE, size, size);
            } catch (WriterException e) {
                throw new IOException(e);
            }
        }
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (h & 0xBFBFBF);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                img.setRGB(x, y, qr == null ? colour : qr.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            m.put(k, v);
        }
        return m;
    }

    /** multipart/form-data: text parts go to params, file parts to files. */
    private static void multipart(byte[] body, String contentType, Map<String, String> params,
                                  Map<String, byte[]> files, Map<String, String> fileNames) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2;
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name != null) {
                if (file != null) {
                    files.put(name, data);
                    fileNames.put(name, file);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) {
            return "0";
        }
    }
}
