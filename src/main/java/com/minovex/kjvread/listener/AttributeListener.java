package com.minovex.kjvread.listener;

/**
 * 经文侧的按钮点击事件
 */
public interface AttributeListener {
    /**
     * 收藏标签按钮被点击
     * @param inVerse 收藏标签对应的经文索引
     */
    void onBookmarkAttributeClick(int inVerse);

    /**
     * 笔记标签按钮点击
     * @param inVerse 笔记标签对应的经文索引
     */
    void onNoteAttributeClick(int inVerse);

    /**
     * 关联按钮
     * @param inVerse 关联按钮对应的经文索引
     */
    void onHasMapsAttributeClick(int inVerse);
}
