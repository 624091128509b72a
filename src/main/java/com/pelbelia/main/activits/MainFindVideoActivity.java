/*
 * Runs a video search screen in which typing schedules a search 500 ms after the last change,
 * while the keyboard's search key runs it at once. Both paths end in search(), which stores the
 * trimmed text in mKey and asks the refresh view to reload. The refresh view's data helper fetches
 * pages for mKey, parses them, reads each video's width and height from its stream, and stores the
 * shown list under saveKey in VideoStorge. The player screen then opens at the tapped item and
 * keeps paging with the same key. List items open comment and input windows, face-panel clicks go
 * on to the input dialog, and an EventBus subscription keeps comment counts current.
 */
package com.pelbelia.main.activits;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.common.adapter.ImChatFacePagerAdapter;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnFaceClickListener;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FindVideoSearchAdapter;
import com.pelbelia.main.dialog.VideoInputDialogFragment;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.views.VideoCommentViewHolder;
import com.pelbelia.video.activits.VideoPlayActivity;
import com.pelbelia.video.bean.VideoBean;
import com.pelbelia.video.bean.VideoCommentBean;
import com.pelbelia.video.event.VideoCommentEvent;
import com.pelbelia.video.interfaces.VideoScrollDataHelper;
import com.pelbelia.video.utils.VideoStorge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for child clicks in the result list, for clicks on the face panel's send button, and for
 * face picks from that panel.
 */
public class MainFindVideoActivity extends AbsActivity implements RefreshAdapter.OnItemChildClickListner,  View.OnClickListener, OnFaceClickListener {

    protected VideoInputDialogFragment mVideoInputDialogFragment;
    private InputMethodManager imm;
    private View mFaceView;
    /**
     * Measured height of the face panel, set in initFaceView and passed to the input dialog; it
     * stays 0 until the panel has been built.
     */
    private int mFaceHeight;
    private CommonRefreshView mRefreshView;
    private FindVideoSearchAdapter adapter;
    private Dialog mDialog;
    private EditText mEditText;
    /**
     * The key the current results were fetched with, or null once the field is emptied; both
     * loadData and the player's data helper read it at call time.
     */
    private String mKey;
    /**
     * VideoStorge.put, putDataHelper and VideoPlayActivity.forward must all use this same value,
     * or the player finds no list or no pager.
     */
    private String saveKey ="mainFindVideo";

    private MyHandler mHandler;
    private VideoScrollDataHelper mVideoScrollDataHelper;

    protected VideoCommentViewHolder mVideoCommentViewHolder;

    public static void forward(Context context) {
        Intent intent = new Intent(context, MainFindVideoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds the face panel on first use; openCommentInputWindow reuses the same instance, so it
     * is inflated only once.
     */
    public View getFaceView() {
        if (mFaceView == null) {
            mFaceView = initFaceView();
        }
        return mFaceView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void main() {
        super.main();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // One loading dialog is created here and shown again for each request.
        mDialog= DialogUitl.loadingDialog(mContext);

        mEditText=findViewById(R.id.edit);
        //edittext 监听软键盘搜索按钮
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the search at once instead of waiting for the
                // typing delay.
                if(actionId==EditorInfo.IME_ACTION_SEARCH)
                {
                    search();
                    return true;
                }
                return false;
            }
        });
        //edittext 监听文字变化
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change cancels the request in flight and any pending delayed search, so
                // only the last change within 500 ms runs. For example, typing three letters
                // quickly leaves one message, which searches the full three-letter text.
                MainHttpUtil.cancel("video.getFindVideoSearch");
                if(mHandler !=null)
                {
                    mHandler.removeCallbacksAndMessages(null);
                }
                if(!TextUtils.isEmpty(s))
                {
                    if(mHandler!=null)
                    {
                        // handleMessage ignores the message code, so any delivered message runs
                        // search().
                        mHandler.sendEmptyMessageDelayed(0,500);
                    }
                }else{
                    // Emptying the field drops the key and clears the list without sending a
                    // request.
                    mKey = null;
                    if(adapter!=null)
                    {
                        adapter.clearData();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //初始化
        mRefreshView=findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_search);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<VideoBean>() {
            @Override
            public RefreshAdapter<VideoBean> getAdapter() {
                if (adapter == null) {
                    adapter = new FindVideoSearchAdapter(mContext);
                    adapter.setOnChildClickListner( MainFindVideoActivity.this);
                }
                return adapter;

            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // This reads mKey when it runs, so search() must set mKey before calling
                // initData(). The dialog shows only when a request goes out.
                if(!TextUtils.isEmpty(mKey))
                {
                    mDialog.show();
                    // p is the page number supplied by the refresh view.
                    MainHttpUtil.getFindVideoSearch(mKey,p,callback);
                }
            }

            @Override
            public List<VideoBean> processData(String[] info) {
                //获取视频的宽高
                List<VideoBean> videoList = JSON.parseArray(Arrays.toString(info), VideoBean.class);
                // getPlayTime also dismisses the loading dialog, so the success path closes it
                // here while the failure callbacks close it themselves.
                return getPlayTime(videoList);
            }

            @Override
            public void onRefreshFailure() {
                mDialog.dismiss();
            }

            @Override
            public void onLoadMoreFailure() {
                mDialog.dismiss();
            }

            @Override
            public void onRefreshSuccess(List<VideoBean> list, int listCount) {
                // A refresh replaces the stored list with the newly loaded first page.
                VideoStorge.getInstance().put(saveKey, list);
            }

            @Override
            public void onLoadMoreSuccess(List<VideoBean> loadItemList, int loadItemCount) {
                // The player reads every page shown here, and goes on paging after them.
                VideoStorge.getInstance().put(saveKey, new ArrayList<>(adapter.getList()));
            }
        });

        // Created after the text listener is attached; onTextChanged checks for null, so changes
        // before this point schedule nothing.
        mHandler=new MyHandler(MainFindVideoActivity.this);

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }
    //获取视频宽高
    private List<VideoBean> getPlayTime(List<VideoBean> info) {
        //媒体信息检索器
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Any exception ends the loop, so videos after the failing one keep no size, but the list
        // is still returned.
        try {
            //请求头
            HashMap<String, String> headers = new HashMap<>();
            // The same header map goes with each data source request.
            headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
            //添加更多播放信息
            for (int i = 0; i < info.size(); i++) {
                if(info.get(i).getHref()!=null)
                {
                    retriever.setDataSource(info.get(i).getHref(), headers);
                }
                // A missing value is null, and that video keeps no size.
                final String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                final String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                if (w != null && h != null) {
                    // A non-numeric value makes parseInt throw, which the outer catch logs.
                    info.get(i).setVideoWidth(Integer.parseInt(w));
                    info.get(i).setVideoHeight(Integer.parseInt(h));
                }
            }
        } catch (Exception e) {
            L.e("TAG", "MediaMetadataRetriever exception " + e);
        } finally {
            //释放资源（SDK 29起release声明抛出IOException）
            try {
                // Released in finally so the retriever is freed even when a source fails.
                retriever.release();
            } catch (java.io.IOException ignored) {
            }
        }
        if(mDialog !=null && mDialog.isShowing())
        {
            mDialog.dismiss();
        }
        return info;
    }

    @Override
    public void onItemClick(Object bean, int position, View v) {
        // Picks the action from the id of the child view that was clicked.
        int i = v.getId();
        if (i == R.id.tx_video) {
            if (imm != null && mEditText != null) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }


            // The number of pages already loaded goes to the player so it can continue paging
            // after them; it falls back to 1 if the refresh view is gone.
            int videoPage = 1;
            if (mRefreshView != null) {
                videoPage = mRefreshView.getPageCount();
            }
            // Built once and reused; it reads mKey at call time, so paging inside the player
            // follows the current search key.
            if (mVideoScrollDataHelper == null) {
                mVideoScrollDataHelper = new VideoScrollDataHelper() {
                    @Override
                    public void loadData(int p, HttpCallback callback) {
                        MainHttpUtil.getFindVideoSearch(mKey,p,callback);
                    }
                };
            }
            // The data helper is stored before the player starts, so it is there when the player
            // looks it up under saveKey.
            VideoStorge.getInstance().putDataHelper(saveKey, mVideoScrollDataHelper);
            VideoPlayActivity.forward(mContext, position,saveKey,videoPage,false);
        }
        if (i == R.id.btn_comment) {
            openCommentWindow((VideoBean) bean);
        }

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
         // btn_send belongs to the face panel, which registers this activity as its click listener
         // in initFaceView.
         if (i == com.pelbelia.video.R.id.btn_send) {
            if (mVideoInputDialogFragment != null) {
                mVideoInputDialogFragment.sendComment();
             }
        }
    }

    /**
     * 打开评论框
     */
    public void openCommentWindow(VideoBean videoBean) {
        // The comment holder is created once and added to the root view, then reused with each new
        // video's id and uid.
        if (mVideoCommentViewHolder == null) {
            mVideoCommentViewHolder = new VideoCommentViewHolder(mContext, (ViewGroup) findViewById(R.id.root), "1");
            mVideoCommentViewHolder.addToParent();
        }
        mVideoCommentViewHolder.setVideoInfo(videoBean.getId(), videoBean.getUid());
        mVideoCommentViewHolder.showBottom();
    }

    /**
     * 关闭评论框
     */
    public void hideCommentWindow(boolean needRefresh) {
        if (mVideoCommentViewHolder != null) {
            mVideoCommentViewHolder.hideBottom();
            if (needRefresh) {
                mVideoCommentViewHolder.needRefresh();
            }
        }
        // With the reference dropped, face clicks and send presses are ignored until a new input
        // window opens.
        mVideoInputDialogFragment = null;
    }

    public void openCommentInputWindow(boolean openFace, String videoId, String videoUid, VideoCommentBean commentBean) {
        // The panel is built before the bundle is filled, so mFaceHeight holds its measured value
        // rather than 0.
        if (mFaceView == null) {
            mFaceView = initFaceView();
        }
        mVideoInputDialogFragment = new VideoInputDialogFragment();
        mVideoInputDialogFragment.setVideoInfo(videoId, videoUid);
        Bundle bundle = new Bundle();
        bundle.putBoolean("videoOpenFace", openFace);
        bundle.putInt("videoFaceHeight", mFaceHeight);
        bundle.putInt("pageType", 2);
        bundle.putParcelable("videoCommnetBean", commentBean);
        mVideoInputDialogFragment.setArguments(bundle);
        mVideoInputDialogFragment.show(getSupportFragmentManager(), "VideoInputDialogFragment");
    }

    private View initFaceView() {
        LayoutInflater inflater=LayoutInflater.from(mContext);
        View view = inflater.inflate(com.pelbelia.video.R.layout.view_chat_face, null);
        // A spec of 0 means UNSPECIFIED with size 0, so the panel measures its natural height
        // without a parent.
        view.measure(0, 0);
        mFaceHeight = view.getMeasuredHeight();
        view.findViewById(com.pelbelia.video.R.id.btn_send).setOnClickListener(this);
        final RadioGroup radioGroup = (RadioGroup) view.findViewById(com.pelbelia.video.R.id.radio_group);
        ViewPager viewPager = (ViewPager) view.findViewById(com.pelbelia.video.R.id.viewPager);
        // Keeps up to 10 face pages on each side of the current one alive instead of rebuilding
        // them while swiping.
        viewPager.setOffscreenPageLimit(10);
        ImChatFacePagerAdapter facePagerAdapter = new ImChatFacePagerAdapter(mContext, this);
        viewPager.setAdapter(facePagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Indicators are added in page order below, so the child at the page index is that
                // page's button.
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        int count = facePagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(com.pelbelia.video.R.layout.view_chat_indicator, radioGroup, false);
            // Gives each indicator its own id so the RadioGroup can tell them apart when checking
            // one.
            radioButton.setId(i + 10000);
            if (i == 0) {
                radioButton.setChecked(true);
            }
            radioGroup.addView(radioButton);
        }
        return view;
    }


    /**
     * 搜索
     */
    private void search() {

        // The text is trimmed, so an input of only spaces still schedules a delayed search, which
        // then shows the empty-content toast and stops.
        String key = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show(R.string.content_empty);
            return;
        }
        // The old request and any pending delayed search are cleared first, so they cannot run
        // after the new key is set.
        MainHttpUtil.cancel("video.getFindVideoSearch");
        if(mHandler!=null)
        {
            mHandler.removeCallbacksAndMessages(null);
        }

        mKey= key;
        // initData leads to the data helper's loadData, which reads the mKey set just above.
        mRefreshView.initData();

    }



    @Override
    public void onFaceClick(String content, int faceImageIndex) {
        if (mVideoInputDialogFragment != null) {
            mVideoInputDialogFragment.onFaceClick(content, faceImageIndex);
        }
    }

    @Override
    public void onFaceDeleteClick() {
        if (mVideoInputDialogFragment != null) {
            mVideoInputDialogFragment.onFaceDeleteClick();
        }
    }

    /**
     * 评论数变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCommentEvent(VideoCommentEvent e) {
        // adapter is null after onDestroy, so late events are skipped.
        if (adapter != null) {
            adapter.onCommentChanged(e.getVideoId(), e.getCommentNum());
        }

    }


    @Override
    protected void onResume() {
        // The adapter's playback follows the activity's resume and pause.
        if (adapter != null) {
            adapter.resumePlay();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        L.e("-----void onPause-------111");
        if (adapter != null) {
            adapter.pausePlay();
        }
        super.onPause();
        L.e("-----void onPause-------222");
    }

    @Override
    protected void onDestroy() {
        L.e("-----void onDestroy-------111");
        if (adapter != null) {
            adapter.onDestroy();
        }
        // Cleared so later callbacks and events that check adapter skip their work.
        adapter = null;
        EventBus.getDefault().unregister(this);
        MainHttpUtil.cancel("video.getFindVideoSearch");
        if(mHandler!=null)
        {
            mHandler.removeCallbacksAndMessages(null);
            // release clears the handler's activity, so a message already being handled cannot
            // call search().
            mHandler.release();
        }
        mHandler=null;
        mRefreshView=null;
        mVideoScrollDataHelper = null;
        if(mVideoCommentViewHolder!=null)
        {
            mVideoCommentViewHolder.release();
        }
        imm=null;

        super.onDestroy();
        L.e("-----void onDestroy-------222");
    }

    //输入停止后延时搜索
    private static class MyHandler extends Handler {
        /**
         * Cleared by release(); while set, handleMessage runs the activity's search.
         */
        private MainFindVideoActivity mActivity;


        public MyHandler(MainFindVideoActivity videoSearchActivity) {
            WeakReference<MainFindVideoActivity> mWeakReference = new WeakReference<>(videoSearchActivity);
            mActivity = mWeakReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
           // After release() this is null and a delivered message does nothing.
           if(mActivity!=null)
           {
               mActivity.search();
           }
        }


        /**
         * Called from onDestroy after the pending messages are removed.
         */
        public void release() {
            mActivity = null;
        }
    }
}
