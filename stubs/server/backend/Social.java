/*
 * Part of the backend stand-in (see BackendServer): chat friends and friend requests, groups,
 * nearby lists, a user's timeline, messages and the temple's follower lists.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Api.*;
import static backend.BackendServer.*;

class Social {
    static JsonObject group(Req q) {
        return find("groups", q.s("groupid"));
    }

    static JsonObject basic(JsonObject g, String uid) {
        return ok("api_list", gav(g, uid), "groupName", str(g, "name"));
    }

    static void join(JsonObject g, String uid) {
        if (!member(g, uid)) g.getAsJsonArray("members").add(uid);
    }

    static void register() {
        // ---- friends ----
        r("/rongcloud/userinfo/friend_list", q -> ok("api_list", json(friendsOf(q.uid()))));
        r("/rongcloud/userinfo/is_friend", q -> friends(q.uid(), q.s("friendid")) ? ok("status", "1") : o("code", 0, "msg", "not friends", "status", "0"));
        r("/rongcloud/userinfo/search_friend", q -> {
            String s = q.s("search");
            List<JsonObject> found = where("users", u -> !s.isEmpty() && (str(u, "phone").equals(s) || str(u, "realname").contains(s) || str(u, "id").equals(s)));
            JsonObject r = list(q, "api_list", found, Api::uv);
            r.add("dadeshuo_list", r.get("api_list"));
            return r;
        });
        r("/rongcloud/userinfo/request_friend", q -> {
            String from = q.s("send_userid", q.uid()), to = q.s("receive_userid");
            if (find("users", to) == null) return fail(8, "no such user");
            if (friends(from, to)) return fail(0, "already friends");
            remove("friendRequests", f -> from.equals(str(f, "from")) && to.equals(str(f, "to")));
            add("friendRequests", "from", from, "to", to, "remark", q.s("remark"), "status", "0");
            contactNotice.accept(new String[]{from, to, "Request", q.s("remark")});
            return ok();
        });
        r("/rongcloud/userinfo/request_list", q -> ok("api_list", arr(newest(where("friendRequests", "to", q.uid())), f -> {
            JsonObject v = uv(find("users", str(f, "from")));
            v.addProperty("remark", str(f, "remark"));
            v.addProperty("requestId", str(f, "id"));
            v.addProperty("status", str(f, "status"));
            return v;
        })));
        r("/rongcloud/userinfo/add_friend", q -> {
            String me = q.uid(), other = q.s("friendid");
            if (find("users", other) == null) return fail(8, "no such user");
            JsonObject req = find("friendRequests", q.s("request_id"));
            if (req != null) req.addProperty("status", "1");
            befriend(me, other, q.s("rename"));
            return ok("api_list", uv(find("users", other)));
        });
        r("/rongcloud/userinfo/delete_friend", q -> {
            String a = q.uid(), b = q.s("friendid");
            remove("friends", f -> a.equals(str(f, "userId")) && b.equals(str(f, "friendId")) || b.equals(str(f, "userId")) && a.equals(str(f, "friendId")));
            return ok();
        });
        r("/rongcloud/userinfo/rename_friend", q -> {
            for (JsonObject f : where("friends", f -> q.uid().equals(str(f, "userId")) && q.s("friendid").equals(str(f, "friendId"))))
                f.addProperty("rename", q.s("newname"));
            return ok();
        });
        r("/rongcloud/userinfo/address_list_friend", q -> {
            JsonArray a = new JsonArray();
            for (String phone : q.s("friend").split(",")) {
                JsonObject u = Account.byPhone(phone.trim());
                a.add(u == null ? o("mobile", phone.trim(), "status", "0") : o("mobile", phone.trim(), "status", friends(q.uid(), str(u, "id")) ? "2" : "1", "userId", str(u, "id")));
            }
            return ok("api_list", a);
        });
        r("/rongcloud/userinfo/send_invitation", q -> {
            if (q.p.containsKey("friend")) return routes.get("/rongcloud/userinfo/address_list_friend").apply(q);
            return ok("sample", "Join me: " + str(q.user(), "realname") + " invites you, code " + q.uid());
        });

        // ---- groups ----
        r("/rongcloud/userinfo/group_list", q -> ok("api_list", arr(where("groups", g -> member(g, q.uid())), g -> gav(g, q.uid()))));
        r("/rongcloud/groupinfo/recommend_redpacket_group", q -> ok("api_list", arr(where("groups", "redpacket", "1"), g -> gav(g, q.uid()))));
        r("/rongcloud/groupinfo/getHotGroup", q -> {
            List<JsonObject> all = new ArrayList<>(c("groups"));
            all.sort((a, b) -> b.getAsJsonArray("members").size() - a.getAsJsonArray("members").size());
            return list(q, "api_list", all, g -> gav(g, q.uid()));
        });
        r("/rongcloud/groupinfo/info", q -> {
            JsonObject g = group(q);
            if (g == null) return fail(0, "no such group");
            JsonObject r = basic(g, q.uid());
            r.add("api_list", gav(g, q.uid()));
            r.addProperty("groupId", str(g, "id"));
            r.addProperty("groupImg", str(g, "img"));
            r.addProperty("ownerId", str(g, "ownerId"));
            r.addProperty("notice", str(g, "notice"));
            r.addProperty("userAmount", g.getAsJsonArray("members").size() + "");
            r.addProperty("type", str(g, "redpacket"));
            r.add("user_list", ((JsonObject) routes.get("/rongcloud/groupinfo/setup_info").apply(q)).get("user_list"));
            return r;
        });
        r("/rongcloud/groupinfo/setup_info", q -> {
            JsonObject g = group(q);
            if (g == null) return fail(0, "no such group");
            JsonArray users = new JsonArray();
            for (com.google.gson.JsonElement e : g.getAsJsonArray("members")) {
                JsonObject u = find("users", e.getAsString());
                JsonObject v = uv(u);
                v.addProperty("nickName", gav(g, str(u, "id")).get("nickName").getAsString());
                v.addProperty("nameSpelling", str(u, "realname"));
                v.addProperty("type", "other"); // "1" and "2" are the app's own add and remove tiles
                users.add(v);
            }
            JsonObject api = gav(g, q.uid());
            api.addProperty("userid", str(g, "ownerId"));
            return ok("user_list", users, "api_list", api);
        });
        r("/rongcloud/groupinfo/group_nickname", q -> {
            JsonObject g = group(q);
            JsonObject u = find("users", q.s("userid"));
            if (g == null || u == null) return fail(0, "no such member");
            JsonObject v = uv(u);
            v.addProperty("nickName", gav(g, str(u, "id")).get("nickName").getAsString());
            return ok("api_list", v, "userId", str(u, "id"));
        });
        r("/rongcloud/groupinfo/create", q -> {
            JsonObject me = q.user();
            if (me == null) return fail(2, "signed out");
            if ("1".equals(q.s("redpacket")) && !"master".equals(str(me, "type"))) return fail(0, "only a master makes a red-packet group");
            JsonArray members = new JsonArray();
            members.add(str(me, "id"));
            for (String id : q.s("userid").split(",")) if (!id.trim().isEmpty() && !id.trim().equals(str(me, "id"))) members.add(id.trim());
            JsonObject g = add("groups", "name", str(me, "realname") + "'s group", "img", str(me, "avatar"), "ownerId", str(me, "id"),
                    "redpacket", q.s("redpacket", "0"), "silenced", "0", "notice", "", "members", members, "nicknames", new JsonObject());
            return ok("groupId", str(g, "id"), "img", str(g, "img"));
        });
        r("/rongcloud/groupinfo/add|/rongcloud/groupinfo/add_1_4_0", q -> {
            JsonObject g = group(q);
            if (g == null) return fail(0, "no such group");
            for (String id : q.s("userid_array", q.s("userid", q.uid())).split(",")) if (find("users", id.trim()) != null) join(g, id.trim());
            return ok("groupId", str(g, "id"));
        });
        r("/rongcloud/groupinfo/add_group_new", q -> {
            for (String id : q.s("groupid_array").split(",")) {
                JsonObject g = find("groups", id.trim());
                if (g != null) join(g, q.uid());
            }
            return ok();
        });
        r("/rongcloud/groupinfo/quit", q -> {
            JsonObject g = group(q);
            if (g == null) return fail(0, "no such group");
            String uids = "," + q.s("userid", q.uid()) + ",";
            JsonArray left = new JsonArray();
            for (com.google.gson.JsonElement e : g.getAsJsonArray("members")) if (!uids.contains("," + e.getAsString() + ",")) left.add(e);
            g.add("members", left);
            return ok("groupId", str(g, "id"));
        });
        r("/rongcloud/groupinfo/dismiss", q -> {
            JsonObject g = group(q);
            if (g == null || !q.uid().equals(str(g, "ownerId"))) return fail(0, "only the owner dismisses");
            c("groups").remove(g);
            return ok();
        });
        r("/rongcloud/groupinfo/change_name|/rongcloud/groupinfo/change_notice|/rongcloud/groupinfo/change_img|/rongcloud/groupinfo/set_group_silence|/rongcloud/groupinfo/refresh", q -> {
            JsonObject g = group(q);
            if (g == null) return fail(0, "no such group");
            set(g, q, "name=new_name", "name=groupname", "notice", "img", "silenced=status");
            return basic(g, q.uid());
        });
        r("/rongcloud/groupinfo/change_nickname", q -> {
            JsonObject g = group(q);
            if (g == null) return fail(0, "no such group");
            g.getAsJsonObject("nicknames").addProperty(q.s("userid", q.uid()), q.s("nickname"));
            return ok();
        });
        r("/v6_seltaria/user/ground_redpaket_info", q -> list(q, "api_list", where("groups", g -> "1".equals(str(g, "redpacket"))
                && q.s("masterid").equals(str(g, "ownerId"))), g -> {
            JsonObject v = gav(g, q.uid());
            v.addProperty("is_members", member(g, q.uid()) ? "1" : "0");
            return v;
        }));
        r("/wallet/userinfo/redpacket_detail", q -> {
            JsonObject o = find("orders", q.s("payment_id"));
            // A paid group red packet is deposited to the group's owner (the order's masterid) at once.
            boolean received = "paid".equals(str(o, "status")) && "group_redpacket".equals(str(o, "itemtype"));
            return ok("api_list", o("receive", received ? str(find("users", str(o, "masterId")), "realname") : "",
                    "status", received ? "2" : "paid".equals(str(o, "status")) ? "1" : "0"));
        });

        // ---- nearby ----
        // Nearest first from the lat/lng sent: people ("master" tab, users and masters), temples, events.
        r("/v6_app/user/new_nearList", q -> {
            switch (q.s("type")) {
                case "temple":
                case "3":
                    return list(q, "api_list", nearest(q, c("temples")), t -> {
                        JsonObject v = tv(q, t);
                        v.addProperty("distance", km(q, t));
                        return v;
                    });
                case "activity":
                case "volunteer":
                case "2":
                    return list(q, "api_list", nearest(q, c("events")), e -> {
                        JsonObject v = ev(e);
                        v.addProperty("activityId", str(e, "id"));
                        v.addProperty("distance", km(q, e));
                        return v;
                    });
                default:
                    return list(q, "api_list", nearest(q, where("users", u -> !q.uid().equals(str(u, "id")) && !"1".equals(str(u, "closed")))), u -> {
                        JsonObject v = uv(u);
                        v.addProperty("distance", km(q, place(u)));
                        v.addProperty("is_friend", friends(q.uid(), str(u, "id")) ? "1" : "0");
                        return v;
                    });
            }
        });

        // ---- a user's page, messages, followers ----
        r("/v4_user/user/dynamic_1_3_0", q -> {
            JsonObject u = find("users", q.s("visit_userid", q.uid()));
            if (u == null) return fail(8, "no such user");
            String visitor = q.uid(), visited = str(u, "id");
            if (!visitor.isEmpty() && !visitor.equals(visited) && q.i("page", 1) == 1) { // another user opens the page: the latest visit of each
                remove("visits", v -> visitor.equals(str(v, "userId")) && visited.equals(str(v, "visitedId")));
                add("visits", "visitedId", visited, "userId", visitor);
                u.addProperty("views", String.valueOf(num(u, "views") + 1));
            }
            List<JsonObject> dyn = new ArrayList<>();
            for (JsonObject x : newest(where("questions", "userId", str(u, "id")))) {
                JsonObject v = qv(x);
                v.addProperty("type", "question");
                v.addProperty("YMDHIS_datetime_new", stamp(x) + "");
                dyn.add(v);
            }
            // The user's other doings, in the type names the timeline's adapter knows: follows, blessings, news donations.
            for (JsonObject f : where("favourites", "userId", str(u, "id"))) {
                JsonObject t = find("temples", str(f, "targetId")), m = find("users", str(f, "targetId"));
                JsonObject v = "temple".equals(str(f, "kind")) ? o("type", "user_attention_temple", "templeid", str(t, "id"), "templename", str(t, "name"),
                        "homeImg", str(t, "img"), "intro", str(t, "intro")) : "master".equals(str(f, "kind")) ? o("type", "user_attention_master",
                        "masterId", str(m, "id"), "masterName", str(m, "realname"), "masterAvatar", str(m, "avatar"), "masterIntro", str(m, "intro"),
                        "templename", str(find("temples", str(m, "templeId")), "name")) : null;
                if (v == null) continue;
                v.addProperty("YMDHIS_datetime_new", stamp(f) + "");
                dyn.add(v);
            }
            for (JsonObject w : where("wishes", "userId", str(u, "id")))
                dyn.add(o("type", "user_qf", "qfContent", str(w, "content"), "templeid", str(w, "templeId"), "YMDHIS_datetime_new", stamp(w) + "",
                        "templename", str(find("temples", str(w, "templeId")), "name")));
            for (JsonObject p : where("orders", p -> "paid".equals(str(p, "status")) && "news".equals(str(p, "itemtype")) && str(u, "id").equals(str(p, "userId")))) {
                JsonObject n = nv(find("news", str(p, "itemid")));
                dyn.add(o("type", "user_news_payment", "newsId", str(n, "newsId"), "newsTitle", str(n, "title"), "newsThumb", str(n, "thumb"),
                        "newsDescription", str(n, "description"), "templename", str(n, "templeName"), "total", str(p, "total"),
                        "YMDHIS_datetime_new", stamp(p) + ""));
            }
            JsonObject r = ok(uv(u), "who", str(u, "realname"), "bgImage", str(u, "bgImage"),
                    "temple_count", favs(str(u, "id"), "temple").size() + "", "master_count", favs(str(u, "id"), "master").size() + "");
            r.add("dynamic_list", json(q.page(dyn)));
            r.add("Dynamic_list", r.get("dynamic_list"));
            r.add("visit_list", arr(newest(where("visits", "visitedId", visited)), v -> uv(find("users", str(v, "userId")))));
            return r;
        });
        r("/v3_user/user/user_message", q -> list(q, "user_list", newest(where("messages", "userId", q.uid())), m -> o("messageId", str(m, "id"),
                "title", str(m, "title"), "realName", str(find("users", str(m, "fromId")), "realname"), "dateTime", stamp(m) + "", "isread", str(m, "isread"))));
        r("/v4_user/user/history_apppush", q -> list(q, "user_list", newest(where("messages", "userId", q.uid())), m -> o("apppushPushid", str(m, "pushId"),
                "apppushType", str(m, "pushType"), "apppushContent", str(m, "title"), "dateTime", stamp(m) + "")));
        r("/v6/User/user_manage_all|/v6_app/User/user_manage_all", q -> {
            String temple = str(q.user(), "templeId");
            List<JsonObject> followers = new ArrayList<>();
            for (JsonObject f : where("favourites", f -> "temple".equals(str(f, "kind")) && temple.equals(str(f, "targetId")))) {
                JsonObject u = find("users", str(f, "userId"));
                if (u != null) followers.add(u);
            }
            // The adapters read is_friend "yes"/"no" and show total as it comes: what each follower paid the temple, what each master was paid.
            JsonObject r = list(q, "user_list", followers, u -> {
                JsonObject v = uv(u);
                v.addProperty("is_friend", friends(q.uid(), str(u, "id")) ? "yes" : "no");
                v.addProperty("total", String.format("%.2f", Account.sum(where("orders", o -> Office.settled(o)
                        && temple.equals(str(o, "templeId")) && str(u, "id").equals(str(o, "userId"))))));
                return v;
            });
            r.add("master_list", arr(where("users", u -> "master".equals(str(u, "type")) && temple.equals(str(u, "templeId"))), u -> {
                JsonObject v = uv(u);
                v.addProperty("is_friend", friends(q.uid(), str(u, "id")) ? "yes" : "no");
                v.addProperty("total", String.format("%.2f", Account.sum(where("orders", o -> Office.settled(o) && str(u, "id").equals(str(o, "masterId"))))));
                return v;
            }));
            r.add("api_list", r.get("user_list"));
            return r;
        });
    }

    static List<JsonObject> published(String coll) {
        return Content.published(coll);
    }

    /** Where a record is: its own lat/lng (a user's last position), else its temple's. */
    static JsonObject place(JsonObject r) {
        return str(r, "lat").isEmpty() && find("temples", str(r, "templeId")) != null ? find("temples", str(r, "templeId")) : r;
    }

    /** Great-circle distance in km from the request's lat/lng, or -1 when either is unknown. */
    static double distance(Req q, JsonObject r) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(q.s("lat"))), lo1 = Math.toRadians(Double.parseDouble(q.s("lng")));
            double la2 = Math.toRadians(Double.parseDouble(str(r, "lat"))), lo2 = Math.toRadians(Double.parseDouble(str(r, "lng")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String km(Req q, JsonObject r) {
        double d = distance(q, r);
        return d < 0 ? "" : String.format(java.util.Locale.US, "%.1fkm", d);
    }

    static List<JsonObject> nearest(Req q, List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort((a, b) -> Double.compare(distance(q, place(a)) < 0 ? Double.MAX_VALUE : distance(q, place(a)),
                distance(q, place(b)) < 0 ? Double.MAX_VALUE : distance(q, place(b))));
        return out;
    }
}
