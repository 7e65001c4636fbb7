/*
 * Stand-in for the park's backend (a server that cannot be had): parks (channels), SMS codes,
 * login and sessions, the user's profile and certification, messages, tickets, the app
 * version and the OSS credentials of the replacement server.
 */
package parkserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static parkserver.J.*;
import static parkserver.ParkServer.BASE;

/**
 * Serves the account side of the park backend on the BASE root from the in-memory Store, with
 * every park it hands out pointing back at this server. Nothing is sent by SMS: a login code is
 * kept for ten minutes and only written to the server log.
 */
final class AccountApi {
    private AccountApi() {
    }

    static void register(final ParkServer s) {
        final Store db = s.store;

        // ---- fixed hosts (rewritten by the app to this server) ----
        s.on(BASE, "api/user/sendCode", false, r -> {
            String phone = r.str("phone").trim();
            if (!isPhone(phone)) throw fail("请输入正确的手机号");
            // A six-digit code from the store replaces the earlier one for this phone. It is valid
            // for 10 * 60 * 1000 = 600000 ms. The only way to read it is the log line below.
            String code = db.digits(6);
            db.smsCodes.put(phone, o("code", code, "expires", now() + 10 * 60 * 1000L));
            s.log("SMS code for " + phone + ": " + code);
            return o();
        });
        s.on(BASE, "api/user/getChannelByUrl", false, r -> {
            String url = r.str("url").trim();
            for (JsonObject ch : db.all("channels")) {
                if (!url.isEmpty() && s(ch, "channelChannelUrl").equals(url)) return o("channel", channelBean(s, ch));
            }
            throw fail("未找到该地址的园区");
        });
        s.on(BASE, "apps/deviceLog/findChannelList", false, r -> {
            String name = r.str("channelName").trim();
            List<JsonObject> out = new ArrayList<>();
            String type;
            if (name.isEmpty()) {
                for (JsonObject d : sortDesc(db.where("deviceLogs", "deviceId", r.str("deviceId")), "time")) {
                    JsonObject ch = db.channel(l(d, "channelId"));
                    if (ch != null) out.add(channelBean(s, ch));
                }
                type = "recordList";
                if (out.isEmpty() || r.str("deviceId").isEmpty()) {
                    out.clear();
                    for (JsonObject ch : db.all("channels")) out.add(channelBean(s, ch));
                    type = "recommendList";
                }
            } else {
                for (JsonObject ch : db.all("channels")) {
                    if (s(ch, "channelName").contains(name) || s(ch, "channelLocationDetail").contains(name)) {
                        out.add(channelBean(s, ch));
                    }
                }
                type = "searchList";
            }
            return o("listType", type, "channelList", out);
        });
        s.on(BASE, "apps/deviceLog/deleteDeviceLog", false, r -> {
            for (JsonObject d : db.where("deviceLogs", "deviceId", r.str("deviceId"))) {
                if (l(d, "channelId") == r.lng("channelId", -1)) db.remove("deviceLogs", d);
            }
            return o();
        });

        // ---- login and session ----
        s.on(BASE, "api/user/login", false, r -> {
            String phone = r.str("phone").trim(), code = r.str("phoneCode").trim();
            if (!isPhone(phone)) throw fail("请输入正确的手机号");
            boolean ok = false;
            JsonObject sent = db.smsCodes.get(phone);
            // A stored code works once, since it is removed on success. It is refused after its
            // expiry time or when it differs.
            if (sent != null && !code.isEmpty() && s(sent, "code").equals(code) && l(sent, "expires") > now()) {
                db.smsCodes.remove(phone);
                ok = true;
            } else if ("9876".equals(code) && r.user != null && s(r.user, "userMobile").equals(phone)) {
                // the app's silent re-login when the park is switched from the My tab
                ok = true;
            }
            if (!ok) throw fail("验证码错误");
            JsonObject u = db.userByPhone(phone);
            boolean created = u == null;
            if (created) {
                u = db.insert("users", "userId", o("userMobile", phone, "userName", "", "userHeadThumb", "",
                        "userCompanyId", 0, "userConfirmState", 1, "userPostionState", 0, "userGuardState", 0,
                        "roleName", "游客", "userRegister", now(), "userGender", ""));
                s.log("new user " + phone + " (id " + l(u, "userId") + ")");
            }
            // A session records the channel from the header, then the channelId parameter, then
            // the store's default channel. The device's history keeps one entry per channel, moved
            // to the newest time.
            long channel = loginChannel(r);
            String token = db.token();
            String device = r.str("deviceId");
            db.sessions.put(token, o("token", token, "userId", l(u, "userId"), "channelId", channel,
                    "deviceId", device, "created", now()));
            if (!device.isEmpty()) {
                for (JsonObject d : db.where("deviceLogs", "deviceId", device)) {
                    if (l(d, "channelId") == channel) db.remove("deviceLogs", d);
                }
                db.t("deviceLogs").add(o("deviceId", device, "channelId", channel, "time", now()));
            }
            return o("userToken", token, "isLogin", created ? 2 : 1, "userChannelId", channel,
                    "userConfirmState", i(u, "userConfirmState"), "userGuardState", i(u, "userGuardState"),
                    "userPostionState", i(u, "userPostionState"), "userMobile", phone,
                    "userCompanyId", String.valueOf(l(u, "userCompanyId")), "userName", s(u, "userName"),
                    "userId", l(u, "userId"), "roleName", s(u, "roleName"));
        });
        s.on(BASE, "api/user/getVersion", false, r -> {
            JsonObject v = config(db, "appVersion");
            String latest = s(v, "version").isEmpty() ? "1.0.0" : s(v, "version");
            boolean newer = compareVersions(latest, r.str("version")) > 0;
            // forced: the release says so, or the installed version is below the lowest one still served
            boolean force = b(v, "force") || compareVersions(s(v, "minVersion"), r.str("version")) > 0;
            return o("isNow", newer && force ? 1 : 0, "version", latest, "isUpdate", newer ? 1 : 0,
                    "content", s(v, "content"));
        });
        // None of these are real OSS credentials. The key, secret and token are random store
        // tokens that expire one hour from now. The endpoint is this server's own "oss" path.
        s.on(BASE, "api/systemOss/systemOssByUrl", false, r -> o(
                "status", "200",
                "AccessKeyId", "STS." + db.token().substring(0, 16),
                "AccessKeySecret", db.token(),
                "SecurityToken", db.token() + db.token(),
                "Expiration", fmt(now() + 3600000L, "yyyy-MM-dd'T'HH:mm:ss'Z'"),
                "SystemOssBucket", s.bucket(),
                "SystemOssEndpoint", s.url() + "oss",
                "SystemOssChannelName", "ch" + r.channelId()));

        // ---- the user ----
        s.on(BASE, "api/myData/getUserDetail", true, r -> {
            JsonObject u = r.me();
            JsonObject c = db.company(l(u, "userCompanyId"));
            JsonObject ch = db.channel(r.channelId());
            boolean remind = unread(db, r.myId()) > 0;
            return o("havaCompany", c != null && i(u, "userConfirmState") == 3 && b(c, "hasArea"),
                    "remindState", remind ? 1 : 0, "channelName", ch == null ? "" : s(ch, "channelName"),
                    "user", userBean(r, u), "haveRemind", remind);
        });
        s.on(BASE, "api/myData/myDataDetail", true, r -> o("user", userBean(r, r.me())));
        s.on(BASE, "api/myData/updateMyData", true, r -> {
            String name = r.str("userName").trim();
            if (name.isEmpty()) throw fail("请输入姓名");
            if (name.length() > 20) throw fail("姓名不能超过20个字");
            r.me().addProperty("userName", name);
            return o();
        });
        s.on(BASE, "api/myData/updateMyHeadThumb", true, r -> {
            String url = r.str("userHeadThumbFile").trim();
            if (url.isEmpty()) throw fail("请选择头像");
            r.me().addProperty("userHeadThumb", url);
            return o();
        });
        s.on(BASE, "api/myData/cancelCheck", true, r -> {
            JsonObject u = r.me();
            if (i(u, "userConfirmState") != 2) throw fail("当前没有审核中的认证");
            u.addProperty("userConfirmState", 1);
            return o();
        });
        s.on(BASE, "api/user/completeInfo", true, r -> {
            JsonObject u = r.me();
            String name = r.str("name").trim();
            if (name.isEmpty()) throw fail("请输入姓名");
            JsonObject c = db.company(r.lng("companyId", 0));
            if (c == null) throw fail("请选择企业");
            if (i(u, "userConfirmState") == 3) throw fail("您已通过认证");
            u.addProperty("userName", name);
            u.addProperty("userCompanyId", l(c, "companyId"));
            u.addProperty("userConfirmState", 2);
            if (i(u, "userPostionState") == 0) u.addProperty("userPostionState", 4);
            if ("游客".equals(s(u, "roleName")) || s(u, "roleName").isEmpty()) u.addProperty("roleName", "员工");
            for (JsonObject admin : db.where("users", "userCompanyId", l(c, "companyId"))) {
                int pos = i(admin, "userPostionState");
                if ((pos == 1 || pos == 2) && i(admin, "userConfirmState") == 3) {
                    db.message(l(admin, "userId"), 2, name + "（" + s(u, "userMobile") + "）申请加入" + s(c, "companyName") + "，请审核");
                }
            }
            return o();
        });
        // leading "/" in the app: served from the BASE host root
        s.on(BASE, "api/user/getCompany", false, r -> {
            String q = r.str("str").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.all("companies")) {
                if (i(c, "isPark") == 1) continue;
                if (q.isEmpty() || s(c, "companyName").contains(q)) out.add(pick(c, "companyId", "companyName"));
            }
            return o("list", out);
        });

        // ---- messages ----
        s.on(BASE, "api/myMessage/messageList", true, r -> {
            long nowMs = now();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : sortDesc(db.where("messages", "messageUserId", r.myId()), "messageCreatedTime")) {
                list.add(put(copy(m), "nowDate", nowMs));
            }
            return basePage(list, r.pageIndex(), r.pageSize(), false);
        });
        s.on(BASE, "api/myMessage/messageDetail", true, r -> {
            JsonObject m = myMessage(db, r);
            m.addProperty("messageReadState", 1);
            return put(copy(m), "nowDate", now());
        });
        s.on(BASE, "api/myMessage/deleteMessage", true, r -> {
            db.remove("messages", myMessage(db, r));
            return o();
        });
        s.on(BASE, "api/myMessage/clearMessageList", true, r -> {
            for (JsonObject m : db.where("messages", "messageUserId", r.myId())) db.remove("messages", m);
            return o();
        });
        s.on(BASE, "api/homePage/unreadMessage", true, r -> o("isUnread", unread(db, r.myId()) > 0 ? 1 : 0));

        // ---- park tickets ----
        s.on(BASE, "api/parkTicket/findParkTickets", true, r -> {
            int state = r.num("state", 1);
            long nowMs = now();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : sortDesc(db.where("tickets", "userPhone", s(r.me(), "userMobile")), "parkTicketEndTime")) {
                boolean used = b(t, "used");
                boolean expired = !used && l(t, "parkTicketEndTime") < nowMs;
                int st = used ? 2 : expired ? 3 : 1;
                if (st != state) continue;
                long days = Math.max(0, (l(t, "parkTicketEndTime") - nowMs) / 86400000L);
                JsonObject out = copy(t);
                out.remove("used");
                list.add(put(out, "remindDay", (int) days, "ticketState", st));
            }
            return basePage(list, r.pageIndex(), r.pageSize(), false);
        });
    }

    private static long loginChannel(Req r) {
        long ch = -1;
        try {
            if (r.headerChannel != null) ch = Long.parseLong(r.headerChannel.trim());
        } catch (NumberFormatException ignored) {
        }
        if (ch <= 0) ch = r.lng("channelId", -1);
        // If the channel is missing, non-positive or unknown, loginChannel returns
        // defaultChannel() instead of failing.
        return ch > 0 && r.db.channel(ch) != null ? ch : r.db.defaultChannel();
    }

    private static JsonObject myMessage(Store db, Req r) {
        JsonObject m = db.find("messages", "messageId", r.lng("messageId", 0));
        if (m == null || l(m, "messageUserId") != r.myId()) throw fail("消息不存在");
        return m;
    }

    static int unread(Store db, long userId) {
        int n = 0;
        for (JsonObject m : db.where("messages", "messageUserId", userId)) if (i(m, "messageReadState") == 0) n++;
        return n;
    }

    static JsonObject config(Store db, String key) {
        return db.config.has(key) && db.config.get(key).isJsonObject() ? db.config.getAsJsonObject(key) : new JsonObject();
    }

    /** A park record with its four service roots pointing at this server. */
    static JsonObject channelBean(ParkServer s, JsonObject ch) {
        JsonObject out = copy(ch);
        return put(out, "channelMediaFrontUrl", s.url(), "channelApiUrl", s.url(),
                "channelMortarApiUrl", s.url() + ParkServer.MORTAR,
                "channelCompanyApiUrl", s.url() + ParkServer.COMPANY,
                "channelArchivesApiUrl", s.url() + ParkServer.ARCHIVES, "channelState", 1,
                "channelSelectBackImage", s.pic(s(ch, "channelSelectBackImage")), "channelLogoUrl", s.pic(s(ch, "channelLogoUrl")),
                "channelAppLogoUrl", s.pic(s(ch, "channelAppLogoUrl")));
    }

    /** UserBean as the app reads it. */
    static JsonObject userBean(Req r, JsonObject u) {
        long companyId = l(u, "userCompanyId");
        String companyName = r.db.companyName(companyId);
        int pos = i(u, "userPostionState");
        return o("userId", l(u, "userId"), "userCompanyId", companyId, "userRoleId", pos,
                "userHeadThumb", s(u, "userHeadThumb"), "userMobile", s(u, "userMobile"),
                "userName", s(u, "userName"), "userGender", s(u, "userGender"), "userPostion", s(u, "userPostion"),
                "userPostionState", pos, "userRegister", l(u, "userRegister"),
                "userToken", r.session == null ? "" : s(r.session, "token"), "userType", s(u, "roleName"),
                "userState", 1, "userIsAcceptRe", 1, "userIsDel", 0, "userChannelId", r.channelId(),
                "userIsAdmin", pos == 1 || pos == 2 ? 1 : 0, "userExpireTime", 0, "userCompanyName", companyName,
                "userConfirmState", i(u, "userConfirmState"), "userGuardState", i(u, "userGuardState"),
                "companyName", companyName, "companyId", companyId, "roleName", s(u, "roleName"));
    }

    /**
     * compareVersions splits on runs of non-digits and fills missing parts with 0. For example,
     * "1.2" against "1.2.0" gives 0, and "1.10" against "1.9" gives 1.
     */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length && !x[k].isEmpty() ? Integer.parseInt(x[k]) : 0;
            int q = k < y.length && !y[k].isEmpty() ? Integer.parseInt(y[k]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }
}
