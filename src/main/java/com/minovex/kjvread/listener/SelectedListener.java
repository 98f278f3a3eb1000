package com.minovex.kjvread.listener;

/**
 * 经文选择回调事件
 */
public interface SelectedListener {
    /**
     * 经文被选中时回调
     */
    void onSomeVersesSelected();

    /**
     * 经文没有经文被选中时回调
     */
    void onNoVersesSelected();

    /**
     * 经文被点击（除了长按）
     * @param inVerse 经文索引
     */
    void onVerseSingleClick(int inVerse);
}
