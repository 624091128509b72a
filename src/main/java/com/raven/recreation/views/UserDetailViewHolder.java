/*
 * Shows one contestant's details over the recreation list. show marks the holder shown and
 * requests the detail for mToUid, and the reply fills the thumbnail and text rows; the zone row
 * uses the address passed to the constructor, not the reply. The close and gift buttons call
 * RecreationListActivity, so mContext must be that activity. release cancels the detail request by
 * its tag, detaches the view and clears the shown flag.
 */
package com.raven.recreation.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.raven.recreation.R;
import com.raven.recreation.activity.RecreationListActivity;
import com.raven.recreation.bean.RecreationBean;
import com.raven.recreation.http.RecreationHttpUtil;

/**
 * 选手详情，盖在活动列表上；关闭时由列表页释放
 */
public class UserDetailViewHolder extends AbsRecreationViewHolder implements View.OnClickListener {
    private String mToUid;
    /**
     * Shown as it is on the address row after its label, since the detail reply is not used for
     * it.
     */
    private String mAddress;//赛区
    private ImageView mThumb;
    private TextView mName;
    private TextView mSong;
    private TextView mSchool;
    private TextView mVotes;
    private TextView mAddressView;

    public UserDetailViewHolder(Context context, ViewGroup parentView, String toUid, String address) {
        super(context, parentView);
        mToUid = toUid;
        mAddress = address;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_rec_user_detail;
    }

    @Override
    public void init() {
        mThumb = findViewById(R.id.thumb);
        mName = findViewById(R.id.name);
        mSong = findViewById(R.id.song);
        mSchool = findViewById(R.id.school);
        mVotes = findViewById(R.id.votes);
        mAddressView = findViewById(R.id.address);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_gift).setOnClickListener(this);
    }

    public void show() {
        setShowed(true);
        loadData();
    }

    /**
     * hide does not detach anything itself; it asks the list activity to close the view, which,
     * per the class comment, releases this holder.
     */
    public void hide() {
        ((RecreationListActivity) mContext).closeUserDetailView();
    }

    @Override
    public void loadData() {
        RecreationHttpUtil.GetSingDetail(mToUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only info[0] is parsed. A zero code with an empty info array goes to the toast
                // branch and shows msg.
                if (code == 0 && info.length > 0) {
                    RecreationBean bean = JSON.parseObject(info[0], RecreationBean.class);
                    ImgLoader.display(mContext, bean.getThumb(), mThumb);
                    mName.setText(bean.getName());
                    // Each row is its label string followed directly by the value: the song label
                    // plus bean.getSong(), and likewise for school and votes.
                    mSong.setText(WordUtil.getString(R.string.rec_song) + bean.getSong());
                    mSchool.setText(WordUtil.getString(R.string.rec_school) + bean.getSchool());
                    mVotes.setText(WordUtil.getString(R.string.rec_votes) + bean.getVotes());
                    mAddressView.setText(WordUtil.getString(R.string.rec_address) + mAddress);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            hide();
        } else if (v.getId() == R.id.btn_gift) {
            ((RecreationListActivity) mContext).showSingGiftView(mToUid);
        }
    }

    @Override
    public void release() {
        // The request is cancelled before the view is detached, so a reply still in flight does
        // not fill views that are already off screen.
        RecreationHttpUtil.cancel("Sing.GetSingDetail");
        removeFromParent();
        setShowed(false);
    }
}
