/*
 * Bottom input dialog for commenting on a post or replying to one comment. The post id comes from
 * setVideoInfo, and the comment being answered comes from the "trendCommentBean" argument. Send
 * trims the text, refuses empty input, and calls MainHttpUtil.setComment. On code 0 it closes the
 * dialog and posts a TrendCommentEvent carrying the new comment count. Destroying the dialog
 * cancels the pending request and calls hideCommentWindow on the host, which must be a
 * UserTrendDetailActivity.
 */
package com.pelbelia.main.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.dialog.LiveBottomDialogFragment;
import com.pelbelia.main.R;
import com.pelbelia.main.activits.UserTrendDetailActivity;
import com.pelbelia.main.bean.TrendCommentBean;
import com.pelbelia.main.event.TrendCommentEvent;
import com.pelbelia.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态的评论输入框：评论动态，或回复参数"trendCommentBean"里的评论；成功后发出带新评论数的TrendCommentEvent
 */
public class TrendInputDialogFragment extends LiveBottomDialogFragment implements View.OnClickListener {

    private String mTrendId;
    private TrendCommentBean mTrendCommentBean;
    private EditText mInput;

    /**
     * Only the post id is kept.
     */
    public void setVideoInfo(String trendId, String trendPuid) {
        mTrendId = trendId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_trend_input;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be set before the dialog is shown; a missing key gives null, which means
        // a plain comment.
        mTrendCommentBean = getArguments().getParcelable("trendCommentBean");
        mInput = (EditText) findViewById(R.id.input);
        if (mTrendCommentBean != null) {
            // A reply shows the answered author in the hint, e.g. "回复nick".
            mInput.setHint("回复" + mTrendCommentBean.getUser_nicename());
        }
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String content = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.content_empty);
            return;
        }
        // An empty commentid marks a top-level comment, as MainHttpUtil.setComment expects.
        String commentId = mTrendCommentBean == null ? "" : mTrendCommentBean.getId();
        MainHttpUtil.setComment(mTrendId, commentId, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.show("评论成功");
                    dismiss();
                    // info[0] is a JSON object whose "comments" value is the post's new comment
                    // count, passed on as a string.
                    EventBus.getDefault().post(new TrendCommentEvent(JSON.parseObject(info[0]).getString("comments")));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Cancels by the same tag setComment uses. It then casts the host, so destroying this dialog
     * in any other activity throws ClassCastException.
     */
    @Override
    public void onDestroy() {
        MainHttpUtil.cancel("Dynamic.SetComment");
        ((UserTrendDetailActivity) mContext).hideCommentWindow();
        super.onDestroy();
    }
}
