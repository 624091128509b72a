/*
 * Shares a user's home page. Fluent setters collect the target id, name, avatar and fan count, and
 * both actions build the link from the live share URL in the app config plus that id. copyLink
 * puts the link on the clipboard, while shareHomePage fills a ShareData and passes it to a
 * MobShareUtil created on first use. Set the fields before either action, since nothing checks
 * them. After release, mContext is null, and both actions depend on it.
 */
package com.pelbelia.live.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.mob.MobShareUtil;
import com.pelbelia.common.mob.ShareData;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;

/**
 * 分享用户主页：主页链接是配置里的直播分享页加上用户id
 */
public class UserHomeSharePresenter {

    private Context mContext;
    private String mToUid;
    private String mToName;
    private String mAvatarThumb;
    private String mFansNum;
    private MobShareUtil mMobShareUtil;

    public UserHomeSharePresenter(Context context) {
        mContext = context;
    }

    public UserHomeSharePresenter setToUid(String toUid) {
        mToUid = toUid;
        return this;
    }

    public UserHomeSharePresenter setToName(String toName) {
        mToName = toName;
        return this;
    }

    public UserHomeSharePresenter setAvatarThumb(String avatarThumb) {
        mAvatarThumb = avatarThumb;
        return this;
    }

    public UserHomeSharePresenter setFansNum(String fansNum) {
        mFansNum = fansNum;
        return this;
    }

    private String getLink() {
        // Plain concatenation, e.g. a base ending in "uid=" plus "123" gives "...uid=123". A null
        // mToUid appends the text null.
        return CommonAppConfig.getInstance().getConfig().getLiveWxShareUrl() + mToUid;
    }

    /**
     * 复制主页链接
     */
    public void copyLink() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("link", getLink()));
        ToastUtil.show(R.string.live_copy_success);
    }

    /**
     * 分享主页到type平台
     */
    public void shareHomePage(String type) {
        ShareData data = new ShareData();
        data.setTitle(mToName);
        // The format string is filled with the name and then the fan count, in that order.
        data.setDes(mContext.getString(R.string.live_share_home_des, mToName, mFansNum));
        data.setImgUrl(mAvatarThumb);
        data.setWebUrl(getLink());
        if (mMobShareUtil == null) {
            mMobShareUtil = new MobShareUtil();
        }
        // No result callback is passed.
        mMobShareUtil.execute(type, data, null);
    }

    public void release() {
        mContext = null;
    }
}
