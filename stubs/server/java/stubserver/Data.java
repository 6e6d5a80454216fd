/*
 * Stand-in for the app's backend server, which can't be had: the server's in-memory records.
 * The seeded ones are read from seed.json by Jackson (field names = JSON keys).
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Data {
    static class Subject { public int sid; public String sname; public int level; }

    static class Chapter { public int cid; public int sid; public String cname; }

    /** Choice question; text fields are kept raw and sent Base64. */
    static class Choice {
        public long cqid; public int sid; public int cid; public long uid; public long subtime;
        public boolean examine = true; public boolean original;
        public String title; public String img; public String a; public String b; public String c; public String d;
        public int answer; public String point; public String analysis; public int money;
    }

    static class Case {
        public long caid; public int sid; public long subtime;
        public String context; public String answer; public String analysis; public int money;
    }

    static class Paper { public long paid; public int sid; public long subtime; public String context; }

    /** A past paper: ids of its choice questions, cases and essay (paper) questions. */
    static class OldExam {
        public int oeid; public int sid; public String oename;
        public List<Long> choices = new ArrayList<>(); public List<Long> cases = new ArrayList<>();
        public List<Long> papers = new ArrayList<>();
    }

    static class ArticleClass { public int acid; public int sid; public String aname; }

    static class Article {
        public long aid; public int acid; public int sid; public long uid; public long subtime;
        public String title; public String body; public int money; public boolean examine = true;
    }

    static class Notice { public long nid; public long uid; public long ntime; public String ntitle; public String ncontent; }

    static class Ad { public long aid; public String url; public int days; }

    /** The content of seed.json. */
    static class Seed {
        public String version; public int checkinReward; public int examInDays; public String png;
        public List<Long> images; public Ad ad; public Map<String, String> pages;
        public List<Subject> subjects; public List<Chapter> chapters; public List<Choice> choices;
        public List<Case> cases; public List<Paper> papers; public List<OldExam> oldExams;
        public List<ArticleClass> articleClasses; public List<Article> articles; public List<Notice> notices;
    }

    static class User {
        long uid; String phone; String mail; String xhNum; String pw; String nick; int sex; int sid;
        long coins; long vipUntil; LocalDate checkin; String code; byte[] avatar;
        boolean hasStats; int writeNum; int correctNum; long writeTime; int oidNum; int score;
        final Set<String> bought = new HashSet<>();
        final Set<Long> seen = new HashSet<>();
    }

    static class Card { int coins; int vip; long usedBy; }

    static class MailCode { long uid; String mail; String code; long expires; }
}
