package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import static stubserver.StubServer.error;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.reply;

/**
 * Stands in for the back end's live services (LiveHttpUtil): rooms (lives), the room's goods (live_goods rows
 * {stream, goodsid, recommend}) over shops/goods_classes/goods, the cards, private messages (messages) and
 * impressions (impressions) of users, the rooms' muted (live_shutups) and blocked (live_blacks) users.
 */
final class LiveServices {

    static void register(StubServer s) {
        // 进入直播间 liveuid: info[0] = {"isattention": 1 when the caller follows the anchor, else 0}
        s.service("Live.enterRoom", r -> {
            JSONObject result = new JSONObject();
            result.put("isattention", s.following(r.uid(), r.param("liveuid")) ? 1 : 0);
            return ok(result);
        });
        // 直播间列表: one row a room (lives), its anchor's record with the room's stream, title, thumb, record and liveuid
        s.service("Live.getLiveList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject live : s.where("lives")) {
                JSONObject row = card(s, r.uid(), live.getString("uid"));
                row.putAll(live);
                row.put("liveuid", live.getString("uid"));
                rows.add(row);
            }
            return list(rows);
        });
        // 直播间状态 liveuid+stream: info[0] = {type, type_val, live_sdk}; a room that is not live: error
        s.service("Live.checkLive", r -> {
            JSONObject live = s.find("lives", "uid", r.param("liveuid"), "stream", r.param("stream"));
            if (live == null) {
                return error(1005, "直播已结束");
            }
            JSONObject result = new JSONObject();
            for (String key : new String[]{"type", "type_val", "live_sdk"}) {
                result.put(key, live.getIntValue(key));
            }
            return ok(result);
        });
        // 直播间的小程序码 stream, isvideo: the applet service is outside, so the server keeps a placeholder
        // image for the room and answers its URL: info[0] = {"qr": url}
        s.service("Live.getAppletQrCode", r -> {
            JSONObject result = new JSONObject();
            result.put("qr", s.keep("qr_" + r.param("stream") + "_" + r.param("isvideo") + ".png", placeholderPng()));
            return ok(result);
        });
        // 用户资料卡 touid: info[0] = the user (no token, coin) with isattention
        s.service("Live.getUserCard", r -> {
            JSONObject card = card(s, r.uid(), r.param("touid"));
            return card == null ? error(1001, "用户不存在") : ok(card);
        });
        // 私信列表: the anchor liveuid first, then everyone the caller has messages with, latest first;
        // one card per row with the last message as content
        s.service("Live.getChatList", r -> {
            Set<String> uids = new LinkedHashSet<>();
            if (!r.uid().equals(r.param("liveuid"))) {
                uids.add(r.param("liveuid"));
            }
            JSONArray messages = s.table("messages");
            for (int i = messages.size() - 1; i >= 0; i--) {
                JSONObject m = messages.getJSONObject(i);
                if (r.uid().equals(m.getString("uid"))) {
                    uids.add(m.getString("touid"));
                } else if (r.uid().equals(m.getString("touid"))) {
                    uids.add(m.getString("uid"));
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (String uid : uids) {
                JSONObject card = card(s, r.uid(), uid);
                if (card != null) {
                    List<JSONObject> talk = talk(s, r.uid(), uid);
                    card.put("content", talk.isEmpty() ? "" : talk.get(talk.size() - 1).getString("content"));
                    rows.add(card);
                }
            }
            return list(rows);
        });
        // 直播间liveuid的禁言用户(live_shutups)、拉黑用户(live_blacks): rows {liveuid, uid}, one card per user
        for (String[] t : new String[][]{{"Live.getShutUpList", "live_shutups"}, {"Live.getBlackList", "live_blacks"}}) {
            s.service(t[0], r -> {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject row : s.where(t[1], "liveuid", r.param("liveuid"))) {
                    rows.add(card(s, r.uid(), row.getString("uid")));
                }
                return list(rows);
            });
        }
        // 和touid的私信，先后排列: rows {uid, touid, content, addtime, user_nicename of the sender}
        s.service("Live.getMessages", r -> list(talk(s, r.uid(), r.param("touid"))));
        // 给touid发私信 content: info[0] = the message as getMessages gives it
        s.service("Live.sendMessage", r -> {
            if (s.user(r.param("touid")) == null || r.param("content").trim().isEmpty()) {
                return error(1001, "发送失败");
            }
            JSONObject m = new JSONObject();
            m.put("uid", r.uid());
            m.put("touid", r.param("touid"));
            m.put("content", r.param("content").trim());
            m.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            s.insert("messages", m);
            return ok(named(s, m));
        });
        // 给touid的印象 impress (labels joined by ","): replaces the caller's earlier impression of that user
        s.service("Live.setImpress", r -> {
            if (s.user(r.param("touid")) == null || r.param("impress").isEmpty()) {
                return error(1001, "添加失败");
            }
            s.table("impressions").removeAll(s.where("impressions", "uid", r.uid(), "touid", r.param("touid")));
            JSONObject row = new JSONObject();
            row.put("uid", r.uid());
            row.put("touid", r.param("touid"));
            row.put("impress", r.param("impress"));
            s.table("impressions").add(row);
            return reply(0, "添加成功", new ArrayList<>());
        });

        // 直播间商品 stream, page p: one goods row each, every row carrying nums = the room's goods count
        s.service("Shop.getLiveRoomGoods", r -> {
            List<JSONObject> goods = roomGoods(s, r.param("stream"), false);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : page(goods, r.intParam("p"))) {
                JSONObject row = (JSONObject) g.clone();
                row.put("nums", goods.size());
                rows.add(row);
            }
            return list(rows);
        });
        // 直播间推荐的商品 stream
        s.service("Shop.getRecommendGoods", r -> list(roomGoods(s, r.param("stream"), true)));
        // 设置推荐 stream, goods (JSON list of goods with id): exactly those of the room's goods are recommended
        s.service("Shop.setRecommendGoods", r -> {
            Set<String> ids = ids(r.param("goods"));
            for (JSONObject lg : s.where("live_goods", "stream", r.param("stream"))) {
                lg.put("recommend", ids.contains(lg.getString("goodsid")) ? 1 : 0);
            }
            return ok();
        });
        // 直播间商品 stream, goods (JSON list of goods with id): the room's goods become exactly those, in that order,
        // each keeping its recommendation
        s.service("Shop.setLiveRoomGoods", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (String id : ids(r.param("goods"))) {
                JSONObject lg = s.find("live_goods", "stream", r.param("stream"), "goodsid", id);
                rows.add(lg != null ? lg : new JSONObject().fluentPut("stream", r.param("stream")).fluentPut("goodsid", id));
            }
            s.table("live_goods").removeAll(s.where("live_goods", "stream", r.param("stream")));
            s.table("live_goods").addAll(rows);
            return ok();
        });
        // 手机号mobile是否开了店: info[0] = {"ishave": bool}
        s.service("Shop.isMyShop", r -> {
            JSONObject result = new JSONObject();
            result.put("ishave", s.find("shops", "mobile", r.param("mobile")) != null);
            return ok(result);
        });
        // 店铺分类 rows {id, catename}
        s.service("Shop.getShopCategory", r -> list(s.table("shop_categories")));
        // 其他店铺 cateid ("-1" = all), not the shop of mobile, page p
        s.service("Shop.getShopInfo", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject shop : s.where("shops")) {
                if (("-1".equals(r.param("cateid")) || r.param("cateid").equals(shop.getString("cateid")))
                        && !r.param("mobile").equals(shop.getString("mobile"))) {
                    rows.add(shop);
                }
            }
            return list(page(rows, r.intParam("p")));
        });
        // 店名含key的店铺, page p
        s.service("Shop.getSerachShopInfo", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject shop : s.where("shops")) {
                if (shop.getString("merchname").contains(r.param("key"))) {
                    rows.add(shop);
                }
            }
            return list(page(rows, r.intParam("p")));
        });
        // 店铺(店主手机号mobile)的商品分类: rows {id, name, parentid, work_list2: [sub-categories]}
        s.service("Shop.getMyShopGoodClass", r -> {
            JSONObject shop = s.find("shops", "mobile", r.param("mobile"));
            if (shop == null) {
                return error(1001, "该店铺不存在");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : s.where("goods_classes", "merchid", shop.getString("merchid"), "parentid", "0")) {
                JSONObject row = (JSONObject) c.clone();
                row.put("work_list2", s.where("goods_classes", "parentid", c.getString("id")));
                rows.add(row);
            }
            return list(rows);
        });
        // 店铺mobile的商品, page p; 其二级分类cateid的商品; 商品名含key的商品
        s.service("Shop.getMyShopGoodCategory", r -> list(page(shopGoods(s, r.param("mobile"), null, ""), r.intParam("p"))));
        s.service("Shop.getCategoryShopGood", r ->
                list(page(shopGoods(s, r.param("mobile"), r.param("cateid"), ""), r.intParam("p"))));
        s.service("Shop.MyShopGoodSearch", r ->
                list(page(shopGoods(s, r.param("mobile"), null, r.param("key")), r.intParam("p"))));
    }

    /** The user's public fields and whether uid follows them; null for no such user. */
    private static JSONObject card(StubServer s, String uid, String touid) {
        JSONObject user = s.user(touid);
        if (user == null) {
            return null;
        }
        JSONObject card = (JSONObject) user.clone();
        card.remove("token");
        card.remove("coin");
        card.put("isattention", s.following(uid, touid) ? 1 : 0);
        return card;
    }

    /** The messages between a and b, in the order sent. */
    private static List<JSONObject> talk(StubServer s, String a, String b) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : s.where("messages")) {
            if (a.equals(m.getString("uid")) && b.equals(m.getString("touid"))
                    || b.equals(m.getString("uid")) && a.equals(m.getString("touid"))) {
                rows.add(named(s, m));
            }
        }
        return rows;
    }

    private static JSONObject named(StubServer s, JSONObject m) {
        JSONObject row = (JSONObject) m.clone();
        row.put("user_nicename", s.user(m.getString("uid")).getString("user_nicename"));
        return row;
    }

    /** The ids of a JSON list of goods. */
    private static Set<String> ids(String goods) {
        Set<String> ids = new LinkedHashSet<>();
        JSONArray list = JSON.parseArray(goods);
        for (int i = 0; list != null && i < list.size(); i++) {
            ids.add(list.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    /** The goods of the room stream (only the recommended ones when recommended). */
    private static List<JSONObject> roomGoods(StubServer s, String stream, boolean recommended) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject lg : s.where("live_goods", "stream", stream)) {
            JSONObject g = s.find("goods", "id", lg.getString("goodsid"));
            if (g != null && (!recommended || lg.getIntValue("recommend") == 1)) {
                rows.add(g);
            }
        }
        return rows;
    }

    /** Goods of the shop whose owner has mobile, of sub-category cateid (null: any) with key in the title. */
    private static List<JSONObject> shopGoods(StubServer s, String mobile, String cateid, String key) {
        JSONObject shop = s.find("shops", "mobile", mobile);
        List<JSONObject> rows = new ArrayList<>();
        if (shop != null) {
            for (JSONObject g : s.where("goods", "merchid", shop.getString("merchid"))) {
                if ((cateid == null || cateid.equals(g.getString("ccate"))) && g.getString("title").contains(key)) {
                    rows.add(g);
                }
            }
        }
        return rows;
    }

    /** A plain black square standing for a room's applet code. */
    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_BYTE_BINARY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
