// Stand-in for the app's backend (/con/yelo/...), which can't be had here: a small in-memory replacement server on loopback.
package backend;

import app.util.AppConfig;

import io.rong.imlib.LocalHub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** The server's in-memory state, seeded at start. Every access holds this object's lock. */
final class BackendState {

    static final String BUCKET = "yelo";
    /** The official account: its IM messages carry payment results and notices. */
    static final long OFFICIAL_UID = 100001;
    /** Diamonds per started minute of a video call. */
    static final int CALL_PRICE = 60;
    static final String CAT_RECHARGE = "20001", CAT_CALL = "30000", CAT_GIFT = "40007", CAT_BOX = "40009",
            CAT_BOX_AWARD = "50008", CAT_BET = "50000", CAT_BET_WIN = "50004";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final byte[] GIF = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");

    static final class User {
        long uid, birthday, balance, totalCost, vipExpiredDate, income;
        String nickName, password, avatar, intro = "", country = "IDN", region = "id", lang = "en", appInfo;
        int age = 25, gender = 1, online = 2, freeTexts, freeTimes = 2;
        boolean anchor, official, disturbScreen;
        final Map<String, String> prefs = new HashMap<>();
        final List<String> photos = new ArrayList<>(), videos = new ArrayList<>(), topics = new ArrayList<>();
        /** followed uid to the follow's pageId */
        final Map<Long, Long> following = new LinkedHashMap<>();
        /** blocked uid to {pageId, time} */
        final Map<Long, long[]> blacklist = new LinkedHashMap<>();
        /** diamond flow, oldest first */
        final List<Map<String, Object>> flows = new ArrayList<>();
        /** robot chat messages: "sid#msgId" to "answered" or "paused" */
        final Map<String, String> robotMsgs = new HashMap<>();

        boolean vip() {
            return vipExpiredDate > System.currentTimeMillis();
        }
    }

    /** A video call channel. */
    static final class Call {
        static final int CALLING = 0, ACTIVE = 1, REJECTED = 2, CANCELLED = 3, DONE = 4;
        long id, caller, callee, created, accepted, ended, hangUpId;
        int state, charged, gifts;

        long duration() {
            return accepted == 0 ? 0 : ((ended == 0 ? System.currentTimeMillis() : ended) - accepted) / 1000;
        }
    }

    final String base;
    final Random random = Long.getLong(BackendServer.SEED_PROPERTY) == null ? new Random()
            : new Random(Long.getLong(BackendServer.SEED_PROPERTY));
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    /** "source:openId or token" of a Facebook or Google sign-in to its account */
    final Map<String, Long> thirdParty = new HashMap<>();
    final List<Map<String, Object>> countries = new ArrayList<>(), gifts = new ArrayList<>(), diamonds = new ArrayList<>(),
            vips = new ArrayList<>(), banners = new ArrayList<>(), boxWinnings = new ArrayList<>();
    final Map<Long, Call> calls = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    final List<Object> googleOrders = new ArrayList<>(), trades = new ArrayList<>();
    final Set<String> files = new HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final BettingGame game;
    private long seq = 1000;
    private long nextUid = 100100;

    BackendState(String base) {
        this.base = base;
        game = new BettingGame(this);
        seed();
    }

    long nextId() {
        return ++seq;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** A URL of a placeholder file this server names and serves. */
    String file(String kind, String name) {
        files.add("/files/" + kind + "/" + name);
        return base + "/files/" + kind + "/" + name;
    }

    byte[] file(String path) {
        if (uploads.containsKey(path)) return uploads.get(path);
        if (!files.contains(path)) return null;
        if (path.endsWith(".png") || path.endsWith(".jpg")) return PNG;
        if (path.endsWith(".gif")) return GIF;
        return ("placeholder " + path).getBytes(StandardCharsets.UTF_8);
    }

    private void seed() {
        countries.add(m("name", "IDN", "LocalName", "Indonesia", "iconUrl", file("flag", "IDN.png"), "region", "id"));
        countries.add(m("name", "USA", "LocalName", "United States", "iconUrl", file("flag", "USA.png"), "region", "all"));
        // the call-end offer reads packs 0, 1 and 4 (1, 5 and 6 in Arabic regions); the VIP list shows three
        int[][] packs = {{60, 0, 99}, {300, 30, 499}, {1000, 150, 1499}, {2000, 400, 2999}, {5000, 1200, 6999},
                {10000, 3000, 13999}, {20000, 7000, 27999}};
        for (int[] p : packs) {
            diamonds.add(product(0, "d" + p[0], p[0], p[1], p[2], 0, p[0] + " diamonds"));
        }
        vips.add(product(1, "vip1", 0, 0, 999, 30, "VIP 1 month"));
        vips.add(product(1, "vip3", 0, 0, 2499, 90, "VIP 3 months"));
        vips.add(product(1, "vip12", 0, 0, 7999, 360, "VIP 12 months"));
        String[][] gs = {{"101", "rose", "10"}, {"102", "heart", "50"}, {"103", "crown", "200"}};
        for (String[] g : gs) {
            gifts.add(m("giftId", g[0], "name", g[1], "diamond", Integer.parseInt(g[2]), "remark", g[1],
                    "iconUrl", file("gift", g[1] + ".png"), "resUrl", file("gift", g[1] + ".mp4")));
        }
        banners.add(m("bannerId", 1, "imageUrl", file("banner", "1.png"), "linkUrl", base + "/chat/terms-conditions", "title", "Welcome"));
        banners.add(m("bannerId", 2, "imageUrl", file("banner", "2.png"), "linkUrl", "", "title", "Lucky box"));

        User official = user(OFFICIAL_UID, "Yelo Team", null);
        official.official = true;
        official.online = 0;
        User alice = user(100002, "alice", "alice123");
        alice.balance = 1000;
        alice.totalCost = 499;
        alice.gender = 0;
        User bob = user(100003, "bob", "bob123");
        bob.country = "USA";
        bob.region = "all";
        Object[][] anchors = {{"Sari", 22, "IDN", 0, "travel#music"}, {"Dewi", 24, "IDN", 0, "cooking#dance"},
                {"Maya", 26, "IDN", 1, "yoga#books"}, {"Lily", 23, "USA", 2, "movies#games"}};
        for (int i = 0; i < anchors.length; i++) {
            Object[] a = anchors[i];
            User u = user(200001 + i, (String) a[0], null);
            u.anchor = true;
            u.gender = 0;
            u.age = (Integer) a[1];
            u.birthday = birthday(u.age);
            u.country = (String) a[2];
            u.region = u.country.equals("IDN") ? "id" : "all";
            u.online = (Integer) a[3];
            u.income = 500L * (anchors.length - i);
            u.intro = "Hi, I am " + a[0];
            for (String t : ((String) a[4]).split("#")) u.topics.add(t);
            for (int n = 1; n <= 2; n++) {
                u.photos.add(file("photo", u.uid + "_" + n + ".jpg"));
                u.videos.add(file("video", u.uid + "_" + n + ".mp4"));
                file("cover", u.uid + "_" + n + ".jpg");
            }
        }
    }

    private Map<String, Object> product(int type, String id, int diamond, int bonus, long cents, int vipDays, String title) {
        String price = String.format("$%d.%02d", cents / 100, cents % 100);
        return m("type", type, "productId", id, "diamond", diamond, "bonus", bonus, "currentPrice", cents, "localPrice", price,
                "currency", "USD", "promotion", bonus > 0 ? "+" + bonus : "", "title", title, "subTitle", title, "shortTitle", title,
                "vipDays", vipDays, "vipMonth", String.valueOf(vipDays / 30), "localOff", "", "paySuccessfulTips", title + " purchased");
    }

    User user(long uid, String nickName, String password) {
        User u = new User();
        u.uid = uid == 0 ? nextUid++ : uid;
        u.nickName = nickName == null ? "User" + u.uid : nickName;
        u.password = password;
        u.avatar = file("avatar", u.uid + ".png");
        u.birthday = birthday(u.age);
        users.put(u.uid, u);
        return u;
    }

    static long birthday(int age) {
        return java.time.LocalDate.now().minusYears(age).atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uid);
        return token;
    }

    User userByToken(String token) {
        Long uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    User need(Long uid) {
        User u = uid == null ? null : users.get(uid);
        if (u == null) throw new BackendServer.ApiError(BackendServer.NOT_FOUND, "user not found");
        return u;
    }

    Map<String, Object> gift(String giftId) {
        for (Map<String, Object> g : gifts) if (g.get("giftId").equals(giftId)) return g;
        return null;
    }

    Map<String, Object> product(String productId) {
        for (Map<String, Object> p : diamonds) if (p.get("productId").equals(productId)) return p;
        for (Map<String, Object> p : vips) if (p.get("productId").equals(productId)) return p;
        return null;
    }

    /** Books a diamond change: direction 0 adds, 1 takes off. */
    void flow(User u, String category, int diamond, int direction, String title) {
        u.balance += direction == 0 ? diamond : -diamond;
        u.flows.add(m("pageId", nextId(), "categoryId", category, "diamond", diamond, "direction", direction,
                "finishedTime", System.currentTimeMillis(), "title", title));
    }

    /** Whether either of the two has blocked the other. */
    boolean blocked(User a, User b) {
        return a.blacklist.containsKey(b.uid) || b.blacklist.containsKey(a.uid);
    }

    boolean inCall(long uid) {
        for (Call c : calls.values()) {
            if ((c.state == Call.ACTIVE) && (c.caller == uid || c.callee == uid)) return true;
        }
        return false;
    }

    /** Online state as the app reads it: 0 online, 1 busy, 2 offline. */
    int online(User u) {
        if (u.online == 2) return 2;
        return inCall(u.uid) || u.disturbScreen ? 1 : u.online;
    }

    Map<String, Object> userInfo(User u) {
        return m("uid", u.uid, "avatar", u.avatar, "nickName", u.nickName, "intro", u.intro, "country", u.country,
                "region", u.region, "age", u.age, "online", online(u), "gender", u.gender, "balance", u.balance,
                "totalCost", u.totalCost, "vipMember", u.vip(), "vipExpiredDate", u.vipExpiredDate, "rating", "5.0");
    }

    Map<String, Object> userShow(User u, long pageId) {
        return m("uid", u.uid, "pageId", pageId, "nickName", u.nickName, "avatar", u.avatar, "region", u.region,
                "age", u.age, "online", online(u), "countryCode", u.country);
    }

    Map<String, Object> countryInfo(User u) {
        Object icon = null;
        for (Map<String, Object> c : countries) if (c.get("name").equals(u.country)) icon = c.get("iconUrl");
        return m("country", u.country, "iconUrl", icon, "region", u.region, "countries", countries);
    }

    Map<String, Object> basicData(User u) {
        return m("dontDisturbMode", u.prefs.getOrDefault("dont_disturb", "closed"),
                "aiHelpInfo", "yelo-local#127.0.0.1#yelo", "appReviewMode", false,
                "agoraAppId", "yelo-local", "agoraRtmToken", "rtm:" + u.uid,
                "rongAppKey", "yelo-local", "rongCloudToken", LocalHub.TOKEN_PREFIX + AppConfig.getGlobalServerName() + u.uid,
                "ossBucketName", BUCKET, "ossEndpoint", base, "imageDomain", base + "/" + BUCKET, "versionName", "1.0.0");
    }
}
