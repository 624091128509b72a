package com.pelbelia.main.interfaces;

/**
 * 明星列表的监听（MainCelebrityViewHolder只声明了这个字段）
 */
public interface CelebrityScrollDataHelper {
}
