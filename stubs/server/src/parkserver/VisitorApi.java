/*
 * Stand-in for the park's backend (a server that cannot be had): the MORTAR root's visitor
 * registrations and invitations (with the shared invitation page), access-control faces, pass
 * codes, bookable fields with their bookings and booking faces, and the water/electric meters.
 */
package parkserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static parkserver.J.*;
import static parkserver.ParkServer.MORTAR;

final class VisitorApi {
    private VisitorApi() {
    }

    private static final long HALF_HOUR = 30 * 60000L;

    static void register(final ParkServer s) {
        final Store db = s.store;

        // ================= visit registrations (visitor side) =================
        s.on(MORTAR, "api/visitorRegister/companyList", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : db.all("companies")) {
                out.add(o("companyContractId", l(c, "companyId"), "companyContractName", s(c, "companyName"),
                        "companyContractVirtualId", l(c, "virtualId"), "companyContractCompanyId", l(c, "companyId"),
                        "companyContractChannelId", r.channelId(), "companyContractIsDel", 0,
                        "companyContractPositionState", b(c, "hasArea") ? 1 : 0, "companyContractIsPark", i(c, "isPark")));
            }
            return o("companyList", out);
        });
        s.on(MORTAR, "api/visitorRegister/getCompanyAuthority", true, r -> {
            JsonObject c = null;
            for (JsonObject x : db.where("companies", "virtualId", r.lng("virtualId", 0))) c = x;
            if (c == null) throw fail("企业不存在");
            return areas(c);
        });
        s.on(MORTAR, "api/visitorRegister/registerFace", true, r -> {
            String photo = r.str("photo").trim();
            if (photo.isEmpty()) throw fail("请上传人脸照片");
            JsonObject f = db.insert("visitorFaces", "faceId", o("facePersonName", r.str("visitorReviewName").trim(),
                    "photo", photo, "faceCreateTime", now(), "faceCreateId", r.myId(), "facePersonPhone", ""));
            return l(f, "faceId");
        });
        s.on(MORTAR, "api/visitorRegister/addVisitorReview", true, r -> {
            JsonObject rev = reviewFromParams(db, r, new JsonObject());
            put(rev, "visitorReviewStatus", 1, "visitorReviewCreateTime", now(), "visitorReviewUserId", r.myId(),
                    "visitorReviewChannelId", r.channelId(), "visitorReviewIsDel", 0);
            db.insert("visitorReviews", "visitorReviewId", rev);
            for (JsonObject u : db.all("users")) {
                if (ServiceApi.parkSide(u) && !db.where("departments", "leaderUserId", l(u, "userId")).isEmpty()) {
                    db.message(l(u, "userId"), 2, "新的来访登记待审核：" + s(rev, "visitorReviewName"));
                }
            }
            return NO_DATA;
        });
        s.on(MORTAR, "api/visitorRegister/updateVisitorReview", true, r -> {
            JsonObject rev = db.need("visitorReviews", "visitorReviewId", r.lng("visitorReviewId", 0), "登记记录不存在");
            if (l(rev, "visitorReviewUserId") != r.myId()) throw fail("登记记录不存在");
            if (i(rev, "visitorReviewStatus") != 1) throw fail("该登记已审核，无法修改");
            reviewFromParams(db, r, rev);
            return NO_DATA;
        });
        s.on(MORTAR, "api/visitorRegister/MyVisitorList", true, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rev : sortDesc(db.where("visitorReviews", "visitorReviewUserId", r.myId()), "visitorReviewCreateTime")) {
                out.add(o("createTime", l(rev, "visitorReviewCreateTime"), "startTime", l(rev, "visitorReviewStartTime"),
                        "endTime", l(rev, "visitorReviewEndTime"), "VisitorReview", reviewBean(rev)));
            }
            return out;
        });
        s.on(MORTAR, "api/visitorRegister/visitorRecordDetail", true, r -> {
            JsonObject rev = db.need("visitorReviews", "visitorReviewId", r.lng("reviewId", 0), "登记记录不存在");
            if (l(rev, "visitorReviewUserId") != r.myId() && !ServiceApi.parkSide(r.me())) throw fail("登记记录不存在");
            JsonObject c = db.company(l(rev, "visitorReviewCompanyId"));
            JsonObject face = db.find("visitorFaces", "faceId", l(rev, "visitorReviewFaceId"));
            return o("companyId", l(rev, "visitorReviewCompanyId"), "companyName", c == null ? "" : s(c, "companyName"),
                    "photoCreateTime", face == null ? "" : dateTime(l(face, "faceCreateTime")),
                    "photoServiceUrl", face == null ? "" : s.pic(s(face, "photo")), "visitorReview", reviewBean(rev),
                    "startTime", l(rev, "visitorReviewStartTime"), "endTime", l(rev, "visitorReviewEndTime"),
                    "virtualId", c == null ? 0 : l(c, "virtualId"), "isPhoto", face != null);
        });
        s.on(MORTAR, "api/visitorRegister/deleteVisitorRecord", true, r -> {
            int n = 0;
            for (String id : split(r.str("ids"))) {
                JsonObject rev = db.find("visitorReviews", "visitorReviewId", parse(id));
                if (rev != null && (l(rev, "visitorReviewUserId") == r.myId() || ServiceApi.parkSide(r.me()))) {
                    db.remove("visitorReviews", rev);
                    n++;
                }
            }
            if (n == 0) throw fail("登记记录不存在");
            return NO_DATA;
        });
        s.on(MORTAR, "api/parkVisitor/getVisitorFace", true, r -> {
            String phone = r.str("phone").trim();
            for (JsonObject f : sortDesc(db.all("visitorFaces"), "faceCreateTime")) {
                if (!phone.isEmpty() && s(f, "facePersonPhone").equals(phone)) {
                    return o("faceId", l(f, "faceId"), "facePersonName", s(f, "facePersonName"), "facePersonPhone", phone,
                            "faceCreateTime", l(f, "faceCreateTime"), "faceChannelId", r.channelId(), "facePersonType", 2);
                }
            }
            throw fail("未查询到人脸信息");
        });

        // ================= reviews of registrations (park side / company admin) =================
        s.on(MORTAR, "api/parkVisitor/showUnreviewedVisitorList", true, r -> {
            JsonObject u = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rev : sortDesc(db.all("visitorReviews"), "visitorReviewCreateTime")) {
                if (i(reviewBean(rev), "visitorReviewStatus") != 1 || !canReview(u, rev)) continue;
                out.add(o("companyContractName", db.companyName(l(rev, "visitorReviewCompanyId")),
                        "visitorCreateTime", l(rev, "visitorReviewCreateTime"), "visitorReviewStartTime", l(rev, "visitorReviewStartTime"),
                        "visitorReviewEndTime", l(rev, "visitorReviewEndTime"), "visitorReview", reviewBean(rev)));
            }
            return out;
        });
        s.on(MORTAR, "api/parkVisitor/showUnreviewedVisitorDetail", true, r -> {
            JsonObject rev = db.need("visitorReviews", "visitorReviewId", r.lng("visitorReviewId", 0), "登记记录不存在");
            if (!canReview(r.me(), rev)) throw fail("无审核权限");
            JsonObject face = db.find("visitorFaces", "faceId", l(rev, "visitorReviewFaceId"));
            return o("companyContractName", db.companyName(l(rev, "visitorReviewCompanyId")),
                    "visitorCreateTime", l(rev, "visitorReviewCreateTime"),
                    "photoCreateTime", face == null ? "" : dateTime(l(face, "faceCreateTime")),
                    "visitorReviewStartTime", l(rev, "visitorReviewStartTime"), "photoServiceUrl", face == null ? "" : s.pic(s(face, "photo")),
                    "isPhoto", face != null, "visitorReview", reviewBean(rev), "visitorReviewEndTime", l(rev, "visitorReviewEndTime"));
        });
        s.on(MORTAR, "api/parkVisitor/visitorReviewsNew", true, r -> {
            JsonObject rev = db.need("visitorReviews", "visitorReviewId", r.lng("visitorReviewIds", 0), "登记记录不存在");
            if (!canReview(r.me(), rev)) throw fail("无审核权限");
            int st = r.num("visitorReviewStatus", 0);
            if (st != 2 && st != 3) throw fail("审核状态不正确");
            if (i(reviewBean(rev), "visitorReviewStatus") != 1) throw fail("该登记已处理");
            put(rev, "visitorReviewStatus", st, "visitorReviewCheckTime", now());
            db.message(l(rev, "visitorReviewUserId"), 2, "您的来访登记（" + s(rev, "visitorReviewName") + "）"
                    + (st == 2 ? "已通过审核" : "未通过审核"));
            return NO_DATA;
        });

        // ================= invitations (company admin / park) =================
        s.on(MORTAR, "api/parkVisitor/showAddVisitorDetail", true, r -> {
            JsonObject u = r.me();
            List<JsonObject> out = new ArrayList<>();
            JsonObject c = db.company(l(u, "userCompanyId"));
            int floorId = 0;
            for (JsonObject b : db.all("buildings")) {
                List<JsonObject> floors = new ArrayList<>();
                for (String f : strings(a(b, "floors"))) {
                    floorId++;
                    if (c != null && i(c, "isPark") != 1 && !hasFloor(c, s(b, "buildName"), f)) continue;
                    floors.add(o("floorContractId", floorId, "floorContractBuildId", l(b, "buildId"), "floorContractFloorId", floorId,
                            "floorContractChannelid", r.channelId(), "floorContractNumber", 1,
                            "floorContractUnitUuid", s(b, "buildUnitUuid"), "floorContractFloorUuids", s(b, "buildUnitUuid") + "-" + f,
                            "floorContractFloorName", f, "floorContractDeviceUuid", "", "check", false));
                }
                if (!floors.isEmpty()) out.add(o("buildName", s(b, "buildName"), "buildUnitUuid", s(b, "buildUnitUuid"), "floorContracts", floors));
            }
            return out;
        });
        s.on(MORTAR, "api/parkVisitor/addVisitor", true, r -> {
            JsonObject u = r.me();
            if (i(u, "userConfirmState") != 3) throw fail("认证通过后才能邀请访客");
            long start = parseTime(r.str("startTime")), end = parseTime(r.str("endTime"));
            if (start < 0 || end < 0 || end <= start) throw fail("请选择有效时间");
            int isPark = r.num("isPark", 0);
            JsonObject c = db.company(l(u, "userCompanyId"));
            StringBuilder floors = new StringBuilder(), builds = new StringBuilder();
            for (JsonObject area : areaList(c)) {
                if (builds.indexOf(s(area, "buildName")) < 0) builds.append(builds.length() == 0 ? "" : ",").append(s(area, "buildName"));
                floors.append(floors.length() == 0 ? "" : ",").append(s(area, "buildName")).append(s(area, "floorName"));
            }
            JsonObject v = db.insert("visitors", "visitorId", o("visitorState", 1, "visitorVirtualId", c == null ? 0 : l(c, "virtualId"),
                    "visitorType", isPark == 1 ? 2 : 1, "visitorName", "", "visitorContract", "", "visitorCreateId", r.myId(),
                    "visitorCreateType", isPark, "visitorCreateTime", now(), "visitorRemark", r.str("visitorRemark").trim(),
                    "visitorIsDel", 0, "visitorChannelId", r.channelId(), "visitorStartTime", start, "visitorEndTime", end,
                    "visitorCardId", "", "visitorVisitType", r.num("visitorVisitType", 1), "visitorElevator", floors.toString(),
                    "visitorBuilding", builds.toString(), "visitorRegisterType", 1, "visitorIsBlack", 0, "visitorPassTeamId", 0,
                    "visitorIsReceive", 0, "visitorNum", 0, "visitorCompanyId", c == null ? 0 : l(c, "companyId"),
                    "isPark", isPark, "shared", false));
            return l(v, "visitorId");
        });
        s.on(MORTAR, "api/parkVisitor/shareResult", true, r -> {
            JsonObject v = myInvitation(db, r, r.lng("visitorId", 0));
            put(v, "shared", true, "sharedTime", now());
            return NO_DATA;
        });
        s.on(MORTAR, "api/visitorapi/visitorQyList", true, r ->
                o("nowTime", now(), "code", 200, "visitors", invitations(db, r.myId())));
        s.on(MORTAR, "api/parkVisitor/visitorList", true, r ->
                o("nowTime", now(), "visitorList", invitations(db, r.myId())));
        s.on(MORTAR, "api/parkVisitor/showVisitorDetail", true, r -> {
            JsonObject v = myInvitation(db, r, r.lng("visitorId", 0));
            JsonObject bean = invitationBean(v);
            return o("visitorEndTime", l(v, "visitorEndTime"), "baseCode", "V" + l(v, "visitorId"),
                    "visitorCreateTime", l(v, "visitorCreateTime"), "photoCreateTime", "", "isEdit", i(v, "visitorIsReceive") == 0,
                    "photoServiceUrl", "", "isPhoto", false, "visitor", bean, "floorCode", s(v, "visitorElevator"),
                    "visitorStartTime", l(v, "visitorStartTime"));
        });
        s.on(MORTAR, "api/parkVisitor/delVisitors", true, r -> {
            int n = 0;
            for (String id : split(r.str("visitorIds"))) {
                JsonObject v = db.find("visitors", "visitorId", parse(id));
                if (v != null && l(v, "visitorCreateId") == r.myId()) {
                    db.remove("visitors", v);
                    n++;
                }
            }
            if (n == 0) throw fail("邀请不存在");
            return NO_DATA;
        });

        // ================= access-control face and pass codes =================
        s.on(MORTAR, "api/faceapi/myFaceDetail", true, r -> {
            JsonObject f = firstOf(db, "faces", "userId", r.myId());
            if (f == null) return o("photo", "", "isAdd", true, "useCount", faceEdits(db));
            return o("photo", s.pic(s(f, "photo")), "isAdd", false, "useCount", l(f, "useCount"));
        });
        s.on(MORTAR, "api/faceapi/addFace", true, r -> {
            r.certified();
            String photo = r.str("photo").trim();
            if (photo.isEmpty()) throw fail("请上传人脸照片");
            if (firstOf(db, "faces", "userId", r.myId()) != null) throw fail("人脸已录入");
            db.insert("faces", "faceId", o("userId", r.myId(), "photo", photo, "useCount", faceEdits(db),
                    "channelId", r.lng("channelId", r.channelId()), "createTime", now()));
            return NO_DATA;
        });
        s.on(MORTAR, "api/faceapi/editPhoto", true, r -> {
            r.certified();
            String photo = r.str("photo").trim();
            if (photo.isEmpty()) throw fail("请上传人脸照片");
            JsonObject f = firstOf(db, "faces", "userId", r.myId());
            if (f == null) throw fail("请先录入人脸");
            long left = l(f, "useCount");
            if (left == 0) throw fail("人脸修改次数已用完");
            put(f, "photo", photo, "useCount", left > 0 ? left - 1 : left, "updateTime", now());
            return NO_DATA;
        });
        s.on(MORTAR, "api/parkCode/getCodeResource", true, r -> {
            JsonObject u = r.me();
            if (i(u, "userConfirmState") != 3) return o("mortarCardList", new ArrayList<>(), "elevatorCardList", new ArrayList<>(), "listType", "");
            String card = mortarCard(db, u);
            List<JsonObject> elevator = new ArrayList<>();
            for (int d = 0; d < 7; d++) {
                long day = dayStart(now()) + d * 86400000L;
                elevator.add(o("elevatorCardId", d + 1, "elevatorCardCardNo", elevatorCard(u, card, day),
                        "elevatorCardRoleId", i(u, "userPostionState"), "elevatorCardType", 1,
                        "elevatorCardEffTime", fmt(day, "yyyy-MM-dd"), "elevatorCardCreateTime", now()));
            }
            return o("mortarCardList", java.util.Collections.singletonList(o("mortarCardId", l(u, "userId"), "mortarCardCardNo", card,
                    "mortarCardRoleId", i(u, "userPostionState"), "mortarCardType", 1,
                    "mortarCardEffTime", fmt(now() + 365 * 86400000L, "yyyy-MM-dd"), "mortarCardCreateTime", now())),
                    "elevatorCardList", elevator, "listType", "card");
        });
        s.on(MORTAR, "api/parkCode/getCode", true, r -> {
            JsonObject u = r.certified();
            JsonObject c = db.company(l(u, "userCompanyId"));
            String card = mortarCard(db, u);
            List<JsonObject> floors = areaList(c);
            List<String> builds = new ArrayList<>();
            for (JsonObject f : floors) if (!builds.contains(s(f, "buildName"))) builds.add(s(f, "buildName"));
            return o("floorList", floors, "buildList", builds, "mortarQRCode", s.url() + "code/mortar/" + card + ".png",
                    "elevatorQRCode", s.url() + "code/elevator/" + elevatorCard(u, card, dayStart(now())) + ".png");
        });
        s.on(MORTAR, "api/parkCode/refreshMortarCode", true, r -> {
            JsonObject u = r.certified();
            u.addProperty("mortarCardNo", db.digits(10));
            return NO_DATA;
        });

        // ================= fields, bookings and booking faces =================
        s.on(MORTAR, "api/field/fieldList", true, r -> {
            String q = r.str("name").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : db.all("fields")) {
                if (!q.isEmpty() && !s(f, "name").contains(q) && !s(f, "type").contains(q)) continue;
                out.add(o("id", l(f, "id"), "image", s(f, "image"), "fee", d(f, "fee"), "appointmentType", i(f, "appointmentType"),
                        "capacity", s(f, "capacity"), "name", s(f, "name"), "type", s(f, "type"), "address", s(f, "address"),
                        "manageName", s(f, "manageName"), "tel", s(f, "tel")));
            }
            return listPage(out, r.pageIndex(), 10, true);
        });
        s.on(MORTAR, "api/field/fieldDetail", true, r -> fieldBean(field(db, r.lng("fieldId", 0))));
        s.on(MORTAR, "api/field/fieldDetailWithTime", true, r -> {
            JsonObject f = field(db, r.lng("fieldId", 0));
            long day = parseTime(r.str("date"));
            if (day < 0) throw fail("请选择日期");
            day = dayStart(day);
            List<JsonObject> taken = new ArrayList<>();
            for (JsonObject bk : active(db, l(f, "id"))) {
                if (l(bk, "appStartTime") < day + 86400000L && l(bk, "appEndTime") > day) {
                    taken.add(o("appStartTime", l(bk, "appStartTime"), "appEndTime", l(bk, "appEndTime")));
                }
            }
            return put(fieldBean(f), "appointmentType", i(f, "appointmentType"), "fieldIsSelected", Math.max(1, i(f, "fieldIsSelected")),
                    "appointmentTimeList", taken);
        });
        s.on(MORTAR, "api/field/fieldDetailConfirm", true, r -> {
            JsonObject f = field(db, r.lng("fieldId", 0));
            long[] t = slot(r, "startTime", "endTime");
            JsonObject out = put(fieldBean(f), "totalFee", (float) (d(f, "fee") * ((t[1] - t[0]) / HALF_HOUR)));
            for (JsonObject face : db.where("fieldFaces", "fieldFaceUserId", r.myId())) {
                if (i(face, "fieldFaceIsDefault") == 1) put(out, "fieldFaceId", l(face, "fieldFaceId"), "facePersonName", s(face, "fieldFaceName"));
            }
            return out;
        });
        s.on(MORTAR, "api/appointment/addAppointmentOfPT", true, r -> {
            JsonObject f = field(db, r.lng("appMrId", 0));
            if (i(f, "appointmentType") == 2) throw fail("该场地需在线支付预约");
            JsonObject bk = book(db, r, f, 0);
            return NO_DATA;
        });
        s.on(MORTAR, "api/appointment/addAppointmentOfZH", true, r -> {
            JsonObject f = field(db, r.lng("appMrId", 0));
            if (i(f, "appointmentType") != 2) throw fail("该场地无需支付，请直接预约");
            JsonObject face = db.find("fieldFaces", "fieldFaceId", r.lng("appFieldFaceId", 0));
            if (face == null || l(face, "fieldFaceUserId") != r.myId()) throw fail("请选择人脸");
            JsonObject bk = book(db, r, f, l(face, "fieldFaceId"));
            JsonObject pay = AccountApi.config(db, "wxPay");
            String appId = s(pay, "appid").isEmpty() ? "wx0000000000park" : s(pay, "appid");
            String partner = s(pay, "partnerid").isEmpty() ? "1900000109" : s(pay, "partnerid");
            // The prepay id is made up here from the day, the time and random hex digits. A WeChat
            // Pay prepay id is issued by WeChat's unified-order API, so WeChat itself holds no
            // order for this id.
            String prepay = "wx" + fmt(now(), "ddHHmmss") + db.token().substring(0, 20);
            String nonce = db.token().substring(0, 16), ts = String.valueOf(now() / 1000);
            String signText = "appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                    + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + s(pay, "key");
            put(bk, "prepayId", prepay);
            return o("appointmentId", String.valueOf(l(bk, "id")), "mweb_url", "", "appid", appId,
                    "sign", ParkServer.md5(signText.getBytes(java.nio.charset.StandardCharsets.UTF_8)), "prepayid", prepay,
                    "partnerid", partner, "noncestr", nonce, "timestamp", ts);
        });
        s.on(MORTAR, "api/appointment/appointmentList", true, r -> {
            String check = r.str("checkState").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject bk : sortDesc(db.where("bookings", "userId", r.myId()), "appCreatedTime")) {
                int st = state(bk);
                if ("1".equals(check) && st != 1) continue;
                if ("2".equals(check) && st != 7) continue;
                JsonObject f = db.find("fields", "id", l(bk, "fieldId"));
                out.add(o("id", l(bk, "id"), "fieldName", s(f, "name"), "address", s(f, "address"), "capacity", i(f, "capacity"),
                        "fieldFee", d(f, "fee"), "appName", s(bk, "appName"), "appMobile", s(bk, "appMobile"),
                        "appCreatedTime", l(bk, "appCreatedTime"), "companyName", s(bk, "companyName"),
                        "appStartTime", l(bk, "appStartTime"), "appEndTime", l(bk, "appEndTime"),
                        "appTotalPrice", d(bk, "appTotalPrice"), "appState", st, "fieldType", i(f, "appointmentType"),
                        "fieldId", l(bk, "fieldId"), "fieldImg", s(f, "image")));
            }
            return put(listPage(out, r.pageIndex(), 10, true), "checkState", check);
        });
        s.on(MORTAR, "api/fieldFace/fieldFaceList", true, r -> db.where("fieldFaces", "fieldFaceUserId", r.myId()));
        s.on(MORTAR, "api/fieldFace/addFieldFace", true, r -> {
            String name = r.str("fieldFaceName").trim(), photo = r.str("fieldFacePhoto").trim();
            if (name.isEmpty()) throw fail("请输入姓名");
            if (photo.isEmpty()) throw fail("请上传人脸照片");
            List<JsonObject> mine = db.where("fieldFaces", "fieldFaceUserId", r.myId());
            if (mine.size() >= 3) throw fail("最多添加3个人脸");
            boolean def = r.num("fieldFaceIsDefault", 0) == 1 || mine.isEmpty();
            if (def) for (JsonObject x : mine) x.addProperty("fieldFaceIsDefault", 0);
            JsonObject f = db.insert("fieldFaces", "fieldFaceId", o("fieldFaceUserId", r.myId(), "fieldFaceName", name,
                    "fieldFacePhoto", photo, "fieldFaceIsDefault", def ? 1 : 0, "fieldFaceCreateTime", now(),
                    "fieldFaceIsDel", 0, "fieldFaceChannelId", r.channelId()));
            return o("fieldFaceId", l(f, "fieldFaceId"));
        });
        s.on(MORTAR, "api/fieldFace/delFieldFace", true, r -> {
            JsonObject f = myFieldFace(db, r);
            db.remove("fieldFaces", f);
            List<JsonObject> rest = db.where("fieldFaces", "fieldFaceUserId", r.myId());
            if (i(f, "fieldFaceIsDefault") == 1 && !rest.isEmpty()) rest.get(0).addProperty("fieldFaceIsDefault", 1);
            return o();
        });
        s.on(MORTAR, "api/fieldFace/updateFieldFace", true, r -> {
            JsonObject f = myFieldFace(db, r);
            boolean def = r.num("fieldFaceIsDefault", 1) == 1;
            if (def) for (JsonObject x : db.where("fieldFaces", "fieldFaceUserId", r.myId())) x.addProperty("fieldFaceIsDefault", 0);
            f.addProperty("fieldFaceIsDefault", def ? 1 : 0);
            return o();
        });

        // ================= water/electric meters =================
        s.on(MORTAR, "api/recoreApi/instrumentList", true, r -> {
            int type = r.num("instrumentType", 0);
            long company = r.lng("instrumentCompanyId", 0);
            String no = r.str("instrumentNo").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : db.all("instruments")) {
                if (type != 0 && i(m, "instrumentType") != type) continue;
                if (company > 0 && l(m, "companyId") != company) continue;
                if (!no.isEmpty() && !s(m, "instrumentNo").contains(no) && !s(m, "instrumentPosition").contains(no)) continue;
                JsonObject last = lastReading(db, l(m, "instrumentId"));
                out.add(o("instrumentId", l(m, "instrumentId"), "instrumentNo", s(m, "instrumentNo"),
                        "instrumentPosition", s(m, "instrumentPosition"), "recoreValue", i(last, "recoreValue"),
                        "recoreTime", l(last, "recoreTime"), "annaleName", s(last, "annaleName")));
            }
            int pages = pages(out.size(), 10);
            return o("dataMapList", slice(out, r.pageIndex(), 10), "total", pages, "pages", pages, "pageIndex", r.pageIndex(), "pageSize", 10);
        });
        s.on(MORTAR, "api/recoreApi/recoreDetail", true, r -> {
            JsonObject m = db.need("instruments", "instrumentId", r.lng("instrumentId", 0), "仪表不存在");
            JsonObject last = lastReading(db, l(m, "instrumentId"));
            return o("nowDate", now(), "recoreTime", l(last, "recoreTime"), "instrumentId", l(m, "instrumentId"),
                    "instrumentPosition", s(m, "instrumentPosition"), "recoreImgurl", s(last, "recoreImgurl"),
                    "recoreValue", i(last, "recoreValue"), "instrumentNo", s(m, "instrumentNo"),
                    "annaleName", s(last, "annaleName"), "recoreRemarks", s(last, "recoreRemarks"));
        });
        s.on(MORTAR, "api/recoreApi/addRecore", true, r -> {
            JsonObject m = db.need("instruments", "instrumentId", r.lng("instrumentId", 0), "仪表不存在");
            JsonObject last = lastReading(db, l(m, "instrumentId"));
            if (!r.has("recoreValue")) throw fail("请输入本期读数");
            long value = r.lng("recoreValue", -1);
            if (value < 0) throw fail("请输入本期读数");
            if (value < l(last, "recoreValue")) throw fail("本期读数不能小于上期读数");
            String name = r.str("recoreAnnalName").trim().isEmpty() ? s(r.me(), "userName") : r.str("recoreAnnalName").trim();
            db.insert("readings", "recoreId", o("instrumentId", l(m, "instrumentId"), "recoreValue", value, "recoreTime", now(),
                    "annaleName", name, "recoreAnnalId", r.myId(), "recoreRemarks", r.str("recoreRemarks").trim(),
                    "recoreImgurl", r.str("recoreImgurl").trim(), "recoreType", r.num("recoreType", i(m, "instrumentType")),
                    "recoreYearMonth", r.str("recoreYearMonth").trim()));
            return NO_DATA;
        });
    }

    // ---- visitor helpers ----

    private static long parse(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject firstOf(Store db, String table, String field, long v) {
        List<JsonObject> list = db.where(table, field, v);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Fills a registration from the request (add and update share the fields and the checks). */
    private static JsonObject reviewFromParams(Store db, Req r, JsonObject rev) {
        String name = r.str("visitorReviewName").trim(), phone = r.str("visitorReviewContract").trim(),
                idcard = r.str("visitorReviewIdcard").trim();
        if (name.isEmpty()) throw fail("请输入访客姓名");
        if (!isPhone(phone)) throw fail("请输入正确的手机号");
        if (!idcard.isEmpty() && !idcard.matches("\\d{17}[\\dXx]")) throw fail("请输入正确的身份证号");
        JsonObject c = db.company(r.lng("visitorReviewCompanyId", 0));
        if (c == null) throw fail("请选择拜访企业");
        long start = parseTime(r.str("visitorReviewStartTime")), end = parseTime(r.str("visitorReviewEndTime"));
        if (start < 0 || end < 0 || end <= start) throw fail("请选择来访时间");
        int num = Math.max(1, r.num("visitorReviewNum", 1));
        put(rev, "visitorReviewName", name, "visitorReviewContract", phone, "visitorReviewCompanyId", l(c, "companyId"),
                "visitorReviewIdcard", idcard, "visitorReviewRemark", r.str("visitorReviewRemark").trim(),
                "visitorReviewStartTime", start, "visitorReviewEndTime", end,
                "visitorReviewVisitType", r.str("visitorReviewVisitType").trim().isEmpty() ? -1 : r.num("visitorReviewVisitType", -1),
                "visitorReviewNum", num, "visitorReviewIsPark", r.num("visitorReviewIsPark", 0));
        long faceId = r.lng("visitorReviewFaceId", 0);
        JsonObject face = db.find("visitorFaces", "faceId", faceId);
        if (face != null) {
            rev.addProperty("visitorReviewFaceId", faceId);
            put(face, "facePersonName", name, "facePersonPhone", phone);
        }
        return rev;
    }

    /** A registration as the app reads it; pending or passed ones past their end read as 4 (已过期). */
    private static JsonObject reviewBean(JsonObject rev) {
        JsonObject out = copy(rev);
        int st = i(rev, "visitorReviewStatus");
        if ((st == 1 || st == 2) && l(rev, "visitorReviewEndTime") < now()) out.addProperty("visitorReviewStatus", 4);
        return out;
    }

    private static boolean canReview(JsonObject u, JsonObject rev) {
        if (ServiceApi.parkSide(u)) return true;
        int pos = i(u, "userPostionState");
        return (pos == 1 || pos == 2) && i(u, "userConfirmState") == 3 && l(u, "userCompanyId") == l(rev, "visitorReviewCompanyId");
    }

    private static boolean hasFloor(JsonObject c, String build, String floor) {
        for (JsonObject a : areaList(c)) if (s(a, "buildName").equals(build) && s(a, "floorName").equals(floor)) return true;
        return false;
    }

    /** The {buildName, floorName} areas a company may pass. */
    static List<JsonObject> areaList(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        if (c == null || !b(c, "hasArea")) return out;
        for (com.google.gson.JsonElement e : a(c, "areas")) {
            JsonObject area = e.getAsJsonObject();
            for (String f : strings(a(area, "floors"))) out.add(o("buildName", s(area, "buildName"), "floorName", f));
        }
        return out;
    }

    private static JsonObject areas(JsonObject c) {
        List<JsonObject> floors = areaList(c);
        List<String> builds = new ArrayList<>();
        for (JsonObject f : floors) if (!builds.contains(s(f, "buildName"))) builds.add(s(f, "buildName"));
        return o("floorList", floors, "buildList", builds);
    }

    private static JsonObject invitationBean(JsonObject v) {
        JsonObject out = copy(v);
        out.remove("isPark");
        out.remove("shared");
        out.remove("sharedTime");
        if (l(v, "visitorEndTime") < now()) out.addProperty("visitorState", 2);
        return out;
    }

    private static List<JsonObject> invitations(Store db, long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : sortDesc(db.where("visitors", "visitorCreateId", userId), "visitorCreateTime")) out.add(invitationBean(v));
        return out;
    }

    private static JsonObject myInvitation(Store db, Req r, long id) {
        JsonObject v = db.need("visitors", "visitorId", id, "邀请不存在");
        if (l(v, "visitorCreateId") != r.myId()) throw fail("邀请不存在");
        return v;
    }

    /**
     * The page a shared invitation opens (sharepage/invitation.html?visitorId=): shows the visit
     * and lets the visitor accept it with name and phone (sharepage/accept).
     */
    static String invitationPage(ParkServer s, boolean accept, Map<String, String> p) {
        Store db = s.store;
        long id = parse(p.get("visitorId") == null ? "" : p.get("visitorId"));
        JsonObject v = db.find("visitors", "visitorId", id);
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>访客邀请</title></head><body>");
        if (v == null) return h.append("<p>邀请不存在</p></body></html>").toString();
        String msg = "";
        if (accept) {
            String name = p.get("name") == null ? "" : p.get("name").trim(), phone = p.get("phone") == null ? "" : p.get("phone").trim();
            if (l(v, "visitorEndTime") < now()) msg = "邀请已过期";
            else if (name.isEmpty() || !isPhone(phone)) msg = "请填写姓名和正确的手机号";
            else {
                put(v, "visitorName", name, "visitorContract", phone, "visitorIsReceive", 1, "visitorNum", l(v, "visitorNum") + 1,
                        "visitorUpdateTime", now());
                db.message(l(v, "visitorCreateId"), 2, name + "已接受您的访客邀请");
                s.log("invitation " + id + " accepted by " + phone);
                msg = "已接受邀请";
            }
        }
        JsonObject c = db.company(l(v, "visitorCompanyId"));
        h.append("<h3>").append(esc(c == null ? "园区" : s(c, "companyName"))).append(" 邀请您来访</h3>")
                .append("<p>有效期：").append(dateTime(l(v, "visitorStartTime"))).append(" 至 ").append(dateTime(l(v, "visitorEndTime"))).append("</p>")
                .append("<p>").append(esc(s(v, "visitorRemark"))).append("</p>");
        if (!msg.isEmpty()) h.append("<p id=\"result\">").append(msg).append("</p>");
        if (i(v, "visitorIsReceive") == 0) {
            h.append("<form action=\"accept\" method=\"get\"><input type=\"hidden\" name=\"visitorId\" value=\"").append(id)
                    .append("\">姓名 <input name=\"name\"> 手机号 <input name=\"phone\"> <button type=\"submit\">接受邀请</button></form>");
        }
        return h.append("</body></html>").toString();
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- face / code helpers ----

    private static long faceEdits(Store db) {
        return db.config.has("faceEditCount") ? l(db.config, "faceEditCount") : 3;
    }

    private static String mortarCard(Store db, JsonObject u) {
        if (s(u, "mortarCardNo").isEmpty()) u.addProperty("mortarCardNo", db.digits(10));
        return s(u, "mortarCardNo");
    }

    private static String elevatorCard(JsonObject u, String card, long day) {
        long h = Math.abs((card + ":" + l(u, "userId") + ":" + fmt(day, "yyyyMMdd")).hashCode());
        return String.format("%010d", h % 10000000000L);
    }

    // ---- field helpers ----

    private static JsonObject field(Store db, long id) {
        return db.need("fields", "id", id, "场地不存在");
    }

    private static JsonObject fieldBean(JsonObject f) {
        return o("fieldDetail", s(f, "detail"), "fieldName", s(f, "name"), "fieldTypeName", s(f, "type"),
                "fieldCapacity", i(f, "capacity"), "fieldAddress", s(f, "address"), "fieldImageList", a(f, "images"),
                "fieldFee", d(f, "fee"));
    }

    /** 1 审核中, 2/4 预约成功, 3 失败, 5 已取消, 7 已使用 (a successful booking that has ended). */
    private static int state(JsonObject bk) {
        int st = i(bk, "appState");
        if ((st == 2 || st == 4) && l(bk, "appEndTime") < now()) {
            bk.addProperty("appState", 7);
            return 7;
        }
        return st;
    }

    private static List<JsonObject> active(Store db, long fieldId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject bk : db.where("bookings", "fieldId", fieldId)) {
            int st = state(bk);
            if (st != 3 && st != 5) out.add(bk);
        }
        return out;
    }

    private static long[] slot(Req r, String startKey, String endKey) {
        long start = parseTime(r.str(startKey)), end = parseTime(r.str(endKey));
        if (start < 0 || end < 0 || end <= start) throw fail("请选择预约时间");
        if ((end - start) % HALF_HOUR != 0) throw fail("预约时间需以半小时为单位");
        return new long[]{start, end};
    }

    private static JsonObject book(Store db, Req r, JsonObject f, long faceId) {
        JsonObject u = r.me();
        long[] t = slot(r, "appStartTime", "appEndTime");
        if (t[0] < now()) throw fail("预约时间已过，请重新选择");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t[0]);
        int dow = c.get(Calendar.DAY_OF_WEEK);
        if (i(f, "fieldIsSelected") == 2 && (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY)) throw fail("该场地仅工作日可预约");
        for (JsonObject bk : active(db, l(f, "id"))) {
            if (t[0] < l(bk, "appEndTime") && t[1] > l(bk, "appStartTime")) throw fail("该时间段已被预约，请重新选择");
        }
        int state = i(f, "appointmentType") == 2 || b(f, "needReview") ? 1 : 2;
        return db.insert("bookings", "id", o("fieldId", l(f, "id"), "userId", r.myId(), "appStartTime", t[0], "appEndTime", t[1],
                "appTotalPrice", (float) (d(f, "fee") * ((t[1] - t[0]) / HALF_HOUR)), "appState", state,
                "appCreatedTime", now(), "appName", s(u, "userName"), "appMobile", s(u, "userMobile"),
                "companyName", db.companyName(l(u, "userCompanyId")), "appFieldFaceId", faceId));
    }

    private static JsonObject myFieldFace(Store db, Req r) {
        JsonObject f = db.find("fieldFaces", "fieldFaceId", r.lng("fieldFaceId", 0));
        if (f == null || l(f, "fieldFaceUserId") != r.myId()) throw fail("人脸不存在");
        return f;
    }

    // ---- meter helpers ----

    private static JsonObject lastReading(Store db, long instrumentId) {
        return firstSorted(sortDesc(db.where("readings", "instrumentId", instrumentId), "recoreTime"));
    }

    private static JsonObject firstSorted(List<JsonObject> list) {
        return list.isEmpty() ? new JsonObject() : list.get(0);
    }
}
