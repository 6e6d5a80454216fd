/*
 * Stand-in for the app's backend server, which can't be had: subjects, chapters, choice questions,
 * past papers, cases, essay questions, paid analyses, contributed questions, articles, images,
 * exam date, app version and start-screen ad.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.b64;
import static stubserver.StubServer.map;
import static stubserver.StubServer.num;

class Content {
    private final StubServer s;

    Content(StubServer s) { this.s = s; }

    void routes(Map<String, StubServer.Api> r) {
        r.put("/api/start/ad", this::ad);
        r.put("/api/start/ad/image", q -> s.ad != null && num(q.get("id")) == s.ad.aid ? s.png : null);
        r.put("/api/image", q -> s.images.get(num(q.get("id"))));
        r.put("/api/subjects", this::subjects);
        r.put("/api/exam/time", q -> String.valueOf(s.examTime));
        r.put("/api/app/version", q -> s.version);
        r.put("/api/chapters", this::chapters);
        r.put("/api/chapter/questions", this::chapterQuestions);
        r.put("/api/practice/random", this::randomPractice);
        r.put("/api/choice/get", this::choice);
        r.put("/api/choice/analysis", q -> analysis(q, "cq", s.choices.get(num(q.get("cqid")))));
        r.put("/api/choice/buy", q -> buy(q, "cq", s.choices.get(num(q.get("cqid")))));
        r.put("/api/choice/submit", this::submitChoice);
        r.put("/api/oldexams", this::oldExams);
        r.put("/api/oldexam/questions", this::oldExamIds);
        r.put("/api/case/get", this::caseQuestion);
        r.put("/api/case/analysis", q -> analysis(q, "ca", s.cases.get(num(q.get("caid")))));
        r.put("/api/case/buy", q -> buy(q, "ca", s.cases.get(num(q.get("caid")))));
        r.put("/api/paper/get", this::paper);
        r.put("/api/article/classes", this::articleClasses);
        r.put("/api/article/list", this::articleList);
        r.put("/api/article/buy", this::buyArticle);
        r.put("/api/article/content", this::articleContent);
        r.put("/api/article/publish", this::publishArticle);
    }

    Object ad(StubServer.Req q) {
        if (s.ad == null || s.adEnd < System.currentTimeMillis()) return "1";
        return map("aid", s.ad.aid, "endtime", s.adEnd, "url", "http://" + q.host + s.ad.url);
    }

    Object subjects(StubServer.Req q) {
        List<Object> out = new ArrayList<>();
        for (Data.Subject x : s.subjects.values()) out.add(map("sid", x.sid, "sname", x.sname, "level", x.level));
        return out;
    }

    private List<Long> approvedIds(int sid, int cid) {
        List<Long> ids = new ArrayList<>();
        for (Data.Choice c : s.choices.values()) {
            if (c.examine && (sid == 0 || c.sid == sid) && (cid == 0 || c.cid == cid)) ids.add(c.cqid);
        }
        return ids;
    }

    Object chapters(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "1";
        List<Object> out = new ArrayList<>();
        for (Data.Chapter c : s.chapters.values()) {
            if (c.sid == u.sid) out.add(map("sid", c.sid, "cid", c.cid, "cname", c.cname, "subNum", approvedIds(c.sid, c.cid).size()));
        }
        return out.isEmpty() ? "2" : out;
    }

    Object chapterQuestions(StubServer.Req q) {
        int cid = (int) num(q.get("cid"));
        List<Long> ids = cid > 0 ? approvedIds(0, cid) : new ArrayList<Long>();
        return ids.isEmpty() ? "1" : ids;
    }

    Object randomPractice(StubServer.Req q) {
        int sid = (int) num(q.get("sid"));
        List<Long> ids = sid > 0 ? approvedIds(sid, 0) : new ArrayList<Long>();
        Collections.shuffle(ids, s.random);
        return ids.isEmpty() ? "1" : ids.subList(0, Math.min(20, ids.size()));
    }

    // ---- paid analyses: a choice ("cq") or a case ("ca") question

    private static String analysisOf(Object x) { return x instanceof Data.Choice ? ((Data.Choice) x).analysis : ((Data.Case) x).analysis; }

    private static int priceOf(Object x) { return x instanceof Data.Choice ? ((Data.Choice) x).money : ((Data.Case) x).money; }

    private static long authorOf(Object x) { return x instanceof Data.Choice ? ((Data.Choice) x).uid : 0; }

    private static long idOf(Object x) { return x instanceof Data.Choice ? ((Data.Choice) x).cqid : ((Data.Case) x).caid; }

    private static boolean visible(Object x, Data.User u) { return !(x instanceof Data.Choice) || ((Data.Choice) x).examine || ((Data.Choice) x).uid == u.uid; }

    /** Whether the user may read the analysis: it is free, the user's own, or bought. */
    private static boolean unlocked(Object x, String kind, Data.User u) {
        return priceOf(x) == 0 || authorOf(x) == u.uid || u.bought.contains(kind + idOf(x));
    }

    Object analysis(StubServer.Req q, String kind, Object x) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "2";
        if (x == null || !visible(x, u) || analysisOf(x) == null) return "4";
        return unlocked(x, kind, u) ? b64(analysisOf(x)) : "3";
    }

    Object buy(StubServer.Req q, String kind, Object x) {
        // choice (n=28) and case (n=27) alike: "1" blocked, "3" too few coins
        String blocked = "1", tooFewCoins = "3";
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "2";
        if (x == null || !visible(x, u) || analysisOf(x) == null) return blocked;
        String content = b64(analysisOf(x));
        int price = priceOf(x);
        if (price == 0) return map("money", -2, "content", content);
        if (unlocked(x, kind, u)) return map("money", -1, "content", content);
        if (u.coins < price) return tooFewCoins;
        pay(u, price, authorOf(x), kind + idOf(x));
        return map("money", price, "content", content);
    }

    private void pay(Data.User u, int price, long author, String item) {
        u.coins -= price;
        u.bought.add(item);
        Data.User a = s.users.get(author);
        if (a != null) a.coins += price;
    }

    Object choice(StubServer.Req q) throws Exception {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "2";
        Data.Choice c = s.choices.get(num(q.get("cqid")));
        if (c == null || !visible(c, u)) return "1";
        Map<String, Object> cq = map("cqid", c.cqid, "sid", c.sid, "cid", c.cid, "uid", c.uid, "subtime", c.subtime,
                "examine", c.examine, "cqtitle", b64(c.title), "cqimg", c.img, "cqa", b64(c.a), "cqb", b64(c.b),
                "cqc", b64(c.c), "cqd", b64(c.d), "cqanswer", c.answer, "examinepoint", b64(c.point),
                "cqanalysis", unlocked(c, "cq", u) ? b64(c.analysis) : null, "cqmoney", c.money, "original", c.original);
        return map("nick", s.nick(c.uid), "cq", StubServer.json(cq));
    }

    Object oldExams(StubServer.Req q) {
        List<Object> out = new ArrayList<>();
        for (Data.OldExam e : s.oldExams.values()) {
            if (e.sid == num(q.get("sid"))) out.add(map("oeid", e.oeid, "sid", e.sid, "oename", e.oename));
        }
        return out.isEmpty() ? "1" : out;
    }

    Object oldExamIds(StubServer.Req q) {
        Data.OldExam e = s.oldExams.get((int) num(q.get("oeid")));
        long type = num(q.get("type"));
        if (e == null || type < 1 || type > 3) return "1";
        List<Long> ids = new ArrayList<>();
        for (long id : type == 1 ? e.choices : type == 2 ? e.cases : e.papers) {
            Data.Choice c = s.choices.get(id);
            if (type == 1 ? c != null && c.examine : type == 2 ? s.cases.containsKey(id) : s.papers.containsKey(id)) ids.add(id);
        }
        return ids.isEmpty() ? "1" : ids;
    }

    Object caseQuestion(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "2";
        Data.Case c = s.cases.get(num(q.get("caid")));
        if (c == null) return "1";
        return map("caid", c.caid, "sid", c.sid, "cacontext", b64(c.context), "subtime", c.subtime,
                "caanswer", b64(c.answer), "caanalysis", unlocked(c, "ca", u) ? b64(c.analysis) : null, "camoney", c.money);
    }

    Object paper(StubServer.Req q) {
        Data.Paper p = s.papers.get(num(q.get("paid")));
        return p == null ? "1" : map("paid", p.paid, "sid", p.sid, "subtime", p.subtime, "pacontext", b64(p.context));
    }

    // ---- rich text: segments joined by '|', "\|" and "\\" escaped, a segment of digits is an image

    /** The segments of a rich text, or null when it is empty or malformed. */
    static List<String> split(String str) {
        if (str == null || str.isEmpty()) return null;
        List<String> out = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ch == '\\') {
                if (++i >= str.length() || (str.charAt(i) != '\\' && str.charAt(i) != '|')) return null;
                sb.append(str.charAt(i));
            } else if (ch == '|') {
                out.add(sb.toString());
                sb = new StringBuilder();
            } else {
                sb.append(ch);
            }
        }
        out.add(sb.toString());
        return out.contains("") ? null : out;
    }

    /**
     * Stores the uploaded images of a rich text, whose image segments name the upload (its file
     * name), and returns the text with the stored image ids; null when the text or an image is bad.
     */
    String storeRich(String text, List<StubServer.Part> uploads) {
        List<String> segs = split(text);
        if (segs == null) return null;
        Map<String, byte[]> byName = new HashMap<>();
        for (StubServer.Part p : uploads == null ? new ArrayList<StubServer.Part>() : uploads) {
            if (!StubServer.isImage(p.data)) return null;
            byName.put(p.filename, p.data);
        }
        for (String seg : segs) if (seg.matches("[0-9]{1,16}") && !byName.containsKey(seg)) return null;
        StringBuilder sb = new StringBuilder();
        for (String seg : segs) {
            if (sb.length() > 0) sb.append('|');
            if (seg.matches("[0-9]{1,16}")) sb.append(s.storeImage(byName.get(seg)));
            else sb.append(seg.replace("\\", "\\\\").replace("|", "\\|"));
        }
        return sb.toString();
    }

    private static boolean blank(String v) { return v == null || v.trim().isEmpty(); }

    Object submitChoice(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "2";
        Data.Chapter ch = s.chapters.get((int) num(q.get("cid")));
        String title = q.get("cqtitle"), ana = q.get("anacon");
        long answer = num(q.get("cqanswer")), money = blank(ana) ? 0 : num(q.get("cqmoney"));
        if (ch == null || ch.sid != num(q.get("sid")) || blank(title) || title.split("#\\{daan\\}", -1).length != 2
                || blank(q.get("cqa")) || blank(q.get("cqb")) || blank(q.get("cqc")) || blank(q.get("cqd"))
                || answer < 1 || answer > 4 || money < 0 || money > 500) return "1";
        List<StubServer.Part> imgs = q.files.get("cqimg");
        if (imgs != null) for (StubServer.Part p : imgs) if (!StubServer.isImage(p.data)) return "1";
        String analysis = null;
        if (!blank(ana) && (analysis = storeRich(ana, q.files.get("anaimg"))) == null) return "1";
        StringBuilder img = new StringBuilder();
        if (imgs != null) {
            imgs.sort((a, b) -> Long.compare(num(a.filename), num(b.filename)));
            for (StubServer.Part p : imgs) img.append(img.length() > 0 ? "|" : "").append(s.storeImage(p.data));
        }
        Data.Choice c = new Data.Choice();
        c.cqid = s.nextCqid++;
        c.sid = ch.sid;
        c.cid = ch.cid;
        c.uid = u.uid;
        c.subtime = System.currentTimeMillis();
        c.examine = false;
        c.original = "1".equals(q.get("original"));
        c.title = title;
        c.img = img.length() > 0 ? img.toString() : null;
        c.a = q.get("cqa");
        c.b = q.get("cqb");
        c.c = q.get("cqc");
        c.d = q.get("cqd");
        c.answer = (int) answer;
        c.point = q.get("examinepoint") == null ? "" : q.get("examinepoint");
        c.analysis = analysis;
        c.money = (int) money;
        s.choices.put(c.cqid, c);
        return "0";
    }

    // ---- articles

    private int articleCount(int acid) {
        int n = 0;
        for (Data.Article a : s.articles.values()) if (a.acid == acid && a.examine) n++;
        return n;
    }

    Object articleClasses(StubServer.Req q) {
        List<Object> out = new ArrayList<>();
        for (Data.ArticleClass c : s.articleClasses.values()) {
            if (c.sid == num(q.get("sid"))) out.add(map("acid", c.acid, "sid", c.sid, "aname", c.aname, "articleNum", articleCount(c.acid)));
        }
        return out.isEmpty() ? "1" : out;
    }

    private static boolean own(Data.Article a, Data.User u) { return u != null && a.uid == u.uid; }

    private static boolean unlocked(Data.Article a, Data.User u) {
        return a.money == 0 || own(a, u) || (u != null && u.bought.contains("a" + a.aid));
    }

    /** A page (20, as the app pages) of a category's articles older than the cursor, newest first; an author also sees own unapproved ones. */
    Object articleList(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        long acid = num(q.get("acid")), cursor = q.get("subtime") == null ? Long.MAX_VALUE : num(q.get("subtime"));
        List<Data.Article> list = new ArrayList<>();
        for (Data.Article a : s.articles.values()) {
            if (a.acid == acid && (a.examine || own(a, u)) && a.subtime < cursor) list.add(a);
        }
        if (list.isEmpty()) return "1";
        list.sort((a, b) -> Long.compare(b.subtime, a.subtime));
        List<Object> out = new ArrayList<>();
        for (Data.Article a : list.subList(0, Math.min(20, list.size()))) {
            out.add(map("aid", a.aid, "acid", a.acid, "sid", a.sid, "uid", a.uid, "subtime", a.subtime, "nickName", s.nick(a.uid),
                    "atitle", a.title, "amoney", a.money != 0 && unlocked(a, u) ? -1 : a.money, "examine", a.examine));
        }
        return out;
    }

    Object buyArticle(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "2";
        Data.Article a = s.articles.get(num(q.get("aid")));
        if (a == null || !(a.examine || own(a, u))) return "4";
        if (a.money == 0) return "5";
        if (unlocked(a, u)) return "1";
        if (u.coins < a.money) return "3";
        pay(u, a.money, a.uid, "a" + a.aid);
        return "0";
    }

    Object articleContent(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "2";
        Data.Article a = s.articles.get(num(q.get("aid")));
        if (a == null || !(a.examine || own(a, u))) return "1";
        return unlocked(a, u) ? b64(a.body) : "-" + a.money;
    }

    Object publishArticle(StubServer.Req q) {
        Data.User u = s.login(q.get("loginCode"));
        if (u == null) return "2";
        Data.ArticleClass c = s.articleClasses.get((int) num(q.get("acid")));
        String title = q.get("atitle");
        long money = num(q.get("amoney"));
        if (c == null || c.sid != num(q.get("sid")) || title == null || !title.matches("^[0-9a-zA-Z\\u4e00-\\u9fa5]{1,25}$")
                || money < 0 || money > 1000) return "1";
        String body = storeRich(q.get("context"), q.files.get("conimg"));
        if (body == null) return "1";
        Data.Article a = new Data.Article();
        a.aid = s.nextAid++;
        a.acid = c.acid;
        a.sid = c.sid;
        a.uid = u.uid;
        a.subtime = System.currentTimeMillis();
        a.title = title;
        a.body = body;
        a.money = (int) money;
        a.examine = false;
        s.articles.put(a.aid, a);
        return "0";
    }
}
