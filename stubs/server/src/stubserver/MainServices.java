package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.error;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/**
 * Stands in for the back end's main-module services (MainHttpUtil): the trend feed and its likes, the star
 * categories, the mall's banner and home goods.
 */
final class MainServices {

    static void register(StubServer s) {
        // 动态列表, newest first, page p: one TrendBean per element
        s.service("Video.addCommentList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.table("trends")) {
                rows.add(trend(s, (JSONObject) o, r.uid()));
            }
            rows.sort(Comparator.comparing((JSONObject t) -> t.getLongValue("addtime")).reversed());
            return list(page(rows, r.intParam("p")));
        });
        // 点赞 likes=1 / 取消 likes=0 the trend dynamicid; one like per user
        s.service("Video.Likestation", r -> {
            if (s.find("trends", "id", r.param("dynamicid")) == null) {
                return error(1001, "动态不存在");
            }
            JSONObject like = s.find("trend_likes", "uid", r.uid(), "trendid", r.param("dynamicid"));
            if ("1".equals(r.param("likes")) && like == null) {
                like = new JSONObject();
                like.put("uid", r.uid());
                like.put("trendid", r.param("dynamicid"));
                s.table("trend_likes").add(like);
            } else if ("0".equals(r.param("likes")) && like != null) {
                s.table("trend_likes").remove(like);
            }
            return ok();
        });
        // 明星分类: info[0] = {"list": [{id, name, img}]}
        s.service("Home.GetMenuList", r -> ok(wrap("list", s.table("star_menus"))));
        // 商城轮播图: info[0] = {"slide": [{imgurl}]}
        s.service("Shop.getCarouselImg", r -> ok(wrap("slide", s.table("shop_slides"))));
        // 商城首页商品, page p, type 1 综合 (as stored) / 2 销量 / 3 价格升序 / 4 价格降序: info[0] = {"goods": [..]}
        s.service("Shop.getHomeGoods", r -> {
            List<JSONObject> goods = new ArrayList<>();
            for (Object o : s.table("goods")) {
                goods.add((JSONObject) o);
            }
            String type = r.param("type");
            if ("2".equals(type)) {
                goods.sort(Comparator.comparing((JSONObject g) -> g.getIntValue("sales")).reversed());
            } else if ("3".equals(type)) {
                goods.sort(Comparator.comparing((JSONObject g) -> g.getBigDecimal("marketprice")));
            } else if ("4".equals(type)) {
                goods.sort(Comparator.comparing((JSONObject g) -> g.getBigDecimal("marketprice")).reversed());
            }
            return ok(wrap("goods", page(goods, r.intParam("p"))));
        });
    }

    /** A trend as TrendBean reads it, for the user uid: author's name and avatar, likes "1"/"0", counts. */
    static JSONObject trend(StubServer s, JSONObject trend, String uid) {
        JSONObject row = (JSONObject) trend.clone();
        String id = trend.getString("id");
        JSONObject author = s.user(trend.getString("uid"));
        row.put("user_nicename", author.getString("user_nicename"));
        row.put("avatar", author.getString("avatar"));
        row.put("likes", s.find("trend_likes", "uid", uid, "trendid", id) == null ? "0" : "1");
        row.put("likenum", s.where("trend_likes", "trendid", id).size());
        row.put("commentnum", s.where("trend_comments", "trendid", id).size());
        return row;
    }

    private static JSONObject wrap(String key, Object value) {
        JSONObject obj = new JSONObject();
        obj.put(key, value);
        return obj;
    }
}
