// Stand-in for the app's backend: carts, payment (balance, red packets, other pay types and their
// callback), recharges, red packets, participation records and winnings.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import stubserver.State.CartRow;
import stubserver.State.Goods;
import stubserver.State.Issue;
import stubserver.State.Order;
import stubserver.State.Packet;
import stubserver.State.PayOrder;
import stubserver.State.Recharge;
import stubserver.State.Tier;
import stubserver.State.User;
import stubserver.State.Win;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import static stubserver.StubServer.m;
import static stubserver.StubServer.page;

class OrderApi {

    private static final String FULL = "本期剩余人次已全部在清单中";

    static void register(StubServer s) {
        State st = s.state;

        s.route("/inter/order/addIntoCart.do", r -> {
            if (!addToCart(st, r.me(), r.i("shopid", 0), r.i("sid", 0), r.i("buycount", 0), true)) throw new Fail(FULL);
            return new Reply("添加成功", null);
        });
        s.route("/inter/order/queryCartList.do", r -> {
            User u = r.me();
            List<Object> rows = new ArrayList<>();
            for (CartRow c : cart(st, u)) {
                Issue is = st.issue(c.issue);
                if (is.caipiaotype != 0) is = st.goodsOf(is).current; // its issue sold out: moves to the next one
                c.issue = is.id;
                c.buycount = Math.max(1, Math.min(c.buycount, st.remain(is)));
                Goods g = st.goodsOf(is);
                rows.add(m("id", c.id, "shopid", is.id, "shopname", g.title, "shopimg", r.url(ShopApi.cover(g.sid)),
                        "price", 1, "totalmember", g.totalmember, "remainmember", st.remain(is), "buycount", c.buycount,
                        "step", g.step, "period", String.valueOf(is.periods), "mid", u.id));
            }
            return m("ishopList", rows);
        });
        s.route("/inter/order/updateCartNum.do", r -> {
            CartRow c = cartRow(st, r.me(), r.i("id", 0));
            Issue is = st.issue(c.issue);
            c.buycount = count(st, is, r.i("buycount", 0));
            return new Reply("修改成功", null);
        });
        s.route("/inter/order/deleteCarts.do", r -> {
            User u = r.me();
            List<String> ids = List.of(r.need("ids", "请选择商品").split(","));
            st.carts.removeIf(c -> c.mid == u.id && ids.contains(String.valueOf(c.id)));
            return new Reply("删除成功", null);
        });
        s.route("/inter/order/queryCartNumber.do", r -> m("cartcount", cart(st, r.me()).size()));
        s.route("/inter/order/addIntoCartList.do", r -> {
            User u = r.me();
            for (JsonElement e : JsonParser.parseString(r.need("cartsJson", "清单为空")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                addToCart(st, u, num(o, "shopid"), num(o, "sid"), num(o, "buycount"), false);
            }
            return new Reply("已加入清单", null);
        });
        StubServer.Handler again = r -> {
            Order o = st.orders.get(r.i("oid", 0));
            if (o == null) throw new Fail("记录不存在");
            Issue is = st.issue(o.issue);
            if (!addToCart(st, r.me(), is.id, is.sid, st.boughtBy(is, o.mid), false)) throw new Fail(FULL);
            return new Reply("已加入清单", null);
        };
        s.route("/inter/order/additionalBuy.do", again);
        s.route("/inter/order/followBuy.do", again);
        s.route("/inter/order/balanceOrder.do", r -> {
            User u = r.me();
            u.payToken = UUID.randomUUID().toString().replace("-", "");
            return m("integral", u.balance, "token", u.payToken, "address", AccountApi.address(st.defaultAddress(u)));
        });
        s.page("/inter/member/queryMemberBonus.do", r -> {
            User u = r.me();
            long now = st.now();
            boolean usable = r.i("type", 0) == 0;
            List<Object> rows = new ArrayList<>();
            for (int i = u.packets.size() - 1; i >= 0; i--) {
                Packet p = u.packets.get(i);
                if (p.usable(now) != usable) continue;
                if (usable) p.read = true;
                rows.add(m("bid", p.bid, "tname", p.tname, "tmoney", p.tmoney, "minamount", p.minamount,
                        "cover", r.url(p.cover), "addtime", p.addtime, "userenddate", p.enddate,
                        "useenddatetmp", p.enddate, "usetime", p.usetime, "mid", u.id));
            }
            return page(r, rows);
        });
        s.route("/inter/order/payOrder.do", r -> {
            User u = r.me();
            if (u.payToken == null || !u.payToken.equals(r.s("token"))) throw new Fail("订单已失效，请重新结算");
            List<int[]> items = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.need("shoplist", "请选择商品")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                items.add(new int[]{num(o, "id"), num(o, "shopid"), num(o, "buycount")});
            }
            if (items.isEmpty()) throw new Fail("请选择商品");
            int bid = r.i("bid", 0);
            packet(u, bid, items.stream().mapToInt(i -> i[2]).sum(), st.now());
            u.payToken = null;
            if (r.i("paytype", 0) == 0) return new Reply("支付成功", purchase(st, r, u, items, bid, 0));
            PayOrder po = new PayOrder();
            po.code = "P" + st.now() + st.next();
            po.mid = u.id;
            po.items = items;
            po.bid = bid;
            po.otherpay = Math.max(0, r.d("otherpay", 0));
            st.payOrders.put(po.code, po);
            return new Reply("下单成功", po.code);
        });
        s.route("/inter/order/callbackPay.do", r -> {
            User u = r.me();
            PayOrder po = st.payOrders.get(r.s("ordercode"));
            if (po == null || po.mid != u.id || po.state != 0) throw new Fail("订单不存在或已处理");
            if (r.i("paystatus", 0) != 1) {
                po.state = 2;
                throw new Fail("支付失败");
            }
            po.state = 1;
            return new Reply("支付成功", purchase(st, r, u, po.items, po.bid, po.otherpay));
        });
        s.route("/inter/order/recharge.do", r -> {
            User u = r.me();
            double money = r.d("money", 0);
            if (money <= 0) throw new Fail("请输入充值金额");
            Recharge rc = new Recharge();
            rc.id = st.next();
            rc.mid = u.id;
            rc.code = "R" + st.now() + rc.id;
            rc.money = State.round(money);
            rc.paytype = r.s("paytype") == null ? "" : r.s("paytype");
            rc.timeMs = st.now();
            st.recharges.add(rc);
            return new Reply("下单成功", m("id", rc.id, "mid", u.id, "code", rc.code, "money", rc.money,
                    "paytype", rc.paytype, "status", rc.status));
        });
        s.route("/inter/order/payRechargeByBonus.do", r -> {
            User u = r.me();
            Recharge rc = st.recharges.stream().filter(x -> x.mid == u.id && x.code.equals(r.s("code")))
                    .findFirst().orElseThrow(() -> new Fail("充值订单不存在"));
            if (rc.status != 0) throw new Fail("该充值订单已处理");
            int status = r.i("status", 0);
            if (status == 2) rc.status = 2;
            if (status != 1) throw new Fail(status == 2 ? "充值失败" : "充值已取消");
            rc.status = 1;
            u.balance = State.round(u.balance + rc.money);
            Tier best = null;
            for (Tier t : st.rechargeBonus) if (t.minrecharge <= rc.money && (best == null || t.tmoney > best.tmoney)) best = t;
            if (best == null) return new Reply("充值成功", null);
            Packet p = new Packet();
            p.bid = st.next();
            p.tname = best.tname;
            p.tmoney = best.tmoney;
            p.minamount = best.minamount;
            p.sendtype = best.sendtype;
            p.cover = best.cover;
            p.addtime = st.now() / 1000;
            p.enddate = p.addtime + best.validDays * 86400L;
            u.packets.add(p);
            return new Reply("充值成功，获得" + best.tname, null);
        });
        s.page("/inter/order/queryRechargePage.do", r -> {
            User u = r.me();
            List<Object> rows = new ArrayList<>();
            for (int i = st.recharges.size() - 1; i >= 0; i--) {
                Recharge rc = st.recharges.get(i);
                if (rc.mid == u.id) rows.add(m("time", rc.timeMs / 1000, "money", rc.money == Math.rint(rc.money) ? (Object) (long) rc.money : rc.money,
                        "paytype", rc.paytype, "status", rc.status));
            }
            return page(r, rows);
        });
        s.route("/querySendBonusActive.do", r -> st.rechargeBonus.stream().map(t -> m("sendtype", t.sendtype,
                "tid", t.tid, "tmoney", t.tmoney, "tname", t.tname, "cover", r.url(t.cover))).collect(Collectors.toList()));
        s.page("/inter/member/queryBuyIshopPage.do", r -> {
            int mid = r.i("hid", 0) > 0 ? r.i("hid", 0) : r.me().id;
            int type = r.i("type", 0);
            Map<Integer, Order> latest = new LinkedHashMap<>();
            List<Order> mine = st.orders.values().stream().filter(o -> o.mid == mid).collect(Collectors.toList());
            for (int i = mine.size() - 1; i >= 0; i--) latest.putIfAbsent(mine.get(i).issue, mine.get(i));
            return page(r, latest.values().stream().map(o -> st.issue(o.issue))
                    .filter(is -> type == 0 || (type == 1 ? is.caipiaotype < 2 : is.caipiaotype == 2))
                    .map(is -> record(st, r, is, mid, latest.get(is.id).oid)).collect(Collectors.toList()));
        });
        s.route("/inter/member/queryBuyIshop.do", r -> {
            Order o = st.orders.get(r.i("oid", 0));
            if (o == null) throw new Fail("记录不存在");
            return record(st, r, st.issue(o.issue), o.mid, o.oid);
        });
        s.page("/inter/member/queryLotteryPage.do", r -> {
            int mid = r.i("hid", 0) > 0 ? r.i("hid", 0) : r.me().id;
            return page(r, st.drawnIssues().stream().filter(is -> is.winner.mid == mid)
                    .map(is -> win(st, r, is)).collect(Collectors.toList()));
        });
        s.route("/inter/member/queryLottery.do", r -> {
            Issue is = myWin(st, r);
            Map<String, Object> d = win(st, r, is);
            Win w = st.wins.get(is.winner.oid);
            d.put("iaddress", w.iaddress);
            d.put("payee", w.payee);
            d.put("address", AccountApi.address(st.defaultAddress(r.me())));
            return d;
        });
        s.route("/inter/member/addressConfirm.do", r -> {
            Win w = st.wins.get(myWin(st, r).winner.oid);
            if (w.addressMs > 0) throw new Fail("收货地址已确认");
            w.iaddress = r.need("iaddress", "请填写收货地址");
            w.payee = r.need("payee", "请填写收货人");
            w.addressMs = st.now();
            return new Reply("地址确认成功", null);
        });
        s.route("/inter/member/receiveConfirm.do", r -> {
            Win w = st.wins.get(myWin(st, r).winner.oid);
            if (!"已发货".equals(w.status)) throw new Fail("奖品尚未发货");
            w.status = "已签收";
            w.receiveMs = st.now();
            return new Reply("确认收货成功", null);
        });
    }

    private static int num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    private static List<CartRow> cart(State st, User u) {
        return st.carts.stream().filter(c -> c.mid == u.id).collect(Collectors.toList());
    }

    private static CartRow cartRow(State st, User u, int id) {
        for (CartRow c : cart(st, u)) if (c.id == id) return c;
        throw new Fail("清单中没有该商品");
    }

    /** A buy count checked against the step and the shares left. */
    private static int count(State st, Issue is, int n) {
        int step = st.goodsOf(is).step;
        if (n < 1) throw new Fail("请输入购买数量");
        if (n % step != 0) throw new Fail("该商品限购数量为" + step + "的倍数");
        if (n > st.remain(is)) throw new Fail("剩余" + st.remain(is) + "人次");
        return n;
    }

    /** Adds shares of an issue (or, once it sold out, of its goods' next issue) to the cart, up to the shares left. */
    private static boolean addToCart(State st, User u, int shopid, int sid, int n, boolean strict) {
        Issue is = st.issues.get(shopid);
        if (is == null || is.caipiaotype != 0) {
            Goods g = st.goodsById.get(is != null ? is.sid : sid);
            if (g == null) throw new Fail("商品不存在");
            is = g.current;
        }
        int step = st.goodsOf(is).step;
        if (strict && n < 1) throw new Fail("请输入购买数量");
        if (strict && n % step != 0) throw new Fail("该商品限购数量为" + step + "的倍数");
        if (!strict) n = Math.max(step, (n + step - 1) / step * step);
        CartRow row = null;
        for (CartRow c : cart(st, u)) if (c.issue == is.id) row = c;
        int have = row == null ? 0 : row.buycount;
        int want = Math.min(have + n, st.remain(is));
        if (want <= have) return false;
        if (row == null) {
            row = new CartRow();
            row.id = st.next();
            row.mid = u.id;
            row.issue = is.id;
            st.carts.add(row);
        }
        row.buycount = want;
        return true;
    }

    /** A red packet of the user, checked: unused, not expired, order amount reached. */
    private static Packet packet(User u, int bid, int amount, long now) {
        if (bid <= 0) return null;
        for (Packet p : u.packets) {
            if (p.bid != bid) continue;
            if (!p.usable(now)) throw new Fail("红包已使用或已过期");
            if (amount < p.minamount) throw new Fail("订单金额未满" + p.minamount + "通币，不能使用该红包");
            return p;
        }
        throw new Fail("红包不存在");
    }

    /**
     * Buys the items (cart id, issue, count) for the user: each share costs 1 from the balance, less
     * the red packet; paidOutside (already paid by another pay type) goes to the balance first.
     */
    private static Object purchase(State st, Req r, User u, List<int[]> items, int bid, double paidOutside) {
        u.balance = State.round(u.balance + paidOutside);
        List<Issue> targets = new ArrayList<>();
        int total = 0;
        for (int[] it : items) {
            Issue is = st.issues.get(it[1]);
            if (is == null) throw new Fail("商品不存在");
            if (is.caipiaotype != 0) is = st.goodsOf(is).current;
            targets.add(is);
            total += Math.min(it[2], st.remain(is));
        }
        if (total == 0) throw new Fail("所选商品已满员，请重新选择");
        Packet p = bid > 0 ? packet(u, bid, total, st.now()) : null;
        int discount = p == null ? 0 : Math.min(p.tmoney, total);
        if (u.balance + 1e-9 < total - discount) throw new Fail("余额不足");
        u.balance = State.round(u.balance - (total - discount));
        if (p != null) p.usetime = st.now() / 1000;
        List<Object> done = new ArrayList<>();
        List<Object> failed = new ArrayList<>();
        int joined = 0;
        for (int i = 0; i < items.size(); i++) {
            int[] it = items.get(i);
            Issue is = targets.get(i);
            String name = st.goodsOf(is).title;
            int periods = is.periods;
            Order o = st.buyShares(u, is, it[2], r.ip);
            int got = o == null ? 0 : o.buycount;
            if (got > 0) {
                joined += got;
                done.add(m("shopname", name, "shopperiods", periods, "buycount", String.valueOf(got),
                        "buycodes", o.codes.stream().map(String::valueOf).collect(Collectors.joining(","))));
            }
            if (got < it[2]) failed.add(m("shopname", name, "shopperiods", periods, "buycount", String.valueOf(it[2] - got),
                    "buycodes", ""));
            int issueId = is.id;
            st.carts.removeIf(c -> c.mid == u.id && (c.id == it[0] || c.issue == issueId));
        }
        return m("shopnum", done.size(), "totaljoined", joined, "failnum", failed.size(), "shopInfo", done, "failshop", failed);
    }

    /** One participation record: a user's shares of an issue. */
    private static Object record(State st, Req r, Issue is, int mid, int oid) {
        Goods g = st.goodsOf(is);
        return m("oid", oid, "shopid", is.id, "sid", g.sid, "shopname", g.title, "shopperiods", is.periods,
                "caipiaotype", is.caipiaotype, "step", g.step, "cover", r.url(ShopApi.cover(g.sid)),
                "downtime", st.downtime(is), "remainmember", st.remain(is), "totalmember", g.totalmember,
                "buycount", st.boughtBy(is, mid), "buycodes", st.codesOf(is, mid), "wuser", st.wuser(is, r));
    }

    private static Issue myWin(State st, Req r) {
        User u = r.me();
        Order o = st.orders.get(r.i("oid", 0));
        if (o == null || !st.wins.containsKey(o.oid) || o.mid != u.id) throw new Fail("中奖记录不存在");
        return st.issue(o.issue);
    }

    private static String sec(long ms) {
        return ms == 0 ? null : String.valueOf(ms / 1000);
    }

    private static Map<String, Object> win(State st, Req r, Issue is) {
        Win w = st.wins.get(is.winner.oid);
        State.Share sh = ShopApi.shareOf(st, is);
        return m("oid", w.oid, "shopid", is.id, "shopperiods", is.periods, "cover", r.url(ShopApi.cover(is.sid)),
                "shopname", st.goodsOf(is).title, "totalmember", st.goodsOf(is).totalmember,
                "buycount", st.boughtBy(is, is.winner.mid), "orderstatus", w.status,
                "bingocode", String.valueOf(is.bingocode), "publishtime", State.publishtime(is),
                "addresstime", sec(w.addressMs), "sendtime", sec(w.sendMs), "receivetime", sec(w.receiveMs),
                "showtime", sh == null ? null : sec(sh.timeMs));
    }
}
