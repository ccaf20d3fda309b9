// Stand-in for the app's backend: goods and their issues (lists, search, details, draws and their
// calculation), home data (start ad, banners, winners, activities, hot words) and share orders.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.State.Goods;
import stubserver.State.Issue;
import stubserver.State.Order;
import stubserver.State.Share;
import stubserver.State.User;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import static stubserver.StubServer.m;
import static stubserver.StubServer.page;

class ShopApi {

    static void register(StubServer s) {
        State st = s.state;

        s.route("/querySLiStart.do", r -> st.start.stream().map(a -> m("image", r.url(a.image), "ad_link", a.ad_link))
                .collect(Collectors.toList()));
        s.route("/querySlides.do", r -> st.banners.stream().map(b -> m("img", r.url(b.img), "link", b.link))
                .collect(Collectors.toList()));
        s.route("/queryBingoInfo.do", r -> st.drawnIssues().stream().limit(10).map(is -> m(
                "nickname", st.user(is.winner.mid).nickname, "shopname", st.goodsOf(is).title,
                "publishtime", is.drawAtMs / 1000, "shopid", is.id, "sid", is.sid)).collect(Collectors.toList()));
        s.page("/inter/shop/queryIshopList.do", r -> page(r, selling(st, r, g -> true)));
        s.route("/queryHotSearch.do", r -> st.hotWords);
        s.page("/inter/shop/queryHotShop.do", r -> {
            String key = r.s("key") == null ? "" : r.s("key").toLowerCase();
            return page(r, selling(st, r, g -> g.title.toLowerCase().contains(key)));
        });
        s.route("/inter/shop/queryICategory.do", r -> st.categories.stream()
                .map(c -> m("cid", c.cid, "cname", c.cname, "icon", r.url(c.icon))).collect(Collectors.toList()));
        s.page("/inter/shop/queryIshopByCID.do", r -> {
            int cid = r.i("cid", -1);
            return page(r, selling(st, r, g -> g.cid == cid));
        });
        s.route("/queryIActivityList.do", r -> st.activities.stream().map(a -> activity(r, a)).collect(Collectors.toList()));
        s.route("/queryIActivity.do", r -> {
            String link = r.need("link", "活动不存在");
            for (State.Activity a : st.activities) if (link.equals(a.link)) return activity(r, a);
            throw new Fail("活动不存在");
        });
        s.route("/inter/shop/queryIshopInfo.do", r -> detail(st, r, st.issue(r.i("id", 0))));
        s.route("/inter/shop/queryNewestIshop.do", r -> {
            Goods g = st.goodsById.get(r.i("sid", 0));
            if (g == null) throw new Fail("商品不存在");
            return detail(st, r, g.current);
        });
        s.route("/inter/shop/closeLotteryShow.do", r -> {
            Issue is = st.issue(r.i("id", 0));
            if (is.caipiaotype != 2 || is.winner.mid != r.me().id) throw new Fail("不是您的中奖记录");
            is.isshow = "N";
            return null;
        });
        s.page("/inter/order/queryOrderPage.do", r -> {
            List<Order> list = st.ordersOf(st.issue(r.i("shopid", 0)));
            Collections.reverse(list);
            return page(r, list.stream().map(o -> {
                User u = st.user(o.mid);
                return m("mid", u.id, "nickname", u.nickname, "portrait", r.url(u.portrait), "areaip", o.areaip,
                        "buycount", o.buycount, "buytime", java.math.BigDecimal.valueOf(o.timeMs, 3));
            }).collect(Collectors.toList()));
        });
        s.page("/inter/shop/queryPassIshopList.do", r -> {
            int sid = r.i("sid", 0);
            return page(r, st.issues.values().stream().filter(is -> is.sid == sid && is.caipiaotype > 0)
                    .sorted(Comparator.comparingInt((Issue is) -> is.periods).reversed())
                    .map(is -> m("id", is.id, "periods", is.periods, "caipiaotype", is.caipiaotype,
                            "publishtime", State.publishtime(is), "wuser", st.wuser(is, r)))
                    .collect(Collectors.toList()));
        });
        s.route("/inter/order/queryLotteryResult.do", r -> {
            Issue is = st.issue(r.i("shopid", 0));
            List<Order> last = new ArrayList<>(st.lastOrders(is));
            Collections.reverse(last);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            boolean drawn = is.caipiaotype == 2;
            return m("totaltime", String.valueOf(drawn ? is.totaltime : last.stream().mapToLong(o -> o.timeMs).sum()),
                    "caipiaonumber", drawn ? is.lottery : "-1",
                    "caipiaoperiods", drawn ? is.lotteryPeriods : is.caipiaotype == 1 ? State.lotteryPeriods(is.drawAtMs) : "",
                    "wusercode", drawn ? String.valueOf(is.bingocode) : "0",
                    "orderList", last.stream().map(o -> m("nickname", st.user(o.mid).nickname,
                            "buytime", f.format(new Date(o.timeMs)), "timestamp", String.valueOf(o.timeMs)))
                            .collect(Collectors.toList()));
        });
        s.page("/inter/shop/queryLatestAnnounce.do", r -> page(r, st.issues.values().stream()
                .filter(is -> is.caipiaotype > 0).sorted(Comparator.comparingLong((Issue is) -> is.soldMs).reversed())
                .map(is -> announce(st, r, is)).collect(Collectors.toList())));
        s.route("/inter/shop/queryOneAnnoune.do", r -> announce(st, r, st.issue(r.i("id", 0))));
        s.route("/inter/member/queryMBCount.do", r -> {
            int type = r.i("sendtype", 0);
            return (int) r.me().packets.stream().filter(p -> p.sendtype == type).count();
        });
        s.page("/inter/shop/queryAwardList.do", r -> {
            int hid = r.i("hid", 0);
            int sid = r.i("sid", 0);
            int mine = hid == 0 && sid == 0 ? r.me().id : 0;
            List<Share> list = new ArrayList<>(st.shares);
            Collections.reverse(list);
            return page(r, list.stream().filter(sh -> hid > 0 ? sh.mid == hid : sid > 0 ? st.issue(sh.issue).sid == sid
                    : hid < 0 || sh.mid == mine).map(sh -> {
                        User u = st.user(sh.mid);
                        return m("sid", sh.id, "mid", u.id, "nickname", u.nickname, "portrait", r.url(u.portrait),
                                "showtime", sh.timeMs / 1000, "title", sh.title, "content", sh.content,
                                "images", sh.images.stream().map(r::url).collect(Collectors.joining(",")));
                    }).collect(Collectors.toList()));
        });
        s.route("/inter/shop/queryAwardInfo.do", r -> {
            int id = r.i("id", 0);
            for (Share sh : st.shares) {
                if (sh.id != id) continue;
                Issue is = st.issue(sh.issue);
                return m("sid", sh.id, "shopid", is.id, "title", sh.title, "content", sh.content,
                        "showtime", sh.timeMs / 1000, "images", sh.images.stream().map(r::url).collect(Collectors.toList()),
                        "wuser", st.wuser(is, r));
            }
            throw new Fail("晒单不存在");
        });
        s.route("/inter/member/queryNotShowAwardPage.do", r -> {
            User me = r.me();
            return st.drawnIssues().stream().filter(is -> is.winner.mid == me.id && shareOf(st, is) == null)
                    .map(is -> m("shopid", is.id, "shopname", st.goodsOf(is).title, "shopperiods", is.periods,
                            "cover", r.url(cover(is.sid)), "showtime", 0, "wuser", st.wuser(is, r)))
                    .collect(Collectors.toList());
        });
        s.route("/inter/shop/addShowAward.do", r -> {
            User me = r.me();
            Issue is = st.issue(r.i("shopid", 0));
            if (is.caipiaotype != 2 || is.winner.mid != me.id) throw new Fail("只能晒自己的中奖商品");
            if (shareOf(st, is) != null) throw new Fail("该商品已晒单");
            Share sh = new Share();
            sh.title = r.need("title", "请输入标题");
            sh.content = r.need("content", "请输入晒单内容");
            sh.id = st.next();
            sh.mid = me.id;
            sh.issue = is.id;
            sh.timeMs = st.now();
            for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
                String key = "share-" + sh.id + "-" + e.getKey();
                st.uploads.put(key, e.getValue());
                sh.images.add("files/" + key);
            }
            st.shares.add(sh);
            return new Reply("晒单成功", null);
        });
    }

    static String cover(int sid) {
        return "img/cover/" + sid + ".png";
    }

    static Share shareOf(State st, Issue is) {
        for (Share sh : st.shares) if (sh.issue == is.id) return sh;
        return null;
    }

    /** The selling issue of each goods that passes the filter, sorted by sidx/sord. */
    private static List<Object> selling(State st, Req r, Predicate<Goods> filter) {
        String sidx = r.s("sidx") == null ? "" : r.s("sidx");
        Comparator<Goods> c = switch (sidx) {
            case "periods" -> Comparator.comparingInt(g -> g.current.periods);
            case "addtime" -> Comparator.comparingLong(g -> g.addtime);
            case "schedule" -> Comparator.comparingDouble(g -> g.current.joined / (double) g.totalmember);
            case "totalmember" -> Comparator.comparingInt(g -> g.totalmember);
            default -> Comparator.comparingInt(g -> 0);
        };
        if (!"asc".equals(r.s("sord"))) c = c.reversed();
        return st.goods.stream().filter(filter).sorted(c.thenComparingInt(g -> g.sid)).map(g -> {
            Issue is = g.current;
            return m("id", is.id, "sid", g.sid, "title", g.title, "cover", r.url(cover(g.sid)),
                    "totalmember", g.totalmember, "joinedmember", is.joined, "remainmember", st.remain(is), "step", g.step);
        }).collect(Collectors.toList());
    }

    private static Object activity(Req r, State.Activity a) {
        return m("icon", r.url(a.icon), "title", a.title, "subhead", a.subhead, "link", a.link,
                "image", r.url(a.image), "content", a.content);
    }

    private static Object detail(State st, Req r, Issue is) {
        Goods g = st.goodsOf(is);
        List<String> images = new ArrayList<>();
        for (int i = 1; i <= g.images; i++) images.add(r.url("img/image/" + g.sid + "-" + i + ".png"));
        Object buyInfo = null;
        if (r.user != null && st.boughtBy(is, r.user.id) > 0) {
            int me = r.user.id;
            List<Order> mine = st.ordersOf(is).stream().filter(o -> o.mid == me).collect(Collectors.toList());
            int oid = is.caipiaotype == 2 && is.winner.mid == me ? is.winner.oid : mine.get(mine.size() - 1).oid;
            buyInfo = m("oid", oid, "buycount", st.boughtBy(is, me), "buycodes", st.codesOf(is, me));
        }
        return m("id", is.id, "sid", g.sid, "title", g.title, "cover", r.url(cover(g.sid)), "content", g.content,
                "images", images, "periods", is.periods, "totalmember", g.totalmember, "joinedmember", is.joined,
                "remainmember", st.remain(is), "step", g.step, "downtime", st.downtime(is),
                "caipiaotype", is.caipiaotype, "publishtime", State.publishtime(is), "isshow", is.isshow,
                "wuser", st.wuser(is, r), "buyInfo", buyInfo);
    }

    private static Object announce(State st, Req r, Issue is) {
        return m("id", is.id, "periods", is.periods, "title", st.goodsOf(is).title, "cover", r.url(cover(is.sid)),
                "caipiaotype", is.caipiaotype, "downtime", st.downtime(is), "publishtime", State.publishtime(is),
                "wuser", st.wuser(is, r));
    }
}
