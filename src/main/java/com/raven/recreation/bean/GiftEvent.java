package com.raven.recreation.bean;

/**
 * 给选手送出礼物后发出，列表刷新人气
 */
public class GiftEvent {
}
