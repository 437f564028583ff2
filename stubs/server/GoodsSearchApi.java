// Part of the backend stand-in (BackendServer): search, password red packets, goods detail and buying,
// and the two outside hosts these jobs reach over HTTP (Taobao suggest and the Taobao h5 description), served under
// paths named after those hosts.
package server;

import static server.BackendServer.fail;
import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class GoodsSearchApi {
    private GoodsSearchApi() {
    }

    static void register(BackendServer s) {
        s.api("api/command/findCommand", p -> {
            JsonObject c = command(s, p.getOrDefault("text", ""));
            if (c == null) return fail(0, 0, "不是口令");
            JsonObject sender = s.byCode(str(c, "code"));
            JsonObject d = new JsonObject();
            d.add("commandId", c.get("commandId"));
            d.add("text", c.get("text"));
            d.add("code", c.get("code"));
            if (sender != null) {
                d.add("uid", sender.get("uid"));
                d.add("nickname", sender.get("nickname"));
                d.add("heard", sender.get("avatar"));
            }
            return ok(d);
        });
        s.api("api/command/addmoney", p -> {
            JsonObject c = command(s, p.getOrDefault("text", ""));
            JsonObject u = byUid(s, p.get("uid"));
            if (c == null || u == null) return fail(0, 0, "口令红包不存在");
            JsonArray claimed = array(u, "claimedCommands");
            if (claimed.contains(c.get("commandId"))) return fail(400, 400, "你已经领取过这个红包了");
            claimed.add(c.get("commandId"));
            double wallet = Double.parseDouble(str(u, "walletAmount").isEmpty() ? "0" : str(u, "walletAmount"));
            u.addProperty("walletAmount", String.format("%.2f", wallet + Double.parseDouble(str(c, "amount"))));
            JsonObject d = new JsonObject();
            d.add("amount", c.get("amount"));
            return ok(d);
        });
        s.user("api/search/appSearchList", (u, p) -> {
            String key = p.getOrDefault("key", "").trim();
            if (key.isEmpty()) return fail(400, 400, "搜索词为空");
            JsonArray es = rows(s, precise(s, key), 1, 20, 1);
            JsonObject d = new JsonObject();
            d.addProperty("result", es.size() > 0 ? 1 : 0);
            d.add("es_data", es);
            d.add("super_data", new JsonArray());
            return ok(d);
        });
        s.api("api/item/getHotlabels", p -> {
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject g : Goods.sort(s.goods.search("", null), "sales", "desc")) names.add(str(g, "title").split(" ")[0]);
            JsonArray labels = new JsonArray();
            for (String n : names) {
                if (labels.size() >= Goods.num(p.getOrDefault("max", ""), 12)) break;
                JsonObject l = new JsonObject();
                l.addProperty("name", n);
                labels.add(l);
            }
            return ok(labels);
        });
        // Taobao's suggest host (ApiUrls.suggestBaseUrl, pref "suggesturl"): {result: [[word, sales], ...]}
        s.api("suggest.taobao.com/sug", p -> {
            // Only q is read here: the code and callback parameters are ignored, whereas Taobao's
            // suggest host wraps its answer in the named callback when one is sent.
            String q = p.getOrDefault("q", "").trim();
            Set<String> words = new LinkedHashSet<>();
            JsonArray result = new JsonArray();
            if (!q.isEmpty()) for (JsonObject g : Goods.sort(s.goods.search(q, null), "sales", "desc")) {
                String w = str(g, "title").split(" ")[0];
                if (!words.add(w) || result.size() >= 10) continue;
                JsonArray row = new JsonArray();
                row.add(w);
                row.add(str(g, "sales"));
                result.add(row);
            }
            JsonObject r = new JsonObject();
            r.add("result", result);
            return r;
        });
        s.user("api/goods/appSearch", (u, p) -> {
            String key = p.getOrDefault("search", "").trim();
            if (key.isEmpty()) return fail(400, 400, "请输入搜索词");
            Predicate<JsonObject> filter = onShop(p.get("shop"));
            if ("1".equals(p.get("isDiscount"))) filter = filter.and(g -> g.get("coupon").getAsDouble() > 0);
            List<JsonObject> es = "1".equals(p.get("isPrecise")) ? precise(s, key) : new ArrayList<>();
            es.removeIf(filter.negate());
            List<JsonObject> found = s.goods.search(key, filter);
            found.removeAll(es);
            String type = p.getOrDefault("type", "1");
            // a sort field by name (sort), else by the type's number
            Goods.sort(found, p.getOrDefault("sort", "2".equals(type) ? "sales" : "3".equals(type) ? "price" : ""), p.get("sortType"));
            int pn = Goods.num(p.getOrDefault("pageNo", ""), 1), ps = Goods.num(p.getOrDefault("pageSize", ""), 10);
            List<JsonObject> head = pn == 1 ? es : new ArrayList<>();
            JsonObject esData = Goods.page(head, key, 1, ps);
            esData.add("rows", rows(s, head, 1, ps, 1));
            JsonObject d = new JsonObject();
            d.add("es_data", esData);
            d.add("super_data", rows(s, found, pn, ps, 0));
            return ok(d);
        });
        // goods by keyword, shop, category (blank, "0" or "-1" for all) and commission type, sorted and paged as asked;
        // the super search (superSearch) searches a platform, where "1" is Taobao with Tmall, and marks its rows as not
        // from the index; a plain list (the keyword, label and shop lists) takes the catalogue's own shop
        s.api("api/item/getItems", p -> {
            boolean platform = "true".equals(p.get("superSearch"));
            Predicate<JsonObject> filter = (platform ? onShop(p.get("shop")) : Goods.is("shop", p.get("shop")))
                    .and(Goods.is("cateId", "0".equals(p.get("catId")) ? "" : p.get("catId"))).and(Goods.is("commissionType", p.get("commissionType")));
            List<JsonObject> found = Goods.sort(s.goods.search(p.get("key"), filter), p.get("sort"), p.get("sortType"));
            int pn = Goods.num(p.getOrDefault("pn", ""), 1), ps = Goods.num(p.getOrDefault("ps", ""), 20);
            JsonObject d = Goods.page(found, p.get("key"), pn, ps);
            d.add("rows", rows(s, found, pn, ps, platform ? 0 : 1));
            return ok(d);
        });
        s.api("api/Wait/v1/insert", p -> {
            JsonObject u = byUid(s, p.get("userid"));
            JsonObject g = s.goods.find(p.getOrDefault("sku", ""), p.get("shop"));
            if (u == null || g == null) return fail(400, 400, "商品不存在");
            JsonObject w = new JsonObject();
            w.add("sku", g.get("taobaoItemId"));
            w.add("shop", g.get("shop"));
            array(u, "searchClicks").add(w);
            return ok(null);
        });
        s.user("api/user/v2/buyItem", (u, p) -> transfer(s, u, p));
        s.user("api/user/v2/transfer", (u, p) -> transfer(s, u, p));
        s.api("api/visit/log", p -> {
            JsonObject u = s.sessions.get(p.get("auth_token"));
            JsonObject g = s.goods.find(p.getOrDefault("goods_id", ""), null);
            if (g == null) return fail(400, 400, "商品不存在");
            if (u != null) array(u, "visits").add(g.get("taobaoItemId"));
            return ok(null);
        });
        s.api("api/item/getItemById/v2", p -> {
            JsonObject g = s.goods.find(p.getOrDefault("sku", ""), p.get("shop"));
            return g == null ? fail(400, 400, "商品已下架") : ok(detail(s, g));
        });
        s.api("api/item/getItemById", p -> {
            JsonObject g = s.goods.find(p.getOrDefault("sku", p.getOrDefault("id", "")), p.get("shop"));
            return g == null ? fail(400, 400, "商品已下架") : ok(detail(s, g));
        });
        s.api("api/item/getItemInfoUrlById", p -> {
            JsonObject g = s.goods.find(p.getOrDefault("sku", ""), p.get("shop"));
            if (g == null) return fail(400, 400, "商品不存在");
            JsonArray urls = new JsonArray();
            for (String k : new String[]{"pic", "pic1", "pic2", "pic3", "pic4"})
                if (!str(g, k).isEmpty()) urls.add(str(g, k).replace("/goods/", "/goods/desc/"));
            return ok(urls);
        });
        s.user("api/user/upgradeEarn/v2", (u, p) -> {
            double amount = Double.parseDouble(p.getOrDefault("amount", "0"));
            double rate = u.has("rate") ? u.get("rate").getAsDouble() : 0, higher = u.has("gaoRate") ? u.get("gaoRate").getAsDouble() : 0;
            if (rate <= 0 || higher <= rate) return fail(400, 400, "已是最高等级");
            JsonObject d = new JsonObject();
            d.addProperty("amount", Math.round(amount * higher / rate * 100) / 100.0);
            d.addProperty("information", String.format("升级后本单预计赚%.2f元", amount * higher / rate));
            d.addProperty("url", str(u, "roleUrl"));
            return ok(d);
        });
        s.user("api/item/taoBijia", (u, p) -> {
            JsonObject g = s.goods.find(p.getOrDefault("sku", ""), null);
            if (g == null) return fail(400, 400, "商品不存在");
            double price = Double.parseDouble(p.getOrDefault("priceAfterCoupons", "0"));
            double rate = Double.parseDouble(p.getOrDefault("rate", "0"));
            JsonObject d = new JsonObject();
            d.addProperty("min_commission", Math.round(price * rate / 100 * (u.has("TBRate") ? u.get("TBRate").getAsDouble() : 0) * 100) / 100.0);
            return ok(d);
        });
        // The Taobao h5 description host (ApiUrls.taobaoBaseUrl, pref "taobaourl") answers JSONP, not JSON.
        s.http.createContext("/" + BackendServer.API + "h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0", ex -> {
            Map<String, String> p = new HashMap<>();
            // Only the id inside the data parameter and the callback are read; appKey, t and sign
            // go unchecked, so an unsigned call succeeds here, unlike the real mtop gateway, which
            // refuses calls that lack a valid h5 token and sign.
            BackendServer.parse(ex.getRequestURI().getRawQuery(), p);
            JsonObject g;
            synchronized (s) {
                g = s.goods.find(str(new JsonParser().parse(p.getOrDefault("data", "{}")).getAsJsonObject(), "id"), null);
            }
            JsonArray pages = new JsonArray();
            if (g != null) {
                pages.add("<txt>" + str(g, "introduce") + "</txt>");
                for (String k : new String[]{"pic", "pic1", "pic2", "pic3", "pic4"})
                    if (!str(g, k).isEmpty()) pages.add("<img>" + str(g, k).replaceFirst("^\\w+://[^/]+/", "img.alicdn.com/imgextra/") + "</img>");
            }
            JsonObject desc = new JsonObject(), data = new JsonObject(), body = new JsonObject();
            desc.add("pages", pages);
            data.add("wdescContent", desc);
            body.add("data", data);
            JsonArray ret = new JsonArray();
            ret.add(g == null ? "FAIL_SYS_ITEM_NOT_EXIST" : "SUCCESS::调用成功");
            body.add("ret", ret);
            byte[] out = (p.getOrDefault("callback", "callback") + "(" + body + ")").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/javascript; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
    }

    /** The seeded password red packet whose text the pasted text holds; null if none. */
    private static JsonObject command(BackendServer s, String text) {
        for (JsonElement e : s.seed.getAsJsonArray("commands"))
            if (!text.isEmpty() && text.contains(str(e.getAsJsonObject(), "text"))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject byUid(BackendServer s, String uid) {
        for (JsonObject u : s.users) if (uid != null && uid.equals(str(u, "uid"))) return u;
        return null;
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** Goods that a pasted text names exactly: by their whole title or by an id=… parameter of their link. */
    private static List<JsonObject> precise(BackendServer s, String text) {
        return s.goods.search("", g -> text.contains(str(g, "title")) || text.contains("id=" + str(g, "taobaoItemId")));
    }

    /** One page of goods as the detail page reads them, marked as found in the app's own index (1) or not (0). */
    private static JsonArray rows(BackendServer s, List<JsonObject> list, int pn, int ps, int fromEs) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Goods.rows(list, pn, ps)) {
            JsonObject g = detail(s, e.getAsJsonObject());
            g.addProperty("isFromES", fromEs);
            rows.add(g);
        }
        return rows;
    }

    /** The Taobao tab ("1") holds Taobao and Tmall goods; a blank shop is every platform. */
    private static Predicate<JsonObject> onShop(String shop) {
        return "1".equals(shop) ? g -> "1".equals(str(g, "shop")) || "2".equals(str(g, "shop")) : Goods.is("shop", shop);
    }

    /** The goods as the detail page reads it: the seller's ratings, sellerNo. */
    private static JsonObject detail(BackendServer s, JsonObject g) {
        JsonObject d = g.deepCopy();
        JsonObject sellers = s.seed.getAsJsonObject("sellers");
        if (sellers.has(str(g, "sellerId"))) d.add("storeEvaluate", sellers.get(str(g, "sellerId")));
        d.add("sellerNo", g.get("sellerId"));
        return d;
    }

    /** The goods' page on its platform, tagged with the user's invite code as the promotion id. */
    private static String link(JsonObject g, JsonObject u) {
        String id = str(g, "taobaoItemId");
        switch (str(g, "shop")) {
            case "1": return "https://detail.m.tmall.com/item.htm?id=" + id + "&pid=" + str(u, "code");
            case "3": return "https://item.m.jd.com/product/" + id + ".html?pid=" + str(u, "code");
            case "5": return "https://mobile.yangkeduo.com/goods.html?goods_id=" + id + "&pid=" + str(u, "code");
            case "123": return "https://m.vip.com/product-" + id + ".html?pid=" + str(u, "code");
            case "125": return "https://m.suning.com/product/" + id + ".html?pid=" + str(u, "code");
            default: return "https://item.taobao.com/item.htm?id=" + id + "&pid=" + str(u, "code");
        }
    }

    private static JsonObject transfer(BackendServer s, JsonObject u, Map<String, String> p) {
        JsonObject g = s.goods.find(p.getOrDefault("sku", ""), p.get("shop"));
        if (g == null) g = s.goods.find(p.getOrDefault("id", ""), p.get("shop"));
        if (g == null) return fail(400, 400, "商品不存在");
        JsonObject d = new JsonObject();
        String id = str(g, "taobaoItemId");
        d.addProperty("url", link(g, u));
        String shop = str(g, "shop");
        if ("5".equals(shop)) d.addProperty("appurl", "pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=" + id);
        if ("123".equals(shop)) d.addProperty("appurl", "vipshop://showGoodsDetail?goodsId=" + id);
        if ("125".equals(shop)) d.addProperty("appurl", "suning://m.suning.com/product/" + id);
        return ok(d);
    }
}
