// Stand-in for the app's backend (/con/yelo/...), which can't be had here: a small in-memory replacement server on loopback.
package backend;

import static backend.BackendState.m;

import app.util.AppConfig;
import backend.BackendServer.ApiError;
import backend.BackendServer.Page;
import backend.BackendServer.Req;
import backend.BackendState.Call;
import backend.BackendState.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imlib.LocalHub;
import io.rong.message.TextMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The /con/yelo endpoints of the seven app.network.api interfaces, doing their work on the state. */
final class Endpoints {

    static final String P = "/con/yelo";
    static final int ACCOUNT_OR_PASSWORD = 5404, BALANCE_NOT_ENOUGH = 5102, BUSY = 5104, REPEAT = 5105, COMMON_COMMON = 5107;
    /** What a new account starts with (the main screen's first-visit highlight looks for it). */
    static final int NEW_ACCOUNT_DIAMONDS = 60;
    /** Lucky box prices by box id, as the app's box screen shows them. */
    static final Map<String, Integer> BOX_PRICES = Map.of("1001", 7, "1002", 17, "1004", 77);

    private final BackendState s;

    private Endpoints(BackendState s) {
        this.s = s;
    }

    static void register(BackendServer srv, BackendState s) {
        Endpoints e = new Endpoints(s);
        srv.open("POST", P + "/login", e::login);
        srv.post(P + "/user-info/edit", e::editUser);
        srv.get(P + "/strong/user-basic", r -> s.userInfo(r.user));
        srv.get(P + "/strong/user-extra", r -> m("birthday", r.user.birthday, "intro", r.user.intro));
        srv.get(P + "/strong/user-flow", e::userFlow);
        srv.get(P + "/strong/diamond-first-buying", e::firstRecharge);
        srv.post(P + "/user/cancel-account", e::cancelAccount);

        srv.get(P + "/strong/basic-data", e::basicData);
        srv.post(P + "/report/heartbeat", e::heartbeat);
        srv.post(P + "/gift/send", e::sendGift);
        srv.get(P + "/call/change-dontdisturb", e::changeDisturb);
        srv.get(P + "/logout", e::logout);
        srv.get(P + "/pref/save", e::savePref);
        srv.get(P + "/robot/chat-msg/answered", r -> e.robot(r, "answered"));
        srv.get(P + "/robot/chat-msg/pause", r -> e.robot(r, "paused"));
        srv.get(P + "/report/free-text-message2", e::freeText);
        srv.get(P + "/strong/search-anchor", r -> s.userInfo(s.need(r.need(r.ql("targetUid"), "targetUid"))));

        srv.get(P + "/strong/user-follow", e::userFollow);
        srv.get(P + "/user-show/detail/follow", e::follow);
        srv.get(P + "/strong/ranking", e::ranking);
        srv.get(P + "/strong/recommend-anchors", e::recommend);
        srv.get(P + "/strong/user-anchor", e::userAnchors);
        srv.get(P + "/strong/detail/main", e::detail);
        srv.get(P + "/strong/detail/video-list", e::videoList);
        srv.get(P + "/app/load-black-list", e::blackList);
        srv.get(P + "/app/update-black-list", e::updateBlackList);

        srv.post(P + "/call/create", e::createCall);
        srv.get(P + "/call/accept", e::acceptCall);
        srv.get(P + "/call/reject", e::rejectCall);
        srv.get(P + "/call/cancel", e::cancelCall);
        srv.get(P + "/call/complete", e::completeCall);
        srv.get(P + "/call/renew-token", e::renewToken);
        srv.get(P + "/strong/call-records", e::callRecords);
        srv.get(P + "/strong/mock-call/anchor", e::mockCall);
        srv.get(P + "/strong/match/video", e::matchVideo);

        srv.get(P + "/strong/payment-channel", e::paymentChannels);
        srv.post(P + "/create/order", e::createOrder);
        srv.post(P + "/submit/google-receipt", e::googleReceipt);
        srv.post(P + "/report/google-order", r -> e.record(s.googleOrders, r));
        srv.get(P + "/report/trade", r -> e.record(s.trades, r));

        srv.get(P + "/common/do-lucky-box", e::luckyBox);
        srv.get(P + "/strong/box-winnings/personal", r -> e.winnings(r.user));
        srv.get(P + "/strong/box-winnings/all", r -> e.winnings(null));

        srv.get(P + "/strong/load-betting-info", r -> s.game.info(r.user));
        srv.get(P + "/common/game-betting", r -> s.game.bet(r.user, r.q("betItemId"), r.q("betAmountId")));
        srv.get(P + "/strong/load-betting-result", r -> s.game.results(r.user, r.qi("type", 0), r.ql("pageId"), r.qi("pageSize", 20)));
        srv.get(P + "/strong/load-betting-ranking", r -> s.game.ranking(r.qi("pageSize", 50)));

        srv.open("GET", P + "/common/aliyun-oss/token", r -> new Page("application/json", BackendServer.GSON.toJson(m(
                "StatusCode", 200, "AccessKeyId", "yelo-local", "AccessKeySecret", "yelo-local-secret",
                "SecurityToken", "yelo-local-sts", "Expiration", Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).plusSeconds(3600).toString()))));
        srv.open("GET", "/chat/privacy-policy", r -> page("Privacy policy",
                "This test server keeps accounts in memory only and forgets them when it stops."));
        srv.open("GET", "/chat/terms-conditions", r -> page("Terms and conditions",
                "This is a local test server: no payment is taken and no data leaves this machine."));
        srv.open("GET", "/pay/page", e::payPage);
    }

    static Page page(String title, String text) {
        return new Page("text/html; charset=UTF-8", "<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>");
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Items with a pageId below the cursor (all when it is 0 or missing), at most size of them. */
    static List<Map<String, Object>> page(List<Map<String, Object>> newestFirst, Long cursor, int size) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : newestFirst) {
            if (out.size() >= size) break;
            if (cursor == null || cursor <= 0 || (Long) item.get("pageId") < cursor) out.add(item);
        }
        return out;
    }

    // ---- users

    Object login(Req r) {
        Long source = r.need(r.bl("source"), "source");
        User u = null;
        if (source == 3) {
            String nick = r.need(r.b("nickName"), "nickName");
            for (User c : s.users.values()) {
                if (nick.equals(c.nickName) && c.password != null && c.password.equals(r.b("password"))) u = c;
            }
        } else if (source == 4) {
            u = s.users.get(r.need(r.bl("uid"), "uid"));
        } else if (source == 0 || source == 1) {
            String id = source == 1 && r.b("openId") != null ? r.b("openId") : r.need(r.b("token"), "token");
            Long uid = s.thirdParty.get(source + ":" + id);
            u = uid == null ? null : s.users.get(uid);
            if (u == null) {
                u = s.user(0, null, null);
                u.balance = NEW_ACCOUNT_DIAMONDS;
                s.thirdParty.put(source + ":" + id, u.uid);
            }
        } else {
            throw new ApiError(BackendServer.BAD_REQUEST, "unknown source");
        }
        if (u == null) throw new ApiError(ACCOUNT_OR_PASSWORD, "wrong account or password");
        if (r.b("lang") != null) u.lang = r.b("lang");
        u.online = 0;
        return m("accessToken", s.issueToken(u), "uid", u.uid);
    }

    Object editUser(Req r) {
        User u = r.user;
        if (r.b("nickName") != null && !r.b("nickName").trim().isEmpty()) u.nickName = r.b("nickName").trim();
        if (r.b("avatar") != null) u.avatar = r.b("avatar");
        if (r.b("intro") != null) u.intro = r.b("intro");
        if (r.bl("gender") != null) u.gender = r.bl("gender").intValue();
        if (r.bl("birthday") != null) {
            u.birthday = r.bl("birthday");
            u.age = java.time.Period.between(Instant.ofEpochMilli(u.birthday).atZone(java.time.ZoneOffset.UTC).toLocalDate(),
                    java.time.LocalDate.now()).getYears();
        }
        return true;
    }

    Object userFlow(Req r) {
        List<Map<String, Object>> flows = new ArrayList<>(r.user.flows);
        Collections.reverse(flows);
        return m("flows", page(flows, r.ql("pageId"), r.qi("pageSize", 20)));
    }

    Object firstRecharge(Req r) {
        if (r.user.totalCost > 0) return null;
        Map<String, Object> p = s.diamonds.get(1);
        return m("bonus", p.get("diamond"), "currency", p.get("currency"), "currentPrice", p.get("currentPrice"),
                "diamond", p.get("diamond"), "localPrice", p.get("localPrice"), "productId", p.get("productId"),
                "promotion", "x2", "title", "First recharge: double diamonds");
    }

    Object cancelAccount(Req r) {
        long uid = r.user.uid;
        s.tokens.values().removeIf(v -> v == uid);
        s.thirdParty.values().removeIf(v -> v == uid);
        s.users.remove(uid);
        for (User o : s.users.values()) {
            o.following.remove(uid);
            o.blacklist.remove(uid);
        }
        return true;
    }

    Object basicData(Req r) {
        User u = r.user;
        if (r.q("lang") != null) u.lang = r.q("lang");
        return m("banners", s.banners, "basicData", s.basicData(u), "countryInfo", s.countryInfo(u), "gifts", s.gifts,
                "productInfo", m("diamonds", s.diamonds, "vipMembers", s.vips, "recmdProductId", s.diamonds.get(1).get("productId")),
                "userInfo", s.userInfo(u));
    }

    Object heartbeat(Req r) {
        Long online = r.bl("online");
        r.user.online = online != null && online == 2 ? 2 : 0;
        r.user.appInfo = r.b("appInfo");
        return true;
    }

    Object changeDisturb(Req r) {
        // The app sends type 0 on entering a screen that takes no calls (box, game) and 1 on leaving it.
        r.user.disturbScreen = r.qi("status", 0) == 1 && r.qi("type", 1) == 0;
        return true;
    }

    Object logout(Req r) {
        s.tokens.remove(r.token);
        if (!s.tokens.containsValue(r.user.uid)) r.user.online = 2;
        return true;
    }

    Object savePref(Req r) {
        String name = r.need(r.q("name"), "name"), value = r.need(r.q("value"), "value");
        if (name.equals("dont_disturb") && !value.equals("opened") && !value.equals("closed")) {
            throw new ApiError(BackendServer.BAD_REQUEST, "bad value");
        }
        r.user.prefs.put(name, value);
        return true;
    }

    Object robot(Req r, String state) {
        r.user.robotMsgs.put(r.need(r.ql("sid"), "sid") + "#" + r.q("msgId"), state);
        return true;
    }

    Object freeText(Req r) {
        if (r.qi("type", 0) != 0) r.user.freeTexts++;
        return r.user.freeTexts;
    }

    Object sendGift(Req r) {
        Long recvId = r.need(r.bl("recvId"), "recvId");
        String giftId = r.need(r.b("giftId"), "giftId");
        if (!md5(recvId + AppConfig.getAppMarker() + giftId).equals(r.b("sign"))) throw new ApiError(BackendServer.BAD_REQUEST, "bad sign");
        Map<String, Object> gift = s.gift(giftId);
        if (gift == null) throw new ApiError(BackendServer.NOT_FOUND, "gift not found");
        User to = s.need(recvId);
        if (to == r.user) throw new ApiError(BackendServer.BAD_REQUEST, "cannot send to yourself");
        int price = (Integer) gift.get("diamond");
        if (r.user.balance < price) throw new ApiError(BALANCE_NOT_ENOUGH, "balance not enough");
        s.flow(r.user, BackendState.CAT_GIFT, price, 1, "Gift " + gift.get("name") + " to " + to.nickName);
        to.income += price / 2;
        Call c = r.bl("channelId") == null ? null : s.calls.get(r.bl("channelId"));
        if (c != null && (c.caller == r.user.uid || c.callee == r.user.uid)) c.gifts += price;
        return m("anchorIncome", price / 2, "giftId", giftId);
    }

    // ---- social

    List<User> anchors(User me) {
        List<User> out = new ArrayList<>();
        for (User u : s.users.values()) if (u.anchor && u != me && !s.blocked(me, u)) out.add(u);
        return out;
    }

    Object userFollow(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Long> f : r.user.following.entrySet()) {
            User u = s.users.get(f.getKey());
            if (u != null) list.add(0, s.userShow(u, f.getValue()));
        }
        return m("userShows", page(list, r.ql("pageId"), r.qi("pageSize", 20)));
    }

    Object follow(Req r) {
        User u = s.need(r.need(r.ql("followUid"), "followUid"));
        if (u == r.user) throw new ApiError(BackendServer.BAD_REQUEST, "cannot follow yourself");
        if (r.qi("type", 0) == 0) r.user.following.putIfAbsent(u.uid, s.nextId());
        else r.user.following.remove(u.uid);
        return true;
    }

    Object ranking(Req r) {
        boolean anchors = r.qi("type", 0) == 0;
        List<User> list = new ArrayList<>();
        for (User u : s.users.values()) if (u.anchor == anchors && !u.official && !s.blocked(r.user, u)) list.add(u);
        list.sort(Comparator.comparingLong((User u) -> anchors ? u.income : u.totalCost).reversed());
        List<Map<String, Object>> shows = new ArrayList<>();
        for (User u : list.subList(0, Math.min(list.size(), r.qi("pageSize", 15)))) shows.add(s.userShow(u, shows.size() + 1));
        return m("userShows", shows);
    }

    Object recommend(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : anchors(r.user)) if (s.online(u) == 0) list.add(s.userShow(u, u.uid));
        Collections.shuffle(list, s.random);
        return m("anchors", list.subList(0, Math.min(6, list.size())));
    }

    Object userAnchors(Req r) {
        String region = r.q("region");
        List<User> list = new ArrayList<>();
        for (User u : anchors(r.user)) if (region == null || region.equals("all") || region.equals(u.region)) list.add(u);
        list.sort(Comparator.comparingInt((User u) -> s.online(u)).thenComparingLong(u -> u.uid));
        int size = Math.max(1, r.qi("pageSize", 20)), from = (Math.max(1, r.qi("pageNo", 1)) - 1) * size;
        List<Map<String, Object>> shows = new ArrayList<>();
        for (int i = from; i < Math.min(list.size(), from + size); i++) shows.add(s.userShow(list.get(i), i + 1));
        return m("userShows", shows);
    }

    Object detail(Req r) {
        User u = s.need(r.need(r.ql("viewedId"), "viewedId"));
        Object icon = s.countryInfo(u).get("iconUrl");
        return m("uid", u.uid, "nickName", u.nickName, "region", u.region, "countryCode", u.country, "countryIcon", icon,
                "age", u.age, "gender", u.gender, "birthday", u.birthday, "followed", r.user.following.containsKey(u.uid) ? 1 : 0,
                "online", s.online(u), "topics", u.topics, "imgUrls", u.photos.isEmpty() ? List.of(u.avatar) : u.photos);
    }

    Object videoList(Req r) {
        User u = s.need(r.need(r.ql("viewedId"), "viewedId"));
        List<Map<String, Object>> videos = new ArrayList<>();
        for (int i = 0; i < u.videos.size(); i++) {
            videos.add(m("videoUrl", u.videos.get(i), "coverUrl", s.base + "/files/cover/" + u.uid + "_" + (i + 1) + ".jpg",
                    "width", 720, "height", 1280));
        }
        return m("videos", videos);
    }

    Object blackList(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, long[]> b : r.user.blacklist.entrySet()) {
            User u = s.users.get(b.getKey());
            if (u != null) list.add(0, m("blackUid", u.uid, "avatar", u.avatar, "nickName", u.nickName, "timestamp", b.getValue()[1]));
        }
        return m("blacklists", list);
    }

    Object updateBlackList(Req r) {
        User u = s.need(r.need(r.ql("targetUid"), "targetUid"));
        if (u == r.user) throw new ApiError(BackendServer.BAD_REQUEST, "cannot block yourself");
        if (r.qi("type", 0) == 0) {
            r.user.blacklist.putIfAbsent(u.uid, new long[]{s.nextId(), System.currentTimeMillis()});
            r.user.following.remove(u.uid);
        } else {
            r.user.blacklist.remove(u.uid);
        }
        return true;
    }

    // ---- calls

    Call call(Req r) {
        Call c = s.calls.get(r.need(r.ql("channelId"), "channelId"));
        if (c == null || (c.caller != r.user.uid && c.callee != r.user.uid)) throw new ApiError(BackendServer.NOT_FOUND, "no such call");
        return c;
    }

    /** The one who pays for a call: the party that is not an anchor. */
    User payer(Call c) {
        User caller = s.users.get(c.caller);
        return caller != null && caller.anchor ? s.users.get(c.callee) : caller;
    }

    Object createCall(Req r) {
        User me = r.user, to = s.need(r.need(r.bl("calleeId"), "calleeId"));
        if (to == me) throw new ApiError(BackendServer.BAD_REQUEST, "cannot call yourself");
        int error = 0;
        if (!me.anchor && !to.anchor) error = COMMON_COMMON;
        for (Call c : s.calls.values()) {
            if (c.state == Call.CALLING && ((c.caller == me.uid && c.callee == to.uid) || (c.caller == to.uid && c.callee == me.uid))) error = REPEAT;
        }
        if (error == 0 && (s.online(to) != 0 || s.online(me) == 1 || s.blocked(me, to))) error = BUSY;
        if (error == 0 && (me.anchor ? to : me).balance < BackendState.CALL_PRICE) error = BALANCE_NOT_ENOUGH;
        if (error != 0) return m("errorCode", error, "message", "call not possible");
        Call c = new Call();
        c.id = s.nextId();
        c.caller = me.uid;
        c.callee = to.uid;
        c.created = System.currentTimeMillis();
        s.calls.put(c.id, c);
        return m("channelId", c.id, "callerToken", rtcToken(c, c.caller), "calleeToken", rtcToken(c, c.callee), "errorCode", 0, "message", "");
    }

    static String rtcToken(Call c, long uid) {
        return "rtc:gl" + c.id + ":" + uid + ":" + System.currentTimeMillis();
    }

    Object acceptCall(Req r) {
        Call c = call(r);
        if (c.state != Call.CALLING) throw new ApiError(BackendServer.BAD_REQUEST, "call has ended");
        c.state = Call.ACTIVE;
        c.accepted = System.currentTimeMillis();
        charge(c);
        return true;
    }

    Object rejectCall(Req r) {
        Call c = call(r);
        if (c.state == Call.CALLING) {
            c.state = Call.REJECTED;
            c.ended = System.currentTimeMillis();
        }
        return m("channelId", c.id, "errorCode", c.state == Call.REJECTED ? 0 : BackendServer.BAD_REQUEST, "message", "");
    }

    Object cancelCall(Req r) {
        Call c = call(r);
        if (c.state != Call.CALLING) return false;
        c.state = Call.CANCELLED;
        c.ended = System.currentTimeMillis();
        return true;
    }

    /** Charges every started minute of an active call not yet paid; false when the balance ran out. */
    boolean charge(Call c) {
        User payer = payer(c);
        long minutes = c.ended == 0 ? c.duration() / 60 + 1 : Math.max(1, (c.duration() + 59) / 60);
        while (c.charged < minutes * BackendState.CALL_PRICE) {
            if (payer == null || payer.balance < BackendState.CALL_PRICE) return false;
            s.flow(payer, BackendState.CAT_CALL, BackendState.CALL_PRICE, 1, "Video call");
            c.charged += BackendState.CALL_PRICE;
        }
        return true;
    }

    Object renewToken(Req r) {
        Call c = call(r);
        if (c.state != Call.ACTIVE) throw new ApiError(BackendServer.BAD_REQUEST, "call is not active");
        if (!charge(c)) throw new ApiError(BALANCE_NOT_ENOUGH, "balance not enough");
        return m("token", rtcToken(c, r.user.uid), "channelId", c.id, "balance", r.user.balance);
    }

    Object completeCall(Req r) {
        Call c = call(r);
        if (c.state == Call.ACTIVE) {
            c.ended = System.currentTimeMillis();
            c.hangUpId = r.ql("hangUpId") == null ? r.user.uid : r.ql("hangUpId");
            charge(c);
            c.state = Call.DONE;
            User payer = payer(c), earner = s.users.get(payer != null && payer.uid == c.caller ? c.callee : c.caller);
            if (earner != null) earner.income += c.charged / 2;
        } else if (c.state == Call.CALLING) {
            c.state = Call.CANCELLED;
            c.ended = System.currentTimeMillis();
        }
        return m("balance", r.user.balance, "callDiamond", c.charged, "duration", c.duration(), "giftDiamond", c.gifts);
    }

    Object callRecords(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Call c : s.calls.values()) {
            if (c.caller != r.user.uid && c.callee != r.user.uid) continue;
            User o = s.users.get(c.caller == r.user.uid ? c.callee : c.caller);
            if (o == null) continue;
            list.add(0, m("pageId", c.id, "callerId", c.caller, "calleeId", c.callee, "duration", c.duration(), "startTime", c.created,
                    "nickName", o.nickName, "avatar", o.avatar, "age", o.age, "gender", o.gender, "online", s.online(o), "region", o.region));
        }
        return m("callRecords", page(list, r.ql("pageId"), r.qi("pageSize", 20)));
    }

    /** An online anchor with a video, picked at random, or null when there is none. */
    User videoAnchor(User me) {
        List<User> list = new ArrayList<>();
        for (User u : anchors(me)) if (s.online(u) == 0 && !u.videos.isEmpty()) list.add(u);
        return list.isEmpty() ? null : list.get(s.random.nextInt(list.size()));
    }

    Object mockCall(Req r) {
        User a = videoAnchor(r.user);
        if (a == null) return null;
        return m("uid", a.uid, "nickName", a.nickName, "avatar", a.avatar, "age", a.age, "gender", a.gender, "region", a.region,
                "videoUrl", a.videos.get(s.random.nextInt(a.videos.size())), "answerNeeded", 0);
    }

    Object matchVideo(Req r) {
        User a = videoAnchor(r.user);
        List<User> all = anchors(r.user);
        if (a == null) return m("mediaList", List.of());
        int size = Math.max(1, Math.min(20, r.qi("pageSize", 5))), at = s.random.nextInt(size);
        List<Map<String, Object>> media = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            User o = all.get(i % all.size());
            media.add(i == at ? m("type", 1, "resUrl", s.base + "/files/cover/" + a.uid + "_1.jpg")
                    : m("type", 0, "resUrl", o.photos.isEmpty() ? o.avatar : o.photos.get(0)));
        }
        return m("mediaList", media, "videoInfo", m("uid", a.uid, "age", a.age, "gender", a.gender, "videoUrl", a.videos.get(0),
                "nickName", a.nickName, "avatar", a.avatar, "width", 720, "height", 1280));
    }

    // ---- payment

    /** Channels by id: {methodCode, name, country or null for every country}. */
    static final String[][] CHANNELS = {{"google", "google", "Google Play", null}, {"llpay_03", "ovo", "OVO", "IDN"},
            {"web_01", "card", "Card", null}};

    Object paymentChannels(Req r) {
        Map<String, Object> p = s.product(r.need(r.q("productId"), "productId"));
        if (p == null) throw new ApiError(BackendServer.NOT_FOUND, "product not found");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] c : CHANNELS) {
            if (c[3] != null && !c[3].equals(r.q("country"))) continue;
            list.add(m("channelId", c[0], "methodCode", c[1], "name", c[2], "iconUrl", s.file("pay", c[0] + ".png"),
                    "bonus", p.get("bonus"), "promotion", p.get("promotion"), "localPrice", p.get("localPrice"),
                    "currency", p.get("currency"), "currentPrice", p.get("currentPrice"), "productInfo", List.of(p)));
        }
        return m("channels", list);
    }

    Object createOrder(Req r) {
        String channelId = r.need(r.b("channelId"), "channelId");
        Map<String, Object> p = s.product(r.need(r.b("productId"), "productId"));
        String[] channel = null;
        for (String[] c : CHANNELS) if (c[0].equals(channelId)) channel = c;
        if (p == null || channel == null) throw new ApiError(BackendServer.NOT_FOUND, "product or channel not found");
        String orderId = "YL" + s.nextId();
        s.orders.put(orderId, m("orderId", orderId, "uid", r.user.uid, "channelId", channelId, "methodCode", r.b("methodCode"),
                "productId", p.get("productId"), "country", r.b("country"), "status", "created", "createdTime", System.currentTimeMillis()));
        boolean google = channelId.equals("google");
        return m("channelName", google ? "google" : channel[2], "pageUrl", google ? null : s.base + "/pay/page?orderId=" + orderId,
                "orderId", orderId);
    }

    Object payPage(Req r) {
        Map<String, Object> o = r.q("orderId") == null ? null : s.orders.get(r.q("orderId"));
        if (o == null) return page("Payment", "Unknown order.");
        Map<String, Object> p = s.product((String) o.get("productId"));
        return page("Payment", "Order " + o.get("orderId") + ": " + p.get("title") + " for " + p.get("localPrice") + " by "
                + o.get("channelId") + ". This test server takes no payment; the order stays " + o.get("status") + ".");
    }

    /**
     * Credits a purchased store receipt once: it names (as its obfuscatedAccountId, which the app gives the store)
     * an order this user created for the Google channel, and that order's product as "yelo_" + product id.
     * The official account then tells the app over IM (payment message, type 0 diamonds, 1 VIP). False: credited before.
     */
    Object googleReceipt(Req r) {
        JsonObject receipt = JsonParser.parseString(r.need(r.b("receipt"), "receipt")).getAsJsonObject();
        JsonElement orderId = receipt.get("obfuscatedAccountId"), sku = receipt.get("productId"), state = receipt.get("purchaseState");
        Map<String, Object> o = orderId == null ? null : s.orders.get(orderId.getAsString());
        if (o == null || !o.get("uid").equals(r.user.uid) || !o.get("channelId").equals("google") || sku == null
                || !sku.getAsString().equals("yelo_" + o.get("productId")) || state == null || state.getAsInt() != 0) {
            throw new ApiError(BackendServer.BAD_REQUEST, "no purchased order of yours matches the receipt");
        }
        if (o.get("status").equals("paid")) return false;
        Map<String, Object> p = s.product((String) o.get("productId"));
        User u = r.user;
        int diamonds = (Integer) p.get("diamond") + (Integer) p.get("bonus"), vipDays = (Integer) p.get("vipDays");
        if (diamonds > 0) s.flow(u, BackendState.CAT_RECHARGE, diamonds, 0, "Recharge " + p.get("title"));
        if (vipDays > 0) u.vipExpiredDate = Math.max(u.vipExpiredDate, System.currentTimeMillis()) + vipDays * 86_400_000L;
        u.totalCost += (Long) p.get("currentPrice");
        long tradeId = s.nextId();
        o.put("status", "paid");
        o.put("tradeId", tradeId);
        String im = AppConfig.getGlobalServerName();
        LocalHub.deliver(im + BackendState.OFFICIAL_UID, im + u.uid, TextMessage.obtain(BackendServer.GSON.toJson(m("type", p.get("type"),
                "tradeId", tradeId, "productId", p.get("productId"), "amount", p.get("currentPrice"), "fbAmount", p.get("currentPrice"),
                "currency", p.get("currency"), "channelName", "google", "bonus", p.get("bonus"), "content", p.get("paySuccessfulTips")))));
        return true;
    }

    /** Stores a Google order or a trade report; nothing is credited (pending purchases are reported too). */
    Object record(List<Object> into, Req r) {
        Map<String, Object> entry = m("uid", r.user.uid, "time", System.currentTimeMillis(), "query", r.query,
                "body", r.body == null ? null : r.body.toString());
        into.add(entry);
        String orderId = r.b("orderId");
        if (orderId != null && s.orders.containsKey(orderId)) s.orders.get(orderId).put("reported", true);
        return true;
    }

    // ---- lucky box

    Object luckyBox(Req r) {
        String boxId = r.need(r.q("boxId"), "boxId");
        Integer price = BOX_PRICES.get(boxId);
        if (price == null) throw new ApiError(BackendServer.NOT_FOUND, "box not found");
        User u = r.user;
        if (u.balance < price) return m("awardId", "9999", "amount", 0);
        s.flow(u, BackendState.CAT_BOX, price, 1, "Lucky box " + boxId);
        int roll = s.random.nextInt(100), amount;
        String award;
        if (roll < 50) {
            award = "1002";
            amount = price / 2 + s.random.nextInt(price * 2);
            s.flow(u, BackendState.CAT_BOX_AWARD, amount, 0, "Lucky box award");
        } else if (roll < 85) {
            award = "1001";
            amount = 1 + s.random.nextInt(3);
        } else {
            award = "1003";
            amount = 1;
        }
        s.boxWinnings.add(m("uid", u.uid, "amount", amount, "avatar", u.avatar, "awardId", award, "boxId", boxId,
                "finishedTime", System.currentTimeMillis(), "nickName", u.nickName));
        return m("amount", amount, "awardId", award);
    }

    Object winnings(User only) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> w : s.boxWinnings) {
            if (only == null || w.get("uid").equals(only.uid)) list.add(0, w);
        }
        return m("winnings", list.subList(0, Math.min(30, list.size())));
    }
}
