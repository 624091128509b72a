// Stand-in for the LiteAV player SDK's com.tencent.rtmp.ITXVodPlayListener: play events of a TXVodPlayer.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    /** event: a TXLiveConstants.PLAY_EVT_* code; progress events carry EVT_PLAY_PROGRESS_MS and EVT_PLAY_DURATION_MS. */
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
