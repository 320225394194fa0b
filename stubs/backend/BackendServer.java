// BackendServer: a small stand-in for the app's own backend (http(s)://<host>/birth/pages/api/*.php),
// which can't be had. It answers by path alone, whatever the host: start() sets the JVM's
// http.proxyHost/http.proxyPort to it, so the app's http:// requests arrive here with absolute URIs,
// and https.proxyHost/https.proxyPort to its tunnel, which ends the app's https:// connections with
// the certificate in backend-tls.p12 (made for this stand-in alone; start() makes the JVM trust it).
// Content comes from a JSON data file (layout: stubs/backend/sample-data.json); what the app posts
// (users, premium flag, purchases, comments) is kept in memory while it runs, never written back.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class BackendServer {
    private static final String PREFIX = "/birth/pages/api/";
    private static final ZoneId ZONE = ZoneId.of("Europe/Istanbul");
    private static final DateTimeFormatter TARIH = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final DateTimeFormatter SAAT = DateTimeFormatter.ofPattern("HH:mm");
    private static final String KEYSTORE = Paths.get("stubs/backend/backend-tls.p12").toAbsolutePath().toString();
    private static final String KEYSTORE_PASSWORD = "backend";

    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService pool;
    private final ServerSocket tunnel;
    private final SSLContext tls;
    private final List<String> requests = new ArrayList<>();

    private BackendServer(JsonObject data, int port) throws IOException {
        this.data = data;
        for (String key : new String[] {"slider", "bildirimler", "teklimac", "kuponlar", "cmaclar",
                "bmaclar", "banned", "users", "purchases", "comments"}) {
            if (!data.has(key) || !data.get(key).isJsonArray()) data.add(key, new JsonArray());
        }
        if (!data.has("ayarlar")) data.add("ayarlar", new JsonObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BackendServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
                keys.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, KEYSTORE_PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    pool.execute(() -> tunnel(client));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    /** Starts on a free port of 127.0.0.1 with the given data (JSON text) and points the JVM's http and https proxies at it. */
    public static BackendServer start(String dataJson) throws IOException {
        return start(dataJson, 0);
    }

    private static BackendServer start(String dataJson, int port) throws IOException {
        // set before any TLS starts in this JVM, since the default trust is read once
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        BackendServer s = new BackendServer(JsonParser.parseString(dataJson).getAsJsonObject(), port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(s.tunnel.getLocalPort()));
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Stops the server; clears the proxy properties if they still point at it. */
    public void stop() {
        String port = String.valueOf(port());
        String tunnelPort = String.valueOf(tunnel.getLocalPort());
        server.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
        if (port.equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        if (tunnelPort.equals(System.getProperty("https.proxyPort"))) {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** A copy of the current state: the data file's keys plus users, purchases and comments as posted. */
    public synchronized JsonObject state() {
        return data.deepCopy();
    }

    /** The requests so far, each as its scheme and path, e.g. "https /birth/pages/api/userlogin.php". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Usage: BackendServer <data.json> [port] (port 0 or absent: a free one). */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: BackendServer <data.json> [port]");
            System.exit(2);
        }
        String json = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        BackendServer s = start(json, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("BackendServer listening on 127.0.0.1:" + s.port());
    }

    // ---- HTTP plumbing ----

    /** One https connection: answers the proxy's CONNECT, ends TLS, and passes the requests to the HTTP side. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket http = new Socket("127.0.0.1", port())) {
            InputStream in = c.getInputStream();
            for (int last = 0, b; last != 0x0d0a0d0a && (b = in.read()) >= 0; ) last = last << 8 | b;
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(c, "127.0.0.1", c.getPort(), true);
            secure.setUseClientMode(false);
            pool.execute(() -> pipe(secure, http));
            pipe(http, secure);
        } catch (IOException | RuntimeException ended) {
            // the app or the server closed the connection
        }
    }

    /** Copies from one socket to the other until either ends, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            byte[] buf = new byte[8192];
            InputStream in = a.getInputStream();
            OutputStream out = b.getOutputStream();
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ended) {
            // closed from the other side
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject out;
        try {
            Map<String, String> form = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                // proxied http requests carry the whole URL; those through the tunnel only the path
                requests.add((ex.getRequestURI().isAbsolute() ? "http " : "https ") + path);
                out = path != null && path.startsWith(PREFIX) ? answer(path.substring(PREFIX.length()), form) : null;
            }
            if (out == null) {
                code = 404;
                out = fail("unknown path " + path);
            }
        } catch (RuntimeException e) {
            code = 500;
            out = fail(e.toString());
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    /** application/x-www-form-urlencoded, UTF-8; later non-empty values win (the body over the query). */
    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!k.isEmpty() && (!v.isEmpty() || !into.containsKey(k))) into.put(k, v);
        }
    }

    // ---- endpoints (called under the lock) ----

    private JsonObject answer(String name, Map<String, String> f) {
        switch (name) {
            case "setjs.php": {
                JsonElement a = data.get("ayarlar");
                JsonArray arr = new JsonArray();
                if (a.isJsonArray()) { for (JsonElement e : a.getAsJsonArray()) arr.add(item(e)); } else arr.add(item(a));
                return with("ayarlar", arr);
            }
            case "sliderjs.php": return with("slider", items("slider"));
            case "bildirimler.php": return with("bildirimler", items("bildirimler"));
            case "teklijs.php":
            case "stat_tekli_js.php": return with("teklimac", items("teklimac"));
            case "canlijs.php": return with("cmaclar", items("cmaclar"));
            case "bitencek.php": return with("bmaclar", items("bmaclar"));
            case "kpnjs.php": {
                JsonArray all = coupons(false);
                return all.size() == 0 ? with("kuponlar", new JsonPrimitive("bulunamadi")) : with("kuponlar", all);
            }
            case "stat_kupon_js.php": return with("kuponlar", coupons(false));
            case "skpnjs.php": return with("kuponlar", coupons(true));
            case "kpnmacjs.php": {
                JsonArray matches = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("kuponlar")) {
                    JsonObject o = c.getAsJsonObject();
                    if (str(o, "id").equals(get(f, "id")) && o.has("kpnmac")) {
                        for (JsonElement m : o.getAsJsonArray("kpnmac")) matches.add(item(m));
                    }
                }
                return with("kpnmac", matches);
            }
            case "usersave.php": {
                String email = get(f, "email");
                if (email.isEmpty()) return fail("email missing");
                JsonObject u = user(email);
                if (u == null) {
                    u = new JsonObject();
                    u.addProperty("u_mail", email);
                    u.addProperty("u_abone", "false");
                    data.getAsJsonArray("users").add(u);
                }
                u.addProperty("u_name", get(f, "name"));
                u.addProperty("u_foto", get(f, "photo"));
                u.addProperty("u_token", get(f, "token"));
                JsonObject out = status("Success");
                out.addProperty("u_ban", String.valueOf(banned(email)));
                return out;
            }
            case "userlogin.php": {
                JsonObject u = loggedIn(f);
                return u == null ? fail("email and token do not match") : userAnswer(u);
            }
            case "update_user_pre.php": {
                JsonObject u = loggedIn(f);
                String pre = get(f, "pre");
                if (u == null) return fail("email and token do not match");
                if (!pre.equals("true") && !pre.equals("false")) return fail("pre must be true or false");
                u.addProperty("u_abone", pre);
                return userAnswer(u);
            }
            case "satinalma.php": {
                String email = get(f, "email");
                if (user(email) == null) return fail("unknown user");
                long time;
                try {
                    time = Long.parseLong(get(f, "purchase_time"));
                } catch (NumberFormatException e) {
                    return fail("purchase_time must be epoch milliseconds");
                }
                LocalDateTime at = LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZONE);
                JsonObject p = new JsonObject();
                p.addProperty("umail", email);
                p.addProperty("tarih", TARIH.format(at));
                p.addProperty("saat", SAAT.format(at));
                p.addProperty("sku", get(f, "is_sku"));
                p.addProperty("price", get(f, "price"));
                p.addProperty("imza", get(f, "signature"));
                p.addProperty("data", get(f, "responsedata"));
                p.addProperty("fake", "false");
                data.getAsJsonArray("purchases").add(p);
                return status("Success");
            }
            case "upurchasehistoryjs.php": {
                JsonArray mine = new JsonArray();
                for (JsonElement p : data.getAsJsonArray("purchases")) {
                    if (str(p.getAsJsonObject(), "umail").equalsIgnoreCase(get(f, "email"))) mine.add(item(p));
                }
                return mine.size() == 0 ? with("upurchasehistory", new JsonPrimitive("bulunamadi")) : with("upurchasehistory", mine);
            }
            case "ucommentjs.php": return with("ucomment", items("comments"));
            case "ucommentsave.php": {
                JsonObject u = loggedIn(f);
                String yorum = get(f, "yorum").trim();
                if (u == null) return fail("email and token do not match");
                if (yorum.isEmpty()) return fail("yorum missing");
                int id = 0;
                for (JsonElement c : data.getAsJsonArray("comments")) {
                    try {
                        id = Math.max(id, Integer.parseInt(str(c.getAsJsonObject(), "id")));
                    } catch (NumberFormatException ignored) {
                    }
                }
                LocalDateTime now = LocalDateTime.now(ZONE);
                JsonObject c = new JsonObject();
                c.addProperty("id", String.valueOf(id + 1));
                c.addProperty("tarih", TARIH.format(now));
                c.addProperty("saat", SAAT.format(now));
                c.addProperty("uname", str(u, "u_name"));
                c.addProperty("umail", str(u, "u_mail"));
                c.addProperty("uphoto", str(u, "u_foto"));
                c.addProperty("yorum", yorum);
                data.getAsJsonArray("comments").add(c);
                return status("Success");
            }
            default: return null;
        }
    }

    // ---- helpers ----

    /** Coupons without their matches; resolvedOnly: durum other than Bekliyor. */
    private JsonArray coupons(boolean resolvedOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("kuponlar")) {
            if (resolvedOnly && str(c.getAsJsonObject(), "durum").equals("Bekliyor")) continue;
            JsonObject o = item(c).getAsJsonObject();
            o.remove("kpnmac");
            out.add(o);
        }
        return out;
    }

    private JsonObject user(String email) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (str(u.getAsJsonObject(), "u_mail").equalsIgnoreCase(email)) return u.getAsJsonObject();
        }
        return null;
    }

    /** The stored user whose e-mail and token match the posted ones, or null. */
    private JsonObject loggedIn(Map<String, String> f) {
        JsonObject u = user(get(f, "email"));
        return u != null && !get(f, "token").isEmpty() && str(u, "u_token").equals(get(f, "token")) ? u : null;
    }

    private boolean banned(String email) {
        for (JsonElement b : data.getAsJsonArray("banned")) {
            if (b.getAsString().equalsIgnoreCase(email)) return true;
        }
        return false;
    }

    private JsonObject userAnswer(JsonObject u) {
        JsonObject out = status("Success");
        out.addProperty("u_name", str(u, "u_name"));
        out.addProperty("u_mail", str(u, "u_mail"));
        out.addProperty("u_foto", str(u, "u_foto"));
        out.addProperty("u_abone", str(u, "u_abone").isEmpty() ? "false" : str(u, "u_abone"));
        out.addProperty("u_ban", String.valueOf(banned(str(u, "u_mail"))));
        out.addProperty("u_token", str(u, "u_token"));
        return out;
    }

    /** The items of a data array, each copied with numbers and booleans turned into strings. */
    private JsonArray items(String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(item(e));
        return out;
    }

    private static JsonElement item(JsonElement e) {
        if (e.isJsonPrimitive()) return new JsonPrimitive(e.getAsString());
        if (!e.isJsonObject()) return e.deepCopy();
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), item(en.getValue()));
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String get(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject status(String s) {
        JsonObject o = new JsonObject();
        o.addProperty("status", s);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = status("Error");
        o.addProperty("message", message);
        return o;
    }
}
