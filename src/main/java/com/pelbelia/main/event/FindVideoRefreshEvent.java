package com.pelbelia.main.event;

/**
 * 发现视频页刷新结束
 */
public class FindVideoRefreshEvent {
}
