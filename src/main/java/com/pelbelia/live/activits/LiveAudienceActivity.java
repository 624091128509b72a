/*
 * Viewer screen that plays a live room's pull URL with TXLivePlayer and can hand playback over to
 * a floating window. On start it stops any floating-window playback, reads the LiveBean from the
 * intent and begins playing. The float button moves playback into the floating window and closes
 * this screen, and onDestroy stops the player.
 */
package com.pelbelia.live.activits;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.pelbelia.common.activits.AbsActivity;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.LiveBean;
import com.pelbelia.live.custom.FloatWindowPlayView;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 观众看直播：播放直播间的拉流地址，可以切到小窗继续看
 */
public class LiveAudienceActivity extends AbsActivity {

    private LiveBean mLiveBean;
    private TXLivePlayer mPlayer;

    public static void forward(Context context, LiveBean liveBean, int liveType, int liveTypeVal, String activityCanger, int playIndex, int liveSdk) {
        Intent intent = new Intent(context, LiveAudienceActivity.class);
        intent.putExtra("liveBean", liveBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_audience;
    }

    @Override
    protected void main() {
        //从小窗回到直播间，小窗不再播放
        FloatWindowPlayView.getInstance().stopPlay();
        // Expects the LiveBean extra put by forward, because its pull URL is read right after.
        mLiveBean = getIntent().getParcelableExtra("liveBean");
        mPlayer = new TXLivePlayer(mContext);
        mPlayer.setPlayerView((TXCloudVideoView) findViewById(R.id.video_view));
        String pull = mLiveBean.getPull();
        mPlayer.startPlay(pull, pull.startsWith("rtmp://") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        findViewById(R.id.btn_float).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFloatWindow();
            }
        });
    }

    public LiveBean getLiveBean() {
        return mLiveBean;
    }

    /**
     * 小窗播放，没有悬浮窗权限时先去开启
     */
    private void openFloatWindow() {
        FloatWindowPlayView floatWindow = FloatWindowPlayView.getInstance();
        floatWindow.initWindow(this);
        floatWindow.checkedWindow();
        // On Android M and later, the overlay permission must be granted first; without it, this
        // screen stays open and keeps playing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return;
        }
        // The floating window is created before finish, and the resulting onDestroy then stops
        // this screen's own player.
        floatWindow.createWindowDialog(this, mLiveBean);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops this screen's player before the activity is torn down.
        mPlayer.stopPlay(true);
        super.onDestroy();
    }
}
