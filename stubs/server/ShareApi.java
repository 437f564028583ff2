// Part of the backend stand-in (BackendServer): share templates, invite posters, short links, shared posts,
// and the H5 pages and images the app opens, from the server's state.
package server;

import static server.BackendServer.fail;
import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

class ShareApi {
    /** Long links in the order they were shortened; a short link is "s/" and the index. */
    private final List<String> longUrls = new ArrayList<>();
    private final BackendServer s;

    private ShareApi(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        ShareApi a = new ShareApi(s);
        s.user("api/user/v2/shareItem", a::shareItem);
        s.user("api/common/getShareHaibao", (u, p) -> {
            JsonObject d = new JsonObject();
            JsonArray urls = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonObject("sharePosters").getAsJsonArray("urls")) urls.add(s.abs(e.getAsString()));
            d.add("urls", urls);
            d.addProperty("text", str(s.seed.getAsJsonObject("sharePosters"), "text").replace("{code}", str(u, "code")));
            return ok(d);
        });
        s.user("api/user/shorturl", (u, p) -> {
            String url = p.getOrDefault("longurl", "");
            return url.isEmpty() ? fail(0, 0, "链接为空") : ok(new com.google.gson.JsonPrimitive(a.shorten(url)));
        });
        // pages and pictures are not JSON: they get contexts of their own
        s.http.createContext("/h5/", a::page);
        java.util.Set<String> pages = new java.util.HashSet<>();
        for (String page : s.seed.getAsJsonObject("h5Pages").keySet())
            if (!page.startsWith("app/page/") && pages.add(page.replaceFirst("\\?.*", "")))
                s.http.createContext("/" + BackendServer.API + page.replaceFirst("\\?.*", ""), a::page);
        s.http.createContext("/" + BackendServer.API + "s/", ex -> { // a short link leads to its long one
            String n = ex.getRequestURI().getPath().replaceFirst(".*/", ""), to = null;
            synchronized (s) {
                if (n.matches("\\d{1,9}") && Integer.parseInt(n) < a.longUrls.size()) to = a.longUrls.get(Integer.parseInt(n));
            }
            if (to != null) ex.getResponseHeaders().set("Location", to);
            send(ex, to != null ? 302 : 404, "text/plain; charset=utf-8", new byte[0]);
        });
        s.http.createContext("/" + BackendServer.API + "img/", a::image);
    }

    String shorten(String url) {
        if (!longUrls.contains(url)) longUrls.add(url);
        return s.baseUrl() + "s/" + longUrls.indexOf(url);
    }

    /** The goods' share template: text, Taobao command and the user's promotion link (as a short link for the QR code). */
    private JsonElement shareItem(JsonObject u, java.util.Map<String, String> p) {
        JsonObject g = s.goods.find(p.getOrDefault("sku", ""), p.get("shop"));
        if (g == null) return fail(0, 0, "商品不存在");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"title", "pic", "price", "coupon", "priceAfterCoupons", "sales", "shop", "introduce", "quanBeginTime", "quanExpiredTime"})
            d.add(k, g.get(k));
        String url = "https://uland.taobao.com/item?id=" + str(g, "taobaoItemId") + "&pid=" + str(u, "code");
        d.addProperty("url", url);
        d.addProperty("QRcode", shorten(url));
        d.addProperty("comment", "￥" + str(u, "code") + str(g, "taobaoItemId") + "￥");
        d.addProperty("template", str(g, "title") + "\n【原价】" + str(g, "price") + "元\n【券后价】" + str(g, "priceAfterCoupons") + "元");
        return ok(d);
    }

    /** An H5 page in its plainest form: a title and the page's own name and query, with a link back to the app's bridge. */
    private void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getQuery();
        JsonObject titles = s.seed.getAsJsonObject("h5Pages");
        String name = path.replaceFirst("^/(h5|" + BackendServer.API.replace("/", "") + ")/", "");
        String page = query == null ? "" : query.replaceFirst("^(.*&)?page=([^&]*).*$|.*", "$2");
        String title = str(titles, page.isEmpty() ? name : name + "?page=" + page);
        int code = title.isEmpty() ? 404 : 200;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + (code == 200 ? title : "404") + "</title></head><body><h1>"
                + (code == 200 ? title : "页面不存在") + "</h1><p>" + name + (query == null ? "" : "?" + query.replace("<", "&lt;")) + "</p></body></html>";
        send(ex, code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A picture named by its path: a solid square whose colour comes from the name, as PNG. */
    private void image(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(ex.getRequestURI().getPath().hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
