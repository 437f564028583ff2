// Part of the backend stand-in (BackendServer): the user centre's endpoints: upline group, WeChat and
// customer-service ids, system and community messages, and the collect list.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class UserCentreApi {
    /** The collect list's page: the app takes a shorter page as the last one. */
    private static final int COLLECT_PAGE = 20;

    static void register(BackendServer s) {
        s.user("api/user/mygroup", (u, p) -> {
            JsonObject up = s.byCode(BackendServer.str(u, "puid"));
            if (up == null) return BackendServer.fail(0, 0, "暂无上级");
            JsonObject puser = new JsonObject();
            for (String k : new String[]{"uid", "code", "avatar", "nickname", "weChat"}) puser.add(k, up.get(k));
            JsonObject d = new JsonObject();
            d.add("puser", puser);
            return BackendServer.ok(d);
        });
        s.user("api/user/updateWx", (u, p) -> set(u, "weChat", p.get("weChat"), "微信号不能为空"));
        s.user("api/user/updateKefu", (u, p) -> set(u, "kefu", p.get("kefu"), "客服微信不能为空"));
        s.user("api/common/mynotice", (u, p) -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.has("uid") || m.get("uid").equals(u.get("uid"))) mine.add(m);
            }
            JsonArray rows = page(mine, p.get("page"), p.get("size"));
            for (JsonElement m : rows) { // a link without a scheme is a page of this server
                JsonObject link = m.getAsJsonObject().getAsJsonObject("jpushMessage");
                if (link != null && link.has("url")) link.addProperty("url", s.abs(BackendServer.str(link, "url")));
            }
            return BackendServer.ok(rows);
        });
        s.user("api/common/notice", (u, p) -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("beeNotices")) all.add(e.getAsJsonObject());
            return BackendServer.ok(page(all, p.get("page"), p.get("size")));
        });
        // type 1 asks whether the goods is collected (collect "1" = not yet), 2 collects, 3 un-collects, 4 lists the goods (page pn)
        s.user("api/item/goodsCollect", (u, p) -> {
            if (!u.has("collects")) u.add("collects", new JsonArray());
            JsonArray collects = u.getAsJsonArray("collects");
            String sku = p.getOrDefault("sku", "");
            JsonElement held = null;
            for (JsonElement c : collects)
                if ("goods".equals(BackendServer.str(c.getAsJsonObject(), "type")) && sku.equals(BackendServer.str(c.getAsJsonObject(), "taobaoItemId"))) held = c;
            JsonObject d = new JsonObject();
            switch (p.getOrDefault("type", "")) {
                case "1":
                    d.addProperty("collect", held == null ? "1" : "0");
                    return BackendServer.ok(d);
                case "2":
                    if (held != null) return BackendServer.fail(0, 0, "已经收藏过了");
                    JsonObject g = s.goods.find(sku, p.get("shop"));
                    if (g == null) return BackendServer.fail(0, 0, "商品不存在");
                    JsonObject c = g.deepCopy();
                    c.addProperty("type", "goods");
                    JsonArray now = new JsonArray();
                    now.add(c);
                    now.addAll(collects);
                    u.add("collects", now);
                    return BackendServer.ok(d);
                case "3":
                    if (held == null) return BackendServer.fail(0, 0, "没有收藏该商品");
                    collects.remove(held);
                    return BackendServer.ok(d);
                case "4":
                    List<JsonObject> rows = new ArrayList<>();
                    for (JsonElement e : collects)
                        if ("goods".equals(BackendServer.str(e.getAsJsonObject(), "type"))) rows.add(row(e.getAsJsonObject()));
                    d.add("list", Goods.rows(rows, Goods.num(p.getOrDefault("pn", "1"), 1), COLLECT_PAGE));
                    return BackendServer.ok(d);
                default:
                    return BackendServer.fail(0, 0, "未知操作");
            }
        });
    }

    /** Stores a non-blank value on the user, or refuses a blank one with the given message. */
    private static JsonObject set(JsonObject u, String key, String value, String blank) {
        if (value == null || value.trim().isEmpty()) return BackendServer.fail(0, 0, blank);
        u.addProperty(key, value.trim());
        return BackendServer.fail(200, 200, "保存成功");
    }

    /** One page of a list (page from 1, size rows; 10 when not given), newest first as it is stored. */
    private static JsonArray page(List<JsonObject> list, String page, String size) {
        return Goods.rows(list, Goods.num(page == null ? "1" : page, 1), Goods.num(size == null ? "10" : size, 10));
    }

    /** A collected goods as the list's row. */
    private static JsonObject row(JsonObject c) {
        JsonObject r = c.deepCopy();
        if (!r.has("storeEvaluate")) {
            JsonObject store = new JsonObject();
            store.addProperty("storeName", BackendServer.str(r, "sellerText"));
            r.add("storeEvaluate", store);
        }
        if (!r.has("sales")) r.addProperty("sales", "0");
        return r;
    }
}
