// Part of the backend stand-in (BackendServer): the community ("bee") endpoints: feeds and columns, posts, replies,
// praise, collects, follows, the user centre, missions, publishing with uploads (kept and served under uploads/),
// the film list and its command, and the goods video feed.
package server;

import static server.BackendServer.fail;
import static server.BackendServer.ok;
import static server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class CommunityApi {
    private final BackendServer s;

    private CommunityApi(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        CommunityApi c = new CommunityApi(s);
        c.keep(s.seed.getAsJsonArray("beeFeeds"));
        c.keep(s.seed.getAsJsonArray("goods")); // the goods videos kept here
        s.api("api/item/getHoneysCateList", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject col : c.all("beeColumns")) if (str(col, "type").equals(p.get("type"))) list.add(col);
            return ok(list);
        });
        s.api("api/item/getHoneys", p -> c.feed(p, r -> str(r, "type").equals(p.get("type")), "catid"));
        s.api("api/item/getHoneySchools", p -> c.feed(p, r -> str(r, "type").equals("5"), "column"));
        s.api("api/user/usercenter", p -> {
            JsonObject me = s.sessions.get(p.get("auth_token"));
            JsonObject u = c.byUid(num(p.get("uid")) == 0 && me != null ? me.get("uid").getAsInt() : num(p.get("uid")));
            if (u == null) return fail(0, 0, "用户不存在");
            JsonObject d = new JsonObject();
            for (String k : new String[]{"uid", "avatar", "nickname", "role", "rolecode", "rolenames", "city"}) if (u.has(k)) d.add(k, u.get(k));
            d.addProperty("fansCount", c.fans(u.get("uid").getAsInt()));
            d.addProperty("myInterestCount", u.has("follows") ? u.getAsJsonArray("follows").size() : 0);
            int zc = 0;
            for (JsonObject t : c.topicsOf(u, num(p.get("status")))) zc += c.zans(t).size() + c.collectors(t);
            d.addProperty("zanAndCollectCount", zc);
            d.add("list", c.topicPage(me, c.topicsOf(u, num(p.get("status"))), 1, 10));
            return ok(d);
        });
        s.api("api/topic/list", p -> {
            JsonObject u = c.byUid(num(p.get("tuid")));
            List<JsonObject> list = u == null ? new ArrayList<>() : c.topicsOf(u, num(p.get("status")));
            return ok(c.topicPage(s.sessions.get(p.get("auth_token")), list, num(p.get("pn")), num(p.get("ps"))));
        });
        s.api("api/topic/detail", p -> {
            JsonObject t = c.topic(p);
            return t == null ? fail(0, 0, "帖子不存在") : ok(c.topicJson(s.sessions.get(p.get("auth_token")), t));
        });
        s.api("api/topic/getTopicGoods", p -> {
            JsonObject t = c.topic(p);
            if (t == null) return fail(0, 0, "帖子不存在");
            JsonArray list = new JsonArray();
            for (JsonElement id : t.has("goods") ? t.getAsJsonArray("goods") : new JsonArray()) {
                JsonObject g = s.goods.find(id.getAsString(), null);
                if (g == null) continue;
                g = g.deepCopy();
                g.add("commfee", g.get("estimateAmount"));
                list.add(g);
            }
            return ok(list);
        });
        s.api("api/topic/listComment", p -> {
            JsonObject me = s.sessions.get(p.get("auth_token"));
            int tid = num(p.get("tid")), root = num(p.get("rootid"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : c.comments()) if (num(str(r, "tid")) == tid && num(str(r, "rootid")) == root) list.add(r);
            JsonObject page = Goods.page(list, null, num(p.get("pn")), num(p.get("ps")));
            JsonArray rows = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("rows")) {
                JsonObject r = c.commentJson(me, e.getAsJsonObject());
                if (root == 0) {
                    JsonArray children = new JsonArray();
                    for (JsonObject ch : c.comments())
                        if (num(str(ch, "rootid")) == r.get("id").getAsInt() && children.size() < 10) children.add(c.commentJson(me, ch));
                    r.add("children", children);
                }
                rows.add(r);
            }
            page.add("rows", rows);
            return ok(page);
        });
        s.user("api/topic/addComment", (u, p) -> {
            JsonObject t = c.topic(p);
            String content = p.getOrDefault("content", "");
            if (t == null) return fail(0, 0, "帖子不存在");
            if (content.trim().isEmpty()) return fail(0, 0, "评论内容不能为空");
            JsonObject r = new JsonObject();
            r.addProperty("id", c.comments().size() + 1);
            r.addProperty("tid", t.get("id").getAsInt());
            r.addProperty("uid", u.get("uid").getAsInt());
            r.addProperty("rootid", num(p.get("rootid")));
            r.addProperty("pid", num(p.get("pid")));
            r.addProperty("content", content);
            r.addProperty("addtime", System.currentTimeMillis());
            r.add("zans", new JsonArray());
            s.seed.getAsJsonArray("beeComments").add(r);
            return ok(null);
        });
        s.user("api/topic/addCommentZan", (u, p) -> {
            for (JsonObject r : c.comments())
                if (num(str(r, "id")) == num(p.get("tcid"))) return c.toggle(r.getAsJsonArray("zans"), u.get("uid"), p.get("type"), "点赞");
            return fail(0, 0, "评论不存在");
        });
        s.user("api/topic/addZan", (u, p) -> {
            JsonObject t = c.topic(p);
            return t == null ? fail(0, 0, "帖子不存在") : c.toggle(c.zans(t), u.get("uid"), p.get("type"), "点赞");
        });
        s.user("api/topic/addCollect", (u, p) -> {
            JsonObject t = c.topic(p);
            if (t == null) return fail(0, 0, "帖子不存在");
            if (!u.has("collects")) u.add("collects", new JsonArray());
            JsonArray collects = u.getAsJsonArray("collects");
            int at = c.collectIndex(u, t);
            if ("1".equals(p.get("type"))) {
                if (at >= 0) return fail(0, 0, "已收藏");
                JsonObject item = c.topicJson(u, t);
                item.addProperty("type", "topic");
                JsonArray newer = new JsonArray();
                newer.add(item);
                newer.addAll(collects);
                u.add("collects", newer);
                return ok(null);
            }
            if (at < 0) return fail(0, 0, "未收藏");
            collects.remove(at);
            return ok(null);
        });
        s.user("api/topic/shareTopic", (u, p) -> {
            JsonObject t = c.topic(p);
            if (t == null) return fail(0, 0, "帖子不存在");
            t.addProperty("sharecount", num(str(t, "sharecount")) + 1);
            return ok(null);
        });
        s.user("api/user/focus/isInterested", (u, p) -> {
            JsonObject d = new JsonObject();
            d.addProperty("isInterested", u.has("follows") && u.getAsJsonArray("follows").contains(new JsonPrimitive(num(p.get("iuid")))));
            return ok(d);
        });
        s.http.createContext("/" + BackendServer.API + "api/topic/add", ex -> {
            if (!ex.getRequestURI().getPath().matches(".*/api/topic/add/*")) { // a context takes every path it prefixes
                s.serve(ex);
                return;
            }
            Map<String, Object> parts = c.multipart(ex);
            JsonObject out;
            synchronized (s) {
                out = c.publish(parts);
            }
            c.answer(ex, out);
        });
        s.http.createContext("/" + BackendServer.API + "uploads/", ex -> {
            byte[] b;
            synchronized (s) {
                b = c.uploads.get(ex.getRequestURI().getPath().replaceFirst(".*/uploads/", ""));
            }
            ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            if (b != null) try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        });
        s.user("api/user/shareMaterial", (u, p) -> {
            for (JsonObject r : c.all("beeFeeds"))
                if (num(str(r, "id")) == num(p.get("id"))) {
                    r.addProperty("shareCount", num(str(r, "shareCount")) + 1);
                    return ok(null);
                }
            return fail(0, 0, "素材不存在");
        });
        // the film list (the app's pref "filmsurl" points here) and the film command that unlocks the films for a user
        s.api("films.txt", p -> s.seed.getAsJsonObject("films").deepCopy());
        s.user("api/common/filmCommandStatus", (u, p) -> ok(new JsonPrimitive(u.has("filmCommand") ? 0 : 1)));
        s.user("api/common/judgeFilmCommand", (u, p) -> {
            if (!s.seed.get("filmCommand").getAsString().equals(p.getOrDefault("command", "").trim())) return fail(400, 400, "口令错误，请重新输入");
            u.addProperty("filmCommand", p.get("command").trim());
            return ok(null);
        });
        s.user("api/task/list", (u, p) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : c.all("beeTasks"))
                if (!"1".equals(p.get("type")) || c.application(t, u) != null) list.add(0, c.taskJson(u, t));
            return ok(Goods.rows(list, num(p.get("pn")), num(p.get("ps"))));
        });
        s.api("api/task/detail", p -> {
            for (JsonObject t : c.all("beeTasks"))
                if (num(str(t, "id")) == num(p.get("taskid"))) return ok(c.taskJson(s.sessions.get(p.get("auth_token")), t));
            return fail(0, 0, "任务不存在");
        });
        s.user("api/task/tips", (u, p) -> ok(s.seed.get("beeTaskTips")));
        s.user("api/task/apply", (u, p) -> {
            JsonObject t = c.task(p);
            if (t == null) return fail(0, 0, "任务不存在");
            if (num(str(t, "status")) != 3) return fail(0, 0, "任务已停止招募");
            if (c.application(t, u) != null) return fail(0, 0, "已申请过该任务");
            JsonObject a = new JsonObject();
            a.add("auid", u.get("uid"));
            a.addProperty("applyStatus", 1);
            a.addProperty("createtime", System.currentTimeMillis());
            t.getAsJsonArray("applys").add(a);
            return said(ok(null), "申请成功，等待发布者挑选");
        });
        s.user("api/task/unapply", (u, p) -> {
            JsonObject t = c.task(p);
            JsonObject a = t == null ? null : c.application(t, u);
            if (a == null || num(str(a, "applyStatus")) != 1) return fail(0, 0, "没有可取消的申请");
            t.getAsJsonArray("applys").remove(a);
            return said(ok(null), "已取消申请");
        });
    }

    // ---- publishing ----

    /** Uploaded files by name, served back under uploads/. */
    final Map<String, byte[]> uploads = new HashMap<>();

    /** A multipart/form-data body: its text fields, and each file part under its field name with the content kept as bytes. */
    Map<String, Object> multipart(HttpExchange ex) throws IOException {
        Map<String, Object> parts = new LinkedHashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.contains("boundary=")) return parts;
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String h = part.substring(0, head), value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(h);
            if (!name.find()) continue;
            if (h.contains("filename=")) parts.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            else parts.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return parts;
    }

    /** A new post from a multipart request: it waits for review (status 0); a mission's post needs its accepted application. */
    JsonObject publish(Map<String, Object> parts) {
        JsonObject u = s.sessions.get(parts.get("auth_token"));
        if (u == null) return fail(0, 1004, "请先登录");
        String title = String.valueOf(parts.getOrDefault("title", "")), content = String.valueOf(parts.getOrDefault("content", ""));
        if (title.trim().isEmpty()) return fail(0, 0, "标题不能为空");
        if (content.trim().isEmpty()) return fail(0, 0, "内容不能为空");
        JsonObject task = null;
        if (parts.containsKey("taskid")) {
            task = task(java.util.Collections.singletonMap("taskid", String.valueOf(parts.get("taskid"))));
            JsonObject a = task == null ? null : application(task, u);
            if (a == null || num(str(a, "applyStatus")) != 2) return fail(0, 0, "你没有接到这个任务");
        }
        int id = 0;
        for (JsonObject t : all("beeTopics")) id = Math.max(id, t.get("id").getAsInt());
        List<String> pics = new ArrayList<>();
        String video = "";
        for (Map.Entry<String, Object> e : parts.entrySet()) {
            if (!(e.getValue() instanceof byte[])) continue;
            String name = (id + 1) + "_" + e.getKey();
            uploads.put(name, (byte[]) e.getValue());
            if (name.matches("(?i).*\\.(mp4|3gp|mov)$")) video = s.baseUrl() + "uploads/" + name;
            else pics.add(s.baseUrl() + "uploads/" + name);
        }
        if (pics.isEmpty()) return fail(0, 0, "请上传图片或视频");
        JsonObject t = new JsonObject();
        t.addProperty("id", id + 1);
        t.add("uid", u.get("uid"));
        t.addProperty("type", video.isEmpty() ? 1 : 2);
        t.addProperty("status", 0);
        t.addProperty("title", title);
        t.addProperty("content", content);
        t.addProperty("pics", video.isEmpty() ? String.join(",", pics) : "");
        t.addProperty("mainurl", pics.get(0));
        t.addProperty("vediourl", video);
        t.addProperty("addtime", System.currentTimeMillis());
        t.addProperty("sharecount", 0);
        t.add("zans", new JsonArray());
        if (task != null) {
            t.add("taskid", task.get("id"));
            JsonArray goods = new JsonArray();
            goods.add(task.get("sku"));
            t.add("goods", goods);
            task.addProperty("status", 5); // the mission's post is out: promotion starts
            task.addProperty("tuiguangtime", System.currentTimeMillis());
        }
        s.seed.getAsJsonArray("beeTopics").add(t);
        JsonObject r = ok(null);
        r.add("id", t.get("id"));
        return r;
    }

    void answer(HttpExchange ex, JsonObject out) throws IOException {
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    /** A goods video with its goods' card. */
    // ---- missions ----

    JsonObject task(Map<String, String> p) {
        for (JsonObject t : all("beeTasks")) if (num(str(t, "id")) == num(p.get("taskid"))) return t;
        return null;
    }

    JsonObject application(JsonObject t, JsonObject u) {
        for (JsonElement a : t.getAsJsonArray("applys")) if (a.getAsJsonObject().get("auid").equals(u.get("uid"))) return a.getAsJsonObject();
        return null;
    }

    /** A mission as the asking user sees it: its goods, its publisher, applicants, the chosen one and the user's own application. */
    JsonObject taskJson(JsonObject me, JsonObject t) {
        JsonObject d = t.deepCopy();
        JsonObject owner = byUid(t.get("uid").getAsInt());
        d.add("nickname", owner.get("nickname"));
        d.add("avatar", owner.get("avatar"));
        JsonObject g = s.goods.find(str(t, "sku"), null).deepCopy();
        g.add("commfee", g.get("estimateAmount"));
        d.add("item", g);
        d.addProperty("statusText", str(s.seed.getAsJsonObject("beeTaskStates"), str(t, "status")));
        JsonArray applys = new JsonArray();
        int chosen = 0;
        for (JsonElement e : t.getAsJsonArray("applys")) {
            JsonObject a = e.getAsJsonObject().deepCopy(), au = byUid(a.get("auid").getAsInt());
            a.add("avatar", au.get("avatar"));
            a.add("nickname", au.get("nickname"));
            if (num(str(a, "applyStatus")) == 2) {
                d.add("anickname", au.get("nickname"));
                d.add("aavatar", au.get("avatar"));
                d.add("auid", au.get("uid"));
                chosen++;
            }
            applys.add(a);
        }
        d.add("applys", applys);
        d.addProperty("applynum", applys.size());
        d.addProperty("actualnum", chosen);
        JsonObject mine = me == null ? null : application(t, me);
        d.addProperty("applyStatus", mine == null ? 0 : num(str(mine, "applyStatus")));
        return d;
    }

    // ---- feeds ----

    /** One page of the material/honey/school feed: rows of this kind, in the chosen column (-1 all), newest first. */
    private JsonObject feed(Map<String, String> p, Predicate<JsonObject> kind, String column) {
        int col = num(p.get(column));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : all("beeFeeds")) if (kind.test(r) && (col == -1 || col == num(str(r, "catid")))) list.add(r);
        list.sort((a, b) -> Long.compare(b.get("createtime").getAsLong(), a.get("createtime").getAsLong()));
        JsonObject page = Goods.page(list, null, num(p.get("pn")), num(p.get("ps")));
        for (JsonElement e : page.getAsJsonArray("rows")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject u = byUid(num(str(r, "uid")));
            if (u != null) {
                r.add("nickname", u.get("nickname"));
                r.add("avatar", u.get("avatar"));
            }
            for (JsonElement i : r.has("images") ? r.getAsJsonArray("images") : new JsonArray()) {
                JsonObject img = i.getAsJsonObject();
                JsonObject g = img.has("taobaoItemId") ? s.goods.find(str(img, "taobaoItemId"), null) : null;
                if (g == null) continue;
                for (String k : new String[]{"title", "shop", "price", "priceAfterCoupons", "coupon", "estimateAmount", "rate", "pic", "id"})
                    if (!img.has(k)) img.add(k, g.get(k));
                if (!img.has("image")) img.add("image", g.get("pic"));
            }
        }
        JsonObject r = ok(absolute(page));
        r.addProperty("flag", "200");
        return r;
    }

    /** The pictures and videos that seed rows name as "uploads/...": kept as if uploaded earlier, each a plain placeholder. */
    void keep(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement i : e.getAsJsonArray()) keep(i);
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> i : e.getAsJsonObject().entrySet()) keep(i.getValue());
        if (!e.isJsonPrimitive() || !e.getAsString().startsWith("uploads/")) return;
        String name = e.getAsString().substring("uploads/".length());
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, name.hashCode() & 0xffffff);
            javax.imageio.ImageIO.write(img, "png", png);
            uploads.put(name, name.endsWith(".mp4") ? ("video placeholder " + name).getBytes(StandardCharsets.UTF_8) : png.toByteArray());
        } catch (IOException x) {
            throw new java.io.UncheckedIOException(x);
        }
    }

    /** An answer with each "uploads/..." link made a link to this server. */
    JsonElement absolute(JsonElement e) {
        if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, absolute(e.getAsJsonArray().get(i)));
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> i : e.getAsJsonObject().entrySet()) i.setValue(absolute(i.getValue()));
        return e.isJsonPrimitive() && e.getAsString().startsWith("uploads/") ? new JsonPrimitive(s.abs(e.getAsString())) : e;
    }

    // ---- posts ----

    List<JsonObject> all(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> comments() {
        return all("beeComments");
    }

    JsonObject byUid(int uid) {
        for (JsonObject u : s.users) if (num(str(u, "uid")) == uid) return u;
        return null;
    }

    JsonObject topic(Map<String, String> p) {
        for (JsonObject t : all("beeTopics")) if (num(str(t, "id")) == num(p.get("tid"))) return t;
        return null;
    }

    /** A user's posts, newest first: status 1 the published ones (what others see), -1 all of them. */
    List<JsonObject> topicsOf(JsonObject u, int status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : all("beeTopics"))
            if (t.get("uid").equals(u.get("uid")) && (status == -1 || num(str(t, "status")) == status)) out.add(0, t);
        return out;
    }

    JsonObject topicPage(JsonObject me, List<JsonObject> list, int pn, int ps) {
        JsonObject page = Goods.page(list, null, pn, ps);
        JsonArray rows = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("rows")) rows.add(topicJson(me, e.getAsJsonObject()));
        page.add("rows", rows);
        return page;
    }

    /** A post as the app reads it: author, counts, and whether the asking user praised or collected it. */
    JsonObject topicJson(JsonObject me, JsonObject t) {
        JsonObject d = t.deepCopy();
        d.remove("zans");
        d.remove("goods");
        for (String k : new String[]{"mainurl", "pics"}) if (d.has(k)) d.addProperty(k, s.abs(str(d, k)));
        JsonObject u = byUid(t.get("uid").getAsInt());
        d.add("unickname", u.get("nickname"));
        d.add("uavatar", u.get("avatar"));
        d.addProperty("zancount", zans(t).size());
        d.addProperty("zaned", me != null && zans(t).contains(me.get("uid")) ? 1 : 0);
        d.addProperty("collectcount", collectors(t));
        d.addProperty("collected", me != null && collectIndex(me, t) >= 0 ? 1 : 0);
        int n = 0;
        for (JsonObject r : comments()) if (r.get("tid").equals(t.get("id"))) n++;
        d.addProperty("commentcount", n);
        d.addProperty("goodsCount", t.has("goods") ? t.getAsJsonArray("goods").size() : 0);
        return d;
    }

    JsonArray zans(JsonObject t) {
        if (!t.has("zans")) t.add("zans", new JsonArray());
        return t.getAsJsonArray("zans");
    }

    int collectors(JsonObject t) {
        int n = 0;
        for (JsonObject u : s.users) if (collectIndex(u, t) >= 0) n++;
        return n;
    }

    int collectIndex(JsonObject u, JsonObject t) {
        JsonArray a = u.has("collects") ? u.getAsJsonArray("collects") : new JsonArray();
        for (int i = 0; i < a.size(); i++) {
            JsonObject c = a.get(i).getAsJsonObject();
            if ("topic".equals(str(c, "type")) && c.get("id").equals(t.get("id"))) return i;
        }
        return -1;
    }

    int fans(int uid) {
        int n = 0;
        for (JsonObject u : s.users) if (u.has("follows") && u.getAsJsonArray("follows").contains(new JsonPrimitive(uid))) n++;
        return n;
    }

    JsonObject commentJson(JsonObject me, JsonObject r) {
        JsonObject d = r.deepCopy();
        d.remove("zans");
        JsonObject u = byUid(r.get("uid").getAsInt());
        d.add("unickname", u.get("nickname"));
        d.add("uavatar", u.get("avatar"));
        d.addProperty("zancount", r.getAsJsonArray("zans").size());
        d.addProperty("ispraise", me != null && r.getAsJsonArray("zans").contains(me.get("uid")));
        return d;
    }

    /** Type 1 adds the member to the set, 2 takes it out; a repeat is refused. */
    JsonObject toggle(JsonArray set, JsonElement member, String type, String what) {
        boolean in = set.contains(member);
        if ("1".equals(type)) {
            if (in) return fail(0, 0, "已" + what);
            set.add(member);
            return ok(null);
        }
        if (!"2".equals(type) || !in) return fail(0, 0, "未" + what);
        set.remove(member);
        return ok(null);
    }

    static JsonObject said(JsonObject answer, String message) {
        for (String k : new String[]{"message", "msg", "desc"}) answer.addProperty(k, message);
        return answer;
    }

    static int num(String v) {
        return Goods.num(v, 0);
    }
}
