/*
 * Part of the backend stand-in (see BackendServer): the temple back office (verification, team,
 * home page, orders and shipping, finance, statistics), volunteer sign-up forms, and the two outside
 * look-ups the app makes (public IP, reverse geocoding), answered from the store.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Api.*;
import static backend.BackendServer.*;

/**
 * Every route registered by register() reads and changes the shared store at once, so an order's
 * status moves from paid to delivered to received only through deliver_goods and gift_sign_for,
 * and every view of it is built from that record.
 */
class Office {
    static JsonObject temple(Req q) {
        return find("temples", q.s("templeid", str(q.user(), "templeId")));
    }

    static List<JsonObject> giftOrders(Req q, String status) {
        return newest(where("orders", o -> "gift_order".equals(str(o, "itemtype")) && (status == null || status.equals(str(o, "status")))
                && q.uid().equals(str(find("gifts", str(o, "itemid")), "masterId"))));
    }

    /** Paid, whether or not its goods have shipped since (a shipped order's status moves on to delivered, then received). */
    static boolean settled(JsonObject o) {
        return java.util.Arrays.asList("paid", "delivered", "received").contains(str(o, "status"));
    }

    static JsonObject orderView(JsonObject o) {
        JsonObject g = find("gifts", str(o, "itemid"));
        JsonObject u = find("users", str(o, "userId"));
        JsonObject a = find("addresses", str(o, "addressId"));
        return o("orderId", str(o, "id"), "orderNumber", str(o, "id"), "giftName", str(g, "name"), "img", str(g, "img"), "giftPrice", str(g, "price"),
                "giftAmout", str(o, "count"), "totalPrice", str(o, "total"), "orderTime", stamp(o) + "", "userName", str(a, "contact").isEmpty() ? str(u, "realname") : str(a, "contact"),
                "userMobile", str(a, "mobile"), "userPhone", str(a, "mobile"), "userProvince", str(a, "province"), "userCity", str(a, "city"),
                "userAddress", str(a, "address"), "status", str(o, "status"));
    }

    static void register() {
        // ---- volunteer sign-up with its form ----
        r("/v3_user/temple/volunteer_form", q -> arr(c("volunteerForm"), f -> f));
        r("/v3_user/temple/volunteer_register", q -> {
            JsonObject e = find("events", q.s("volunteerid"));
            if (e == null || q.user() == null) return fail(0, "no such event");
            List<JsonObject> regs = where("registrations", "eventId", str(e, "id"));
            for (JsonObject r : regs) if (q.uid().equals(str(r, "userId"))) return fail(2, "signed up already");
            if (num(e, "capacity") > 0 && regs.size() >= num(e, "capacity")) return fail(18, "full");
            JsonObject form = new JsonObject(); // the name and phone typed in the form, one of the answers sent
            for (com.google.gson.JsonElement a : com.google.gson.JsonParser.parseString(q.s("register_info", "[]")).getAsJsonArray())
                if (a.isJsonObject() && a.getAsJsonObject().has("userName")) form = a.getAsJsonObject();
            add("registrations", "eventId", str(e, "id"), "userId", q.uid(), "applicant", str(form, "userName"),
                    "contact", str(form, "userPhone"), "info", q.s("register_info"));
            return ok();
        });
        r("/v6_app/user/add_likes", q -> {
            JsonObject c = find("comments", q.s("commentid", q.s("id")));
            return like(c, q.uid());
        });
        r("/v6_voiceapp/user/voice_views", q -> {
            JsonObject v = find("voices", q.s("voiceid"));
            if (v != null) v.addProperty("views", String.valueOf(num(v, "views") + 1));
            return ok();
        });
        r("/v6_app/user/get_background_img", q -> ok("img", str(temple(q), "img")));

        // ---- verification of masters and temples: recorded as pending ----
        r("/v6_main/User/verify_master", q -> {
            if (Account.checkCaptcha(q, "captcha") != 1) return fail(5, "wrong code");
            JsonObject u = q.user();
            u.addProperty("verify_status", "申请认证");
            add("verifications", "userId", q.uid(), "kind", "master", "templeId", q.s("templeid"), "name", q.s("mastername"), "fahao", q.s("fahao"));
            return ok();
        });
        r("/v6_service/user/verify_temple", q -> {
            if (Account.checkCaptcha(q, "captcha") != 1) return fail(5, "wrong code");
            add("verifications", "userId", q.uid(), "kind", "temple", "templeId", q.s("templeid"), "name", q.s("templename"), "address", q.s("address"));
            q.user().addProperty("verify_status_t", "申请认证");
            return ok();
        });
        // Importing an article would read it from the outside site, which can't be had: it is made from the link sent.
        r("/v6_app/user/weixin_import|/v6_app/user/meipian_import", q -> {
            String[] path = q.s("url").replaceAll("[?#].*", "").split("/");
            return ok("api_list", o("title", path[path.length - 1], "thumb", "", "content", "<p>" + q.s("url") + "</p>"));
        });

        // ---- temple home page ----
        r("/v1_master/Setup/home_page_info", q -> {
            JsonObject t = temple(q);
            JsonObject home = t != null && t.has("home") ? t.getAsJsonObject("home") : new JsonObject();
            return ok(home);
        });
        r("/v1_master/Setup/home_page_setup", q -> {
            JsonObject t = temple(q);
            if (t == null) return fail(0, "no temple");
            if (!q.p.containsKey("theme") && !q.p.containsKey("index")) return ok(t.has("home") ? t.getAsJsonObject("home") : new JsonObject());
            JsonObject home = new JsonObject();
            for (String k : new String[]{"roll_theme", "has_rolllist", "rolltime", "has_home", "has_donation", "has_plan", "has_news", "has_activity",
                    "has_volunteer", "has_qf", "index", "theme"})
                home.addProperty(k, q.s(k));
            t.add("home", home);
            return ok();
        });

        // ---- team (masters of the temple) ----
        r("/v2_master/dynamic/sangha_mange_list", q -> list(q, "api_list", where("users", u -> "master".equals(str(u, "type"))
                && str(q.user(), "templeId").equals(str(u, "templeId"))), u -> {
            JsonObject v = uv(u);
            v.addProperty("masterRole", str(u, "role"));
            v.addProperty("masterName", str(u, "username").isEmpty() ? str(u, "phone") : str(u, "username")); // the name signed in with
            v.addProperty("masterMark", str(u, "realname"));
            v.addProperty("closed", "1".equals(str(u, "closed")) ? "member_close" : "member_open");
            return v;
        }));
        r("/v2_master/dynamic/auth_info", q -> {
            JsonObject u = find("users", q.s("masterid"));
            if (u == null) return fail(8, "no such master");
            JsonObject a = o("masterid", str(u, "id"), "role", str(u, "role"), "closed", str(u, "closed"), "visible", "1", "posintemple", str(u, "role"));
            for (String k : PERMITS) a.addProperty(k.replace("Permits", ""), str(u, k).isEmpty() ? "0" : str(u, k));
            return ok("api_list", a);
        });
        r("/v2_master/dynamic/add_master|/v2_master/dynamic/edit_master", q -> {
            if (!"1".equals(str(q.user(), "managePermits"))) return fail(0, "no permission");
            // A new member is made from what is sent; masterid comes only when a member is edited.
            JsonObject u = q.p.containsKey("masterid") ? find("users", q.s("masterid")) : add("users", "level", "1", "wallet", "0.00");
            if (u == null) return fail(8, "no such master");
            u.addProperty("type", "master");
            u.addProperty("templeId", str(q.user(), "templeId"));
            set(u, q, "username", "password", "realname", "role");
            for (String k : PERMITS) if (q.p.containsKey(k.replace("Permits", ""))) u.addProperty(k, q.s(k.replace("Permits", "")));
            return ok();
        });
        r("/v2_master/dynamic/close_master|/v2_master/dynamic/show_or_hidden", q -> {
            JsonObject u = find("users", q.s("masterid"));
            if (u == null || !"1".equals(str(q.user(), "managePermits"))) return fail(0, "no permission");
            u.addProperty("closed", "1".equals(str(u, "closed")) ? "0" : "1");
            return ok("status", str(u, "closed"));
        });
        r("/v6_app/User/user_manage", q -> {
            // Each tab ("type") lists those who paid the temple for that kind, with what they paid; "all" also its followers.
            String temple = str(q.user(), "templeId"), type = q.s("type", "all");
            List<JsonObject> paid = where("orders", o -> settled(o) && temple.equals(str(o, "templeId"))
                    && ("all".equals(type) || type.equals(str(o, "itemtype"))));
            List<JsonObject> users = where("users", u -> paid.stream().anyMatch(o -> str(u, "id").equals(str(o, "userId")))
                    || "all".equals(type) && favs(str(u, "id"), "temple").stream().anyMatch(f -> temple.equals(str(f, "targetId"))));
            return list(q, "api_list", users, u -> {
                JsonObject v = uv(u);
                v.addProperty("is_friend", friends(q.uid(), str(u, "id")) ? "yes" : "no");
                v.addProperty("total", Account.sum(where("orders", o -> paid.contains(o) && str(u, "id").equals(str(o, "userId")))));
                return v;
            });
        });

        // ---- gift orders and shipping ----
        r("/v2_master/dynamic/gift_order_list", q -> list(q, "api_list", giftOrders(q, "old".equals(q.s("type")) ? "delivered" : "paid"), Office::orderView));
        r("/v2_master/dynamic/received_order_list", q -> list(q, "api_list", giftOrders(q, "received"), Office::orderView));
        r("/v2_master/dynamic/order_detail", q -> {
            JsonObject o = find("orders", q.s("orderid"));
            return o == null ? ok("result", "0", "errorReason", "no such order") : ok("result", "1", "api_list", json(java.util.Collections.singletonList(orderView(o))));
        });
        r("/v2_master/dynamic/deliver_goods", q -> {
            JsonObject o = find("orders", q.s("orderid", q.s("wuliu_order")));
            if (o == null) return fail(0, "no such order");
            if (q.p.containsKey("wuliu_order")) return ok("wuliu", str(o, "logistics"));
            if (!q.p.containsKey("logistics_number")) return ok("result", "1", "api_list", json(java.util.Collections.singletonList(orderView(o))));
            if (!"paid".equals(str(o, "status"))) return fail(0, "the order is not paid");
            set(o, q, "company", "logistics=logistics_number");
            o.addProperty("status", "delivered");
            return ok();
        });
        r("/v6_international/Dynamic/getShipperName", q -> ok("api_list", json(java.util.Arrays.asList("SF Express", "EMS", "ZTO"))));
        r("/v5_user/user/gift_wuliu", q -> {
            JsonObject o = find("orders", q.s("giftorderid"));
            // state as the app reads it: "2" on the way, "3" signed for.
            return o == null ? fail(0, "no such order") : ok("state", "received".equals(str(o, "status")) ? "3" : "delivered".equals(str(o, "status")) ? "2" : "", "wuliucorp", str(o, "company"), "wuliuid", str(o, "logistics"),
                    "api_list", new JsonArray());
        });
        r("/v2_master/dynamic/cancel_order", q -> remove("orders", o -> q.s("orderid").equals(str(o, "id")) && "unpaid".equals(str(o, "status"))
                && q.uid().equals(str(o, "userId"))) ? ok() : fail(0, "only an unpaid order of yours is cancelled"));
        r("/v3_user/user/gift_sign_for", q -> {
            JsonObject o = find("orders", q.s("giftorderid"));
            if (o == null || !"delivered".equals(str(o, "status"))) return fail(0, "the order is not delivered");
            o.addProperty("status", "received");
            o.addProperty("comment", q.s("content"));
            return ok();
        });
        r("/v3_user/user/gift_comment_list", q -> ok("user_list", arr(c("giftComments"), x -> x)));

        // ---- finance and statistics ----
        r("/v1_master/Dynamic/finance_list_1_2_2", q -> {
            JsonObject t = temple(q);
            List<JsonObject> all = newest(where("finance", "templeId", str(t, "id")));
            JsonObject r = list(q, "finance_list", all, f -> o("financeID", str(f, "id"), "money", str(f, "money"), "status", str(f, "status"),
                    "receipt", str(f, "receipt"), "remark", str(f, "remark"), "datetime", stamp(f) + "", "YMD_paytime", stamp(o("time", str(f, "paytime"))) + "",
                    "contact", str(f, "contact"), "bankUserName", str(t, "bankusername")));
            r.add("finance_ing", new JsonObject());
            r.addProperty("been_extract", "0.00");
            r.addProperty("can_extract", str(t, "wallet"));
            return r;
        });
        r("/v1_master/Dynamic/finance_upload_1_1_1|/v1_master/dynamic/finance_change_status", q -> {
            JsonObject f = find("finance", q.s("financeid"));
            if (f == null) return fail(0, "no such record");
            // The status words the app shows: an uploaded receipt waits for review; a refused one is asked for again.
            f.addProperty("status", q.p.containsKey("receipt_img") ? "已上传票据" : "上传票据");
            f.addProperty("receipt", q.s("receipt_img"));
            return ok();
        });
        r("/v2_master/dynamic/total_detail", q -> {
            JsonObject e = find("events", q.s("aid"));
            return ok(list(q, "api_list", Content.paid(q.s("type"), q.s("aid")), o -> {
                JsonObject v = uv(find("users", str(o, "userId")));
                v.addProperty("useName", str(v, "realname"));
                v.addProperty("total", str(o, "total"));
                v.addProperty("dateTime", str(o, "time"));
                return v;
            }), "startTime", stamp(o("time", str(e, "starttime"))) + "", "endTime", stamp(o("time", str(e, "endtime"))) + "", "location", str(e, "location"));
        });
        r("/v1_master/Data", q -> {
            String t = str(temple(q), "id");
            // Each kind's paid orders to the temple: "_count" how many, "_total" the amount.
            List<JsonObject> paid = where("orders", o -> settled(o) && t.equals(str(o, "templeId")));
            JsonObject r = ok("register_user", where("favourites", f -> "temple".equals(str(f, "kind")) && t.equals(str(f, "targetId"))).size() + "",
                    "total_money", Account.sum(paid) + "", "impact", (where("news", "templeId", t).size() + where("voices", "templeId", t).size()) + "",
                    "all_count", paid.size() + "", "all_total", Account.sum(paid) + "");
            for (String k : new String[]{"news", "voice", "activity", "volunteer", "dadeshuo", "timeline", "gaokao", "gift_order", "group_redpacket"}) {
                List<JsonObject> of = where("orders", o -> paid.contains(o) && k.equals(str(o, "itemtype")));
                r.addProperty(k + "_count", of.size() + "");
                r.addProperty(k + "_total", Account.sum(of) + "");
            }
            return r;
        });

        // ---- outside look-ups ----
        r("/cityjson", q -> "var returnCitySN = {\"cip\": \"127.0.0.1\", \"cid\": \"000000\", \"cname\": \"\"};");
        r("/maps/api/geocode/json", q -> {
            // A stand-in for Google's reverse geocoder, from the store: the nearest temple's street, district, city and province,
            // within about 50 km or anywhere in mainland China's area (the box the AMap stand-in covers); elsewhere one plain
            // result for the point itself, its coordinates as the address.
            String[] ll = q.s("latlng").split(",");
            double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
            JsonObject best = null;
            double bd = Double.MAX_VALUE;
            for (JsonObject t : c("temples")) {
                try {
                    // The distance is in squared degrees, not kilometres, unlike Google, which
                    // resolves the point itself. A temple 0.3 degrees north and 0.4 degrees east
                    // gives 0.09 + 0.16 = 0.25, the limit below, and it still counts because the
                    // test there is "greater than".
                    double d = Math.pow(lat - Double.parseDouble(str(t, "lat")), 2) + Math.pow(lng - Double.parseDouble(str(t, "lng")), 2);
                    if (d < bd) {
                        bd = d;
                        best = t;
                    }
                } catch (RuntimeException ignored) {
                }
            }
            JsonArray comps = new JsonArray(), results = new JsonArray();
            // Google gives several results, from the street address out to the country, or
            // ZERO_RESULTS where nothing is found. This stub always sends exactly one result with
            // status "OK".
            if (best == null || bd > 0.25 && !(lat >= 3.86 && lat <= 53.55 && lng >= 73.66 && lng <= 135.05)) {
                comps.add(o("long_name", q.s("latlng"), "types", json(java.util.Arrays.asList("route"))));
                comps.add(o("long_name", "Overseas", "types", json(java.util.Arrays.asList("country", "political"))));
                results.add(o("formatted_address", q.s("latlng"), "address_components", comps));
                return o("status", "OK", "results", results);
            }
            // Only the text before the first comma is used, and it is split at its first space
            // into a number and a road. An address with no space leaves the route empty and puts
            // the whole text in street_number.
            String[] street = str(best, "address").split(",")[0].split(" ", 2); // "1 Fayun Lane, Hangzhou"
            comps.add(o("long_name", street[0], "types", json(java.util.Arrays.asList("street_number"))));
            comps.add(o("long_name", street.length > 1 ? street[1] : "", "types", json(java.util.Arrays.asList("route"))));
            comps.add(o("long_name", str(best, "district"), "types", json(java.util.Arrays.asList("sublocality", "political"))));
            comps.add(o("long_name", str(best, "city"), "types", json(java.util.Arrays.asList("locality", "political"))));
            comps.add(o("long_name", str(best, "province"), "types", json(java.util.Arrays.asList("administrative_area_level_1", "political"))));
            // The country falls back to "China" when the temple record has none, whatever the
            // coordinates were.
            comps.add(o("long_name", str(best, "country").isEmpty() ? "China" : str(best, "country"), "types", json(java.util.Arrays.asList("country", "political"))));
            results.add(o("formatted_address", str(best, "address"), "address_components", comps));
            return o("status", "OK", "results", results);
        });
    }
}
