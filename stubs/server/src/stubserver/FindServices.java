package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.error;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.reply;

/**
 * Stands in for the back end's find services (FindHttpUtil): the services every find group shares, registered
 * per group by {@link #group}, the groups ({@code Lawyer.*}, {@code Teacher.*}, {@code Doctor.*}, {@code House.*},
 * {@code Play.*}; the mate's in {@link MateServices}), the play resume photos and the report services.
 * <p>
 * A group keeps one row per user in its table (profile fields as the app reads them, {@code uid},
 * {@code put_shelves} "1" listed / "2" unlisted, absent while the profile is a draft). Shared by all groups:
 * table {@code identity} (the settlement audit: group, uid, what was sent, status 0 pending / 1 approved /
 * 2 refused), {@code find_fees} (publish fees paid: group, uid), {@code phone_pays} (paid calls: group, uid, touid),
 * {@code sms_codes} (mobile, code; the SMS gateway is not rebuilt, the code is printed in the log).
 * Codes: 1000 no profile, 1002 refused (msg), 21005 insufficient, 21006 paid, 21008 fee due, 21009 already paid.
 */
final class FindServices {

    static final int NO_PROFILE = 1000;
    static final int REFUSED = 1002;
    static final int PAID = 21006;
    static final int FEE_DUE = 21008;
    static final int ALREADY_PAID = 21009;
    /** Parameters that are not list filters. */
    private static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList(
            "service", "uid", "token", "p", "years", "expertise", "address"));
    private static final Random RANDOM = new Random();
    /** Stored field -> the other name a screen reads it by (the play detail reads game, the play form project). */
    private static final Map<String, String> ALIASES = Collections.singletonMap("game", "project");

    static void register(StubServer s) {
        group(s, "lawyer", a -> "Lawyer." + a, "Lawyer_view", "worktime", "expertise");
        // 老师：年级grade、科目subject（列表按两者筛选）；发布费用的服务名是Teacher.isCpay
        group(s, "teacher", a -> "Teacher." + ("IsCpay".equals(a) ? "isCpay" : a), "teacher_view", "teacheryears",
                "grade", "subject");
        // 医生：专科specialist
        group(s, "doctor", a -> "Doctor." + a, "doctors_view", "doctorsyears", "specialist");
        MateServices.register(s);
        group(s, "house", a -> "House." + a, "house_view", "houseyears", "project");
        group(s, "play", a -> "Play." + a, null, null, "game");
        // 举报理由: one info element per reason {name}
        s.service("getLiveReportList", r -> list(s.table("report_reasons")));
        // 举报 touid with the reason text (content)
        s.service("setReport", r -> {
            if (s.user(r.param("touid")) == null) {
                return error(REFUSED, "举报对象不存在");
            }
            JSONObject report = new JSONObject();
            report.put("uid", r.uid());
            report.put("touid", r.param("touid"));
            report.put("content", r.param("content"));
            s.insert("reports", report);
            return ok();
        });
    }

    /**
     * Registers a group's services. name turns an action (DisplayPic, CenterPer, Ispay, CallPhone, IsIdentity,
     * GetIdentity, GetIdentityInfo, IsCpay, IssuePay, GetCode, SetBaseInfo, Introduce, EditUser, IsPutDel) into
     * its service name; thirdView is the key of the audit's third image (null: none); yearsKey the row field the
     * years filter reads; tagKeys the row fields ("a,b") the expertise filter reads. A group registering one of
     * these services again afterwards replaces it.
     */
    static void group(StubServer s, String table, Function<String, String> name, String thirdView, String yearsKey,
                      String... tagKeys) {
        // page p of the listed profiles: years (e.g. "1-3年", "10年以上"), expertise (one tag), address ("省 市"
        // prefix) and any other non-empty parameter (a row field holding it) filter; "" = no filter.
        // info[0] = {status: "1" when the caller has published here, list: [rows]}
        s.service(name.apply("DisplayPic"), r -> listed(s, table, r, row -> inYears(row.getString(yearsKey), r.param("years"))
                && hasTag(row, r.param("expertise"), tagKeys)
                && row.getString("address") != null && row.getString("address").startsWith(r.param("address"))
                && matchesOthers(row, r), FindServices::answer));
        // the profile of touid; others see only a listed one (1000 otherwise), the owner also a draft. The detail
        // screens read the tags as expertise: the tagKeys' values joined ("初中,数学" from grade and subject)
        s.service(name.apply("CenterPer"), r -> {
            JSONObject row = s.find(table, "uid", r.param("touid"));
            if (row == null || !r.uid().equals(r.param("touid")) && !"1".equals(row.getString("put_shelves"))) {
                return error(NO_PROFILE, "暂无信息");
            }
            List<String> tags = new ArrayList<>();
            for (String key : tagKeys) {
                if (row.getString(key) != null) {
                    tags.add(row.getString(key));
                }
            }
            JSONObject card = answer(row);
            card.put("expertise", tags.isEmpty() ? null : String.join(",", tags));
            return ok(card);
        });
        // may the caller call touid here: 0 when paid once in this group (or oneself), 21008 when the call must be paid
        s.service(name.apply("Ispay"), r -> paidCall(s, table, r) ? ok() : error(FEE_DUE, "拨打电话需要付费"));
        // pays the call to touid once, price = the profile's phonepay: 0, or 21005 when the coins are short
        s.service(name.apply("CallPhone"), r -> {
            if (paidCall(s, table, r)) {
                return ok();
            }
            JSONObject row = s.find(table, "uid", r.param("touid"));
            if (row == null) {
                return error(NO_PROFILE, "暂无信息");
            }
            if (!StubServer.charge(r.user(), row.getIntValue("phonepay"))) {
                return StubServer.insufficient();
            }
            JSONObject pay = new JSONObject();
            pay.put("group", table);
            pay.put("uid", r.uid());
            pay.put("touid", r.param("touid"));
            s.insert("phone_pays", pay);
            return ok();
        });
        // audit status: info[0] = {status: 0 pending, 1 approved, 2 refused, 3 never submitted}
        s.service(name.apply("IsIdentity"), r -> {
            JSONObject audit = s.find("identity", "group", table, "uid", r.uid());
            JSONObject result = new JSONObject();
            result.put("status", audit == null ? 3 : audit.getIntValue("status"));
            return ok(result);
        });
        // submits the audit (real_name, cer_no, front_view, back_view[, thirdView]): it is then pending
        s.service(name.apply("GetIdentity"), r -> {
            JSONObject audit = s.find("identity", "group", table, "uid", r.uid());
            if (audit == null) {
                audit = new JSONObject();
                audit.put("group", table);
                audit.put("uid", r.uid());
                s.table("identity").add(audit);
            }
            for (String key : thirdView == null ? new String[]{"real_name", "cer_no", "front_view", "back_view"}
                    : new String[]{"real_name", "cer_no", "front_view", "back_view", thirdView}) {
                audit.put(key, r.param(key));
            }
            audit.put("status", 0);
            return reply(0, "提交成功", Collections.emptyList());
        });
        // what the caller submitted, or no info
        s.service(name.apply("GetIdentityInfo"), r -> {
            JSONObject audit = s.find("identity", "group", table, "uid", r.uid());
            return audit == null ? ok() : ok(audit);
        });
        s.service(name.apply("IsCpay"), r -> publishFee(s, table, r));
        // pays the publish fee once: 21006, or 21005 when the coins are short
        s.service(name.apply("IssuePay"), r -> {
            if (!feePaid(s, table, r)) {
                if (!StubServer.charge(r.user(), s.config().getIntValue("issue_coin"))) {
                    return StubServer.insufficient();
                }
                JSONObject fee = new JSONObject();
                fee.put("group", table);
                fee.put("uid", r.uid());
                s.insert("find_fees", fee);
            }
            return reply(PAID, "支付成功", Collections.emptyList());
        });
        // a new SMS code for mobile, kept for SetBaseInfo and printed in the log
        s.service(name.apply("GetCode"), r -> {
            String mobile = r.param("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return error(REFUSED, "手机号格式不正确");
            }
            JSONObject sms = s.find("sms_codes", "mobile", mobile);
            if (sms == null) {
                sms = new JSONObject();
                sms.put("mobile", mobile);
                s.table("sms_codes").add(sms);
            }
            sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            System.out.println("[sms] " + mobile + " code " + sms.getString("code"));
            return reply(0, "验证码已发送", Collections.emptyList());
        });
        // saves one field of the caller's profile (data = {"field": "value"}); {mobile, code} needs the code
        // GetCode sent to that mobile
        s.service(name.apply("SetBaseInfo"), r -> {
            JSONObject data = JSON.parseObject(r.param("data"));
            if (data.containsKey("mobile")) {
                if (!smsCode(s, data.getString("mobile"), data.getString("code"))) {
                    return error(REFUSED, "验证码错误");
                }
                data.remove("code");
            }
            mine(s, table, r).putAll(data);
            return ok();
        });
        s.service(name.apply("Introduce"), r -> {
            mine(s, table, r).put("introduce", r.param("introduce"));
            return ok();
        });
        // publishes the saved profile once the publish fee is paid (IsCpay's reply while it is due): listed from now
        // on, call price from config phonepay unless set
        s.service(name.apply("EditUser"), r -> {
            JSONObject row = s.find(table, "uid", r.uid());
            if (row == null) {
                return error(REFUSED, "请先填写资料");
            }
            JSONObject fee = publishFee(s, table, r);
            if (fee.getIntValue("code") == FEE_DUE) {
                return fee;
            }
            row.put("put_shelves", "1");
            row.putIfAbsent("phonepay", s.config().getString("phonepay"));
            return reply(0, "发布成功", Collections.emptyList());
        });
        // the caller's profile: type 1 listed, 2 unlisted, 3 deleted
        s.service(name.apply("IsPutDel"), r -> {
            JSONObject row = s.find(table, "uid", r.uid());
            if (!published(row)) {
                return error(NO_PROFILE, "暂无信息");
            }
            int type = r.intParam("type");
            if (type == 3) {
                s.table(table).remove(row);
            } else {
                row.put("put_shelves", String.valueOf(type));
            }
            return ok();
        });
    }

    /** The row as the screens read it: a stored field also under the other name a screen reads it by (ALIASES). */
    private static JSONObject answer(JSONObject row) {
        JSONObject answer = (JSONObject) row.clone();
        ALIASES.forEach((stored, name) -> {
            if (row.containsKey(stored)) {
                answer.put(name, row.get(stored));
            }
        });
        return answer;
    }

    /**
     * PlayResumeActivity's photos (image = JSON array of URLs) on the caller's play profile as [{img}]; its resume row
     * then tells how many.
     */
    static JSONObject playPhotos(StubServer s, StubServer.Request r) {
        List<JSONObject> images = new ArrayList<>();
        for (Object url : JSON.parseArray(r.param("image"))) {
            JSONObject image = new JSONObject();
            image.put("img", url);
            images.add(image);
        }
        if (images.isEmpty()) {
            return error(REFUSED, "请选择一张心仪的图片");
        }
        JSONObject row = mine(s, "play", r);
        row.put("image", images);
        row.put("introduce", "已上传" + images.size() + "张照片");
        return ok();
    }

    /**
     * A list reply: info[0] = {status: "1" when the caller has published in the table, list: page p of the listed
     * rows that keep accepts, each as show gives it}.
     */
    static JSONObject listed(StubServer s, String table, StubServer.Request r, Predicate<JSONObject> keep,
                             Function<JSONObject, Object> show) {
        List<Object> rows = new ArrayList<>();
        for (JSONObject row : s.where(table, "put_shelves", "1")) {
            if (keep.test(row)) {
                rows.add(show.apply(row));
            }
        }
        JSONObject result = new JSONObject();
        result.put("status", published(s.find(table, "uid", r.uid())) ? "1" : "0");
        result.put("list", page(rows, r.intParam("p")));
        return ok(result);
    }

    static boolean published(JSONObject row) {
        return row != null && row.getString("put_shelves") != null;
    }

    /** Whether code is the one GetCode sent to mobile (it is used up then). */
    static boolean smsCode(StubServer s, String mobile, String code) {
        JSONObject sms = s.find("sms_codes", "mobile", mobile);
        if (sms == null || !sms.getString("code").equals(code)) {
            return false;
        }
        s.table("sms_codes").remove(sms);
        return true;
    }

    /** The caller's row of the table, made when there is none yet (a draft). */
    static JSONObject mine(StubServer s, String table, StubServer.Request r) {
        JSONObject row = s.find(table, "uid", r.uid());
        if (row == null) {
            row = new JSONObject();
            row.put("uid", r.uid());
            s.table(table).add(row);
        }
        return row;
    }

    private static boolean paidCall(StubServer s, String table, StubServer.Request r) {
        return r.uid().equals(r.param("touid"))
                || s.find("phone_pays", "group", table, "uid", r.uid(), "touid", r.param("touid")) != null;
    }

    /** The publish fee (config issue_coin) of the table's group: 21008 with info[0].coin while unpaid, else 21009. */
    static JSONObject publishFee(StubServer s, String table, StubServer.Request r) {
        int fee = s.config().getIntValue("issue_coin");
        JSONObject coin = new JSONObject();
        coin.put("coin", String.valueOf(fee));
        return feePaid(s, table, r) || fee <= 0 ? reply(ALREADY_PAID, "已支付", Collections.singletonList(coin))
                : reply(FEE_DUE, "发布信息需要支付" + fee + s.config().getString("coinName"), Collections.singletonList(coin));
    }

    private static boolean feePaid(StubServer s, String table, StubServer.Request r) {
        return s.find("find_fees", "group", table, "uid", r.uid()) != null;
    }

    /** "1-3年" holds 1 and 2, "10年以上" 10 and more; the value is read by its first number ("5年" = 5). */
    static boolean inYears(String value, String filter) {
        List<Integer> bounds = numbers(filter);
        if (bounds.isEmpty()) {
            return true;
        }
        List<Integer> years = numbers(value);
        if (years.isEmpty()) {
            return false;
        }
        int y = years.get(0);
        return bounds.size() > 1 ? y >= bounds.get(0) && y < bounds.get(1) : y >= bounds.get(0);
    }

    static List<Integer> numbers(String text) {
        List<Integer> list = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(text == null ? "" : text);
        while (m.find()) {
            list.add(Integer.parseInt(m.group()));
        }
        return list;
    }

    private static boolean hasTag(JSONObject row, String tag, String... keys) {
        if (tag.isEmpty()) {
            return true;
        }
        for (String key : keys) {
            if (row.getString(key) != null && Arrays.asList(row.getString(key).split(",")).contains(tag)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesOthers(JSONObject row, StubServer.Request r) {
        for (String key : r.paramNames()) {
            if (!NOT_FILTERS.contains(key) && !r.param(key).isEmpty() && !hasTag(row, r.param(key), key)) {
                return false;
            }
        }
        return true;
    }
}
