/*
 * Part of the backend stand-in (see BackendServer): the Discovery content (temples, monks, news,
 * voices, activities and volunteer events, gifts), comments, blessings, Q&A and the masters'
 * publishing endpoints.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import static backend.Api.*;
import static backend.BackendServer.*;

class Content {
    static List<JsonObject> published(String coll) {
        return newest(where(coll, r -> !"1".equals(str(r, "draft"))));
    }

    static List<JsonObject> masters() {
        return where("users", "type", "master");
    }

    static JsonObject newsImgList(JsonObject n) {
        JsonObject v = nv(n);
        JsonArray img = new JsonArray();
        if (!str(n, "thumb").isEmpty()) img.add(str(n, "thumb"));
        v.add("img", img);
        return v;
    }

    static List<JsonObject> search(String coll, String text, String... keys) {
        return where(coll, r -> contains(r, text, keys));
    }

    /** A master as the lists show it, with whether the asking user follows them. */
    static JsonObject followed(Req q, JsonObject u) {
        JsonObject v = uv(u);
        v.addProperty("favourite", isFav(q, "master", str(u, "id")) ? "1" : "0");
        v.addProperty("distance", Social.km(q, Social.place(u)));
        v.addProperty("name", str(find("temples", str(u, "templeId")), "name")); // the monk lists show the temple's name under it
        return v;
    }

    static void register() {
        // ---- Discovery home ----
        r("/v6_shrineapp/find/app_find", q -> {
            Function<List<JsonObject>, List<JsonObject>> top = l -> l.subList(0, Math.min(6, l.size()));
            List<JsonObject> news = new ArrayList<>(), voice = new ArrayList<>(), act = new ArrayList<>(), gift = new ArrayList<>(),
                    temple = new ArrayList<>(), dade = new ArrayList<>();
            for (JsonObject n : top.apply(published("news"))) news.add(nv(n));
            for (JsonObject v : top.apply(published("voices"))) voice.add(vv(v));
            for (JsonObject e : top.apply(newest(where("events", "type", "activity")))) act.add(evEpoch(e)); // the section opens each as an activity
            for (JsonObject g : top.apply(c("giftCategories"))) gift.add(g); // the gift section lists the categories, each with its page
            for (JsonObject t : top.apply(c("temples"))) temple.add(tv(q, t));
            for (JsonObject x : top.apply(newest(c("questions")))) dade.add(qv(x));
            JsonArray slider = new JsonArray(), ads = new JsonArray();
            for (JsonObject n : top.apply(published("news"))) {
                slider.add(o("img", str(n, "thumb"), "url", "news/info/" + str(n, "id"), "id", str(n, "id"), "templeId", str(n, "templeId")));
                ads.add(o("title", str(n, "title"), "type", "news", "url", "news/info/" + str(n, "id")));
            }
            JsonObject english = o("news", "News", "voice", "Voices", "activity", "Activities", "gift", "Gifts", "temple", "Temples", "dadeshuo", "Q&A"),
                    title = "zh-Hans-CN".equals(q.s("language")) ? o("news", "资讯", "voice", "音频", "activity", "活动", "gift", "礼品", "temple", "寺院", "dadeshuo", "大德说")
                    : "zh-Hant".equals(q.s("language")) ? o("news", "資訊", "voice", "音頻", "activity", "活動", "gift", "禮品", "temple", "寺院", "dadeshuo", "大德說") : english; // the title in the request's language, the subtitle in English
            return ok("api_list", o("news", news, "voice", voice, "activity", act, "gift", gift, "temple", temple, "dadeshuo", dade,
                    "posint", o("posint1", "news", "posint2", "voice", "posint3", "activity", "posint4", "gift", "posint5", "temple", "posint6", "dadeshuo"),
                    "title", title, "subtitle", english, "slider", slider, "advertisement", ads), "slider", slider, "advertisement", ads);
        });
        r("/v6_app/find/welcome_img", q -> {
            List<JsonObject> n = published("news");
            return ok("img", n.isEmpty() ? "" : str(n.get(0), "thumb"));
        });
        r("/v3_user/find/search_1_2_0", q -> {
            String s = q.s("search");
            Function<List<JsonObject>, List<JsonObject>> few = l -> l.subList(0, Math.min(3, l.size()));
            return ok("news_list", arr(few.apply(where("news", n -> !"1".equals(str(n, "draft")) && contains(n, s, "title", "content"))), Api::nv),
                    "temple_list", arr(few.apply(search("temples", s, "name", "city", "province")), t -> tv(q, t)),
                    "master_list", arr(few.apply(where("users", u -> "master".equals(str(u, "type")) && contains(u, s, "realname"))), Api::uv),
                    "voice_list", arr(few.apply(search("voices", s, "title", "desc")), Api::vv),
                    "activity_list", arr(few.apply(where("events", e -> "activity".equals(str(e, "type")) && contains(e, s, "title", "content"))), Api::evEpoch),
                    "volunteer_list", arr(few.apply(where("events", e -> "volunteer".equals(str(e, "type")) && contains(e, s, "title", "content"))), Api::evEpoch),
                    "gift_list", arr(few.apply(search("gifts", s, "name", "intro")), Api::gv));
        });
        r("/v5_user/Find/more_search", q -> {
            String s = q.s("search"), type = q.s("type");
            switch (type) {
                case "temple":
                    return list(q, "api_list", search("temples", s, "name", "city", "province"), t -> tv(q, t));
                case "master":
                    return list(q, "api_list", search("users", s, "realname").stream().filter(u -> "master".equals(str(u, "type")))
                            .collect(java.util.stream.Collectors.toList()), Api::uv);
                case "voice":
                    return list(q, "api_list", search("voices", s, "title", "desc"), Api::vv);
                case "activity":
                case "volunteer":
                    return list(q, "api_list", where("events", e -> type.equals(str(e, "type")) && contains(e, s, "title", "content")), Api::evEpoch);
                case "gift":
                    return list(q, "api_list", search("gifts", s, "name", "intro"), Api::gv);
                default:
                    return list(q, "api_list", where("news", n -> !"1".equals(str(n, "draft")) && contains(n, s, "title", "content")), Content::newsImgList);
            }
        });

        // ---- temples ----
        r("/v3_user/temple/hot|/v4_user/find/near_temple", q -> {
            List<JsonObject> all = new ArrayList<>(c("temples"));
            if (q.path.endsWith("near_temple")) all = Social.nearest(q, all);
            else all.sort((a, b) -> Long.compare(num(b, "views"), num(a, "views")));
            JsonObject r = list(q, "temple_list", all, t -> tv(q, t));
            r.add("api_list", r.get("temple_list"));
            return r;
        });
        r("/v3_user/temple/search_1_2_0", q -> {
            String s = q.s("searchtemple");
            if (!s.isEmpty()) {
                JsonObject r = list(q, "temple_list", search("temples", s, "name", "address"), t -> tv(q, t));
                r.add("api_list", r.get("temple_list"));
                return r;
            }
            JsonObject r = list(q, "temple_list", where("temples", t -> named(t, "province", q.s("province"))
                    && named(t, "city", q.s("city"))), t -> tv(q, t));
            r.add("api_list", r.get("temple_list"));
            return r;
        });
        r("/v6_app/User/search_temple", q -> ok("api_list", arr(search("temples", q.s("keyword"), "name", "englishName", "address"), t -> tv(q, t))));
        r("/v4_user/find/temple_info|/v1_master/Setup/temple_info", q -> {
            JsonObject t = find("temples", q.s("templeid"));
            if (t == null) return fail(0, "no such temple");
            t.addProperty("views", String.valueOf(num(t, "views") + 1));
            return ok(tv(q, t));
        });
        r("/v1_master/Setup/temple_setup_1_1_1", q -> {
            JsonObject t = find("temples", q.s("templeid"));
            set(t, q, "address", "contacts", "img=homeimg", "intro", "website");
            return ok();
        });
        r("/v5_user/user/master_team", q -> ok("api_list", arr(where("users", u -> "master".equals(str(u, "type"))
                && q.s("templeid").equals(str(u, "templeId"))), Api::uv)));
        r("/v3_user/temple/news", q -> list(q, "temple_list", newest(where("news", n -> !"1".equals(str(n, "draft"))
                && q.s("templeid").equals(str(n, "templeId")))), Api::nv));
        r("/v3_user/temple/activity_volunteer", q -> list(q, "temple_list", newest(where("events", "templeId", q.s("templeid"))), Api::ev));
        r("/v3_user/user/favourite_temple", q -> follow(q, "temple", q.s("templeid")));
        r("/v3_user/user/cancel_favourite_temple", q -> unfollow(q, "temple", q.s("templeid")));
        r("/v3_user/user/user_favourite_temple", q -> list(q, "user_list", targets(q, "temple", "temples"), t -> tv(q, t)));

        // ---- monks ----
        r("/v3_user/master/info", q -> {
            JsonObject m = find("users", q.s("masterid"));
            if (m == null || !"master".equals(str(m, "type"))) return fail(0, "no such master");
            JsonObject r = ok(uv(m));
            r.addProperty("name", str(find("temples", str(m, "templeId")), "name"));
            r.addProperty("favourite", isFav(q, "master", str(m, "id")) ? "1" : "0");
            r.addProperty("voiceNum", where("voices", "masterId", str(m, "id")).size() + "");
            r.addProperty("groupNum", where("groups", "ownerId", str(m, "id")).size() + "");
            // householders: those who follow him, and the anonymous askers whose questions he answered
            r.addProperty("zhuce", where("favourites", f -> "master".equals(str(f, "kind")) && str(m, "id").equals(str(f, "targetId"))).size() + "");
            r.addProperty("niming", where("answers", a -> str(m, "id").equals(str(a, "masterId"))
                    && "1".equals(str(find("questions", str(a, "questionId")), "anonymous"))).size() + "");
            return r;
        });
        r("/v3_user/master/views", q -> {
            JsonObject m = find("users", q.s("masterid"));
            if (m != null) m.addProperty("views", String.valueOf(num(m, "views") + 1));
            return ok();
        });
        r("/v3_user/master/likes", q -> {
            JsonObject m = find("users", q.s("masterid"));
            JsonObject r = like(m, q.uid());
            if (num(r, "code") == 1) add("masterLikes", "masterId", str(m, "id"), "userId", q.uid()); // when, for the ranking's periods
            return r;
        });
        r("/v3_user/master/mastervoice", q -> list(q, "voice", newest(where("voices", v -> !"1".equals(str(v, "draft"))
                && q.s("masterid").equals(str(v, "masterId")))), Api::vv));
        r("/v3_user/master/search", q -> {
            JsonObject r = list(q, "master_list", where("users", u -> "master".equals(str(u, "type"))
                    && (contains(u, q.s("searchmaster"), "realname") || q.s("searchmaster").isEmpty()
                    && named(u, "province", q.s("province")) && named(u, "city", q.s("city")))), u -> followed(q, u));
            r.add("api_list", r.get("master_list"));
            return r;
        });
        r("/v4_user/find/near_master", q -> {
            JsonObject r = list(q, "master_list", Social.nearest(q, masters()), u -> followed(q, u));
            r.add("api_list", r.get("master_list"));
            return r;
        });
        r("/v3_user/master/timeline|/v2_master/dynamic/timeline_ultimate", q -> {
            JsonObject r = list(q, "master_list", newest(where("timeline", "masterId", q.s("masterid", q.uid()))), Content::timeline);
            r.add("api_list", r.get("master_list"));
            return r;
        });
        r("/v3_user/user/favourite_master", q -> follow(q, "master", q.s("masterid")));
        r("/v3_user/user/cancel_favourite_master", q -> unfollow(q, "master", q.s("masterid")));
        r("/v3_user/user/user_favourite_master", q -> list(q, "user_list", targets(q, "master", "users"), u -> followed(q, u)));

        // ---- news and comments ----
        r("/v6_app/find/new_news", q -> list(q, "api_list", published("news"), Content::newsImgList));
        r("/v3_user/temple/news_info", q -> {
            JsonObject n = find("news", q.s("newsid"));
            if (n == null) return fail(0, "no such news");
            n.addProperty("views", String.valueOf(num(n, "views") + 1));
            JsonObject v = nv(n);
            v.addProperty("favourite", isFav(q, "post", str(n, "id")) ? "1" : "0");
            return ok("temple_list", v);
        });
        r("/v3_user/user/favourite_post", q -> follow(q, "post", q.s("postid")));
        r("/v3_user/user/cancel_favourite_post", q -> unfollow(q, "post", q.s("postid")));
        r("/v3_user/user/user_favourite_post", q -> list(q, "user_list", targets(q, "post", "news"), Api::nv));
        r("/v4_user/find/show_comment|/v6_service/user/show_activity_comment", q -> {
            String kind = q.s("type", "news"), target = q.s("id", q.s("activityid"));
            List<JsonObject> all = comments(kind, target);
            List<JsonObject> page = q.page(newest(all));
            JsonArray a = new JsonArray();
            for (JsonObject c : page) a.add(cv(q, c, all.indexOf(c) + 1));
            String count = all.size() + "";
            return ok("show_comment", a, "api_list", a, "commentNum", count, "voice_commentNum", count);
        });
        r("/v4_user/find/add_comment|/v6_service/user/add_activity_comment", q -> {
            if (q.s("content").trim().isEmpty()) return fail(0, "empty comment");
            if (q.user() == null) return fail(2, "signed out");
            add("comments", "kind", q.s("type", "news"), "targetId", q.s("id", q.s("activityid")), "userId", q.uid(), "content", q.s("content"), "likes", "0");
            return ok();
        });
        r("/v4_user/find/add_likes", q -> {
            JsonObject c = find("comments", q.s("id"));
            return like(c, q.uid());
        });
        r("/v6_api/user/add_likes", q -> {
            JsonObject c = find("comments", q.s("commentid"));
            return like(c, q.uid());
        });
        r("/v4_user/find/del_comment|/v6_api/user/delete_activity_comment|/v4_user/find/del_comment_reply|/v6_service/user/delete_activity_comment_reply", q -> {
            String id = q.s("replyid", q.s("commentid", q.s("id")));
            return remove("comments", c -> id.equals(str(c, "id")) && q.uid().equals(str(c, "userId"))) ? ok() : fail(0, "not your comment");
        });
        r("/v4_user/find/show_comment_reply|/v6_app/user/show_activity_comment_reply", q -> {
            JsonObject c = find("comments", q.s("id", q.s("commentid")));
            if (c == null) return fail(0, "no such comment");
            JsonObject u = find("users", str(c, "userId"));
            JsonArray a = new JsonArray();
            for (JsonObject r : comments("reply", str(c, "id"))) {
                JsonObject ru = find("users", str(r, "userId")), to = find("users", str(r, "toUserId"));
                a.add(o("replyId", str(r, "id"), "replyUserid", str(ru, "id"), "replyName", str(ru, "realname"), "replyuserName", str(to, "realname"),
                        "replyContent", str(r, "content"), "replydateTime", stamp(r) + ""));
            }
            return ok("show_comment", a, "commentName", str(u, "realname"), "commentContent", str(c, "content"), "commentdateTime", stamp(c) + "",
                    "level", str(u, "level"), "type", str(c, "kind"), "userAvatar", str(u, "avatar"));
        });
        r("/v4_user/find/add_comment_reply|/v6_app/user/add_activity_comment_reply", q -> {
            JsonObject c = find("comments", q.s("id", q.s("commentid")));
            if (c == null || q.s("content").trim().isEmpty()) return fail(0, "no such comment");
            String to = q.s("commentuserid");
            add("comments", "kind", "reply", "targetId", str(c, "id"), "userId", q.uid(), "toUserId", "0".equals(to) || to.isEmpty() ? str(c, "userId") : to,
                    "content", q.s("content"), "likes", "0");
            return ok();
        });

        // ---- voices ----
        r("/v6_app/user/new_find_voice_list", q -> list(q, "api_list", published("voices"), Api::vv));
        r("/v6_voiceapp/user/voice_group_list", q -> {
            List<JsonObject> all = published("voices");
            if (!"1".equals(q.s("all"))) {
                JsonObject v = find("voices", q.s("voiceid"));
                if (v != null) all = where("voices", x -> !"1".equals(str(x, "draft")) && str(v, "masterId").equals(str(x, "masterId")));
            }
            JsonArray a = new JsonArray();
            for (int i = 0; i < all.size(); i++) {
                JsonObject v = vv(all.get(i));
                v.addProperty("pos", String.valueOf(i + 1)); // 1 = the first of the list (no earlier page)
                v.addProperty("nextId", i + 1 < all.size() ? str(all.get(i + 1), "id") : "");
                a.add(v);
            }
            return ok("voice", a);
        });

        // ---- activities and volunteer events ----
        r("/v6_seltaria/find/activity_volunteer_list", q -> list(q, "api_list", newest(c("events")), e -> {
            JsonObject v = evEpoch(e);
            v.addProperty("distance", Social.km(q, e));
            return v;
        }));
        r("/v3_user/temple/activity_volunteer_detail", q -> {
            JsonObject e = find("events", q.s("id"));
            if (e == null) return fail(0, "no such event");
            e.addProperty("views", String.valueOf(num(e, "views") + 1));
            JsonObject v = ev(e);
            JsonArray regs = new JsonArray();
            for (JsonObject r : where("registrations", "eventId", str(e, "id"))) {
                JsonObject u = find("users", str(r, "userId"));
                regs.add(o("applicant", str(r, "applicant").isEmpty() ? str(u, "realname") : str(r, "applicant"), "avatar", str(u, "avatar"),
                        "registertime", stamp(r) + "", "userId", str(u, "id"), "realname", str(u, "realname"), "userType", str(u, "type")));
            }
            v.add("register_list", regs);
            v.add("payment_list", arr(paid(str(e, "type"), str(e, "id")), o -> {
                JsonObject u = find("users", str(o, "userId"));
                return o("avatar", str(u, "avatar"), "realname", str(u, "realname"), "total", str(o, "total"), "userId", str(u, "id"), "userType", str(u, "type"));
            }));
            v.add("slider", json(Collections.singletonList(str(e, "img"))));
            // The detail screen reads start and end in epoch seconds (an ended event closes sign-up).
            v.addProperty("starttime", stamp(o("time", str(e, "starttime"))) + "");
            v.addProperty("endtime", stamp(o("time", str(e, "endtime"))) + "");
            v.addProperty("regist", where("registrations", r -> str(e, "id").equals(str(r, "eventId")) && q.uid().equals(str(r, "userId"))).isEmpty() ? "0" : "1");
            JsonArray list = new JsonArray();
            list.add(v);
            return ok("temple_list", list);
        });
        r("/v3_user/find/activity_volunteer_likes", q -> {
            JsonObject e = find("events", q.s("id"));
            return like(e, q.uid());
        });
        r("/v3_user/temple/cancel_register", q -> remove("registrations", r -> q.s("id").equals(str(r, "eventId"))
                && q.uid().equals(str(r, "userId"))) ? ok() : fail(0, "not signed up"));
        r("/v3_user/temple/register_list|/v3_user/temple/payment_list", q -> {
            // Payers are the paid orders for the item (of the type sent); the stand-in takes no payment,
            // so they are the seed data's past donations.
            List<JsonObject> all = q.path.endsWith("payment_list") ? paid(q.s("type"), q.s("id")) : where("registrations", "eventId", q.s("id"));
            JsonObject r = list(q, "temple_list", all, x -> {
                JsonObject v = uv(find("users", str(x, "userId")));
                v.addProperty("applicant", str(x, "applicant"));
                v.addProperty("registertime", stamp(x) + "");
                v.addProperty("total", str(x, "total"));
                return v;
            });
            r.add("api_list", r.get("temple_list"));
            r.addProperty("count", all.size() + "");
            return r;
        });
        r("/v3_user/User/activity_volunteer", q -> list(q, "user_list", where("events", e -> q.s("type", "activity").equals(str(e, "type"))
                && !where("registrations", r -> str(e, "id").equals(str(r, "eventId")) && q.uid().equals(str(r, "userId"))).isEmpty()), Api::ev));

        // ---- gifts ----
        r("/v6_app/find/findCatgoryGift", q -> list(q, "api_list", newest(where("gifts", g -> !"category".equals(q.s("type")) || q.s("cid").equals(str(g, "cid")))), g -> {
            JsonObject v = gv(g);
            v.addProperty("amount", str(v, "soldCount")); // the category list shows how many have paid
            return v;
        }));
        r("/v3_user/find/gift_info", q -> {
            JsonObject g = find("gifts", q.s("giftid"));
            if (g == null) return fail(0, "no such gift");
            JsonObject v = gv(g);
            v.add("gift_slider", json(Collections.singletonList(o("img", str(g, "img")))));
            v.add("gift_order", arr(newest(where("orders", o -> "gift_order".equals(str(o, "itemtype")) && str(g, "id").equals(str(o, "itemid"))
                    && !"unpaid".equals(str(o, "status")))), o -> {
                JsonObject u = find("users", str(o, "userId"));
                return o("amount", str(o, "count"), "avatar", str(u, "avatar"), "city", str(u, "city"), "dateTime", stamp(o) + "", "realName", str(u, "realname"));
            }));
            v.add("gift_comment", new JsonArray());
            return ok(v);
        });
        r("/v3_user/user/user_gift", q -> list(q, "user_list", newest(where("orders", o -> "gift_order".equals(str(o, "itemtype"))
                && q.uid().equals(str(o, "userId")))), o -> {
            JsonObject v = gv(find("gifts", str(o, "itemid")));
            v.addProperty("giftorderId", str(o, "id"));
            v.addProperty("amount", str(o, "count")); // the order's quantity and postage, not the gift's stock and postage
            v.addProperty("postage", str(o, "postage"));
            v.addProperty("datetime", stamp(o) + "");
            v.addProperty("type", str(o, "status"));
            // The order list's buttons follow the status as the app compares it.
            int s = java.util.Arrays.asList("unpaid", "paid", "delivered", "received").indexOf(str(o, "status"));
            v.addProperty("gifttype", s < 0 ? "" : new String[]{"未支付", "支付成功", "已发货", "已签收"}[s]);
            return v;
        }));

        // ---- blessings ----
        r("/v5_user/user/wish", q -> ok(list(q, "temple_list", newest(where("wishes", "templeId", q.s("templeid"))), Content::wish), "result", "1"));
        r("/v3_user/user/wish", q -> list(q, "user_list", newest(where("wishes", "userId", q.s("userid", q.uid()))), w -> {
            JsonObject v = wish(w);
            v.addProperty("datetime", str(w, "time")); // my blessings show the times as sent
            if (v.has("response")) v.getAsJsonObject("response").addProperty("replyTime", str(w, "replyTime"));
            return v;
        }));
        r("/v3_user/temple/message", q -> {
            if (q.s("content").trim().isEmpty()) return fail(0, "empty blessing");
            add("wishes", "templeId", q.s("templeid"), "userId", q.uid(), "content", q.s("content"), "location", q.s("location"));
            return ok();
        });
        r("/v2_master/dynamic/reply_wish", q -> {
            JsonObject w = find("wishes", q.s("wishid"));
            if (w == null) return fail(0, "no such blessing");
            w.addProperty("reply", q.s("content"));
            w.addProperty("replyMasterId", q.uid());
            w.addProperty("replyTime", now());
            return ok();
        });

        // ---- Q&A ----
        r("/v3_user/dadeshuo/dynamic_1_3_0|/v3_user/dadeshuo/get_list_with_advertise", q -> {
            JsonObject r = list(q, "dadeshuo_list", byCategory(q.i("typeid", 0), where("questions", x -> str(x, "content").contains(q.s("search")))), x -> {
                JsonObject v = qv(x);
                v.addProperty("dynamic_id", "1".equals(str(v, "anonymous")) ? "" : str(x, "userId")); // the tab opens the asker's page by it, none when anonymous
                if (q.path.endsWith("dynamic_1_3_0")) v.remove("content"); // a plain question: the tab's row shows question_content alone
                return v;
            });
            JsonArray slider = new JsonArray();
            for (JsonObject t : where("temples", x -> !str(x, "masterId").isEmpty())) slider.add(o("id", str(t, "masterId"), "img", str(t, "img"), "templeId", str(t, "id")));
            r.add("slider", slider);
            return r;
        });
        r("/v3_user/dadeshuo/ask", q -> {
            if (q.s("content").trim().isEmpty()) return fail(0, "empty question");
            if (q.user() == null) return fail(2, "signed out");
            JsonObject x = add("questions", "userId", q.uid(), "catid", q.s("catid"), "content", q.s("content"), "anonymous", "on".equals(q.s("anonymous")) ? "1" : q.s("anonymous", "0"), "views", "0");
            return ok("questionid", str(x, "id"));
        });
        r("/v3_user/dadeshuo/info", q -> {
            JsonObject x = find("questions", q.s("questionid"));
            if (x == null) return fail(0, "no such question");
            x.addProperty("views", String.valueOf(num(x, "views") + 1));
            return ok("dadeshuo_question", qv(x), "dadeshuo_answer", arr(where("answers", "questionId", str(x, "id")), a -> av(q, a)));
        });
        r("/v6_app/User/related_question", q -> {
            JsonObject x = find("questions", q.s("question_id"));
            return list(q, "api_list", where("questions", o -> x != null && !str(o, "id").equals(str(x, "id"))
                    && str(o, "catid").equals(str(x, "catid"))), Api::qv);
        });
        r("/v3_user/dadeshuo/likes", q -> {
            JsonObject a = find("answers", q.s("answerid"));
            return like(a, q.uid());
        });
        r("/v3_user/dadeshuo/reply", q -> {
            JsonObject a = find("answers", q.s("answerid"));
            if (a == null || q.s("content").trim().isEmpty()) return fail(0, "no such answer");
            add("comments", "kind", "answer", "targetId", str(a, "id"), "userId", q.uid(), "content", q.s("content"), "anonymous", q.s("anonymous", "0"));
            return ok();
        });
        r("/v1_master/Dadeshuo/reply_question", q -> {
            JsonObject x = find("questions", q.s("questionid"));
            JsonObject m = q.user();
            if (x == null || m == null || !"master".equals(str(m, "type"))) return fail(0, "only a master answers");
            if (q.s("content").trim().isEmpty()) return fail(0, "empty answer");
            add("answers", "questionId", str(x, "id"), "masterId", str(m, "id"), "content", q.s("content"), "likes", "0");
            return ok();
        });
        r("/v1_master/dadeshuo/edit_question_reply", q -> {
            JsonObject a = find("answers", q.s("replyid"));
            if (a == null || !q.uid().equals(str(a, "masterId"))) return fail(0, "not your answer");
            a.addProperty("content", q.s("content"));
            return ok();
        });
        r("/v3_user/dadeshuo/rank", q -> {
            // Each tab ("type") ranks by its count within the period sent ("date": today, week or all): dadexing the rewards
            // paid, zhiduoxing the answers, dianzan the likes; a master with none in the period is not listed.
            String date = q.s("date", "all");
            java.time.LocalDate day = java.time.LocalDate.now();
            long since = "all".equals(date) ? 0
                    : ("week".equals(date) ? day.with(java.time.DayOfWeek.MONDAY) : day).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
            Predicate<JsonObject> in = x -> stamp(x) >= since;
            Function<JsonObject, long[]> counts = m -> new long[]{paid("dadeshuo", str(m, "id")).stream().filter(in).count(),
                    where("answers", a -> str(m, "id").equals(str(a, "masterId")) && in.test(a)).size(),
                    since == 0 ? num(m, "likes") : where("masterLikes", l -> str(m, "id").equals(str(l, "masterId")) && in.test(l)).size()};
            int k = Math.max(0, java.util.Arrays.asList("dadexing", "zhiduoxing", "dianzan").indexOf(q.s("type")));
            List<JsonObject> ms = where("users", m -> "master".equals(str(m, "type")) && counts.apply(m)[k] > 0);
            ms.sort((a, b) -> Long.compare(counts.apply(b)[k], counts.apply(a)[k]));
            JsonArray a = new JsonArray();
            List<JsonObject> page = q.page(ms);
            for (JsonObject m : page) {
                long[] n = counts.apply(m);
                JsonObject v = uv(m);
                v.addProperty("answer_num", n[1] + "");
                v.addProperty("position", ms.indexOf(m) + 1);
                v.addProperty("suixi", n[0] + "");
                v.addProperty("likes", n[2] + "");
                a.add(v);
            }
            return ok("dadeshuo_list", a);
        });
        r("/v3_user/user/dadeshuo_list", q -> list(q, "user_list", newest(where("questions", "userId", q.s("userid", q.uid()))), Api::qv));
        r("/v3_user/master/dadeshuo_list", q -> list(q, "master_list", newest(where("questions", x -> !where("answers", a -> str(x, "id").equals(str(a, "questionId"))
                && q.s("masterid").equals(str(a, "masterId"))).isEmpty())), x -> {
            JsonObject v = qv(x);
            v.add("answer_list", arr(where("answers", a -> str(x, "id").equals(str(a, "questionId")) && q.s("masterid").equals(str(a, "masterId"))), a -> av(q, a)));
            return v;
        }));
        r("/v1_master/Dadeshuo", q -> {
            List<JsonObject> all = newest(c("questions"));
            // The master's own tally: the questions he answered (is_answer per question) and what his answers earned (total_num, in yuan).
            List<JsonObject> mine = where("questions", x -> where("answers", a -> str(x, "id").equals(str(a, "questionId")) && q.uid().equals(str(a, "masterId"))).size() > 0);
            JsonObject r = list(q, "question", byCategory(q.i("catid", 0), all), x -> {
                JsonObject v = qv(x);
                v.addProperty("is_answer", mine.contains(x) ? "1" : "0");
                return v;
            });
            r.addProperty("total_num", String.format("%.2f", Account.sum(where("orders", o -> "paid".equals(str(o, "status")) && "dadeshuo".equals(str(o, "itemtype")) && q.uid().equals(str(o, "masterId"))))));
            r.addProperty("reply_question_num", mine.size() + "");
            return r;
        });
        r("/v1_master/Dadeshuo/question_detail", q -> {
            JsonObject x = find("questions", q.s("questionid"));
            return x == null ? fail(0, "no such question") : ok("question", qv(x), "question_detail", arr(where("answers", a -> str(x, "id")
                    .equals(str(a, "questionId")) && q.uid().equals(str(a, "masterId"))), a -> o("answerid", str(a, "id"), "content", str(a, "content"),
                    "datetime", stamp(a) + "", "is_edit", "1")));
        });
        r("/v6_app/user/get_not_answered_question", q -> ok("count", where("questions", x -> where("answers", "questionId", str(x, "id")).isEmpty()).size() + ""));

        // ---- masters' publishing ----
        r("/v1_master/Dynamic/news_1_1_2", q -> {
            JsonObject m = q.user();
            if (m == null || !"1".equals(str(m, "newsPermits"))) return fail(0, "no permission to publish news");
            JsonObject n = "1".equals(q.s("is_edit")) ? find("news", q.s("newsID")) : null;
            if (n == null) n = add("news", "masterId", str(m, "id"), "views", "0");
            n.addProperty("templeId", q.s("templeid", str(m, "templeId")));
            set(n, q, "title", "content", "thumb", "bgmusicid", "hasDonation=hasdonation");
            n.addProperty("draft", "1".equals(q.s("isdrafts")) ? "1" : "0");
            return ok("newsID", str(n, "id"));
        });
        r("/v1_master/Dynamic/news_list", q -> {
            List<JsonObject> mine = where("news", n -> !"1".equals(str(n, "draft")) && q.uid().equals(str(n, "masterId")));
            long views = 0;
            for (JsonObject n : mine) views += num(n, "views");
            return ok(list(q, "news_list", newest(mine), Api::nv), "news_count", mine.size() + "", "views_count", views + "");
        });
        r("/v6_main/dynamic/drafts_list|/v6_app/dynamic/drafts_list", q -> {
            boolean voice = q.path.startsWith("/v6_app") || "voice".equals(q.s("type"));
            return list(q, "api_list", newest(where(voice ? "voices" : "news", n -> "1".equals(str(n, "draft")) && q.uid().equals(str(n, "masterId")))),
                    voice ? Api::vv : Api::nv);
        });
        r("/v1_master/Dynamic/delete_news|/v6_main/user/delete_news_draft", q -> {
            String id = q.s("newsid", q.s("news_id"));
            return remove("news", n -> id.equals(str(n, "id")) && q.uid().equals(str(n, "masterId"))) ? ok() : fail(0, "not your news");
        });
        r("/v1_master/Dynamic/voice_1_1_2", q -> {
            JsonObject m = q.user();
            if (m == null || !"1".equals(str(m, "voicePermits"))) return fail(0, "no permission to publish voices");
            JsonObject v = find("voices", q.s("voiceid"));
            if (v == null) v = add("voices", "masterId", str(m, "id"), "views", "0");
            v.addProperty("templeId", q.s("templeid", str(m, "templeId")));
            set(v, q, "title=voicetitle", "url=voice", "desc=voice_desc", "length");
            v.addProperty("draft", "1".equals(q.s("isdrafts")) ? "1" : "0");
            return ok();
        });
        r("/v1_master/Dynamic/voice_list_new", q -> {
            List<JsonObject> mine = where("voices", v -> !"1".equals(str(v, "draft")) && q.uid().equals(str(v, "masterId")));
            long views = 0;
            for (JsonObject v : mine) views += num(v, "views");
            return ok(list(q, "voice_list", newest(mine), Api::vv), "voice_num", mine.size() + "", "listen_num", views + "", "views", views + "",
                    "likes", str(q.user(), "likes"));
        });
        r("/v1_master/Dynamic/getVoiceDetail", q -> {
            JsonObject v = find("voices", q.s("voiceid"));
            return v == null ? fail(0, "no such voice") : ok(vv(v), "voiceurl", str(v, "url"), "Description", str(v, "desc"), "userid", str(v, "masterId"),
                    "datetime_new", stamp(v) + "");
        });
        r("/v1_master/Dynamic/update_voicetitle", q -> {
            q.user().addProperty("voicetitle", q.s("voicetitle"));
            return ok();
        });
        r("/v6_app/user/delete_voice_draft", q -> remove("voices", v -> q.s("voice_id").equals(str(v, "id")) && q.uid().equals(str(v, "masterId")))
                ? ok() : fail(0, "not your draft"));
        r("/v1_master/Dynamic/bgmusic_list", q -> ok("bgmusic_list", arr(c("music"), m -> o("musicID", str(m, "id"), "musicName", str(m, "name"),
                "artist", str(m, "artist"), "musicUrl", str(m, "url")))));
        r("/v2_master/dynamic/activity_new|/v2_master/dynamic/volunteer_new", q -> {
            JsonObject m = q.user();
            String type = q.path.contains("volunteer") ? "volunteer" : "activity";
            if (m == null || !"1".equals(str(m, type + "Permits"))) return fail(0, "no permission to publish " + type);
            JsonObject e = find("events", q.s("activityid", q.s("volunteerid")));
            if (e == null) e = add("events", "type", type, "masterId", str(m, "id"), "templeId", str(m, "templeId"), "views", "0", "likes", "0");
            set(e, q, "title", "img", "content", "starttime", "endtime", "location", "lat", "lng", "cost", "capacity", "catid", "register_starttime", "register_endtime");
            return ok("user_list", json(Collections.singletonList(ev(e))));
        });
        r("/v2_master/dynamic/activity_volunteer_list", q -> {
            List<JsonObject> mine = newest(where("events", e -> q.s("type", "activity").equals(str(e, "type")) && q.uid().equals(str(e, "masterId"))));
            int regs = 0;
            for (JsonObject e : mine) regs += where("registrations", "eventId", str(e, "id")).size();
            return ok(list(q, "api_list", mine, e -> {
                JsonObject v = ev(e);
                v.addProperty("aid", str(e, "id"));
                v.addProperty("register_num", where("registrations", "eventId", str(e, "id")).size() + "");
                // The master's list and edit screens read times in epoch seconds, and the fields the edit form fills.
                v.addProperty("starttime", stamp(o("time", str(e, "starttime"))) + "");
                v.addProperty("endtime", stamp(o("time", str(e, "endtime"))) + "");
                v.addProperty("register_starttime", stamp(o("time", str(e, "register_starttime").isEmpty() ? str(e, "time") : str(e, "register_starttime"))) + "");
                v.addProperty("register_endtime", stamp(o("time", str(e, "register_endtime").isEmpty() ? str(e, "starttime") : str(e, "register_endtime"))) + "");
                v.addProperty("give_total_num", paid(str(e, "type"), str(e, "id")).size() + "");
                v.addProperty("people_number", str(e, "capacity"));
                v.addProperty("activityCost", str(e, "cost"));
                v.addProperty("detail", str(e, "content"));
                v.addProperty("catid", str(e, "catid"));
                v.addProperty("source", "app");
                v.add("slider", json(Collections.singletonList(o("img", str(e, "img")))));
                return v;
            }), "count", mine.size() + "", "register_count", regs + "");
        });
        r("/v2_master/dynamic/activity_volunteer_register_details", q -> {
            JsonObject e = find("events", q.s("aid"));
            List<JsonObject> regs = where("registrations", "eventId", q.s("aid"));
            return ok(list(q, "api_list", regs, r -> {
                JsonObject u = find("users", str(r, "userId"));
                return o("userName", str(r, "applicant").isEmpty() ? str(u, "realname") : str(r, "applicant"), "pohoneNumber", str(r, "contact"), "dateTime", str(r, "time"));
            }), "startTime", stamp(o("time", str(e, "starttime"))) + "", "endTime", stamp(o("time", str(e, "endtime"))) + "",
                    "location", str(e, "location"), "capacity", str(e, "capacity"), "registerNum", regs.size() + "");
        });
        r("/v2_master/dynamic/timeline", q -> {
            JsonObject t = find("timeline", q.s("timelineid"));
            if (t == null) t = add("timeline", "masterId", q.uid());
            set(t, q, "content", "img", "address", "city", "province", "lat", "lng");
            return ok();
        });
        r("/v2_master/dynamic/gift", q -> {
            JsonObject m = q.user();
            if (m == null || !"1".equals(str(m, "giftPermits"))) return fail(0, "no permission to publish gifts");
            JsonObject g = find("gifts", q.s("giftid"));
            if (g == null) g = add("gifts", "masterId", str(m, "id"), "templeId", str(m, "templeId"), "views", "0");
            set(g, q, "name", "price", "originprice", "amount", "intro", "includepostage", "onlyone", "img=slide"); // "type" is the add/edit flag
            return ok();
        });
        r("/v2_master/dynamic/gift_list_new", q -> {
            List<JsonObject> mine = newest(where("gifts", "masterId", q.uid()));
            int sold = 0;
            for (JsonObject g : mine) sold += paid("gift_order", str(g, "id")).size();
            return ok(list(q, "api_list", mine, g -> {
                JsonObject v = gv(g);
                for (Object[] kv : new Object[][]{{"Img", str(g, "img")}, {"giftIntro", str(g, "intro")}, {"giftIncludepostage", str(g, "includepostage")},
                        {"giftOnly", str(g, "onlyone")}, {"source", "app"}, {"inputTime_new", stamp(g) + ""}, {"inputTime", str(g, "time")},
                        {"Views", str(g, "views")}, {"giftnum", str(v, "soldCount")}})
                    v.addProperty((String) kv[0], (String) kv[1]);
                return v;
            }), "count", mine.size() + "", "pay_num", sold + "");
        });
        r("/v2_master/dynamic/gift_detail", q -> {
            JsonObject g = find("gifts", q.s("giftid"));
            return g == null ? fail(0, "no such gift") : ok(gv(g), "giftContent", str(g, "intro"), "giftOnly", str(g, "onlyone").isEmpty() ? "0" : str(g, "onlyone"), "giftIncludepostage", str(g, "includepostage").isEmpty() ? "0" : str(g, "includepostage"), "slider", json(Collections.singletonList(o("img", str(g, "img")))));
        });
        r("/v1_master/Setup/master_info", q -> ok(uv(q.user()), "mobile", str(q.user(), "mobile")));
        r("/v1_master/Setup/master_setup_1_1_1", q -> {
            // "mobile" is the contact number, kept apart from the phone signed in with; an unchanged avatar comes empty.
            set(q.user(), q, "intro", "mobile");
            if (!q.s("avatar").isEmpty()) q.user().addProperty("avatar", q.s("avatar"));
            return ok();
        });
    }

    /** Questions of a category tab, newest first: 0 all, -1 the hot ones (most viewed first), else one catid. */
    static List<JsonObject> byCategory(int cat, List<JsonObject> questions) {
        List<JsonObject> out = newest(cat > 0 ? where("questions", x -> questions.contains(x) && String.valueOf(cat).equals(str(x, "catid"))) : questions);
        if (cat == -1) out.sort((a, b) -> Long.compare(num(b, "views"), num(a, "views")));
        return out;
    }

    /** The paid orders for an item (for "dadeshuo", to the master of that id), newest first; an empty type matches any. Shipped ones count. */
    static List<JsonObject> paid(String type, String id) {
        return newest(where("orders", o -> Office.settled(o) && id.equals(str(o, "dadeshuo".equals(type) ? "masterId" : "itemid"))
                && (type.isEmpty() || type.equals(str(o, "itemtype")))));
    }

    static JsonObject follow(Req q, String kind, String id) {
        if (q.user() == null || id.isEmpty()) return fail(0, "nothing to follow");
        if (!isFav(q, kind, id)) add("favourites", "userId", q.uid(), "kind", kind, "targetId", id);
        return ok();
    }

    static JsonObject unfollow(Req q, String kind, String id) {
        remove("favourites", f -> q.uid().equals(str(f, "userId")) && kind.equals(str(f, "kind")) && id.equals(str(f, "targetId")));
        return ok();
    }

    static List<JsonObject> targets(Req q, String kind, String coll) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : newest(favs(q.s("visit_userid", q.s("userid", q.uid())), kind))) {
            JsonObject t = find(coll, str(f, "targetId"));
            if (t != null) out.add(t);
        }
        return out;
    }

    static JsonObject wish(JsonObject w) {
        JsonObject v = uv(find("users", str(w, "userId")));
        JsonObject m = find("users", str(w, "replyMasterId"));
        JsonObject t = find("temples", str(w, "templeId"));
        v.addProperty("id", str(w, "id"));
        v.addProperty("content", str(w, "content"));
        v.addProperty("datetime", stamp(w) + "");
        v.addProperty("location", str(w, "location"));
        v.addProperty("templeid", str(w, "templeId"));
        v.addProperty("name", str(t, "name"));
        v.addProperty("templeName", str(t, "name"));
        v.addProperty("replyContent", str(w, "reply"));
        if (m != null) v.add("response", o("realName", str(m, "realname"), "masterAvatar", str(m, "avatar"), "replyContent", str(w, "reply"),
                "replyTime", stamp(o("time", str(w, "replyTime"))) + "", "masterId", str(m, "id")));
        return v;
    }

    static JsonObject timeline(JsonObject t) {
        JsonObject m = find("users", str(t, "masterId"));
        return o("timelineId", str(t, "id"), "img", str(t, "img"), "avatar", str(m, "avatar"), "datetime", stamp(t) + "", "source", "app", "message", str(t, "content"),
                "address", str(t, "address"), "city", str(t, "city"), "province", str(t, "province"), "lat", str(t, "lat"), "lng", str(t, "lng"),
                "year", str(t, "time").length() >= 4 ? str(t, "time").substring(0, 4) : "");
    }
}
