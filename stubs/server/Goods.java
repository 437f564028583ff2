// Stand-in for the app's backend: the goods catalogue (seed.json "goods") that the goods endpoints search, sort and page.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

final class Goods {
    final List<JsonObject> all = new ArrayList<>();

    Goods(JsonArray seed) {
        if (seed != null) for (JsonElement e : seed) all.add(e.getAsJsonObject());
    }

    /** The goods with this id (or Taobao item id), optionally on this shop; null if none. */
    JsonObject find(String id, String shop) {
        for (JsonObject g : all)
            if ((id.equals(BackendServer.str(g, "id")) || id.equals(BackendServer.str(g, "taobaoItemId")))
                    && (shop == null || shop.isEmpty() || shop.equals(BackendServer.str(g, "shop")))) return g;
        return null;
    }

    /** Goods whose title, shop name or category holds the keyword (all goods for a blank one) and that pass the filter. */
    List<JsonObject> search(String key, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        String k = key == null ? "" : key.trim();
        for (JsonObject g : all) {
            boolean hit = k.isEmpty() || BackendServer.str(g, "title").contains(k)
                    || BackendServer.str(g, "shopText").contains(k) || BackendServer.str(g, "cateText").contains(k);
            if (hit && (filter == null || filter.test(g))) out.add(g);
        }
        return out;
    }

    /** A filter on one field; a blank or "-1" wanted value lets every goods through (the app's "any"). */
    static Predicate<JsonObject> is(String field, String wanted) {
        return g -> wanted == null || wanted.isEmpty() || "-1".equals(wanted) || wanted.equals(BackendServer.str(g, field));
    }

    /**
     * Sorts in place by a field the app names: sales, price (after coupons), commission (estimateAmount), coupon,
     * addtime, or the catalogue's own order for anything else; "asc" ascends, anything else descends.
     */
    static List<JsonObject> sort(List<JsonObject> list, String sort, String sortType) {
        String s = sort == null ? "" : sort.toLowerCase();
        String field = s.contains("sale") ? "sales" : s.contains("price") ? "priceAfterCoupons"
                : s.contains("comm") || s.contains("rate") ? "estimateAmount" : s.contains("coupon") ? "coupon"
                : s.contains("time") ? "addtime" : null;
        if (field == null) return list;
        Comparator<JsonObject> c = "addtime".equals(field) ? Comparator.comparing(g -> BackendServer.str(g, "addtime"))
                : Comparator.comparingDouble(g -> number(BackendServer.str(g, field)));
        list.sort("asc".equalsIgnoreCase(sortType) ? c : c.reversed());
        return list;
    }

    /** One page (pn from 1) as the app's list data: key, pn, ps, start, total, totalPages, rows. */
    static JsonObject page(List<JsonObject> list, String key, int pn, int ps) {
        JsonObject d = new JsonObject();
        int page = Math.max(pn, 1), size = ps > 0 ? ps : 20;
        d.addProperty("key", key == null ? "" : key);
        d.addProperty("pn", page);
        d.addProperty("ps", size);
        d.addProperty("start", (page - 1) * size);
        d.addProperty("total", list.size());
        d.addProperty("totalPages", (list.size() + size - 1) / size);
        d.add("rows", rows(list, page, size));
        return d;
    }

    /** The rows of one page (pn from 1), copied so that an answer never shares state with the catalogue. */
    static JsonArray rows(List<JsonObject> list, int pn, int ps) {
        JsonArray rows = new JsonArray();
        int size = ps > 0 ? ps : 20;
        for (int i = (Math.max(pn, 1) - 1) * size; i < list.size() && i < Math.max(pn, 1) * size; i++) rows.add(list.get(i).deepCopy());
        return rows;
    }

    static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
