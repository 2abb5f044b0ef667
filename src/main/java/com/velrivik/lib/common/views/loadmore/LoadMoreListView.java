/*
 * Turns a ListView into a paged list: every constructor appends a footer, and a scroll listener
 * calls LoadMoreInterface.loadMore when the list is scrolled flush to its bottom while the footer
 * is visible, loading is enabled and the state is LOAD_PREPARE. mTotalItemCount remembers the item
 * count at the last request so one page end fires only once; setLoadMoreEnum resets it or marks
 * loading complete. The footer starts hidden, so showFooterView must be called before any load can
 * fire.
 */
package com.velrivik.lib.common.views.loadmore;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velrivik.lib.common.utils.LogHelper;

/**
 * 滑动到底部加载更多的ListView
 **/
public class LoadMoreListView extends ListView {


    private FooterUIHandler footerUIHandler;
    private LoadMoreInterface    moreInterface;

    /**
     * Item count, footer included, seen when loadMore last fired; 0 means none recorded, so the
     * next bottom reach can fire.
     */
    private int             mTotalItemCount = 0;
    private LoadMoreEnum mLoadMoreEnum  = LoadMoreEnum.LOAD_PREPARE;
    private Context              mContext;
    private boolean              enableLoadMore = true;

    public LoadMoreListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    /**
     * The state is stored even with no footer; the count reset and footer update only happen when
     * one is set.
     */
    public void setLoadMoreEnum(LoadMoreEnum mLoadMoreEnum) {
        this.mLoadMoreEnum = mLoadMoreEnum;
        if (null != footerUIHandler) {
            switch (mLoadMoreEnum) {
                case LOAD_PREPARE:
                    // Resetting to 0 lets a load fire again at the same item count, for example
                    // when the last page added no rows.
                    mTotalItemCount = 0;
                    footerUIHandler.loadPrepare();
                    break;
                case LOAD_COMPLETE:
                    // The scroll listener only fires in LOAD_PREPARE, so further loads stop until
                    // LOAD_PREPARE is set again.
                    footerUIHandler.loadComplete();
                    break;
            }
        }
    }

    public void setLoadMoreInterface(LoadMoreInterface moreInterface) {
        this.moreInterface = moreInterface;
    }


    public void showFooterView() {
        // No null check; init sets footerUIHandler in every constructor.
        footerUIHandler.loadmoreVisible(VISIBLE);
    }
    public void hideFooterView() {
        footerUIHandler.loadmoreVisible(GONE);
    }

    public int getFooterViewVisible() {
        return footerUIHandler.getLoadmoreVisible();
    }




    /**
     * A second call adds another footer and leaves the earlier one in the list; only the newest
     * one is driven afterwards.
     */
    public void addLoadMoreFooterView(AbstructFooterView footerUIHandler) {
        this.footerUIHandler = footerUIHandler;
        // The footer starts in its loading look and hidden, so it shows the loading state as soon
        // as showFooterView reveals it.
        this.footerUIHandler.loadMore();
        footerUIHandler.setVisibility(View.GONE);
        // This wrapper LinearLayout is what setOnItemClickListener recognises in order to drop
        // clicks on the footer.
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerUIHandler.setLayoutParams(params);
        linearLayout.addView(footerUIHandler);
        addFooterView(linearLayout);
    }

    public interface LoadMoreInterface {
        void loadMore();
    }


    public void init() {
        // Always true here, since the field has no initializer and init runs from the
        // constructors.
        if (null == footerUIHandler) {
            addLoadMoreFooterView(new DefaultFooterView(mContext));
        }
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {


            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (footerUIHandler.getLoadmoreVisible()==View.VISIBLE&&enableLoadMore&&visibleItemCount + firstVisibleItem == totalItemCount) {
                    // totalItemCount - firstVisibleItem - 1 equals visibleItemCount - 1, the last
                    // visible child; with total 21, first 15 and visible 6 it gives index 5, the
                    // footer wrapper.
                    View lastItemView = absListView.getChildAt(totalItemCount - firstVisibleItem - 1);
                    if (null == lastItemView) {
                        return;
                    }
                    // Fires only when that child's bottom meets the list's bottom edge, not while
                    // it is merely partly shown.
                    if (lastItemView.getBottom() == absListView.getHeight()) {
                        // With 21 stored, further scroll events at 21 do nothing until new rows
                        // arrive or LOAD_PREPARE resets the count.
                        if (null != moreInterface && mTotalItemCount != totalItemCount) {
                            if (mLoadMoreEnum == LoadMoreEnum.LOAD_PREPARE) {
                                if (footerUIHandler != null) {
                                    // The footer switches to its loading look before the callback
                                    // runs, and the count is recorded after it.
                                    footerUIHandler.loadMore();

                                    moreInterface.loadMore();
                                    mTotalItemCount = totalItemCount;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public enum LoadMoreEnum {
        LOAD_PREPARE,

        LOAD_COMPLETE
    }


    /**
     * 点击底部加载视图时不回调
     *
     * @param listener 列表项点击监听
     */
    @Override
    public void setOnItemClickListener(@Nullable final OnItemClickListener listener) {
        // A wrapper is installed even for a null listener, so footer clicks are dropped either
        // way.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) view;
                    // Matches the wrapper built in addLoadMoreFooterView: a LinearLayout whose
                    // first child is a footer.
                    if ((linearLayout.getChildCount() != 0) && linearLayout.getChildAt(0) instanceof AbstructFooterView) {
                        return;
                    }
                }
                if (listener != null)
                    listener.onItemClick(parent, view, position, id);
            }
        });
    }

    @Override
    protected void layoutChildren() {
        try {
            // An IllegalStateException from the layout pass is logged and swallowed instead of
            // propagating, leaving that pass ended at the throw.
            super.layoutChildren();
        } catch (IllegalStateException e) {
            LogHelper.e("ListViewWithLoadMore", "This is not realy dangerous problem");
        }
    }

}
