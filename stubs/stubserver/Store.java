// Stand-in for the app's backend (state in memory): the model and the seed it starts from.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Everything the server knows. Not thread-safe: StubServer locks it for each call. */
class Store {
    // target types, as the app sends them in likes, comments and browses
    static final int NOTICE = 1, NEWS = 2, POST = 3, COMMENT = 4;
    // growth record types (GrowthAdapter titles)
    static final int G_SIGN = 1, G_POST = 2, G_COMMENT = 3, G_BROWSE = 4;

    static class User {
        int id;
        String account, phone, password, name, bio, birthday, location, head, cover, sig;
        int sex;
        long created;
    }

    static class Room {
        int id, parent, type;
        String name, head;
    }

    static class Member {
        int id, uid, gid;
        long time;
    }

    static class Post {
        int id, uid, parent, son, browse, status = 1;
        String title, desc, location, images, topics;
        long time;
    }

    /** An announcement (type 1) or a news item (type 2), entered by an operator. */
    static class Article {
        int id, type, adminId, hot, browse, status = 1;
        String title, desc, images, source, sourceHead, location;
        long time;
    }

    static class Comment {
        int id, uid, type, target, parent, byUid, owner;
        String desc;
        long time;
        boolean seen;
    }

    static class Like {
        int id, uid, type, target, owner;
        long time;
        boolean seen;
    }

    /** from follows to (the app: to_uid follows by_uid). */
    static class Follow {
        int id, from, to;
        long time;
        boolean seen;
    }

    /** source mentioned target in a post (type 1) or a comment (type 2) with id byId. */
    static class Remind {
        int id, source, target, type, byId;
        long time;
        boolean seen;
    }

    static class Growth {
        int id, uid, type, num, total, level;
        String date;
        long time;
    }

    static class Code {
        String code;
        long until;
    }

    static class Banner {
        int id, notice;
        String url;
    }

    private int seq;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, Long> verified = new HashMap<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final Map<Integer, String> roomTypes = new LinkedHashMap<>();
    final List<Member> members = new ArrayList<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Article> articles = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final List<Like> likes = new ArrayList<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Remind> reminds = new ArrayList<>();
    final List<Growth> growth = new ArrayList<>();
    final List<String[]> feedback = new ArrayList<>();
    final List<String> topics = new ArrayList<>();
    final List<Banner> banners = new ArrayList<>();
    final JsonObject config;
    final JsonObject rules;
    final String defaultHead;

    Store(JsonObject seed) {
        config = seed.getAsJsonObject("config");
        rules = seed.getAsJsonObject("growth");
        defaultHead = seed.has("default_head_url") ? seed.get("default_head_url").getAsString() : null;
        for (JsonElement e : seed.getAsJsonArray("room_types")) {
            JsonObject t = e.getAsJsonObject();
            roomTypes.put(t.get("id").getAsInt(), t.get("name").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            Room r = room(e.getAsJsonObject(), 0, e.getAsJsonObject().get("type").getAsInt());
            if (e.getAsJsonObject().has("sons")) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sons")) {
                    room(s.getAsJsonObject(), r.id, r.type);
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            topics.add(e.getAsString());
        }
        article(seed.getAsJsonArray("announcements"), NOTICE);
        article(seed.getAsJsonArray("news"), NEWS);
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject o = e.getAsJsonObject();
            Banner b = new Banner();
            b.id = ++seq;
            b.url = o.get("file_url").getAsString();
            b.notice = noticeId(o.get("announcement").getAsInt());
            banners.add(b);
        }
    }

    /** Reads the seed from the class path (stubserver/seed.json), else the file stubs/stubserver/seed.json. */
    static JsonObject readSeed() throws Exception {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            File f = new File(System.getProperty("stubserver.seed", "stubs/stubserver/seed.json"));
            in = Files.newInputStream(f.toPath());
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    private Room room(JsonObject o, int parent, int type) {
        Room r = new Room();
        r.id = ++seq;
        r.parent = parent;
        r.type = type;
        r.name = o.get("name").getAsString();
        r.head = o.get("head_url").getAsString();
        rooms.put(r.id, r);
        return r;
    }

    /** Seed articles are numbered 1.. within their kind in the file; ids are then global. */
    private final List<Integer> noticeIds = new ArrayList<>();

    private int noticeId(int n) {
        return noticeIds.get(n - 1);
    }

    private void article(JsonArray list, int type) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Article a = new Article();
            a.id = ++seq;
            a.type = type;
            a.adminId = 1;
            a.title = o.get("title").getAsString();
            a.desc = o.get("desc").getAsString();
            a.images = o.getAsJsonArray("images").toString();
            a.source = o.get("source_name").getAsString();
            a.sourceHead = o.has("source_head") ? o.get("source_head").getAsString() : null;
            a.location = o.get("location").getAsString();
            a.hot = o.has("hot") ? o.get("hot").getAsInt() : 0;
            try {
                a.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(o.get("time").getAsString()).getTime() / 1000;
            } catch (Exception ex) {
                throw new IllegalArgumentException("seed time: " + o.get("time"), ex);
            }
            articles.put(a.id, a);
            if (type == NOTICE) {
                noticeIds.add(a.id);
            }
        }
    }

    int next() {
        return ++seq;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(seconds * 1000));
    }

    // ---- users

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User register(String phone) {
        User u = new User();
        u.id = next();
        u.account = String.valueOf(10000000 + u.id);
        u.phone = phone;
        u.name = "用户" + phone.substring(phone.length() - 4);
        u.head = defaultHead;
        u.created = now();
        users.put(u.id, u);
        return u;
    }

    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    int growthOf(int uid) {
        int sum = 0;
        for (Growth g : growth) {
            if (g.uid == uid) {
                sum += g.num;
            }
        }
        return sum;
    }

    int level(int growthValue) {
        int level = 1;
        for (JsonElement t : rules.getAsJsonArray("levels")) {
            if (growthValue >= t.getAsInt()) {
                level++;
            }
        }
        return level;
    }

    boolean follows(int from, int to) {
        return follow(from, to) != null;
    }

    Follow follow(int from, int to) {
        for (Follow f : follows) {
            if (f.from == from && f.to == to) {
                return f;
            }
        }
        return null;
    }

    /** How many the user follows (from), or how many follow the user. */
    int followCount(boolean from, int uid) {
        int n = 0;
        for (Follow f : follows) {
            if ((from ? f.from : f.to) == uid) {
                n++;
            }
        }
        return n;
    }

    // ---- likes, comments, browses

    Like like(int uid, int type, int target) {
        for (Like l : likes) {
            if (l.uid == uid && l.type == type && l.target == target) {
                return l;
            }
        }
        return null;
    }

    int likeCount(int type, int target) {
        int n = 0;
        for (Like l : likes) {
            if (l.type == type && l.target == target) {
                n++;
            }
        }
        return n;
    }

    int likesReceived(int uid) {
        int n = 0;
        for (Like l : likes) {
            if (l.owner == uid) {
                n++;
            }
        }
        return n;
    }

    int commentCount(int type, int target) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.type == type && c.target == target) {
                n++;
            }
        }
        return n;
    }

    /** The user to tell about a like or a comment on (type, target), 0 for operator content. */
    int owner(int type, int target) {
        if (type == POST && posts.containsKey(target)) {
            return posts.get(target).uid;
        }
        if (type == COMMENT && comments.containsKey(target)) {
            return comments.get(target).uid;
        }
        return 0;
    }

    // ---- rooms

    Member member(int uid, int gid) {
        for (Member m : members) {
            if (m.uid == uid && m.gid == gid) {
                return m;
            }
        }
        return null;
    }

    int memberCount(int gid) {
        int n = 0;
        for (Member m : members) {
            if (m.gid == gid) {
                n++;
            }
        }
        return n;
    }

    /** Heat: 10 a member, 5 a post, 1 a view of its posts, over the room and its sub-rooms. */
    int hot(Room r) {
        int h = 10 * memberCount(r.id);
        for (Room s : rooms.values()) {
            if (s.parent == r.id) {
                h += 10 * memberCount(s.id);
            }
        }
        for (Post p : posts.values()) {
            if (p.parent == r.id || p.son == r.id) {
                h += 5 + p.browse;
            }
        }
        return h;
    }

    // ---- growth

    /** Adds growth of a type by the config's rule ([points, daily cap]); returns the points given. */
    int earn(int uid, int type, String rule) {
        JsonArray r = rules.getAsJsonArray(rule);
        int num = r.get(0).getAsInt(), cap = r.get(1).getAsInt();
        String today = day(now());
        int done = 0;
        for (Growth g : growth) {
            if (g.uid == uid && g.type == type && today.equals(g.date)) {
                done++;
            }
        }
        if (done >= cap) {
            return 0;
        }
        return addGrowth(uid, type, num).num;
    }

    Growth addGrowth(int uid, int type, int num) {
        Growth g = new Growth();
        g.id = next();
        g.uid = uid;
        g.type = type;
        g.num = num;
        g.time = now();
        g.date = day(g.time);
        g.total = growthOf(uid) + num;
        g.level = level(g.total);
        growth.add(g);
        return g;
    }

    /** The sign-ins of the running 7-day round, oldest first (a round restarts after 7 or a missed day). */
    List<Growth> signRound(int uid) {
        Map<String, Growth> byDay = new HashMap<>();
        for (Growth g : growth) {
            if (g.uid == uid && g.type == G_SIGN) {
                byDay.put(g.date, g);
            }
        }
        Calendar c = Calendar.getInstance();
        boolean today = byDay.containsKey(day(c.getTimeInMillis() / 1000));
        if (!today) {
            c.add(Calendar.DATE, -1);
        }
        List<Growth> streak = new ArrayList<>();
        while (byDay.containsKey(day(c.getTimeInMillis() / 1000))) {
            streak.add(0, byDay.get(day(c.getTimeInMillis() / 1000)));
            c.add(Calendar.DATE, -1);
        }
        int keep = today ? (streak.size() - 1) % 7 + 1 : streak.size() % 7;
        return streak.isEmpty() ? streak : new ArrayList<>(streak.subList(streak.size() - keep, streak.size()));
    }
}
