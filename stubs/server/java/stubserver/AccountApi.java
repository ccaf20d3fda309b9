// Stand-in for the app's backend: accounts (login, register, captcha and SMS codes, QQ, find
// password, profile, portrait), addresses, notices, FAQ and version.
package stubserver;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import stubserver.State.Address;
import stubserver.State.Notice;
import stubserver.State.User;
import stubserver.StubServer.Binary;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

import static stubserver.StubServer.m;

class AccountApi {

    static void register(StubServer s) {
        State st = s.state;

        s.route("/inter/member/login.do", r -> {
            User u = st.findUser(r.need("name", "请输入用户名"));
            if (u == null || !u.password.equals(r.s("password"))) throw new Fail("用户名或密码错误");
            return new Reply("登录成功", loginFeed(u));
        });
        s.route("/img.do", r -> {
            String code = String.format("%04d", st.random.nextInt(10000));
            st.captchas.put(r.client, code);
            st.lastCaptcha = code;
            System.out.println("[stub] captcha for " + r.client + ": " + code);
            return new Binary("image/png", StubServer.captchaImage(code));
        });
        s.route("/sms/getVercode.do", r -> {
            String mobile = mobile(r);
            String captcha = st.captchas.get(r.client);
            if (captcha == null || !captcha.equalsIgnoreCase(r.s("verifyCode"))) throw new Fail("图形验证码错误");
            sendSms(st, mobile);
            return new Reply("验证码已发送", null);
        });
        s.route("/inter/member/register.do", r -> {
            String mobile = mobile(r);
            String password = r.need("password", "请输入密码");
            if (st.findUser(mobile) != null) throw new Fail("该手机号已注册");
            checkSms(st, mobile, r.s("vercode"), true);
            newUser(st, mobile, password, "用户" + mobile.substring(7), null);
            return new Reply("注册成功", null);
        });
        s.route("/inter/member/loginByQQ.do", r -> {
            String openid = r.need("openid", "openid为空");
            for (User u : st.users.values()) {
                if (openid.equals(u.openid)) return new Reply("登录成功", loginFeed(u));
            }
            throw new Fail(2, "请绑定手机号");
        });
        s.route("/inter/member/userRegisterByQQ.do", r -> {
            String openid = r.need("openid", "openid为空");
            String mobile = mobile(r);
            String password = r.need("password", "请输入密码");
            checkSms(st, mobile, r.s("vercode"), true);
            User u = st.findUser(mobile);
            if (u != null && !u.password.equals(password)) throw new Fail("该手机号已注册，密码不正确");
            if (u == null) u = newUser(st, mobile, password, r.s("NickName"), r.s("portrait"));
            u.openid = openid;
            return new Reply("绑定成功", null);
        });
        s.route("/inter/member/verifyUser.do", r -> {
            User u = known(st, r);
            boolean bound = u.mobile != null && !u.mobile.isEmpty();
            return m("uid", u.id, "isbind", bound ? 1 : 0, "name", u.name, "mobile", u.mobile);
        });
        s.route("/sms/findPassword.do", r -> {
            User u = known(st, r);
            if (u.mobile == null || u.mobile.isEmpty()) throw new Fail("该账号未绑定手机号");
            sendSms(st, u.mobile);
            return new Reply("验证码已发送至" + u.mobile.substring(0, 3) + "****" + u.mobile.substring(7), null);
        });
        s.route("/inter/member/verifyCode.do", r -> {
            checkSms(st, known(st, r).mobile, r.s("vercode"), false);
            return new Reply("验证成功", null);
        });
        s.route("/inter/member/resetPassword.do", r -> {
            User u = known(st, r);
            String password = r.need("password", "请输入新密码");
            checkSms(st, u.mobile, r.s("vercode"), true);
            u.password = password;
            u.token = null;
            return new Reply("密码重置成功", null);
        });
        s.route("/inter/member/queryMemberInfo.do", r -> {
            if (r.user == null && r.mid != null && !r.mid.isEmpty() && !st.users.containsKey(r.mid)) {
                throw new Fail("用户不存在");
            }
            User u = r.me();
            return m("id", u.id, "nickname", u.nickname, "portrait", r.url(u.portrait), "mobile", u.mobile,
                    "integral", u.balance);
        });
        s.route("/inter/member/updateNickname.do", r -> {
            String nickname = r.need("nickname", "昵称不能为空");
            if (nickname.length() > 20) throw new Fail("昵称不能超过20个字");
            r.me().nickname = nickname;
            return new Reply("修改成功", null);
        });
        s.route("/inter/member/updatePassword.do", r -> {
            User u = r.me();
            if (!u.password.equals(r.s("oldPassword"))) throw new Fail("原密码错误");
            u.password = r.need("newPassword", "新密码不能为空");
            return new Reply("密码修改成功", null);
        });
        s.route("/upload/partrait.do", r -> {
            User u = r.me();
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) throw new Fail("请选择图片");
            String key = "portrait-" + u.id + "-" + st.next();
            st.uploads.put(key, file);
            u.portrait = "files/" + key;
            return new Reply("上传成功", null);
        });
        s.route("/inter/member/queryMemberBonusReadStatus.do", r -> {
            long now = st.now();
            return (int) r.me().packets.stream().filter(p -> p.usable(now) && !p.read).count();
        });
        s.route("/inter/member/queryAddressPage.do", r ->
                r.me().addresses.stream().map(AccountApi::address).collect(Collectors.toList()));
        s.route("/inter/member/addAddress.do", r -> saveAddress(st, r, new Address()));
        s.route("/inter/member/updateAddress.do", r -> {
            int aid = r.i("aid", 0);
            for (Address a : r.me().addresses) if (a.aid == aid) return saveAddress(st, r, a);
            throw new Fail("地址不存在");
        });
        s.route("/inter/member/delAddress.do", r -> {
            User u = r.me();
            List<String> ids = List.of(r.need("ids", "请选择地址").split(","));
            u.addresses.removeIf(a -> ids.contains(String.valueOf(a.aid)));
            if (!u.addresses.isEmpty() && u.addresses.stream().noneMatch(a -> a.isdefault == 1)) {
                u.addresses.get(0).isdefault = 1;
            }
            return new Reply("删除成功", null);
        });
        s.route("/queryNoticeList.do", r -> st.notices.stream().map(n -> notice(r, n, false)).collect(Collectors.toList()));
        s.route("/inter/member/queryMemberNotice.do", r ->
                r.me().notices.stream().map(n -> notice(r, n, true)).collect(Collectors.toList()));
        s.route("/queryNoticeDetails.do", r -> List.of(notice(r, findNotice(st.notices, r), false)));
        s.route("/inter/member/queryMemberNoticeDetail.do", r -> {
            Notice n = findNotice(r.me().notices, r);
            n.readstatus = 1;
            return List.of(notice(r, n, true));
        });
        s.route("/queryComProblem.do", r -> st.faq.stream().map(f -> m("title", f.title, "content", f.content))
                .collect(Collectors.toList()));
        s.route("/getVersion.do", r -> m("code", st.version.code, "remark", st.version.remark,
                "url", st.version.url, "createtime", st.version.createtime,
                "dimensional2D", r.url(st.version.image)));
    }

    private static Object loginFeed(User u) {
        if (u.token == null) u.token = UUID.randomUUID().toString().replace("-", "");
        return m("userid", u.id, "token", u.token, "mid", u.id, "name", u.name, "mobile", u.mobile);
    }

    private static String mobile(Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        return mobile;
    }

    private static User known(State st, Req r) {
        User u = st.findUser(r.need("name", "请输入用户名"));
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private static User newUser(State st, String mobile, String password, String nickname, String portrait) {
        User u = new User();
        u.id = st.users.values().stream().mapToInt(x -> x.id).max().orElse(10000) + 1;
        u.name = mobile;
        u.mobile = mobile;
        u.password = password;
        u.nickname = nickname == null || nickname.isEmpty() ? "用户" + mobile.substring(7) : nickname;
        u.portrait = portrait == null || portrait.isEmpty() ? "img/portrait/" + u.id + ".png" : portrait;
        u.area = "未知地区";
        st.users.put(String.valueOf(u.id), u);
        return u;
    }

    /** There is no SMS gateway here: the code is printed on the console. */
    private static void sendSms(State st, String mobile) {
        State.Sms sms = new State.Sms();
        sms.code = String.format("%06d", st.random.nextInt(1000000));
        sms.until = st.now() + 10 * 60 * 1000;
        st.sms.put(mobile, sms);
        System.out.println("[stub] SMS code for " + mobile + ": " + sms.code);
    }

    private static void checkSms(State st, String mobile, String code, boolean use) {
        State.Sms sms = st.sms.get(mobile);
        if (sms == null || code == null || !sms.code.equals(code.trim()) || sms.until < st.now()) {
            throw new Fail("短信验证码错误或已过期");
        }
        if (use) st.sms.remove(mobile);
    }

    static Object address(Address a) {
        return a == null ? null : m("aid", a.aid, "name", a.name, "mobile", a.mobile, "country", a.country,
                "province", a.province, "city", a.city, "district", a.district, "address", a.address,
                "isdefault", a.isdefault);
    }

    private static Object saveAddress(State st, Req r, Address a) {
        User u = r.me();
        a.name = r.need("name", "收件人名字不能为空");
        a.mobile = r.need("mobile", "手机号不能为空");
        a.address = r.need("address", "详细地址不能为空");
        a.country = r.s("country");
        a.province = r.i("province", 0);
        a.city = r.i("city", 0);
        a.district = r.i("district", 0);
        a.isdefault = r.i("isdefault", 0) == 1 || u.addresses.isEmpty() ? 1 : 0;
        if (a.aid == 0) {
            a.aid = st.next();
            u.addresses.add(a);
        }
        if (a.isdefault == 1) for (Address o : u.addresses) if (o != a) o.isdefault = 0;
        return new Reply("保存成功", address(a));
    }

    private static Notice findNotice(List<Notice> list, Req r) {
        int id = r.i("id", 0);
        for (Notice n : list) if (n.id == id) return n;
        throw new Fail("消息不存在");
    }

    private static Object notice(Req r, Notice n, boolean member) {
        var map = m("id", n.id, "title", n.title, "content", n.content, "addtime", n.addtime, "icon", r.url(n.icon));
        if (member) map.put("readstatus", n.readstatus);
        return map;
    }
}
