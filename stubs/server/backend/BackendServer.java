/*
 * Stand-in for the app's own backend server (the "api.*.example" hosts), which can't be had.
 * A small HTTP (port 80) and HTTPS (port 443, self-signed certificate made at start) server on the
 * JDK's com.sun.net.httpserver. It keeps the app's data in memory, seeded from data.json beside this
 * file, and answers the endpoints in Api from that store and the request's parameters. Every host
 * name the app uses resolves to 127.0.0.1 through the hosts file beside it
 * (-Djdk.net.hosts.file=stubs/server/hosts). Payment, recharge and withdrawal answer unpaid.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class BackendServer {
    static final Map<String, List<JsonObject>> db = new LinkedHashMap<>();
    /** Captcha codes sent, by mobile number. */
    static final Map<String, String> captchas = new HashMap<>();
    /** Session tokens, token to user id. */
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<String, Function<Req, Object>> routes = new HashMap<>();
    /** Session tokens that a later sign-in of the same account replaced. */
    static final Set<String> replaced = new HashSet<>();
    /** The scheme (http or https) that each path was last asked on. */
    static final Map<String, String> schemes = new HashMap<>();
    /** The answer to every image path (the store keeps no pictures): a plain 320 x 240 PNG. */
    static final byte[] IMAGE = image();
    private static HttpServer http;
    private static HttpsServer https;
    /** The IM server, which this server sends contact notices through (from, to, operation, message); the IM stand-in sets it. */
    public static Consumer<String[]> contactNotice = n -> { };

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in listening on 80 and 443");
        Thread.currentThread().join();
    }

    public static synchronized void start() {
        // Once a JVM: a copy of this class in another class loader (such as a second Robolectric
        // sandbox) finds the ports taken by the first and leaves them to it (and asks it for test access).
        if (http != null || System.getProperty("backend.stand-in") != null) return;
        System.setProperty("backend.stand-in", "80,443");
        System.getProperties().put("backend.stand-in.class", BackendServer.class);
        try {
            load();
            Api.register();
            http = HttpServer.create(new InetSocketAddress(80), 50);
            http.createContext("/", BackendServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(BackendServer::daemon));
            http.start();
            SSLContext ssl = selfSignedContext();
            if (ssl != null) {
                https = HttpsServer.create(new InetSocketAddress(443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", BackendServer::handle);
                https.setExecutor(Executors.newCachedThreadPool(BackendServer::daemon));
                https.start();
            }
        } catch (Exception e) {
            System.clearProperty("backend.stand-in");
            System.getProperties().remove("backend.stand-in.class");
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    }

    /**
     * The JDK has no public API that makes a certificate: its keytool makes one, naming every host of
     * the hosts file, into a temp keystore. The JVM's default trust (HttpsURLConnection, OkHttp) is
     * then pointed at that certificate, as a device would be given the server's CA.
     */
    private static SSLContext selfSignedContext() throws Exception {
        File ks = File.createTempFile("backend", ".p12");
        ks.delete();
        ks.deleteOnExit();
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1,dns:localhost");
        String hosts = System.getProperty("jdk.net.hosts.file", "stubs/server/hosts");
        if (new File(hosts).exists()) {
            for (String line : new String(Files.readAllBytes(new File(hosts).toPath()), StandardCharsets.UTF_8).split("\n")) {
                String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
                if (f.length > 1 && !f[1].equals("localhost") && !f[1].startsWith(".")) san.append(",dns:").append(f[1]);
            }
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=backend stand-in", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", "backend", "-keypass", "backend").redirectErrorStream(true).start();
        String log = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0 || !ks.exists()) {
            System.err.println("backend stand-in: keytool failed, https not started: " + log);
            return null;
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, "backend".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "backend".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("backend", store.getCertificate("backend"));
        File ts = File.createTempFile("backend-trust", ".p12");
        ts.deleteOnExit();
        try (OutputStream out = new FileOutputStream(ts)) {
            trust.store(out, "backend".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", ts.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "backend");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return ctx;
    }

    static void load() throws Exception {
        InputStream in = BackendServer.class.getResourceAsStream("data.json");
        if (in == null) {
            File f = new File("stubs/server/backend/data.json");
            if (!f.exists()) f = new File(new File(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
                    "../../stubs/server/backend/data.json");
            in = new FileInputStream(f);
        }
        JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        db.clear();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement el : e.getValue().getAsJsonArray()) list.add(el.getAsJsonObject());
            db.put(e.getKey(), list);
        }
    }

    private static void handle(HttpExchange ex) {
        if (voiceFile(ex)) return;
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req q = new Req(ex);
            Function<Req, Object> route = routes.get(q.path.toLowerCase());
            Object answer;
            synchronized (BackendServer.class) {
                schemes.put(q.path, ex instanceof HttpsExchange ? "https" : "http");
                // A request with a token that a later sign-in replaced: the app's "signed in elsewhere" (ApiErrCode 2).
                answer = replaced.contains(q.s("access_token")) ? o("code", 0, "msg", "signed in elsewhere", "ApiErrCode", 2, "ApiErrMsg", "signed in elsewhere")
                        : route == null ? null : route.apply(q);
            }
            if (answer == null && q.path.toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)")) {
                answer = IMAGE;
                type = "image/png";
            } else if (answer == null) {
                status = 404;
                answer = o("code", 404, "msg", "no such endpoint");
            }
            out = answer instanceof byte[] ? (byte[]) answer : (answer instanceof String ? (String) answer : answer.toString()).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = o("code", 0, "msg", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception ignored) {
            ex.close();
        }
    }

    /**
     * A voice's file, for a path that is a stored voice's url: silent MPEG audio (32 kbit/s frames of
     * 104 bytes, 44100/1152 a second) as long as the voice's length, from the byte a Range header asks.
     */
    private static boolean voiceFile(HttpExchange ex) {
        List<JsonObject> voices;
        synchronized (BackendServer.class) {
            voices = where("voices", "url", ex.getRequestURI().getPath().substring(1));
        }
        if (voices.isEmpty()) return false;
        byte[] audio = new byte[(int) (Math.max(1, num(voices.get(0), "length")) * 44100 / 1152) * 104];
        for (int i = 0; i < audio.length; i += 104) System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, 0x10, (byte) 0xC4}, 0, audio, i, 4);
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Math.min(audio.length, Integer.parseInt(range.replaceAll("\\D*(\\d+).*", "$1")));
        try {
            ex.getResponseHeaders().set("Content-Type", "audio/mpeg");
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (audio.length - 1) + "/" + audio.length);
            ex.sendResponseHeaders(range == null ? 200 : 206, audio.length - from);
            ex.getResponseBody().write(audio, from, audio.length - from);
        } catch (Exception ignored) {
        }
        ex.close();
        return true;
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static byte[] image() {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", b);
            return b.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request: its path and its query and form parameters. */
    static class Req {
        final String path;
        final Map<String, String> p = new HashMap<>();

        Req(HttpExchange ex) throws Exception {
            path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9));
            } else if (type != null && type.contains("json") && body.length > 0) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String s) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), key = k.replaceAll("\\[\\d*]$", "");
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                // An array comes as key[]=…&key[]=… or key[0]=…&key[1]=…: its values joined by commas.
                p.put(key, key.equals(k) || !p.containsKey(key) ? v : p.get(key) + "," + v);
            }
        }

        private void parseMultipart(String body, String boundary) {
            for (String part : body.split("--" + boundary)) {
                int n = part.indexOf("name=\""), e = part.indexOf("\r\n\r\n");
                if (n < 0 || e < 0 || part.substring(0, e).contains("filename=")) continue;
                String name = part.substring(n + 6, part.indexOf('"', n + 6));
                String v = part.substring(e + 4);
                if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
                p.put(name, new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        String s(String k, String def) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in user: by session token, else by the user id sent. */
        JsonObject user() {
            String id = tokens.get(s("access_token"));
            if (id == null) id = s("userid", s("userId", s("masterid")));
            return find("users", id);
        }

        String uid() {
            JsonObject u = user();
            return u == null ? "" : str(u, "id");
        }

        /** One page of a list: "page" counts from 1, "limit" items a page (10 by default). */
        <T> List<T> page(List<T> all) {
            int limit = Math.max(1, i("limit", 10)), page = Math.max(1, i("page", 1));
            int from = Math.min(all.size(), (page - 1) * limit);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
        }
    }

    // ---- store helpers ----

    static List<JsonObject> c(String coll) {
        return db.computeIfAbsent(coll, k -> new ArrayList<>());
    }

    static JsonObject find(String coll, String id) {
        if (id == null || id.isEmpty()) return null;
        for (JsonObject r : c(coll)) if (id.equals(str(r, "id"))) return r;
        return null;
    }

    static List<JsonObject> where(String coll, Predicate<JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : c(coll)) if (f.test(r)) out.add(r);
        return out;
    }

    static List<JsonObject> where(String coll, String key, String value) {
        return where(coll, r -> value != null && value.equals(str(r, key)));
    }

    /** Newest first. */
    static List<JsonObject> newest(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort((a, b) -> Long.compare(num(b, "id"), num(a, "id")));
        return out;
    }

    static JsonObject add(String coll, Object... kv) {
        long max = 0;
        for (JsonObject r : c(coll)) max = Math.max(max, num(r, "id"));
        JsonObject r = o(kv);
        r.addProperty("id", String.valueOf(max + 1));
        if (!r.has("time")) r.addProperty("time", now());
        c(coll).add(r);
        return r;
    }

    static boolean remove(String coll, Predicate<JsonObject> f) {
        return c(coll).removeIf(f);
    }

    static String str(JsonObject r, String k) {
        if (r == null) return "";
        JsonElement e = r.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject r, String k) {
        try {
            return (long) Double.parseDouble(str(r, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A record's "time" in epoch seconds; it may be stored as the app sent it (to the second, the minute, the day, or seconds). */
    static long stamp(JsonObject r) {
        String t = str(r, "time").trim();
        if (t.matches("\\d{9,}")) return Long.parseLong(t);
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f).parse(t).getTime() / 1000;
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /** A JSON object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) r.add((String) kv[i], json(kv[i + 1]));
        return r;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray arr(List<JsonObject> l, Function<JsonObject, JsonObject> view) {
        JsonArray a = new JsonArray();
        for (JsonObject r : l) a.add(view.apply(r));
        return a;
    }

    /** code 1 with the given fields. */
    static JsonObject ok(Object... kv) {
        JsonObject r = o(kv);
        if (!r.has("code")) r.addProperty("code", 1);
        if (!r.has("msg")) r.addProperty("msg", "success");
        return r;
    }

    /** code 1 with the fields of base and the given ones. */
    static JsonObject ok(JsonObject base, Object... kv) {
        JsonObject r = ok(kv);
        for (Map.Entry<String, JsonElement> e : base.entrySet()) if (!r.has(e.getKey())) r.add(e.getKey(), e.getValue());
        return r;
    }

    static JsonObject fail(int code, String msg) {
        return o("code", code, "msg", msg, "errorMsg", msg);
    }

    /** The IM server's access: the members of a group, whom it delivers the group's messages to. */
    public static synchronized List<String> members(String groupId) {
        List<String> out = new ArrayList<>();
        JsonObject g = find("groups", groupId);
        if (g != null) for (JsonElement e : g.getAsJsonArray("members")) out.add(e.getAsString());
        return out;
    }

    /** Test access: the captcha last sent to a mobile number. */
    public static synchronized String captcha(String mobile) {
        String started = fromStarted("captcha", mobile);
        return started != null ? started : captchas.get(mobile);
    }

    /** Test access: the scheme (http or https) that a path was last asked on, or null. */
    public static synchronized String scheme(String path) {
        String started = fromStarted("scheme", path);
        return started != null ? started : schemes.get(path);
    }

    /** Test access: adds a record (key, value pairs) to a collection, such as a newer app version. */
    public static synchronized void put(String coll, String... kv) {
        add(coll, (Object[]) kv);
    }

    /** Test access: removes the records whose key holds the value, such as what a test added. */
    public static synchronized void drop(String coll, String key, String value) {
        remove(coll, r -> value.equals(str(r, key)));
    }

    /** Test access: a copy of a collection, as JSON text. */
    public static synchronized String dump(String coll) {
        String started = fromStarted("dump", coll);
        return started != null ? started : new Gson().toJson(c(coll));
    }

    /** In a copy of this class that left the ports to another class loader's copy (start), that copy's answer. */
    private static String fromStarted(String method, String arg) {
        Object started = System.getProperties().get("backend.stand-in.class");
        if (http != null || !(started instanceof Class) || started == BackendServer.class) return null;
        try {
            return (String) ((Class<?>) started).getMethod(method, String.class).invoke(null, arg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
