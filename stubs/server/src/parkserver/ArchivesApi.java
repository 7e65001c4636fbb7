/*
 * Stand-in for the park's backend (a server that cannot be had): the ARCHIVES root — company
 * assessment projects, daily assessment records and assessment notices.
 */
package parkserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static parkserver.J.*;
import static parkserver.ParkServer.ARCHIVES;

/**
 * Serves the ARCHIVES root from the in-memory Store: companies, assessment projects, daily records
 * and assessment messages.
 */
final class ArchivesApi {
    private ArchivesApi() {
    }

    static void register(final ParkServer s) {
        final Store db = s.store;

        s.on(ARCHIVES, "api/user/companyList", true, r -> {
            String q = r.str("companyName").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.all("companies")) {
                if (i(c, "isPark") == 1 || !(q.isEmpty() || s(c, "companyName").contains(q))) continue;
                out.add(o("companyId", l(c, "companyId"), "companyName", s(c, "companyName"), "companyChannelId", r.channelId(),
                        "companyEnterDate", s(c, "companyEnterDate"), "companyRegisteredCapital", i(c, "companyRegisteredCapital"),
                        "companyLogo", s(c, "companyLogo"), "companyIcName", s(c, "companyIcName"), "companyIsDel", 0));
            }
            return out;
        });
        s.on(ARCHIVES, "api/user/getAssessProjectList", true, r -> db.all("assessProjects"));
        s.on(ARCHIVES, "api/user/assessDailyRecordAdd", true, r -> {
            JsonObject u = r.me();
            JsonObject c = db.company(r.lng("assessDailyRecordCompanyId", 0));
            if (c == null) throw fail("请选择企业");
            JsonObject p = db.find("assessProjects", "assessProjectId", r.lng("assessDailyRecordProjectId", 0));
            if (p == null) throw fail("请选择考核项目");
            int type = r.num("assessDailyRecordType", 0);
            if (type != 1 && type != 2) throw fail("请选择加分或减分");
            String detail = r.str("assessDailyRecordDetail").trim();
            if (detail.isEmpty()) throw fail("请输入考核说明");
            long when = parseTime(r.str("assessDailyRecordCreateTime"));
            JsonObject rec = db.insert("assessRecords", "recordId", o("companyId", l(c, "companyId"),
                    "companyName", s(c, "companyName"), "projectId", l(p, "assessProjectId"),
                    "projectName", s(p, "assessProjectName"), "createTime", dateTime(when < 0 ? now() : when),
                    "staffName", s(u, "userName"), "recordType", type, "detail", detail, "creatorId", r.myId(), "added", now()));
            db.insert("assessMessages", "assessMessageId", o("userId", r.myId(),
                    "assessMessageContent", "您已为<span>" + s(c, "companyName") + "</span>记录一条" + (type == 1 ? "加分" : "减分")
                            + "（" + s(p, "assessProjectName") + "）",
                    "assessMessageCreateTime", dateTime(now()), "assessMessageIsRead", 0, "added", now()));
            return NO_DATA;
        });
        s.on(ARCHIVES, "api/user/assessDailyRecordList", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rec : sortDesc(db.where("assessRecords", "creatorId", r.myId()), "added")) {
                out.add(put(pick(rec, "recordId", "companyId", "companyName", "projectName", "staffName", "recordType"),
                        "createTime", timeText(rec, "createTime")));
            }
            return listPage(out, r.pageIndex(), r.pageSize(), false);
        });
        s.on(ARCHIVES, "api/user/assessMessageList", true, r -> {
            List<JsonObject> mine = sortDesc(db.where("assessMessages", "userId", r.myId()), "added");
            JsonObject page = listPage(mine, r.pageIndex(), r.pageSize(), false);
            List<JsonObject> shown = new ArrayList<>();
            // Listing marks only the messages on the requested page as read. Each message still
            // shows the read flag it had before the listing.
            for (JsonObject m : slice(mine, r.pageIndex(), r.pageSize())) {
                shown.add(put(pick(m, "assessMessageId", "assessMessageContent", "assessMessageIsRead"),
                        "assessMessageCreateTime", timeText(m, "assessMessageCreateTime")));
                m.addProperty("assessMessageIsRead", 1);
            }
            return put(page, "list", shown);
        });
        s.on(ARCHIVES, "api/user/notRead", true, r -> {
            int n = 0;
            for (JsonObject m : db.where("assessMessages", "userId", r.myId())) if (i(m, "assessMessageIsRead") == 0) n++;
            return o("notRead", n);
        });
    }

    /** Date texts are kept as "yyyy-MM-dd HH:mm:ss"; seed times given as epoch ms are formatted. */
    private static String timeText(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsJsonPrimitive().isNumber()
                ? dateTime(l(o, key)) : s(o, key);
    }
}
