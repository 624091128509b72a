package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;

/**
 * Stands in for the back end's mate services (找对象, group "Companion"): the find group over table
 * {@code companion} ({@link FindServices#group}, named as FindHttpUtil sends them: {@code CompanionDisplayPic},
 * {@code CompanionCenterPer}, {@code CompanionGetCode}, {@code CompanionSetBaseInfo}, {@code Companion.<Action>}
 * otherwise) and the mate's own services. A mate row: uid, put_shelves, phonepay, mobile, declaration_love,
 * image (URLs), addtime (seconds), the basic info (name, sex "1"/"2", age, height, weight, education,
 * marital_status, area "省市", wage, housing_situation), the details (hometown, blood_type, ethnic, company_type,
 * job, wedding_time, constellation) and hobby ([{childHobby, parentType}]).
 */
final class MateServices {

    private static final Set<String> JOINED = new HashSet<>(Arrays.asList("DisplayPic", "CenterPer", "GetCode", "SetBaseInfo"));

    static void register(StubServer s) {
        FindServices.group(s, "companion", a -> (JOINED.contains(a) ? "Companion" : "Companion.") + a, "handset_view", "age");
        // the listed mates: addtime ("7天内": added within 7 days), age ("25-30岁"), sex and address ("省市" prefix of
        // area) filter, "" = no filter; a row is {uid, image: the first photo, declaration_love, area, addtime: date}
        s.service("CompanionDisplayPic", r -> {
            List<Integer> days = FindServices.numbers(r.param("addtime"));
            long since = System.currentTimeMillis() / 1000 - (days.isEmpty() ? 0 : days.get(0) * 86400L);
            return FindServices.listed(s, "companion", r, mate -> (days.isEmpty() || mate.getLongValue("addtime") >= since)
                    && FindServices.inYears(mate.getString("age"), r.param("age"))
                    && (r.param("sex").isEmpty() || r.param("sex").equals(mate.getString("sex")))
                    && mate.getString("area") != null && mate.getString("area").startsWith(r.param("address")), mate -> {
                JSONObject row = new JSONObject();
                row.put("uid", mate.getString("uid"));
                List<String> images = mate.getJSONArray("image").toJavaList(String.class);
                row.put("image", images.isEmpty() ? "" : images.get(0));
                row.put("declaration_love", mate.getString("declaration_love"));
                row.put("area", mate.getString("area"));
                row.put("addtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(mate.getLongValue("addtime") * 1000)));
                return row;
            });
        });
        // the caller's entry (or no info): the publish form, the basic info, the details and the hobbies read it
        for (String read : new String[]{"Companion.EditShow", "Companion.GetBaseInfo", "Companion.GetDetails", "Companion.GetHobby"}) {
            s.service(read, r -> {
                JSONObject mate = s.find("companion", "uid", r.uid());
                return mate == null ? ok() : ok(mate);
            });
        }
        // saves the fields of data ({"field": "value"}) to the caller's entry
        s.service("CompanionSetDetails", r -> {
            FindServices.mine(s, "companion", r).putAll(JSON.parseObject(r.param("data")));
            return ok();
        });
        // the caller's hobbies: hobby = the whole selection as a JSON array
        s.service("CompanionSetHobby", r -> {
            FindServices.mine(s, "companion", r).put("hobby", JSON.parseArray(r.param("hobby")));
            return ok();
        });
        // publishes the caller's entry once the publish fee is paid (Companion.IsCpay's reply while it is due): mobile
        // (with the code GetCode sent to it), declaration_love, image (URLs); without a mobile: PlayResumeActivity's
        // play photos
        s.service("Companion_UserInfo", r -> {
            if (!r.paramNames().contains("mobile")) {
                return FindServices.playPhotos(s, r);
            }
            JSONObject fee = FindServices.publishFee(s, "companion", r);
            if (fee.getIntValue("code") == FindServices.FEE_DUE) {
                return fee;
            }
            if (!FindServices.smsCode(s, r.param("mobile"), r.param("code"))) {
                return error(FindServices.REFUSED, "验证码错误");
            }
            JSONObject mate = FindServices.mine(s, "companion", r);
            mate.put("mobile", r.param("mobile"));
            mate.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            mate.put("put_shelves", "1");
            mate.putIfAbsent("phonepay", s.config().getString("phonepay"));
            return edit(mate, r);
        });
        // changes the published entry's declaration_love and image (the mobile stays)
        s.service("Companion.EditUser", r -> {
            JSONObject mate = s.find("companion", "uid", r.uid());
            return FindServices.published(mate) ? edit(mate, r) : error(FindServices.REFUSED, "请先发布信息");
        });
    }

    private static JSONObject edit(JSONObject mate, StubServer.Request r) {
        mate.put("declaration_love", r.param("declaration_love"));
        mate.put("image", JSON.parseArray(r.param("image")));
        return ok();
    }
}
