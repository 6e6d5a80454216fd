/*
 * Stand-in for the app's backend server, which can't be had: accounts, profile, avatar, check-in,
 * card keys, mail binding, password reset, notices, practice statistics and rankings.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.num;

class Accounts {
    static final String PHONE = "^1\\d{10}$";
    static final String MAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.\\w{2,}$";
    static final String XH_NUM = "^[a-zA-Z]\\w{4,11}$";
    static final String NAME = "^([a-zA-Z\\u4e00-\\u9fa5]|[0-9]|[\u3002\uff1b\uff0c\uff1a\u201c\u201d\uff08\uff09\u3001\uff1f\u300a\u300b]){1,10}$";

    private final StubServer s;

    Accounts(StubServer s) { this.s = s; }

    void routes(Map<String, StubServer.Api> r) {
        r.put("/api/user/register", this::register);
        r.put("/api/user/login", this::login);
        r.put("/api/user/profile", this::profile);
        r.put("/api/user/avatar/mine", q -> avatar(s.login(q.get("id"))));
        r.put("/api/user/avatar", q -> avatar(s.users.get(num(q.get("id")))));
        r.put("/api/user/avatar/upload", this::uploadAvatar);
        r.put("/api/user/nick", q -> s.users.containsKey(num(q.get("uid"))) ? s.nick(num(q.get("uid"))) : "");
        r.put("/api/user/update/xhnum", this::updateXhNum);
        r.put("/api/user/update/info", this::updateInfo);
        r.put("/api/user/password/change", this::changePassword);
        r.put("/api/user/checkin", this::checkin);
        r.put("/api/card/exchange", this::exchangeCard);
        r.put("/api/mail/bind/send", this::bindSend);
        r.put("/api/mail/bind/verify", this::bindVerify);
        r.put("/api/password/reset/send", this::resetSend);
        r.put("/api/password/reset", this::reset);
        r.put("/api/notices", this::notices);
        r.put("/api/stats/submit", this::submitStats);
        r.put("/api/stats/mine", q -> { Data.User u = s.login(q.get("loginCode")); return u == null ? "2" : write(u); });
        r.put("/api/ranking", this::ranking);
    }

    /** A mail from a raw query string: a '+' there arrives decoded as a space. */
    static String mail(String m) { return m == null ? null : m.trim().replace(' ', '+'); }

    private Data.User find(String phone, String mail, String xhNum) {
        for (Data.User u : s.users.values()) {
            if ((phone != null && phone.equals(u.phone)) || (mail != null && mail.equalsIgnoreCase(u.mail))
                    || (xhNum != null && xhNum.equalsIgnoreCase(u.xhNum))) return u;
        }
        return null;
    }

    Object register(StubServer.Req q) {
        String phone = q.get("phone"), pw = s.md5(q.get("password"));
        Data.Subject sub = s.subjects.get((int) num(q.get("sid")));
        if (phone == null || !phone.matches(PHONE) || pw == null || sub == null) return "3";
        if (find(phone, null, null) != null) return "2";
        Data.User u = new Data.User();
        u.uid = s.nextUid++;
        u.phone = phone;
        u.pw = pw;
        u.sid = sub.sid;
        u.nick = "用户" + u.uid;
        s.users.put(u.uid, u);
        return "1";
    }

    Object login(StubServer.Req q) {
        String phone = q.get("phone"), mail = mail(q.get("mail")), xhNum = q.get("xhNum");
        String pw = s.md5(q.get("password"));
        boolean ok = phone != null ? phone.matches(PHONE) : mail != null ? mail.matches(MAIL)
                : xhNum != null && xhNum.matches(XH_NUM);
        if (!ok || pw == null) return "1";
        Data.User u = phone != null ? find(phone, null, null) : find(null, mail, xhNum);
        if (u == null || !u.pw.equals(pw)) return "2";
        return s.newLoginCode(u);
    }

    private List<Data.Notice> unread(Data.User u) {
        List<Data.Notice> list = new ArrayList<>();
        for (Data.Notice n : s.notices) {
            if ((n.uid == 0 || n.uid == u.uid) && !u.seen.contains(n.nid)) list.add(n);
        }
        return list;
    }

    Object profile(StubServer.Req q) throws Exception {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "1";
        Data.Subject sub = s.subjects.get(u.sid);
        Map<String, Object> user = map("uid", u.uid, "phone", u.phone, "mail", u.mail, "ny_num", u.xhNum,
                "sid", u.sid, "level", sub.level, "sname", sub.sname, "nickName", u.nick, "sex", u.sex,
                "vipEndTime", s.vipDays(u), "xhMoney", u.coins, "sign", LocalDate.now().equals(u.checkin) ? 0 : 1);
        return map("user", StubServer.json(user), "num", String.valueOf(unread(u).size()));
    }

    Object avatar(Data.User u) { return u == null ? null : u.avatar; }

    Object uploadAvatar(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "2";
        List<StubServer.Part> f = q.files.get("headImg");
        if (f == null || f.get(0).data.length >= 120 * 1024 || !StubServer.isImage(f.get(0).data)) return "3";
        u.avatar = f.get(0).data;
        return "1";
    }

    Object updateXhNum(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "1";
        String v = q.get("xh_num");
        if (v == null || !v.matches(XH_NUM)) return "4";
        if (find(null, null, v) != null) return "3";
        if (u.xhNum != null) return "5";
        u.xhNum = v;
        return "2";
    }

    Object updateInfo(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "1";
        String nick = q.get("nickName"), sid = q.get("sid"), sex = q.get("sex");
        if (nick != null && nick.matches(NAME)) {
            u.nick = nick;
        } else if (nick == null && sid != null && s.subjects.containsKey((int) num(sid))) {
            u.sid = (int) num(sid);
        } else if (nick == null && sid == null && sex != null && sex.matches("[123]")) {
            u.sex = Integer.parseInt(sex);
        } else {
            return "5";
        }
        return "2";
    }

    Object changePassword(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "1";
        String old = s.md5(q.get("password")), pw = s.md5(q.get("newPassword"));
        if (old == null || pw == null) return "7";
        if (!old.equals(u.pw)) return "6";
        u.pw = pw;
        return "2";
    }

    Object checkin(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "1";
        if (LocalDate.now().equals(u.checkin)) return "0";
        u.checkin = LocalDate.now();
        u.coins += s.checkinReward * (s.vipDays(u) > 0 ? 2 : 1);
        return String.valueOf(s.checkinReward);
    }

    Object exchangeCard(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "2";
        Data.Card c = q.get("cdid") == null ? null : s.cards.get(q.get("cdid").trim());
        if (c == null || c.usedBy != 0) return "3";
        c.usedBy = u.uid;
        u.coins += c.coins;
        if (c.vip > 0) u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + c.vip * StubServer.DAY;
        return map("money", c.coins, "vip", c.vip);
    }

    Object bindSend(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "2";
        String m = mail(q.get("mail"));
        if (m == null || !m.matches(MAIL)) return "1";
        if (u.mail != null) return "3";
        s.issueMailCode("bind", u, m);
        return "5";
    }

    Object bindVerify(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "5";
        Data.MailCode m = s.mailCodes.get("bind:" + u.uid);
        if (m == null || m.expires < System.currentTimeMillis()) return "2";
        if (!m.code.equals(q.get("code"))) return "3";
        s.mailCodes.remove("bind:" + u.uid);
        if (find(null, m.mail, null) != null) return "4";
        u.mail = m.mail;
        return "1";
    }

    Object resetSend(StubServer.Req q) {
        String m = mail(q.get("mail"));
        if (m == null || !m.matches(MAIL)) return "1";
        Data.User u = find(null, m, null);
        if (u == null) return "2";
        s.issueMailCode("reset", u, u.mail);
        return String.valueOf(u.uid);
    }

    Object reset(StubServer.Req q) {
        String key = "reset:" + num(q.get("uid"));
        Data.MailCode m = s.mailCodes.get(key);
        if (m == null || m.expires < System.currentTimeMillis()) return "1";
        if (!m.code.equals(q.get("code"))) return "2";
        String pw = s.md5(q.get("password"));
        if (pw == null) return "3";
        s.mailCodes.remove(key);
        Data.User u = s.users.get(m.uid);
        u.pw = pw;
        if (u.code != null) s.codes.remove(u.code);
        u.code = null;
        return "4";
    }

    Object notices(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "2";
        List<Data.Notice> fresh = unread(u);
        if (fresh.isEmpty()) return "1";
        fresh.sort((a, b) -> Long.compare(b.ntime, a.ntime));
        List<Object> out = new ArrayList<>();
        for (Data.Notice n : fresh) {
            u.seen.add(n.nid);
            out.add(map("nid", n.nid, "uid", u.uid, "ntime", n.ntime, "ntitle", n.ntitle, "ncontent", n.ncontent));
        }
        return out;
    }

    Object submitStats(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "2";
        long write = num(q.get("writeNum")), correct = num(q.get("correctNum")), time = num(q.get("writeTime"));
        boolean oid = "1".equals(q.get("oid"));
        // a real-exam test has 75 choice questions, one point each
        if (write < 0 || correct < 0 || time < 0 || correct > write || (oid && correct > 75)) return "3";
        u.hasStats = true;
        u.writeNum += write;
        u.correctNum += correct;
        u.writeTime += time;
        if (oid) {
            u.oidNum++;
            u.score += correct;
        }
        return "1";
    }

    Map<String, Object> write(Data.User u) {
        return map("nickName", u.nick, "uid", u.uid, "writeNum", u.writeNum, "correctNum", u.correctNum,
                "writeTime", u.writeTime, "oidNum", u.oidNum, "score", u.score);
    }

    Object ranking(StubServer.Req q) throws Exception {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "2";
        List<Data.User> ranked = new ArrayList<>();
        for (Data.User x : s.users.values()) if (x.hasStats) ranked.add(x);
        if (ranked.isEmpty()) return "1";
        List<Comparator<Data.User>> orders = new ArrayList<>();
        orders.add(Comparator.comparingLong(x -> x.writeNum));
        orders.add(Comparator.comparingLong(x -> x.writeTime));
        orders.add(Comparator.comparingLong(x -> x.oidNum));
        String[] names = {"writeNum", "writeTime", "oidNum"};
        Map<String, Object> out = map();
        for (int i = 0; i < names.length; i++) {
            ranked.sort(Collections.reverseOrder(orders.get(i)));
            List<Object> top = new ArrayList<>();
            for (Data.User x : ranked.subList(0, Math.min(20, ranked.size()))) top.add(write(x));
            out.put(names[i], map("list", StubServer.json(top), "my", ranked.indexOf(u) + 1));
        }
        return out;
    }
}
