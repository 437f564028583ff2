// Part of the backend stand-in (BackendServer): team trees by invite code, fans and follows, orders, zero-buy goods.
package server;

import static server.BackendServer.fail;
import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class TeamOrdersApi {
    private static final long DAY = 24 * 3600 * 1000L;
    private final BackendServer s;
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> zeroBuy = new ArrayList<>();

    private TeamOrdersApi(BackendServer s) {
        this.s = s;
        for (JsonElement e : s.seed.getAsJsonArray("teamUsers")) s.users.add(e.getAsJsonObject());
        for (JsonElement e : s.seed.getAsJsonArray("orders")) orders.add(e.getAsJsonObject());
        for (JsonElement e : s.seed.getAsJsonArray("zeroBuy")) zeroBuy.add(e.getAsJsonObject());
    }

    static void register(BackendServer s) {
        new TeamOrdersApi(s).routes();
    }

    private void routes() {
        // ---- team ----
        s.user("api/user/myGroupZong", (u, p) -> {
            JsonObject d = new JsonObject();
            d.add("uid", u.get("uid"));
            d.addProperty("roleName", str(group(u), "roleName"));
            d.addProperty("roleNameText", str(group(u), "roleNameText"));
            JsonObject up = s.byCode(str(u, "puid"));
            if (up != null) {
                d.add("upUid", up.get("uid"));
                d.add("upPhone", up.get("phone"));
                d.add("upWx", up.get("weChat"));
                d.add("upavatar", up.get("avatar"));
            }
            List<JsonObject> team = new ArrayList<>(team(u).keySet());
            JsonArray rows = new JsonArray();
            for (JsonElement g : s.seed.getAsJsonArray("teamRoles")) {
                List<JsonObject> in = filter(team, m -> group(m) == g);
                JsonObject r = roleOf(g.getAsJsonObject());
                r.addProperty("zongCount", String.valueOf(in.size()));
                r.addProperty("thisAddCount", String.valueOf(joined(in, month(0), month(1)).size()));
                r.addProperty("lastAddCount", String.valueOf(joined(in, month(-1), month(0)).size()));
                r.addProperty("thisAddAmount", money(estimate(in, month(0), month(1))));
                r.addProperty("lastAddAmount", money(estimate(in, month(-1), month(0))));
                rows.add(r);
            }
            d.add("rows", rows);
            return ok(d);
        });
        s.user("api/user/myGroupList", (u, p) -> {
            List<JsonObject> in = filter(new ArrayList<>(team(u).keySet()), m -> str(group(m), "roleName").equals(p.get("roleNames")));
            in.sort(Comparator.comparingLong(TeamOrdersApi::created).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : in) rows.add(member(m));
            return ok(Goods.page(rows, null, Goods.num(p.get("pageNo"), 1), Goods.num(p.get("pageSize"), 10)));
        });
        s.user("api/user/myGroupInfo", (u, p) -> {
            JsonObject m = byUid(Goods.num(p.get("userid"), -1));
            if (m == null || !team(u).containsKey(m)) return refuse("不是你的团队成员");
            return ok(member(m));
        });
        s.api("app/web/teamInfo", p -> {
            JsonObject owner = byUid(Goods.num(p.get("uid"), -1));
            if (owner == null) return refuse("用户不存在");
            long day = WalletApi.dayStart(Long.parseLong(p.getOrDefault("time", "0")));
            boolean byOrders = "1".equals(p.get("sort"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : direct(owner)) {
                JsonObject r = brief(m);
                List<JsonObject> invited = direct(m);
                String[] names = {"yesterday", "week", "month", "accumulation"};
                long[] from = {day - DAY, day - 6 * DAY, month(day, 0), 0};
                long[] to = {day, day + DAY, day + DAY, Long.MAX_VALUE};
                for (int i = 0; i < names.length; i++) {
                    r.addProperty(names[i] + "InviteNum", joined(invited, from[i], to[i]).size());
                    r.addProperty(names[i] + "OrderNum", ordersOf(invited, from[i], to[i]).size());
                }
                rows.add(r);
            }
            String key = byOrders ? "accumulationOrderNum" : "accumulationInviteNum";
            Comparator<JsonObject> c = Comparator.comparingInt(r -> r.get(key).getAsInt());
            rows.sort("1".equals(p.get("sequence")) ? c : c.reversed());
            JsonObject d = counts(owner);
            d.add("list", Goods.rows(rows, Goods.num(p.get("page"), 1), Goods.num(p.get("pageSize"), 10)));
            return ok(d);
        });
        s.user("api/user/my/mygroupList/V2", (u, p) -> {
            JsonObject owner = byUid(Goods.num(p.get("uid"), -1));
            if (owner == null || owner != u && !team(u).containsKey(owner)) return refuse("不是你的团队成员");
            String role = p.getOrDefault("rolenames", "VIP0");
            List<JsonObject> in = filter(new ArrayList<>(team(owner).keySet()), m -> "VIP0".equals(role) || role.equals(str(m, "role")));
            Comparator<JsonObject> c = Comparator.comparingLong(TeamOrdersApi::created);
            in.sort("1".equals(p.get("sort")) ? c : c.reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : in) rows.add(brief(m));
            JsonObject d = new JsonObject();
            d.add("gronp", counts(owner));
            d.addProperty("count", rows.size());
            d.add("list", Goods.rows(rows, Goods.num(p.get("page"), 1), 10));
            return ok(d);
        });
        s.user("app/web/userSub", (u, p) -> {
            JsonObject owner = byUid(Goods.num(p.get("uid"), -1));
            if (owner == null || owner != u && !team(u).containsKey(owner)) return refuse("不是你的团队成员");
            JsonObject d = new JsonObject();
            d.add("uid", owner.get("uid"));
            d.addProperty("addTime", created(owner));
            String[] names = {"oneNum", "twoNum", "threeNum", "fourNum", "fiveNum"};
            for (int i = 0; i < names.length; i++) d.addProperty(names[i], 0);
            for (int depth : team(owner).values())
                if (depth <= names.length) d.addProperty(names[depth - 1], d.get(names[depth - 1]).getAsInt() + 1);
            return ok(d);
        });

        // ---- fans and follows: follows are kept on the user as "follows", an array of uids ----
        s.user("api/user/myfans", (u, p) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : s.users) if (follows(f, uid(u))) rows.add(fan(u, f));
            return ok(Goods.page(rows, null, Goods.num(p.get("pn"), 1), Goods.num(p.get("ps"), 10)));
        });
        s.user("api/user/focus/list", (u, p) -> {
            List<JsonObject> rows = new ArrayList<>();
            if (u.has("follows")) for (JsonElement e : u.getAsJsonArray("follows")) {
                JsonObject f = byUid(e.getAsInt());
                if (f != null) rows.add(fan(u, f));
            }
            return ok(Goods.page(rows, null, Goods.num(p.get("pn"), 1), Goods.num(p.get("ps"), 10)));
        });
        s.user("api/user/focus/add", (u, p) -> {
            JsonObject f = byUid(Goods.num(p.get("iuid"), -1));
            if (f == null) return refuse("用户不存在");
            if (f == u) return refuse("不能关注自己");
            if (!u.has("follows")) u.add("follows", new JsonArray());
            JsonArray list = u.getAsJsonArray("follows");
            boolean follow = "1".equals(p.get("type"));
            if (follow == follows(u, uid(f))) return refuse(follow ? "已关注" : "未关注");
            if (follow) {
                JsonArray n = new JsonArray();
                n.add(uid(f));
                n.addAll(list);
                u.add("follows", n);
            } else {
                for (int i = 0; i < list.size(); i++) if (list.get(i).getAsInt() == uid(f)) list.remove(i--);
            }
            return ok(null);
        });

        // ---- orders ----
        s.user("api/user/myorders", (u, p) -> orderPage(filter(orders, o -> o.get("uid").getAsInt() == uid(u)), p));
        s.user("api/user/grouporders", (u, p) -> {
            Map<JsonObject, Integer> team = team(u);
            return orderPage(filter(orders, o -> team.containsKey(byUid(o.get("uid").getAsInt()))), p);
        });

        // ---- zero-buy: claims, bound orders and received awards are kept on the user ----
        s.user("api/zero/buy/goods", (u, p) -> {
            JsonObject d = new JsonObject();
            d.add("new_user_result", new JsonArray());
            d.add("all_user_result", new JsonArray());
            long now = System.currentTimeMillis();
            for (JsonObject z : zeroBuy)
                if (time(str(z, "end_time")) >= now)
                    d.getAsJsonArray(z.get("is_new_user").getAsInt() == 1 ? "new_user_result" : "all_user_result").add(zeroGoods(z));
            return ok(d);
        });
        s.user("api/zero/buy/expired/goods", (u, p) -> {
            List<JsonObject> gone = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (JsonObject z : zeroBuy) if (time(str(z, "end_time")) < now) gone.add(zeroGoods(z));
            gone.sort(Comparator.comparing((JsonObject z) -> str(z, "end_time")).reversed());
            return ok(result(Goods.rows(gone, Goods.num(p.get("page"), 1), 20)));
        });
        s.user("api/zero/buy/doGetGoods", (u, p) -> {
            JsonObject z = null;
            long now = System.currentTimeMillis();
            for (JsonObject c : zeroBuy)
                if (str(c, "goodsId").equals(p.get("goodsId")) && time(str(c, "start_time")) <= now && time(str(c, "end_time")) >= now) z = c;
            if (z == null) return refuse("活动已结束");
            if (z.get("stocks").getAsInt() <= 0) return refuse("已抢光");
            if (z.get("is_new_user").getAsInt() == 1 && !filter(orders, o -> o.get("uid").getAsInt() == uid(u)).isEmpty())
                return refuse("仅限新用户领取");
            if (has(u, "zeroBuyClaims", str(z, "goodsId"))) return refuse("你已领取过该商品");
            z.addProperty("stocks", z.get("stocks").getAsInt() - 1);
            mark(u, "zeroBuyClaims", str(z, "goodsId"));
            return ok(null);
        });
        s.user("api/zero/buy/popularize/bindOrder", (u, p) -> {
            String no = p.getOrDefault("orderNo", "").trim();
            if (no.isEmpty()) return refuse("请输入订单号");
            JsonObject o = order(u, no);
            if (o == null) return refuse("订单不存在");
            if (!has(u, "zeroBuyClaims", str(o, "goodsId"))) return refuse("该订单不是0元购商品");
            if (has(u, "zeroBuyOrders", no)) return refuse("订单已绑定");
            mark(u, "zeroBuyOrders", no);
            return done("绑定成功");
        });
        s.user("api/zero/buy/orders", (u, p) -> {
            List<JsonObject> rows = new ArrayList<>();
            if (u.has("zeroBuyOrders")) for (JsonElement e : u.getAsJsonArray("zeroBuyOrders")) {
                JsonObject o = order(u, e.getAsString()), g = s.goods.find(str(o, "goodsId"), null), r = new JsonObject();
                boolean got = has(u, "zeroBuyAwards", str(o, "orderNo"));
                r.add("goodsInfo", g.get("title"));
                r.add("pic", g.get("pic"));
                r.add("createTime", o.get("createtime"));
                r.add("orderid", o.get("orderNo"));
                r.add("orderNo", o.get("orderNo"));
                r.add("payAmount", o.get("payamount"));
                r.addProperty("validcode", got ? 100 : o.get("status").getAsInt());
                r.addProperty("validtext", got ? "已领取" : statusText(o));
                r.addProperty("is_have_to_settle", round(str(o, "goodsId")).get("is_have_to_settle").getAsInt());
                rows.add(r);
            }
            return ok(result(Goods.rows(rows, Goods.num(p.get("page"), 1), 20)));
        });
        s.user("api/zero/buy/getZeroBuyAward", (u, p) -> {
            String no = p.getOrDefault("orderId", "");
            JsonObject o = order(u, no);
            if (o == null || !has(u, "zeroBuyOrders", no)) return refuse("订单不存在");
            if (has(u, "zeroBuyAwards", no)) return refuse("已领取");
            int status = o.get("status").getAsInt();
            if (status == -1) return refuse("订单已失效");
            if (round(str(o, "goodsId")).get("is_have_to_settle").getAsInt() == 1 && status != 18 && status != 100)
                return refuse("确认收货后才能领取");
            mark(u, "zeroBuyAwards", no);
            double wallet = u.has("walletAmount") ? Double.parseDouble(str(u, "walletAmount")) : 0;
            u.addProperty("walletAmount", money(wallet + o.get("payamount").getAsDouble()));
            return done("领取成功，" + money(o.get("payamount").getAsDouble()) + "元已存入钱包");
        });
    }

    // ---- team tree ----

    /** Everyone below the user in the invite tree (by puid = inviter's code), with their depth (1 = direct). */
    private Map<JsonObject, Integer> team(JsonObject u) {
        Map<JsonObject, Integer> out = new LinkedHashMap<>();
        List<JsonObject> level = direct(u);
        for (int depth = 1; !level.isEmpty(); depth++) {
            List<JsonObject> next = new ArrayList<>();
            for (JsonObject m : level) if (out.putIfAbsent(m, depth) == null) next.addAll(direct(m));
            level = next;
        }
        return out;
    }

    private List<JsonObject> direct(JsonObject u) {
        return filter(s.users, m -> !str(u, "code").isEmpty() && str(u, "code").equals(str(m, "puid")));
    }

    /** The team role group (seed "teamRoles") that the user's VIP role falls in; the first for any other role. */
    private JsonObject group(JsonObject u) {
        JsonArray roles = s.seed.getAsJsonArray("teamRoles");
        for (JsonElement g : roles)
            for (JsonElement r : g.getAsJsonObject().getAsJsonArray("roles")) if (r.getAsString().equals(str(u, "role"))) return g.getAsJsonObject();
        return roles.get(0).getAsJsonObject();
    }

    private static JsonObject roleOf(JsonObject g) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"roleName", "roleNameText", "roleNameUrl"}) r.add(k, g.get(k));
        return r;
    }

    /** A team member as the team screens show one (TeamNewModel). */
    private JsonObject member(JsonObject m) {
        JsonObject r = roleOf(group(m));
        r.addProperty("uid", String.valueOf(uid(m)));
        r.add("avatar", m.get("avatar"));
        r.add("nickName", m.get("nickname"));
        r.add("phone", m.get("phone"));
        r.add("wX", m.get("weChat"));
        Map<JsonObject, Integer> team = team(m);
        List<JsonObject> all = new ArrayList<>(team.keySet()), withSelf = new ArrayList<>(all);
        withSelf.add(m);
        r.addProperty("zongCount", String.valueOf(all.size()));
        r.addProperty("thisAddCount", String.valueOf(joined(all, month(0), month(1)).size()));
        r.addProperty("lastAddCount", String.valueOf(joined(all, month(-1), month(0)).size()));
        r.addProperty("thisAddAmount", money(estimate(withSelf, month(0), month(1))));
        r.addProperty("lastAddAmount", money(estimate(withSelf, month(-1), month(0))));
        List<JsonObject> self = new ArrayList<>();
        self.add(m);
        r.addProperty("thisAddOrderSum", String.valueOf(ordersOf(self, month(0), month(1)).size()));
        r.addProperty("lastAddOrderSum", String.valueOf(ordersOf(self, month(-1), month(0)).size()));
        r.addProperty("raiseStraight", String.valueOf(filter(all, t -> team.get(t) == 1 && group(t) == group(m)).size()));
        r.addProperty("raisebetween", String.valueOf(filter(all, t -> team.get(t) > 1 && group(t) == group(m)).size()));
        r.addProperty("createTime", date(created(m)));
        List<JsonObject> own = ordersOf(self, 0, Long.MAX_VALUE);
        r.addProperty("updateTime", own.isEmpty() ? date(created(m)) : str(own.get(0), "createtime").substring(0, 10));
        return r;
    }

    /** A member row of the team data lists (TeamDataModel.Data / TeamMemberModel.Data). */
    private static JsonObject brief(JsonObject m) {
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(uid(m)));
        r.add("uid", m.get("uid"));
        r.add("rolenames", m.get("role"));
        r.add("avatar", m.get("avatar"));
        r.add("nickname", m.get("nickname"));
        r.add("weChat", m.get("weChat"));
        r.addProperty("createtime", created(m));
        return r;
    }

    /** Head counts of the user's team by role (v1-v6) and of direct members (dirNum). */
    private JsonObject counts(JsonObject owner) {
        JsonObject d = new JsonObject();
        List<JsonObject> team = new ArrayList<>(team(owner).keySet());
        for (int v = 1; v <= 6; v++) {
            String role = "VIP" + v;
            d.addProperty("v" + v, filter(team, m -> role.equals(str(m, "role"))).size());
        }
        d.addProperty("dirNum", direct(owner).size());
        return d;
    }

    private JsonObject fan(JsonObject me, JsonObject f) {
        JsonObject r = brief(f);
        r.add("role", f.get("role"));
        r.add("code", f.get("code"));
        r.addProperty("isInterest", follows(me, uid(f)) ? 1 : 0);
        r.addProperty("isfollow", follows(me, uid(f)));
        r.addProperty("isok", f == me ? 1 : 0);
        return r;
    }

    private static boolean follows(JsonObject u, int uid) {
        if (u.has("follows")) for (JsonElement e : u.getAsJsonArray("follows")) if (e.getAsInt() == uid) return true;
        return false;
    }

    // ---- orders ----

    /**
     * One page (20) of orders, newest first. The older screen sends status: valid is then -1 all, 1 valid, 0 invalid, and
     * status -1 any, 16 paid or 18 settled; without it, valid is 0 for all or one status code (16 paid, 18 received,
     * 100 settled, -1 invalid). A non-blank orderno keeps the orders whose number holds it.
     */
    private JsonObject orderPage(List<JsonObject> list, Map<String, String> p) {
        int valid = Goods.num(p.get("valid"), 0), status = Goods.num(p.get("status"), -1);
        boolean old = p.containsKey("status");
        if (old && status == 18) status = 100;
        String no = p.getOrDefault("orderno", "").trim();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            int st = o.get("status").getAsInt();
            boolean keep = old ? (valid == -1 || (valid == 1) == (st != -1)) && (status == -1 || status == st) : valid == 0 || valid == st;
            if (keep && str(o, "orderNo").contains(no)) out.add(orderRow(o));
        }
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "createtime")).reversed());
        return ok(Goods.rows(out, Goods.num(p.get("page"), 1), 20));
    }

    private JsonObject orderRow(JsonObject o) {
        JsonObject r = o.deepCopy(), g = s.goods.find(str(o, "goodsId"), null);
        int st = o.get("status").getAsInt();
        r.add("title", g.get("title"));
        r.add("pic", g.get("pic"));
        r.add("taobaoItemId", g.get("taobaoItemId"));
        r.addProperty("shop", Goods.num(str(g, "shop"), 0));
        r.add("ownedshop", g.get("shopText"));
        r.addProperty("statusText", statusText(o));
        r.addProperty("validcode", st);
        r.addProperty("orderStatus", st == -1 ? 0 : st == 100 ? 2 : 1);
        return r;
    }

    private static String statusText(JsonObject o) {
        switch (o.get("status").getAsInt()) {
            case 16: return "已付款";
            case 18: return "已收货";
            case 100: return "已结算";
            default: return "已失效";
        }
    }

    private JsonObject order(JsonObject u, String no) {
        for (JsonObject o : orders) if (o.get("uid").getAsInt() == uid(u) && str(o, "orderNo").equals(no)) return o;
        return null;
    }

    /** The members' orders created in [from, to), newest first. */
    private List<JsonObject> ordersOf(List<JsonObject> members, long from, long to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            long t = time(str(o, "createtime"));
            if (t >= from && t < to && members.contains(byUid(o.get("uid").getAsInt()))) out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> str(o, "createtime")).reversed());
        return out;
    }

    /** The estimated commission of the members' valid orders created in [from, to). */
    private double estimate(List<JsonObject> members, long from, long to) {
        double sum = 0;
        for (JsonObject o : ordersOf(members, from, to)) if (o.get("status").getAsInt() != -1) sum += o.get("estimateamount").getAsDouble();
        return sum;
    }

    // ---- zero-buy ----

    /** A zero-buy round as the app shows it (ZeroBuyGoodsModel): the round's own fields and the catalogue goods'. */
    private JsonObject zeroGoods(JsonObject z) {
        JsonObject r = z.deepCopy(), g = s.goods.find(str(z, "goodsId"), null);
        r.add("goodsInfo", g.get("title"));
        r.add("pic", g.get("pic"));
        r.add("coupon_price", g.get("coupon"));
        r.add("after_coupon_price", g.get("priceAfterCoupons"));
        r.add("rebateAmount", g.get("priceAfterCoupons"));
        r.addProperty("shop", Goods.num(str(g, "shop"), 0));
        return r;
    }

    /** The latest zero-buy round of these goods. */
    private JsonObject round(String goodsId) {
        JsonObject out = null;
        for (JsonObject z : zeroBuy)
            if (str(z, "goodsId").equals(goodsId) && (out == null || str(z, "end_time").compareTo(str(out, "end_time")) > 0)) out = z;
        return out;
    }

    /** A refusal: a positive flag other than 200, which the callers' handleToast shows as the message. */
    private static JsonObject refuse(String message) {
        return fail(400, 400, message);
    }

    /** Success with a message for the user (these callers toast it). */
    private static JsonObject done(String message) {
        return fail(200, 200, message);
    }

    private static JsonObject result(JsonArray rows) {
        JsonObject d = new JsonObject();
        d.add("result", rows);
        return d;
    }

    private static boolean has(JsonObject u, String key, String value) {
        if (u.has(key)) for (JsonElement e : u.getAsJsonArray(key)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static void mark(JsonObject u, String key, String value) {
        if (!u.has(key)) u.add(key, new JsonArray());
        u.getAsJsonArray(key).add(value);
    }

    // ---- helpers ----

    private JsonObject byUid(int uid) {
        for (JsonObject u : s.users) if (uid(u) == uid) return u;
        return null;
    }

    private static int uid(JsonObject u) {
        return u.get("uid").getAsInt();
    }

    private static long created(JsonObject u) {
        return u.has("createtime") ? u.get("createtime").getAsLong() : 0;
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (keep.test(t)) out.add(t);
        return out;
    }

    private static List<JsonObject> joined(List<JsonObject> members, long from, long to) {
        return filter(members, m -> created(m) >= from && created(m) < to);
    }

    /** The start of the month that is delta months from this one. */
    private static long month(int delta) {
        return month(System.currentTimeMillis(), delta);
    }

    private static long month(long at, int delta) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(WalletApi.dayStart(at));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, delta);
        return c.getTimeInMillis();
    }

    private static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(t);
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
