/*
 * Shows one post in detail: its text, photos, like state, follow or delete action, and a paged
 * list of comments below. The screen starts from a parcelled TrendBean and its list position, then
 * asks the server for fresh details to fill the header. A CommonRefreshView loads the comment
 * pages. Likes, follows and deletes go to the server as HTTP calls. Results reach other screens
 * through EventBus: the updated bean after a like, or a DeleteTrendBean carrying the list position
 * when the post is gone. Comment events coming back on the bus reload the list, and onDestroy
 * unregisters and cancels pending requests.
 */
package com.pelbelia.main.activits;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.MoreTextView;
import com.pelbelia.common.http.CommonHttpUtil;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.im.utils.ImDateUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.TrendCommentAdapter;
import com.pelbelia.main.bean.TrendBean;
import com.pelbelia.main.bean.TrendCommentBean;
import com.pelbelia.main.dialog.TrendInputDialogFragment;
import com.pelbelia.main.event.DeleteTrendBean;
import com.pelbelia.main.event.TrendCommentEvent;
import com.pelbelia.main.http.MainHttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles its own header clicks, comment-row taps, photo-grid taps and the empty RecyclerView item
 * click hooks.
 */
public class UserTrendDetailActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<TrendCommentBean>
, TrendCommentAdapter.ActionListener, BGANinePhotoLayout.Delegate, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener {

    private CommonRefreshView mRefreshView;
    private String mCommentString;
    protected TrendInputDialogFragment mTrendInputDialogFragment;
    private TextView mInput;
    private TrendCommentAdapter mTrendCommentAdapter;
    private InputMethodManager imm;
    private TextView mCommentNum;
    private TextView editTime;

    /**
     * Bean passed in through the intent; the like toggle changes it in place, and it is posted
     * back on the bus after a successful like request.
     */
    private TrendBean trendBean;

    /**
     * Starts as this screen's photo grid and is replaced by whichever grid was tapped, so the
     * preview reads its items and clicked position.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    private static final int PRC_PHOTO_PREVIEW = 1;

    private TextView tvFollow;
    private ImageView btnLike;
    private TextView titleView;
    private MoreTextView moreText;
    private TextView tvCity;
    private TextView tvLikeNum;
    /**
     * Index of the post in the caller's list, echoed in DeleteTrendBean so the caller can drop
     * that row.
     */
    private int position;
    /**
     * Mode of the top-right button: 0 until details load (taps do nothing), 1 when the viewer owns
     * the post (delete), 2 when the viewer does not follow the author yet (follow).
     */
    private int topRightStatus = 0;

    /**
     * The "bean" and "position" keys must match what main reads back; position falls back to 0 if
     * missing.
     */
    public static void forward(Context context, TrendBean trendBean, int position) {
        Intent intent = new Intent(context, UserTrendDetailActivity.class);
        intent.putExtra("bean", trendBean);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_trend_detail;
    }

    @Override
    protected void main() {
        // Registered here and unregistered in onDestroy, so comment events are only received while
        // the screen exists.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        trendBean = intent.getParcelableExtra("bean");
        position = intent.getIntExtra("position", 0);
        imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        mInput = findViewById(R.id.input);
        tvFollow = findViewById(R.id.tv_send);
        titleView = findViewById(R.id.titleView);
        mCurrentClickNpl = findViewById(R.id.npl_item_moment_photos);
        // The photo grid is filled from the passed bean at once, before the detail request
        // returns.
        mCurrentClickNpl.setData((ArrayList<String>) trendBean.getDataurl());
        mCurrentClickNpl.setDelegate(this);
        moreText = findViewById(R.id.more_text);
        tvCity = findViewById(R.id.tv_city);
        editTime = findViewById(R.id.edit_time);

        btnLike = findViewById(R.id.btn_like);
        tvLikeNum = findViewById(R.id.tv_like_num);
        mCommentNum = findViewById(R.id.tv_total_comment);
        mInput.setOnClickListener(this);
        btnLike.setOnClickListener(this);
        tvFollow.setOnClickListener(this);


        // Any exception while applying the response takes the same path as an empty result: a
        // toast, closing the screen, and a DeleteTrendBean for this position. That includes a
        // missing uid or a non-numeric addtime.
        MainHttpUtil.commentdetails(trendBean.getUid(), trendBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                if (info != null && info.length > 0) {
                    try {
                        TrendBean trendBeans = JSON.parseObject(info[0], TrendBean.class);
                        // Only the follow flag is copied into the held bean; the other fresh
                        // fields go straight to the views.
                        trendBean.setAttention(trendBeans.getAttention());

                        if (trendBeans.getUid().equals(CommonAppConfig.getInstance().getUid())) {
                            tvFollow.setText(WordUtil.getString(R.string.delete));
                            topRightStatus = 1;
                            titleView.setText("我的动态");
                        } else {
                            titleView.setText(trendBeans.getUser_nicename());
                            if ("0".equals(trendBeans.getAttention())) {
                                tvFollow.setVisibility(View.VISIBLE);
                                tvFollow.setText(WordUtil.getString(R.string.follow));
                                topRightStatus = 2;
                            } else {
                                tvFollow.setVisibility(View.GONE);
                            }
                        }
                        moreText.setText(trendBeans.getContent());
                        tvCity.setText(trendBeans.getAddress());
                        // addtime is parsed as seconds and multiplied by 1000 for the millisecond
                        // timestamp formatter, e.g. 1600000000 becomes 1600000000000.
                        editTime.setText("编辑于" + ImDateUtil.getTimestampString(Long.parseLong(trendBeans.getAddtime()) * 1000));
                        tvLikeNum.setText(String.valueOf(trendBeans.getLikenum()));
                        // Likes "1" means the viewer has liked the post, and selects the filled
                        // icon.
                        if ("1".equals(trendBeans.getLikes())) {
                            btnLike.setImageResource(R.mipmap.icon_video_zan_02_like);
                        } else {
                            btnLike.setImageResource(R.mipmap.icon_video_zan_01_like);
                        }
                    } catch (Exception e) {
                        ToastUtil.show("此动态已被博主删除");
                        onFinish();
                        finish();
                        EventBus.getDefault().post(new DeleteTrendBean(position));
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show("此动态已被博主删除");
                    onFinish();
                    finish();
                    EventBus.getDefault().post(new DeleteTrendBean(position));
                }
            }
        });

        if (this.mRefreshView != null) {
            this.mRefreshView.initData();
        }
        mCommentString = WordUtil.getString(R.string.video_comment);

        this.mRefreshView = this.findViewById(R.id.refreshView);
        this.mRefreshView.setEmptyLayoutId(R.layout.view_no_data_comment);
        mRefreshView.setEnableNestedScroll();
        // The layout manager logs and swallows exceptions thrown during child layout instead of
        // letting them crash the screen.
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    L.e("onLayoutChildren------>" + e.getMessage());
                }
            }
        });
        this.mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<TrendCommentBean>() {
            @Override
            public RefreshAdapter<TrendCommentBean> getAdapter() {
                // Built lazily on first request and kept, so the refresh view reuses one adapter
                // wired to this activity for taps and actions.
                if (mTrendCommentAdapter == null) {
                    mTrendCommentAdapter = new TrendCommentAdapter(mContext);
                    mTrendCommentAdapter.setOnItemClickListener(UserTrendDetailActivity.this);
                    mTrendCommentAdapter.setActionListener(UserTrendDetailActivity.this);
                }

                return mTrendCommentAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number chosen by the refresh view; the comments are fetched by
                // post id only.
                MainHttpUtil.getDynamicComments(trendBean.getId(), p, callback);
            }

            @Override
            public List<TrendCommentBean> processData(String[] info) {
                // info[0] is expected to be an object holding a "comments" count for the header
                // and a "commentlist" array of comments.
                JSONObject obj = JSON.parseObject(info[0]);
                String commentNum = obj.getString("comments");
                if (mCommentNum != null) {
                    mCommentNum.setText("共"+ commentNum +" 条" + mCommentString);
                }
                List<TrendCommentBean> list = JSON.parseArray(obj.getString("commentlist"), TrendCommentBean.class);
                // Every top-level comment from a page is flagged as a parent node, skipping null
                // entries.
                for (TrendCommentBean commentBean : list) {
                    if (commentBean != null) {
                        commentBean.setParentNode(true);
                    }
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<TrendCommentBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<TrendCommentBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

        // Loads the first comment page once the data helper is in place.
        this.mRefreshView.initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_like) {
            // Toggles the like locally before the server call, e.g. likes "0" with likenum 5
            // becomes "1" with 6, then the new state "1" is sent.
            if ("0".equals(trendBean.getLikes())) {
                trendBean.setLikes("1");
                trendBean.setLikenum(trendBean.getLikenum() + 1);

                btnLike.setImageResource(R.mipmap.icon_video_zan_02_like);
            } else {
                trendBean.setLikes("0");
                trendBean.setLikenum(trendBean.getLikenum() - 1);
                btnLike.setImageResource(R.mipmap.icon_video_zan_01_like);
            }
            tvLikeNum.setText(String.valueOf(trendBean.getLikenum()));
            likestation(trendBean.getId(), trendBean.getLikes());
        } else if (id == R.id.input) {
            openCommentInputWindow(trendBean.getId(), trendBean.getUid(), null);
        } else if (id == R.id.tv_send) {
            // Mode 0 falls through both branches, so the button is inert until the detail response
            // sets a mode.
            if (topRightStatus == 2) {
                setFollow(trendBean.getUid());
            } else if (topRightStatus == 1) {
                deletecomment(trendBean.getId());
            }
        }
    }

    /**
     * A null trendCommentBean opens the dialog for the post itself; a row tap passes the tapped
     * comment, which the dialog gets in its arguments under "trendCommentBean".
     */
    public void openCommentInputWindow(String trendId, String trendPuid, TrendCommentBean trendCommentBean) {

        mTrendInputDialogFragment = new TrendInputDialogFragment();
        mTrendInputDialogFragment.setVideoInfo(trendId, trendPuid);

        Bundle bundle = new Bundle();
        bundle.putParcelable("trendCommentBean", trendCommentBean);
        mTrendInputDialogFragment.setArguments(bundle);

        // A new dialog fragment is created on each call and shown with the fixed tag
        // "TrendInputDialogFragment".
        FragmentManager ft = getSupportFragmentManager();
        mTrendInputDialogFragment.show(ft, "TrendInputDialogFragment");
    }

    public void hideCommentWindow() {
        mTrendInputDialogFragment = null;
    }


    /**
     * On a result of 1 the follow button is hidden so it cannot be tapped again.
     */
    private void setFollow(String touid) {
        CommonHttpUtil.setAttention(touid, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer result) {
                L.e("----------是否关注" + result);
                if (result == 1) {
                    if (tvFollow.getVisibility() == View.VISIBLE) {
                        tvFollow.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Sends the like state already set on trendBean; only when the server answers code 0 is the
     * bean posted so list screens can update their copy.
     */
    private void likestation(String dynamicid, String likes) {
        MainHttpUtil.likestation(dynamicid, likes, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    EventBus.getDefault().post(trendBean);
                }
            }
        });
    }

    /**
     * Deletes the whole post by its id after a confirmation dialog; success closes the screen and
     * broadcasts the list position to remove.
     */
    public void deletecomment(String id) {


        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip_1), "确定删除该动态？", WordUtil.getString(R.string.confirm), new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // The delete request is sent only when the dialog hands back the confirm label as
                // its content.
                if (content.equals(WordUtil.getString(R.string.confirm))) {
                    MainHttpUtil.deletecomment(id, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0) {
                                ToastUtil.show("删除成功");
                                onFinish();
                                finish();
                                EventBus.getDefault().post(new DeleteTrendBean(position));
                            } else {
                                ToastUtil.show("删除失败");
                            }
                        }
                    });
                }
            }

        });
    }


    @Override
    public void onExpandClicked(TrendCommentBean trendCommentBean) {
    }

    @Override
    public void onCollapsedClicked(TrendCommentBean trendCommentBean) {

    }

    @Override
    public void onItemClick(TrendCommentBean trendCommentBean, int position) {
        openCommentInputWindow(trendBean.getId(), trendBean.getUid(), trendCommentBean);
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Remembers the tapped grid so the preview and any later permission-granted retry read the
        // same grid.
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    /**
     * EasyPermissions calls this method again after the user grants storage permission for request
     * code PRC_PHOTO_PREVIEW.
     */
    @AfterPermissionGranted(PRC_PHOTO_PREVIEW)
    private void photoPreviewWrapper() {

        if (mCurrentClickNpl == null) {
            return;
        }

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


        if (EasyPermissions.hasPermissions(this, perms)) {
            // Images saved from the preview go into a "BGAPhotoPickerDownload" folder at the root
            // of external storage.
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this)
                    .saveImgDir(downloadDir); // 保存图片的目录
            // One image previews just the clicked item; several preview the whole list opened at
            // the clicked index; with zero items the preview starts with neither set.
            if (mCurrentClickNpl.getItemCount() == 1) {
                // 预览单张图片
                photoPreviewIntentBuilder.previewPhoto(mCurrentClickNpl.getCurrentClickItem());
            } else if (mCurrentClickNpl.getItemCount() > 1) {
                // 预览多张图片
                photoPreviewIntentBuilder.previewPhotos(mCurrentClickNpl.getData()) // 所有图片路径
                        .currentPosition(mCurrentClickNpl.getCurrentClickItemPosition()); // 当前预览的图片位置
            }
            startActivity(photoPreviewIntentBuilder.build());
        } else {
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", PRC_PHOTO_PREVIEW, perms);
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        return false;
    }

    /**
     * Forces the keyboard open for the comment field and gives it focus.
     */
    private void showSoftInput() {
        if (imm != null) {
            imm.showSoftInput(mInput, InputMethodManager.SHOW_FORCED);
        }
        if (mInput != null) {
            mInput.requestFocus();
        }
    }

    private void hideSoftInput() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
    }

    /**
     * Runs on the main thread because it touches views; it reloads comments from the first page
     * and shows the count carried by the event rather than waiting for the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrendCommentEvent(TrendCommentEvent trendCommentEvent) {
        L.e("------------评论数的问题");
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
        if (mCommentNum != null) {
            mCommentNum.setText("共"+ trendCommentEvent.getCommentNum() +" 条" + mCommentString);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this screen from the bus and cancels pending requests by their tags before the
        // activity is torn down, so late callbacks do not touch its views.
        EventBus.getDefault().unregister(this);
        CommonHttpUtil.cancel("setAttention");
        MainHttpUtil.cancel("Video.Likestation");
        MainHttpUtil.cancel("Dynamic.Deletecomment");
        CommonHttpUtil.cancel("getCommentReply");
        super.onDestroy();
    }
}
