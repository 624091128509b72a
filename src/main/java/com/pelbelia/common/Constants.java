/*
 * Shared live-room type code and float-window play state, kept in static fields.
 */
package com.pelbelia.common;

public class Constants {
    public static final int LIVE_TYPE_NORMAL = 0;//普通直播间
    public static boolean FLOAT_WINDOW_VIEW_IS_PLAY;//悬浮窗是否在播放
    public static int FLOAT_WINDOW_VIEW_PLAY_INDEX;//悬浮窗播放的位置
}
