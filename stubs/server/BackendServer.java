// Stand-in for the app's backend (BeeGardenApi at ApiUrls.beesApiUrl): an in-memory HTTP server on 127.0.0.1, with the
// update's download host (https) beside it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class BackendServer {
    /** Answers one request from its parameters (query string and form body merged). */
    interface Handler { JsonElement handle(Map<String, String> p); }

    /** Answers a request whose auth_token names a session. */
    interface UserHandler { JsonElement handle(JsonObject user, Map<String, String> p); }

    static final String API = "beesgarden/";
    /** Keys kept on a user that the account answer never shows. */
    private static final String[] PRIVATE = {"puid", "registrationId", "redPackets"};

    final HttpServer http;
    /** The download host: the app fetches the update's APK over https (UpdateManager rewrites http: to https:). */
    final HttpsServer https;
    private static SSLContext tls;
    final Map<String, Handler> routes = new HashMap<>();
    final List<JsonObject> users = new ArrayList<>();
    final Map<String, JsonObject> sessions = new HashMap<>();
    final JsonObject seed;
    final Goods goods;

    private BackendServer(JsonObject seed) throws IOException {
        this.seed = seed;
        goods = new Goods(seed.getAsJsonArray("goods"));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            JsonElement token = u.remove("auth_token");
            if (token != null) sessions.put(token.getAsString(), u);
            users.add(u);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        pictures(seed);
        routes();
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/download/", this::download);
        https.start();
    }

    /**
     * A TLS key for 127.0.0.1, made once per run by the JDK's keytool; the context trusts it too, so a test can
     * hand its socket factory to the app's https connections as a device trusts its CA.
     */
    public static synchronized SSLContext tls() throws IOException {
        if (tls != null) return tls;
        File store = File.createTempFile("backend", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] pass = "backend".toCharArray();
        try {
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "backend", "-alias", "backend",
                    "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2")
                    .redirectErrorStream(true).start();
            String out = read(p.getInputStream());
            if (p.waitFor() != 0) throw new IOException("keytool: " + out);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, pass);
            }
            KeyManagerFactory km = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            km.init(keys, pass);
            TrustManagerFactory tm = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tm.init(keys);
            SSLContext c = SSLContext.getInstance("TLS", "SunJSSE");
            c.init(km.getKeyManagers(), tm.getTrustManagers(), null);
            return tls = c;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /**
     * The update's APK under the name the seed's version gives: the package file -Dbackend.apk names, by default
     * this build's own (target/aapt/resources.ap_, com.lorlarix.beegarden at the manifest's version code).
     */
    private void download(HttpExchange ex) throws IOException {
        File apk = new File(System.getProperty("backend.apk", "target/aapt/resources.ap_"));
        boolean found = apk.isFile() && ex.getRequestURI().getPath().equals("/" + str(seed.getAsJsonObject("version"), "downloadURL"));
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(found ? 200 : 404, found ? apk.length() : -1);
        if (found) try (OutputStream os = ex.getResponseBody()) {
            Files.copy(apk.toPath(), os);
        }
        ex.close();
    }

    public static BackendServer start() {
        try (InputStream in = openSeed()) {
            return new BackendServer(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** seed.json: -Dbackend.seed, else stubs/server/seed.json under the working directory, else the class path. */
    private static InputStream openSeed() throws IOException {
        File f = new File(System.getProperty("backend.seed", "stubs/server/seed.json"));
        if (f.isFile()) return new FileInputStream(f);
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed.json not found (run from the project directory or set -Dbackend.seed)");
        return in;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + API;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** A copy of the user holding this session token, or null; for tests that check what a request stored. */
    public synchronized JsonObject user(String token) {
        JsonObject u = sessions.get(token);
        return u == null ? null : u.deepCopy();
    }

    public static void main(String[] args) {
        BackendServer s = start();
        System.out.println(s.baseUrl());
    }

    // ---- endpoints ----

    private void routes() {
        // each job area registers its own endpoints from a class of its own beside this one
        CommunityApi.register(this);
        WalletApi.register(this);
        UserCentreApi.register(this);
        GoodsListsApi.register(this);
        ShareApi.register(this);
        TeamOrdersApi.register(this);
        GoodsSearchApi.register(this);
        LoginApi.register(this);
        api("api/app/home/get/carousel/app", p -> {
            JsonArray ads = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("ads")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "module_type").equals(p.get("module_type"))
                        && (p.get("source") == null || p.get("source").equals(str(a, "source")))) ads.add(a);
            }
            JsonObject r = ok(ads);
            r.addProperty("url", abs(str(seed.getAsJsonObject("adPages"), p.get("module_type"))));
            return r;
        });
        user("api/user/my/V2", (u, p) -> {
            JsonObject d = u.deepCopy();
            for (String k : PRIVATE) d.remove(k);
            WalletApi.estimates(this, u, d);
            JsonObject up = byCode(str(u, "puid"));
            if (up != null) {
                JsonObject m = new JsonObject();
                for (String k : new String[]{"code", "uid", "avatar", "nickname", "weChat", "phone"}) m.add(k, up.get(k));
                d.add("muser", m);
            }
            return ok(d);
        });
        user("api/console/message/by/app", (u, p) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (!n.has("uid") || n.get("uid").equals(u.get("uid"))) list.add(n);
            }
            JsonObject d = new JsonObject();
            d.add("data", list);
            return ok(d);
        });
        user("api/user/modec/redPackets", (u, p) -> {
            JsonObject d = u.has("redPackets") ? u.getAsJsonObject("redPackets").deepCopy() : new JsonObject();
            JsonArray members = new JsonArray();
            for (JsonObject f : users) {
                if (str(f, "puid").equals(str(u, "code"))) {
                    JsonObject m = new JsonObject();
                    m.add("avatar", f.get("avatar"));
                    m.add("nickname", f.get("nickname"));
                    members.add(m);
                }
            }
            d.add("members", members);
            return ok(d);
        });
        user("api/user/updateRegistrationId", (u, p) -> {
            u.addProperty("registrationId", p.getOrDefault("registrationId", ""));
            return ok(null);
        });
        user("api/common/v2/transferURL", (u, p) -> {
            String url = p.getOrDefault("url", "");
            if (url.isEmpty()) return fail(0, 0, "链接为空");
            JsonObject d = new JsonObject();
            // the goods or activity link, tagged with the user's invite code as the promotion id
            d.addProperty("url", url + (url.contains("?") ? "&" : "?") + "pid=" + str(u, "code"));
            if ("3".equals(p.get("type"))) d.addProperty("appurl", "pinduoduo://com.xunmeng.pinduoduo/" + url.replaceFirst("^\\w+://[^/]+/", ""));
            return ok(d);
        });
        api("api/limit/rise", p -> {
            JsonObject r = new JsonObject();
            r.addProperty("code", 200);
            r.addProperty("description", "ok");
            JsonObject v = seed.getAsJsonObject("version").deepCopy();
            // an http link, as the real backend gives; the app asks for it over https, which the download port speaks
            v.addProperty("downloadURL", "http://127.0.0.1:" + https.getAddress().getPort() + "/" + str(v, "downloadURL"));
            r.add("detail", v);
            return r;
        });
    }

    // ---- state and JSON helpers ----

    void api(String path, Handler h) {
        routes.put("/" + API + path.replaceAll("/+$", ""), h);
    }

    /** Routes a request that needs a logged-in user; an unknown auth_token gets status 1004 (handleToast logs out). */
    void user(String path, UserHandler h) {
        api(path, p -> {
            JsonObject u = sessions.get(p.get("auth_token"));
            return u == null ? fail(0, 1004, "请先登录") : h.handle(u, p);
        });
    }

    JsonObject byCode(String code) {
        for (JsonObject u : users) if (!code.isEmpty() && code.equals(str(u, "code"))) return u;
        return null;
    }

    /** Success envelope: flag 200 for BaseResponse callers, status 200 for HomeAdModel and the like. */
    static JsonObject ok(JsonElement data) {
        JsonObject r = fail(200, 200, "success");
        if (data != null) r.add("data", data);
        return r;
    }

    static JsonObject fail(int flag, int status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("flag", flag);
        r.addProperty("status", status);
        r.addProperty("message", message);
        r.addProperty("msg", message);
        r.addProperty("desc", message);
        return r;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = key == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A seed link without a scheme is a page of this server, like the app's ApiUrls h5 pages. */
    String abs(String link) {
        return link.isEmpty() || link.contains("://") ? link : baseUrl() + link;
    }

    /** The seed's pictures, named on this server's picture route ("img/...", one or a comma list), made links to it. */
    private JsonElement pictures(JsonElement e) {
        if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, pictures(e.getAsJsonArray().get(i)));
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> i : e.getAsJsonObject().entrySet()) i.setValue(pictures(i.getValue()));
        return e.isJsonPrimitive() && e.getAsString().startsWith("img/") ? new JsonPrimitive(e.getAsString().replaceAll("(^|,)img/", "$1" + abs("img/"))) : e;
    }

    // ---- HTTP ----

    void serve(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) parse(read(ex.getRequestBody()), p);
        Handler h = routes.get(ex.getRequestURI().getPath().replaceAll("/+$", ""));
        JsonElement out;
        int code = 200;
        try {
            if (h == null) {
                code = 404;
                out = fail(404, 404, "no endpoint " + ex.getRequestURI().getPath());
            } else {
                synchronized (this) {
                    out = h.handle(p);
                }
            }
        } catch (RuntimeException e) {
            code = 500;
            out = fail(500, 500, String.valueOf(e));
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }
}
