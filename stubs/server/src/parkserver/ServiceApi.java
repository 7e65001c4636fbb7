/*
 * Stand-in for the park's backend (a server that cannot be had): property service orders, the
 * service workbench with its department orders, the leader/staff work orders (MORTAR root), and
 * the company services, problem reports, service providers, colleague directory and file upload
 * (COMPANY root).
 */
package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static parkserver.J.*;
import static parkserver.ParkServer.COMPANY;
import static parkserver.ParkServer.MORTAR;

final class ServiceApi {
    private ServiceApi() {
    }

    private static final long DAY = 86400000L;

    static void register(final ParkServer s) {
        final Store db = s.store;

        // ================= property services of the user (MORTAR api/propertyApi) =================
        s.on(MORTAR, "api/propertyApi/orderTypeList", true, r -> db.all("serviceTypes"));
        s.on(MORTAR, "api/propertyApi/userDetail", true, r -> {
            JsonObject u = r.me();
            JsonObject c = db.company(l(u, "userCompanyId"));
            return o("osUserName", s(u, "userName"), "userCompanyName", c == null ? "" : s(c, "companyName"),
                    "userMobile", s(u, "userMobile"), "userPostionState", String.valueOf(i(u, "userPostionState")),
                    "osCompanyAddress", c == null ? "" : s(c, "companyAddress"), "osCompanyId", c == null ? 0 : l(c, "companyId"));
        });
        s.on(MORTAR, "api/propertyApi/addOrderService", true, r -> {
            JsonObject u = r.me();
            JsonObject type = db.find("serviceTypes", "orderTypeId", r.lng("osTypeId", 0));
            if (type == null) throw fail("请选择服务类型");
            String desc = r.str("osDescription").trim(), addr = r.str("osCompanyAddress").trim(),
                    name = r.str("osUserName").trim(), phone = r.str("osUserPhone").trim();
            if (desc.isEmpty()) throw fail("请输入详细描述");
            if (addr.isEmpty()) throw fail("请输入地址");
            if (name.isEmpty()) throw fail("请输入联系人");
            if (!isPhone(phone)) throw fail("请输入正确的手机号");
            long companyId = r.lng("osCompanyId", 0) != 0 ? r.lng("osCompanyId", 0) : l(u, "userCompanyId");
            JsonObject so = db.insert("serviceOrders", "osId", o("osTypeId", l(type, "orderTypeId"), "osCompanyId", companyId,
                    "osUserId", r.myId(), "osOrigin", 1, "osStatus", 1, "osCreateId", r.myId(),
                    "osCompanyName", db.companyName(companyId), "osUserName", name, "osDescription", desc,
                    "osImgUrl", r.str("osImgUrl").trim(), "osCompanyAddress", addr, "osUserPhone", phone,
                    "osCreateTime", now(), "osUpdateTime", now(), "osFinishTime", 0, "osDealPersons", "",
                    "osFeedback", "", "osIsDel", 0, "osChannelId", r.channelId(), "comment", false));
            for (JsonObject park : db.all("users")) {
                if (i(park, "userPostionState") == 3 && leads(db, l(park, "userId"))) {
                    db.message(l(park, "userId"), 2, "新的服务申请（" + s(type, "orderTypeName") + "）：" + desc);
                }
            }
            return NO_DATA;
        });
        s.on(MORTAR, "api/propertyApi/orderServiceList", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject so : sortDesc(db.where("serviceOrders", "osUserId", r.myId()), "osCreateTime")) out.add(userOrder(db, so));
            return listPage(out, r.pageIndex(), r.pageSize(), true);
        });
        s.on(MORTAR, "api/propertyApi/orderServiceDetail", true, r -> {
            JsonObject so = db.need("serviceOrders", "osId", r.lng("osId", 0), "工单不存在");
            if (l(so, "osUserId") != r.myId() && !parkSide(r.me())) throw fail("工单不存在");
            return userOrder(db, so);
        });
        s.on(MORTAR, "api/propertyApi/addComment", true, r -> {
            JsonObject so = db.need("serviceOrders", "osId", r.lng("commentServiceOrderId", 0), "工单不存在");
            if (l(so, "osUserId") != r.myId()) throw fail("工单不存在");
            if (i(so, "osStatus") != 4) throw fail("工单完成后才能评价");
            if (b(so, "comment")) throw fail("该工单已评价");
            db.insert("serviceComments", "commentId", comment(r, "commentServiceOrderId"));
            so.addProperty("comment", true);
            return NO_DATA;
        });

        // ================= service workbench (MORTAR api/orderServiceApi) =================
        s.on(MORTAR, "api/orderServiceApi/getOrderTypeNameList", true, r -> o("code", 200, "list", db.all("serviceTypes")));
        s.on(MORTAR, "api/orderServiceApi/getOrderServiceList", true, r -> {
            workbench(r);
            String type = r.str("typeId").trim(), status = r.str("status").trim();
            long nowMs = now();
            int notDeal = 0, confirm = 0, overdue = 0, longDeal = 0;
            List<JsonObject> all = db.all("serviceOrders"), out = new ArrayList<>();
            for (JsonObject so : all) {
                int st = i(so, "osStatus");
                if (st == 1) notDeal++;
                if (st == 3) confirm++;
                if (st != 4 && l(so, "osCreateTime") < nowMs - DAY) overdue++;
                if (st == 2 && l(so, "osCreateTime") < nowMs - 3 * DAY) longDeal++;
            }
            for (JsonObject so : sortDesc(all, "osCreateTime")) {
                if (!type.isEmpty() && !type.equals(s(so, "osTypeId"))) continue;
                if (!status.isEmpty() && !status.equals(s(so, "osStatus"))) continue;
                out.add(o("osId", l(so, "osId"), "osTypeName", typeName(db, so), "osCompanyName", db.companyName(l(so, "osCompanyId")),
                        "osUserName", s(so, "osUserName"), "osUserPhone", s(so, "osUserPhone"),
                        "osCreateTime", l(so, "osCreateTime"), "osOrigin", i(so, "osOrigin"), "osStatus", i(so, "osStatus"),
                        "osDealPersons", s(so, "osDealPersons"), "osDescription", s(so, "osDescription")));
            }
            return put(listPage(out, r.pageIndex(), r.pageSize(), false), "alltotal", all.size(),
                    "notDealOrders", notDeal, "confirmNowOrders", confirm, "overdueNowOrders", overdue,
                    "longTimeDealOrders", longDeal);
        });
        s.on(MORTAR, "api/orderServiceApi/getOrderServiceDetail", true, r -> {
            workbench(r);
            JsonObject so = db.need("serviceOrders", "osId", r.lng("osId", 0), "工单不存在");
            List<JsonObject> ds = new ArrayList<>();
            for (JsonObject od : sortDesc(db.where("deptOrders", "osId", l(so, "osId")), "odCreateTime")) {
                JsonObject dep = db.find("departments", "depId", l(od, "odDepartmentId"));
                JsonObject leader = dep == null ? null : db.user(l(dep, "leaderUserId"));
                List<JsonObject> persons = new ArrayList<>();
                for (JsonObject op : db.where("assignments", "odId", l(od, "odId"))) {
                    persons.add(pick(op, "opImgUsrl", "opFinishTime", "opCreateTime", "opDealUserName", "opStatus",
                            "opFeedback", "opDealUserPhone"));
                }
                ds.add(o("odTypeName", dep == null ? "" : s(dep, "depName"), "odUpdateTime", l(od, "odUpdateTime"),
                        "odId", l(od, "odId"), "odStatus", i(od, "odStatus"), "odPriority", i(od, "odPriority"),
                        "orderPersonList", persons, "odNo", s(od, "odNo"),
                        "odAdminPhone", leader == null ? "" : s(leader, "userMobile"),
                        "odImgUrl", s(od, "odImgUrl"), "odAdminName", leader == null ? "" : s(leader, "userName"),
                        "depIsConfirm", i(od, "odStatus") == 4, "odCreateTime", l(od, "odCreateTime"),
                        "odCreateName", s(od, "odCreateName"), "odFeedback", s(od, "odFeedback")));
            }
            JsonObject service = copy(so);
            service.remove("comment");
            return o("dsList", ds, "orderService", service, "orderTypeName", typeName(db, so));
        });
        s.on(MORTAR, "api/orderServiceApi/editOrderService", true, r -> {
            workbench(r);
            JsonObject so = db.need("serviceOrders", "osId", r.lng("osId", 0), "工单不存在");
            String desc = r.str("osDescription").trim();
            if (desc.isEmpty()) throw fail("请输入需求描述");
            if (i(so, "osStatus") != 1) throw fail("工单已在处理中，无法修改");
            put(so, "osDescription", desc, "osUpdateTime", now());
            return NO_DATA;
        });
        s.on(MORTAR, "api/orderServiceApi/getApiDepartmentNameList", true, r -> {
            workbench(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject dep : db.all("departments")) {
                List<String> names = new ArrayList<>();
                for (JsonObject st : db.where("depStaff", "depStaffDepartmentId", l(dep, "depId"))) names.add(s(st, "depStaffName"));
                out.add(o("depId", l(dep, "depId"), "depName", s(dep, "depName"), "names", names));
            }
            return o("departmentList", out);
        });
        s.on(MORTAR, "api/orderServiceApi/addOrderDepartment", true, r -> {
            JsonObject u = workbench(r);
            if (r.json == null) throw fail("请选择部门");
            JsonObject so = db.need("serviceOrders", "osId", r.lng("orderServiceId", 0), "工单不存在");
            if (i(so, "osStatus") == 4) throw fail("工单已完成");
            JsonArray deps = a(r.json, "orderDepartments");
            if (deps.size() == 0) throw fail("请选择部门");
            for (JsonElement e : deps) {
                if (db.find("departments", "depId", l(e.getAsJsonObject(), "odDepartmentId")) == null) throw fail("请选择部门");
            }
            String creator = r.str("odCreateName").trim().isEmpty() ? s(u, "userName") : r.str("odCreateName").trim();
            for (JsonElement e : deps) {
                JsonObject d = e.getAsJsonObject();
                int priority = i(d, "odPriority");
                JsonObject od = db.insert("deptOrders", "odId", o("osId", l(so, "osId"), "odDepartmentId", l(d, "odDepartmentId"),
                        "odStatus", 1, "odPriority", priority < 1 || priority > 5 ? 3 : priority, "odRemarks", s(d, "odRemarks"),
                        "odCreateName", creator, "odCreateTime", now(), "odUpdateTime", now(), "odFinishTime", 0,
                        "odFeedback", "", "odImgUrl", "", "isComment", 0));
                od.addProperty("odNo", "OD" + fmt(now(), "yyyyMMdd") + String.format("%04d", l(od, "odId")));
                notifyLeader(db, od, "新的派单：" + s(so, "osDescription"));
            }
            put(so, "osStatus", 2, "osUpdateTime", now());
            return NO_DATA;
        });
        s.on(MORTAR, "api/orderServiceApi/finishOrderService", true, r -> {
            workbench(r);
            JsonObject so = db.need("serviceOrders", "osId", r.lng("osId", 0), "工单不存在");
            String feedback = r.str("osFeedback").trim();
            if (feedback.isEmpty()) throw fail("请填写处理结果");
            if (i(so, "osStatus") == 4) throw fail("工单已完成");
            put(so, "osStatus", 4, "osFeedback", feedback, "osDealPersons", r.str("osDealPersons"),
                    "osFinishTime", now(), "osUpdateTime", now());
            db.message(l(so, "osUserId"), 2, "您的服务申请已处理完成：" + s(so, "osDescription"));
            return NO_DATA;
        });

        // ================= work orders of leaders and staff (MORTAR api/orderHandle) =================
        s.on(MORTAR, "api/orderHandle/userPermission", true, r ->
                o("departmentAdmin", leads(db, r.myId()) ? 1 : db.where("depStaff", "depStaffUserId", r.myId()).isEmpty() ? -1 : 0));
        s.on(MORTAR, "api/orderHandle/leaderList", true, r -> {
            String status = r.str("status").trim();
            long nowMs = now();
            int unprocessed = 0, confirmed = 0, week = 0, month = 0;
            List<JsonObject> mine = new ArrayList<>(), out = new ArrayList<>();
            for (JsonObject od : db.all("deptOrders")) if (leaderOf(db, od, r.myId())) mine.add(od);
            for (JsonObject od : mine) {
                int st = i(od, "odStatus");
                if (st == 1) unprocessed++;
                if (st == 3) confirmed++;
                if (st == 4 && l(od, "odFinishTime") > nowMs - 7 * DAY) week++;
                if (st == 4 && l(od, "odFinishTime") > nowMs - 30 * DAY) month++;
            }
            for (JsonObject od : sortDesc(mine, "odCreateTime")) {
                if (!status.isEmpty() && !status.equals(s(od, "odStatus"))) continue;
                JsonObject c = customer(db, od);
                out.add(o("odId", l(od, "odId"), "odCreateTime", l(od, "odCreateTime"), "odStatus", i(od, "odStatus"),
                        "osDescription", s(c, "osDescription"), "orderTypeName", s(c, "typeName"), "osCompanyName", s(c, "osCompanyName")));
            }
            return put(listPage(out, r.pageIndex(), 10, true), "unprocessed", unprocessed, "confirmed", confirmed,
                    "weekHandle", week, "monthHandle", month);
        });
        s.on(MORTAR, "api/orderHandle/orderDetail", true, r -> {
            JsonObject od = ledOrder(db, r, r.lng("odId", 0));
            List<JsonObject> employees = new ArrayList<>();
            for (JsonObject op : db.where("assignments", "odId", l(od, "odId"))) {
                employees.add(o("opStatus", i(op, "opStatus"), "opCreateTime", l(op, "opCreateTime"),
                        "depStaffName", s(op, "opDealUserName"), "depStaffPhone", s(op, "opDealUserPhone"),
                        "opFeedback", s(op, "opFeedback"), "opImgUsrl", s(op, "opImgUsrl")));
            }
            JsonObject c = customer(db, od);
            c.remove("typeName");
            return put(c, "odId", l(od, "odId"), "odUpdateTime", l(od, "odUpdateTime"), "odPriority", i(od, "odPriority"),
                    "odRemarks", s(od, "odRemarks"), "odStatus", i(od, "odStatus"), "employeeList", employees,
                    "odDepartmentId", l(od, "odDepartmentId"), "odImgUrl", s(od, "odImgUrl"), "odFeedback", s(od, "odFeedback"),
                    "distribute", 1, "odCreateTime", l(od, "odCreateTime"));
        });
        s.on(MORTAR, "api/orderHandle/departmentPerson", true, r -> {
            ledOrder(db, r, r.lng("odId", 0));
            JsonObject dep = db.need("departments", "depId", r.lng("odDepartmentId", 0), "部门不存在");
            return db.where("depStaff", "depStaffDepartmentId", l(dep, "depId"));
        });
        s.on(MORTAR, "api/orderHandle/distributeOrder", true, r -> {
            JsonObject od = ledOrder(db, r, r.lng("odId", 0));
            if (i(od, "odStatus") == 4) throw fail("工单已完成");
            JsonElement staffs = r.json != null && r.json.has("departmentStaffs") ? r.json.get("departmentStaffs") : null;
            if (staffs != null && staffs.isJsonPrimitive()) staffs = new JsonParser().parse(staffs.getAsString());
            if (staffs == null || !staffs.isJsonArray() || staffs.getAsJsonArray().size() == 0) throw fail("请选择处理人员");
            for (JsonObject op : db.where("assignments", "odId", l(od, "odId"))) {
                if (i(op, "opStatus") == 1) db.remove("assignments", op);
            }
            for (JsonElement e : staffs.getAsJsonArray()) {
                JsonObject pick = e.getAsJsonObject();
                long uid = l(pick, "depStaffUserId");
                JsonObject staff = null;
                for (JsonObject st : db.where("depStaff", "depStaffUserId", uid)) staff = st;
                if (staff == null) throw fail("处理人员不存在");
                db.insert("assignments", "opId", o("odId", l(od, "odId"), "opDealUserId", uid,
                        "opDealUserName", s(staff, "depStaffName"), "opDealUserPhone", s(staff, "depStaffPhone"),
                        "opStatus", 1, "opCreateTime", now(), "opFinishTime", 0, "opFeedback", "", "opImgUsrl", ""));
                db.message(uid, 2, "您有新的工单待处理：" + s(customer(db, od), "osDescription"));
            }
            put(od, "odStatus", 2, "odUpdateTime", now(), "hasPersonOrder", 1);
            JsonObject so = db.find("serviceOrders", "osId", l(od, "osId"));
            if (so != null && i(so, "osStatus") == 1) put(so, "osStatus", 2, "osUpdateTime", now());
            return NO_DATA;
        });
        s.on(MORTAR, "api/orderHandle/completeOrder", true, r -> {
            JsonObject od = ledOrder(db, r, r.lng("odId", 0));
            if (i(od, "odStatus") == 4) throw fail("工单已完成");
            String feedback = r.str("odFeedback").trim();
            if (feedback.isEmpty()) throw fail("请填写处理结果");
            put(od, "odStatus", 4, "odFeedback", feedback, "odImgUrl", r.str("odImgUrl").trim(),
                    "odFinishTime", now(), "odUpdateTime", now());
            JsonObject so = db.find("serviceOrders", "osId", l(od, "osId"));
            if (so != null) {
                boolean allDone = true;
                for (JsonObject x : db.where("deptOrders", "osId", l(so, "osId"))) if (i(x, "odStatus") != 4) allDone = false;
                if (allDone && i(so, "osStatus") != 4) put(so, "osStatus", 3, "osUpdateTime", now());
            } else {
                db.message(l(od, "odUserId"), 2, "您的企业服务申请已完成，欢迎评价：" + s(od, "odDescription"));
            }
            return NO_DATA;
        });
        s.on(MORTAR, "api/orderHandle/orderPersonList", true, r -> {
            int status = r.num("status", 1);
            long nowMs = now();
            int open = 0, expired = 0, week = 0, month = 0;
            List<JsonObject> mine = db.where("assignments", "opDealUserId", r.myId()), out = new ArrayList<>();
            for (JsonObject op : mine) {
                if (i(op, "opStatus") == 1) {
                    open++;
                    if (l(op, "opCreateTime") < nowMs - 2 * DAY) expired++;
                } else {
                    if (l(op, "opFinishTime") > nowMs - 7 * DAY) week++;
                    if (l(op, "opFinishTime") > nowMs - 30 * DAY) month++;
                }
            }
            for (JsonObject op : sortDesc(mine, "opCreateTime")) {
                if (i(op, "opStatus") != status) continue;
                JsonObject c = customer(db, db.find("deptOrders", "odId", l(op, "odId")));
                out.add(o("opId", l(op, "opId"), "opCreateTime", l(op, "opCreateTime"), "opStatus", i(op, "opStatus"),
                        "osDescription", s(c, "osDescription"), "opTypeName", s(c, "typeName"), "osCompanyName", s(c, "osCompanyName")));
            }
            return put(listPage(out, r.pageIndex(), 10, true), "oders", open, "expiredNum", expired,
                    "weekFinish", week, "monthFinish", month);
        });
        s.on(MORTAR, "api/orderHandle/orderPersonDetail", true, r -> {
            JsonObject op = myAssignment(db, r);
            JsonObject od = db.find("deptOrders", "odId", l(op, "odId"));
            JsonObject c = customer(db, od);
            c.remove("typeName");
            return put(c, "opId", l(op, "opId"), "opStatus", i(op, "opStatus"), "opCreateTime", l(op, "opCreateTime"),
                    "odPriority", i(od, "odPriority"), "odRemarks", s(od, "odRemarks"), "opFeedback", s(op, "opFeedback"),
                    "opImgUsrl", s(op, "opImgUsrl"), "opFinishTime", l(op, "opFinishTime"));
        });
        s.on(MORTAR, "api/orderHandle/finishOrderPerson", true, r -> {
            JsonObject op = myAssignment(db, r);
            if (i(op, "opStatus") != 1) throw fail("该工单已完成");
            String feedback = r.str("opFeedback").trim();
            if (feedback.isEmpty()) throw fail("请填写处理结果");
            put(op, "opStatus", 2, "opFeedback", feedback, "opImgUsrl", r.str("opImgUsrl").trim(), "opFinishTime", now());
            JsonObject od = db.find("deptOrders", "odId", l(op, "odId"));
            boolean allDone = true;
            for (JsonObject x : db.where("assignments", "odId", l(od, "odId"))) if (i(x, "opStatus") != 2) allDone = false;
            if (allDone && i(od, "odStatus") == 2) {
                put(od, "odStatus", 3, "odUpdateTime", now());
                notifyLeader(db, od, "工单已处理完成，待您确认：" + s(customer(db, od), "osDescription"));
            }
            return NO_DATA;
        });

        // ================= company services (COMPANY mhapi) =================
        s.on(COMPANY, "mhapi/propertyApi/orderTypeList", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : db.all("companyServiceTypes")) out.add(companyType(s, t));
            return out;
        });
        s.on(COMPANY, "mhapi/propertyApi/getOrderTypeDetail", true, r ->
                companyType(s, db.need("companyServiceTypes", "orderTypeId", r.lng("orderTypeId", 0), "服务类型不存在")));
        s.on(COMPANY, "mhapi/propertyApi/userDetail", true, r -> {
            JsonObject u = r.me();
            return o("osUserName", s(u, "userName"), "userCompanyName", db.companyName(l(u, "userCompanyId")),
                    "userMobile", s(u, "userMobile"), "userPostionState", String.valueOf(i(u, "userPostionState")),
                    "odUserId", r.myId(), "osCompanyId", l(u, "userCompanyId"));
        });
        s.on(COMPANY, "mhapi/propertyApi/addOrderDepartment", true, r -> {
            JsonObject u = r.me();
            JsonObject type = db.find("companyServiceTypes", "orderTypeId", r.lng("odTypeId", 0));
            if (type == null) throw fail("请选择服务类型");
            String name = r.str("odUserName").trim(), phone = r.str("odUserPhone").trim();
            if (name.isEmpty()) throw fail("请输入联系人");
            if (!isPhone(phone)) throw fail("请输入正确的手机号");
            JsonArray form;
            try {
                form = new JsonParser().parse(r.str("odJson")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw fail("请完善信息填写！");
            }
            for (JsonElement e : form) {
                JsonObject f = e.getAsJsonObject();
                JsonElement v = f.get("value");
                boolean empty = v == null || v.isJsonNull() || (v.isJsonArray() && v.getAsJsonArray().size() == 0)
                        || (v.isJsonPrimitive() && v.getAsString().trim().isEmpty());
                if (b(f, "required") && empty) throw fail("请完善信息填写！");
            }
            long companyId = r.lng("odCompanyId", 0) != 0 ? r.lng("odCompanyId", 0) : l(u, "userCompanyId");
            JsonObject od = db.insert("deptOrders", "odId", o("osId", 0, "odTypeId", l(type, "orderTypeId"),
                    "odDepartmentId", l(type, "orderDepartmentId"), "odStatus", 1, "odPriority", 3, "odRemarks", "",
                    "odCreateName", name, "odCreateTime", now(), "odUpdateTime", now(), "odFinishTime", 0,
                    "odFeedback", "", "odImgUrl", "", "odUserId", r.myId(), "odUserName", name, "odUserPhone", phone,
                    "odCompanyId", companyId, "odCompanyName", r.str("odCompanyName").trim().isEmpty() ? db.companyName(companyId) : r.str("odCompanyName").trim(),
                    "odDescription", r.str("odDescription").trim(), "odJson", form.toString(), "isComment", 0, "hasPersonOrder", 0));
            od.addProperty("odNo", "OD" + fmt(now(), "yyyyMMdd") + String.format("%04d", l(od, "odId")));
            notifyLeader(db, od, "新的企业服务申请（" + s(type, "orderTypeName") + "）");
            return NO_DATA;
        });
        s.on(COMPANY, "mhapi/propertyApi/orderDepartmentList", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject od : sortDesc(db.where("deptOrders", "odUserId", r.myId()), "odCreateTime")) {
                if (l(od, "osId") != 0) continue;
                out.add(o("isComment", i(od, "isComment"), "odId", l(od, "odId"), "odStatus", i(od, "odStatus"),
                        "odDescription", s(od, "odDescription"), "odCreateTime", l(od, "odCreateTime"),
                        "orderTypeName", companyTypeName(db, od)));
            }
            return listPage(out, r.pageIndex(), r.pageSize(), false);
        });
        s.on(COMPANY, "mhapi/propertyApi/orderDepartmentDetail", true, r -> {
            JsonObject od = myCompanyOrder(db, r, r.lng("odId", 0));
            return o("odUpdateTime", l(od, "odUpdateTime"), "isComment", i(od, "isComment"), "odStatus", i(od, "odStatus"),
                    "odJson", s(od, "odJson"), "odCreateTime", l(od, "odCreateTime"), "odFinishTime", l(od, "odFinishTime"),
                    "hasPersonOrder", db.where("assignments", "odId", l(od, "odId")).isEmpty() ? 0 : 1,
                    "odFeedback", s(od, "odFeedback"), "orderTypeName", companyTypeName(db, od));
        });
        s.on(COMPANY, "mhapi/propertyApi/addComment", true, r -> {
            JsonObject od = myCompanyOrder(db, r, r.lng("commentDepartmentOrderId", 0));
            if (i(od, "odStatus") != 4) throw fail("工单完成后才能评价");
            if (i(od, "isComment") != 0) throw fail("该工单已评价");
            db.insert("companyComments", "commentId", comment(r, "commentDepartmentOrderId"));
            od.addProperty("isComment", 1);
            return NO_DATA;
        });
        s.on(COMPANY, "mhapi/feedback/feedbackList", true, r -> {
            List<JsonObject> mine = sortDesc(db.where("feedbacks", "feedUserId", r.myId()), "feedTime");
            return o("totalPage", pages(mine.size(), 10), "currTime", now(), "fields", slice(mine, r.pageIndex(), 10));
        });
        s.on(COMPANY, "mhapi/feedback/addFeedback", true, r -> {
            int type = r.num("feedType", 0);
            String title = r.str("feedTitle").trim(), content = r.str("feedContent").trim();
            if (type < 1 || type > 5) throw fail("请选择问题类型");
            if (title.isEmpty()) throw fail("请输入标题");
            if (content.isEmpty()) throw fail("请输入问题描述");
            JsonObject f = db.insert("feedbacks", "feedId", o("feedUserId", r.myId(), "feedTime", now(), "feedState", 1,
                    "feedTitle", title, "feedContent", content, "feedChannelId", r.channelId(), "feedType", type,
                    "feedFromType", 1, "feedPicAddr", r.str("backFiles").trim()));
            return o("feedId", l(f, "feedId"));
        });
        s.on(COMPANY, "mhapi/file/uploadFile", true, r -> {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) throw fail("请选择文件");
            String name = r.fileNames.get("file").replaceAll("[^A-Za-z0-9._-]", "_");
            return o("url", s.keepFile("upload/" + now() + db.digits(4) + "_" + name, file, null));
        });
        s.on(COMPANY, "mhapi/serve/serveList", true, r -> {
            List<JsonObject> all = db.all("serveProviders");
            return o("totalPage", pages(all.size(), 10), "list", slice(all, r.pageIndex(), 10));
        });
        s.on(COMPANY, "mhapi/user/companyUsersPhone", true, r -> {
            JsonObject u = r.me();
            String q = r.str("userName").trim();
            List<JsonObject> out = new ArrayList<>();
            long company = l(u, "userCompanyId");
            if (company != 0) {
                for (JsonObject x : db.where("users", "userCompanyId", company)) {
                    if (i(x, "userConfirmState") != 3 || !(q.isEmpty() || s(x, "userName").contains(q))) continue;
                    out.add(o("userName", s(x, "userName"), "userPostionState", String.valueOf(i(x, "userPostionState")),
                            "userMobile", s(x, "userMobile"), "userHeadThumb", s(x, "userHeadThumb")));
                }
            }
            return o("pageIndex", r.pageIndex(), "totalPage", pages(out.size(), 10), "pageSize", 10,
                    "totalCount", out.size(), "userPhones", slice(out, r.pageIndex(), 10));
        });
    }

    // ---- helpers ----

    static boolean parkSide(JsonObject u) {
        return i(u, "userPostionState") == 3 && i(u, "userConfirmState") == 3;
    }

    private static JsonObject workbench(Req r) {
        JsonObject u = r.me();
        if (!parkSide(u)) throw fail("仅园区管理人员可使用服务工作台");
        return u;
    }

    static boolean leads(Store db, long userId) {
        return !db.where("departments", "leaderUserId", userId).isEmpty();
    }

    private static boolean leaderOf(Store db, JsonObject od, long userId) {
        JsonObject dep = db.find("departments", "depId", l(od, "odDepartmentId"));
        return dep != null && l(dep, "leaderUserId") == userId;
    }

    private static JsonObject ledOrder(Store db, Req r, long odId) {
        JsonObject od = db.need("deptOrders", "odId", odId, "工单不存在");
        if (!leaderOf(db, od, r.myId())) throw fail("您不是该工单所属部门的负责人");
        return od;
    }

    private static JsonObject myAssignment(Store db, Req r) {
        JsonObject op = db.need("assignments", "opId", r.lng("opId", 0), "工单不存在");
        if (l(op, "opDealUserId") != r.myId()) throw fail("工单不存在");
        return op;
    }

    private static JsonObject myCompanyOrder(Store db, Req r, long odId) {
        JsonObject od = db.need("deptOrders", "odId", odId, "工单不存在");
        if (l(od, "odUserId") != r.myId() || l(od, "osId") != 0) throw fail("工单不存在");
        return od;
    }

    private static void notifyLeader(Store db, JsonObject od, String text) {
        JsonObject dep = db.find("departments", "depId", l(od, "odDepartmentId"));
        if (dep != null) db.message(l(dep, "leaderUserId"), 2, text);
    }

    private static String typeName(Store db, JsonObject so) {
        JsonObject t = db.find("serviceTypes", "orderTypeId", l(so, "osTypeId"));
        return t == null ? "" : s(t, "orderTypeName");
    }

    private static String companyTypeName(Store db, JsonObject od) {
        JsonObject t = db.find("companyServiceTypes", "orderTypeId", l(od, "odTypeId"));
        return t == null ? "" : s(t, "orderTypeName");
    }

    private static JsonObject companyType(ParkServer s, JsonObject t) {
        JsonObject out = copy(t);
        out.remove("orderForm");
        return put(out, "orderJson", a(t, "orderForm").toString(), "orderTypeIsTenant", true, "orderTypeIsShow", true,
                "orderTypeIcon", s.pic(s(t, "orderTypeIcon")));
    }

    /** The customer side of a department order: its service order, or the company request itself. */
    private static JsonObject customer(Store db, JsonObject od) {
        JsonObject so = od == null ? null : db.find("serviceOrders", "osId", l(od, "osId"));
        if (so != null) {
            return o("osUserName", s(so, "osUserName"), "osCompanyName", s(so, "osCompanyName"),
                    "osUserPhone", s(so, "osUserPhone"), "osCompanyAddress", s(so, "osCompanyAddress"),
                    "osDescription", s(so, "osDescription"), "osImgUrl", s(so, "osImgUrl"), "typeName", typeName(db, so));
        }
        if (od == null) return o();
        List<String> pics = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(s(od, "odJson")).getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                if ("file".equals(s(f, "type")) && f.has("value") && f.get("value").isJsonArray()) pics.addAll(strings(f.getAsJsonArray("value")));
            }
        } catch (RuntimeException ignored) {
        }
        JsonObject c = db.company(l(od, "odCompanyId"));
        return o("osUserName", s(od, "odUserName"), "osCompanyName", s(od, "odCompanyName"), "osUserPhone", s(od, "odUserPhone"),
                "osCompanyAddress", c == null ? "" : s(c, "companyAddress"), "osDescription", s(od, "odDescription"),
                "osImgUrl", String.join(",", pics), "typeName", companyTypeName(db, od));
    }

    /** The order as its owner sees it (status 3 "待确认" of the workbench still reads as 处理中). */
    private static JsonObject userOrder(Store db, JsonObject so) {
        int st = i(so, "osStatus");
        return o("osId", l(so, "osId"), "osDescription", s(so, "osDescription"), "osImgUrl", s(so, "osImgUrl"),
                "osCreateTime", l(so, "osCreateTime"), "osFeedback", s(so, "osFeedback"), "osStatus", st == 3 ? 2 : st,
                "osUpdateTime", l(so, "osUpdateTime"), "osFinishTime", l(so, "osFinishTime"), "orderTypeName", typeName(db, so),
                "distribute", !db.where("deptOrders", "osId", l(so, "osId")).isEmpty(), "comment", b(so, "comment"));
    }

    private static JsonObject comment(Req r, String orderKey) {
        int[] scores = new int[4];
        String[] keys = {"commentTotalScore", "commentAttitudeScore", "commentEffectivenessScore", "commentQualityScore"};
        for (int k = 0; k < 4; k++) {
            scores[k] = r.num(keys[k], 0);
            if (scores[k] < 1 || scores[k] > 5) throw fail("请完成评分");
        }
        return o("orderId", r.lng(orderKey, 0), "userId", r.myId(), keys[0], scores[0], keys[1], scores[1], keys[2], scores[2],
                keys[3], scores[3], "commentRemarks", r.str("commentRemarks").trim(), "commentImgUrl", r.str("commentImgUrl").trim(),
                "commentTime", now());
    }
}
