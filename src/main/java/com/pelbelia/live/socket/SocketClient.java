package com.pelbelia.live.socket;

/**
 * 直播间的聊天socket连接。聊天服务没有接入本应用，这里只是连接的类型，不建立连接
 */
public class SocketClient {
}
