/*
 * Bottom input dialog for commenting on a video or replying to one of its comments. The video id
 * and owner come from setVideoInfo, the answered comment from the "videoCommnetBean" argument. The
 * keyboard's send action calls sendComment. When "videoOpenFace" is true, the host
 * MainFindVideoActivity's face panel is moved into this dialog at height "videoFaceHeight".
 * onFaceClick and onFaceDeleteClick edit the text at the cursor. A successful send posts a
 * VideoCommentEvent, hides the host's comment window and closes the dialog.
 */
package com.pelbelia.main.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.dialog.LiveBottomDialogFragment;
import com.pelbelia.main.R;
import com.pelbelia.main.activits.MainFindVideoActivity;
import com.pelbelia.video.bean.VideoCommentBean;
import com.pelbelia.video.event.VideoCommentEvent;
import com.pelbelia.video.http.VideoHttpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频评论输入框：评论视频，或回复参数videoCommnetBean那条评论；videoOpenFace时下面显示表情，高度videoFaceHeight
 */
public class VideoInputDialogFragment extends LiveBottomDialogFragment {

    private String mVideoId;
    /**
     * The video owner's uid, used as the recipient of a top-level comment.
     */
    private String mVideoUid;
    private VideoCommentBean mCommentBean;
    private EditText mInput;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_input;
    }

    public void setVideoInfo(String videoId, String videoUid) {
        mVideoId = videoId;
        mVideoUid = videoUid;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // The key is read with this exact spelling; a caller must use the same key or the dialog
        // posts a top-level comment.
        mCommentBean = args.getParcelable("videoCommnetBean");
        mInput = (EditText) findViewById(R.id.edit);
        if (mCommentBean != null) {
            mInput.setHint(WordUtil.getString(R.string.video_comment_reply) + mCommentBean.getUserNiceName());
        }
        // Only the send action is consumed; returning false leaves other actions to the default
        // handling.
        mInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendComment();
                return true;
            }
            return false;
        });
        if (args.getBoolean("videoOpenFace")) {
            View face = ((MainFindVideoActivity) mContext).getFaceView();
            // A view may have only one parent, so the face panel is detached from wherever it sits
            // before being added here; adding it otherwise throws IllegalStateException.
            if (face.getParent() != null) {
                ((ViewGroup) face.getParent()).removeView(face);
            }
            ((ViewGroup) findViewById(R.id.face_container)).addView(face, ViewGroup.LayoutParams.MATCH_PARENT, args.getInt("videoFaceHeight"));
        }
    }

    /**
     * A reply goes to the answered comment's author with that comment's id. Otherwise it goes to
     * the video owner with comment id "0".
     */
    public void sendComment() {
        String content = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.content_empty);
            return;
        }
        String toUid = mCommentBean != null ? mCommentBean.getUid() : mVideoUid;
        String commentId = mCommentBean != null ? mCommentBean.getId() : "0";
        VideoHttpUtil.setComment(mVideoId, toUid, commentId, content, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The event carries the video id and the new comment count from info[0]'s
                    // "comments" value; it is posted before the host window is hidden and the
                    // dialog dismissed.
                    EventBus.getDefault().post(new VideoCommentEvent(mVideoId, JSON.parseObject(info[0]).getString("comments")));
                    ((MainFindVideoActivity) mContext).hideCommentWindow(true);
                    dismiss();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The same tag VideoHttpUtil.setComment is expected to use, so a reply arriving after
        // close is dropped.
        VideoHttpUtil.cancel("Video.SetComment");
        super.onDestroy();
    }

    public void onFaceClick(String content, int faceImageIndex) {
        // Inserts at the cursor; if there is no cursor, getSelectionStart gives -1 and insert
        // throws.
        mInput.getText().insert(mInput.getSelectionStart(), content);
    }

    public void onFaceDeleteClick() {
        Editable text = mInput.getText();
        int end = mInput.getSelectionStart();
        // Nothing is deleted at the start of the text or when there is no cursor.
        if (end > 0) {
            // Steps back one code point, so a two-char emoji is removed whole: cursor 5 after such
            // an emoji gives start 3 and deletes 3 to 5.
            text.delete(text.toString().offsetByCodePoints(end, -1), end);
        }
    }
}
