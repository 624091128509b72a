package com.pelbelia.live.socket;

/**
 * 通过直播间socket发送消息
 */
public class SocketChatUtil {

    /**
     * 发送系统私信：聊天socket没有接入，没有连接时不发送
     */
    public static void sendSystemMessage(SocketClient client, String toUid) {
    }
}
