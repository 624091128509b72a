// Stand-in for DanmakuFlameMaster's master.flame.danmaku.controller.DrawHandler: here only its Callback (the view drives drawing).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    /** Events of a DanmakuView, all on the main thread. */
    public interface Callback {
        /** prepare(...) has finished: the view may be started and its factory creates danmaku. */
        void prepared();

        /** Each drawn frame, with the view's play time. */
        void updateTimer(DanmakuTimer timer);

        /** A danmaku is drawn for the first time. */
        void danmakuShown(BaseDanmaku danmaku);

        /** The last shown danmaku has left the view. */
        void drawingFinished();
    }
}
