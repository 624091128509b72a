package stubserver;

import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/**
 * Stands in for the back end's common services (CommonHttpUtil): the app configuration and following.
 */
final class CommonServices {

    static void register(StubServer s) {
        // info[0] = ConfigBean: coinName, videoQiNiuHost ({host}/upload/), liveShareDes, downloadApkUrl, liveWxShareUrl,
        // and issue_coin (the publish fee the *IsCpay services ask)
        s.service("Home.GetConfig", r -> ok(s.config()));
        // the caller's own record (UserBean, and province/city/district for the app's location)
        s.service("User.GetBaseInfo", r -> {
            JSONObject user = (JSONObject) r.user().clone();
            user.remove("token");
            return ok(user);
        });
        // 明星列表, page p: info[0] = {"list": [{id, name, img}]}
        s.service("Home.GetStarList", r -> {
            JSONObject result = new JSONObject();
            result.put("list", page(s.table("stars"), r.intParam("p")));
            return ok(result);
        });
        // 关注/取消关注 touid: info[0] = {"isattent": 1} when now following, {"isattent": 0} when not
        s.service("User.SetAttent", r -> {
            JSONObject follow = s.find("follows", "uid", r.uid(), "touid", r.param("touid"));
            boolean now = follow == null;
            if (now) {
                follow = new JSONObject();
                follow.put("uid", r.uid());
                follow.put("touid", r.param("touid"));
                s.table("follows").add(follow);
            } else {
                s.table("follows").remove(follow);
            }
            JSONObject result = new JSONObject();
            result.put("isattent", now ? 1 : 0);
            return ok(result);
        });
    }
}
