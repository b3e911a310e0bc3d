/*
 * Stand-in for the app's own backend, which can't be had here: every Constants URL (BASE_API + path,
 * the page links and VERSION_PATH). A small HTTP server on the JDK's com.sun.net.httpserver, bound to
 * 127.0.0.1, that keeps users, posts, likes, comments, follows, shares, reports, blacklists and
 * uploads in memory and computes each answer from them, in the app's envelope {code, message, value}.
 * start() picks a free port and sets the system property api.base; main() runs it alone.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class StubServer {
    static final int OK = 2000, BAD = 4000, LOGIN = 4001, WRONG_CODE = 4002, DENIED = 4003, NOT_FOUND = 4004, TAKEN = 4009;
    static final String[] TYPES = {"USER", "TALK", "TAG", "APP", "MARKTIME"};
    private static final Pattern AT = Pattern.compile("\\[at_user=(\\d+)](.*?)\\[/at_user]");
    private static StubServer running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer http;
    private String base;

    // ---- state ----
    static final class User {
        long id, createTime;
        String unionid, nickname, idName, avatar = "", birthday = "", intro = "", phone = "", imToken;
        int gender;
        boolean destroyed;
        List<String> city = new ArrayList<>(), loveTags = new ArrayList<>();
        final Map<Long, Long> follows = new LinkedHashMap<>();            // followed user -> time
        final Map<String, Map<String, Long>> items = new HashMap<>();    // APP/TAG/TALK/MARKTIME -> value -> time
        final Set<Long> black = new LinkedHashSet<>();
        final Map<String, Long> read = new HashMap<>();                  // message list -> last read time

        Map<String, Long> items(String type) { return items.computeIfAbsent(type, k -> new LinkedHashMap<>()); }
    }

    static final class Post {
        long id, userId, createTime, markTime;
        List<String> imgApks, tags;
        String talk, content;
        List<Long> at;
        boolean deleted;
        final Map<Long, Long> likes = new LinkedHashMap<>();             // user -> time
    }

    static final class Comment {
        long id, jietuId, userId, baseId, createTime;
        String content;
        List<Long> at;
        boolean deleted;
        final Set<Long> likes = new LinkedHashSet<>();
    }

    static final class Share { long userId, jietuId, time; }

    static final class Notice { long id, userId, createTime; String title, content, link; }

    static final class Session { String id; List<Long> ids; int pos; }

    /** One thing that happened to a user, for the message lists. */
    static final class Ev {
        long time; User who; Post post; String text;
        Ev(long time, User who, Post post, String text) { this.time = time; this.who = who; this.post = post; this.text = text; }
    }

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, Post> posts = new LinkedHashMap<>();
    private final Map<Long, Comment> comments = new LinkedHashMap<>();
    private final List<Share> shares = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> vcodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private long nextUser = 10001, nextPost = 1, nextComment = 1, nextNotice = 1, nextFile = 1;

    // ---- seed ----
    private JsonObject clientConfig = new JsonObject(), version = new JsonObject(), welcome = new JsonObject();
    private final Map<String, Map<String, Object>> apps = new LinkedHashMap<>();
    private final List<String> seedTags = new ArrayList<>(), seedTalks = new ArrayList<>();
    private final Map<String, String> pages = new HashMap<>();

    // ================= start / stop =================

    /** Binds 127.0.0.1 on a free port, sets System property api.base and returns the base URL. */
    public static synchronized String start() { return start(0); }

    public static synchronized String start(int port) {
        if (running != null) return running.base;
        try {
            StubServer s = new StubServer();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
            s.routes();
            s.seed(s.readSeed());
            s.http.createContext("/", s::serve);
            s.http.start();
            running = s;
            System.setProperty("api.base", s.base);
            return s.base;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        if (running.base.equals(System.getProperty("api.base"))) System.clearProperty("api.base");
        running = null;
    }

    /** Sets the version checkUpdate.do reports, e.g. a newer release than the app's. */
    public static synchronized void setVersion(int versionCode, String versionName, String updateLog) {
        JsonObject v = new JsonObject();
        v.addProperty("versionCode", versionCode);
        v.addProperty("versionName", versionName);
        v.addProperty("updateLog", updateLog);
        running.version = v;
    }

    public static void main(String[] args) throws InterruptedException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[stub-server] listening on " + url);
        while (true) Thread.sleep(60_000);
    }

    // ================= HTTP plumbing =================

    interface Route { Object run(Req q); }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String token = "";
        Long me;

        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

        String req(String k) {
            String v = s(k);
            if (v.isEmpty()) throw new Fail(BAD, "缺少参数 " + k);
            return v;
        }

        long id(String k) {
            try { return Long.parseLong(req(k)); } catch (NumberFormatException e) { throw new Fail(BAD, "参数错误 " + k); }
        }

        int i(String k, int def) {
            try { return s(k).isEmpty() ? def : Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; }
        }

        long me() {
            if (me == null) throw new Fail(LOGIN, "请先登录");
            return me;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();

    private void on(String path, Route r) { routes.put(path, r); }

    private synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] b = files.get(path.substring(7));
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(path), b);
                return;
            }
            if (pages.containsKey(path)) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + pages.get(path) + "</body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                System.out.println("[stub-server] no endpoint " + ex.getRequestMethod() + " " + path);
                send(ex, 404, "application/json; charset=utf-8", envelope(NOT_FOUND, "no endpoint " + path, null));
                return;
            }
            byte[] reply;
            try {
                Req q = parse(ex);
                if (!q.token.isEmpty() && !path.equals("/api/system/oauth/callback.do")) {
                    Long uid = tokens.get(q.token);
                    if (uid == null || users.get(uid).destroyed) throw new Fail(LOGIN, "登录已失效");
                    q.me = uid;
                }
                reply = envelope(OK, "success", route.run(q));
            } catch (Fail f) {
                reply = envelope(f.code, f.getMessage(), null);
            }
            send(ex, 200, "application/json; charset=utf-8", reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", envelope(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private byte[] envelope(int code, String message, Object value) {
        Map<String, Object> m = m("code", code, "message", message);
        if (value != null) m.put("value", value);
        return gson.toJson(m).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    /** Query string, then the body as form, JSON object or multipart; the token from "Authorization: Bearer x". */
    private Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        form(ex.getRequestURI().getRawQuery(), q.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length > 0) {
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/") || (body[0] == '-' && body.length > 1 && body[1] == '-')) {
                multipart(body, type, q);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : gson.fromJson(text, JsonObject.class).entrySet())
                        q.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                } else {
                    form(text, q.p);
                }
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) q.token = (auth.startsWith("Bearer") ? auth.substring(6) : auth).trim();
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String type, Req q) {
        String boundary = null;
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (bm.find()) boundary = bm.group(1).trim();
        if (boundary == null) {   // a Content-Type without boundary: take it from the first line
            int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (eol < 2) return;
            boundary = new String(body, 2, eol - 2, StandardCharsets.ISO_8859_1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headEnd = indexOf(body, blank, start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    q.files.put(name, content);
                    q.fileNames.put(name, fileName);
                } else {
                    q.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ================= small helpers =================

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    private static List<Long> atIds(String content) {
        List<Long> out = new ArrayList<>();
        Matcher m = AT.matcher(content);
        while (m.find()) { long id = Long.parseLong(m.group(1)); if (!out.contains(id)) out.add(id); }
        return out;
    }

    /** The text with each [at_user=id]name[/at_user] shown as @name. */
    private static String plain(String content) { return AT.matcher(content).replaceAll("@$2"); }

    /** A day as yyyy-MM-dd from epoch ms, "yyyy-MM-dd", "yyyy.MM.dd", "y-M-d" or "yyyy-MM-dd-01"; "" if none. */
    static String day(String v) {
        if (v == null) return "";
        v = v.trim();
        if (v.matches("\\d{9,}")) return day(Long.parseLong(v));
        String[] a = v.replace('.', '-').replace('/', '-').split("-");
        if (a.length < 3) return "";
        try {
            int y = Integer.parseInt(a[0]), mo = Integer.parseInt(a[1]), d = Integer.parseInt(a[2]);
            if (y < 1900 || mo < 1 || mo > 12 || d < 1 || d > 31) return "";
            return String.format(Locale.ROOT, "%04d-%02d-%02d", y, mo, d);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    static String day(long ms) { return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(ms)); }

    static long dayMs(String day) {
        try { return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(day).getTime(); } catch (ParseException e) { return 0; }
    }

    private static String clock(long ms) { return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.ROOT).format(new Date(ms)); }

    private <T> Map<String, Object> page(Req q, List<T> all, Function<T, Object> view) {
        int current = Math.max(1, q.i("current", 1)), size = Math.max(1, Math.min(100, q.i("size", 10)));
        List<Object> records = new ArrayList<>();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) records.add(view.apply(all.get(i)));
        return m("current", current, "size", size, "total", all.size(), "pages", (all.size() + size - 1) / size, "records", records);
    }

    private User user(long id) { return users.get(id); }

    private User liveUser(long id) {
        User u = users.get(id);
        if (u == null || u.destroyed) throw new Fail(NOT_FOUND, "用户不存在");
        return u;
    }

    /** The userId parameter's user, or the signed-in user when it is absent. */
    private User target(Req q) { return q.s("userId").isEmpty() ? user(q.me()) : liveUser(q.id("userId")); }

    private Post livePost(long id) {
        Post p = posts.get(id);
        if (p == null || !live(p)) throw new Fail(NOT_FOUND, "截图不存在");
        return p;
    }

    private boolean live(Post p) { return !p.deleted && !user(p.userId).destroyed; }

    private boolean shown(Post p, Long viewer) { return live(p) && (viewer == null || !user(viewer).black.contains(p.userId)); }

    private boolean live(Comment c) {
        return !c.deleted && !user(c.userId).destroyed && (c.baseId == 0 || !comments.get(c.baseId).deleted) && live(posts.get(c.jietuId));
    }

    private boolean follows(Long a, long b) { return a != null && user(a).follows.containsKey(b); }

    private List<Post> postsWhere(Predicate<Post> f) {
        List<Post> out = posts.values().stream().filter(f).collect(Collectors.toList());
        Collections.reverse(out);   // newest first
        return out;
    }

    private static List<String> pkgs(Post p) {
        List<String> out = new ArrayList<>();
        for (String s : p.imgApks) {
            int h = s.indexOf('#');
            if (h >= 0 && h + 1 < s.length() && !out.contains(s.substring(h + 1))) out.add(s.substring(h + 1));
        }
        return out;
    }

    private static String firstImg(Post p) { return p.imgApks.isEmpty() ? "" : p.imgApks.get(0).split("#")[0]; }

    private int commentCount(Post p) {
        int n = 0;
        for (Comment c : comments.values()) if (c.jietuId == p.id && live(c)) n++;
        return n;
    }

    private int shareCount(Post p) {
        int n = 0;
        for (Share s : shares) if (s.jietuId == p.id) n++;
        return n;
    }

    private int score(Post p) { return p.likes.size() * 3 + commentCount(p) * 2 + shareCount(p) * 2; }

    private boolean matches(Post p, String type, String ref) {
        switch (type) {
            case "TAG": return p.tags.contains(ref);
            case "TALK": return p.talk.equals(ref);
            case "USER": return String.valueOf(p.userId).equals(ref);
            case "APP": return pkgs(p).contains(ref);
            case "MARKTIME": return p.markTime != 0 && day(p.markTime).equals(day(ref));
            default: return false;
        }
    }

    private static String norm(String type, String ref) { return "MARKTIME".equals(type) ? day(ref) : ref; }

    private boolean followsRef(Long me, String type, String ref) {
        if (me == null || ref.isEmpty()) return false;
        if ("USER".equals(type)) {
            try { return follows(me, Long.parseLong(ref)); } catch (NumberFormatException e) { return false; }
        }
        return user(me).items(type).containsKey(norm(type, ref));
    }

    // ================= views (the bean shapes the app reads) =================

    private String imKey(User u) { return "jt-" + u.id; }

    /** HotBean.jietuUserInfo, UserInfo, CommentUserInfo, FriendBean, UserInfoEntity.userInfo. */
    private Map<String, Object> brief(User u) {
        return m("userId", u.id, "id", u.id, "idName", u.idName, "nickname", u.nickname, "username", u.nickname,
                "name", u.nickname, "avatar", u.avatar, "gender", u.gender, "destroyed", u.destroyed);
    }

    /** UserInfoEntity: profile, counts and the viewer's relation to the user. */
    private Map<String, Object> full(User u, Long viewer) {
        Map<String, Object> v = brief(u);
        int likes = 0, favor = 0, jietus = 0, shared = 0;
        for (Post p : posts.values()) {
            if (!live(p)) continue;
            if (p.userId == u.id) { jietus++; likes += p.likes.size(); shared += shareCount(p); }
            if (p.likes.containsKey(u.id)) favor++;
        }
        int fans = fans(u).size(), items = 0;
        for (String t : new String[]{"APP", "TAG", "TALK", "MARKTIME"}) items += u.items(t).size();
        v.putAll(m("imKey", imKey(u), "city", u.city, "loveTags", u.loveTags, "intro", u.intro,
                "phone", viewer != null && viewer == u.id ? u.phone : "", "birthday", u.birthday,
                "hasCheckInfo", u.gender != 0 || !u.birthday.isEmpty() || !u.city.isEmpty() || !u.loveTags.isEmpty(),
                "createTime", u.createTime, "createDate", String.valueOf(u.createTime),
                "isMyStar", follows(viewer, u.id), "isMyFans", viewer != null && u.follows.containsKey(viewer),
                "fansCount", fans, "beFollowCount", fans, "followToCount", following(u).size(),
                "startCount", likes, "favorJietuCount", favor, "shareCount", shared, "jietuCount", jietus,
                "followAppCount", u.items("APP").size(), "followTagCount", u.items("TAG").size(),
                "followTalkCount", u.items("TALK").size(), "followMarktimeCount", u.items("MARKTIME").size(),
                "followCount", items, "appShareStats", appShareStats(u)));
        return v;
    }

    /** The users u follows that still exist, newest follow first. */
    private List<Map.Entry<User, Long>> following(User u) {
        List<Map.Entry<User, Long>> out = new ArrayList<>();
        for (Map.Entry<Long, Long> e : u.follows.entrySet())
            if (!user(e.getKey()).destroyed) out.add(new java.util.AbstractMap.SimpleEntry<>(user(e.getKey()), e.getValue()));
        out.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return out;
    }

    /** The users following u, newest first. */
    private List<Map.Entry<User, Long>> fans(User u) {
        List<Map.Entry<User, Long>> out = new ArrayList<>();
        for (User x : users.values())
            if (!x.destroyed && x.follows.containsKey(u.id)) out.add(new java.util.AbstractMap.SimpleEntry<>(x, x.follows.get(u.id)));
        out.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return out;
    }

    /** Jietu (and HotBean.jietu): the post itself. */
    private Map<String, Object> jietu(Post p) {
        return m("id", p.id, "userId", p.userId, "imgApks", p.imgApks, "tags", p.tags, "talk", p.talk, "content", p.content,
                "markTime", p.markTime, "createTime", p.createTime, "startCount", p.likes.size(), "atUserIds", p.at);
    }

    /** HotBean as the feeds read it: counts and the viewer's flags around jietu and jietuUserInfo. */
    private Map<String, Object> item(Post p, Long viewer) {
        User v = viewer == null ? null : user(viewer);
        return m("id", p.id, "jietuId", p.id, "userId", p.userId, "createTime", p.createTime, "content", p.content,
                "star", viewer != null && p.likes.containsKey(viewer), "startCount", p.likes.size(),
                "commentCount", commentCount(p), "shareCount", shareCount(p),
                "followTalk", v != null && !p.talk.isEmpty() && v.items("TALK").containsKey(p.talk),
                "followJietuUser", follows(viewer, p.userId),
                "jietu", jietu(p), "jietuUserInfo", brief(user(p.userId)));
    }

    /** MineZuopRecord: every constructor field, since Gson fills none of them by default. */
    private Map<String, Object> zuop(Post p) {
        return m("content", p.content, "createTime", p.createTime, "id", p.id, "imgApks", p.imgApks,
                "markTime", String.valueOf(p.markTime), "startCount", p.likes.size(), "tags", p.tags, "talk", p.talk,
                "userId", String.valueOf(p.userId), "userInfoIds", p.at, "img", firstImg(p));
    }

    /** AppShareStats for an app, a tag, a topic or a day. */
    private Map<String, Object> stats(String type, String value) {
        List<Post> ps = postsWhere(p -> live(p) && matches(p, type, value));
        Set<Long> authors = new LinkedHashSet<>();
        int shared = 0;
        for (Post p : ps) { authors.add(p.userId); shared += shareCount(p); }
        Map<String, Object> s = m("jietuCount", ps.size(), "userCount", authors.size(), "shareCount", shared,
                "count", String.valueOf(ps.size()));
        switch (type) {
            case "APP":
                Map<String, Object> app = apps.get(value);
                s.putAll(app != null ? app : m("pkg", value, "name", value));
                break;
            case "TAG": s.put("tag", value); break;
            case "TALK": s.put("talk", value); break;
            default: s.put("markDate", dayMs(value)); s.put("markTime", dayMs(value));
        }
        return s;
    }

    /** The apps of the posts u shared, with how often u shared each. */
    private List<Object> appShareStats(User u) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (Share s : shares) {
            Post p = posts.get(s.jietuId);
            if (s.userId == u.id && live(p)) for (String pkg : pkgs(p)) count.merge(pkg, 1, Integer::sum);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : count.entrySet()) {
            Map<String, Object> s = stats("APP", e.getKey());
            s.put("shareCount", e.getValue());
            s.put("userId", u.id);
            out.add(s);
        }
        return out;
    }

    private Map<String, Object> oauth(User u, String token) {
        return m("access_token", token, "expires_in", 7 * 24 * 3600, "refresh_token", token, "userId", u.id,
                "nickname", u.nickname, "icon", u.avatar, "isBind", !u.phone.isEmpty(), "imKey", imKey(u), "token", u.imToken);
    }

    private Map<String, Object> comment(Comment c, Long viewer, boolean withReplies) {
        User a = user(c.userId);
        Map<String, Object> m = m("id", c.id, "jietuId", c.jietuId, "userId", c.userId, "username", a.nickname,
                "avatar", a.avatar, "content", c.content, "createTime", String.valueOf(c.createTime),
                "startCount", c.likes.size(), "myStar", viewer != null && c.likes.contains(viewer),
                "baseCommentId", c.baseId);
        if (withReplies) {
            List<Comment> replies = replies(c.id);
            List<Object> first = new ArrayList<>();
            for (Comment r : replies.subList(0, Math.min(3, replies.size()))) first.add(comment(r, viewer, false));
            m.put("replyCount", replies.size());
            m.put("replyComments", first);
        }
        return m;
    }

    private List<Comment> replies(long baseId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (c.baseId == baseId && live(c)) out.add(c);
        return out;
    }

    private Map<String, Object> notice(Notice n) {
        return m("id", n.id, "title", n.title, "content", n.content, "link", n.link, "createTime", String.valueOf(n.createTime));
    }

    // ================= message events =================

    private List<Ev> followEvents(User me) {
        List<Ev> out = new ArrayList<>();
        for (Map.Entry<User, Long> e : fans(me)) out.add(new Ev(e.getValue(), e.getKey(), null, "关注了你"));
        return out;
    }

    private List<Ev> starEvents(User me) {
        List<Ev> out = new ArrayList<>();
        for (Post p : posts.values())
            if (p.userId == me.id && live(p))
                for (Map.Entry<Long, Long> l : p.likes.entrySet())
                    if (l.getKey() != me.id && !user(l.getKey()).destroyed) out.add(new Ev(l.getValue(), user(l.getKey()), p, "赞了你的作品"));
        return newestFirst(out);
    }

    private List<Ev> commentEvents(User me) {
        List<Ev> out = new ArrayList<>();
        for (Comment c : comments.values())
            if (live(c) && c.userId != me.id && posts.get(c.jietuId).userId == me.id) out.add(new Ev(c.createTime, user(c.userId), posts.get(c.jietuId), c.content));
        return newestFirst(out);
    }

    private List<Ev> atEvents(User me) {
        List<Ev> out = new ArrayList<>();
        for (Post p : posts.values())
            if (live(p) && p.userId != me.id && p.at.contains(me.id)) out.add(new Ev(p.createTime, user(p.userId), p, p.content));
        for (Comment c : comments.values())
            if (live(c) && c.userId != me.id && c.at.contains(me.id)) out.add(new Ev(c.createTime, user(c.userId), posts.get(c.jietuId), c.content));
        return newestFirst(out);
    }

    private static List<Ev> newestFirst(List<Ev> evs) {
        evs.sort((a, b) -> Long.compare(b.time, a.time));
        return evs;
    }

    private List<Notice> noticesOf(long userId) {
        List<Notice> out = new ArrayList<>();
        for (Notice n : notices) if (n.userId == userId) out.add(0, n);
        return out;
    }

    private int unread(User me, String list, List<Long> times) {
        long seen = me.read.getOrDefault(list, 0L);
        int n = 0;
        for (long t : times) if (t > seen) n++;
        return n;
    }

    private void markRead(User me, String list, Req q) { if (q.i("current", 1) == 1) me.read.put(list, System.currentTimeMillis()); }

    private void addNotice(long userId, String title, String content, String link) {
        Notice n = new Notice();
        n.id = nextNotice++;
        n.userId = userId;
        n.createTime = System.currentTimeMillis();
        n.title = title;
        n.content = content;
        n.link = link;
        notices.add(n);
    }

    private User newUser(String unionid, String nickname, String idName) {
        User u = new User();
        u.id = nextUser++;
        u.unionid = unionid;
        u.nickname = nickname != null ? nickname : "截友" + u.id;
        u.idName = idName != null ? idName : "jt" + u.id;
        u.imToken = UUID.randomUUID().toString();
        u.createTime = System.currentTimeMillis();
        users.put(u.id, u);
        if (welcome.has("title")) addNotice(u.id, welcome.get("title").getAsString(), str(welcome, "content"), "");
        return u;
    }

    private Post newPost(long userId, List<String> imgApks, List<String> tags, String talk, String content, long markTime) {
        Post p = new Post();
        p.id = nextPost++;
        p.userId = userId;
        p.imgApks = imgApks;
        p.tags = tags;
        p.talk = talk;
        p.content = content;
        p.at = atIds(content);
        p.markTime = markTime;
        p.createTime = System.currentTimeMillis();
        posts.put(p.id, p);
        return p;
    }

    /** The tags or topics in use: the seed's and the posts', most used first. */
    private List<String> vocabulary(List<String> seeded, Function<Post, List<String>> of) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (String s : seeded) count.put(s, 0);
        for (Post p : posts.values()) if (live(p)) for (String s : of.apply(p)) count.merge(s, 1, Integer::sum);
        List<String> out = new ArrayList<>(count.keySet());
        out.sort(Comparator.comparing(s -> -count.get(s)));
        return out;
    }

    // ================= endpoints =================

    private void routes() {
        // ---- sign-in, phone, chat account, config ----
        on("/api/system/oauth/callback.do", q -> {
            if (!"wxoauth".equals(q.s("oauthType"))) throw new Fail(BAD, "不支持的登录方式");
            q.req("wxAccessToken");
            String key = q.s("unionid").isEmpty() ? q.req("openid") : q.s("unionid");
            User u = null;
            for (User x : users.values()) if (!x.destroyed && key.equals(x.unionid)) u = x;
            if (u == null) u = newUser(key, null, null);
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u.id);
            return oauth(u, token);
        });
        on("/api/user/hasBindPhone.do", q -> !user(q.me()).phone.isEmpty());
        on("/api/user/im/getConfig.do", q -> oauth(user(q.me()), q.token));
        on("/api/system/client_config/get.do", q -> clientConfig);
        on("/api/system/sendVcode.do", q -> {
            String phone = q.req("phone");
            if (!phone.matches("\\+?\\d{5,20}")) throw new Fail(BAD, "手机号格式错误");
            String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
            vcodes.put(phone, code);
            System.out.println("[stub-server] verification code for " + phone + ": " + code);
            return true;
        });
        on("/api/user/bindPhone.do", q -> {
            User u = user(q.me());
            String phone = q.req("phone");
            if (!q.req("vcode").equals(vcodes.get(phone))) throw new Fail(WRONG_CODE, "验证码错误");
            vcodes.remove(phone);
            u.phone = phone;
            return true;
        });
        on("/api/jietu/system/checkUpdate.do", q -> {
            int latest = version.has("versionCode") ? version.get("versionCode").getAsInt() : 1;
            int client = q.i("versionCode", q.i("version", 0));
            return m("update", client > 0 && client < latest, "versionCode", latest, "versionName", str(version, "versionName"),
                    "updateLog", str(version, "updateLog"), "apkUrl", str(version, "apkUrl"));
        });

        // ---- profile ----
        on("/api/user/info/updateGender.do", q -> {
            String g = q.req("gender");
            if (!g.equals("1") && !g.equals("2")) throw new Fail(BAD, "性别错误");
            user(q.me()).gender = Integer.parseInt(g);
            return true;
        });
        on("/api/user/info/updateBirthday.do", q -> {
            User u = user(q.me());
            String d = day(q.req("birthday"));
            if (d.isEmpty()) throw new Fail(BAD, "生日格式错误");
            u.birthday = d;
            return true;
        });
        on("/api/user/info/updateCity.do", q -> { User u = user(q.me()); u.city = split(q.req("city")); return true; });
        on("/api/user/info/updateLoveTags.do", q -> { User u = user(q.me()); u.loveTags = split(q.s("loveTags")); return true; });
        on("/api/user/info/get.do", q -> full(target(q), q.me));
        on("/api/user/info/updateAvatar.do", q -> { User u = user(q.me()); u.avatar = q.req("avatar"); return true; });
        on("/api/user/info/updateIntro.do", q -> { User u = user(q.me()); u.intro = q.s("intro"); return true; });
        on("/api/user/info/updateIdName.do", q -> {
            User u = user(q.me());
            String idName = q.req("idName");
            for (User x : users.values()) if (x != u && !x.destroyed && x.idName.equalsIgnoreCase(idName)) throw new Fail(TAKEN, "ID已被占用");
            u.idName = idName;
            return true;
        });
        on("/api/user/info/updateNickname.do", q -> { User u = user(q.me()); u.nickname = q.req("nickname"); return true; });
        on("/api/user/isFansAndStar.do", q -> { q.me(); return full(liveUser(q.id("userId")), q.me); });
        on("/api/user/destroy.do", q -> {
            User u = user(q.me());
            u.destroyed = true;
            tokens.values().removeIf(id -> id == u.id);
            return true;
        });

        // ---- a user's posts and likes ----
        on("/api/user/jietu/listMine.do", q -> { User u = target(q); return page(q, postsWhere(p -> live(p) && p.userId == u.id), this::zuop); });
        on("/api/user/jietu/listStar.do", q -> page(q, liked(target(q), q.me), this::zuop));
        on("/api/user/jietu/pageDetail.do", q -> {
            User u = target(q);
            return page(q, postsWhere(p -> shown(p, q.me) && p.userId == u.id), p -> item(p, q.me));
        });
        on("/api/user/jietu/listStarForDetail.do", q -> page(q, liked(target(q), q.me), p -> item(p, q.me)));
        on("/api/user/share/list.do", q -> {
            User u = target(q);
            String pkg = q.s("pkg");
            List<Post> out = new ArrayList<>();
            for (int i = shares.size() - 1; i >= 0; i--) {
                Post p = posts.get(shares.get(i).jietuId);
                if (shares.get(i).userId == u.id && shown(p, q.me) && !out.contains(p) && (pkg.isEmpty() || pkgs(p).contains(pkg))) out.add(p);
            }
            return page(q, out, p -> item(p, q.me));
        });
        on("/api/user/jietu/getDetail.do", q -> item(livePost(q.id("jietuId")), q.me));

        // ---- publishing ----
        on("/api/user/jietu/upload.do", q -> {
            q.me();
            if (q.files.isEmpty()) throw new Fail(BAD, "没有文件");
            String field = q.files.containsKey("file") ? "file" : q.files.keySet().iterator().next();
            String original = q.fileNames.get(field).toLowerCase(Locale.ROOT);
            String ext = original.matches(".*\\.[a-z0-9]{1,5}$") ? original.substring(original.lastIndexOf('.') + 1) : "jpg";
            String name = (nextFile++) + "." + ext;
            files.put(name, q.files.get(field));
            return base + "/files/" + name;
        });
        on("/api/user/jietu/add.do", q -> {
            long me = q.me();
            List<String> imgs = split(q.s("img_pkgs"));
            if (imgs.isEmpty()) throw new Fail(BAD, "请选择截图");
            String mark = q.s("markTime");
            if (!mark.isEmpty() && day(mark).isEmpty()) throw new Fail(BAD, "时间格式错误");
            Post p = newPost(me, imgs, split(q.s("tags")), q.s("talk"), q.s("content"), mark.isEmpty() ? 0 : dayMs(day(mark)));
            return m("id", p.id, "name", plain(p.content), "path", firstImg(p), "time", p.createTime);
        });
        on("/api/user/jietu/del.do", q -> {
            Post p = livePost(q.id("jietuId"));
            if (p.userId != q.me()) throw new Fail(DENIED, "只能删除自己的截图");
            p.deleted = true;
            return true;
        });
        on("/api/system/list/tags.do", q -> vocabulary(seedTags, p -> p.tags));
        on("/api/system/list/talks.do", q -> vocabulary(seedTalks, p -> p.talk.isEmpty() ? Collections.<String>emptyList() : Collections.singletonList(p.talk)));
        on("/api/system/jietu_app/list.do", q -> new ArrayList<>(apps.values()));

        // ---- feeds ----
        on("/api/user/jietu/list.do", q -> {
            String type = q.s("flushType").toUpperCase(Locale.ROOT), ref = q.s("refValue"), uid = q.s("userId");
            Session s = sessions.get(q.s("sessionId"));
            if (s == null) {
                Predicate<Post> f = p -> shown(p, q.me);
                if (!type.isEmpty() && !ref.isEmpty()) f = f.and(p -> matches(p, type, ref));
                if (!uid.isEmpty()) f = f.and(p -> String.valueOf(p.userId).equals(uid));
                List<Post> ps = postsWhere(f);
                if (type.isEmpty() || ref.isEmpty()) ps.sort((a, b) -> Integer.compare(score(b), score(a)));  // stable: newest first within a score
                s = new Session();
                s.id = UUID.randomUUID().toString();
                s.ids = ps.stream().map(p -> p.id).collect(Collectors.toList());
                sessions.put(s.id, s);
            }
            List<Object> out = new ArrayList<>();
            while (s.pos < s.ids.size() && out.size() < q.i("size", 10)) {
                Post p = posts.get(s.ids.get(s.pos++));
                if (shown(p, q.me)) out.add(item(p, q.me));
            }
            return m("jietus", out, "sessionId", s.id, "followRefValue", followsRef(q.me, type, ref));
        });
        on("/api/user/follow_jietu/list.do", q -> {
            User me = user(q.me());
            List<Object[]> found = new ArrayList<>();
            for (Post p : postsWhere(p -> shown(p, me.id) && p.userId != me.id)) {
                for (String type : TYPES) {
                    String why = reason(me, p, type);
                    if (why != null) { found.add(new Object[]{p, type, why}); break; }
                }
            }
            return page(q, found, f -> {
                Map<String, Object> it = item((Post) f[0], me.id);
                it.put("followType", f[1]);
                it.put("followTypeValue", f[2]);
                return it;
            });
        });
        on("/api/user/follow/isFollowByType.do", q -> followsRef(q.me, q.req("followType").toUpperCase(Locale.ROOT), q.s("refValue")));
        on("/api/system/list/hostList.do", q -> {
            List<Post> ps = postsWhere(p -> shown(p, q.me));
            ps.sort((a, b) -> Integer.compare(score(b), score(a)));
            List<Object> out = new ArrayList<>();
            for (Post p : ps.subList(0, Math.min(10, ps.size()))) {
                Map<String, Object> it = item(p, q.me);
                String text = plain(p.content);
                it.put("content", !text.isEmpty() ? text : !p.talk.isEmpty() ? "#" + p.talk + "#" : String.join(" ", p.tags));
                it.put("jietuRank", out.size() + 1);
                out.add(it);
            }
            return out;
        });
        on("/api/system/list/recommendList.do", q -> recommend(q.me));

        // ---- likes, shares, reports ----
        on("/api/user/favor/add.do", q -> { Post p = livePost(q.id("jietuId")); p.likes.putIfAbsent(q.me(), System.currentTimeMillis()); return true; });
        on("/api/user/favor/remove.do", q -> { Post p = livePost(q.id("jietuId")); p.likes.remove(q.me()); return true; });
        on("/api/user/favor/listUser.do", this::likers);
        on("/api/user/jietu/starPage.do", this::likers);
        on("/api/user/share/jietu/add.do", q -> {
            Share s = new Share();
            s.userId = q.me();
            s.jietuId = livePost(q.id("jietuId")).id;
            s.time = System.currentTimeMillis();
            shares.add(s);
            return true;
        });
        on("/api/user/report/add.do", q -> {
            long me = q.me();
            String type = q.req("reportType"), title = q.req("title");
            long ref = q.id("refId");
            if (type.equals("jietu")) livePost(ref);
            else if (type.equals("user")) liveUser(ref);
            else throw new Fail(BAD, "举报类型错误");
            reports.add(m("userId", me, "reportType", type, "refId", ref, "title", title, "time", System.currentTimeMillis()));
            addNotice(me, "举报已受理", "你的举报（" + title + "）已收到，我们会尽快处理。", "");
            return true;
        });

        // ---- comments ----
        on("/api/user/comment/list.do", q -> {
            Post p = livePost(q.id("jietuId"));
            List<Comment> roots = new ArrayList<>();
            for (Comment c : comments.values()) if (c.jietuId == p.id && c.baseId == 0 && live(c)) roots.add(0, c);
            Map<String, Object> v = page(q, roots, c -> comment(c, q.me, true));
            v.put("commentCount", commentCount(p));
            return v;
        });
        on("/api/user/comment/listReply.do", q -> {
            List<Comment> replies = replies(q.id("baseCommentId"));
            int from = Math.max(1, q.i("from", 1)), size = Math.max(1, q.i("size", 10));
            List<Object> out = new ArrayList<>();
            for (int i = from - 1; i < Math.min(replies.size(), from - 1 + size); i++) out.add(comment(replies.get(i), q.me, false));
            return out;
        });
        on("/api/user/comment/add.do", q -> {
            long me = q.me();
            Post p = livePost(q.id("jietuId"));
            Comment c = new Comment();
            String to = q.s("replyToCommentId");
            if (!to.isEmpty() && !to.equals("0")) {
                Comment parent = comments.get(q.id("replyToCommentId"));
                if (parent == null || !live(parent) || parent.jietuId != p.id) throw new Fail(NOT_FOUND, "评论不存在");
                c.baseId = parent.baseId == 0 ? parent.id : parent.baseId;
            }
            c.id = nextComment++;
            c.jietuId = p.id;
            c.userId = me;
            c.content = q.req("content");
            c.at = atIds(c.content);
            c.createTime = System.currentTimeMillis();
            comments.put(c.id, c);
            return true;
        });
        on("/api/user/comment/me/del.do", q -> {
            Comment c = liveComment(q.id("commentId"));
            if (c.userId != q.me()) throw new Fail(DENIED, "只能删除自己的评论");
            c.deleted = true;
            return true;
        });
        on("/api/user/comment/start.do", q -> { Comment c = liveComment(q.id("commentId")); c.likes.add(q.me()); return true; });
        on("/api/user/comment/cancelStart.do", q -> { Comment c = liveComment(q.id("commentId")); c.likes.remove(q.me()); return true; });

        // ---- follows ----
        on("/api/user/follow/add.do", q -> {
            long me = q.me();
            User u = liveUser(q.id("followUserId"));
            if (u.id == me) throw new Fail(BAD, "不能关注自己");
            user(me).follows.putIfAbsent(u.id, System.currentTimeMillis());
            return true;
        });
        on("/api/user/follow/remove.do", q -> { user(q.me()).follows.remove(q.id("followUserId")); return true; });
        on("/api/user/follow/app.do", q -> followItem(q, "APP", "pkg"));
        on("/api/user/follow/tag.do", q -> followItem(q, "TAG", "tag"));
        on("/api/user/follow/talk.do", q -> followItem(q, "TALK", "talk"));
        on("/api/user/follow/marktime.do", q -> followItem(q, "MARKTIME", "marktime"));
        on("/api/user/follow/app/page.do", q -> itemPage(q, "APP", "app"));
        on("/api/user/follow/tag/page.do", q -> itemPage(q, "TAG", "tag"));
        on("/api/user/follow/talk/page.do", q -> itemPage(q, "TALK", "talk"));
        on("/api/user/follow/marktime/page.do", q -> itemPage(q, "MARKTIME", "marktime"));
        on("/api/user/follow_items/info.do", q -> full(target(q), q.me));
        on("/api/user/follow/list.do", q -> page(q, following(target(q)), e -> {
            Map<String, Object> v = brief(e.getKey());
            v.put("followTime", String.valueOf(e.getValue()));
            v.put("isMyStar", follows(q.me, e.getKey().id));
            v.put("isMyFans", q.me != null && e.getKey().follows.containsKey(q.me));
            return v;
        }));
        on("/api/user/follow/fans/list.do", q -> {
            User u = target(q);
            Map<String, Object> v = page(q, fans(u), e -> m("userId", e.getKey().id, "createDate", String.valueOf(e.getValue()),
                    "isMyStar", follows(q.me, e.getKey().id), "isMyFans", q.me != null && e.getKey().follows.containsKey(q.me),
                    "userInfo", brief(e.getKey())));
            if (q.me != null && u.id == q.me) markRead(u, "follow", q);
            return v;
        });
        on("/api/user/follow/search.do", q -> {
            User me = user(q.me());
            Set<User> mine = new LinkedHashSet<>(), theirs = new LinkedHashSet<>();
            for (Map.Entry<User, Long> e : following(me)) mine.add(e.getKey());
            for (Map.Entry<User, Long> e : fans(me)) theirs.add(e.getKey());
            List<Object> both = new ArrayList<>(), followUsers = new ArrayList<>(), fansUsers = new ArrayList<>();
            for (User u : mine) (theirs.contains(u) ? both : followUsers).add(brief(u));
            for (User u : theirs) if (!mine.contains(u)) fansUsers.add(brief(u));
            return m("bothFollows", both, "followUsers", followUsers, "fansUsers", fansUsers);
        });
        on("/api/user/search.do", q -> {
            String k = q.req("keyword").toLowerCase(Locale.ROOT);
            List<Object> out = new ArrayList<>();
            for (User u : users.values())
                if (!u.destroyed && (q.me == null || u.id != q.me)
                        && (u.nickname.toLowerCase(Locale.ROOT).contains(k) || u.idName.toLowerCase(Locale.ROOT).contains(k))) out.add(brief(u));
            return out;
        });

        // ---- blacklist ----
        on("/api/user/config/isBlack.do", q -> user(q.me()).black.contains(q.id("blackUserId")));
        on("/api/user/config/addBlack.do", q -> {
            long me = q.me(), other = liveUser(q.id("blackUserId")).id;
            if (other == me) throw new Fail(BAD, "不能拉黑自己");
            user(me).black.add(other);
            return true;
        });
        on("/api/user/config/removeBlack.do", q -> { user(q.me()).black.remove(q.id("blackUserId")); return true; });

        // ---- search ----
        on("/api/system/jietu/search.do", q -> {
            String k = q.req("keyword"), type = q.req("searchType").toUpperCase(Locale.ROOT), lk = k.toLowerCase(Locale.ROOT);
            List<Object[]> hits = new ArrayList<>();
            for (Post p : postsWhere(p -> shown(p, q.me))) {
                User a = user(p.userId);
                Map<String, Object> t = null;
                switch (type) {
                    case "TAG":
                        for (String tag : p.tags) if (t == null && tag.toLowerCase(Locale.ROOT).contains(lk)) t = m("tag", tag);
                        break;
                    case "TALK":
                        if (!p.talk.isEmpty() && p.talk.toLowerCase(Locale.ROOT).contains(lk)) t = m("talk", p.talk);
                        break;
                    case "USER":
                        if (a.nickname.toLowerCase(Locale.ROOT).contains(lk) || a.idName.toLowerCase(Locale.ROOT).contains(lk)) t = m("name", a.nickname);
                        break;
                    case "MARKTIME":
                        if (p.markTime != 0 && day(p.markTime).equals(day(k))) t = m("marktime", day(p.markTime));
                        break;
                    case "APP":
                        for (String pkg : pkgs(p)) {
                            Map<String, Object> app = apps.get(pkg);
                            String name = app == null ? pkg : (String) app.get("name");
                            if (t == null && (pkg.toLowerCase(Locale.ROOT).contains(lk) || name.toLowerCase(Locale.ROOT).contains(lk)))
                                t = m("pkg", pkg, "name", name, "iconImg", app == null ? "" : app.get("iconImg"));
                        }
                        break;
                    default:
                        throw new Fail(BAD, "搜索类型错误");
                }
                if (t != null) hits.add(new Object[]{p, t});
            }
            return page(q, hits, h -> {
                Post p = (Post) h[0];
                return m("jietu", jietu(p), "userInfo", brief(user(p.userId)), "searchTarget", h[1], "content", p.content,
                        "createTime", String.valueOf(p.createTime));
            });
        });

        // ---- messages ----
        on("/api/user/notice/info.do", q -> {
            User me = user(q.me());
            List<Ev> follow = followEvents(me), star = starEvents(me), comment = commentEvents(me), at = atEvents(me);
            List<Notice> news = noticesOf(0), mine = noticesOf(me.id);
            return m("newFollowMeCount", unread(me, "follow", times(follow)), "lastFollowMe", last(follow),
                    "newStarMeCount", unread(me, "star", times(star)), "lastStarMe", last(star),
                    "newUserComment", unread(me, "comment", times(comment)),
                    "lastUserComment", comment.isEmpty() ? "" : comment.get(0).who.nickname + ": " + plain(comment.get(0).text),
                    "newUserCommentAt", unread(me, "at", times(at)), "lastUserCommentAt", at.isEmpty() ? "" : at.get(0).who.nickname + " @了你",
                    "newSystemNewsCount", unread(me, "news", news.stream().map(n -> n.createTime).collect(Collectors.toList())),
                    "lastSystemNews", news.isEmpty() ? null : notice(news.get(0)),
                    "newSystemNoticeCount", unread(me, "notice", mine.stream().map(n -> n.createTime).collect(Collectors.toList())),
                    "lastSystemNotice", mine.isEmpty() ? null : notice(mine.get(0)));
        });
        on("/api/user/system_news/list.do", q -> { User me = user(q.me()); markRead(me, "news", q); return page(q, noticesOf(0), this::notice); });
        on("/api/user/system_notice/list.do", q -> { User me = user(q.me()); markRead(me, "notice", q); return page(q, noticesOf(me.id), this::notice); });
        on("/api/user/jietu/starList.do", q -> {
            User me = user(q.me());
            Map<Post, List<Ev>> byPost = new LinkedHashMap<>();
            for (Ev e : starEvents(me)) byPost.computeIfAbsent(e.post, k -> new ArrayList<>()).add(e);
            markRead(me, "star", q);
            return page(q, new ArrayList<>(byPost.entrySet()), e -> {
                List<Object> likers = new ArrayList<>();
                for (Ev ev : e.getValue()) likers.add(brief(ev.who));
                Post p = e.getKey();
                return m("id", p.id, "userId", p.userId, "jietuImg", firstImg(p), "startUserInfos", likers,
                        "startUserCount", String.valueOf(likers.size()), "startDate", String.valueOf(e.getValue().get(0).time),
                        "createTime", p.createTime);
            });
        });
        on("/api/user/comment/listOfMyJietu.do", q -> {
            User me = user(q.me());
            markRead(me, "comment", q);
            return page(q, commentEvents(me), e -> m("commentUserInfo", brief(e.who), "jietu", jietu(e.post), "commentContent", e.text,
                    "commentTime", clock(e.time), "content", e.post.content, "createTime", String.valueOf(e.time)));
        });
        on("/api/user/at_me/list.do", q -> {
            User me = user(q.me());
            markRead(me, "at", q);
            return page(q, atEvents(me), e -> m("userInfo", brief(e.who), "jietu", jietu(e.post), "content", e.text,
                    "commentContent", e.text, "commentTime", clock(e.time), "createTime", String.valueOf(e.time)));
        });
    }

    private Comment liveComment(long id) {
        Comment c = comments.get(id);
        if (c == null || !live(c)) throw new Fail(NOT_FOUND, "评论不存在");
        return c;
    }

    /** Posts u liked, the latest like first. */
    private List<Post> liked(User u, Long viewer) {
        List<Post> out = postsWhere(p -> shown(p, viewer) && p.likes.containsKey(u.id));
        out.sort((a, b) -> Long.compare(b.likes.get(u.id), a.likes.get(u.id)));
        return out;
    }

    private Object likers(Req q) {
        Post p = livePost(q.id("jietuId"));
        List<Map.Entry<Long, Long>> likes = new ArrayList<>(p.likes.entrySet());
        likes.removeIf(e -> user(e.getKey()).destroyed);
        Collections.reverse(likes);
        return page(q, likes, e -> {
            User u = user(e.getKey());
            return m("userId", u.id, "startDate", String.valueOf(e.getValue()), "isMyStar", follows(q.me, u.id),
                    "isMyFans", q.me != null && u.follows.containsKey(q.me), "userInfo", brief(u));
        });
    }

    /** Why a post is in me's friends feed for one follow type, as the followed value; null if not. */
    private String reason(User me, Post p, String type) {
        switch (type) {
            case "USER": return me.follows.containsKey(p.userId) ? String.valueOf(p.userId) : null;
            case "TALK": return !p.talk.isEmpty() && me.items("TALK").containsKey(p.talk) ? p.talk : null;
            case "TAG":
                for (String t : p.tags) if (me.items("TAG").containsKey(t)) return t;
                return null;
            case "APP":
                for (String pkg : pkgs(p)) if (me.items("APP").containsKey(pkg)) return pkg;
                return null;
            default:
                return p.markTime != 0 && me.items("MARKTIME").containsKey(day(p.markTime)) ? day(p.markTime) : null;
        }
    }

    private Object followItem(Req q, String type, String param) {
        User me = user(q.me());
        String value = norm(type, q.req(param));
        if (value.isEmpty()) throw new Fail(BAD, "参数错误 " + param);
        if (Boolean.parseBoolean(q.s("follow"))) me.items(type).putIfAbsent(value, System.currentTimeMillis());
        else me.items(type).remove(value);
        return true;
    }

    private Object itemPage(Req q, String type, String field) {
        List<Map.Entry<String, Long>> all = new ArrayList<>(user(q.me()).items(type).entrySet());
        Collections.reverse(all);
        return page(q, all, e -> m("createTime", e.getValue(), field, stats(type, e.getKey())));
    }

    /** One of each kind the viewer doesn't follow yet, the most active first: a user, an app, a topic, a tag, a day. */
    private List<Object> recommend(Long viewer) {
        User v = viewer == null ? null : user(viewer);
        List<Object> out = new ArrayList<>();
        User best = null;
        int bestLikes = -1;
        for (User u : users.values()) {
            if (u.destroyed || (v != null && (u.id == v.id || v.follows.containsKey(u.id) || v.black.contains(u.id)))) continue;
            int likes = 0;
            for (Post p : posts.values()) if (live(p) && p.userId == u.id) likes += p.likes.size();
            if (likes > bestLikes) { best = u; bestLikes = likes; }
        }
        if (best != null) {
            Map<String, Object> f = full(best, viewer);
            out.add(m("refType", "USER", "refValue", m("userId", best.id, "nickname", best.nickname, "avatar", best.avatar,
                    "gender", best.gender, "startCount", f.get("startCount"), "fansCount", f.get("fansCount"))));
        }
        for (String type : new String[]{"APP", "TALK", "TAG", "MARKTIME"}) {
            Map<String, Integer> count = new LinkedHashMap<>();
            for (Post p : postsWhere(p -> shown(p, viewer))) {
                List<String> values = type.equals("APP") ? pkgs(p) : type.equals("TALK") ? (p.talk.isEmpty() ? Collections.<String>emptyList()
                        : Collections.singletonList(p.talk)) : type.equals("TAG") ? p.tags
                        : (p.markTime == 0 ? Collections.<String>emptyList() : Collections.singletonList(day(p.markTime)));
                for (String x : values) if (v == null || !v.items(type).containsKey(x)) count.merge(x, 1, Integer::sum);
            }
            String top = null;
            for (Map.Entry<String, Integer> e : count.entrySet()) if (top == null || e.getValue() > count.get(top)) top = e.getKey();
            if (top == null) continue;
            Map<String, Object> s = stats(type, top);
            s.put("jietuCount", String.valueOf(s.get("jietuCount")));
            s.put("userCount", String.valueOf(s.get("userCount")));
            out.add(m("refType", type, "refValue", s));
        }
        return out;
    }

    private static List<Long> times(List<Ev> evs) { return evs.stream().map(e -> e.time).collect(Collectors.toList()); }

    private static String last(List<Ev> evs) { return evs.isEmpty() ? "" : evs.get(0).who.nickname + " " + evs.get(0).text; }

    // ================= seed =================

    private JsonObject readSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        for (String f : new String[]{System.getProperty("stub.seed", ""), "stubs/stubserver/seed.json"})
            if (in == null && !f.isEmpty() && new File(f).isFile()) in = new FileInputStream(f);
        if (in == null) return new JsonObject();
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return gson.fromJson(r, JsonObject.class);
        }
    }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    private static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsString());
        return out;
    }

    private static JsonArray array(JsonObject o, String k) { return o.has(k) ? o.getAsJsonArray(k) : new JsonArray(); }

    private void seed(JsonObject s) throws IOException {
        if (s.has("clientConfig")) clientConfig = s.getAsJsonObject("clientConfig");
        if (s.has("version")) version = s.getAsJsonObject("version");
        if (s.has("welcomeNotice")) welcome = s.getAsJsonObject("welcomeNotice");
        if (s.has("pages")) for (Map.Entry<String, JsonElement> e : s.getAsJsonObject("pages").entrySet()) pages.put(e.getKey(), e.getValue().getAsString());
        seedTags.addAll(strings(s, "tags"));
        seedTalks.addAll(strings(s, "talks"));
        for (JsonElement e : array(s, "apps")) {
            JsonObject a = e.getAsJsonObject();
            String pkg = str(a, "pkg"), icon = png("app-" + pkg + ".png", str(a, "color"), 96, 96);
            apps.put(pkg, m("pkg", pkg, "name", str(a, "name"), "iconImg", icon, "icon2Img", icon, "icon3Img", icon, "icon4Img", icon, "icon5Img", icon));
        }
        JsonArray news = array(s, "news");
        long now = System.currentTimeMillis();
        for (int i = 0; i < news.size(); i++) {
            JsonObject n = news.get(i).getAsJsonObject();
            String link = str(n, "link");
            addNotice(0, str(n, "title"), str(n, "content"), link.startsWith("/") ? base + link : link);
            notices.get(notices.size() - 1).createTime = now - (news.size() - i) * 3_600_000L;
        }
        Map<String, Long> byUnionid = new HashMap<>();
        for (JsonElement e : array(s, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "unionid"), str(o, "nickname"), str(o, "idName"));
            u.gender = o.has("gender") ? o.get("gender").getAsInt() : 0;
            u.intro = str(o, "intro");
            if (o.has("color")) u.avatar = png("avatar-" + u.id + ".png", str(o, "color"), 96, 96);
            byUnionid.put(u.unionid, u.id);
        }
        for (JsonElement e : array(s, "posts")) {
            JsonObject o = e.getAsJsonObject();
            Long uid = byUnionid.get(str(o, "user"));
            if (uid == null) continue;
            String img = png("seed-" + nextPost + ".png", str(o, "color"), 180, 320);
            long mark = o.has("markDaysAgo") ? dayMs(day(now - o.get("markDaysAgo").getAsLong() * 86_400_000L)) : 0;
            newPost(uid, new ArrayList<>(Collections.singletonList(img + "#" + str(o, "pkg"))), strings(o, "tags"), str(o, "talk"), str(o, "content"), mark);
        }
    }

    /** A solid-colour PNG kept in the file store; returns its URL. */
    private String png(String name, String color, int w, int h) throws IOException {
        int rgb = color.startsWith("#") ? Integer.parseInt(color.substring(1), 16) : 0x9E9E9E;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        files.put(name, out.toByteArray());
        return base + "/files/" + name;
    }
}
