package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static stubserver.StubServer.error;
import static stubserver.StubServer.insufficient;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.reply;

/**
 * Stands in for the back end's singing-contest services (RecreationHttpUtil). An entry (sing_entries) holds the
 * sign-up form and its audit state "doings": 0 waiting, 1 passed (listed), 2 failed (may sign up again).
 */
final class SingServices {

    /** The sign-up form's fields, stored on the entry as sent. */
    private static final String[] FORM = {"name", "sex", "mobile", "song", "thumb", "group_num", "school", "company",
            "cer_no", "cer_positive", "cer_rear", "cer_hand", "address"};

    static void register(StubServer s) {
        // 轮播图: info[0] = {"slide": [{imageUrl, link}]}
        s.service("Sing.GetSlideSing", r -> ok(one("slide", s.table("sing_slides"))));
        // 分享图: info[0] = {"bgpicture": [{slide_pic}]}
        s.service("Sing.GetBgPicture", r -> ok(one("bgpicture", s.table("sing_bg"))));
        // passed entries of tab type (1 newest, 2 most votes, 3 individuals, 4 teams), page p; with the caller's
        // sign-up: info[0] = {status: "0" none / "1" signed up, doings, singinfo: [entry], address: the contest's area}
        s.service("Sing.GetSingInfo", r -> {
            int type = r.intParam("type");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : s.where("sing_entries", "doings", 1)) {
                boolean team = !"0".equals(e.getString("group_num"));
                if (type == 3 && team || type == 4 && !team) {
                    continue;
                }
                rows.add(e);
            }
            rows.sort(Collections.reverseOrder(Comparator.comparingLong((JSONObject e) -> e.getLongValue(type == 2 ? "votes" : "addtime"))));
            JSONObject mine = s.find("sing_entries", "uid", r.uid());
            JSONObject result = new JSONObject();
            result.put("status", mine == null ? "0" : "1");
            result.put("doings", mine == null ? 0 : mine.getIntValue("doings"));
            result.put("singinfo", page(rows, r.intParam("p")));
            result.put("address", s.table("sing_contest").getJSONObject(0).getString("address"));
            return ok(result);
        });
        // a code for the mobile, kept until a sign-up uses it (no SMS gateway: the code is printed here)
        s.service("Sing.GetSingCode", r -> {
            String code = String.valueOf(100000 + new Random().nextInt(900000));
            s.table("sing_codes").removeAll(s.where("sing_codes", "mobile", r.param("mobile")));
            JSONObject row = new JSONObject();
            row.put("mobile", r.param("mobile"));
            row.put("code", code);
            s.table("sing_codes").add(row);
            System.out.println("Sing.GetSingCode " + r.param("mobile") + ": " + code);
            return reply(0, "验证码已发送", Collections.emptyList());
        });
        // sign-up with the code sent to the mobile; a failed one may be sent again, then it waits for the audit anew
        s.service("Sing.SetSingInfo", r -> {
            JSONObject code = s.find("sing_codes", "mobile", r.param("mobile"), "code", r.param("code"));
            if (code == null) {
                return error(1001, "验证码错误");
            }
            JSONObject entry = s.find("sing_entries", "uid", r.uid());
            if (entry != null && entry.getIntValue("doings") != 2) {
                return error(1002, "您已报名");
            }
            s.table("sing_codes").remove(code);
            if (entry == null) {
                entry = s.insert("sing_entries", new JSONObject());
                entry.put("uid", r.uid());
                entry.put("votes", 0);
            }
            for (String field : FORM) {
                entry.put(field, r.param(field));
            }
            entry.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            entry.put("doings", 0);
            return reply(0, "报名成功，请等待审核", Collections.emptyList());
        });
        // one entry, without its mobile and id card: info[0] = entry
        s.service("Sing.GetSingDetail", r -> {
            JSONObject entry = s.find("sing_entries", "uid", r.param("touid"));
            if (entry == null) {
                return error(1001, "该用户未报名");
            }
            JSONObject shown = (JSONObject) entry.clone();
            for (String field : new String[]{"mobile", "cer_no", "cer_positive", "cer_rear", "cer_hand"}) {
                shown.remove(field);
            }
            return ok(shown);
        });
        // info[0] = {coin: the caller's balance, giftlist: [{id, giftname, needcoin}]}
        s.service("Sing.GetSingGiftList", r -> {
            JSONObject result = one("coin", r.user().getIntValue("coin"));
            result.put("giftlist", s.table("sing_gifts"));
            return ok(result);
        });
        // gift giftid to touid's entry: the caller pays needcoin, the entry's votes grow by it; info[0] = {coin}
        s.service("Sing.SendSingGift", r -> {
            JSONObject entry = s.find("sing_entries", "uid", r.param("touid"));
            JSONObject gift = s.find("sing_gifts", "id", r.param("giftid"));
            if (entry == null || gift == null) {
                return error(1001, "礼物或选手不存在");
            }
            if (!StubServer.charge(r.user(), gift.getIntValue("needcoin"))) {
                return insufficient();
            }
            entry.put("votes", entry.getIntValue("votes") + gift.getIntValue("needcoin"));
            return ok(one("coin", r.user().getIntValue("coin")));
        });
    }

    private static JSONObject one(String key, Object value) {
        JSONObject obj = new JSONObject();
        obj.put(key, value);
        return obj;
    }
}
