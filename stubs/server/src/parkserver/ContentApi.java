/*
 * Stand-in for the park's backend (a server that cannot be had): the park's content on the BASE
 * root — home page, search, notices, contacts, the service grid, news, activities and sign-ups,
 * policies, the company showcase, the park introduction, collections and the park circle.
 */
package parkserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static parkserver.J.*;
import static parkserver.ParkServer.BASE;

/**
 * Serves the park's content on the BASE root from the in-memory Store. Every list, detail and
 * toggle is worked out on each request from the tables, with no other source behind them.
 */
final class ContentApi {
    private ContentApi() {
    }

    static final String NEWS = "news", ACTIVITY = "activity", POLICY = "policy";

    static void register(final ParkServer s) {
        final Store db = s.store;

        // ---- home page and search ----
        s.on(BASE, "api/homePage/homePage", false, r -> {
            List<JsonObject> news = new ArrayList<>();
            for (JsonObject n : slice(newsSorted(db), 1, 5)) news.add(newsBean(db, n));
            List<JsonObject> acts = new ArrayList<>();
            for (JsonObject a : activitiesSorted(db)) if (i(a, "parkActivityIsRecommend") == 1) acts.add(activityBean(db, a, r.myId()));
            List<JsonObject> policies = new ArrayList<>();
            for (JsonObject p : db.all("policies")) if (i(p, "policyIsRecommend") == 1) policies.add(p);
            return o("appBannerList", db.all("banners"), "appEntranceList", db.all("entrances"),
                    "parkNoticeList", slice(sortDesc(db.all("notices"), "parkNoticePublishTime"), 1, 6),
                    "informationPublishList", news, "activityList", slice(acts, 1, 4),
                    "policyList", slice(policies, 1, 8));
        });
        s.on(BASE, "api/homePage/homePageSearch", false, r -> {
            String q = r.str("str").trim();
            List<JsonObject> out = new ArrayList<>();
            if (q.isEmpty()) {
                if (r.user != null) {
                    for (JsonObject h : sortDesc(db.where("searchRecords", "searchRecordUserId", r.myId()), "searchRecordUpdateTime")) {
                        out.add(copy(h));
                    }
                }
            } else {
                for (JsonObject n : newsSorted(db)) {
                    if (s(n, "informationPublishTitle").contains(q)) out.add(hit(q, 0, l(n, "informationPublishId"), s(n, "informationPublishTitle")));
                }
                for (JsonObject p : db.all("policies")) {
                    if (s(p, "policyName").contains(q)) out.add(hit(q, 1, l(p, "policyId"), s(p, "policyName")));
                }
                for (JsonObject e : db.all("enterprises")) {
                    if (s(e, "showName").contains(q) || s(e, "showSlogen").contains(q)) out.add(hit(q, 2, l(e, "showId"), s(e, "showName")));
                }
                for (JsonObject a : activitiesSorted(db)) {
                    if (s(a, "parkActivityName").contains(q)) out.add(hit(q, 3, l(a, "parkActivityId"), s(a, "parkActivityName")));
                }
            }
            return basePage(out, r.pageIndex(), r.pageSize(), false);
        });
        s.on(BASE, "api/homePage/checkSearchDetail", false, r -> {
            JsonObject h = db.find("searchRecords", "searchRecordId", r.lng("srId", 0));
            boolean mine = h != null && l(h, "searchRecordUserId") == r.myId();
            // A search result whose item no longer exists still answers with a message rather than
            // an error. The caller's own history record is deleted.
            if (!exists(db, r.num("type", -1), r.lng("contentId", 0))) {
                if (mine) db.remove("searchRecords", h);  // the app drops the record from its history too
                return o("message", "该详情不存在");
            }
            if (mine) h.addProperty("searchRecordUpdateTime", now());
            return o("message", "");
        });
        s.on(BASE, "api/homePage/delSearchRecord", true, r -> {
            JsonObject h = db.find("searchRecords", "searchRecordId", r.lng("srId", 0));
            if (h == null || l(h, "searchRecordUserId") != r.myId()) throw fail("记录不存在");
            db.remove("searchRecords", h);
            return o();
        });
        s.on(BASE, "api/homePage/addSearchRecord", false, r -> {
            if (r.user == null) return o();
            int type = r.num("searchRecordType", 0);
            long content = r.lng("searchRecordContentId", 0);
            if (!exists(db, type, content)) throw fail("该详情不存在");
            JsonObject h = db.find("searchRecords", "searchRecordId", r.lng("searchRecordId", 0));
            if (h == null || l(h, "searchRecordUserId") != r.myId()) {
                h = null;
                for (JsonObject x : db.where("searchRecords", "searchRecordUserId", r.myId())) {
                    if (i(x, "searchRecordType") == type && l(x, "searchRecordContentId") == content) h = x;
                }
            }
            if (h == null) {
                h = db.insert("searchRecords", "searchRecordId", o("searchRecordUserId", r.myId(),
                        "searchRecordType", type, "searchRecordContentId", content,
                        "searchRecordChannelId", r.channelId(), "searchRecordCreateTime", now(), "searchRecordDel", 0));
            }
            put(h, "searchRecordName", r.str("searchRecordName"), "searchStr", r.str("searchRecordName"),
                    "searchRecordUpdateTime", now());
            return o("searchRecordId", l(h, "searchRecordId"));
        });

        // ---- notices, contacts, service grid ----
        s.on(BASE, "api/parkNotice/getparkNoticeList", false, r ->
                basePage(sortDesc(db.all("notices"), "parkNoticePublishTime"), r.pageIndex(), r.pageSize(), false));
        s.on(BASE, "api/contactInformation/contactList", false, r ->
                basePage(db.all("contacts"), r.pageIndex(), 10, true));
        s.on(BASE, "api/service/appServiceList", false, r ->
                o("companyService", services(db, "companyServices", r.user), "parkService", services(db, "parkServices", r.user)));

        // ---- news ----
        s.on(BASE, "api/infoClassify/infoClassifyList", false, r -> {
            List<JsonObject> list = new ArrayList<>();
            list.add(o("informationClassifyId", -1, "informationClassifyName", "推荐", "informationClassifyShowIcon", "img/classify0.png"));
            list.addAll(db.all("newsClassifies"));
            return o("infoClassify", list);
        });
        // Every recommended item is put on one page, which holds at least 10 entries.
        s.on(BASE, "api/infoPublish/infoPublishRecomList", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : newsSorted(db)) if (i(n, "informationPublishIsRecommend") == 1) out.add(newsBean(db, n));
            return basePage(out, 1, Math.max(10, out.size()), false);
        });
        s.on(BASE, "api/infoPublish/infoPublishListByPage", false, r -> {
            String cls = r.str("infoClassifyId").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : newsSorted(db)) {
                boolean match = cls.isEmpty() || "0".equals(cls)
                        || ("-1".equals(cls) ? i(n, "informationPublishIsRecommend") == 1 : s(n, "informationPublishClassifyId").equals(cls));
                if (match) out.add(newsBean(db, n));
            }
            return basePage(out, r.pageIndex(), r.pageSize(), false);
        });
        s.on(BASE, "api/infoPublish/infoPublishDetail", false, r -> {
            JsonObject n = db.need("news", "informationPublishId", r.lng("infoPublishId", 0), "资讯不存在");
            JsonObject bean = copy(n);
            bean.addProperty("classifyName", classifyName(db, n));
            return o("informationPublish", bean, "isCollection", collected(db, r.myId(), NEWS, l(n, "informationPublishId")) ? 1 : 0);
        });
        s.on(BASE, "api/infoPublish/infoPublishCollect", true, r -> {
            r.certified();
            JsonObject n = db.need("news", "informationPublishId", r.lng("infoPublishId", 0), "资讯不存在");
            return o("isCollection", toggle(db, r, NEWS, l(n, "informationPublishId")) ? 1 : 0);
        });

        // ---- activities ----
        s.on(BASE, "api/parkActivity/parkActivityList", false, r -> {
            int state = r.num("state", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : activitiesSorted(db)) {
                JsonObject bean = activityBean(db, a, r.myId());
                if (state == 0 || i(bean, "parkActivityState") == state) out.add(bean);
            }
            return basePage(out, r.pageIndex(), r.pageSize(), false);
        });
        s.on(BASE, "api/parkActivity/parkActivityDetail", false, r -> {
            JsonObject a = db.need("activities", "parkActivityId", r.lng("parkActivityId", 0), "活动不存在");
            return o("isCollection", collected(db, r.myId(), ACTIVITY, l(a, "parkActivityId")) ? 1 : 0,
                    "parkActivity", activityBean(db, a, r.myId()));
        });
        s.on(BASE, "api/parkActivity/parkActivityApply", true, r -> {
            JsonObject u = r.me();
            JsonObject a = db.need("activities", "parkActivityId", r.lng("parkActivityId", 0), "活动不存在");
            long id = l(a, "parkActivityId");
            if (signUp(db, r.myId(), id) != null) throw fail("您已报名该活动");
            if (i(a, "parkActivityPermission") == 3 && i(u, "userConfirmState") != 3) throw fail("该活动仅限认证用户报名");
            int st = activityState(a);
            if (st == 1) throw fail("活动报名尚未开始");
            // Sign-up is refused after the apply end time unless the activity is long-term.
            // Activities with check type 2 are entered directly (state 3); all others wait for
            // review (state 6).
            if (st != 2 || (i(a, "parkActivityIsLongterm") != 1 && now() > l(a, "parkActivityApplyEndTime"))) throw fail("活动报名已结束");
            if (full(db, a)) throw fail("报名人数已满");
            int enter = i(a, "parkActivityIsCheck") == 2 ? 3 : 6;
            db.insert("signUps", "signUpId", o("userId", r.myId(), "parkActivityId", id, "state", enter, "time", now()));
            db.message(r.myId(), 2, enter == 3 ? "您已成功报名活动「" + s(a, "parkActivityName") + "」"
                    : "您报名的活动「" + s(a, "parkActivityName") + "」正在审核中");
            return o("enterState", enter);
        });
        s.on(BASE, "api/parkActivity/activityCollection", true, r -> {
            r.certified();
            JsonObject a = db.need("activities", "parkActivityId", r.lng("activityId", 0), "活动不存在");
            return o("isCollection", toggle(db, r, ACTIVITY, l(a, "parkActivityId")) ? 1 : 0);
        });
        s.on(BASE, "api/parkActivityInfo/findEnterActivities", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject su : sortDesc(db.where("signUps", "userId", r.myId()), "time")) {
                JsonObject a = db.find("activities", "parkActivityId", l(su, "parkActivityId"));
                if (a == null) continue;
                JsonObject bean = activityBean(db, a, r.myId());
                out.add(o("title", s(a, "parkActivityName"), "dateLong", i(a, "parkActivityIsLongterm") == 1 ? 0 : l(a, "parkActivityStartTime"),
                        "imageUrl", s(a, "parkActivityCoverAddr"), "address", s(a, "parkActivityAddress"),
                        "organiser", s(a, "parkActivityOrganiser"), "activityState", i(bean, "parkActivityState"),
                        "enterState", i(bean, "enterState")));
            }
            return basePage(out, r.pageIndex(), r.pageSize(), false);
        });

        // ---- policies ----
        s.on(BASE, "api/BusiPolicy/getBusinessPolicyList", false, r ->
                basePage(sortDesc(db.all("policies"), "policyCreateTime"), r.pageIndex(), r.pageSize(), false));
        s.on(BASE, "api/BusiPolicy/getBusiPolicyDetail", false, r -> {
            JsonObject p = db.need("policies", "policyId", r.lng("id", 0), "政策不存在");
            return o("policy", p, "isCollection", collected(db, r.myId(), POLICY, l(p, "policyId")) ? 1 : 0);
        });
        s.on(BASE, "api/BusiPolicy/policyCollection", true, r -> {
            r.certified();
            JsonObject p = db.need("policies", "policyId", r.lng("policyId", 0), "政策不存在");
            return o("isCollection", toggle(db, r, POLICY, l(p, "policyId")) ? 1 : 0);
        });

        // ---- company showcase, park introduction ----
        s.on(BASE, "api/enterprise/getEnterpriseList", false, r ->
                basePage(sortDesc(db.all("enterprises"), "showWeight"), r.pageIndex(), r.pageSize(), false));
        s.on(BASE, "api/enterprise/getEnterpriseDetail", false, r ->
                db.need("enterprises", "showId", r.lng("id", 0), "企业不存在"));
        s.on(BASE, "api/parkIntrod/getParkIntrodPic", false, r -> {
            List<JsonObject> policies = new ArrayList<>();
            for (JsonObject p : db.all("policies")) if (i(p, "policyIsRecommend") == 1) policies.add(p);
            return o("introdParkPicList", a(db.config, "introdParkPicList"), "guideList", db.all("guides"), "policyList", policies);
        });
        s.on(BASE, "api/guide/guideList", false, r -> o("guideList", db.all("guides")));

        // ---- collections ----
        s.on(BASE, "api/collection/findCollectionsCount", true, r -> o(
                "infoPublishesCount", collections(db, r.myId(), NEWS).size(),
                "policiesCount", collections(db, r.myId(), POLICY).size(),
                "parkActivitiesCount", collections(db, r.myId(), ACTIVITY).size()));
        s.on(BASE, "api/collection/findInfoCollections", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : collections(db, r.myId(), NEWS)) {
                JsonObject n = db.find("news", "informationPublishId", l(c, "contentId"));
                if (n == null) continue;
                JsonObject cls = db.find("newsClassifies", "informationClassifyId", l(n, "informationPublishClassifyId"));
                out.add(o("id", l(n, "informationPublishId"), "title", s(n, "informationPublishTitle"),
                        "imageUrl", s(n, "informationPublishThumbnail"), "dateLong", l(n, "informationPublishTime"),
                        "iconContent", classifyName(db, n), "iconColor", i(cls, "classifyColor"), "collectionId", l(c, "collectionId")));
            }
            return basePage(out, r.pageIndex(), r.pageSize(), false);
        });
        s.on(BASE, "api/collection/findPolicyCollections", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : collections(db, r.myId(), POLICY)) {
                JsonObject p = db.find("policies", "policyId", l(c, "contentId"));
                if (p == null) continue;
                out.add(o("id", l(p, "policyId"), "title", s(p, "policyName"), "imageUrl", s(p, "policyPic"),
                        "dateLong", l(p, "policyCreateTime"), "iconContent", s(p, "policyClassify"),
                        "iconColor", i(p, "policyColor"), "collectionId", l(c, "collectionId")));
            }
            return basePage(out, r.pageIndex(), r.pageSize(), false);
        });
        s.on(BASE, "api/collection/findActivityCollections", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : collections(db, r.myId(), ACTIVITY)) {
                JsonObject a = db.find("activities", "parkActivityId", l(c, "contentId"));
                if (a == null) continue;
                JsonObject bean = activityBean(db, a, r.myId());
                out.add(o("id", l(a, "parkActivityId"), "title", s(a, "parkActivityName"), "imageUrl", s(a, "parkActivityCoverAddr"),
                        "dateLong", i(a, "parkActivityIsLongterm") == 1 ? 0 : l(a, "parkActivityStartTime"),
                        "address", s(a, "parkActivityAddress"), "organiser", s(a, "parkActivityOrganiser"),
                        "enterState", i(bean, "enterState"), "activityState", i(bean, "parkActivityState"),
                        "collectionId", l(c, "collectionId")));
            }
            return basePage(out, r.pageIndex(), r.pageSize(), false);
        });

        // ---- park circle ----
        s.on(BASE, "api/interactionInfo/classifyList", false, r -> o("classifyList", db.all("circleClassifies")));
        s.on(BASE, "api/interactionInfo/interactionInfoList", false, r -> {
            long cls = r.lng("classifyId", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : sortDesc(db.all("posts"), "interactionInfoCreateTime")) {
                if (cls == 0 || l(p, "interactionInfoClassify") == cls) out.add(postBean(db, p, r.myId()));
            }
            return basePage(out, r.pageIndex(), r.pageSize(), false);
        });
        s.on(BASE, "api/interactionInfo/interactionInfoDetail", false, r -> {
            JsonObject p = db.need("posts", "interactionInfoId", r.lng("interactionInfoId", 0), "该动态已删除");
            JsonObject bean = postBean(db, p, r.myId());
            List<JsonObject> zans = new ArrayList<>();
            for (JsonObject z : sortDesc(db.where("zans", "zanInteractionInfoId", l(p, "interactionInfoId")), "zanTime")) zans.add(zanBean(db, z));
            return o("interactionInfo", bean, "zanList", zans, "userZan", i(bean, "userZan"),
                    "msgCount", i(bean, "msgCount"), "zanCount", i(bean, "zanCount"));
        });
        s.on(BASE, "api/interactionInfo/messageList", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : sortDesc(db.where("circleComments", "interInteractionInfoId", r.lng("interactionInfoId", 0)), "interPubTime")) {
                out.add(commentBean(db, c));
            }
            return basePage(out, r.pageIndex(), r.pageSize(), false);
        });
        s.on(BASE, "api/interactionInfo/interactionMsgPublish", true, r -> {
            JsonObject u = r.certified();
            JsonObject p = db.need("posts", "interactionInfoId", r.lng("interInteractionInfoId", 0), "该动态已删除");
            String text = r.str("interContent").trim();
            if (text.isEmpty()) throw fail("请输入评论内容");
            long last = r.lng("interLastMsgId", 0), target = r.lng("interTargetUserId", 0);
            JsonObject c = db.insert("circleComments", "interMsgId", o("interInteractionInfoId", l(p, "interactionInfoId"),
                    "interOwnerUserId", r.myId(), "interPubUserId", r.myId(), "interPubTime", now(),
                    "interTargetUserId", target, "interContent", text, "interIsDel", 0));
            c.addProperty("interLastMsgId", last == 0 ? l(c, "interMsgId") : last);
            String who = s(u, "userName").isEmpty() ? s(u, "userMobile") : s(u, "userName");
            long author = l(p, "interactionInfoCreateId");
            if (author != r.myId()) db.message(author, 1, who + "评论了你的动态：" + text);
            if (target != 0 && target != r.myId() && target != author) db.message(target, 1, who + "回复了你：" + text);
            return commentBean(db, c);
        });
        s.on(BASE, "api/interactionInfo/updateZan", true, r -> {
            JsonObject p = db.need("posts", "interactionInfoId", r.lng("interactionInfoId", 0), "该动态已删除");
            for (JsonObject z : db.where("zans", "zanInteractionInfoId", l(p, "interactionInfoId"))) {
                if (l(z, "zanUserId") == r.myId()) {
                    db.remove("zans", z);
                    return o("zanId", 0, "zanInteractionInfoId", l(p, "interactionInfoId"), "zanUserId", r.myId(), "zanIsDel", 1);
                }
            }
            JsonObject z = db.insert("zans", "zanId", o("zanInteractionInfoId", l(p, "interactionInfoId"), "zanUserId", r.myId(), "zanTime", now()));
            return zanBean(db, z);
        });
        s.on(BASE, "api/interactionInfo/addInteractionInformation", true, r -> {
            JsonObject u = r.certified();
            JsonObject cls = db.find("circleClassifies", "interactionClassifyId", r.lng("interactionInfoClassify", 0));
            if (cls == null) throw fail("请选择分类");
            String text = r.str("interactionInfoContent").trim(), pics = r.str("interactionInfoPicFile").trim(),
                    video = r.str("interactionInfoVideo").trim(), link = r.str("interactionInfoLinkUrl").trim();
            if (text.isEmpty() && pics.isEmpty() && video.isEmpty() && link.isEmpty()) throw fail("请输入内容");
            JsonObject p = db.insert("posts", "interactionInfoId", o("interactionInfoCreateId", r.myId(),
                    "interactionInfoClassify", l(cls, "interactionClassifyId"), "interactionInfoContent", text,
                    "interactionInfoPic", pics, "interactionInfoVideo", video, "interactionInfoLinkUrl", link,
                    "interactionInfoLinkTitle", r.str("interactionInfoLinkTitle"),
                    "interactionInfoLinkPic", r.str("interactionInfoLinkPicFile"),
                    "interactionInfoHide", "1".equals(r.str("interactionInfoHide").trim()) ? 1 : 0,
                    "interactionInfoCreateTime", now(), "interactionInfoChannelId", r.channelId(),
                    "interactionInfoCreateCompany", db.companyName(l(u, "userCompanyId")), "interactionInfoIsDel", 0));
            return o("interactionInfoId", l(p, "interactionInfoId"));
        });
    }

    // ---- helpers ----

    private static JsonObject hit(String q, int type, long id, String name) {
        return o("searchRecordId", 0, "searchRecordName", name, "searchStr", q, "searchRecordType", type,
                "searchRecordContentId", id);
    }

    private static boolean exists(Store db, int type, long id) {
        switch (type) {
            case 0:
                return db.find("news", "informationPublishId", id) != null;
            case 1:
                return db.find("policies", "policyId", id) != null;
            case 2:
                return db.find("enterprises", "showId", id) != null;
            case 3:
                return db.find("activities", "parkActivityId", id) != null;
            default:
                return false;
        }
    }

    private static List<JsonObject> services(Store db, String table, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sv : db.all(table)) {
            List<String> allowed = strings(a(sv, "positions"));
            if (user != null && !allowed.isEmpty() && !allowed.contains(String.valueOf(i(user, "userPostionState")))) continue;
            JsonObject bean = copy(sv);
            bean.remove("positions");
            out.add(bean);
        }
        return out;
    }

    static List<JsonObject> newsSorted(Store db) {
        return sortDesc(db.all("news"), "informationPublishTime");
    }

    private static String classifyName(Store db, JsonObject n) {
        JsonObject cls = db.find("newsClassifies", "informationClassifyId", l(n, "informationPublishClassifyId"));
        return cls == null ? "" : s(cls, "informationClassifyName");
    }

    static JsonObject newsBean(Store db, JsonObject n) {
        JsonObject cls = db.find("newsClassifies", "informationClassifyId", l(n, "informationPublishClassifyId"));
        JsonObject out = copy(n);
        out.remove("informationPublishContent");
        return put(out, "classifyName", cls == null ? "" : s(cls, "informationClassifyName"),
                "classifyColor", cls == null ? 1 : i(cls, "classifyColor"));
    }

    static List<JsonObject> activitiesSorted(Store db) {
        return sortDesc(db.all("activities"), "parkActivityStartTime");
    }

    /** 1 预热中, 2 报名中, 3 进行中, 4 已结束 — from the activity's times. */
    static int activityState(JsonObject a) {
        long n = now();
        if (n > l(a, "parkActivityEndTime")) return 4;
        if (i(a, "parkActivityIsLongterm") == 1) return 2;
        if (n < l(a, "parkActivityApplyStartTime")) return 1;
        if (n < l(a, "parkActivityStartTime")) return 2;
        return 3;
    }

    private static JsonObject signUp(Store db, long userId, long activityId) {
        if (userId == 0) return null;
        for (JsonObject su : db.where("signUps", "parkActivityId", activityId)) if (l(su, "userId") == userId) return su;
        return null;
    }

    /**
     * The limit counts every sign-up for the activity, including those still waiting for review.
     */
    private static boolean full(Store db, JsonObject a) {
        return "1".equals(s(a, "parkActivityPeopleIsLimit"))
                && db.where("signUps", "parkActivityId", l(a, "parkActivityId")).size() >= l(a, "parkActivityPeopleNum");
    }

    /** An activity with its state, the user's enterState and the sign-up count. */
    static JsonObject activityBean(Store db, JsonObject a, long userId) {
        int st = activityState(a);
        JsonObject su = signUp(db, userId, l(a, "parkActivityId"));
        int enter;
        if (su != null) enter = i(su, "state");
        else if (st == 1) enter = 2;
        else if (st == 2) enter = (i(a, "parkActivityIsLongterm") != 1 && now() > l(a, "parkActivityApplyEndTime")) || full(db, a) ? 4 : 1;
        else if (st == 3) enter = 4;
        else enter = 5;
        return put(copy(a), "parkActivityState", st, "enterState", enter,
                "parkActivityApplyPeople", db.where("signUps", "parkActivityId", l(a, "parkActivityId")).size());
    }

    private static List<JsonObject> collections(Store db, long userId, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : sortDesc(db.where("collections", "userId", userId), "time")) if (s(c, "kind").equals(kind)) out.add(c);
        return out;
    }

    private static boolean collected(Store db, long userId, String kind, long id) {
        for (JsonObject c : collections(db, userId, kind)) if (l(c, "contentId") == id) return true;
        return false;
    }

    /** Flips the user's collection of the item; true when it is now collected. */
    private static boolean toggle(Store db, Req r, String kind, long id) {
        for (JsonObject c : collections(db, r.myId(), kind)) {
            if (l(c, "contentId") == id) {
                db.remove("collections", c);
                return false;
            }
        }
        db.insert("collections", "collectionId", o("userId", r.myId(), "kind", kind, "contentId", id, "time", now()));
        return true;
    }

    private static String displayName(JsonObject u) {
        if (u == null) return "";
        return s(u, "userName").isEmpty() ? "用户" + s(u, "userMobile").substring(Math.max(0, s(u, "userMobile").length() - 4)) : s(u, "userName");
    }

    /**
     * A hidden post keeps its fields but shows "匿名用户", with no author id, company or avatar.
     */
    static JsonObject postBean(Store db, JsonObject p, long me) {
        long id = l(p, "interactionInfoId");
        boolean hide = i(p, "interactionInfoHide") == 1;
        JsonObject author = db.user(l(p, "interactionInfoCreateId"));
        JsonObject cls = db.find("circleClassifies", "interactionClassifyId", l(p, "interactionInfoClassify"));
        int userZan = 0;
        List<JsonObject> zans = db.where("zans", "zanInteractionInfoId", id);
        for (JsonObject z : zans) if (me != 0 && l(z, "zanUserId") == me) userZan = 1;
        JsonObject out = copy(p);
        return put(out, "interactionInfoCreateId", hide ? 0 : l(p, "interactionInfoCreateId"),
                "interactionInfoCreateCompany", hide ? "" : s(p, "interactionInfoCreateCompany"),
                "userName", hide ? "匿名用户" : displayName(author), "userHeadThumb", hide || author == null ? "" : s(author, "userHeadThumb"),
                "classifyName", cls == null ? "" : s(cls, "interactionClassifyName"),
                "zanCount", zans.size(), "msgCount", db.where("circleComments", "interInteractionInfoId", id).size(),
                "userZan", userZan);
    }

    private static JsonObject zanBean(Store db, JsonObject z) {
        JsonObject u = db.user(l(z, "zanUserId"));
        return put(copy(z), "zanIsDel", 0, "userName", displayName(u), "userHeadThumb", u == null ? "" : s(u, "userHeadThumb"));
    }

    private static JsonObject commentBean(Store db, JsonObject c) {
        JsonObject owner = db.user(l(c, "interOwnerUserId"));
        JsonObject target = db.user(l(c, "interTargetUserId"));
        return put(copy(c), "interOwnerUserName", displayName(owner),
                "interOwnerUserHeadThumb", owner == null ? "" : s(owner, "userHeadThumb"),
                "interTargetUserName", target == null ? "" : displayName(target));
    }
}
