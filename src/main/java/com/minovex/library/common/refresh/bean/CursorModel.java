package com.minovex.library.common.refresh.bean;

/**
 * Description: 标记数据是否还有更多, 用于判断数据尽头
 */

public interface CursorModel {
    /**
     * Returning false marks the end of the data, meaning no more pages follow.
     */
    boolean hasMore();
}
