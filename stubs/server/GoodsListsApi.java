// Part of the backend stand-in (BackendServer): the home goods lists (sales ranks, guess-you-like, high commission,
// brands, activity channels, label lists, flash sales, Douyin goods) and the Taobao official-activity link.
package server;

import static server.BackendServer.fail;
import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class GoodsListsApi {
    private GoodsListsApi() {
    }

    static void register(BackendServer s) {
        for (JsonElement e : s.seed.getAsJsonArray("listGoods")) s.goods.all.add(e.getAsJsonObject());
        // the four rank tabs (sale_type 1-4: real time, today, yesterday, overall) each rank by their own period's sales,
        // which the row shows: the goods' periodSales for the first three, its sales overall
        s.api("api/sale/type", p -> {
            int type = Goods.num(p.getOrDefault("sale_type", ""), 4);
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject g : s.goods.search("", null)) {
                JsonObject r = g.deepCopy();
                if (type >= 1 && type <= 3) r.addProperty("sales", g.getAsJsonArray("periodSales").get(type - 1).getAsString());
                ranked.add(r);
            }
            return ok(Goods.rows(Goods.sort(ranked, "sales", "desc"), Goods.num(p.getOrDefault("page", ""), 1), 20));
        });
        s.api("api/item/guess/like", p -> {
            // a device is guessed the goods most bought on its platforms: the best sellers, ten a page
            JsonObject d = new JsonObject();
            d.add("data", Goods.rows(Goods.sort(s.goods.search("", null), "sales", "desc"), Goods.num(p.getOrDefault("pn", ""), 1), 10));
            return ok(d);
        });
        s.api("api/search/goods", p -> {
            int rate = Goods.num(p.getOrDefault("myrate", ""), 0);
            List<JsonObject> list = s.goods.search(p.get("key"), filter(p).and(g -> Goods.num(str(g, "rate"), 0) >= rate));
            return ok(Goods.page(Goods.sort(list, p.get("sort"), p.get("sortType")), p.get("key"), pn(p), ps(p)));
        });
        s.api("api/item/new/activity/jump", p -> ok(Goods.rows(Goods.sort(s.goods.search("", Goods.is("commissionType", p.get("commissionType"))),
                p.get("sort"), p.get("sortType")), pn(p), 20)));
        s.api("api/get/brand/info", p -> {
            JsonArray brands = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("brands")) {
                JsonObject b = e.getAsJsonObject();
                if (!str(b, "brandcat").equals(p.get("brandcat"))) continue;
                b = b.deepCopy();
                String shop = str(b, "shopid");
                b.add("item", Goods.rows(shop.isEmpty() ? new ArrayList<>() : s.goods.search("", Goods.is("sellerId", shop)), 1, 3));
                brands.add(b);
            }
            JsonObject d = new JsonObject();
            d.add("brand_info", Goods.rows(jsonList(brands), Goods.num(p.getOrDefault("page", ""), 1), 20));
            return ok(d);
        });
        s.api("api/ftbuy/content", p -> {
            JsonArray slots = new JsonArray();
            int now = LocalDateTime.now().getHour(), current = -1;
            for (JsonElement e : s.seed.getAsJsonArray("fastBuy")) {
                JsonObject f = e.getAsJsonObject(), t = new JsonObject();
                boolean started = f.get("hour").getAsInt() <= now;
                t.add("type", f.get("type"));
                t.add("text", f.get("text"));
                t.addProperty("tips", started ? "已开抢" : "即将开始");
                t.addProperty("isQiang", started);
                if (started) current = slots.size();
                slots.add(t);
            }
            if (current >= 0) slots.get(current).getAsJsonObject().addProperty("current", true);
            return ok(slots);
        });
        s.api("api/fastbuy/info", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("fastBuy")) {
                JsonObject f = e.getAsJsonObject();
                if (!str(f, "type").equals(p.get("hour_type"))) continue;
                boolean started = f.get("hour").getAsInt() <= LocalDateTime.now().getHour();
                for (JsonElement id : f.getAsJsonArray("goods")) {
                    JsonObject g = s.goods.find(id.getAsString(), null).deepCopy();
                    g.addProperty("isQiang", started);
                    rows.add(g);
                }
            }
            return ok(rows);
        });
        s.api("api/douhuo/list", p -> {
            // category 0 is the hot tab: every goods with a Douyin video (an empty address too), best sellers first;
            // each row is the whole goods, as the video feed hands it on to the detail page
            String cate = p.getOrDefault("cate_id", "0");
            List<JsonObject> list = Goods.sort(s.goods.search("", g -> g.has("dy_video")
                    && ("0".equals(cate) || cate.equals(str(g, "dyCate")))), "sales", "desc");
            JsonArray rows = Goods.rows(list, Goods.num(p.getOrDefault("page", ""), 1), Goods.num(p.getOrDefault("pagesize", ""), 20));
            for (JsonElement e : rows) {
                JsonObject v = e.getAsJsonObject();
                v.add("commfee", v.get("estimateAmount"));
                if (!v.has("first_frame")) v.add("first_frame", v.get("pic"));
                for (String k : new String[]{"dy_video", "first_frame"}) v.addProperty(k, s.abs(str(v, k))); // kept here, or elsewhere
            }
            return ok(rows);
        });
        s.api("api/common/v2/getAdverts", p -> {
            // the adverts placed at a position (a shop's id for a shop page), at most advertMax of them
            JsonArray ads = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("ads")) {
                JsonObject a = e.getAsJsonObject(), m = new JsonObject();
                if (!str(a, "module_type").equals(p.get("position")) || ads.size() >= Goods.num(p.getOrDefault("advertMax", ""), 1)) continue;
                m.add("image", a.get("img_url"));
                m.add("title", a.get("title"));
                m.addProperty("url", s.abs(str(a, "to_link")));
                m.add("type", a.get("type"));
                ads.add(m);
            }
            return ok(ads);
        });
        s.user("api/item/new/offical/activity", (u, p) -> {
            String id = p.getOrDefault("activity_id", "");
            if (str(u, "relationId").isEmpty()) return fail(0, 0, "请先完成淘宝授权");
            if (id.isEmpty()) return fail(0, 0, "活动不存在");
            JsonObject r = ok(null);
            r.addProperty("data", "https://s.click.taobao.com/activity?activityId=" + id + "&relationId=" + str(u, "relationId"));
            return r;
        });
    }

    /** The catalogue filters the list requests share: category (blank, "0" or "-1" for all) and commission type. */
    private static Predicate<JsonObject> filter(Map<String, String> p) {
        String cat = "0".equals(p.get("catId")) ? "" : p.get("catId");
        return Goods.is("cateId", cat).and(Goods.is("commissionType", p.get("commissionType")));
    }

    private static int pn(Map<String, String> p) {
        return Goods.num(p.getOrDefault("pn", ""), 1);
    }

    private static int ps(Map<String, String> p) {
        return Goods.num(p.getOrDefault("ps", ""), 20);
    }

    private static List<JsonObject> jsonList(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }
}
