package com.pelbelia.common.event;

/**
 * 用户的钻石数量变化了
 */
public class CoinChangeEvent {
}
