package com.velrivik.lib.common.views.loadmore;

/**
 * Callbacks LoadMoreListView uses to show its loading state in the footer.
 */
public interface FooterUIHandler {

    /**
     * 准备加载
     */
    void loadPrepare();

    /**
     * 正在加载
     */
    void loadMore();

    /**
     * 加载完成
     */
    void loadComplete();

    /**
     * 显示或者隐藏
     * @param mode 可见性
     */
    void loadmoreVisible(int mode);

    /**
     * 返回当前可见性（显示或隐藏）
     * @return 可见性
     */
    int getLoadmoreVisible();
}
