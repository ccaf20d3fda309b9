// Stand-in for the app's backend: the in-memory state of the stand-in server (users, goods and
// their issues, orders, carts, balances, red packets, wins, shares), loaded from a data file.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import static stubserver.StubServer.m;

class State {

    // ---- starting data (read from the data file) ----
    long countdownMs = 60000;
    long shipDelayMs = 10000;
    String hotWords = "";
    Version version;
    List<Category> categories = new ArrayList<>();
    List<Goods> goods = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Start> start = new ArrayList<>();
    List<Activity> activities = new ArrayList<>();
    List<Tier> rechargeBonus = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Faq> faq = new ArrayList<>();
    List<User> accounts = new ArrayList<>();
    List<Seed> seedOrders = new ArrayList<>();

    // ---- runtime state ----
    transient Map<String, User> users = new LinkedHashMap<>();
    transient Map<Integer, Goods> goodsById = new LinkedHashMap<>();
    transient Map<Integer, Issue> issues = new LinkedHashMap<>();
    transient Map<Integer, Order> orders = new LinkedHashMap<>();
    transient Map<Integer, Win> wins = new LinkedHashMap<>();
    transient List<CartRow> carts = new ArrayList<>();
    transient Map<String, PayOrder> payOrders = new HashMap<>();
    transient List<Recharge> recharges = new ArrayList<>();
    transient List<Share> shares = new ArrayList<>();
    transient Map<String, Sms> sms = new HashMap<>();
    transient Map<String, String> captchas = new HashMap<>();
    transient Map<String, byte[]> uploads = new HashMap<>();
    transient String lastCaptcha;
    transient int seq = 1000;
    transient Random random = new Random();

    static class Version {
        String code, remark, url, image;
        long createtime;
    }

    static class Category {
        int cid;
        String cname, icon;
    }

    static class Banner {
        String img, link;
    }

    static class Start {
        String image, ad_link;
    }

    static class Activity {
        String icon, title, subhead, link, image, content;
    }

    /** A recharge bonus: a recharge of at least minrecharge gives a red packet. */
    static class Tier {
        int tid, sendtype, tmoney, minrecharge, minamount, validDays;
        String tname, cover;
    }

    static class Notice {
        int id, readstatus;
        String title, content, icon;
        long addtime;
    }

    static class Faq {
        String title, content;
    }

    static class Seed {
        String user;
        int sid, count;
    }

    static class Goods {
        int sid, cid, totalmember, step = 1, images = 1, firstPeriod = 1;
        String title, content;
        long addtime;
        transient Issue current;
    }

    static class User {
        int id;
        String name, mobile, password, nickname, portrait, area, openid;
        double balance;
        List<Packet> packets = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        transient String token, payToken;
    }

    static class Packet {
        int bid, tmoney, minamount, sendtype, validDays;
        String tname, cover;
        boolean used;
        transient long addtime, enddate, usetime;
        transient boolean read;

        boolean usable(long now) {
            return usetime == 0 && enddate * 1000 >= now;
        }
    }

    static class Address {
        int aid, province, city, district, isdefault;
        String name, mobile, address, country;
    }

    static class Issue {
        int id, sid, periods, joined, caipiaotype, bingocode;
        long soldMs, drawAtMs, totaltime;
        String lottery, lotteryPeriods, isshow = "Y";
        Order winner;
    }

    static class Order {
        int oid, mid, issue, buycount;
        List<Integer> codes = new ArrayList<>();
        long timeMs;
        String areaip;
    }

    static class Win {
        int oid;
        String status = "未发货", iaddress, payee;
        long addressMs, sendMs, receiveMs;
    }

    static class CartRow {
        int id, mid, issue, buycount;
    }

    static class PayOrder {
        String code;
        int mid, bid;
        double otherpay;
        List<int[]> items;
        int state; // 0 waiting, 1 paid, 2 failed
    }

    static class Recharge {
        String code, paytype;
        int id, mid, status;
        double money;
        long timeMs;
    }

    static class Share {
        int id, mid, issue;
        String title, content;
        List<String> images = new ArrayList<>();
        long timeMs;
    }

    static class Sms {
        String code;
        long until;
    }

    static State load(String file) throws IOException {
        State s;
        try (Reader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(in, State.class);
        }
        s.init();
        return s;
    }

    private void init() {
        countdownMs = Long.getLong("stubserver.countdownMs", countdownMs);
        shipDelayMs = Long.getLong("stubserver.shipDelayMs", shipDelayMs);
        long now = now();
        for (User u : accounts) {
            users.put(String.valueOf(u.id), u);
            for (Packet p : u.packets) {
                p.bid = ++seq;
                p.addtime = now / 1000 - 86400;
                p.enddate = now / 1000 + p.validDays * 86400L;
                if (p.used) p.usetime = now / 1000 - 3600;
            }
            for (Address a : u.addresses) a.aid = ++seq;
            for (Notice n : u.notices) n.id = ++seq;
        }
        for (Goods g : goods) {
            goodsById.put(g.sid, g);
            openIssue(g, g.firstPeriod);
        }
        for (Seed sd : seedOrders) {
            User u = findUser(sd.user);
            Goods g = goodsById.get(sd.sid);
            buyShares(u, g.current, sd.count, "127.0.0.1");
        }
        // Issues sold out by the starting orders are drawn at once, so the data has past results.
        for (Issue is : issues.values()) if (is.caipiaotype == 1) is.drawAtMs = now;
        tick();
    }

    int next() {
        return ++seq;
    }

    /**
     * The wall clock. Not System.currentTimeMillis(): Robolectric rewrites that call into its own
     * paused clock in the classes it loads, and tests may run this server inside Robolectric.
     */
    long now() {
        return Instant.now().toEpochMilli();
    }

    User findUser(String nameOrMobile) {
        for (User u : users.values()) {
            if (nameOrMobile.equals(u.name) || nameOrMobile.equals(u.mobile)) return u;
        }
        return null;
    }

    User user(int id) {
        return users.get(String.valueOf(id));
    }

    Issue openIssue(Goods g, int periods) {
        Issue is = new Issue();
        is.id = next();
        is.sid = g.sid;
        is.periods = periods;
        issues.put(is.id, is);
        g.current = is;
        return is;
    }

    Issue issue(int id) {
        Issue is = issues.get(id);
        if (is == null) throw new StubServer.Fail("商品不存在");
        return is;
    }

    Goods goodsOf(Issue is) {
        return goodsById.get(is.sid);
    }

    int remain(Issue is) {
        return goodsOf(is).totalmember - is.joined;
    }

    /** Buys up to count shares of a selling issue: buy codes 10000001 upward; a sell-out starts the countdown. */
    Order buyShares(User u, Issue is, int count, String ip) {
        count = Math.min(count, remain(is));
        if (is.caipiaotype != 0 || count <= 0) return null;
        Order o = new Order();
        o.oid = next();
        o.mid = u.id;
        o.issue = is.id;
        o.buycount = count;
        o.timeMs = now();
        o.areaip = (u.area == null ? "" : u.area) + "," + ip;
        for (int i = 1; i <= count; i++) o.codes.add(10000000 + is.joined + i);
        is.joined += count;
        orders.put(o.oid, o);
        if (remain(is) == 0) {
            is.caipiaotype = 1;
            is.soldMs = o.timeMs;
            is.drawAtMs = o.timeMs + countdownMs;
            openIssue(goodsOf(is), is.periods + 1);
        }
        return o;
    }

    /** Orders of an issue in buying order. */
    List<Order> ordersOf(Issue is) {
        return orders.values().stream().filter(o -> o.issue == is.id).collect(Collectors.toList());
    }

    /** The last (up to) 50 orders of an issue, whose times make the sum A of the draw. */
    List<Order> lastOrders(Issue is) {
        List<Order> all = ordersOf(is);
        return all.subList(Math.max(0, all.size() - 50), all.size());
    }

    /** Due draws and shipments happen here, before every request. */
    void tick() {
        long now = now();
        for (Issue is : new ArrayList<>(issues.values())) {
            if (is.caipiaotype == 1 && now >= is.drawAtMs) draw(is);
        }
        for (Win w : wins.values()) {
            if (w.addressMs > 0 && w.sendMs == 0 && now >= w.addressMs + shipDelayMs) {
                w.sendMs = w.addressMs + shipDelayMs;
                w.status = "已发货";
            }
        }
    }

    /** Winning code = (A + B) % totalmember + 10000001: A the sum of the last orders' times (ms), B the lottery number. */
    private void draw(Issue is) {
        Goods g = goodsOf(is);
        is.totaltime = lastOrders(is).stream().mapToLong(o -> o.timeMs).sum();
        is.lottery = String.format("%05d", random.nextInt(100000));
        is.lotteryPeriods = lotteryPeriods(is.drawAtMs);
        is.bingocode = (int) ((is.totaltime + Long.parseLong(is.lottery)) % g.totalmember) + 10000001;
        for (Order o : ordersOf(is)) if (o.codes.contains(is.bingocode)) is.winner = o;
        is.caipiaotype = 2;
        Win w = new Win();
        w.oid = is.winner.oid;
        wins.put(w.oid, w);
        User u = user(is.winner.mid);
        Notice n = new Notice();
        n.id = next();
        n.title = "中奖通知";
        n.content = "恭喜您获得第" + is.periods + "期「" + g.title + "」，幸运号码" + is.bingocode + "，请尽快确认收货地址。";
        n.icon = "img/notice/win.png";
        n.addtime = is.drawAtMs / 1000;
        u.notices.add(0, n);
    }

    /** The lottery's period at a time: the date and the number of its five-minute draw that day. */
    static String lotteryPeriods(long ms) {
        Date at = new Date(ms);
        return new SimpleDateFormat("yyyyMMdd").format(at) + String.format("%03d",
                Integer.parseInt(new SimpleDateFormat("HH").format(at)) * 12 + Integer.parseInt(new SimpleDateFormat("mm").format(at)) / 5 + 1);
    }

    int boughtBy(Issue is, int mid) {
        return ordersOf(is).stream().filter(o -> o.mid == mid).mapToInt(o -> o.buycount).sum();
    }

    String codesOf(Issue is, int mid) {
        return ordersOf(is).stream().filter(o -> o.mid == mid).flatMap(o -> o.codes.stream())
                .map(String::valueOf).collect(Collectors.joining(","));
    }

    Address defaultAddress(User u) {
        for (Address a : u.addresses) if (a.isdefault == 1) return a;
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    static String publishtime(Issue is) {
        return is.caipiaotype == 2 ? String.valueOf(is.drawAtMs / 1000) : null;
    }

    long downtime(Issue is) {
        return is.caipiaotype == 1 ? Math.max(0, is.drawAtMs - now()) : 0;
    }

    /** The winner of a drawn issue, as the JSON string that the app parses a second time. */
    String wuser(Issue is, StubServer.Req r) {
        if (is.caipiaotype != 2) return null;
        User u = user(is.winner.mid);
        Goods g = goodsOf(is);
        return StubServer.GSON.toJson(m("mid", u.id, "nickname", u.nickname, "portrait", r.url(u.portrait),
                "areaip", is.winner.areaip, "oid", is.winner.oid, "buycount", boughtBy(is, u.id),
                "buycodes", codesOf(is, u.id), "bingocode", String.valueOf(is.bingocode),
                "publishtime", is.drawAtMs / 1000, "shopname", g.title, "shopperiods", is.periods));
    }

    /** Wins sorted newest first. */
    List<Issue> drawnIssues() {
        return issues.values().stream().filter(i -> i.caipiaotype == 2)
                .sorted(Comparator.comparingLong((Issue i) -> i.drawAtMs).reversed()).collect(Collectors.toList());
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
