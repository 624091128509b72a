package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.error;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

/**
 * Stands in for the back end's video services (MainHttpUtil.getFindVideoSearch, VideoHttpUtil): search by
 * title, like toggles (table video_likes), watch counts on the video row (views, ends), comments (table
 * video_comments).
 */
final class VideoServices {

    static void register(StubServer s) {
        // 搜索 key in the title, newest first, page p: one VideoBean per element
        s.service("video.getFindVideoSearch", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject v : s.where("videos")) {
                if (v.getString("title").contains(r.param("key"))) {
                    found.add(v);
                }
            }
            found.sort(Comparator.comparing((JSONObject v) -> v.getLongValue("addtime")).reversed());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : found) {
                rows.add(video(s, v, r.uid()));
            }
            return list(page(rows, r.intParam("p")));
        });
        // 点赞 / 取消 videoid: info[0] = {likes: "n", islike: 1/0}
        s.service("Video.AddLike", r -> {
            String id = r.param("videoid");
            if (s.find("videos", "id", id) == null) {
                return error(1001, "视频不存在");
            }
            JSONObject like = s.find("video_likes", "uid", r.uid(), "videoid", id);
            if (like == null) {
                s.table("video_likes").add(new JSONObject().fluentPut("uid", r.uid()).fluentPut("videoid", id));
            } else {
                s.table("video_likes").remove(like);
            }
            return ok(new JSONObject().fluentPut("likes", String.valueOf(s.where("video_likes", "videoid", id).size()))
                    .fluentPut("islike", like == null ? 1 : 0));
        });
        // 开始观看 / 看完 videoid: counted on the video row
        s.service("Video.StartWatchVideo", r -> count(s, r.param("videoid"), "views"));
        s.service("Video.EndWatchVideo", r -> count(s, r.param("videoid"), "ends"));
        // 评论 of videoid, oldest first: rows {id, uid, touid, commentid, content, addtime, user_nicename}
        s.service("Video.GetComments", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : s.where("video_comments", "videoid", r.param("videoid"))) {
                rows.add(((JSONObject) c.clone()).fluentPut("user_nicename", s.user(c.getString("uid")).getString("user_nicename")));
            }
            return list(rows);
        });
        // 发评论 content on videoid to touid, answering commentid ("0" none): info[0] = {comments: "n"}
        s.service("Video.SetComment", r -> {
            String id = r.param("videoid");
            if (s.find("videos", "id", id) == null) {
                return error(1001, "视频不存在");
            }
            if (r.param("content").trim().isEmpty()) {
                return error(1002, "评论内容不能为空");
            }
            JSONObject comment = new JSONObject();
            comment.put("videoid", id);
            comment.put("uid", r.uid());
            comment.put("touid", r.param("touid"));
            comment.put("commentid", r.param("commentid"));
            comment.put("content", r.param("content"));
            comment.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            s.insert("video_comments", comment);
            return ok(new JSONObject().fluentPut("comments", String.valueOf(s.where("video_comments", "videoid", id).size())));
        });
    }

    /** A video as VideoBean reads it, for the user uid: display date, counts, like state, author. */
    private static JSONObject video(StubServer s, JSONObject video, String uid) {
        String id = video.getString("id");
        JSONObject author = s.user(video.getString("uid"));
        JSONObject row = (JSONObject) video.clone();
        row.put("addtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(video.getLongValue("addtime") * 1000)));
        row.put("likeNum", String.valueOf(s.where("video_likes", "videoid", id).size()));
        row.put("commentNum", String.valueOf(s.where("video_comments", "videoid", id).size()));
        row.put("like", s.find("video_likes", "uid", uid, "videoid", id) == null ? 0 : 1);
        row.put("userBean", new JSONObject().fluentPut("id", author.getString("id"))
                .fluentPut("user_nicename", author.getString("user_nicename")).fluentPut("avatar", author.getString("avatar")));
        return row;
    }

    private static JSONObject count(StubServer s, String videoId, String key) {
        JSONObject video = s.find("videos", "id", videoId);
        if (video == null) {
            return error(1001, "视频不存在");
        }
        video.put(key, video.getIntValue(key) + 1);
        return ok();
    }
}
