/*
 * Bottom user-card dialog for a replay. It reads liveUid and toUid from its arguments, fetches the
 * card, and fills in the avatar, name, id and follow label. Follow toggles attention in place,
 * while chat and impress close the dialog and hand off to the hosting ReplayLiveActivity, which
 * must be the context. Every click is ignored until the card has loaded.
 */
package com.pelbelia.live.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.activits.ReplayLiveActivity;
import com.pelbelia.live.http.LiveHttpUtil;

/**
 * 回放里的用户资料卡：关注、私信、印象
 */
public class ReplayLiveUserDialogFragment extends LiveBottomDialogFragment implements View.OnClickListener {

    private String mLiveUid;
    private String mToUid;
    private UserBean mUserBean;
    /**
     * Last known follow state, kept in step with the button label and passed to
     * openChatRoomWindow.
     */
    private boolean mFollow;
    private TextView mBtnFollow;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_user;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        mLiveUid = bundle.getString("liveUid");
        mToUid = bundle.getString("toUid");
        mBtnFollow = (TextView) findViewById(R.id.btn_follow);
        mBtnFollow.setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_impress).setOnClickListener(this);
        LiveHttpUtil.getUserCard(mToUid, mLiveUid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The mRootView check keeps a late response from writing to a view that no longer
                // exists. An error or an empty info array leaves the card blank.
                if (code == 0 && info.length > 0 && mRootView != null) {
                    mUserBean = JSON.parseObject(info[0], UserBean.class);
                    ImgLoader.displayAvatar(mContext, mUserBean.getAvatar(), (ImageView) findViewById(R.id.avatar));
                    ((TextView) findViewById(R.id.name)).setText(mUserBean.getUserNiceName());
                    ((TextView) findViewById(R.id.id_val)).setText("ID:" + mUserBean.getId());
                    // isattention is read from the raw object: 1 means followed, and any other or
                    // absent value reads as 0 and shows the follow label.
                    showFollow(JSON.parseObject(info[0]).getIntValue("isattention") == 1);
                }
            }
        });
    }

    /**
     * Updates mFollow and the button text together, so both stay consistent whenever the state
     * changes.
     */
    private void showFollow(boolean follow) {
        mFollow = follow;
        mBtnFollow.setText(WordUtil.getString(follow ? R.string.live_following : R.string.live_follow));
    }

    @Override
    public void onClick(View v) {
        // Ignores all clicks while mUserBean is null, which is the case before the card request
        // succeeds.
        if (mUserBean == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_follow) {
            CommonHttpUtil.setAttention(mToUid, new CommonCallback<Integer>() {
                @Override
                public void callback(Integer result) {
                    showFollow(result == 1);
                }
            });
            return;
        }
        // Chat and impress both dismiss the dialog before handing off, whereas follow returned
        // earlier and keeps it open.
        dismiss();
        if (id == R.id.btn_chat) {
            ((ReplayLiveActivity) mContext).openChatRoomWindow(mUserBean, mFollow);
        } else if (id == R.id.btn_impress) {
            ((ReplayLiveActivity) mContext).openAddImpressWindow(mToUid);
        }
    }

    @Override
    public void onDestroy() {
        LiveHttpUtil.cancel("Live.getUserCard");
        super.onDestroy();
    }
}
