/*
 * Part of the backend stand-in (see BackendServer): session, account, profile, addresses, wallet,
 * payment and storage-permission endpoints. Payments, recharges and withdrawals stay unpaid.
 */
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static backend.Api.*;
import static backend.BackendServer.*;

class Account {
    static JsonObject byPhone(String phone) {
        for (JsonObject u : c("users")) if (!phone.isEmpty() && (phone.equals(str(u, "phone")) || phone.equals(str(u, "username")))) return u;
        return null;
    }

    static JsonObject signIn(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.entrySet().removeIf(e -> e.getValue().equals(str(u, "id")) && replaced.add(e.getKey())); // the account's earlier session ends
        tokens.put(token, str(u, "id"));
        JsonObject r = profile(u);
        r.addProperty("access_token", token);
        r.addProperty("code", 1);
        r.addProperty("msg", "success");
        return r;
    }

    /** The newest app version the store holds (highest version_code), or null. */
    static JsonObject latestVersion() {
        JsonObject latest = null;
        for (JsonObject v : c("versions")) if (latest == null || num(v, "version_code") > num(latest, "version_code")) latest = v;
        return latest;
    }

    /** A version's package: a zip, as an APK is, whose manifest names the version. */
    static byte[] apk(JsonObject v) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.seltaria.androidapp\" versionCode=\"" + str(v, "version_code") + "\" versionName=\""
                    + str(v, "version_name") + "\"/>").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** A captcha check: 1 right, 5 wrong (or none sent). */
    static int checkCaptcha(Req q, String key) {
        String sent = captchas.get(q.s("mobile"));
        return sent != null && sent.equals(q.s(key)) ? 1 : 5;
    }

    static void register() {
        // ---- start, sign-in, registration ----
        r("/v6_app/login", q -> {
            JsonObject u = byPhone(q.s("username"));
            if (u == null) return fail(8, "no such account");
            if (!str(u, "password").equals(q.s("password"))) return fail(7, "wrong password");
            return signIn(u);
        });
        r("/v6_app/login/check_token|/v6_app/login/validate_token", q -> tokens.containsKey(q.s("access_token")) ? ok() : fail(-1, "signed out"));
        r("/v6_lotusapp/login/logout", q -> {
            tokens.remove(q.s("access_token"));
            return ok();
        });
        r("/v6_international/Login/sendCaptcha", q -> {
            String mobile = q.s("mobile");
            if (mobile.isEmpty()) return fail(0, "mobile is empty");
            if ("1".equals(q.s("type")) && byPhone(mobile) != null) return fail(2, "account registered");
            String code = String.valueOf(100000 + random.nextInt(900000));
            captchas.put(mobile, code);
            System.out.println("backend stand-in: captcha for +" + q.s("countrycode") + " " + mobile + " is " + code);
            return ok();
        });
        r("/v6_app/user/verify_captcha", q -> byPhone(q.s("mobile")) != null ? fail(2, "account registered") : checkCaptcha(q, "captcha") == 1 ? ok() : fail(5, "wrong code"));
        r("/v3_user/register/register_commit_1_1_1", q -> {
            if (byPhone(q.s("mobile")) != null) return fail(2, "account registered");
            if (checkCaptcha(q, "vcode") != 1) return fail(5, "wrong code");
            add("users", "phone", q.s("mobile"), "countrycode", q.s("countrycode"), "password", q.s("password"), "realname",
                    q.s("realname", q.s("mobile")), "avatar", q.s("avatar"), "gender", q.s("gender"), "type", "user", "level", "1", "wallet", "0.00");
            captchas.remove(q.s("mobile"));
            return ok();
        });
        r("/v6_international/Login/captchaLogin", q -> {
            JsonObject u = byPhone(q.s("mobile"));
            if (checkCaptcha(q, "captcha") != 1) return fail(7, "wrong code"); // the code the sign-in screen shows a refused credential for
            if (u == null) u = add("users", "phone", q.s("mobile"), "countrycode", q.s("countrycode"), "password", "", "realname", q.s("mobile"),
                    "type", "user", "level", "1", "wallet", "0.00");
            return signIn(u);
        });
        // Third-party sign-in: the sign-in services are stand-ins that answer cancelled, so only an
        // account already bound to that id signs in.
        r("/v6_app/login/wx_login|/v6_international/login/third_part_login", q -> {
            String id = q.s("unionid", q.s("third_part_id"));
            for (JsonObject u : c("users")) if (!id.isEmpty() && (id.equals(str(u, "unionid")) || id.equals(str(u, "thirdPartyId")))) return signIn(u);
            return fail(8, "no account bound");
        });
        r("/v3_user/register/pwd_modify", q -> {
            JsonObject u = byPhone(q.s("mobile", q.s("username")));
            if (u == null) return fail(8, "no such account");
            if (checkCaptcha(q, "vcode") != 1) return fail(5, "wrong code");
            u.addProperty("password", q.s("password"));
            captchas.remove(str(u, "phone"));
            return ok();
        });
        r("/v6_app/user/modifyPwd", q -> {
            JsonObject u = q.user();
            if (u == null) return fail(2, "signed out");
            if (!str(u, "password").equals(q.s("oldPassword"))) return fail(7, "wrong password");
            u.addProperty("password", q.s("newPassword"));
            return ok();
        });
        r("/rongcloud/userinfo/get_token|/rongcloud/userinfo/update_token", q -> {
            JsonObject u = q.user();
            return u == null ? fail(2, "signed out") : ok("rongcloudToken", "rong-token-" + str(u, "id"));
        });
        r("/rongcloud/userinfo/refresh_info", q -> {
            JsonObject u = q.user();
            if (u != null && !q.s("name").isEmpty()) u.addProperty("realname", q.s("name"));
            return u == null ? fail(2, "signed out") : ok();
        });

        // ---- profile ----
        r("/v6_appserver/login/v6_userinfo|/v6_app/login/v6_userinfo", q -> q.user() == null ? fail(2, "signed out") : ok(profile(q.user())));
        r("/v6_app/user/info|/rongcloud/userinfo/user_info", q -> {
            JsonObject u = find("users", q.s("userid"));
            return u == null ? fail(8, "no such user") : ok(profile(u));
        });
        r("/v4_user/user/dynamic_url", q -> ok("img_prefix", "", "file_prefix", "", "share_prefix", "", "web_prefix", "", "h5_prefix", "", "pay_prefix", ""));
        r("/v6_appserver/user/updateUserPosition", q -> {
            JsonObject u = q.user();
            if (u != null) set(u, q, "lat", "lng");
            return ok();
        });
        r("/v3_user/user/update_avatar_realname_1_1_1", q -> {
            JsonObject u = q.user();
            if (u == null) return fail(2, "signed out");
            set(u, q, "avatar", "realname", "bgImage=bgimage");
            return ok("user", uv(u), "avatar", str(u, "avatar"), "realname", str(u, "realname"));
        });
        r("/v6_app/user/remind_identity", q -> q.user() == null ? fail(2, "signed out") : ok("type", str(q.user(), "type")));
        r("/v4_user/user/capped", q -> {
            JsonObject u = q.user();
            if (u == null) return fail(2, "signed out");
            u.addProperty("points", String.valueOf(num(u, "points") + 5));
            return ok("point", "5");
        });
        r("/v3_user/user/check_version", q -> {
            JsonObject v = latestVersion();
            if (v == null || num(v, "version_code") <= q.i("version_code", 0)) return o("code", 0, "msg", "current version is the latest");
            return ok("is_open", 1, "forced_updating", num(v, "forced_updating"), "version_name", str(v, "version_name"), "version_code", str(v, "version_code"));
        });
        r("/androidapk/android.apk", q -> apk(latestVersion()));
        r("/v6_api/user/feed_back", q -> {
            add("feedback", "userId", q.uid(), "content", q.s("content"), "version", q.s("version"), "language", q.s("language"));
            return ok();
        });
        r("/v6_main/user/bind_weixin", q -> {
            set(q.user(), q, "openid", "unionid");
            return ok();
        });
        r("/v6_app/user/cancel_bind_weixin", q -> {
            q.user().addProperty("openid", "");
            q.user().addProperty("unionid", "");
            return ok();
        });
        r("/v6_international/Dynamic/bind_third_party", q -> {
            q.user().addProperty("bind_status_" + q.s("type"), "1");
            q.user().addProperty("thirdPartyId", q.s("third_party_id"));
            return ok();
        });
        r("/v6_international/Dynamic/cancel_bind_third_party", q -> {
            q.user().addProperty("bind_status_" + q.s("type"), "0");
            return ok();
        });
        r("/wallet/userinfo/bind_mobile", q -> {
            if (checkCaptcha(q, "vcode") != 1) return fail(5, "wrong code");
            q.user().addProperty("bind_mobile", q.s("mobile"));
            return ok();
        });
        r("/wallet/userinfo/change_bind_mobile", q -> {
            // vcode is the code sent to the phone now bound, update_vcode the one sent to the new phone.
            if (!q.s("vcode").equals(captchas.get(str(q.user(), "phone"))) || !q.s("update_vcode").equals(captchas.get(q.s("mobile")))) return fail(5, "wrong code");
            q.user().addProperty("phone", q.s("mobile"));
            return ok();
        });
        r("/wallet/userinfo/cancel_bind_mobile", q -> {
            if (q.p.containsKey("type")) return routes.get("/v6_international/login/sendcaptcha").apply(q);
            if (checkCaptcha(q, "vcode") != 1) return fail(5, "wrong code");
            q.user().addProperty("bind_mobile", "");
            return ok();
        });
        r("/v5_user/user/register_temple", q -> {
            JsonObject u = q.user();
            u.addProperty("templeId", "1".equals(q.s("type")) || q.s("templeid").isEmpty() ? "" : q.s("templeid"));
            return ok();
        });

        // ---- addresses ----
        r("/v3_user/user/user_address", q -> ok("user_list", arr(where("addresses", "userId", q.uid()), Account::addr)));
        r("/v3_user/user/add_address", q -> {
            JsonObject a = "1".equals(q.s("is_edit")) ? find("addresses", q.s("addressid")) : null;
            if (a == null) a = add("addresses", "userId", q.uid());
            set(a, q, "contact", "mobile", "province", "city", "county", "address", "email", "isdefault");
            if ("1".equals(q.s("isdefault"))) defaultAddress(q.uid(), str(a, "id"));
            return ok();
        });
        r("/v3_user/user/default_address", q -> {
            defaultAddress(q.uid(), q.s("addressid"));
            return ok();
        });
        r("/v3_user/user/delete_address", q -> remove("addresses", a -> q.s("addressid").equals(str(a, "id"))) ? ok() : fail(0, "no such address"));

        // ---- wallet and payments: nothing is ever paid ----
        r("/wallet/userinfo/index", q -> ok("api_list", o("wallet", str(q.user(), "wallet")), "wallet", str(q.user(), "wallet")));
        r("/wallet/userinfo/total_money_new", q -> {
            JsonObject t = find("temples", str(q.user(), "templeId"));
            return ok("wallet", str(q.user(), "wallet"), "temple_wallet", str(t, "wallet"), "group_wallet", "0.00");
        });
        r("/wallet/temple/index_new", q -> {
            JsonObject t = find("temples", str(q.user(), "templeId"));
            return ok("temple_wallet", str(t, "wallet"), "total_money", str(t, "wallet"), "app", str(t, "wallet"), "been_extract", "0.00",
                    "independent_money", "0.00", "independent_day", "7", "other_money", "0.00", "type", "1");
        });
        r("/v1_master/Data/status_code", q -> ok("is_finance", where("finance", f -> str(q.user(), "templeId").equals(str(f, "templeId"))
                && ("申请提取".equals(str(f, "status")) || "办理中".equals(str(f, "status")))).isEmpty() ? "0" : "1", "verified", str(q.user(), "verified")));
        r("/wallet/userinfo/is_paypassword", q -> ok("code", str(q.user(), "paypassword").isEmpty() ? 0 : 1));
        r("/wallet/userinfo/set_paypassword|/wallet/userinfo/modify_paypassword", q -> {
            JsonObject u = q.user();
            if (q.p.containsKey("origin_paypassword")) {
                if (!str(u, "paypassword").equals(q.s("origin_paypassword"))) return fail(7, "wrong pay password");
                u.addProperty("paypassword", q.s("new_paypassword"));
            } else if (q.p.containsKey("vcode")) {
                if (checkCaptcha(q, "vcode") != 1) return fail(5, "wrong code");
                u.addProperty("paypassword", q.s("paypassword"));
            } else if (!str(u, "paypassword").isEmpty() && !str(u, "paypassword").equals(q.s("paypassword"))) {
                return fail(7, "wrong pay password");
            } else {
                u.addProperty("paypassword", q.s("paypassword"));
            }
            return ok();
        });
        r("/wallet/userinfo/payment_order_status", q -> {
            JsonObject o = find("orders", q.s("payment_id"));
            return o("code", "paid".equals(str(o, "status")) ? 1 : 0, "status", "paid".equals(str(o, "status")) ? "1" : "0", "msg", "unpaid");
        });
        // A withdrawal is recorded as applied for; nothing is paid out.
        r("/wallet/userinfo/draw_money", q -> {
            if (!str(q.user(), "paypassword").equals(q.s("paypassword"))) return fail(7, "wrong pay password");
            add("withdrawals", "userId", q.uid(), "amount", q.s("amount"), "openid", q.s("openid"), "status", "申请提取");
            return ok();
        });
        r("/wallet/temple/draw_money", q -> {
            if (checkCaptcha(q, "vcode") != 1) return fail(5, "wrong code");
            add("finance", "templeId", str(q.user(), "templeId"), "money", q.s("amount"), "status", "申请提取", "receipt", "", "contact", q.s("contact"));
            return ok();
        });
        r("/wallet/userinfo/pay", q -> !str(q.user(), "paypassword").equals(q.s("paypassword")) ? fail(7, "wrong pay password")
                : o("code", 0, "msg", "the stand-in pays out nothing", "errorMsg", "the stand-in pays out nothing"));
        r("/v6_app/pay/order|/v6_app/pay/donation|/wallet/userinfo/recharge", q -> {
            if (q.s("itemtype").endsWith("_register")) {
                // A sign-up sends the event's id as masterid; a free one is made at once (code 19).
                String event = q.s("masterid");
                if (find("events", event) == null) return fail(0, "no such event");
                if (!where("registrations", r -> event.equals(str(r, "eventId")) && q.uid().equals(str(r, "userId"))).isEmpty()) return fail(2, "signed up already");
                if (Double.parseDouble(q.s("total", "0")) == 0) {
                    add("registrations", "eventId", event, "userId", q.uid(), "applicant", q.s("applicant"), "contact", q.s("contact"));
                    return o("code", 19, "msg", "signed up");
                }
                return order(q, q.s("itemtype"), event);
            }
            return order(q, q.s("itemtype"), q.s("itemid", q.s("gift_order_id", q.s("questionid", q.s("masterid")))));
        });
        // Records: the paid orders (seed data's past payments, shipped or not), as the user paid them or the temple received them.
        r("/v6_api/payment/new_pay_record", q -> {
            List<JsonObject> mine = newest(where("orders", o -> Office.settled(o) && q.uid().equals(str(o, "userId"))));
            return ok(list(q, "api_list", mine, o -> {
                JsonObject t = find("temples", str(o, "templeId")), m = find("users", str(o, "masterId").isEmpty() ? str(t, "masterId") : str(o, "masterId"));
                return o("Id", str(o, "id"), "payment_recordId", str(o, "id"), "traderid", str(o, "userId"), "itemType", str(o, "itemtype"),
                        "dateTime", stamp(o), "payTotal", num2(o), "payway", "pay", "paymenttype", "wechat", "templeId", str(t, "id"),
                        "templeName", str(t, "name"), "masterId", str(m, "id"), "masterName", str(m, "realname"), "masterAvatar", str(m, "avatar"),
                        "payeeName", str(m, "realname"));
            }), "incomeTotal", 0.0, "payTotal", sum(mine));
        });
        r("/wallet/temple/new_wallet_record", q -> {
            String temple = str(q.user(), "templeId");
            List<JsonObject> got = newest(where("orders", o -> Office.settled(o) && !temple.isEmpty() && temple.equals(str(o, "templeId"))));
            return ok(list(q, "api_list", got, o -> {
                JsonObject u = find("users", str(o, "userId"));
                return o("recordId", str(o, "id"), "itemType", str(o, "itemtype"), "dateTime", String.valueOf(stamp(o)), "paytype", "income",
                        "userName", str(u, "realname"), "money", num2(o), "userAvatar", str(u, "avatar"), "status", "");
            }), "expenses", 0.0, "total", sum(got));
        });
        r("/wallet/temple/group_redpacket_record", q -> {
            List<JsonObject> got = newest(where("orders", o -> "paid".equals(str(o, "status")) && str(o, "itemtype").contains("redpacket")
                    && q.s("groupid").equals(str(o, "itemid")))); // the group's red packets, whoever paid them
            return ok(list(q, "api_list", got, o -> {
                JsonObject u = find("users", str(o, "userId"));
                return o("payTotal", num2(o), "paymenttime", String.valueOf(stamp(o)), "payneeId", str(u, "id"), "payeeName", str(u, "realname"),
                        "payeeAvatar", str(u, "avatar"));
            }), "income", sum(got));
        });
        r("/v6_api/user/payment_info", q -> {
            JsonObject o = find("orders", q.s("paymenttid"));
            String temple = str(q.user(), "templeId"); // a temple's master also opens the temple's income records
            if (o == null || !q.uid().equals(str(o, "userId")) && (temple.isEmpty() || !temple.equals(str(o, "templeId")))) return fail(0, "no such record");
            return ok("total", str(o, "total"), "type", "paid".equals(str(o, "status")) ? "payment" : "unpaid", "merchantNumber", str(o, "id"),
                    "transactionNumber", "", "paymentTime", String.valueOf(stamp(o)), "paymentType", "wechat", "refundTime", String.valueOf(stamp(o))); // the record's time under the amount
        });
        r("/v6_app/user/temple_acount|/v6_shrine/user/temple_acount", q -> {
            JsonObject t = find("temples", str(q.user(), "templeId"));
            return ok("ispass", str(t, "accountPassed"), "api_list", o("bankaccount", str(t, "bankaccount"), "bankname", str(t, "bankname"),
                    "bankusername", str(t, "bankusername"), "accountimg", str(t, "accountimg")));
        });
        r("/v6_app/user/temple_acount_record", q -> {
            if (checkCaptcha(q, "captcha") != 1) return fail(5, "wrong code");
            JsonObject t = find("temples", str(q.user(), "templeId"));
            set(t, q, "bankaccount", "bankname", "bankusername", "accountimg");
            t.addProperty("accountPassed", "0");
            return ok();
        });

        // ---- object storage permissions: a short-lived token ----
        r("/v3_user/user/oss_permissions", q -> {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            String key = UUID.randomUUID().toString().replace("-", "");
            // The reply has the shape of an STS AssumeRole answer, but unlike a real one its key
            // id, secret and security token are random strings made here that no cloud service
            // issued.
            return o("RequestId", UUID.randomUUID().toString(), "AssumedRoleUser", o("AssumedRoleId", "app:" + q.uid(), "Arn", "acs:ram::app"),
                    "Credentials", o("AccessKeyId", "STS." + key.substring(0, 16), "AccessKeySecret", key, "SecurityToken", UUID.randomUUID().toString(),
                            "Expiration", iso.format(new Date(System.currentTimeMillis() + 15 * 60 * 1000))), "code", 1);
        });
    }

    static JsonObject addr(JsonObject a) {
        return o("addressId", str(a, "id"), "addressid", str(a, "id"), "contact", str(a, "contact"), "mobile", str(a, "mobile"),
                "province", str(a, "province"), "city", str(a, "city"), "county", str(a, "county"), "address", str(a, "address"),
                "email", str(a, "email"), "isdefault", str(a, "isdefault"));
    }

    static double num2(JsonObject o) {
        try {
            return Double.parseDouble(str(o, "total"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double sum(List<JsonObject> orders) {
        double s = 0;
        for (JsonObject o : orders) s += num2(o);
        return Math.round(s * 100) / 100.0;
    }

    static void defaultAddress(String uid, String id) {
        for (JsonObject a : where("addresses", "userId", uid)) a.addProperty("isdefault", id.equals(str(a, "id")) ? "1" : "0");
    }
}
