// Stand-in for the app's backend: a small HTTP server on loopback, state in memory (see Store).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.v2.V2TIMManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubserver.Store.COMMENT;
import static stubserver.Store.NEWS;
import static stubserver.Store.NOTICE;
import static stubserver.Store.POST;

/**
 * Serves the paths of the app's AppApi (POST, JSON body) and /ip. Answers {"code":200,"msg":..,"data":..};
 * a refusal carries another code and a short msg; code 401 when a call needs a login and no token
 * (header "token" or "Authorization") is sent; HTTP 401 for an unknown token. SMS codes go only to System.out.
 * As the backend that issues chat signatures, it hands account names and head images to the chat stand-in.
 */
public class StubServer {
    /** Paths that work for anybody, whatever token is sent. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "/config", "/code/get", "/code/verify", "/login/phone", "/login/account"));
    private static final long CODE_LIFE = 300, VERIFIED_LIFE = 600;

    private interface Route {
        Object answer(Call c);
    }

    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its JSON body and the logged-in user, if any. */
    private class Call {
        final JsonObject body;
        final Store.User user;

        Call(JsonObject body, Store.User user) {
            this.body = body;
            this.user = user;
        }

        String str(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return s.isEmpty() || s.equals("null") ? null : s;
        }

        int num(String key, int dflt) {
            String s = str(key);
            try {
                return s == null ? dflt : Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        Store.User me() {
            if (user == null) {
                throw new Refusal(401, "请先登录");
            }
            return user;
        }

        int myId() {
            return user == null ? 0 : user.id;
        }

        <T> List<T> page(List<T> all) {
            int limit = num("limit", 0), page = Math.max(1, num("offset", 1));
            if (limit <= 0) {
                return all;
            }
            int from = Math.min(all.size(), (page - 1) * limit);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
        }

        boolean matches(String... texts) {
            String like = str("like");
            if (like == null) {
                return true;
            }
            for (String t : texts) {
                if (t != null && t.contains(like)) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Store store;
    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();
    private volatile boolean reachable = true, bannersUp = true;

    private StubServer(int port) throws Exception {
        store = new Store(Store.readSeed());
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** While unreachable, every call is dropped unanswered, as for a phone without a network. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /** Whether the banners are up; when down, the banner list answers empty. */
    public void setBannersUp(boolean up) {
        bannersUp = up;
    }

    /** The last SMS code sent to a phone and not used yet, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            Store.Code c = store.codes.get(phone);
            return c == null ? null : c.code;
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stubserver] serving at " + s.url());
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!reachable) {
                return;
            }
            String path = ex.getRequestURI().getPath();
            if (path.equals("/ip")) {
                send(ex, 200, "text/plain; charset=utf-8", ex.getRemoteAddress().getAddress().getHostAddress());
                return;
            }
            Route route = routes.get(path);
            if (route == null || !"POST".equals(ex.getRequestMethod())) {
                reply(ex, 404, "没有这个接口", null);
                return;
            }
            JsonObject body = parse(ex.getRequestBody());
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null || token.isEmpty()) {
                token = ex.getRequestHeaders().getFirst("Authorization");
            }
            Object data;
            synchronized (store) {
                Store.User user = null;
                if (token != null && !token.isEmpty()) {
                    Integer uid = store.tokens.get(token.replaceFirst("^Bearer ", ""));
                    user = uid == null ? null : store.users.get(uid);
                    if (user == null && !OPEN.contains(path)) {
                        // an expired login is refused at the HTTP level, which the screens' onFailure handles
                        send(ex, 401, "text/plain; charset=utf-8", "登录已失效，请重新登录");
                        return;
                    }
                }
                data = route.answer(new Call(body, user));
            }
            reply(ex, 200, "成功", data);
        } catch (Refusal r) {
            reply(ex, r.code, r.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "服务器出错了", null);
        } finally {
            ex.close();
        }
    }

    private JsonObject parse(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        try {
            JsonElement e = new JsonParser().parse(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> r = m("code", code, "msg", msg, "data", data);
        send(ex, code == 404 ? 404 : 200, "application/json; charset=utf-8", gson.toJson(r));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static List<Object> none() {
        return new ArrayList<>();
    }

    private void on(String path, Route r) {
        routes.put(path, r);
    }

    // ---- the API

    private void routes() {
        on("/config", c -> config());
        on("/code/get", this::codeGet);
        on("/code/verify", c -> {
            useCode(c, "校验失败");
            store.verified.put(c.str("phone"), Store.now() + VERIFIED_LIFE);
            return none();
        });
        on("/login/phone", this::loginPhone);
        on("/login/account", this::loginAccount);
        on("/users/getDetailInfo", this::userDetail);
        on("/users/updExtend", this::updateUser);
        on("/users/list", this::userList);
        on("/users/feedback", this::feedback);
        on("/IM/index", this::userSig);
        on("/index", this::home);
        on("/banner/list", c -> banners());
        on("/topic/list", c -> topics());
        on("/consult/list", c -> articles(c, NEWS, c.str("con_id")));
        on("/proclamation/list", c -> articles(c, NOTICE, c.str("pro_id")));
        on("/post/list", this::postList);
        on("/post/othersList", this::postList);
        on("/post/add", this::addPost);
        on("/browse/add", this::browse);
        on("/comment/listAll", this::comments);
        on("/comment/sonListAll", this::replies);
        on("/comment/add", this::addComment);
        on("/comment/all", this::commentsToMe);
        on("/like/add", this::addLike);
        on("/like/del", this::delLike);
        on("/like/listAll", c -> likeRows(c, true));
        on("/like/list", c -> likeRows(c, false));
        on("/attention/add", this::follow);
        on("/attention/del", this::unfollow);
        on("/attention/list", this::followList);
        on("/attention/listPost", this::followPosts);
        on("/group/level", this::roomLevels);
        on("/group/info", this::roomInfo);
        on("/group/add", this::addRoom);
        on("/userGroup/list", this::myRooms);
        on("/userGroup/add", this::join);
        on("/userGroup/unFollow", this::leave);
        on("/growth/add", this::signIn);
        on("/growth/list", this::growthList);
        on("/growth/infoList", this::signRound);
        on("/remind/listAll", c -> remindRows(c, true));
        on("/remind/list", c -> remindRows(c, false));
        on("/remind/add", this::addRemind);
        on("/look/list", this::unread);
        on("/look/del", this::markRead);
    }

    // ---- config, codes, login

    private Object config() {
        JsonObject out = store.config.deepCopy();
        JsonArray types = new JsonArray();
        for (Map.Entry<Integer, String> t : store.roomTypes.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("type_id", t.getKey());
            o.addProperty("type_name", t.getValue());
            types.add(o);
        }
        out.add("group_type", types);
        JsonArray sign = store.rules.getAsJsonArray("sign");
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < sign.size(); i++) {
            days.append(i == 0 ? "" : "、").append("第").append(i + 1).append("天+").append(sign.get(i).getAsInt());
        }
        List<Object> tasks = new ArrayList<>();
        tasks.add(m("title", "发布帖子", "desc", task("post")));
        tasks.add(m("title", "发布评论", "desc", task("comment")));
        tasks.add(m("title", "浏览帖子", "desc", task("browse")));
        List<Object> growth = new ArrayList<>();
        growth.add(m("name", "每日签到", "list", Collections.singletonList(m("title", "连续签到", "desc", days + "，断签从第1天算起"))));
        growth.add(m("name", "日常任务", "list", tasks));
        out.add("growth_type", gson.toJsonTree(growth));
        return out;
    }

    private String task(String rule) {
        JsonArray r = store.rules.getAsJsonArray(rule);
        return "每次+" + r.get(0).getAsInt() + "，每天最多" + r.get(1).getAsInt() + "次";
    }

    private Object codeGet(Call c) {
        String phone = c.str("phone");
        if (phone == null || !phone.matches("\\d{11}")) {
            throw new Refusal(400, "手机号不对");
        }
        Store.Code code = new Store.Code();
        code.code = String.format("%06d", random.nextInt(1000000));
        code.until = Store.now() + CODE_LIFE;
        store.codes.put(phone, code);
        System.out.println("[stubserver] SMS code for " + phone + " (behavior " + c.str("behavior") + "): " + code.code);
        return none();
    }

    /** Checks and uses up the code of the body's phone; a refusal carries code 400. */
    private void useCode(Call c, String refusal) {
        String phone = c.str("phone"), sent = c.str("code");
        Store.Code code = phone == null ? null : store.codes.get(phone);
        if (code == null || code.until < Store.now() || !code.code.equals(sent)) {
            throw new Refusal(400, refusal);
        }
        store.codes.remove(phone);
    }

    private Object loginPhone(Call c) {
        // the login screens show "验证码已过期" when the msg contains "400"
        useCode(c, "验证码不对或已过期(400)");
        String phone = c.str("phone");
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            u = store.register(phone);
        }
        return m("token", store.login(u), "uid", u.id);
    }

    private Object loginAccount(Call c) {
        String name = c.str("username"), password = c.str("password");
        Store.User u = null;
        for (Store.User x : store.users.values()) {
            if (x.account.equals(name) || x.phone.equals(name)) {
                u = x;
            }
        }
        if (u == null) {
            throw new Refusal(400, "账号不存在");
        }
        if (u.password == null) {
            throw new Refusal(400, "还没有设置密码，请用验证码登录");
        }
        if (!u.password.equals(password)) {
            throw new Refusal(400, "密码错误");
        }
        return m("token", store.login(u), "uid", u.id);
    }

    private Object userSig(Call c) {
        Store.User u = c.me();
        if (u.sig == null) {
            // The signature is a random string made once per user and kept for as long as the
            // server runs. A real Tencent IM UserSig is different: it is signed with the app's
            // secret key and carries an expiry time.
            u.sig = "sig" + u.id + "x" + Long.toHexString(random.nextLong());
        }
        // the chat service's profiles are the accounts: it gets this one's name and head image
        V2TIMManager.setProfile(String.valueOf(u.id), u.name, u.head);
        return m("userSig", u.sig);
    }

    // ---- users

    private Store.User user(int id) {
        Store.User u = store.users.get(id);
        if (u == null) {
            throw new Refusal(400, "用户不存在");
        }
        return u;
    }

    private String name(int uid) {
        Store.User u = store.users.get(uid);
        return u == null ? null : u.name;
    }

    private String head(int uid) {
        Store.User u = store.users.get(uid);
        return u == null ? null : u.head;
    }

    /** A user's location as the screens append it: "未知" (unknown) when unset. */
    private static String location(Store.User u) {
        return u.location == null ? "未知" : u.location;
    }

    private int attention(Call c, int uid) {
        return store.follows(c.myId(), uid) ? 1 : 2;
    }

    private Object userDetail(Call c) {
        Store.User u = user(c.num("u_id", c.myId()));
        boolean self = u.id == c.myId();
        // the app shows these as they come: unset ones as empty text and "未知" (unknown), not "null"
        String location = location(u);
        int posts = 0;
        for (Store.Post p : store.posts.values()) {
            if (p.uid == u.id) {
                posts++;
            }
        }
        return Collections.singletonList(m("uId", u.id, "u_uid", u.account, "eId", u.id, "eName", u.name,
                "ePhone", self ? u.phone : null, "head_url", u.head, "sex", u.sex, "birthday", u.birthday,
                "bio", u.bio == null ? "" : u.bio, "ipLocation", location, "real_time_ip_location", location,
                "attentionNum", store.followCount(true, u.id), "fansNum", store.followCount(false, u.id),
                "likeNum", store.likesReceived(u.id), "postCount", posts, "growth_num", store.growthOf(u.id),
                "password", self && u.password != null, "attentionStatus", attention(c, u.id)));
    }

    private Object updateUser(Call c) {
        Store.User u = c.me();
        String name = c.str("name"), password = c.str("password");
        if (body(c, "name") && name == null) {
            throw new Refusal(400, "昵称不能为空");
        }
        if (password != null) {
            String old = c.str("original_password");
            Long until = store.verified.get(u.phone);
            if (old == null ? u.password != null && (until == null || until < Store.now()) : !old.equals(u.password)) {
                throw new Refusal(400, "原密码错误");
            }
            store.verified.remove(u.phone);
            u.password = password;
        }
        if (name != null) {
            u.name = name;
        }
        if (body(c, "bio")) {
            u.bio = c.str("bio");
        }
        String birthday = c.str("birthday");
        if (birthday != null) {
            u.birthday = birthday.matches("\\d{9,}") ? new SimpleDateFormat("yyyy/MM/dd").format(new Date(Long.parseLong(birthday))) : birthday;
        }
        if (c.str("sex") != null) {
            u.sex = c.num("sex", u.sex);
        }
        if (c.str("ip_location") != null) {
            u.location = c.str("ip_location");
        }
        if (c.str("head_url") != null) {
            u.head = c.str("head_url");
        }
        if (c.str("cover_url") != null) {
            u.cover = c.str("cover_url");
        }
        V2TIMManager.setProfile(String.valueOf(u.id), u.name, u.head);
        return none();
    }

    private static boolean body(Call c, String key) {
        return c.body.has(key) && !c.body.get(key).isJsonNull();
    }

    private Object userList(Call c) {
        List<Object> rows = new ArrayList<>();
        for (Store.User u : c.page(users(c))) {
            rows.add(m("uId", String.valueOf(u.id), "name", u.name, "headUrl", u.head, "attentionStatus", attention(c, u.id)));
        }
        return rows;
    }

    private List<Store.User> users(Call c) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (u.id != c.myId() && c.matches(u.name, u.account)) {
                list.add(u);
            }
        }
        return list;
    }

    /** The feedback texts kept from a phone's user, oldest first. */
    public List<String> feedbackOf(String phone) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (String[] f : store.feedback) {
                if (f[0].equals(String.valueOf(store.userByPhone(phone).id))) {
                    out.add(f[1]);
                }
            }
            return out;
        }
    }

    private Object feedback(Call c) {
        Store.User u = c.me();
        String desc = c.str("desc");
        if (desc == null || desc.trim().isEmpty()) {
            throw new Refusal(400, "反馈内容不能为空");
        }
        store.feedback.add(new String[]{String.valueOf(u.id), desc, String.valueOf(Store.now())});
        System.out.println("[stubserver] feedback from " + u.id + ": " + desc);
        return none();
    }

    // ---- follows

    private Object follow(Call c) {
        Store.User me = c.me();
        int to = user(c.num("by_uid", 0)).id;
        if (to == me.id) {
            throw new Refusal(400, "不能关注自己");
        }
        if (store.follows(me.id, to)) {
            throw new Refusal(400, "已经关注了");
        }
        Store.Follow f = new Store.Follow();
        f.id = store.next();
        f.from = me.id;
        f.to = to;
        f.time = Store.now();
        store.follows.add(f);
        return none();
    }

    private Object unfollow(Call c) {
        Store.Follow f = store.follow(c.me().id, c.num("by_uid", 0));
        if (f == null) {
            throw new Refusal(400, "还没有关注");
        }
        store.follows.remove(f);
        return none();
    }

    /** to_uid = X: whom X follows; by_uid = X: who follows X. */
    private Object followList(Call c) {
        int from = c.num("to_uid", 0), to = c.num("by_uid", 0);
        List<Store.Follow> list = new ArrayList<>();
        for (Store.Follow f : store.follows) {
            if ((from != 0 && f.from == from) || (to != 0 && f.to == to)) {
                list.add(0, f);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Follow f : c.page(list)) {
            int other = from != 0 ? f.to : f.from;
            Store.User o = store.users.get(other);
            rows.add(m("a_id", f.id, "a_create_time", String.valueOf(f.time), "by_uid", f.to, "by_uname", name(f.to),
                    "to_uid", f.from, "to_uname", name(f.from), "e_bio", o.bio, "head_url", o.head, "status", 1,
                    "like_status", 2, "attention_status", attention(c, other), "is_look", f.seen || f.to != c.myId() ? 1 : 2));
        }
        return rows;
    }

    // ---- home, banners, topics, news, announcements

    private Object home(Call c) {
        List<Object[]> all = new ArrayList<>();
        for (Store.Article a : store.articles.values()) {
            all.add(new Object[]{a.time, a});
        }
        for (Store.Post p : store.posts.values()) {
            all.add(new Object[]{p.time, p});
        }
        all.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
        List<Object> rows = new ArrayList<>();
        for (Object[] item : c.page(all)) {
            if (item[1] instanceof Store.Article) {
                Store.Article a = (Store.Article) item[1];
                Store.Like l = store.like(c.myId(), a.type, a.id);
                rows.add(m("id", a.id, "type", String.valueOf(a.type), "uId", a.adminId, "source_name", a.source,
                        "uHeadUrl", a.sourceHead, "title", a.title, "desc", plain(a.desc), "location", a.location,
                        "createTime", a.time, "browseNum", a.browse, "commentNum", store.commentCount(a.type, a.id),
                        "likeNum", store.likeCount(a.type, a.id), "like_status", l == null ? 2 : 1,
                        "like_id", l == null ? null : String.valueOf(l.id), "resourceUrl", a.images));
            } else {
                Store.Post p = (Store.Post) item[1];
                Map<String, Object> row = postRow(c, p, "id", "uId", "uName", "uHeadUrl", "createTime", "browseNum",
                        "commentNum", "likeNum", "like_status", "like_id", "resourceUrl", "topicJson");
                row.put("type", "3");
                Store.Room parent = store.rooms.get(p.parent), son = store.rooms.get(p.son);
                row.put("parentName", parent == null ? null : parent.name);
                row.put("sonName", son == null ? null : son.name);
                row.put("group_head_url", son != null ? son.head : parent == null ? null : parent.head);
                row.put("attention_status", attention(c, p.uid));
                rows.add(row);
            }
        }
        return rows;
    }

    /** An article's text without its image marks, for list items. */
    private static String plain(String desc) {
        return desc.replaceAll("\\[img_\\d+\\.png\\]", "");
    }

    private Object banners() {
        List<Object> rows = new ArrayList<>();
        for (Store.Banner b : bannersUp ? store.banners : new ArrayList<Store.Banner>()) {
            rows.add(m("browseId", b.notice, "fileUrl", b.url));
        }
        return rows;
    }

    private Object topics() {
        List<Object> rows = new ArrayList<>();
        for (String t : store.topics) {
            int used = 0;
            for (Store.Post p : store.posts.values()) {
                if (p.topics != null && topicNames(p.topics).contains(t)) {
                    used++;
                }
            }
            rows.add(m("name", t, "useNum", used));
        }
        return rows;
    }

    private List<String> topicNames(String json) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            names.add(e.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    /** News (/consult/list) or announcements (/proclamation/list): one by id, else a page, newest first. */
    private Object articles(Call c, int type, String id) {
        List<Store.Article> list = new ArrayList<>();
        for (Store.Article a : store.articles.values()) {
            if (a.type == type && (id == null ? c.matches(a.title, a.desc) : String.valueOf(a.id).equals(id))
                    && (c.str("status") == null || c.num("status", 0) == a.status)
                    && (c.str("con_is_hot") == null || c.num("con_is_hot", 0) == a.hot)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong((Store.Article a) -> a.time).reversed());
        if (id != null && list.isEmpty()) {
            throw new Refusal(400, type == NEWS ? "资讯不存在" : "公告不存在");
        }
        String p = type == NEWS ? "con_" : "pro_";
        List<Object> rows = new ArrayList<>();
        for (Store.Article a : id == null ? c.page(list) : list) {
            Store.Like l = store.like(c.myId(), type, a.id);
            Map<String, Object> row = m(p + "id", a.id, "admin_id", a.adminId, p + "title", a.title, p + "desc", a.desc,
                    p + "like_num", store.likeCount(type, a.id), p + "browse_num", a.browse,
                    p + "comment_num", store.commentCount(type, a.id), p + "status", a.status, p + "create_time", a.time,
                    p + "resource_url", a.images, p + "location", a.location, p + "is_hot", a.hot,
                    "like_status", l == null ? 2 : 1, "like_id", l == null ? null : String.valueOf(l.id));
            if (type == NEWS) {
                row.put("con_source_name", a.source);
                row.put("con_source_head", a.sourceHead);
            } else {
                row.put("admin_name", a.source);
            }
            rows.add(row);
        }
        return rows;
    }

    // ---- posts

    /** The fields every post answer shares, under the names a bean uses (in the order of keys). */
    private Map<String, Object> postRow(Call c, Store.Post p, String id, String uid, String uname, String head,
                                        String time, String browse, String comments, String likes, String likeStatus,
                                        String likeId, String images, String topics) {
        Store.Like l = store.like(c.myId(), POST, p.id);
        return m(id, p.id, uid, p.uid, uname, name(p.uid), head, head(p.uid), "title", p.title, "desc", p.desc,
                "location", p.location, time, p.time, browse, p.browse, comments, store.commentCount(POST, p.id),
                likes, store.likeCount(POST, p.id), likeStatus, l == null ? 2 : 1,
                likeId, l == null ? null : String.valueOf(l.id), images, p.images, topics, p.topics);
    }

    private Object postList(Call c) {
        String one = c.str("p_id");
        int uid = c.num("u_id", 0), parent = c.num("group_parent_id", 0), son = c.num("group_son_id", 0);
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : store.posts.values()) {
            if (one != null ? String.valueOf(p.id).equals(one)
                    : (uid == 0 || p.uid == uid) && (parent == 0 || p.parent == parent) && (son == 0 || p.son == son)
                    && c.matches(p.title, p.desc)) {
                list.add(0, p);
            }
        }
        if (one != null && list.isEmpty()) {
            throw new Refusal(400, "帖子不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Post p : one != null ? list : c.page(list)) {
            Map<String, Object> row = postRow(c, p, "post_id", "u_id", "u_name", "head_url", "create_time", "browse_num",
                    "comment_num", "like_num", "like_status", "like_id", "resource_url", "topic_json");
            Store.Room room = store.rooms.get(p.son != 0 ? p.son : p.parent);
            row.put("status", p.status);
            row.put("attention_status", attention(c, p.uid));
            row.put("group_parent_id", p.parent);
            row.put("group_son_id", p.son == 0 ? null : p.son);
            row.put("group_name", room == null ? null : room.name);
            List<Object> reminds = new ArrayList<>();
            for (Store.Remind r : store.reminds) {
                if (r.type == 1 && r.byId == p.id) {
                    reminds.add(m("r_id", r.id, "r_source_u_id", r.source, "r_by_u_id", r.target,
                            "r_create_time", String.valueOf(r.time), "r_type", r.type, "r_by_id", r.byId));
                }
            }
            row.put("remind_data", reminds);
            rows.add(row);
        }
        return rows;
    }

    private Object addPost(Call c) {
        Store.User me = c.me();
        String title = c.str("title"), desc = c.str("desc");
        if (title == null && desc == null) {
            throw new Refusal(400, "标题和正文不能都为空");
        }
        Store.Room room = store.rooms.get(c.num("group_parent_id", 0));
        if (room == null) {
            throw new Refusal(400, "请选择圈子");
        }
        Store.Room son = store.rooms.get(c.num("group_son", 0));
        if (room.parent != 0) {
            son = room;
            room = store.rooms.get(room.parent);
        }
        Store.Post p = new Store.Post();
        p.id = store.next();
        p.uid = me.id;
        p.title = title == null ? "" : title;
        p.desc = desc == null ? "" : desc;
        p.parent = room.id;
        p.son = son != null && son.parent == room.id ? son.id : 0;
        p.location = c.str("location") != null ? c.str("location") : me.location;
        p.time = Store.now();
        JsonArray topics = new JsonArray();
        if (c.body.get("topic") != null && c.body.get("topic").isJsonArray()) {
            for (JsonElement e : c.body.getAsJsonArray("topic")) {
                JsonElement n = e.isJsonObject() ? e.getAsJsonObject().get("name") : null;
                if (n != null && store.topics.contains(n.getAsString())) {
                    JsonObject t = new JsonObject();
                    t.addProperty("name", n.getAsString());
                    topics.add(t);
                }
            }
        }
        p.topics = topics.size() == 0 ? null : topics.toString();
        store.posts.put(p.id, p);
        remind(me.id, c.str("remind_json"), 1, p.id);
        store.earn(me.id, Store.G_POST, "post");
        return none();
    }

    /** Records the mentions in remind_json ([{"by_uid":..}, ..]) of a post (1) or a comment (2). */
    private void remind(int source, String json, int type, int byId) {
        if (json == null) {
            return;
        }
        JsonElement list;
        try {
            list = new JsonParser().parse(json);
        } catch (RuntimeException e) {
            return;
        }
        if (!list.isJsonArray()) {
            return;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonElement to = e.isJsonObject() ? e.getAsJsonObject().get("by_uid") : null;
            int target = to == null ? 0 : Integer.parseInt(to.getAsString());
            if (store.users.containsKey(target) && target != source) {
                newRemind(source, target, type, byId);
            }
        }
    }

    private void newRemind(int source, int target, int type, int byId) {
        Store.Remind r = new Store.Remind();
        r.id = store.next();
        r.source = source;
        r.target = target;
        r.type = type;
        r.byId = byId;
        r.time = Store.now();
        store.reminds.add(r);
    }

    private Object addRemind(Call c) {
        Store.User me = c.me();
        int target = user(c.num("by_u_id", 0)).id;
        newRemind(me.id, target, c.num("type", 1), c.num("by_id", 0));
        return none();
    }

    private Object browse(Call c) {
        int type = c.num("type", 0), id = c.num("by_id", 0);
        if (type == POST && store.posts.containsKey(id)) {
            store.posts.get(id).browse++;
            if (c.user != null) {
                store.earn(c.user.id, Store.G_BROWSE, "browse");
            }
        } else if ((type == NOTICE || type == NEWS) && store.articles.containsKey(id) && store.articles.get(id).type == type) {
            store.articles.get(id).browse++;
        } else {
            throw new Refusal(400, "内容不存在");
        }
        return none();
    }

    /** Posts of the users whom to_uid follows; with a search word, all posts that contain it. */
    private Object followPosts(Call c) {
        int from = c.num("to_uid", 0);
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : store.posts.values()) {
            if (c.str("like") != null ? c.matches(p.title, p.desc) : store.follows(from, p.uid)) {
                list.add(0, p);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Post p : c.page(list)) {
            Map<String, Object> row = postRow(c, p, "postId", "uId", "uName", "uHeadUrl", "createTime", "browseNum",
                    "commentNum", "likeNum", "likeStatus", "l_id", "resourceUrl", "topicJson");
            Store.Room room = store.rooms.get(p.son != 0 ? p.son : p.parent);
            row.put("gName", room == null ? null : room.name);
            row.put("gHeadUrl", room == null ? null : room.head);
            rows.add(row);
        }
        return rows;
    }

    // ---- comments

    /** Checks that (type, id) is something that can be commented on or liked. */
    private void target(int type, int id) {
        boolean ok = type == POST ? store.posts.containsKey(id)
                : type == COMMENT ? store.comments.containsKey(id)
                : store.articles.containsKey(id) && store.articles.get(id).type == type;
        if (!ok) {
            throw new Refusal(400, "内容不存在");
        }
    }

    private Object addComment(Call c) {
        Store.User me = c.me();
        String desc = c.str("desc");
        if (desc == null || desc.trim().isEmpty()) {
            throw new Refusal(400, "评论不能为空");
        }
        int parentId = c.num("parent_id", 0);
        Store.Comment parent = parentId == 0 ? null : store.comments.get(parentId);
        if (parentId != 0 && parent == null) {
            throw new Refusal(400, "评论不存在");
        }
        Store.Comment cm = new Store.Comment();
        cm.id = store.next();
        cm.uid = me.id;
        cm.desc = desc;
        cm.time = Store.now();
        if (parent != null) {
            cm.type = parent.type;
            cm.target = parent.target;
            cm.parent = parent.id;
            cm.byUid = store.users.containsKey(c.num("by_uid", 0)) ? c.num("by_uid", 0) : parent.uid;
            cm.owner = cm.byUid;
        } else {
            cm.type = c.num("type", 0);
            cm.target = c.num("by_id", 0);
            target(cm.type, cm.target);
            cm.owner = store.owner(cm.type, cm.target);
        }
        store.comments.put(cm.id, cm);
        remind(me.id, c.str("remind_json"), 2, cm.id);
        store.earn(me.id, Store.G_COMMENT, "comment");
        return none();
    }

    private List<Store.Comment> replies(Store.Comment parent) {
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment r : store.comments.values()) {
            if (r.parent == parent.id) {
                list.add(r);
            }
        }
        return list;
    }

    /** Top-level comments of a post, news item or announcement, newest first unless order_by says "asc". */
    private Object comments(Call c) {
        int type = c.num("by_type", 0), id = c.num("by_id", 0);
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment cm : store.comments.values()) {
            if (cm.parent == 0 && cm.type == type && cm.target == id) {
                list.add(cm);
            }
        }
        if (!"asc".equals(c.str("order_by"))) {
            Collections.reverse(list);
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Comment cm : c.page(list)) {
            List<Object> sons = new ArrayList<>();
            List<Store.Comment> replies = replies(cm);
            for (Store.Comment r : replies) {
                sons.add(m("uName", name(r.uid), "by_name", name(r.byUid), "cDesc", r.desc));
            }
            Store.Like l = store.like(c.myId(), COMMENT, cm.id);
            Store.User u = store.users.get(cm.uid);
            rows.add(m("cId", cm.id, "pId", cm.target, "uId", cm.uid, "u_name", u.name, "headUrl", u.head,
                    "u_location", location(u), "cDesc", cm.desc, "cCreateTime", cm.time, "createTime", cm.time,
                    "browseNum", 0, "commentNum", replies.size(), "likeNum", store.likeCount(COMMENT, cm.id),
                    "likeStatus", l == null ? 2 : 1, "like_id", l == null ? null : String.valueOf(l.id),
                    "attentionStatus", attention(c, cm.uid), "sonCommentList", sons));
        }
        return rows;
    }

    /** Replies to one comment (parent_id), oldest first. */
    private Object replies(Call c) {
        Store.Comment parent = store.comments.get(c.num("parent_id", 0));
        if (parent == null) {
            throw new Refusal(400, "评论不存在");
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Comment r : c.page(replies(parent))) {
            String when = String.valueOf(r.time);
            rows.add(m("c_id", r.id, "by_id", r.target, "c_parent_id", r.parent, "c_desc", r.desc, "c_create_time", when,
                    "u_id", r.uid, "by_type", r.type, "by_uid", r.byUid, "u_name", name(r.uid), "head_url", head(r.uid),
                    "parent_id", r.parent, "desc", r.desc, "create_time", when, "by_u_id", r.byUid,
                    "by_uname", name(r.byUid), "c_type", COMMENT));
        }
        return rows;
    }

    /** Comments on my posts and replies to me, newest first. */
    private Object commentsToMe(Call c) {
        Store.User me = c.me();
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment cm : store.comments.values()) {
            if (cm.owner == me.id && cm.uid != me.id) {
                list.add(0, cm);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Comment cm : c.page(list)) {
            rows.add(m("cId", cm.id, "uId", cm.uid, "uName", name(cm.uid), "headUrl", head(cm.uid), "cDesc", cm.desc,
                    "byType", cm.parent == 0 ? POST : COMMENT, "is_look", cm.seen ? 1 : 2,
                    "attentionStatus", attention(c, cm.uid)));
        }
        return rows;
    }

    // ---- likes

    private Object addLike(Call c) {
        Store.User me = c.me();
        int type = c.num("type", 0), id = c.num("by_id", 0);
        target(type, id);
        if (store.like(me.id, type, id) != null) {
            throw new Refusal(400, "已经点过赞了");
        }
        Store.Like l = new Store.Like();
        l.id = store.next();
        l.uid = me.id;
        l.type = type;
        l.target = id;
        l.owner = store.owner(type, id);
        l.time = Store.now();
        store.likes.add(l);
        return m("l_id", String.valueOf(l.id), "by_id", String.valueOf(id), "type", String.valueOf(type),
                "u_id", String.valueOf(me.id), "u_name", me.name, "by_uid", String.valueOf(l.owner));
    }

    private Object delLike(Call c) {
        Store.User me = c.me();
        Store.Like found = null;
        for (Store.Like l : store.likes) {
            if (l.uid == me.id && String.valueOf(l.id).equals(c.str("l_id"))) {
                found = l;
            }
        }
        if (found == null && c.str("by_id") != null) {
            found = store.like(me.id, c.num("type", 0), c.num("by_id", 0));
        }
        if (found == null) {
            throw new Refusal(400, "还没有点赞");
        }
        store.likes.remove(found);
        return none();
    }

    /** Likes others gave to my things (toMe), or the likes a user gave (u_id, default me); type filters. */
    private Object likeRows(Call c, boolean toMe) {
        Store.User me = c.me();
        int type = c.num("type", 0), giver = c.num("u_id", me.id);
        List<Store.Like> list = new ArrayList<>();
        for (Store.Like l : store.likes) {
            if ((toMe ? l.owner == me.id && l.uid != me.id : l.uid == giver) && (type == 0 || l.type == type)) {
                list.add(0, l);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Like l : c.page(list)) {
            Map<String, Object> row = m("l_id", l.id, "by_id", l.target, "l_create_time", String.valueOf(l.time),
                    "u_id", l.uid, "status", 1, "by_type", l.type, "by_u_id", l.owner, "head_url", head(l.uid),
                    "u_name", name(l.uid), "u_status", 1, "is_look", l.seen ? 1 : 2, "attention_status", attention(c, l.uid));
            Store.Post p = l.type == POST ? store.posts.get(l.target) : null;
            if (p != null) {
                row.put("p_id", p.id);
                row.put("title", p.title);
                row.put("desc", p.desc);
                row.put("like_num", store.likeCount(POST, p.id));
                row.put("browse_num", p.browse);
                row.put("comment_num", store.commentCount(POST, p.id));
                row.put("create_time", String.valueOf(p.time));
                row.put("location", p.location);
                row.put("resource_url", p.images);
                row.put("topic_json", p.topics);
                row.put("group_parent_id", p.parent);
                row.put("group_son_id", p.son == 0 ? null : p.son);
            }
            rows.add(row);
        }
        return rows;
    }

    // ---- reminders (@) and unread marks

    /** Mentions of me (mine), or the mentions made by the caller. */
    private Object remindRows(Call c, boolean mine) {
        Store.User me = c.me();
        List<Store.Remind> list = new ArrayList<>();
        for (Store.Remind r : store.reminds) {
            if (mine ? r.target == me.id : r.source == me.id) {
                list.add(0, r);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Remind r : c.page(list)) {
            int other = mine ? r.source : r.target;
            rows.add(m("rId", r.id, "byUId", other, "uName", name(other), "headUrl", head(other), "status", 1,
                    "is_look", r.seen || !mine ? 1 : 2, "attentionStatus", attention(c, other)));
        }
        return rows;
    }

    private Object unread(Call c) {
        Store.User me = c.me();
        int follows = 0, reminds = 0, comments = 0, likes = 0;
        for (Store.Follow f : store.follows) {
            follows += f.to == me.id && !f.seen ? 1 : 0;
        }
        for (Store.Remind r : store.reminds) {
            reminds += r.target == me.id && !r.seen ? 1 : 0;
        }
        for (Store.Comment cm : store.comments.values()) {
            comments += cm.owner == me.id && cm.uid != me.id && !cm.seen ? 1 : 0;
        }
        for (Store.Like l : store.likes) {
            likes += l.owner == me.id && l.uid != me.id && !l.seen ? 1 : 0;
        }
        return m("attention", follows, "remind", reminds, "comment", comments, "like", likes,
                "all", follows + reminds + comments + likes);
    }

    /** Marks as read: type 1 follows, 2 reminders, 3 comments, 4 likes; by_id the ids. */
    private Object markRead(Call c) {
        Store.User me = c.me();
        Set<String> ids = new HashSet<>();
        JsonElement list = c.body.get("by_id");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        }
        int type = c.num("type", 0);
        for (Store.Follow f : store.follows) {
            f.seen |= type == 1 && f.to == me.id && ids.contains(String.valueOf(f.id));
        }
        for (Store.Remind r : store.reminds) {
            r.seen |= type == 2 && r.target == me.id && ids.contains(String.valueOf(r.id));
        }
        for (Store.Comment cm : store.comments.values()) {
            cm.seen |= type == 3 && cm.owner == me.id && ids.contains(String.valueOf(cm.id));
        }
        for (Store.Like l : store.likes) {
            l.seen |= type == 4 && l.owner == me.id && ids.contains(String.valueOf(l.id));
        }
        return none();
    }

    // ---- rooms

    /** A room; one without sub-rooms has no sonData (null), as PostSubmitActivity reads it. */
    private Map<String, Object> groupRow(Call c, Store.Room r) {
        List<Object> sons = new ArrayList<>();
        for (Store.Room s : store.rooms.values()) {
            if (s.parent == r.id) {
                // ug_id of a sub-room is what PostSubmitActivity sends as group_son: the sub-room's id
                sons.add(m("gId", s.id, "parentId", s.parent, "ug_id", s.id, "name", s.name, "headUrl", s.head,
                        "hot", store.hot(s), "num", store.memberCount(s.id)));
            }
        }
        Store.Member mb = store.member(c.myId(), r.id);
        return m("gId", r.id, "parentId", r.parent, "name", r.name, "headUrl", r.head, "hot", store.hot(r),
                "sonData", sons.isEmpty() ? null : sons, "ugId", mb == null ? null : mb.id, "status", mb == null ? 2 : 1);
    }

    /** Room categories; without a search word the first one holds the caller's followed rooms. */
    private Object roomLevels(Call c) {
        List<Object> rows = new ArrayList<>();
        if (c.str("like") == null) {
            List<Object> mine = new ArrayList<>();
            for (Store.Member mb : store.members) {
                if (mb.uid == c.myId()) {
                    mine.add(groupRow(c, store.rooms.get(mb.gid)));
                }
            }
            rows.add(m("typeName", "我的关注", "groupData", mine));
        }
        for (Map.Entry<Integer, String> t : store.roomTypes.entrySet()) {
            List<Object> group = new ArrayList<>();
            for (Store.Room r : store.rooms.values()) {
                if (r.parent == 0 && r.type == t.getKey() && (c.matches(r.name) || sonMatches(c, r))) {
                    group.add(groupRow(c, r));
                }
            }
            if (!group.isEmpty() || c.str("like") == null) {
                rows.add(m("typeName", t.getValue(), "groupData", group));
            }
        }
        return rows;
    }

    private boolean sonMatches(Call c, Store.Room r) {
        for (Store.Room s : store.rooms.values()) {
            if (s.parent == r.id && c.matches(s.name)) {
                return true;
            }
        }
        return false;
    }

    private Store.Room room(int id) {
        Store.Room r = store.rooms.get(id);
        if (r == null) {
            throw new Refusal(400, "圈子不存在");
        }
        return r;
    }

    /** One room (g_id): members, its most liked posts (up to limit) and whether the caller joined. */
    private Object roomInfo(Call c) {
        Store.Room r = room(c.num("g_id", 0));
        List<Store.Post> top = new ArrayList<>();
        for (Store.Post p : store.posts.values()) {
            if ((p.parent == r.id || p.son == r.id) && store.likeCount(POST, p.id) > 0) {
                top.add(p);
            }
        }
        top.sort((a, b) -> store.likeCount(POST, b.id) - store.likeCount(POST, a.id));
        List<Object> tops = new ArrayList<>();
        for (Store.Post p : top.subList(0, Math.min(top.size(), c.num("limit", 10)))) {
            tops.add(m("pId", p.id, "title", p.title));
        }
        Store.Member mb = store.member(c.myId(), r.id);
        return Collections.singletonList(m("num", store.memberCount(r.id), "postTopList", tops,
                "ugStatus", mb == null ? 2 : 1, "ug_id", mb == null ? 0 : mb.id));
    }

    private Object addRoom(Call c) {
        c.me();
        String name = c.str("name");
        if (name == null) {
            throw new Refusal(400, "圈子名不能为空");
        }
        Store.Room parent = c.num("parent_id", 0) == 0 ? null : room(c.num("parent_id", 0));
        Store.Room r = new Store.Room();
        r.id = store.next();
        r.name = name;
        r.parent = parent == null ? 0 : parent.id;
        r.type = parent != null ? parent.type : store.roomTypes.containsKey(c.num("type", 0)) ? c.num("type", 0)
                : store.roomTypes.keySet().iterator().next();
        r.head = c.str("head_url");
        store.rooms.put(r.id, r);
        return none();
    }

    /** Rooms followed by u_id. */
    private Object myRooms(Call c) {
        int uid = c.num("u_id", c.myId());
        List<Object> rows = new ArrayList<>();
        for (Store.Member mb : store.members) {
            if (mb.uid == uid) {
                Store.Room r = store.rooms.get(mb.gid);
                rows.add(m("ugId", mb.id, "gId", r.id, "gName", r.name, "g_head_url", r.head, "g_hot", store.hot(r), "status", 1));
            }
        }
        return rows;
    }

    private Object join(Call c) {
        Store.User me = c.me();
        Store.Room r = room(c.num("g_id", 0));
        if (store.member(me.id, r.id) != null) {
            throw new Refusal(400, "已经加入了");
        }
        Store.Member mb = new Store.Member();
        mb.id = store.next();
        mb.uid = me.id;
        mb.gid = r.id;
        mb.time = Store.now();
        store.members.add(mb);
        return m("num", store.memberCount(r.id), "postTopList", none(), "ugStatus", 1, "ug_id", mb.id);
    }

    private Object leave(Call c) {
        Store.User me = c.me();
        Store.Member found = null;
        for (Store.Member mb : store.members) {
            if (mb.uid == me.id && (mb.id == c.num("ug_id", -1) || mb.gid == c.num("g_id", -1))) {
                found = mb;
            }
        }
        if (found == null) {
            throw new Refusal(400, "还没有加入");
        }
        store.members.remove(found);
        return none();
    }

    // ---- growth

    /** Growth a user got before (outside the daily rules), so that tests can start near a level. */
    public void giveGrowth(String phone, int num) {
        synchronized (store) {
            store.addGrowth(store.userByPhone(phone).id, Store.G_POST, num);
        }
    }

    private Object signIn(Call c) {
        Store.User me = c.me();
        List<Store.Growth> round = store.signRound(me.id);
        if (!round.isEmpty() && round.get(round.size() - 1).date.equals(Store.day(Store.now()))) {
            throw new Refusal(400, "今天已经签到了");
        }
        JsonArray sign = store.rules.getAsJsonArray("sign");
        Store.Growth g = store.addGrowth(me.id, Store.G_SIGN, sign.get(round.size() % sign.size()).getAsInt());
        return Collections.singletonList(m("num", g.num));
    }

    private Object growthList(Call c) {
        Store.User me = c.me();
        List<Store.Growth> list = new ArrayList<>();
        for (Store.Growth g : store.growth) {
            if (g.uid == me.id) {
                list.add(0, g);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Growth g : c.page(list)) {
            rows.add(m("growth_id", g.id, "u_id", g.uid, "growth_type", g.type, "growth_date", g.date,
                    "growth_num", String.valueOf(g.num), "growth_count", g.total, "growth_create_time", String.valueOf(g.time),
                    "growth_update_time", String.valueOf(g.time), "growth_level", g.level));
        }
        return rows;
    }

    /** The running sign-in round: one entry a day, date yyyyMMdd, status "1" (signed). */
    private Object signRound(Call c) {
        Store.User me = c.me();
        List<Object> rows = new ArrayList<>();
        int day = 0;
        for (Store.Growth g : store.signRound(me.id)) {
            day++;
            rows.add(m("date", g.date, "day", String.valueOf(day), "growthId", String.valueOf(g.id),
                    "uId", String.valueOf(g.uid), "growthType", String.valueOf(g.type), "growth_date", g.date,
                    "growth_num", String.valueOf(g.num), "growthCount", String.valueOf(g.total),
                    "growthCreateTime", String.valueOf(g.time), "growthUpdateTime", String.valueOf(g.time), "status", "1"));
        }
        return rows;
    }
}
