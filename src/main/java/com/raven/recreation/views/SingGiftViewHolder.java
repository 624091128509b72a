/*
 * A gift panel for one contestant. show marks it shown and loads the balance and gift list,
 * building one tappable text item per gift with the gift id as its tag. Tapping an item sends that
 * gift to the contestant given at construction, updates the balance and posts a GiftEvent. release
 * cancels both requests by service name and detaches the panel.
 */
package com.raven.recreation.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.raven.recreation.R;
import com.raven.recreation.activity.RecreationListActivity;
import com.raven.recreation.bean.GiftEvent;
import com.raven.recreation.http.RecreationHttpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 给选手送礼物：点礼物即送出，扣自己的余额，选手人气增加，送出后发GiftEvent刷新列表
 */
public class SingGiftViewHolder extends AbsRecreationViewHolder implements View.OnClickListener {
    private String mLiveUid;
    private TextView mCoin;
    private ViewGroup mGiftGroup;

    public SingGiftViewHolder(Context context, ViewGroup parentView, String liveUid) {
        super(context, parentView);
        // Every gift sent from this panel goes to this user id.
        mLiveUid = liveUid;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_sing_gift;
    }

    @Override
    public void init() {
        mCoin = findViewById(R.id.coin);
        mGiftGroup = findViewById(R.id.gift_group);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    public void show() {
        // Marks the panel shown before loading so the list fills an already visible view.
        setShowed(true);
        loadData();
    }

    /**
     * Closing is handed to the host, so this panel only works inside RecreationListActivity; any
     * other context fails the cast.
     */
    public void hide() {
        ((RecreationListActivity) mContext).closeSingGiftView();
    }

    @Override
    public void loadData() {
        RecreationHttpUtil.GetSingGiftList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // info[0] is one JSON object holding "coin" and "giftlist"; a nonzero code or an
                // empty info shows the server message instead.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    showCoin(obj);
                    // Old items are cleared first so reloading does not stack duplicate gifts.
                    mGiftGroup.removeAllViews();
                    JSONArray list = obj.getJSONArray("giftlist");
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject gift = list.getJSONObject(i);
                        TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_sing_gift, mGiftGroup, false);
                        // Two lines per item, e.g. "Rose" then "10" followed by the configured
                        // coin name.
                        item.setText(gift.getString("giftname") + "\n" + gift.getString("needcoin") + CommonAppConfig.getInstance().getConfig().getCoinName());
                        // The gift id is kept as the tag and read back in onClick as the giftid to
                        // send.
                        item.setTag(gift.getString("id"));
                        item.setOnClickListener(SingGiftViewHolder.this);
                        mGiftGroup.addView(item);
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void showCoin(JSONObject obj) {
        mCoin.setText(WordUtil.getString(R.string.rec_coin) + obj.getString("coin") + CommonAppConfig.getInstance().getConfig().getCoinName());
    }

    @Override
    public void onClick(View v) {
        // Every view other than the close button that reaches here is a gift item.
        if (v.getId() == R.id.btn_close) {
            hide();
            return;
        }
        RecreationHttpUtil.SendSingGift(mLiveUid, (String) v.getTag(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // The send response carries the updated balance, so the label refreshes
                    // without reloading the list.
                    showCoin(JSON.parseObject(info[0]));
                    ToastUtil.show(R.string.rec_gift_success);
                    // The GiftEvent lets the contestant list refresh vote counts after a
                    // successful send.
                    EventBus.getDefault().post(new GiftEvent());
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void release() {
        // Cancelled by the literal service names, which are also the request tags.
        RecreationHttpUtil.cancel("Sing.GetSingGiftList");
        RecreationHttpUtil.cancel("Sing.SendSingGift");
        removeFromParent();
        // Marked not shown after detaching, so a later show starts over.
        setShowed(false);
    }
}
