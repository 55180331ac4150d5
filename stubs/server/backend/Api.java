/*
 * Part of the backend stand-in (see BackendServer): the endpoint table. Each answer is computed from
 * the in-memory store and the request, in the shape the app's callbacks parse. Lists page by the
 * "page" (from 1) and "limit" the app sends.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

import static backend.BackendServer.*;

class Api {
    static final String[] PERMITS = {"managePermits", "editPermits", "qfPermits", "financePermits", "userPermits", "giftPermits",
            "tabletPermits", "candlePermits", "boxPermits", "timelinePermits", "zhongchouPermits", "volunteerPermits",
            "activityPermits", "newsPermits", "voicePermits", "dadeshuoPermits", "donationPermits"};
    static final Random random = new Random();

    static void r(String paths, Function<Req, Object> f) {
        for (String p : paths.split("\\|")) routes.put(p.toLowerCase(), f);
    }

    // ---- views: one record in the key names the app's beans read ----

    static JsonObject uv(JsonObject u) {
        if (u == null) return new JsonObject();
        String id = str(u, "id"), name = str(u, "realname"), av = str(u, "avatar");
        JsonObject t = find("temples", str(u, "templeId"));
        return o("userId", id, "userid", id, "masterId", id, "masterid", id, "realName", name, "realname", name, "name", name,
                "masterName", name, "userName", name, "nickName", name, "avatar", av, "userAvatar", av, "masterAvatar", av, "img", av,
                "level", str(u, "level"), "intro", str(u, "intro"), "userType", str(u, "type"), "user_type", str(u, "type"),
                "type", str(u, "type"), "templeId", str(u, "templeId"), "templeid", str(u, "templeId"), "templeName", str(t, "name"),
                "templename", str(t, "name"), "templeType", str(t, "type"), "province", str(u, "province"), "city", str(u, "city"),
                "views", num(u, "views") + "", "likes", str(u, "likes"), "gender", str(u, "gender"), "phone", str(u, "phone"), "wit_num", id);
    }

    /** The whole profile, flat (login and user info answers), with the permission flags. */
    static JsonObject profile(JsonObject u) {
        JsonObject r = uv(u);
        for (String k : new String[]{"role", "verify_status", "verify_status_t", "verify_bank_status", "verified", "openid", "unionid",
                "countrycode", "identity", "voicetitle", "homeimg", "closed", "bind_mobile"})
            r.addProperty(k, str(u, k));
        r.addProperty("paypassword", str(u, "paypassword").isEmpty() ? "0" : "1");
        for (String k : PERMITS) r.addProperty(k, str(u, k).isEmpty() ? "0" : str(u, k));
        r.addProperty("isClosed", str(u, "closed"));
        r.addProperty("isVisible", "1");
        r.addProperty("total_balance", str(u, "wallet"));
        String id = str(u, "id");
        r.addProperty("news_num", where("news", n -> id.equals(str(n, "masterId")) && !"1".equals(str(n, "draft"))).size() + "");
        r.addProperty("voice_num", where("voices", v -> id.equals(str(v, "masterId")) && !"1".equals(str(v, "draft"))).size() + "");
        r.addProperty("answer_num", where("answers", "masterId", id).size() + "");
        r.addProperty("user_num", where("favourites", f -> "master".equals(str(f, "kind")) && id.equals(str(f, "targetId"))).size() + "");
        r.addProperty("temple_count", favs(id, "temple").size() + "");
        r.addProperty("master_count", favs(id, "master").size() + "");
        r.addProperty("question_count", where("questions", "userId", id).size() + "");
        r.addProperty("pointsum", str(u, "points"));
        r.add("api_list", uv(u));
        return r;
    }

    static List<JsonObject> favs(String uid, String kind) {
        return where("favourites", f -> uid.equals(str(f, "userId")) && kind.equals(str(f, "kind")));
    }

    static boolean isFav(Req q, String kind, String id) {
        String uid = q.uid();
        return !where("favourites", f -> uid.equals(str(f, "userId")) && kind.equals(str(f, "kind")) && id.equals(str(f, "targetId"))).isEmpty();
    }

    static JsonObject tv(Req q, JsonObject t) {
        String id = str(t, "id");
        JsonObject abbot = find("users", str(t, "masterId"));
        return o("templeid", id, "templeId", id, "id", id, "name", str(t, "name"), "templeName", str(t, "name"),
                "templename", str(t, "name"), "homeimg", str(t, "img"), "img", str(t, "img"), "thumb", str(t, "img"),
                "province", str(t, "province"), "city", str(t, "city"), "address", str(t, "address"), "website", str(t, "website"),
                "lat", str(t, "lat"), "lng", str(t, "lng"), "views", str(t, "views"), "templeType", str(t, "type"), "type", str(t, "type"),
                "masterid", str(t, "masterId"), "master", str(abbot, "realname"), "avatar", str(abbot, "avatar"), "abborName", str(abbot, "realname"),
                "intro", str(t, "intro"), "description", str(t, "intro"), "contacts", str(t, "contacts"), "englishName", str(t, "englishName"),
                "favourite", isFav(q, "temple", id) ? "1" : "0", "distance", Social.km(q, t), "verified_status", !str(t, "masterId").isEmpty() ? "yes"
                        : where("verifications", v -> "temple".equals(str(v, "kind")) && id.equals(str(v, "templeId"))).isEmpty() ? "no" : "ing");
    }

    static JsonObject nv(JsonObject n) {
        String id = str(n, "id");
        JsonObject t = find("temples", str(n, "templeId"));
        String text = str(n, "content").replaceAll("<[^>]*>", "");
        return o("newsID", id, "newsId", id, "id", id, "title", str(n, "title"), "thumb", str(n, "thumb"), "img", str(n, "thumb"),
                "content", str(n, "content"), "description", text.length() > 60 ? text.substring(0, 60) : text, "views", str(n, "views"),
                "stampTime", stamp(n), "dateTime", stamp(n) + "", "datetime", stamp(n) + "", "dateTime_new", str(n, "time"),
                "templeId", str(t, "id"), "templeid", str(t, "id"), "templeName", str(t, "name"), "templename", str(t, "name"),
                "templeType", str(t, "type"), "hasDonation", str(n, "hasDonation"), "musicID", str(n, "bgmusicid"),
                "musicName", str(find("music", str(n, "bgmusicid")), "name"), "masterName", str(find("users", str(n, "masterId")), "realname"),
                "isdrafts", str(n, "draft"), "Description", text, "datetime_new", str(n, "time"), "news_url", "news/info/" + id);
    }

    static JsonObject vv(JsonObject v) {
        String id = str(v, "id");
        JsonObject m = find("users", str(v, "masterId"));
        JsonObject t = find("temples", str(v, "templeId"));
        return o("voiceId", id, "voiceid", id, "id", id, "voiceTitle", str(v, "title"), "voicetitle", str(v, "title"), "title", str(v, "title"),
                "voiceUrl", str(v, "url"), "url", str(v, "url"), "voice", str(v, "url"), "voiceText", str(v, "desc"), "voice_desc", str(v, "desc"),
                "length", str(v, "length"), "masterId", str(m, "id"), "masterid", str(m, "id"), "masterName", str(m, "realname"),
                "realname", str(m, "realname"), "masterAvatar", str(m, "avatar"), "avatar", str(m, "avatar"), "img", str(m, "avatar"),
                "level", str(m, "level"), "templeId", str(t, "id"), "templeid", str(t, "id"), "templeName", str(t, "name"),
                "views", str(v, "views"), "listen", str(v, "views"), "commentNum", comments("voice", id).size() + "",
                "dateTime_new", stamp(v) + "", "datetime", stamp(v) + "", "dateTime", stamp(v) + "", "isdrafts", str(v, "draft"), "voiceurl", str(v, "url"),
                "description", str(v, "desc"), "Description", str(v, "desc"), "YMD_datetime", str(v, "time"), "datetime_new", stamp(v) + "",
                "userid", str(m, "id"));
    }

    static JsonObject ev(JsonObject e) {
        String id = str(e, "id"), type = str(e, "type");
        JsonObject t = find("temples", str(e, "templeId"));
        JsonObject m = find("users", str(e, "masterId"));
        List<JsonObject> regs = where("registrations", "eventId", id);
        return o("id", id, "activityID", "activity".equals(type) ? id : "", "volunteerID", "volunteer".equals(type) ? id : "",
                "type", type, "title", str(e, "title"), "img", str(e, "img"), "description", str(e, "content"), "content", str(e, "content"),
                "starttime", str(e, "starttime"), "endtime", str(e, "endtime"), "startTime", str(e, "starttime"), "endTime", str(e, "endtime"),
                "starttime_new", stamp(o("time", str(e, "starttime"))), "location", str(e, "location"), "lat", str(e, "lat"), "lng", str(e, "lng"),
                "money", str(e, "cost"), "cost", str(e, "cost"), "capacity", str(e, "capacity"), "templeid", str(t, "id"),
                "templename", str(t, "name"), "templeName", str(t, "name"), "templeType", str(t, "type"), "mastername", str(m, "realname"),
                "masterName", str(m, "realname"), "views", str(e, "views"), "like", str(e, "likes"), "label", type,
                "register_count", regs.size() + "", "payment_count", Content.paid(type, id).size() + "", "count", regs.size() + "", "dateTime", stamp(e) + "");
    }

    /** An event for the lists whose adapters read start and end in epoch seconds. */
    static JsonObject evEpoch(JsonObject e) {
        JsonObject v = ev(e);
        for (String[] k : new String[][]{{"starttime", "starttime"}, {"startTime", "starttime"}, {"endtime", "endtime"}, {"endTime", "endtime"}})
            v.addProperty(k[0], stamp(o("time", str(e, k[1]))) + "");
        return v;
    }

    static JsonObject gv(JsonObject g) {
        String id = str(g, "id");
        JsonObject t = find("temples", str(g, "templeId"));
        return o("giftId", id, "giftid", id, "id", id, "giftName", str(g, "name"), "name", str(g, "name"), "title", str(g, "name"),
                "img", str(g, "img"), "price", str(g, "price"), "giftPrice", str(g, "price"), "originPrice", str(g, "originprice"),
                "giftOriginprice", str(g, "originprice"), "amount", str(g, "amount"), "kucunCount", str(g, "amount"),
                "soldCount", Content.paid("gift_order", id).size() + "",
                "templeId", str(t, "id"), "templeName", str(t, "name"), "province", str(t, "province"), "city", str(t, "city"),
                "views", str(g, "views"), "includePostage", str(g, "includepostage"), "postage", str(g, "postage"),
                "onlyOne", str(g, "onlyone"), "intro", str(g, "intro"), "radio", "0", "type", str(g, "type"));
    }

    static JsonObject qv(JsonObject qn) {
        String id = str(qn, "id");
        JsonObject u = find("users", str(qn, "userId"));
        boolean anon = "1".equals(str(qn, "anonymous"));
        List<JsonObject> answers = where("answers", "questionId", id);
        List<String> avatars = new ArrayList<>();
        for (JsonObject a : answers) avatars.add(str(find("users", str(a, "masterId")), "avatar"));
        JsonObject m = answers.isEmpty() ? null : find("users", str(answers.get(0), "masterId"));
        return o("questionid", id, "questionId", id, "question_id", id, "id", id, "dynamic_id", id, "content", str(qn, "content"),
                "question_content", str(qn, "content"), "userid", str(u, "id"), "userId", str(u, "id"), "realname", anon ? "" : str(u, "realname"),
                "realName", anon ? "" : str(u, "realname"), "avatar", anon ? "" : str(u, "avatar"), "anonymous", anon ? "1" : "0",
                "isanonymous", anon ? "1" : "0", "userType", str(u, "type"), "user_type", str(u, "type"), "datetime", stamp(qn) + "",
                "dateTime", stamp(qn) + "", "yMDHIS_datetime", str(qn, "time"), "YMDHIS_datetime", stamp(qn) + "", "datetime_new", stamp(qn) + "", "views", str(qn, "views"),
                "answernum", answers.size() + "", "answers", answers.size() + "", "count", answers.size() + "", "avatar_array", avatars, "type", str(u, "type"), "catid", str(qn, "catid"),
                "is_answer", answers.isEmpty() ? "0" : "1", "verified", "1", "img", "", "url", "",
                "masterId", str(m, "id"), "masterName", str(m, "realname"), "masterAvatar", str(m, "avatar"));
    }

    static JsonObject av(Req q, JsonObject a) {
        JsonObject m = find("users", str(a, "masterId"));
        JsonArray replies = new JsonArray();
        for (JsonObject c : comments("answer", str(a, "id"))) {
            JsonObject u = find("users", str(c, "userId"));
            replies.add(o("realname", str(u, "realname"), "userid", str(u, "id"), "anonymous", "0", "content", str(c, "content"), "datetime", stamp(c) + ""));
        }
        String likedBy = str(a, "likedBy");
        return o("answerid", str(a, "id"), "answerId", str(a, "id"), "masterid", str(m, "id"), "realname", str(m, "realname"),
                "realName", str(m, "realname"), "avatar", str(m, "avatar"), "level", str(m, "level"), "content", str(a, "content"),
                "datetime", stamp(a) + "", "likes", str(a, "likes"), "templeid", str(m, "templeId"), "answer_comment", replies,
                "noEnabled", likedBy.contains("," + q.uid() + ","));
    }

    static List<JsonObject> comments(String kind, String target) {
        return where("comments", c -> kind.equals(str(c, "kind")) && target.equals(str(c, "targetId")));
    }

    static JsonObject cv(Req q, JsonObject c, int floor) {
        String id = str(c, "id");
        JsonObject u = find("users", str(c, "userId"));
        return o("commentId", id, "id", id, "nId", id, "vId", id, "voiceId", str(c, "targetId"), "userId", str(u, "id"),
                "commentEr", str(u, "realname"), "userAvatar", str(u, "avatar"), "level", str(u, "level"), "userType", str(u, "type"),
                "commentCotent", str(c, "content"), "commentContent", str(c, "content"), "voiceCotent", str(c, "content"),
                "commentRank", str(c, "likes"), "replyNum", comments("reply", id).size() + "", "dateTime", stamp(c) + "",
                "dateTime_new", stamp(c) + "", "Type", str(c, "kind"), "floor", floor, "isShowZan", str(c, "likedBy").contains("," + q.uid() + ","));
    }

    static JsonObject gav(JsonObject g, String uid) {
        String id = str(g, "id");
        JsonArray members = g.getAsJsonArray("members");
        String nick = g.has("nicknames") && g.getAsJsonObject("nicknames").has(uid) ? g.getAsJsonObject("nicknames").get(uid).getAsString() : "";
        return o("groupId", id, "groupid", id, "groupName", str(g, "name"), "groupImg", str(g, "img"), "groupUserid", str(g, "ownerId"),
                "userAmount", (members == null ? 0 : members.size()) + "", "redPacket", str(g, "redpacket"), "silenced", str(g, "silenced"),
                "notice", str(g, "notice"), "nickName", nick, "nameSpelling", str(g, "name"));
    }

    static boolean member(JsonObject g, String uid) {
        for (com.google.gson.JsonElement e : g.getAsJsonArray("members")) if (e.getAsString().equals(uid)) return true;
        return false;
    }

    static List<JsonObject> friendsOf(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : where("friends", "userId", uid)) {
            JsonObject u = find("users", str(f, "friendId"));
            if (u == null) continue;
            JsonObject v = uv(u);
            v.addProperty("rename", str(f, "rename"));
            v.addProperty("letters", str(u, "realname").isEmpty() ? "#" : str(u, "realname").substring(0, 1).toUpperCase());
            v.addProperty("nameSpelling", str(u, "realname"));
            out.add(v);
        }
        return out;
    }

    static boolean friends(String a, String b) {
        return !where("friends", f -> a.equals(str(f, "userId")) && b.equals(str(f, "friendId"))).isEmpty();
    }

    static void befriend(String a, String b, String rename) {
        if (!friends(a, b)) add("friends", "userId", a, "friendId", b, "rename", rename);
        if (!friends(b, a)) add("friends", "userId", b, "friendId", a, "rename", "");
    }

    static boolean contains(JsonObject r, String text, String... keys) {
        for (String k : keys) if (!text.isEmpty() && str(r, k).contains(text)) return true;
        return false;
    }

    /** An empty name, or the record's place under key, or one of its other names under key + "Names" (the place picker's names). */
    static boolean named(JsonObject r, String key, String name) {
        return name.isEmpty() || name.equals(str(r, key)) || java.util.Arrays.asList(str(r, key + "Names").split(",")).contains(name);
    }

    static JsonObject list(Req q, String key, List<JsonObject> all, Function<JsonObject, JsonObject> view) {
        return ok(key, arr(q.page(all), view));
    }

    /** The user likes a record once; the count goes up by one. */
    static JsonObject like(JsonObject r, String uid) {
        if (r == null) return fail(0, "nothing to like");
        String by = str(r, "likedBy").isEmpty() ? "," : str(r, "likedBy");
        if (by.contains("," + uid + ",")) return fail(0, "liked already");
        r.addProperty("likedBy", by + uid + ",");
        r.addProperty("likes", String.valueOf(num(r, "likes") + 1));
        return ok("likes", str(r, "likes"));
    }

    /** Copies the request's parameters onto a record, as named (record key = request key). */
    static void set(JsonObject r, Req q, String... keys) {
        for (String k : keys) {
            String[] kk = k.split("=");
            if (q.p.containsKey(kk[kk.length - 1])) r.addProperty(kk[0], q.s(kk[kk.length - 1]));
        }
    }

    /** An order that stays unpaid: the stand-in takes no payment. */
    static JsonObject order(Req q, String itemtype, String itemid) {
        JsonObject o = "gift_order".equals(itemtype) ? find("orders", q.s("gift_order_id")) : null; // a gift order paid again stays that order
        if (o == null) o = add("orders", "userId", q.uid(), "itemtype", itemtype, "itemid", itemid, "total", q.s("total"),
                "templeId", q.s("templeid"), "masterId", q.s("masterid"), "status", "unpaid", "count", q.s("order_count", "1"),
                "addressId", q.s("useraddressid"));
        set(o, q, "total", "count=order_count", "addressId=useraddressid", "postage"); // with the quantity, address and postage sent now
        String prepay = "unpaid-" + str(o, "id");
        // These fields have the shape of WeChat Pay's app-payment parameters, but appid, partnerid
        // and sign are empty and prepayid is made up here from the order id. WeChat's SDK needs an
        // app id, a merchant id, a prepay id issued by WeChat's order service and a signature that
        // matches them, so a payment started from this answer does not go through.
        return ok("donationorderid", str(o, "id"), "payment_id", str(o, "id"), "appid", "", "partnerid", "", "prepayid", prepay,
                "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "packageX", "Sign=WXPay", "sign", "", "status", "0");
    }

    static void register() {
        Account.register();
        Content.register();
        Social.register();
        Office.register();
    }
}
