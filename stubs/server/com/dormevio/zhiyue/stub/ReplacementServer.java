// Stands in for the app's backend (main.service.example), which can't be had, and for its image host
// (img.service.example): it answers only the paths the app calls, in memory, from stubs/seed.json
// plus what the app sends. The app reaches it through the JVM proxy setting, so it routes by path:
// http as a proxy, https through a CONNECT tunnel to its TLS side (the key in zhiyue.keystore).
package com.dormevio.zhiyue.stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public final class ReplacementServer {
    private static final ObjectMapper JSON = new ObjectMapper();
    // seeded image ids: avatars, article and task images, and <img src> in article bodies
    private static final Pattern IMAGE = Pattern.compile("\"(?:avatar|image|imageId)\"\\s*:\\s*\"([^\"]+)\"|src=\\\\\"([^\"\\\\]+)");

    // credentials are taken only over TLS
    private static final Set<String> SECURE = Set.of("/login/check", "/api/member/sendSms", "/api/member/verify", "/api/member/setPwd");

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final String theme;
    private final List<Map<String, Object>> clips, articles, comments, contribs, types;
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>(), tasks = new LinkedHashMap<>();
    // blocks: "uid userId"; settingsOff: "uid typeId" of the discover types a user turned off
    private final Set<String> images = new HashSet<>(), blocks = new HashSet<>(), settingsOff = new HashSet<>();
    private final Map<String, byte[]> blobs = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long seq = 1000;

    private ReplacementServer(String seedPath) throws IOException {
        String text = Files.readString(Path.of(seedPath));
        Map<String, Object> seed = JSON.readValue(text, Map.class);
        theme = (String) seed.get("theme");
        clips = list(seed.get("clips"));
        articles = list(seed.get("articles"));
        comments = list(seed.get("comments"));
        contribs = list(seed.get("contribs"));
        types = list(seed.get("types"));
        for (var u : list(seed.get("users"))) users.put(str(u.get("id")), u);
        for (var t : list(seed.get("tasks"))) {
            t.putIfAbsent("messages", new ArrayList<>());
            tasks.put(str(t.get("taskId")), t);
        }
        for (Matcher m = IMAGE.matcher(text); m.find();) images.add(m.group(1) != null ? m.group(1) : m.group(2));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(System.getProperty("zhiyue.keystore", "target/server.p12"))));
        https.createContext("/", this::handle);
        https.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::tunnel);
    }

    private static SSLContext tls(String keystore) throws IOException {
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "changeit".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The proxy's answer to CONNECT: once the request's head is read, the bytes go both ways to the TLS side. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept(), server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
                InputStream in = client.getInputStream();
                for (int seen = 0, c; seen < 4 && (c = in.read()) >= 0;) seen = c == "\r\n\r\n".charAt(seen) ? seen + 1 : c == '\r' ? 1 : 0;
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
                daemon(() -> relay(client, server));
                daemon(() -> relay(server, client));
            } catch (IOException e) {
                // closed by stop(), or a connection that broke off
            }
        }
    }

    private static void relay(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // the other side closed
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    /** Binds 127.0.0.1 on a free port; a null seedPath takes the system property zhiyue.seed. */
    public static ReplacementServer start(String seedPath) throws IOException {
        var s = new ReplacementServer(seedPath != null ? seedPath : System.getProperty("zhiyue.seed", "stubs/seed.json"));
        System.out.println("Replacement server on 127.0.0.1:" + s.port());
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    /** The port that takes https requests as a proxy (CONNECT). */
    public int tunnelPort() { return tunnel.getLocalPort(); }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** The last SMS code issued for that phone, or null. */
    public synchronized String smsCode(String phone) { return codes.get(phone); }

    public synchronized boolean blocked(String uid, String userId) { return blocks.contains(uid + " " + userId); }

    /** Whether uid takes part in that discover type (true unless turned off). */
    public synchronized boolean setting(String uid, String typeId) { return !settingsOff.contains(uid + " " + typeId); }

    /** The messages a task holds; taskId as the app gives it (a task id, or the other user's id for a direct chat). */
    public synchronized int messages(String uid, String taskId) {
        var t = tasks.containsKey(taskId) ? tasks.get(taskId) : tasks.get(directKey(uid, taskId));
        return t == null ? 0 : list(t.get("messages")).size();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath(), type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) form(new String(body, UTF_8), p);
            try {
                if (SECURE.contains(path) && !(ex instanceof HttpsExchange)) {
                    send(ex, 403, "text/plain", ("https only " + path).getBytes(UTF_8));
                    return;
                }
                Object reply = path.startsWith("/img/") ? image(path) : route(path, p, body);
                if (reply instanceof byte[] b) send(ex, 200, "application/octet-stream", b);
                else if (reply != null) send(ex, 200, "application/json; charset=UTF-8", JSON.writeValueAsBytes(reply));
                else send(ex, 404, "text/plain", ("not found " + path).getBytes(UTF_8));
            } catch (Exception e) {
                send(ex, 500, "text/plain", e.toString().getBytes(UTF_8));
            }
        }
    }

    private Object route(String path, Map<String, String> p, byte[] body) {
        String uid = p.getOrDefault("uid", ""), userId = p.get("userId"), typeId = p.get("typeId");
        return switch (path) {
        case "/api/app/startup" -> startup(users.containsKey(userId) ? users.get(userId) : anonymous(), uid);
        case "/api/app/navi" -> clips;
        case "/api/clip/items" -> clipItems(p);
        case "/login/check" -> login(p.get("account"), p.get("password"), uid);
        case "/login/logout" -> startup(anonymous(), uid);
        case "/api/user/likes" -> likes(userId);
        case "/api/clip/post" -> post(p, uid);
        case "/api/search/article" -> isBlank(p.get("keyword")) ? List.of() : newest(articles, a -> str(a.get("title")).contains(p.get("keyword"))
                || str(a.get("content")).replaceAll("<[^>]*>", "").contains(p.get("keyword"))).stream().map(this::article).toList();
        case "/api/mp/list" -> mpList(p, uid);
        case "/api/mp/text" -> isBlank(p.get("text")) ? fail("内容不能为空") : addMessage(p, uid, 0, p.get("text"), null);
        case "/api/mp/image" -> body.length == 0 ? fail("文件为空") : addMessage(p, uid, 1, newId(), body);
        case "/api/mp/audio" -> body.length == 0 ? fail("文件为空") : addMessage(p, uid, 2, newId() + ".amr", body);
        case "/api/mp/sticker" -> isBlank(p.get("stickerId")) ? fail("表情不存在") : addMessage(p, uid, 3, p.get("stickerId"), null);
        case "/api/user/saveSetting" -> {
            if (discoverType(typeId) == null) yield fail("类型不存在");
            if ("false".equals(p.get("value"))) settingsOff.add(uid + " " + typeId);
            else settingsOff.remove(uid + " " + typeId);
            yield ok();
        }
        case "/api/discover/users" -> discoverUsers(typeId, p.get("next"));
        case "/api/user/show" -> users.containsKey(userId) ? user(users.get(userId), uid) : fail("用户不存在");
        case "/api/contrib/block", "/api/contrib/removeBlock" -> {
            if (!users.containsKey(userId)) yield fail("用户不存在");
            if (path.endsWith("/block")) blocks.add(uid + " " + userId);
            else blocks.remove(uid + " " + userId);
            yield ok();
        }
        case "/api/user/comments" -> newest(comments, c -> Objects.equals(c.get("userId"), userId)).stream().map(c -> map("id", c.get("id"),
                "text", c.get("text"), "articleTitle", str(find(articles, c.get("articleId")).get("title")), "postTime", c.get("postTime"))).toList();
        case "/api/contrib/list" -> contribs(c -> true);
        case "/api/contrib/byUser" -> contribs(c -> Objects.equals(c.get("userId"), userId));
        case "/api/member/sendSms" -> {
            String phone = p.get("phone"), code = String.format("%06d", random.nextInt(1_000_000));
            if (phone == null || !phone.matches("1[3578]\\d{9}")) yield fail("手机号码格式不正确");
            codes.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
            yield ok();
        }
        case "/api/member/verify" -> verified(p) ? ok() : fail("验证码错误");
        case "/api/member/setPwd" -> setPwd(p, uid);
        default -> null;
        };
    }

    private Map<String, Object> startup(Map<String, Object> u, String viewer) {
        return map("code", 0, "message", "", "user", user(u, viewer), "theme", theme);
    }

    private Map<String, Object> anonymous() {
        var u = map("id", newId(), "name", "游客", "desc", "", "vip", 0, "anonymous", true);
        users.put((String) u.get("id"), u);
        return u;
    }

    private Map<String, Object> user(Map<String, Object> u, String viewer) {
        return map("id", u.get("id"), "name", u.get("name"), "avatar", u.get("avatar"), "desc", u.get("desc"), "vip", u.getOrDefault("vip", 0),
                "block", blocks.contains(viewer + " " + u.get("id")), "anonymous", Boolean.TRUE.equals(u.get("anonymous")));
    }

    private Object login(String account, String password, String viewer) {
        for (var u : users.values()) {
            if (account != null && u.get("account") != null && (account.equals(u.get("account")) || account.equals(u.get("phone")))
                    && password != null && password.equals(u.get("password"))) return startup(u, viewer);
        }
        return fail("用户名或密码错误");
    }

    private Object clipItems(Map<String, String> p) {
        var clip = find(clips, p.get("clipId"));
        if (clip.isEmpty()) return fail("频道不存在");
        var all = newest(articles, a -> clip.get("id").equals(a.get("clip")));
        int count = num(p.get("count"), 0) > 0 ? num(p.get("count"), 0) : 10, from = Math.min(Math.max(num(p.get("next"), 0), 0), all.size());
        int to = Math.min(from + count, all.size());
        return map("clip", clipInfo(clip), "next", to < all.size() ? String.valueOf(to) : null,
                "articles", all.subList(from, to).stream().map(this::article).toList(), "headlines", List.of());
    }

    private Object likes(String userId) {
        return ids(users.getOrDefault(userId, Map.of()).get("likes")).stream().map(id -> find(articles, id)).filter(a -> !a.isEmpty()).map(a -> {
            var art = article(a);
            art.put("note", "");
            return map("feedId", a.get("id"), "article", art, "clip", clipInfo(find(clips, a.get("clip"))));
        }).toList();
    }

    private Object post(Map<String, String> p, String uid) {
        var clip = find(clips, p.get("clipId"));
        String text = p.get("text"), title = p.get("title");
        if (isBlank(text)) return fail("内容不能为空");
        if (clip.isEmpty() || num(clip.get("type"), -1) != 0) return fail("频道不存在");
        text = text.strip();
        if (isBlank(title)) title = text.substring(0, Math.min(20, text.length()));
        String id = newId(), html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
        articles.add(map("id", id, "clip", clip.get("id"), "title", title.strip(), "content", "<p>" + html + "</p>", "postTime", now(), "userId", uid));
        return map("code", 0, "message", id);
    }

    private Object mpList(Map<String, String> p, String uid) {
        String taskId = p.get("taskId"), userId = isBlank(p.get("userId")) ? uid : p.get("userId"), since = p.get("since"), before = p.get("before");
        if ("-1".equals(taskId)) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (var t : tasks.values()) {
                if (ids(t.get("users")).contains(userId) && !(t.containsKey("direct") && list(t.get("messages")).isEmpty())) out.add(taskOut(t, userId));
            }
            out.sort(Comparator.comparingLong((Map<String, Object> t) -> (Long) t.get("updateTime")).reversed());
            return map("messages", List.of(), "tasks", out, "next", null,
                    "types", types.stream().map(t -> map("id", t.get("id"), "name", t.get("name"), "type", t.get("type"))).toList());
        }
        var t = task(taskId, isBlank(uid) ? userId : uid);
        if (t == null) return fail("会话不存在");
        var picked = list(t.get("messages")).stream().filter(m -> (isBlank(since) || num(m.get("id"), 0) > num(since, 0))
                && (isBlank(before) || num(m.get("id"), 0) < num(before, 0))).toList();
        int count = num(p.get("count"), 0);
        if (count > 0 && picked.size() > count) picked = picked.subList(picked.size() - count, picked.size());
        String next = picked.isEmpty() ? (isBlank(since) ? null : since) : str(picked.get(picked.size() - 1).get("id"));
        return map("messages", picked.stream().map(this::message).toList(), "tasks", List.of(), "types", List.of(), "next", next);
    }

    /** A seeded task, or the direct chat between who and the user named by taskId (made on first use). */
    private Map<String, Object> task(String taskId, String who) {
        var t = tasks.get(taskId);
        if (t != null && !t.containsKey("direct")) return t;
        if (!users.containsKey(taskId) || taskId.equals(who)) return null;
        return tasks.computeIfAbsent(directKey(who, taskId), k -> map("taskId", k, "users", List.of(who, taskId), "messages", new ArrayList<>(), "direct", true));
    }

    private static String directKey(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    private Map<String, Object> taskOut(Map<String, Object> t, String viewer) {
        var ms = list(t.get("messages"));
        var last = ms.isEmpty() ? Map.<String, Object>of() : ms.get(ms.size() - 1);
        var out = map("taskId", t.get("taskId"), "title", t.get("title"), "message", switch (num(last.get("type"), 0)) {
            case 0 -> str(last.get("message"));
            case 1 -> "[图片]";
            case 2 -> "[语音]";
            default -> "[表情]";
        }, "updateTime", ((Number) last.getOrDefault("postTime", 0L)).longValue(), "imageId", t.get("imageId"));
        if (t.containsKey("direct")) {
            var pair = ids(t.get("users"));
            var other = users.get(str(pair.get(pair.get(0).equals(viewer) ? 1 : 0)));
            out.putAll(map("taskId", other.get("id"), "title", other.get("name"), "imageId", other.get("avatar")));
        }
        return out;
    }

    /** Stores a message from uid; an upload's bytes are kept under the message text (its file id). */
    private Object addMessage(Map<String, String> p, String uid, int type, String message, byte[] bytes) {
        var t = task(p.get("taskId"), uid);
        if (t == null) return fail("会话不存在");
        if (bytes != null) blobs.put(message, bytes);
        var m = map("id", newId(), "userId", uid, "type", type, "message", message, "postTime", now());
        list(t.get("messages")).add(m);
        return message(m);
    }

    private Map<String, Object> message(Map<String, Object> m) {
        var out = new LinkedHashMap<>(m);
        out.put("userName", users.getOrDefault(str(m.get("userId")), Map.of("name", "游客")).get("name"));
        return out;
    }

    private Object discoverUsers(String typeId, String next) {
        var type = discoverType(typeId);
        if (type == null) return fail("类型不存在");
        var ids = ids(type.get("users")).stream().filter(id -> users.containsKey(str(id)) && !settingsOff.contains(id + " " + typeId)).toList();
        int n = ids.size(), from = Math.max(num(next, 0), 0);
        boolean swap = num(type.get("type"), 0) == 1;
        List<Object> page = new ArrayList<>();
        for (int i = from; i < from + 2 && (swap ? i - from < n : i < n); i++) page.add(ids.get(i % n));
        next = swap ? String.valueOf(n == 0 ? 0 : (from + 2) % n) : from + 2 < n ? String.valueOf(from + 2) : null;
        return map("items", page.stream().map(id -> users.get(str(id)))
                .map(u -> map("userId", u.get("id"), "name", u.get("name"), "desc", u.get("desc"), "avatar", u.get("avatar"))).toList(), "next", next);
    }

    private Object contribs(Predicate<Map<String, Object>> which) {
        return newest(contribs, which).stream().map(c -> map("id", c.get("id"), "text", c.get("text"), "userId", c.get("userId"),
                "userName", users.getOrDefault(str(c.get("userId")), Map.of()).get("name"), "postTime", c.get("postTime"))).toList();
    }

    private boolean verified(Map<String, String> p) {
        String code = codes.get(p.get("phone"));
        return code != null && code.equals(p.get("code"));
    }

    private Object setPwd(Map<String, String> p, String uid) {
        if (!verified(p)) return fail("验证码错误");
        var u = users.get(uid);
        if (u == null || u.get("account") == null) return fail("请先登录");
        if (isBlank(p.get("password"))) return fail("密码不能为空");
        String phone = p.get("phone");
        for (var other : users.values()) if (other != u && phone.equals(other.get("phone"))) return fail("该手机号已被绑定");
        u.put("phone", phone);
        u.put("password", p.get("password"));
        return ok();
    }

    /** /img/<id>/<media>: the uploaded bytes, or a small plain PNG for a seeded image id. */
    private byte[] image(String path) throws IOException {
        String[] parts = path.split("/");
        String id = parts.length > 2 ? parts[2] : "";
        if (blobs.containsKey(id) || !images.contains(id)) return blobs.get(id);
        var img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, 0x404040 | (id.hashCode() & 0xbfbfbf));
        var out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static void form(String s, Map<String, String> into) {
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private Map<String, Object> discoverType(String id) {
        return types.stream().filter(t -> str(t.get("id")).equals(id)).findFirst().orElse(null);
    }

    private static Map<String, Object> clipInfo(Map<String, Object> c) {
        return map("clipId", c.get("id"), "name", c.get("name"), "image", c.get("image"), "type", c.get("type"));
    }

    private Map<String, Object> article(Map<String, Object> a) {
        return map("id", a.get("id"), "title", a.get("title"), "content", a.get("content"), "image", a.get("image"), "postTime", a.get("postTime"));
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> all, Predicate<Map<String, Object>> which) {
        return all.stream().filter(which).sorted(Comparator.comparingLong((Map<String, Object> m) -> ((Number) m.get("postTime")).longValue()).reversed()).toList();
    }

    private static Map<String, Object> find(List<Map<String, Object>> all, Object id) {
        return all.stream().filter(m -> id != null && id.equals(m.get("id"))).findFirst().orElse(Map.of());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok() { return map("code", 0, "message", ""); }

    private static Map<String, Object> fail(String message) { return map("code", 1, "message", message); }

    private static List<Map<String, Object>> list(Object o) { return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o; }

    private static List<Object> ids(Object o) { return o == null ? List.of() : (List<Object>) o; }

    private String newId() { return String.valueOf(++seq); }

    private static long now() { return System.currentTimeMillis(); }

    private static String str(Object o) { return o == null ? "" : o.toString(); }

    private static boolean isBlank(String s) { return s == null || s.isBlank(); }

    private static int num(Object o, int otherwise) {
        try {
            return o instanceof Number n ? n.intValue() : Integer.parseInt(str(o).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
