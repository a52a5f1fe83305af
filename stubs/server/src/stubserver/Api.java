/*
 * Stand-in for the app's backend server: the answer to each request code (form field funCode),
 * as the app's processors send them, in the JSON shape of the app's model classes
 * (cn.wellerel.model: {"rspHead":{...},"rspBody":...}). Also the two HTML pages of port 8005 and the
 * offline pack (8057). It stands for the remote service the app was written against.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.Store.arr;
import static stubserver.Store.count;
import static stubserver.Store.inc;
import static stubserver.Store.set;
import static stubserver.Store.str;

final class Api {
    /** One request: its form fields, file parts, the host it came in on and the user its token names. */
    static final class Req {
        Map<String, String> p = new LinkedHashMap<>();
        Map<String, Part> files = new LinkedHashMap<>();
        String host = "127.0.0.1";
        String code = "";
        JsonObject user;
        String newToken;

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }
    }

    static final class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** An answer with a retCode other than 0000. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Codes that need the user's valid token (personal data or writes). */
    private static final Set<String> PERSONAL = new HashSet<>(Arrays.asList("8005", "8006", "8007", "8008", "8010",
            "8012", "8018", "8020", "8021", "8023", "8024", "8025", "8028", "8029", "8031", "8038", "8039", "8041",
            "8054", "8055", "8056", "8060", "8061", "8063", "8064"));
    /** Codes that identify the user by phone or third-party id, whatever token comes along. */
    private static final Set<String> NO_TOKEN = new HashSet<>(Arrays.asList("8015", "8016", "8040", "8044", "8045", "8046"));
    private static final double NO_POS = Double.NaN;

    private final Store st;
    private final SecureRandom random = new SecureRandom();

    Api(Store st) {
        this.st = st;
    }

    // ==== the envelope

    JsonObject handle(Req r) {
        r.code = r.p("funCode");
        String retCode = "0000", retMsg = "成功";
        JsonElement body;
        synchronized (st) {
            try {
                authenticate(r);
                body = answer(r);
            } catch (Fail f) {
                retCode = f.code;
                retMsg = f.getMessage();
                body = empty(r);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                retCode = "9999";
                retMsg = "服务器内部错误";
                body = empty(r);
            }
        }
        JsonObject root = new JsonObject();
        root.add("rspHead", head(r.code, r.p("reqDate"), r.p("reqTime"), retCode, retMsg,
                r.newToken != null ? r.newToken : r.p("token")));
        root.add("8000".equals(r.code) ? "data" : "rspBody", body);
        return root;
    }

    private static JsonObject head(String code, String date, String time, String retCode, String retMsg, String token) {
        String now = Store.now();
        return o("funCode", code, "reqDate", date.isEmpty() ? now.substring(0, 8) : date,
                "reqTime", time.isEmpty() ? now.substring(8) : time, "retCode", retCode, "retMsg", retMsg, "token", token);
    }

    private void authenticate(Req r) {
        if (NO_TOKEN.contains(r.code)) return;
        String token = r.p("token"), userId = r.p("userId");
        if (!token.isEmpty()) {
            String owner = st.tokens.get(token);
            if (owner == null || (!userId.isEmpty() && !userId.equals(owner))) throw new Fail("1005", "登录已失效，请重新登录");
            r.user = st.users.get(owner);
        }
        if (r.user == null && PERSONAL.contains(r.code)) throw new Fail("1005", "请先登录");
    }

    /** The rspBody sent with an error: the code's shape with ids echoed and every list empty. */
    private JsonElement empty(Req r) {
        switch (r.code) {
            case "8000": return new JsonArray();
            case "8001": case "8014": case "8034": case "8063": case "8071": case "8024": return o("scenicList", new JsonArray());
            case "8002": case "8047": return o("prvnList", new JsonArray());
            case "8003": case "8022": case "8033": return o("scenicId", r.p("scenicId"), "vspotList", new JsonArray());
            case "8004": case "8031": return o("relicId", r.p("relicId"), "explainList", new JsonArray(), "contentList", new JsonArray());
            case "8007": case "8009": return o("relicId", r.p("relicId"), "explainerId", r.p("explainerId"),
                    "likeList", new JsonArray(), "cmtList", new JsonArray());
            case "8013": return o("relicId", r.p("relicId"), "expertContentList", new JsonArray());
            case "8015": case "8016": case "8023": case "8039": case "8040": return new JsonObject();
            case "8017": return o("explainerId", r.p("explainerId"), "scenicList", new JsonArray());
            case "8020": return o("explainerList", new JsonArray());
            case "8021": case "8064": return o("relicList", new JsonArray());
            case "8025": return o("lineId", "", "scenicId", r.p("scenicId"), "lineName", "", "relicList", new JsonArray());
            case "8026": return o("scenic", o("scenicId", "", "scenicName", "", "scenicLng", "", "scenicLat", ""), "relicList", new JsonArray());
            case "8030": return o("scenicId", r.p("scenicId"), "explainerId", r.p("explainerId"), "lineList", new JsonArray());
            case "8036": return o("scenicId", "", "scenicName", "", "distance", "");
            case "8038": return o("fansList", new JsonArray());
            case "8048": return o("bannerList", new JsonArray());
            case "8049": return o("contentList", new JsonArray());
            case "8050": return o("prvnCode", r.p("prvnCode"), "magazineList", new JsonArray());
            case "8051": return o("magazineId", r.p("magazineId"), "periodMagazineList", new JsonArray());
            case "8052": case "8055": return o("periodMagazineId", r.p("periodMagazineId"));
            case "8053": return o("periodMagazineId", r.p("periodMagazineId"), "cmtList", new JsonArray());
            case "8057": return o("id", r.p("scenicId"));
            case "8058": case "8070": return o("nearScenicList", new JsonArray());
            case "8065": return o("relicId", r.p("relicId"), "markList", new JsonArray());
            case "8066": return o("scenicId", r.p("scenicId"), "relicList", new JsonArray());
            case "8067": return o("canUpdate", "1");
            case "8068": return o("prvnCode", r.p("prvnCode"), "scenicList", new JsonArray());
            case "8069": return o("scenicId", r.p("scenicId"), "relicList", new JsonArray());
            default: return JsonNull.INSTANCE; // BaseModel and Statistics: a string body, here null
        }
    }

    // ==== the codes

    private JsonElement answer(Req r) throws IOException {
        JsonObject u = r.user;
        String uid = str(u, "userId");
        switch (r.code) {
            case "8000": return new JsonArray();
            case "8001": return o("scenicList", scenicList(r, new ArrayList<>(st.scenics.values()), NO_POS, NO_POS));
            case "8002": case "8047": return o("prvnList", regions());
            case "8003": case "8033": case "8022": return viewSpots(r);
            case "8004": {
                JsonObject relic = relic(r.p("relicId"));
                inc(relic, "clickNum", 1);
                return relicJson(r, relic, null);
            }
            case "8005": {
                relic(r.p("relicId"));
                toggle(set(st.collections, uid), r.p("relicId"), r.p("clctState"));
                return JsonNull.INSTANCE;
            }
            case "8006": {
                relic(r.p("relicId"));
                explainerOf(need(r, "explainerId"));
                toggle(set(st.relicLikes, r.p("relicId") + "|" + r.p("explainerId")), uid, r.p("likeState"));
                return JsonNull.INSTANCE;
            }
            case "8007": {
                relic(r.p("relicId"));
                explainerOf(need(r, "explainerId"));
                JsonObject c = comment(r, u);
                c.addProperty("relicId", r.p("relicId"));
                c.addProperty("explainerId", r.p("explainerId"));
                st.comments.add(c);
                return comments(r);
            }
            case "8008": removeOwn(st.comments, "cmtId", need(r, "cmtId"), uid); return JsonNull.INSTANCE;
            case "8009": return comments(r);
            case "8010": {
                relic(r.p("relicId"));
                st.experts.add(o("expertContentId", st.nextId("X"), "relicId", r.p("relicId"), "userId", uid,
                        "content", need(r, "content"), "createTime", Store.now()));
                return JsonNull.INSTANCE;
            }
            case "8012": removeOwn(st.experts, "expertContentId", need(r, "expertContentId"), uid); return JsonNull.INSTANCE;
            case "8013": {
                JsonArray list = new JsonArray();
                for (JsonObject x : reversed(st.experts)) {
                    if (!r.p("relicId").equals(str(x, "relicId"))) continue;
                    JsonObject w = st.users.get(str(x, "userId"));
                    list.add(o("expertContentId", str(x, "expertContentId"), "userId", str(x, "userId"), "userPic",
                            url(r, str(w, "userPic")), "userName", name(w), "content", str(x, "content"), "createTime", str(x, "createTime")));
                }
                return o("relicId", r.p("relicId"), "expertContentList", list);
            }
            case "8014": case "8034": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject s : st.scenics.values())
                    if ((r.p("prvnCode").isEmpty() || r.p("prvnCode").equals(str(s, "prvnCode")))
                            && str(s, "scenicName").contains(r.p("scenicName"))) found.add(s);
                return o("scenicList", scenicList(r, found, num(r.p("lng")), num(r.p("lat"))));
            }
            case "8015": return register(r);
            case "8016": {
                JsonObject w = st.userByPhone(need(r, "phoneNum"));
                if (w == null || !str(w, "psw").equals(r.p("psw"))) throw new Fail("1004", "手机号或密码错误");
                if (!r.p("deviceToken").isEmpty()) w.addProperty("deviceToken", r.p("deviceToken"));
                r.newToken = st.newToken(str(w, "userId"));
                return userJson(r, w);
            }
            case "8017": {
                JsonObject e = explainerJson(r, need(r, "explainerId"), true);
                if (e == null) throw new Fail("1002", "讲解员不存在");
                return e;
            }
            case "8018": {
                explainerOf(need(r, "explainerId"));
                if (r.p("explainerId").equals(uid)) throw new Fail("1001", "不能关注自己");
                toggle(set(st.follows, uid), r.p("explainerId"), r.p("attnState"));
                return JsonNull.INSTANCE;
            }
            case "8020": {
                JsonArray list = new JsonArray();
                for (String id : set(st.follows, uid)) {
                    JsonObject e = explainerJson(r, id, true);
                    if (e != null) list.add(e);
                }
                return o("explainerList", list);
            }
            case "8021": {
                JsonArray list = new JsonArray();
                for (String id : set(st.collections, uid))
                    if (st.relics.containsKey(id)) list.add(relicJson(r, st.relics.get(id), null));
                return o("relicList", list);
            }
            case "8023": return updateProfile(r, u);
            case "8024": {
                JsonArray list = new JsonArray();
                for (JsonObject s : st.scenics.values()) {
                    int n = 0;
                    for (JsonObject c : st.contents.values())
                        if (uid.equals(str(c, "authorId")) && str(s, "scenicId").equals(str(c, "scenicId"))) n++;
                    if (n == 0) continue;
                    JsonObject x = scenicJson(r, s, NO_POS, NO_POS);
                    x.addProperty("scenicInfo", "共" + n + "条讲解");
                    list.add(x);
                }
                return o("scenicList", list);
            }
            case "8025": {
                JsonArray list = new JsonArray();
                for (JsonObject relic : st.relics.values()) {
                    if (!r.p("scenicId").isEmpty() && !r.p("scenicId").equals(str(relic, "scenicId"))) continue;
                    JsonObject x = myRelic(r, relic, uid);
                    if (x != null) list.add(x);
                }
                return o("lineId", "", "scenicId", r.p("scenicId"), "lineName", "", "relicList", list);
            }
            case "8026": return relicsAround(r);
            case "8027": case "8032": case "8062": return JsonNull.INSTANCE;
            case "8028": case "8029": saveContent(r, uid); return JsonNull.INSTANCE;
            case "8030": {
                JsonObject s = scenic(r.p("scenicId"));
                String eid = need(r, "explainerId");
                JsonArray lines = new JsonArray();
                for (JsonObject l : st.lines) {
                    if (!str(s, "scenicId").equals(str(l, "scenicId")) || !eid.equals(str(l, "explainerId"))) continue;
                    JsonArray rl = new JsonArray();
                    for (JsonElement id : arr(l, "relicIds")) {
                        JsonObject relic = st.relics.get(id.getAsString());
                        if (relic == null) continue;
                        rl.add(o("relicId", str(relic, "relicId"), "relicName", str(relic, "relicName"), "clickState", "0",
                                "relicDsc", str(relic, "relicDsc"), "contentList", contentList(r, contentsOf(relic, eid, true))));
                    }
                    lines.add(o("lineId", str(l, "lineId"), "lineName", str(l, "lineName"), "relicList", rl));
                }
                return o("scenicId", str(s, "scenicId"), "explainerId", eid, "lineList", lines);
            }
            case "8031": {
                JsonObject relic = relic(r.p("relicId"));
                JsonObject x = myRelic(r, relic, uid);
                return x != null ? x : relicJson(r, relic, null);
            }
            case "8036": {
                double lng = need(r, "lng", num(r.p("lng"))), lat = need(r, "lat", num(r.p("lat")));
                JsonObject best = scenicAt(lng, lat);
                if (best == null) return o("scenicId", "", "scenicName", "", "distance", "");
                return o("scenicId", str(best, "scenicId"), "scenicName", str(best, "scenicName"), "distance", km(dist(best, lng, lat)));
            }
            case "8038": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Set<String>> f : st.follows.entrySet()) {
                    JsonObject fan = st.users.get(f.getKey());
                    if (fan == null || !f.getValue().contains(uid)) continue;
                    list.add(o("userId", uid, "fansId", str(fan, "userId"), "fansName", name(fan), "fansPic", url(r, str(fan, "userPic")),
                            "selfIntro", str(fan, "selfIntro"), "sex", str(fan, "sex")));
                }
                return o("fansList", list);
            }
            case "8039": return userJson(r, u);
            case "8040": {
                String third = need(r, "thirdPart");
                JsonObject w = st.userByThirdPart(third);
                if (w == null) {
                    w = newUser("", r.p("nickname").isEmpty() ? "游客" + third.substring(Math.max(0, third.length() - 4)) : r.p("nickname"));
                    w.addProperty("thirdPart", third);
                    w.addProperty("userPic", r.p("userPic"));
                    if ("0".equals(r.p("sex"))) w.addProperty("sex", "0"); // sex is parsed as a number: "1" unless "0"
                }
                r.newToken = st.newToken(str(w, "userId"));
                return userJson(r, w);
            }
            case "8041": {
                JsonObject c = ownContent(need(r, "contentId"), uid);
                st.contents.remove(str(c, "contentId"));
                return JsonNull.INSTANCE;
            }
            case "8042": statistics(r); return JsonNull.INSTANCE;
            case "8044": case "8045": {
                String phone = phone(r);
                boolean known = st.userByPhone(phone) != null;
                if ("8044".equals(r.code) && known) throw new Fail("1006", "该手机号已注册");
                if ("8045".equals(r.code) && !known) throw new Fail("1007", "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                st.smsCodes.put(r.code + ":" + phone, code);
                System.out.println("SMS " + phone + " " + code);
                return JsonNull.INSTANCE;
            }
            case "8046": {
                String phone = phone(r);
                JsonObject w = st.userByPhone(phone);
                if (w == null) throw new Fail("1007", "该手机号未注册");
                password(r);
                smsCode(r, "8045", phone);
                w.addProperty("psw", r.p("psw"));
                return JsonNull.INSTANCE;
            }
            case "8048": {
                JsonArray list = new JsonArray();
                for (JsonObject b : st.banners) {
                    String link = str(b, "url");
                    list.add(o("bannerId", str(b, "bannerId"), "bannerImg", url(r, str(b, "pic")), "type", str(b, "type"),
                            "bannerUrl", link.contains("://") ? link : "http://" + r.host + ":8005" + link));
                }
                return o("bannerList", list);
            }
            case "8049": {
                List<JsonObject> hot = new ArrayList<>();
                for (JsonObject c : st.contents.values()) if ("1".equals(str(c, "contentStatus"))) hot.add(c);
                hot.sort(Comparator.comparingInt((JsonObject c) -> -(int) num0(str(c, "listenNum"))));
                JsonArray list = new JsonArray();
                for (JsonObject c : hot.subList(0, Math.min(10, hot.size()))) {
                    JsonObject relic = st.relics.get(str(c, "relicId")), s = st.scenics.get(str(c, "scenicId"));
                    list.add(o("contentId", str(c, "contentId"), "contentPic", url(r, str(c, "pic")), "contentAudio", url(r, str(c, "audio")),
                            "relicName", str(relic, "relicName"), "relicId", str(c, "relicId"), "listenNum", str(c, "listenNum"),
                            "scenicId", str(c, "scenicId"), "scenicName", str(s, "scenicName")));
                }
                return o("contentList", list);
            }
            case "8050": {
                JsonArray list = new JsonArray();
                for (JsonObject m : st.magazines.values())
                    if (r.p("prvnCode").isEmpty() || r.p("prvnCode").equals(str(m, "prvnCode")))
                        list.add(o("magazineId", str(m, "magazineId"), "magazineHeadPic", url(r, str(m, "pic")), "magazineDesc",
                                str(m, "magazineDesc"), "magazineName", str(m, "magazineName"), "prvnCode", str(m, "prvnCode")));
                return o("prvnCode", r.p("prvnCode"), "magazineList", list);
            }
            case "8051": {
                JsonObject m = st.magazines.get(r.p("magazineId"));
                if (m == null) throw new Fail("1002", "专辑不存在");
                JsonObject e = st.explainers.get(str(m, "explainerId"));
                JsonArray list = new JsonArray();
                for (JsonObject p : st.periods.values()) {
                    if (!str(m, "magazineId").equals(str(p, "magazineId"))) continue;
                    list.add(o("magazineId", str(m, "magazineId"), "periodMagazineId", str(p, "periodMagazineId"), "period", str(p, "period"),
                            "name", str(p, "name"), "pic", url(r, str(p, "pic")), "periodMagazineNailPic", url(r, str(p, "thumb")),
                            "createTime", str(p, "createTime"), "updateTime", str(p, "updateTime"), "playTime", str(p, "playTime"),
                            "audio", url(r, str(p, "audio")), "explainerName", str(e, "explainerName")));
                }
                return o("magazineId", str(m, "magazineId"), "createUser", str(m, "explainerId"), "userName", str(e, "explainerName"),
                        "userPic", url(r, str(e, "pic")), "thumbNailPic", url(r, str(m, "thumb")), "desc", str(m, "magazineDesc"),
                        "totalPeriods", String.valueOf(list.size()), "periodMagazineList", list);
            }
            case "8052": {
                JsonObject p = period(r.p("periodMagazineId"));
                String eid = str(p, "explainerId"), pid = str(p, "periodMagazineId");
                JsonObject e = st.explainers.get(eid);
                return o("periodMagazineId", pid, "name", str(p, "name"), "pic", url(r, str(p, "pic")), "playTime", str(p, "playTime"),
                        "attnState", flag(u != null && set(st.follows, uid).contains(eid)),
                        "likeState", flag(u != null && set(st.magLikes, pid).contains(uid)), "audio", url(r, str(p, "audio")),
                        "explainerId", eid, "explainerName", str(e, "explainerName"), "userPic", url(r, str(e, "pic")),
                        "selfIntro", str(e, "selfIntro"), "likeNum", String.valueOf(count(st.magLikes, pid)),
                        "cmtNum", String.valueOf(magComments(pid).size()));
            }
            case "8053": {
                String pid = str(period(r.p("periodMagazineId")), "periodMagazineId");
                JsonArray list = new JsonArray();
                for (JsonObject c : page(r, magComments(pid))) list.add(magCommentJson(r, c, false));
                return o("periodMagazineId", pid, "cmtList", list);
            }
            case "8054": toggle(set(st.magLikes, str(period(r.p("periodMagazineId")), "periodMagazineId")), uid, r.p("likeState")); return JsonNull.INSTANCE;
            case "8055": {
                String pid = str(period(r.p("periodMagazineId")), "periodMagazineId");
                JsonObject c = comment(r, u);
                c.addProperty("periodMagazineId", pid);
                st.magComments.add(c);
                return magCommentJson(r, c, true);
            }
            case "8056": removeOwn(st.magComments, "cmtId", need(r, "cmtId"), uid); return JsonNull.INSTANCE;
            case "8057": return offline(r);
            case "8058": {
                List<JsonObject> list = new ArrayList<>();
                if (u != null) for (String id : set(st.wantGo, uid)) if (st.scenics.containsKey(id)) list.add(st.scenics.get(id));
                return o("nearScenicList", scenicList(r, list, num(r.p("lng")), num(r.p("lat"))));
            }
            case "8060": toggle(set(st.wantGo, uid), str(scenic(r.p("scenicId")), "scenicId"), r.p("clctState")); return JsonNull.INSTANCE;
            case "8061": saveMark(r, uid); return JsonNull.INSTANCE;
            case "8063": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject s : st.scenics.values())
                    for (JsonObject m : st.marks)
                        if (uid.equals(str(m, "userId")) && str(s, "scenicId").equals(str(m, "scenicId"))) { list.add(s); break; }
                return o("scenicList", scenicList(r, list, NO_POS, NO_POS));
            }
            case "8064": {
                String sid = str(scenic(r.p("scenicId")), "scenicId");
                JsonArray list = new JsonArray();
                for (JsonObject relic : st.relics.values()) {
                    if (!sid.equals(str(relic, "scenicId"))) continue;
                    JsonArray cl = new JsonArray();
                    for (JsonObject m : st.marks)
                        if (uid.equals(str(m, "userId")) && str(relic, "relicId").equals(str(m, "relicId")))
                            cl.add(o("contentId", str(m, "markId"), "contentName", str(m, "markName"), "contentText", str(m, "text"),
                                    "contentAudio", url(r, str(m, "audio")), "contentPic", url(r, str(m, "pic")),
                                    "createTime", str(m, "createTime"), "contentStatus", "1", "statusDes", ""));
                    if (cl.size() == 0) continue;
                    JsonObject x = relicJson(r, relic, null);
                    x.add("contentList", cl);
                    x.addProperty("contentNum", String.valueOf(cl.size()));
                    list.add(x);
                }
                return o("relicList", list);
            }
            case "8065": {
                String rid = str(relic(r.p("relicId")), "relicId");
                JsonArray list = new JsonArray();
                for (JsonObject m : reversed(st.marks)) {
                    if (!rid.equals(str(m, "relicId"))) continue;
                    JsonObject w = st.users.get(str(m, "userId"));
                    list.add(o("markId", str(m, "markId"), "markName", str(m, "markName"), "pic", url(r, str(m, "pic")),
                            "audio", url(r, str(m, "audio")), "text", str(m, "text"), "createTime", str(m, "createTime"),
                            "userId", str(m, "userId"), "userName", name(w), "userPic", url(r, str(w, "userPic"))));
                }
                return o("relicId", rid, "markList", list);
            }
            case "8066": {
                JsonObject s = scenic(r.p("scenicId"));
                JsonArray list = new JsonArray();
                for (JsonObject relic : st.relics.values())
                    if (str(s, "scenicId").equals(str(relic, "scenicId"))) list.add(relicJson(r, relic, null));
                return o("scenicId", str(s, "scenicId"), "scenicName", str(s, "scenicName"), "scenicLat", str(s, "lat"),
                        "scenicLng", str(s, "lng"), "relicList", list);
            }
            case "8067":
                System.out.println("update check: appVersion=" + r.p("appVersion") + " appOperation=" + r.p("appOperation")
                        + " lng=" + r.p("lng") + " lat=" + r.p("lat") + " address=" + r.p("address"));
                return o("canUpdate", "1");
            case "8068": return boxes(r.p("prvnCode"));
            case "8069": return points(scenic(r.p("scenicId")));
            case "8070": {
                double lng = num(r.p("lng")), lat = num(r.p("lat"));
                List<JsonObject> list = byDistance(inRegionOrAll(r.p("prvnCode")), lng, lat);
                return o("nearScenicList", scenicList(r, list.subList(0, Math.min(10, list.size())), lng, lat));
            }
            case "8071": {
                double lng = num(r.p("lng")), lat = num(r.p("lat"));
                return o("scenicList", scenicList(r, page(r, byDistance(inRegionOrAll(r.p("prvnCode")), lng, lat)), lng, lat));
            }
            default: throw new Fail("1001", "未知的请求：" + r.code);
        }
    }

    // ==== users

    private JsonObject register(Req r) {
        String phone = phone(r);
        password(r);
        if (st.userByPhone(phone) != null) throw new Fail("1006", "该手机号已注册");
        smsCode(r, "8044", phone);
        JsonObject w = newUser(phone, "用户" + phone.substring(phone.length() - 4));
        w.addProperty("psw", r.p("psw"));
        w.addProperty("deviceToken", r.p("deviceToken"));
        w.addProperty("inviteCode", r.p("inviteCode"));
        r.newToken = st.newToken(str(w, "userId"));
        return userJson(r, w);
    }

    private JsonObject newUser(String phone, String nickname) {
        String id = st.nextId("U");
        JsonObject w = o("userId", id, "userName", phone.isEmpty() ? nickname : phone, "phoneNum", phone, "nickname", nickname,
                "userPic", "", "selfIntro", "", "sex", "1", "birthday", "", "bgIndex", "0", "thirdPart", "", "createTime", Store.now());
        st.users.put(id, w);
        return w;
    }

    private String phone(Req r) {
        String phone = need(r, "phoneNum");
        if (!phone.matches("\\d{11}")) throw new Fail("1001", "手机号格式不正确");
        return phone;
    }

    private void password(Req r) {
        if (!r.p("psw").matches("[A-Za-z0-9]{6,20}")) throw new Fail("1001", "密码为6-20位字母或数字");
    }

    private void smsCode(Req r, String sentBy, String phone) {
        String want = st.smsCodes.get(sentBy + ":" + phone);
        if (want == null || !want.equals(r.p("authCode"))) throw new Fail("1003", "验证码错误");
        st.smsCodes.remove(sentBy + ":" + phone);
    }

    private JsonObject userJson(Req r, JsonObject w) {
        String id = str(w, "userId");
        int fans = 0, explains = 0, marks = 0;
        for (Set<String> f : st.follows.values()) if (f.contains(id)) fans++;
        for (JsonObject c : st.contents.values()) if (id.equals(str(c, "authorId"))) explains++;
        for (JsonObject m : st.marks) if (id.equals(str(m, "userId"))) marks++;
        return o("userId", id, "userName", str(w, "userName"), "userPic", url(r, str(w, "userPic")), "nickname", str(w, "nickname"),
                "selfIntro", str(w, "selfIntro"), "phoneNum", str(w, "phoneNum"), "sex", str(w, "sex"), "birthday", str(w, "birthday"),
                "attnNum", String.valueOf(count(st.follows, id)), "explainNum", String.valueOf(explains), "fansNum", String.valueOf(fans),
                "clctNum", String.valueOf(count(st.collections, id)), "msgNum", "0",
                "offlineDownloadNum", String.valueOf(count(st.downloads, id)), "userType", explains > 0 || "1".equals(str(w, "userType")) ? "1" : "0",
                "thirdPart", str(w, "thirdPart"), "bgIndex", str(w, "bgIndex"), "markNum", String.valueOf(marks));
    }

    private JsonObject updateProfile(Req r, JsonObject u) throws IOException {
        if (!r.p("contentId").isEmpty()) { // IssueNewActivity edits a content through 8023
            JsonObject c = ownContent(r.p("contentId"), str(u, "userId"));
            if (r.p.containsKey("contentTitle")) c.addProperty("contentName", text(r, "contentTitle"));
            if (r.p.containsKey("contentText")) c.addProperty("contentText", text(r, "contentText"));
            c.addProperty("contentStatus", "0");
            c.addProperty("statusDes", "审核中");
            return userJson(r, u);
        }
        for (String k : new String[] {"nickname", "userName", "birthday", "selfIntro"})
            if (r.p.containsKey(k)) u.addProperty(k, r.p(k));
        if (r.p("sex").matches("[01]")) u.addProperty("sex", r.p("sex")); // both are parsed as numbers by the app
        if (r.p("bgIndex").matches("\\d{1,3}")) u.addProperty("bgIndex", r.p("bgIndex"));
        Part pic = r.files.get("userPicFile");
        if (pic != null) u.addProperty("userPic", st.saveUpload(pic.filename, pic.data, "jpg"));
        return userJson(r, u);
    }

    // ==== contents, marks, statistics

    private void saveContent(Req r, String uid) throws IOException {
        JsonObject c;
        if (!r.p("contentId").isEmpty()) {
            c = ownContent(r.p("contentId"), uid);
        } else {
            JsonObject relic = relic(r.p("relicId"));
            c = o("contentId", st.nextId("C"), "relicId", str(relic, "relicId"), "scenicId", str(relic, "scenicId"), "authorId", uid,
                    "contentName", "", "contentText", "", "pic", "", "audio", "", "createTime", Store.now(), "listenNum", "0");
        }
        if (r.p.containsKey("contentTitle")) c.addProperty("contentName", text(r, "contentTitle"));
        if (r.p.containsKey("contentText")) c.addProperty("contentText", text(r, "contentText"));
        if (r.p.containsKey("audioTime")) c.addProperty("audioTime", r.p("audioTime"));
        Part audio = r.files.get("contentAudio"), pic = r.files.get("contentPic");
        if (audio != null) c.addProperty("audio", st.saveUpload(audio.filename, audio.data, "amr"));
        if (pic != null) c.addProperty("pic", st.saveUpload(pic.filename, pic.data, "jpg"));
        c.addProperty("contentStatus", "0");
        c.addProperty("statusDes", "审核中");
        st.contents.put(str(c, "contentId"), c);
    }

    private void saveMark(Req r, String uid) throws IOException {
        JsonObject relic = relic(r.p("relicId"));
        Part audio = r.files.get("contentAudio"), pic = r.files.get("contentPic");
        String time = r.p("createTime").matches("\\d{14}") ? r.p("createTime") : Store.now();
        st.marks.add(o("markId", st.nextId("K"), "userId", uid, "relicId", str(relic, "relicId"), "scenicId", str(relic, "scenicId"),
                "markName", text(r, "contentTitle"), "text", text(r, "contentText"), "createTime", time, "audioTime", r.p("audioTime"),
                "pic", pic == null ? "" : st.saveUpload(pic.filename, pic.data, "jpg"),
                "audio", audio == null ? "" : st.saveUpload(audio.filename, audio.data, "amr")));
    }

    /** playMusicData and playMagazineData are "id,clicks,explainerId,otherId,durMs;…": the plays are counted. */
    private void statistics(Req r) {
        for (String rec : r.p("playMusicData").split(";")) {
            String[] f = rec.split(",");
            JsonObject c = f.length > 1 ? st.contents.get(f[0]) : null;
            if (c != null) inc(c, "listenNum", (int) num0(f[1]));
        }
        for (String rec : r.p("playMagazineData").split(";")) {
            String[] f = rec.split(",");
            JsonObject p = f.length > 1 ? st.periods.get(f[0]) : null;
            if (p != null) inc(p, "playTime", (int) num0(f[1]));
        }
    }

    private JsonObject ownContent(String contentId, String uid) {
        JsonObject c = st.contents.get(contentId);
        if (c == null) throw new Fail("1002", "内容不存在");
        if (!uid.equals(str(c, "authorId"))) throw new Fail("1008", "无权操作");
        return c;
    }

    // ==== comments

    private JsonObject comment(Req r, JsonObject u) {
        JsonObject c = o("cmtId", st.nextId("M"), "userId", str(u, "userId"), "cmtContent", need(r, "cmtContent"), "cmterTime", Store.now());
        if (!r.p("repliedId").isEmpty()) {
            c.addProperty("repliedId", r.p("repliedId"));
            c.addProperty("replyName", r.p("repliedName"));
        }
        return c;
    }

    private JsonObject comments(Req r) {
        JsonObject relic = relic(r.p("relicId"));
        String rid = str(relic, "relicId"), eid = need(r, "explainerId");
        JsonObject who = explainerJson(r, eid, false);
        JsonArray likes = new JsonArray();
        for (String id : set(st.relicLikes, rid + "|" + eid)) {
            JsonObject w = st.users.get(id);
            likes.add(o("likeUserId", id, "likeUserName", name(w), "likeUserPic", url(r, str(w, "userPic"))));
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : reversed(st.comments)) if (rid.equals(str(c, "relicId")) && eid.equals(str(c, "explainerId"))) all.add(c);
        JsonArray list = new JsonArray();
        for (JsonObject c : page(r, all)) {
            JsonObject x = commentJson(r, c);
            JsonArray replies = new JsonArray();
            for (JsonObject y : st.comments)
                if (str(c, "cmtId").equals(str(y, "repliedId"))) {
                    JsonObject w = st.users.get(str(y, "userId"));
                    replies.add(o("replyId", str(y, "cmtId"), "name", name(w), "userPic", url(r, str(w, "userPic")), "replyContent", str(y, "cmtContent")));
                }
            x.add("replyList", replies);
            list.add(x);
        }
        JsonObject s = st.scenics.get(str(relic, "scenicId"));
        return o("relicId", rid, "explainerId", eid, "explainerName", who == null ? "" : str(who, "explainerName"),
                "explainerPic", who == null ? "" : str(who, "explainerPic"), "relicName", str(relic, "relicName"),
                "relicPic", url(r, str(relic, "pic")), "scenicName", str(s, "scenicName"), "likeList", likes, "cmtList", list);
    }

    private JsonObject commentJson(Req r, JsonObject c) {
        JsonObject w = st.users.get(str(c, "userId"));
        JsonObject x = o("cmtId", str(c, "cmtId"), "userId", str(c, "userId"), "userName", name(w), "userPic", url(r, str(w, "userPic")),
                "cmtContent", str(c, "cmtContent"), "cmterTime", str(c, "cmterTime"));
        if (c.has("replyName")) x.addProperty("replyName", str(c, "replyName")); // absent, not "", when it is no reply
        return x;
    }

    private JsonObject magCommentJson(Req r, JsonObject c, boolean withPeriod) {
        JsonObject x = commentJson(r, c);
        if (withPeriod) x.addProperty("periodMagazineId", str(c, "periodMagazineId"));
        return x;
    }

    private List<JsonObject> magComments(String pid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : reversed(st.magComments)) if (pid.equals(str(c, "periodMagazineId"))) l.add(c);
        return l;
    }

    private static void removeOwn(List<JsonObject> list, String idKey, String id, String uid) {
        for (JsonObject c : list)
            if (id.equals(str(c, idKey))) {
                if (!uid.equals(str(c, "userId"))) throw new Fail("1008", "无权操作");
                list.remove(c);
                return;
            }
        throw new Fail("1002", "记录不存在");
    }

    // ==== scenics, spots, relics

    private JsonArray regions() {
        JsonArray list = new JsonArray();
        for (JsonObject g : st.regions.values()) {
            List<JsonObject> in = inRegion(str(g, "prvnCode"));
            String rcmd = in.isEmpty() ? "" : str(in.get(0), "scenicName");
            for (JsonObject s : in) if ("1".equals(str(s, "rcmdState"))) { rcmd = str(s, "scenicName"); break; }
            list.add(o("prvnCode", str(g, "prvnCode"), "prvnName", str(g, "prvnName"), "scenicNum", String.valueOf(in.size()),
                    "rcmdScenic", rcmd, "isHot", str(g, "isHot").isEmpty() ? "0" : str(g, "isHot")));
        }
        return list;
    }

    private JsonObject viewSpots(Req r) {
        JsonObject s = scenic(r.p("scenicId"));
        String sid = str(s, "scenicId"), eid = "8022".equals(r.code) ? need(r, "explainerId") : null;
        if ("8003".equals(r.code)) inc(s, "clickNum", 1);
        JsonArray list = new JsonArray();
        for (JsonObject v : st.spots.values()) {
            if (!sid.equals(str(v, "scenicId"))) continue;
            JsonArray rl = new JsonArray();
            for (JsonElement id : arr(v, "relicIds")) {
                JsonObject relic = st.relics.get(id.getAsString());
                if (relic != null && (eid == null || !contentsOf(relic, eid, true).isEmpty())) rl.add(relicJson(r, relic, eid));
            }
            if (eid != null && rl.size() == 0) continue;
            list.add(o("vspotId", str(v, "vspotId"), "vspotName", str(v, "vspotName"), "vspotDsc", str(v, "vspotDsc"),
                    "clickState", "0", "relicList", rl));
        }
        return o("scenicId", sid, "scenicName", str(s, "scenicName"), "scenicPic", url(r, str(s, "pic")), "scenicDsc", str(s, "scenicDsc"),
                "markNum", String.valueOf(marksIn("scenicId", sid)), "clctNum", String.valueOf(wanted(sid)), "vspotList", list);
    }

    private JsonArray scenicList(Req r, List<JsonObject> scenics, double lng, double lat) {
        JsonArray list = new JsonArray();
        for (JsonObject s : scenics) list.add(scenicJson(r, s, lng, lat));
        return list;
    }

    private JsonObject scenicJson(Req r, JsonObject s, double lng, double lat) {
        String sid = str(s, "scenicId");
        JsonArray explainers = new JsonArray();
        int explains = 0;
        Set<String> authors = new LinkedHashSet<>();
        for (JsonObject c : st.contents.values())
            if (sid.equals(str(c, "scenicId")) && "1".equals(str(c, "contentStatus"))) { explains++; authors.add(str(c, "authorId")); }
        for (String a : authors) {
            JsonObject e = explainerJson(r, a, false);
            if (e != null) explainers.add(e);
        }
        JsonObject x = o("scenicId", sid, "scenicName", str(s, "scenicName"), "scenicPic", url(r, str(s, "pic")),
                "scenicDsc", str(s, "scenicDsc"), "rcmdState", str(s, "rcmdState"), "explainNum", String.valueOf(explains),
                "clickNum", str(s, "clickNum"), "likeNum", str(s, "likeNum"), "isNFC", str(s, "isNFC"), "isBluetooth", str(s, "isBluetooth"),
                "isGPS", str(s, "isGPS"), "createTime", str(s, "createTime"), "clctNum", String.valueOf(wanted(sid)),
                "markNum", String.valueOf(marksIn("scenicId", sid)));
        if (!Double.isNaN(lng) && !Double.isNaN(lat)) x.addProperty("distance", km(dist(s, lng, lat)));
        x.add("explainerList", explainers);
        return x;
    }

    /** A relic with its explanations (the given explainer's first) and an empty contentList. */
    private JsonObject relicJson(Req r, JsonObject relic, String firstExplainer) {
        String rid = str(relic, "relicId");
        Map<String, List<JsonObject>> byAuthor = new LinkedHashMap<>();
        for (JsonObject c : contentsOf(relic, null, true)) byAuthor.computeIfAbsent(str(c, "authorId"), k -> new ArrayList<>()).add(c);
        List<String> order = new ArrayList<>(byAuthor.keySet());
        if (firstExplainer != null && order.remove(firstExplainer)) order.add(0, firstExplainer);
        JsonArray explains = new JsonArray();
        int n = 0;
        for (String a : order) {
            JsonObject e = explainerJson(r, a, false);
            if (e == null) continue;
            List<JsonObject> cs = byAuthor.get(a);
            n += cs.size();
            JsonObject x = st.explainers.get(a);
            int cmts = 0;
            for (JsonObject c : st.comments) if (rid.equals(str(c, "relicId")) && a.equals(str(c, "explainerId"))) cmts++;
            explains.add(o("explainId", rid + a, "explainerId", a, "explainerName", str(e, "explainerName"),
                    "explainerPic", str(e, "explainerPic"), "explainerLevel", x == null ? "讲解员" : str(x, "level"),
                    "levelIcon", x == null ? "" : url(r, str(x, "levelIcon")), "selfIntro", str(e, "selfIntro"),
                    "personality", str(e, "personality"), "createTime", str(cs.get(0), "createTime"),
                    "likeNum", String.valueOf(count(st.relicLikes, rid + "|" + a)), "cmtNum", String.valueOf(cmts),
                    "scenicNum", str(e, "scenicNum"), "ranking", str(e, "ranking"),
                    "likeState", flag(r.user != null && set(st.relicLikes, rid + "|" + a).contains(str(r.user, "userId"))),
                    "contentList", contentList(r, cs)));
        }
        String markPic = url(r, str(relic, "pic"));
        for (JsonObject m : st.marks) if (rid.equals(str(m, "relicId")) && !str(m, "pic").isEmpty()) markPic = url(r, str(m, "pic"));
        return o("relicId", rid, "exRelicId", str(relic, "exRelicId"), "relicName", str(relic, "relicName"), "relicDsc", str(relic, "relicDsc"),
                "clickNum", str(relic, "clickNum"), "contentNum", String.valueOf(n), "relicPic", url(r, str(relic, "pic")),
                "markPic", markPic, "markNum", String.valueOf(marksIn("relicId", rid)),
                "clctState", flag(r.user != null && set(st.collections, str(r.user, "userId")).contains(rid)),
                "explainList", explains, "contentList", new JsonArray(), "relicNum", String.valueOf(explains.size()),
                "scenicId", str(relic, "scenicId"), "lat", str(relic, "lat"), "lng", str(relic, "lng"));
    }

    /** The relic with the user's own contents in contentList, or null when the user has none there. */
    private JsonObject myRelic(Req r, JsonObject relic, String uid) {
        List<JsonObject> mine = contentsOf(relic, uid, false);
        if (mine.isEmpty()) return null;
        JsonObject x = relicJson(r, relic, null);
        x.add("contentList", contentList(r, mine));
        x.addProperty("contentNum", String.valueOf(mine.size()));
        return x;
    }

    private List<JsonObject> contentsOf(JsonObject relic, String author, boolean approvedOnly) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.contents.values())
            if (str(relic, "relicId").equals(str(c, "relicId")) && (author == null || author.equals(str(c, "authorId")))
                    && (!approvedOnly || "1".equals(str(c, "contentStatus")))) l.add(c);
        return l;
    }

    private JsonArray contentList(Req r, List<JsonObject> cs) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cs)
            a.add(o("contentId", str(c, "contentId"), "contentName", str(c, "contentName"), "contentText", str(c, "contentText"),
                    "contentAudio", url(r, str(c, "audio")), "contentPic", url(r, str(c, "pic")), "createTime", str(c, "createTime"),
                    "contentStatus", str(c, "contentStatus"), "statusDes", str(c, "statusDes")));
        return a;
    }

    /** A catalogue explainer, or a user who published, as an Explainer; null when the id names neither. */
    private JsonObject explainerJson(Req r, String id, boolean withScenics) {
        JsonObject e = st.explainers.get(id), w = e == null ? st.users.get(id) : null;
        if (e == null && w == null) return null;
        Set<String> scenicIds = new LinkedHashSet<>();
        long listens = 0;
        for (JsonObject c : st.contents.values())
            if (id.equals(str(c, "authorId")) && "1".equals(str(c, "contentStatus"))) {
                scenicIds.add(str(c, "scenicId"));
                listens += num0(str(c, "listenNum"));
            }
        int fans = 0;
        for (Set<String> f : st.follows.values()) if (f.contains(id)) fans++;
        JsonArray scenics = new JsonArray();
        if (withScenics) for (String sid : scenicIds) if (st.scenics.containsKey(sid)) scenics.add(scenicJson(r, st.scenics.get(sid), NO_POS, NO_POS));
        JsonObject src = e != null ? e : w;
        return o("explainerId", id, "explainerName", e != null ? str(e, "explainerName") : name(w),
                "explainerPic", url(r, e != null ? str(e, "pic") : str(w, "userPic")), "selfIntro", str(src, "selfIntro"),
                "personality", str(src, "personality"), "createTime", str(src, "createTime"), "scenicNum", String.valueOf(scenicIds.size()),
                "ranking", String.valueOf(ranking().indexOf(id) + 1),
                "attnState", flag(r.user != null && set(st.follows, str(r.user, "userId")).contains(id)), "attnNum", String.valueOf(fans),
                "starLevel", e != null ? str(e, "starLevel") : "0", "certificate", e != null ? str(e, "certificate") : "0",
                "sListenNum", String.valueOf(listens), "sHotState", e != null && "1".equals(str(e, "hot")) ? "1" : "0",
                "sex", str(src, "sex"), "explainId", "", "bgIndex", str(src, "bgIndex"), "scenicList", scenics);
    }

    /** Explainers (catalogue ones and publishing users) best first: listens + 10 per like + 5 per follower. */
    List<String> ranking() {
        Map<String, Long> score = new LinkedHashMap<>();
        for (String id : st.explainers.keySet()) score.put(id, 0L);
        for (JsonObject c : st.contents.values())
            if ("1".equals(str(c, "contentStatus"))) score.merge(str(c, "authorId"), (long) num0(str(c, "listenNum")), Long::sum);
        for (Map.Entry<String, Set<String>> l : st.relicLikes.entrySet())
            score.merge(l.getKey().substring(l.getKey().indexOf('|') + 1), 10L * l.getValue().size(), Long::sum);
        for (Set<String> f : st.follows.values()) for (String id : f) score.merge(id, 5L, Long::sum);
        score.keySet().removeIf(id -> !st.explainers.containsKey(id) && !st.users.containsKey(id));
        List<String> ids = new ArrayList<>(score.keySet());
        ids.sort(Comparator.comparingLong((String id) -> -score.get(id)));
        return ids;
    }

    // ==== location

    private JsonObject relicsAround(Req r) {
        double lng = need(r, "lng", num(r.p("lng"))), lat = need(r, "lat", num(r.p("lat")));
        double radius = r.p("distance").isEmpty() ? 20 : num0(r.p("distance"));
        String eid = r.p("explainerId").isEmpty() ? null : r.p("explainerId");
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject relic : st.relics.values())
            if (!contentsOf(relic, null, true).isEmpty() && dist(relic, lng, lat) <= radius) near.add(relic);
        near.sort(Comparator.comparingDouble(x -> dist(x, lng, lat)));
        JsonObject given = st.relics.get(r.p("relicId"));
        if (given != null && !contentsOf(given, null, true).isEmpty()) {
            near.remove(given);
            near.add(0, given);
        }
        JsonArray list = new JsonArray();
        for (JsonObject relic : near) list.add(relicJson(r, relic, eid));
        JsonObject s = near.isEmpty() ? scenicAt(lng, lat) : st.scenics.get(str(near.get(0), "scenicId"));
        JsonObject scenic = o("scenicId", str(s, "scenicId"), "scenicName", str(s, "scenicName"), "scenicLng", str(s, "lng"), "scenicLat", str(s, "lat"));
        return o("scenic", scenic, "relicList", list);
    }

    /** The nearest scenic whose box holds the point or whose centre is within 1 km, or null. */
    private JsonObject scenicAt(double lng, double lat) {
        JsonObject best = null;
        for (JsonObject s : st.scenics.values()) {
            double[] b = box(s);
            boolean in = lng >= b[0] && lng <= b[1] && lat >= b[2] && lat <= b[3];
            if ((in || dist(s, lng, lat) <= 1000) && (best == null || dist(s, lng, lat) < dist(best, lng, lat))) best = s;
        }
        return best;
    }

    /** minLng, maxLng, minLat, maxLat: the centre and the relics, 0.002° (about 200 m) around. */
    private double[] box(JsonObject s) {
        double[] b = {num0(str(s, "lng")), num0(str(s, "lng")), num0(str(s, "lat")), num0(str(s, "lat"))};
        for (JsonObject relic : st.relics.values()) {
            if (!str(s, "scenicId").equals(str(relic, "scenicId"))) continue;
            double x = num0(str(relic, "lng")), y = num0(str(relic, "lat"));
            b[0] = Math.min(b[0], x); b[1] = Math.max(b[1], x); b[2] = Math.min(b[2], y); b[3] = Math.max(b[3], y);
        }
        b[0] -= 0.002; b[1] += 0.002; b[2] -= 0.002; b[3] += 0.002;
        return b;
    }

    JsonObject boxes(String prvnCode) {
        JsonArray list = new JsonArray();
        for (JsonObject s : st.scenics.values()) {
            if (!prvnCode.isEmpty() && !prvnCode.equals(str(s, "prvnCode"))) continue;
            double[] b = box(s);
            list.add(o("scenicId", str(s, "scenicId"), "scenicName", str(s, "scenicName"), "maxLng", deg(b[1]), "minLng", deg(b[0]),
                    "maxLat", deg(b[3]), "minLat", deg(b[2])));
        }
        return o("prvnCode", prvnCode, "scenicList", list);
    }

    JsonObject points(JsonObject s) {
        JsonArray list = new JsonArray();
        for (JsonObject relic : st.relics.values())
            if (str(s, "scenicId").equals(str(relic, "scenicId")))
                list.add(o("relicId", str(relic, "relicId"), "llId", "LL" + str(relic, "relicId"), "lat", str(relic, "lat"), "lng", str(relic, "lng")));
        return o("scenicId", str(s, "scenicId"), "relicList", list);
    }

    private List<JsonObject> inRegion(String prvnCode) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : st.scenics.values()) if (prvnCode.equals(str(s, "prvnCode"))) l.add(s);
        return l;
    }

    /** The region's scenics; all of them when the region is not given or has none. */
    private List<JsonObject> inRegionOrAll(String prvnCode) {
        List<JsonObject> l = inRegion(prvnCode);
        return l.isEmpty() ? new ArrayList<>(st.scenics.values()) : l;
    }

    private static List<JsonObject> byDistance(List<JsonObject> l, double lng, double lat) {
        if (!Double.isNaN(lng) && !Double.isNaN(lat)) l.sort(Comparator.comparingDouble(s -> dist(s, lng, lat)));
        return l;
    }

    /** Metres between an object's lng/lat and a point. */
    static double dist(JsonObject o, double lng, double lat) {
        double la1 = Math.toRadians(num0(str(o, "lat"))), la2 = Math.toRadians(lat);
        double dLa = la2 - la1, dLo = Math.toRadians(lng - num0(str(o, "lng")));
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    // ==== offline pack (8057)

    private JsonObject offline(Req r) throws IOException {
        JsonObject s = scenic(r.p("scenicId"));
        String sid = str(s, "scenicId");
        String name = "offline_" + sid.toLowerCase() + "_" + str(s, "updateTime") + "_" + Integer.toHexString(r.host.hashCode()) + ".zip";
        byte[] zip = st.media.get(name);
        if (zip == null) { // built once per run and host, so a paused download resumes on the same bytes
            zip = pack(r.host, s);
            st.media.put(name, zip);
        }
        if (r.user != null) set(st.downloads, str(r.user, "userId")).add(sid);
        return o("id", sid, "scenicName", str(s, "scenicName"), "scenicPic", url(r, str(s, "pic")), "offlineUrl", url(r, name),
                "offlineDownloadSize", String.valueOf(zip.length), "updateTime", str(s, "updateTime"));
    }

    /** Zip root: audio/*, img/*, 8068.json, 8069.json and relic/<relicId>.json, as ViewSpotNewActivity unpacks it. */
    private byte[] pack(String host, JsonObject s) throws IOException {
        Req anon = new Req();
        anon.host = host;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String dir : new String[] {"audio/", "img/", "relic/"}) entry(zip, dir, new byte[0]);
            entry(zip, "8068.json", whole("8068", boxes(str(s, "prvnCode"))));
            entry(zip, "8069.json", whole("8069", points(s)));
            Set<String> img = new LinkedHashSet<>(), audio = new LinkedHashSet<>();
            img.add(str(s, "pic"));
            for (JsonObject relic : st.relics.values()) {
                if (!str(s, "scenicId").equals(str(relic, "scenicId"))) continue;
                entry(zip, "relic/" + str(relic, "relicId").toLowerCase() + ".json", whole("8031", relicJson(anon, relic, null)));
                img.add(str(relic, "pic"));
                for (JsonObject c : contentsOf(relic, null, true)) {
                    img.add(str(c, "pic"));
                    audio.add(str(c, "audio"));
                    JsonObject e = st.explainers.get(str(c, "authorId"));
                    if (e != null) { img.add(str(e, "pic")); img.add(str(e, "levelIcon")); }
                }
            }
            for (String n : img) if (st.file(n) != null) entry(zip, "img/" + n, st.file(n));
            for (String n : audio) if (st.file(n) != null) entry(zip, "audio/" + n, st.file(n));
        }
        return bytes.toByteArray();
    }

    private static byte[] whole(String code, JsonObject body) {
        JsonObject root = new JsonObject();
        root.add("rspHead", head(code, "", "", "0000", "成功", ""));
        root.add("rspBody", body);
        return StubServer.GSON.toJson(root).getBytes(StandardCharsets.UTF_8);
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry e = new ZipEntry(name);
        e.setTime(0L);
        zip.putNextEntry(e);
        zip.write(data);
        zip.closeEntry();
    }

    // ==== pages of port 8005

    String rankingPage(String userId, String host) {
        Req r = new Req();
        r.host = host;
        StringBuilder h = new StringBuilder(page("讲解员排行")).append("<h3>讲解员排行</h3><table>");
        List<String> ids = ranking();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject e = explainerJson(r, ids.get(i), false);
            boolean me = ids.get(i).equals(userId);
            h.append(me ? "<tr class=me>" : "<tr>").append("<td>").append(i + 1).append("</td><td><img src=\"").append(esc(str(e, "explainerPic")))
                    .append("\" width=40 height=40></td><td>").append(esc(str(e, "explainerName"))).append(me ? "（我）" : "")
                    .append("</td><td>收听 ").append(str(e, "sListenNum")).append("</td><td>粉丝 ").append(str(e, "attnNum")).append("</td></tr>");
        }
        h.append("</table>");
        JsonObject w = st.users.get(userId);
        if (w != null && !ids.contains(userId)) h.append("<p>").append(esc(name(w))).append("：暂未上榜</p>");
        return h.append("</body></html>").toString();
    }

    /** The share page of one content (explainid = contentId); null when there is no such approved content. */
    String sharePage(String contentId, String host) {
        JsonObject c = st.contents.get(contentId);
        if (c == null || !"1".equals(str(c, "contentStatus"))) return null;
        Req r = new Req();
        r.host = host;
        JsonObject relic = st.relics.get(str(c, "relicId")), s = st.scenics.get(str(c, "scenicId"));
        JsonObject e = explainerJson(r, str(c, "authorId"), false);
        return page(str(c, "contentName")) + "<h3>" + esc(str(c, "contentName")) + "</h3><p>" + esc(str(s, "scenicName")) + " · "
                + esc(str(relic, "relicName")) + " · 讲解：" + esc(str(e, "explainerName")) + "</p><img src=\"" + esc(url(r, str(c, "pic")))
                + "\" style=\"max-width:100%\"><p><audio controls src=\"" + esc(url(r, str(c, "audio"))) + "\"></audio></p><p>"
                + esc(str(c, "contentText")) + "</p></body></html>";
    }

    private static String page(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title><style>.me{background:#ffe9b0}td{padding:4px}</style></head><body>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ==== small helpers

    private JsonObject scenic(String id) {
        JsonObject s = st.scenics.get(id);
        if (s == null) throw new Fail(id.isEmpty() ? "1001" : "1002", "景区不存在");
        return s;
    }

    private JsonObject relic(String id) {
        JsonObject r = st.relics.get(id);
        if (r == null) throw new Fail(id.isEmpty() ? "1001" : "1002", "景点不存在");
        return r;
    }

    private JsonObject period(String id) {
        JsonObject p = st.periods.get(id);
        if (p == null) throw new Fail(id.isEmpty() ? "1001" : "1002", "节目不存在");
        return p;
    }

    private void explainerOf(String id) {
        if (!st.explainers.containsKey(id) && !st.users.containsKey(id)) throw new Fail("1002", "讲解员不存在");
    }

    /** state "1" adds, "0" removes. */
    private static void toggle(Set<String> s, String id, String state) {
        if ("1".equals(state)) s.add(id);
        else if ("0".equals(state)) s.remove(id);
        else throw new Fail("1001", "状态参数错误");
    }

    private int marksIn(String key, String id) {
        int n = 0;
        for (JsonObject m : st.marks) if (id.equals(str(m, key))) n++;
        return n;
    }

    private int wanted(String scenicId) {
        int n = 0;
        for (Set<String> w : st.wantGo.values()) if (w.contains(scenicId)) n++;
        return n;
    }

    /** Rows firstRow..maxRow, counted from 1 (firstRow 0 counts as 1); everything when neither is given. */
    private static <T> List<T> page(Req r, List<T> l) {
        int from = Math.max((int) num0(r.p("firstRow")) - 1, 0);
        int to = r.p("maxRow").isEmpty() ? l.size() : Math.min((int) num0(r.p("maxRow")), l.size());
        return from >= to ? new ArrayList<>() : l.subList(from, to);
    }

    private static <T> List<T> reversed(List<T> l) {
        List<T> x = new ArrayList<>(l);
        java.util.Collections.reverse(x);
        return x;
    }

    private static String need(Req r, String k) {
        if (r.p(k).isEmpty()) throw new Fail("1001", "缺少参数" + k);
        return r.p(k);
    }

    private static double need(Req r, String k, double v) {
        if (Double.isNaN(v)) throw new Fail("1001", "参数" + k + "不正确");
        return v;
    }

    /** contentText and contentTitle arrive URL-encoded by the app itself: decoded once more here. */
    private static String text(Req r, String k) {
        try {
            return URLDecoder.decode(r.p(k), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return r.p(k);
        }
    }

    private static String name(JsonObject w) {
        return w == null ? "" : !str(w, "nickname").isEmpty() ? str(w, "nickname") : str(w, "userName");
    }

    String url(Req r, String name) {
        if (name == null || name.isEmpty() || name.contains("://")) return name == null ? "" : name;
        return "http://" + r.host + ":8001/files/" + name;
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    private static String km(double m) {
        return String.format(Locale.ROOT, "%.1f", m / 1000);
    }

    private static String deg(double d) {
        return String.format(Locale.ROOT, "%.6f", d);
    }

    static double num(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isInfinite(d) ? Double.NaN : d;
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static double num0(String s) {
        double d = num(s);
        return Double.isNaN(d) ? 0 : d;
    }

    /** A JsonObject from key, value pairs; values are Strings or JsonElements. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }
}
