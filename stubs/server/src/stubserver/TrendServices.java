package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.error;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/**
 * Stands in for the back end's trend services (MainHttpUtil): posting a trend, a user's trends, one trend's
 * detail, its comments and replies, and deleting one's own trend. Rows of {@code trend_comments}: trendid, uid,
 * content, addtime and, for a reply, the replied comment's author (touid).
 */
final class TrendServices {

    static void register(StubServer s) {
        // 发布动态: content, dataurl (JSON array of the uploaded image URLs), address
        s.service("Video.AddCommentLikey", r -> {
            JSONObject trend = new JSONObject();
            trend.put("uid", r.uid());
            trend.put("content", r.param("content"));
            trend.put("address", r.param("address"));
            trend.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            trend.put("dataurl", JSON.parseArray(r.param("dataurl"), String.class));
            s.insert("trends", trend);
            return ok();
        });
        // 用户touid的动态, newest first, page p: one TrendBean per element
        s.service("Dynamic.PersontList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : s.where("trends", "uid", r.param("touid"))) {
                rows.add(MainServices.trend(s, t, r.uid()));
            }
            rows.sort(Comparator.comparing((JSONObject t) -> t.getLongValue("addtime")).reversed());
            return list(page(rows, r.intParam("p")));
        });
        // 动态详情 dynamicid: info[0] = TrendBean with attention "1"/"0" (I follow its author); no info when deleted
        s.service("Dynamic.Commentdetails", r -> {
            JSONObject t = s.find("trends", "id", r.param("dynamicid"));
            if (t == null) {
                return list(new ArrayList<>());
            }
            JSONObject row = MainServices.trend(s, t, r.uid());
            row.put("attention", s.following(r.uid(), t.getString("uid")) ? "1" : "0");
            return ok(row);
        });
        // 评论列表 dynamicid, oldest first, page p: info[0] = {comments: "N", commentlist: [TrendCommentBean]}
        s.service("Dynamic.GetDynamicComments", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : s.where("trend_comments", "trendid", r.param("dynamicid"))) {
                JSONObject row = (JSONObject) c.clone();
                JSONObject author = s.user(c.getString("uid"));
                row.put("user_nicename", author.getString("user_nicename"));
                row.put("avatar", author.getString("avatar"));
                if (c.containsKey("touid")) {
                    row.put("to_user_nicename", s.user(c.getString("touid")).getString("user_nicename"));
                }
                rows.add(row);
            }
            JSONObject result = new JSONObject();
            result.put("comments", String.valueOf(rows.size()));
            result.put("commentlist", page(rows, r.intParam("p")));
            return ok(result);
        });
        // 评论动态 dynamicid with content; commentid = the comment replied to ("" for none): info[0] = {comments: "N"}
        s.service("Dynamic.SetComment", r -> {
            if (s.find("trends", "id", r.param("dynamicid")) == null) {
                return error(1001, "动态不存在");
            }
            JSONObject comment = new JSONObject();
            comment.put("trendid", r.param("dynamicid"));
            comment.put("uid", r.uid());
            comment.put("content", r.param("content"));
            comment.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            JSONObject replied = s.find("trend_comments", "id", r.param("commentid"));
            if (replied != null) {
                comment.put("touid", replied.getString("uid"));
            }
            s.insert("trend_comments", comment);
            JSONObject result = new JSONObject();
            result.put("comments", String.valueOf(s.where("trend_comments", "trendid", r.param("dynamicid")).size()));
            return ok(result);
        });
        // 删除动态 dynamicid: only its author may, with its likes and comments
        s.service("Dynamic.Deletecomment", r -> {
            JSONObject t = s.find("trends", "id", r.param("dynamicid"));
            if (t == null || !r.uid().equals(t.getString("uid"))) {
                return error(1001, "只能删除自己的动态");
            }
            s.table("trends").remove(t);
            s.table("trend_likes").removeAll(s.where("trend_likes", "trendid", t.getString("id")));
            s.table("trend_comments").removeAll(s.where("trend_comments", "trendid", t.getString("id")));
            return ok();
        });
    }
}
