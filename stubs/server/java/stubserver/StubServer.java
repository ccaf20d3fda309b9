// Stand-in for the app's backend server (API.SERVER + "/jgouINF/..."), which can't be had here:
// a small HTTP server answering the app's form posts from in-memory state (see State).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    static final String PROJECT = "/jgouINF";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A handler gets the parsed request and returns the envelope's data (or a Reply / Binary). */
    interface Handler {
        Object handle(Req r);
    }

    /** A failure answered as {retcode, retmsg, data}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this(0, msg);
        }
    }

    /** Data with its own success message. */
    static final class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** A non-JSON answer (images). */
    static final class Binary {
        final String type;
        final byte[] bytes;

        Binary(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: params of the form or the multipart body, uploaded files, session. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String base;
        String ip;
        String client;
        String mid;
        State.User user;

        String s(String k) {
            String v = p.get(k);
            return v == null ? null : v.trim();
        }

        String need(String k, String msg) {
            String v = s(k);
            if (v == null || v.isEmpty()) throw new Fail(msg);
            return v;
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (Exception e) {
                return def;
            }
        }

        double d(String k, double def) {
            try {
                return Double.parseDouble(s(k));
            } catch (Exception e) {
                return def;
            }
        }

        /** The logged-in user; member calls answer 401 without a valid session. */
        State.User me() {
            if (user == null) throw new Fail(401, "登录失效，请重新登录");
            return user;
        }

        /** Absolute address of a path stored relative to /jgouINF (or kept as is when absolute). */
        String url(String path) {
            if (path == null || path.isEmpty() || path.startsWith("http")) return path;
            return base + PROJECT + (path.startsWith("/") ? "" : "/") + path;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    final State state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> paged = new HashMap<>();

    private StubServer(int port, State state) throws IOException {
        this.state = state;
        AccountApi.register(this);
        ShopApi.register(this);
        OrderApi.register(this);
        server = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newFixedThreadPool(4);
        server.setExecutor(pool);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Starts on the given port (0 = a free one) with the starting data of dataFile. */
    public static StubServer start(int port, String dataFile) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        return new StubServer(port, State.load(dataFile));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last sent to a mobile (also printed on the console), for tests. */
    public String smsCode(String mobile) {
        synchronized (state) {
            State.Sms sms = state.sms.get(mobile);
            return sms == null ? null : sms.code;
        }
    }

    /** The captcha last drawn by /img.do (also printed on the console), for tests. */
    public String lastCaptcha() {
        synchronized (state) {
            return state.lastCaptcha;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        String data = args.length > 1 ? args[1] : "stubs/server/data.json";
        StubServer s = start(port, data);
        System.out.println("[stub] backend stand-in listening on http://127.0.0.1:" + s.port()
                + " (API.SERVER), data " + data + ", countdown " + s.state.countdownMs + " ms");
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** A route answering a page {page, total, records, rows}; its failures carry an empty page. */
    void page(String path, Handler h) {
        routes.put(path, h);
        paged.put(path, true);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** One page of a list; rows <= 0 gives every row on page 1. */
    static Map<String, Object> page(Req r, List<?> all) {
        int rows = r.i("rows", 0);
        int page = Math.max(1, r.i("page", 1));
        if (rows <= 0) {
            rows = Math.max(1, all.size());
            page = 1;
        }
        int from = Math.min(all.size(), (page - 1) * rows);
        int to = Math.min(all.size(), from + rows);
        return m("page", page, "total", (all.size() + rows - 1) / rows, "records", all.size(),
                "rows", new ArrayList<>(all.subList(from, to)));
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(PROJECT)) path = path.substring(PROJECT.length());
            Req r = parse(ex);
            Object out;
            int code = 1;
            String msg = "成功";
            Object data;
            Handler h = routes.get(path);
            try {
                synchronized (state) {
                    state.tick();
                    r.user = session(ex);
                    if (h != null) out = h.handle(r);
                    else out = file(path);
                }
                if (out instanceof Reply) {
                    msg = ((Reply) out).msg;
                    data = ((Reply) out).data;
                } else {
                    data = out;
                }
            } catch (Fail f) {
                code = f.code;
                msg = f.getMessage();
                data = paged.containsKey(path) ? m("page", Math.max(1, r.i("page", 1)), "total", 0,
                        "records", 0, "rows", new ArrayList<>()) : null;
            }
            if (data instanceof Binary) {
                send(ex, 200, ((Binary) data).type, ((Binary) data).bytes);
            } else if (h == null && code == 404) {
                send(ex, 404, "text/plain", msg.getBytes(StandardCharsets.UTF_8));
            } else {
                String json = GSON.toJson(m("retcode", code, "retmsg", msg, "data", data));
                send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The user of the token/userid/mid headers, or null when they are missing or stale. */
    private State.User session(HttpExchange ex) {
        String mid = ex.getRequestHeaders().getFirst("mid");
        String token = ex.getRequestHeaders().getFirst("token");
        String userid = ex.getRequestHeaders().getFirst("userid");
        State.User u = mid == null ? null : state.users.get(mid.trim());
        if (u == null || u.token == null || !u.token.equals(token) || !String.valueOf(u.id).equals(userid)) return null;
        return u;
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        r.mid = ex.getRequestHeaders().getFirst("mid");
        String device = ex.getRequestHeaders().getFirst("deviceid");
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        // The captcha belongs to a client: its deviceid header, else a cookie given here.
        if (device != null && !device.trim().isEmpty()) {
            r.client = "device " + device.trim();
        } else if (cookie != null && cookie.contains("stubclient=")) {
            r.client = "cookie " + cookie.replaceAll(".*stubclient=([^;]*).*", "$1");
        } else {
            String id = UUID.randomUUID().toString();
            r.client = "cookie " + id;
            ex.getResponseHeaders().add("Set-Cookie", "stubclient=" + id + "; Path=/");
        }
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            multipart(r, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq <= 0) continue;
            r.p.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: fields go to params, parts with a filename to files. */
    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next - 2 >= headEnd + 4 ? next - 2 : next; // drop the CRLF before the delimiter
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) r.files.put(name, content);
                else r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * Images: /img/<kind>/<name>.png placeholders, /files/<n> uploads (and <n>-thumb.jpg, the upload
     * itself as its thumbnail), and the share-gift image.
     */
    private Object file(String path) {
        if (path.startsWith("/files/")) {
            byte[] b = state.uploads.get(path.substring(7).replaceFirst("-thumb\\.jpg$", ""));
            if (b == null) throw new Fail(404, "no such file");
            boolean png = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
            return new Binary(png ? "image/png" : "image/jpeg", b);
        }
        String[] parts = path.split("/");
        if (path.startsWith("/img/") && parts.length == 4) return new Binary("image/png", placeholder(parts[2]));
        if (path.equals("/upload/jgou/img/mr.png")) return new Binary("image/png", placeholder("share"));
        throw new Fail(404, "no such address: " + path);
    }

    private static final Map<String, Color> COLORS = Map.of("cover", new Color(0xFF9933), "image", new Color(0x66AADD),
            "icon", new Color(0x55BB77), "banner", new Color(0xEE5555), "start", new Color(0x8866CC),
            "activity", new Color(0x33AAAA), "portrait", new Color(0x999999), "share", new Color(0xEE77AA),
            "notice", new Color(0xDDBB33), "qr", new Color(0x333333));

    /** A plain image of one colour per kind of picture. */
    static byte[] placeholder(String kind) {
        boolean wide = kind.equals("banner") || kind.equals("activity");
        BufferedImage img = new BufferedImage(wide ? 480 : 200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(COLORS.getOrDefault(kind, Color.LIGHT_GRAY));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        return png(img);
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The captcha picture: its digits drawn as seven-segment figures (no fonts needed). */
    static byte[] captchaImage(String digits) {
        int[] segs = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage img = new BufferedImage(30 * digits.length() + 10, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF4F4F4));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x2255AA));
        for (int i = 0; i < digits.length(); i++) {
            int s = segs[digits.charAt(i) - '0'], x = 8 + 30 * i, y = 6;
            if ((s & 1) != 0) g.fillRect(x, y, 18, 3);
            if ((s & 2) != 0) g.fillRect(x + 15, y, 3, 16);
            if ((s & 4) != 0) g.fillRect(x + 15, y + 16, 3, 16);
            if ((s & 8) != 0) g.fillRect(x, y + 29, 18, 3);
            if ((s & 16) != 0) g.fillRect(x, y + 16, 3, 16);
            if ((s & 32) != 0) g.fillRect(x, y, 3, 16);
            if ((s & 64) != 0) g.fillRect(x, y + 15, 18, 3);
        }
        g.dispose();
        return png(img);
    }
}
