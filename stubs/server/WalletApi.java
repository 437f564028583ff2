// Part of the backend stand-in (BackendServer): wallets, income reports, withdrawals, WeChat recharge orders,
// the red-packet task, pai-zhuan task earnings, daily sign-in and points. State lives in seed "wallet" and on the users.
package server;

import static server.BackendServer.fail;
import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class WalletApi {
    static final long DAY = 86400000L;
    static final int PAGE = 10;
    private static final String[] WHO = {"own", "dir", "team"};
    private static final String[][] PLATFORMS = {{"Tb", "1", "2"}, {"Jd", "3"}, {"Pdd", "5"}, {"Wph", "123"}, {"Sn", "125"}};

    private WalletApi() {
    }

    static void register(BackendServer s) {
        JsonObject w = s.seed.getAsJsonObject("wallet");
        // seeded records are dated in days before today, so that reports by day and month have something to show
        long today = dayStart(System.currentTimeMillis());
        for (String list : new String[]{"incomes", "withdrawals", "awards", "points", "paizhuan"})
            for (JsonElement e : w.getAsJsonArray(list)) {
                JsonObject r = e.getAsJsonObject();
                if (r.has("daysAgo"))
                    r.addProperty("time", today - r.remove("daysAgo").getAsLong() * DAY + r.get("hour").getAsLong() * 3600000L);
            }
        for (JsonObject u : s.users)
            if (u.has("signDaysAgo")) {
                JsonArray days = new JsonArray();
                for (JsonElement e : u.remove("signDaysAgo").getAsJsonArray()) days.add(today - e.getAsLong() * DAY);
                u.add("signDays", days);
            }
        if (!w.has("orders")) w.add("orders", new JsonArray());
        if (!w.has("ledger")) w.add("ledger", new JsonArray());
        for (JsonElement e : w.getAsJsonArray("incomes")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("settled").getAsBoolean())
                ledger(s, r.get("uid").getAsInt(), money(r, "estimate"), "佣金结算", title(s, r), "INC" + str(r, "id"), r.get("time").getAsLong());
        }
        for (JsonElement e : w.getAsJsonArray("withdrawals")) {
            JsonObject r = e.getAsJsonObject();
            if (!"commission".equals(str(r, "kind"))) continue;
            ledger(s, r.get("uid").getAsInt(), money(r, "amount").negate(), "提现", "佣金提现", "TX" + str(r, "id"), r.get("time").getAsLong());
            if (r.get("status").getAsInt() == 2) // a failed withdrawal returns its amount to the wallet
                ledger(s, r.get("uid").getAsInt(), money(r, "amount"), "提现退回", "提现失败退回", "TX" + str(r, "id"), r.get("time").getAsLong());
        }

        s.user("api/user/newincomeReport", (u, p) -> {
            long day = parse(p.get("time"), today);
            long month = parse(p.get("monehtime"), today);
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(month);
            end.add(Calendar.MONTH, 1);
            JsonObject d = new JsonObject();
            d.addProperty("uid", u.get("uid").getAsInt());
            fill(d, "", incomes(s, u, t -> t >= day && t < day + DAY));
            fill(d, "month", incomes(s, u, t -> t >= month && t < end.getTimeInMillis()));
            BigDecimal settled = BigDecimal.ZERO, pending = BigDecimal.ZERO, thisMonth = BigDecimal.ZERO;
            long monthStart = monthStart(0);
            for (JsonObject r : incomes(s, u, t -> true)) {
                if (!r.get("settled").getAsBoolean()) pending = pending.add(money(r, "estimate"));
                else {
                    settled = settled.add(money(r, "estimate"));
                    if (r.get("time").getAsLong() >= monthStart) thisMonth = thisMonth.add(money(r, "estimate"));
                }
            }
            d.addProperty("walletAmount", money(u, "walletAmount").toPlainString());
            d.addProperty("cumulativeSettleAmount", settled.toPlainString());
            d.addProperty("currentMonthSettleAmount", thisMonth.toPlainString());
            d.addProperty("toBeReceived", pending.toPlainString());
            return ok(d);
        });
        s.user("api/html/walletLog", (u, p) -> {
            return ok(Goods.page(mine(w, "ledger", u), "", Goods.num(p.getOrDefault("page", ""), 1), PAGE));
        });
        s.user("api/html/activityWalletLog", (u, p) -> {
            JsonObject d = new JsonObject();
            d.addProperty("activity_overage", money(u, "activityWallet").toPlainString());
            BigDecimal out = BigDecimal.ZERO;
            for (JsonObject r : withdrawals(w, u, "activity")) if (r.get("status").getAsInt() != 2) out = out.add(money(r, "amount"));
            d.addProperty("activity_withdraw", out.toPlainString());
            JsonArray rows = new JsonArray();
            for (JsonElement e : Goods.rows(mine(w, "awards", u), Goods.num(p.getOrDefault("page", ""), 1), PAGE)) {
                JsonObject r = e.getAsJsonObject();
                r.addProperty("createTime", format(r.get("time").getAsLong(), "yyyy-MM-dd HH:mm:ss"));
                rows.add(r);
            }
            d.add("result", rows);
            return ok(d);
        });
        s.user("api/html/pointsLog", (u, p) -> {
            JsonObject d = new JsonObject();
            d.addProperty("total_points", String.valueOf(num(u, "point")));
            d.addProperty("overage_points", String.valueOf(num(u, "overage_points")));
            JsonArray rows = new JsonArray();
            for (JsonElement e : Goods.rows(mine(w, "points", u), Goods.num(p.getOrDefault("page", ""), 1), PAGE)) {
                JsonObject r = e.getAsJsonObject();
                r.add("createTime", r.get("time"));
                rows.add(r);
            }
            d.add("result", rows);
            return ok(d);
        });
        s.user("api/html/v2/withdraw/list", (u, p) -> {
            JsonObject d = new JsonObject();
            d.addProperty("amount", money(u, "walletAmount").toPlainString());
            d.addProperty("muWx", serviceWx(s, u));
            d.add("List", history(withdrawals(w, u, "commission"), Goods.num(p.getOrDefault("page", ""), 1), PAGE));
            return ok(d);
        });
        s.user("api/html/activityWalletWithdrawLog", (u, p) -> {
            JsonObject d = new JsonObject();
            d.addProperty("activity_wallet", money(u, "activityWallet").toPlainString());
            d.add("result", history(withdrawals(w, u, "activity"), Goods.num(p.getOrDefault("page", ""), 1), PAGE));
            JsonObject r = ok(d);
            r.addProperty("muWx", serviceWx(s, u));
            return r;
        });
        s.user("api/html/v2/withdraw/submit", (u, p) -> withdraw(s, u, p, "commission", "walletAmount", BigDecimal.ZERO));
        s.user("api/user/v2/withdraw/submit", (u, p) -> withdraw(s, u, p, "commission", "walletAmount", money(w, "minWithdraw")));
        s.user("api/html/activity/withdraw/submit", (u, p) -> withdraw(s, u, p, "activity", "activityWallet", money(w, "activityMinWithdraw")));
        s.user("api/user/v2/withdraw", (u, p) -> {
            JsonObject d = new JsonObject();
            BigDecimal balance = money(u, "walletAmount");
            d.addProperty("balance", balance);
            d.add("rule", w.get("withdrawRule"));
            boolean allow = balance.compareTo(money(w, "minWithdraw")) >= 0;
            d.addProperty("allowWithdraw", allow);
            d.addProperty("allowWithdrawText", allow ? "" : "余额满" + str(w, "minWithdraw") + "元才能提现");
            d.addProperty("realname", str(u, "realname"));
            d.addProperty("alipay", str(u, "alipay"));
            JsonObject month = sum(incomes(s, u, t -> t >= monthStart(0)));
            d.add("estimateincome", month.get("estimateincome"));
            d.add("gestimateincome", month.get("gestimateincome"));
            return ok(d);
        });
        s.user("api/user/v2/withdraw/list", (u, p) -> {
            JsonArray rows = history(withdrawals(w, u, "commission"), Goods.num(p.getOrDefault("page", ""), 1), Goods.num(p.getOrDefault("size", ""), PAGE));
            for (JsonElement e : rows) e.getAsJsonObject().addProperty("amount", e.getAsJsonObject().get("amount").getAsDouble());
            return ok(rows);
        });

        // income overview (InComeCombineActivity): shop 2 is Taobao and Tmall; mode 1 my own orders, 2 my fans' and team's
        s.user("api/user/myincome", (u, p) -> {
            String shop = p.getOrDefault("shop", "");
            JsonObject d = new JsonObject();
            d.addProperty("balance", money(u, "walletAmount"));
            d.addProperty("allowWithdraw", money(u, "walletAmount").compareTo(money(w, "minWithdraw")) >= 0);
            d.add("tips", w.get("incomeTips"));
            d.add("estimateincomeCurrentMonth", sum(incomes(s, u, shop, 0, t -> t >= monthStart(0))).get("estimateincome"));
            d.add("gestimateincomeLastMonth", sum(incomes(s, u, shop, 0, t -> t >= monthStart(-1) && t < monthStart(0))).get("gestimateincome"));
            d.add("self", sum(incomes(s, u, shop, 1, t -> t >= today)));
            d.add("group", sum(incomes(s, u, shop, 2, t -> t >= today)));
            return ok(d);
        });
        s.user("api/user/income", (u, p) -> {
            long from = parseDay(p.get("startDate")), to = parseDay(p.get("endDate")) + DAY;
            if (from < 0 || to < DAY) return fail(400, 400, "日期有误");
            return ok(sum(incomes(s, u, p.getOrDefault("shop", ""), Goods.num(p.getOrDefault("type", ""), 0), t -> t >= from && t < to)));
        });
        s.user("api/user/modec/withdrawdeails", (u, p) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : Goods.rows(mine(w, "ledger", u), Goods.num(p.getOrDefault("pn", ""), 1), 20)) {
                JsonObject r = e.getAsJsonObject();
                r.addProperty("amount", r.get("amount").getAsDouble());
                r.add("text", r.get("goodsName"));
                rows.add(r);
            }
            JsonObject d = new JsonObject();
            d.add("withdrawdeails", rows);
            return ok(d);
        });

        // WeChat Pay recharge: an order is unpaid until pay() says WeChat Pay took the money
        s.user("api/user/preparePayForWx", (u, p) -> {
            int fee = Goods.num(p.getOrDefault("fee", ""), 0);
            if (fee <= 0) return fail(400, 400, "充值金额有误");
            JsonArray orders = w.getAsJsonArray("orders");
            JsonObject o = new JsonObject();
            o.addProperty("orderid", "CZ" + (100001 + orders.size()));
            o.add("uid", u.get("uid"));
            o.addProperty("fee", fee);
            o.addProperty("paid", false);
            o.addProperty("credited", false);
            orders.add(o);
            JsonObject d = new JsonObject();
            d.add("appid", w.get("wxAppId"));
            d.add("partnerid", w.get("wxPartnerId"));
            // The prepay id is built here from the local order id and nothing is sent to WeChat
            // Pay, unlike WeChat Pay's app payment, where the merchant server gets the prepay id
            // back from WeChat's unified-order call. The signature below follows WeChat Pay's
            // rule, but the id it signs is one that WeChat never issued.
            d.addProperty("prepayid", "wx" + str(o, "orderid"));
            d.addProperty("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("sign", md5("appid=" + str(d, "appid") + "&noncestr=" + str(d, "noncestr") + "&package=Sign=WXPay&partnerid="
                    + str(d, "partnerid") + "&prepayid=" + str(d, "prepayid") + "&timestamp=" + str(d, "timestamp") + "&key=" + str(w, "wxPayKey")).toUpperCase());
            d.add("orderid", o.get("orderid"));
            return ok(d);
        });
        s.user("api/user/queryOrdersForWx", (u, p) -> {
            JsonObject o = order(w, p.getOrDefault("orderid", ""));
            if (o == null || !o.get("uid").equals(u.get("uid"))) return fail(400, 400, "订单不存在");
            if (!o.get("paid").getAsBoolean()) return fail(400, 400, "充值失败，订单未支付");
            if (!o.get("credited").getAsBoolean()) {
                o.addProperty("credited", true);
                BigDecimal yuan = new BigDecimal(o.get("fee").getAsInt()).movePointLeft(2);
                u.addProperty("walletAmount", money(u, "walletAmount").add(yuan).setScale(2).toPlainString());
                ledger(s, u.get("uid").getAsInt(), yuan, "微信充值", "充值", str(o, "orderid"), System.currentTimeMillis());
            }
            JsonObject r = ok(null);
            r.addProperty("message", "充值成功");
            return r;
        });

        // red-packet task: once five invited friends activate it and it is fully unlocked, it goes to the wallet
        s.user("api/user/modec/redpacketswithdraw", (u, p) -> {
            JsonObject rp = u.getAsJsonObject("redPackets");
            int members = 0;
            for (JsonObject f : s.users) if (!str(u, "code").isEmpty() && str(f, "puid").equals(str(u, "code"))) members++;
            if (rp == null || money(rp, "amount").signum() <= 0) return fail(400, 400, "没有可提现的红包");
            if (money(rp, "amount").compareTo(money(rp, "allAmount")) < 0 || members < 5) return fail(400, 400, "任务还没完成");
            BigDecimal amount = money(rp, "amount");
            rp.addProperty("amount", 0);
            u.addProperty("walletAmount", money(u, "walletAmount").add(amount).setScale(2).toPlainString());
            ledger(s, u.get("uid").getAsInt(), amount, "红包提现", "邀请红包", "HB" + str(u, "uid"), System.currentTimeMillis());
            return ok(null);
        });

        // pai-zhuan: the user's promotion tasks (type 2 of the task list) and what the settled ones earned
        BackendServer.Handler missions = s.routes.get("/" + BackendServer.API + "api/task/list"); // CommunityApi's, registered first
        s.user("api/task/list", (u, p) -> {
            if (!"2".equals(p.get("type"))) return missions.handle(p);
            List<JsonObject> mine = mine(w, "paizhuan", u);
            for (JsonObject r : mine) {
                JsonObject g = s.goods.find(str(r, "sku"), null);
                if (g != null) r.add("item", g);
                r.addProperty("amount", r.get("price").getAsInt() * r.get("actualnum").getAsInt());
            }
            return ok(Goods.rows(mine, Goods.num(p.getOrDefault("pn", ""), 1), Goods.num(p.getOrDefault("ps", ""), PAGE)));
        });
        s.user("api/task/report", (u, p) -> {
            int sum = 0;
            for (JsonObject r : mine(w, "paizhuan", u))
                if (r.get("jsstatus").getAsInt() == 1) sum += r.get("price").getAsInt() * r.get("actualnum").getAsInt();
            return ok(new JsonPrimitive(String.valueOf(sum)));
        });

        // daily sign-in: one a day; points grow with the run of days in a row, as the rule says
        s.user("api/user/signin", (u, p) -> {
            JsonObject d = new JsonObject();
            long now = System.currentTimeMillis();
            d.addProperty("today", now);
            d.addProperty("point", num(u, "point"));
            List<Long> days = signDays(u);
            d.addProperty("signInToday", days.contains(dayStart(now)));
            d.add("signInRule", w.get("signInRule"));
            JsonArray month = new JsonArray(), log = new JsonArray();
            for (int i = 0; i < days.size(); i++) {
                long day = days.get(i);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(day);
                if (day >= monthStart(0)) {
                    JsonObject m = new JsonObject();
                    m.addProperty("day", c.get(Calendar.DAY_OF_MONTH));
                    m.addProperty("days", i + 1);
                    m.addProperty("point", points(w, days, i));
                    month.add(m);
                }
            }
            for (int i = days.size() - 1; i >= 0; i--) {
                JsonObject l = new JsonObject();
                l.addProperty("time", format(days.get(i), "yyyy-MM-dd"));
                l.addProperty("text", "签到");
                l.addProperty("point", points(w, days, i));
                log.add(l);
            }
            d.add("currentMonthSigninList", month);
            d.add("list", log);
            JsonArray gain = new JsonArray();
            for (JsonElement e : w.getAsJsonArray("gainPoints")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("link", s.abs(str(g, "link")));
                gain.add(g);
            }
            d.add("howGainPointList", gain);
            return ok(d);
        });
        s.user("api/user/signin/click", (u, p) -> {
            long now = System.currentTimeMillis();
            List<Long> days = signDays(u);
            if (days.contains(dayStart(now))) return fail(400, 400, "今天已经签到过了");
            days.add(dayStart(now));
            JsonArray stored = new JsonArray();
            for (long day : days) stored.add(day);
            u.add("signDays", stored);
            int point = points(w, days, days.size() - 1);
            u.addProperty("point", num(u, "point") + point);
            u.addProperty("overage_points", num(u, "overage_points") + point);
            JsonObject r = new JsonObject();
            r.add("uid", u.get("uid"));
            r.addProperty("point", String.valueOf(point));
            r.addProperty("info", "每日签到");
            r.addProperty("source", "signin");
            r.addProperty("status", 1);
            r.addProperty("time", now);
            w.getAsJsonArray("points").add(r);
            JsonObject d = new JsonObject();
            d.addProperty("point", point);
            d.addProperty("days", days.size());
            return ok(d);
        });
    }

    /** Marks the user's newest unpaid recharge order paid, as WeChat Pay does once the user pays; false if none. */
    public static boolean pay(BackendServer s, String token) {
        // Nothing here checks with WeChat Pay whether money moved: the call alone marks the newest
        // unpaid order as paid. With WeChat Pay, an order counts as paid only after the payer
        // completes payment and WeChat reports the result.
        synchronized (s) {
            JsonObject u = s.sessions.get(token);
            JsonArray orders = s.seed.getAsJsonObject("wallet").getAsJsonArray("orders");
            for (int i = orders.size() - 1; u != null && i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject();
                if (o.get("uid").equals(u.get("uid")) && !o.get("paid").getAsBoolean()) {
                    o.addProperty("paid", true);
                    return true;
                }
            }
            return false;
        }
    }

    private static JsonObject withdraw(BackendServer s, JsonObject u, Map<String, String> p, String kind, String field, BigDecimal min) {
        String name = p.getOrDefault("realname", "").trim(), account = p.getOrDefault("alipay", "").trim();
        if (name.isEmpty()) return fail(400, 400, "姓名不能为空");
        if (account.isEmpty()) return fail(400, 400, "账号不能为空");
        BigDecimal balance = money(u, field);
        if (balance.signum() <= 0) return fail(400, 400, "没有可提现的余额");
        if (balance.compareTo(min) < 0) return fail(400, 400, "满" + min.toPlainString() + "元才能提现");
        JsonArray list = s.seed.getAsJsonObject("wallet").getAsJsonArray("withdrawals");
        JsonObject r = new JsonObject();
        r.addProperty("id", list.size() + 1);
        r.add("uid", u.get("uid"));
        r.addProperty("kind", kind);
        r.addProperty("amount", balance.toPlainString());
        r.addProperty("status", 0);
        r.addProperty("statustext", "审核中");
        r.addProperty("time", System.currentTimeMillis());
        r.addProperty("remark", "支付宝 " + account + " (" + name + ")");
        list.add(r);
        u.addProperty(field, "0");
        u.addProperty("realname", name);
        u.addProperty("alipay", account);
        if ("commission".equals(kind))
            ledger(s, u.get("uid").getAsInt(), balance.negate(), "提现", "佣金提现", "TX" + str(r, "id"), r.get("time").getAsLong());
        return ok(null);
    }

    private static void ledger(BackendServer s, int uid, BigDecimal amount, String remark, String goodsName, String tradeno, long time) {
        JsonArray ledger = s.seed.getAsJsonObject("wallet").getAsJsonArray("ledger");
        JsonObject r = new JsonObject();
        r.addProperty("id", ledger.size() + 1);
        r.addProperty("uid", uid);
        r.addProperty("code", amount.signum() < 0 ? 2 : 1);
        r.addProperty("amount", amount.toPlainString());
        r.addProperty("remark", remark);
        r.addProperty("goodsName", goodsName);
        r.addProperty("tradeno", tradeno);
        r.addProperty("time", time);
        r.addProperty("createtime", time);
        ledger.add(r);
    }

    /** The user's records of one list, newest first. */
    private static List<JsonObject> mine(JsonObject w, String list, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : w.getAsJsonArray(list))
            if (e.getAsJsonObject().get("uid").equals(u.get("uid"))) out.add(e.getAsJsonObject().deepCopy());
        out.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return out;
    }

    private static List<JsonObject> withdrawals(JsonObject w, JsonObject u, String kind) {
        List<JsonObject> out = mine(w, "withdrawals", u);
        out.removeIf(r -> !kind.equals(str(r, "kind")));
        return out;
    }

    private static JsonArray history(List<JsonObject> list, int page, int size) {
        JsonArray rows = Goods.rows(list, page, size);
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            r.add("applytime", r.get("time"));
            r.addProperty("reason", r.get("status").getAsInt() == 2 ? str(r, "remark") : "");
        }
        return rows;
    }

    private static List<JsonObject> incomes(BackendServer s, JsonObject u, Predicate<Long> when) {
        return incomes(s, u, "", 0, when);
    }

    /** The user's income records in a time range, on one shop ("" any; 2 Taobao and Tmall), of one kind (1 own, 2 fans' and team's, else all). */
    private static List<JsonObject> incomes(BackendServer s, JsonObject u, String shop, int mode, Predicate<Long> when) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : mine(s.seed.getAsJsonObject("wallet"), "incomes", u)) {
            JsonObject g = s.goods.find(str(r, "sku"), null);
            String at = g == null ? "" : str(g, "shop");
            r.addProperty("shop", at);
            boolean own = "own".equals(str(r, "who"));
            if (when.test(r.get("time").getAsLong()) && (shop.isEmpty() || shop.equals(at) || "2".equals(shop) && "1".equals(at))
                    && (mode == 0 || (mode == 1) == own)) out.add(r);
        }
        return out;
    }

    /** Order count, estimated income and settled income of some income records. */
    private static JsonObject sum(List<JsonObject> list) {
        BigDecimal estimate = BigDecimal.ZERO, settled = BigDecimal.ZERO;
        for (JsonObject r : list) {
            estimate = estimate.add(money(r, "estimate"));
            if (r.get("settled").getAsBoolean()) settled = settled.add(money(r, "estimate"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("gordercount", list.size());
        d.addProperty("estimateincome", estimate);
        d.addProperty("gestimateincome", settled);
        return d;
    }

    /** The report's order counts and estimates by kind and platform, e.g. ownTbOrderNum or monthTeamJdEstimate. */
    private static void fill(JsonObject d, String prefix, List<JsonObject> list) {
        BigDecimal all = BigDecimal.ZERO;
        for (String who : WHO)
            for (String[] plat : PLATFORMS) {
                int n = 0;
                BigDecimal sum = BigDecimal.ZERO;
                for (JsonObject r : list) {
                    boolean on = false;
                    for (int i = 1; i < plat.length; i++) on |= plat[i].equals(str(r, "shop"));
                    if (on && who.equals(str(r, "who"))) {
                        n++;
                        sum = sum.add(money(r, "estimate"));
                    }
                }
                String key = prefix.isEmpty() ? who + plat[0] : prefix + Character.toUpperCase(who.charAt(0)) + who.substring(1) + plat[0];
                d.addProperty(key + "OrderNum", String.valueOf(n));
                d.addProperty(key + "Estimate", sum.toPlainString());
                all = all.add(sum);
            }
        d.addProperty(prefix.isEmpty() ? "dayEstimate" : "monthEstimate", all.toPlainString());
    }

    /** The user card's income figures (api/user/my/V2): the estimates of the income records the wallet screens sum. */
    static void estimates(BackendServer s, JsonObject u, JsonObject d) {
        long today = dayStart(System.currentTimeMillis()), yesterday = dayStart(today - 1);
        d.addProperty("todayEstimateNew", estimate(incomes(s, u, t -> t >= today)));
        d.addProperty("yesterdayEstimateNew", estimate(incomes(s, u, t -> t >= yesterday && t < today)));
        d.addProperty("currentMonthEstimateNew", estimate(incomes(s, u, t -> t >= monthStart(0))));
        d.addProperty("lastMonehEstimateNew", estimate(incomes(s, u, t -> t >= monthStart(-1) && t < monthStart(0))));
    }

    private static String estimate(List<JsonObject> list) {
        return sum(list).get("estimateincome").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String title(BackendServer s, JsonObject income) {
        JsonObject g = s.goods.find(str(income, "sku"), null);
        return g == null ? str(income, "sku") : str(g, "title");
    }

    private static String serviceWx(BackendServer s, JsonObject u) {
        JsonObject up = s.byCode(str(u, "puid"));
        return up != null && !str(up, "weChat").isEmpty() ? str(up, "weChat") : str(s.seed.getAsJsonObject("wallet"), "serviceWx");
    }

    private static JsonObject order(JsonObject w, String id) {
        for (JsonElement e : w.getAsJsonArray("orders")) if (str(e.getAsJsonObject(), "orderid").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static List<Long> signDays(JsonObject u) {
        List<Long> days = new ArrayList<>();
        if (u.has("signDays")) for (JsonElement e : u.getAsJsonArray("signDays")) days.add(e.getAsLong());
        return days;
    }

    /** Points for the i-th sign-in: by the run of days in a row that it ends, the last step repeating. */
    private static int points(JsonObject w, List<Long> days, int i) {
        int run = 1;
        while (i - run >= 0 && days.get(i - run) == days.get(i) - run * DAY) run++;
        JsonArray steps = w.getAsJsonArray("signPoints");
        return steps.get(Math.min(run, steps.size()) - 1).getAsInt();
    }

    static BigDecimal money(JsonObject o, String key) {
        String v = str(o, key);
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0;
    }

    static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The first moment of this month plus some months. */
    private static long monthStart(int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(System.currentTimeMillis()));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis();
    }

    private static long parse(String ms, long fallback) {
        try {
            return Long.parseLong(ms);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static long parseDay(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    private static String format(long t, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
