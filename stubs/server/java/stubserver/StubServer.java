/*
 * Stand-in for the app's backend server, which can't be had. An in-memory HTTP server
 * (JDK com.sun.net.httpserver) seeded from seed.json; it keeps accounts, login codes, purchases,
 * statistics and uploads, and answers the app's requests in the app's wire format: bare text codes
 * without newline, JSON with only the entity fields, nested JSON as strings. Everyone starts
 * unpaid, with no VIP and no card keys; only the admin methods below (never called by the app)
 * add coins, VIP days or card keys. Mail codes are printed to stdout, never sent.
 */
package stubserver;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;

public class StubServer {
    static final long DAY = 86400000L;
    static final ObjectMapper JSON = new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS);

    interface Api { Object call(Req r) throws Exception; }

    /** One uploaded file of a multipart request. */
    static class Part {
        final String filename; final byte[] data;
        Part(String filename, byte[] data) { this.filename = filename; this.data = data; }
    }

    /** A request's parameters, read from the query string and from an urlencoded or multipart body. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, List<Part>> files = new HashMap<>();
        String host;

        String get(String k) { return p.get(k); }

        void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }

        static String dec(String s) {
            try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
        }

        void multipart(byte[] b, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(b, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(b, delim, start);
                int hdrEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || hdrEnd < 0 || hdrEnd > next) return;
                String headers = new String(b, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
                String name = attr(headers, "name"), filename = attr(headers, "filename");
                if (name != null && filename != null) {
                    List<Part> list = files.get(name);
                    if (list == null) files.put(name, list = new ArrayList<>());
                    list.add(new Part(filename, data));
                } else if (name != null) {
                    p.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        static String attr(String headers, String name) {
            Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        static int indexOf(byte[] b, byte[] x, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= b.length - x.length; i++) {
                for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    final Map<String, Api> routes = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private final int wantedPort;
    private final PrivateKey key;
    private HttpServer http;
    private ExecutorService pool;

    // state
    final Map<Long, Data.User> users = new LinkedHashMap<>();
    final Map<String, Long> codes = new HashMap<>();
    final Map<Integer, Data.Subject> subjects = new LinkedHashMap<>();
    final Map<Integer, Data.Chapter> chapters = new LinkedHashMap<>();
    final Map<Long, Data.Choice> choices = new LinkedHashMap<>();
    final Map<Long, Data.Case> cases = new LinkedHashMap<>();
    final Map<Long, Data.Paper> papers = new LinkedHashMap<>();
    final Map<Integer, Data.OldExam> oldExams = new LinkedHashMap<>();
    final Map<Integer, Data.ArticleClass> articleClasses = new LinkedHashMap<>();
    final Map<Long, Data.Article> articles = new LinkedHashMap<>();
    final List<Data.Notice> notices = new ArrayList<>();
    final Map<Long, byte[]> images = new HashMap<>();
    final Map<String, Data.Card> cards = new HashMap<>();
    final Map<String, Data.MailCode> mailCodes = new HashMap<>();
    final Map<String, String> lastMailCodes = new HashMap<>();
    final Map<String, String> pages = new HashMap<>();
    long nextUid = 10001, nextImage = 100001, nextCqid = 100001, nextAid = 100001, nextNid = 100001;
    long examTime;
    String version;
    int checkinReward;
    Data.Ad ad;
    long adEnd;
    byte[] png;

    /** A server on 127.0.0.1 at the given port (0 = any free port), seeded from seed.json. */
    public StubServer(int port) {
        this.wantedPort = port;
        try {
            String pem = new String(readAll(resource("private_key.pem")), StandardCharsets.US_ASCII)
                    .replaceAll("(?s).*-----BEGIN [A-Z ]+-----|-----END [A-Z ]+-----.*", "").replaceAll("\\s", "");
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
            seed(JSON.readValue(resource("seed.json"), Data.Seed.class));
        } catch (Exception e) {
            throw new IllegalStateException("stub server: cannot load its key or seed", e);
        }
        new Accounts(this).routes(routes);
        new Content(this).routes(routes);
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream(name);
        if (in == null) throw new IOException("missing resource stubserver/" + name);
        return in;
    }

    private void seed(Data.Seed s) {
        long now = System.currentTimeMillis();
        version = s.version;
        checkinReward = s.checkinReward;
        examTime = LocalDate.now().plusDays(s.examInDays).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        png = Base64.getDecoder().decode(s.png);
        for (long id : s.images) images.put(id, png);
        ad = s.ad;
        if (ad != null) adEnd = now + ad.days * DAY;
        pages.putAll(s.pages);
        for (Data.Subject x : s.subjects) subjects.put(x.sid, x);
        for (Data.Chapter x : s.chapters) chapters.put(x.cid, x);
        int i = 0;
        for (Data.Choice x : s.choices) { x.subtime = now - (60 - i++) * DAY; choices.put(x.cqid, x); }
        for (Data.Case x : s.cases) { x.subtime = now - (60 - i++) * DAY; cases.put(x.caid, x); }
        for (Data.Paper x : s.papers) { x.subtime = now - (60 - i++) * DAY; papers.put(x.paid, x); }
        for (Data.OldExam x : s.oldExams) oldExams.put(x.oeid, x);
        for (Data.ArticleClass x : s.articleClasses) articleClasses.put(x.acid, x);
        i = 0;
        for (Data.Article x : s.articles) {
            x.subtime = now - (s.articles.size() - i++) * 3600000L;
            x.sid = articleClasses.get(x.acid).sid;
            articles.put(x.aid, x);
        }
        i = 0;
        for (Data.Notice x : s.notices) { x.ntime = now - (s.notices.size() - i++) * 3600000L; notices.add(x); }
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String getBaseUrl() { return "http://127.0.0.1:" + getPort(); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Object out;
        int status = 200;
        try {
            Req r = new Req();
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/") && type.contains("boundary=")) {
                r.multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else {
                r.form(new String(body, StandardCharsets.UTF_8));
            }
            Api api = routes.get(path);
            synchronized (this) {
                out = api != null ? api.call(r) : pages.get(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = "server error";
            status = 500;
        }
        byte[] bytes;
        String type = "text/plain; charset=utf-8";
        if (out == null) {
            status = 404;
            bytes = "not found".getBytes(StandardCharsets.UTF_8);
        } else if (out instanceof byte[]) {
            bytes = (byte[]) out;
            type = bytes.length > 0 && bytes[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            if (path.startsWith("/pages/")) type = "text/html; charset=utf-8";
        } else {
            bytes = json(out).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    // ---- helpers shared by the handlers

    static String json(Object o) throws JsonProcessingException { return JSON.writeValueAsString(o); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String b64(String s) {
        return s == null ? null : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static long num(String s) {
        try { return Long.parseLong(s.trim()); } catch (Exception e) { return -1; }
    }

    static boolean isImage(byte[] b) {
        return b != null && b.length > 4 && ((b[0] == (byte) 0xFF && b[1] == (byte) 0xD8)
                || (b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'));
    }

    /** RSA-decrypts a Base64 ciphertext with the private key; null if it does not decrypt. */
    String decrypt(String b64) {
        if (b64 == null) return null;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return new String(c.doFinal(Base64.getDecoder().decode(b64.trim().replace(' ', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The password MD5 (32 lowercase hex) inside an encrypted password, or null. */
    String md5(String enc) {
        String s = decrypt(enc);
        return s != null && s.matches("[0-9a-f]{32}") ? s : null;
    }

    /** The user of a login code, sent RSA-encrypted + Base64 or as the raw 32 chars; null if none. */
    Data.User login(String code) {
        if (code == null || code.isEmpty()) return null;
        Long uid = codes.get(code.length() == 32 ? code : decrypt(code));
        return uid == null ? null : users.get(uid);
    }

    String newLoginCode(Data.User u) {
        if (u.code != null) codes.remove(u.code);
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        u.code = sb.toString();
        codes.put(u.code, u.uid);
        return u.code;
    }

    /** Makes a 6-digit code for a mail, keeps it for 10 minutes and "sends" it to stdout. */
    void issueMailCode(String purpose, Data.User u, String mail) {
        Data.MailCode m = new Data.MailCode();
        m.uid = u.uid;
        m.mail = mail;
        m.code = String.format("%06d", random.nextInt(1000000));
        m.expires = System.currentTimeMillis() + 600000L;
        mailCodes.put(purpose + ":" + u.uid, m);
        lastMailCodes.put(mail.toLowerCase(), m.code);
        System.out.println("[stubserver] mail to " + mail + ": verification code " + m.code);
    }

    long vipDays(Data.User u) {
        long left = u.vipUntil - System.currentTimeMillis();
        return left > 0 ? (left + DAY - 1) / DAY : 0;
    }

    String nick(long uid) {
        Data.User u = users.get(uid);
        return uid == 0 ? "官方" : u == null ? "" : u.nick;
    }

    long storeImage(byte[] data) {
        long id = nextImage++;
        images.put(id, data);
        return id;
    }

    // ---- admin methods for tests and runs (the app never calls these)

    /** uid of the account with this phone, or 0. */
    public synchronized long findUid(String phone) {
        for (Data.User u : users.values()) if (u.phone.equals(phone)) return u.uid;
        return 0;
    }

    public synchronized void addCoins(long uid, long coins) { users.get(uid).coins += coins; }

    public synchronized long getCoins(long uid) { return users.get(uid).coins; }

    public synchronized void addVipDays(long uid, int days) {
        Data.User u = users.get(uid);
        u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + days * DAY;
    }

    /** Adds a card key worth the given coins and VIP days; it can be exchanged once. */
    public synchronized void addCardKey(String cardKey, int coins, int vipDays) {
        Data.Card c = new Data.Card();
        c.coins = coins;
        c.vip = vipDays;
        cards.put(cardKey, c);
    }

    /** The last verification code "sent" to this mail address, or null. */
    public synchronized String lastMailCode(String mail) { return lastMailCodes.get(mail.toLowerCase()); }

    public synchronized void setExamTime(long ms) { examTime = ms; }

    public synchronized void setLatestVersion(String v) { version = v; }

    /** Adds a notice for one user (uid) or for everyone (uid 0); returns its id. */
    public synchronized long addNotice(long uid, String title, String content) {
        Data.Notice n = new Data.Notice();
        n.nid = nextNid++;
        n.uid = uid;
        n.ntime = System.currentTimeMillis();
        n.ntitle = title;
        n.ncontent = content;
        notices.add(n);
        return n.nid;
    }

    /** Approves a contributed choice question, which then appears in its chapter. */
    public synchronized void approveQuestion(long cqid) { choices.get(cqid).examine = true; }

    /** Approves a published article, which then appears in its category for everyone. */
    public synchronized void approveArticle(long aid) { articles.get(aid).examine = true; }

    /** Adds an approved official article to a category, newer than every other; returns its id. */
    public synchronized long addArticle(int acid, String title, String body, int money) {
        Data.Article a = new Data.Article();
        a.aid = nextAid++;
        a.acid = acid;
        a.sid = articleClasses.get(acid).sid;
        a.subtime = System.currentTimeMillis();
        for (Data.Article x : articles.values()) a.subtime = Math.max(a.subtime, x.subtime + 1);
        a.title = title;
        a.body = body;
        a.money = money;
        articles.put(a.aid, a);
        return a.aid;
    }

    /** Ids of the contributed choice questions not yet approved, oldest first. */
    public synchronized List<Long> pendingQuestionIds() {
        List<Long> ids = new ArrayList<>();
        for (Data.Choice c : choices.values()) if (!c.examine) ids.add(c.cqid);
        return ids;
    }

    /** Ids of the published articles not yet approved, oldest first. */
    public synchronized List<Long> pendingArticleIds() {
        List<Long> ids = new ArrayList<>();
        for (Data.Article a : articles.values()) if (!a.examine) ids.add(a.aid);
        return ids;
    }

    public static void main(String[] a) throws IOException {
        StubServer s = new StubServer(a.length > 0 ? Integer.parseInt(a[0]) : 18765);
        s.start();
        System.out.println("[stubserver] listening on " + s.getBaseUrl());
    }
}
