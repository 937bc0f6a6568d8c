/*
 * Adds pull-to-refresh and automatic paging to a ListView. The constructor measures the header,
 * hides it above the top with a negative top padding equal to its height, and adds header and
 * footer as non-selectable rows. dispatchTouchEvent follows a drag that began while row 0 was
 * visible and turns half the drag distance into header padding. onScroll handles paging. The
 * refreshing and loading flags block repeat callbacks until the owner calls onRefreshComplete or
 * onNextPageComplete, and removeFooterView stops paging until a page completes again.
 */
package com.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.platform.gamevideo.R;

/**
 * ListView with a pull-down refresh header (row 0, not an item) and a load-more footer. Pulling the
 * header down past its height calls onRefresh; scrolling to the footer calls onNextPage.
 */
public class RefreshLoadListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Both callbacks receive this list as the view. Each one fires once and then waits until the
     * matching complete method clears its flag.
     */
    public interface OnRefreshOrLoadListener {
        void onRefresh(View view);

        void onNextPage(View view);
    }

    private OnRefreshOrLoadListener listener;
    private View headView;
    private View footView;
    private TextView headTips;
    /**
     * Measured header height in pixels. Its negative as top padding hides the header, and
     * half-travel beyond it arms a refresh.
     */
    private int headHeight;
    /**
     * Y of the ACTION_DOWN that may start a pull. It is -1 when the press began with the list
     * scrolled away from the top, or when no gesture is under way.
     */
    private float startY = -1;
    private boolean refreshing = false;
    private boolean loading = false;
    /**
     * Set by removeFooterView. While true, onScroll asks for no pages, and onNextPageComplete puts
     * the footer back.
     */
    private boolean footerRemoved = false;

    public RefreshLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        headView = inflater.inflate(R.layout.head_freshloadlistview, null);
        headTips = (TextView) headView.findViewById(R.id.head_tipsTextView);
        // Passing 0 for both specs means UNSPECIFIED with size 0, so the header reports its
        // natural height before any layout pass.
        headView.measure(0, 0);
        headHeight = headView.getMeasuredHeight();
        headView.setPadding(0, -headHeight, 0, 0);
        // The header is not selectable, but it still counts as a row in positions and in
        // totalItemCount.
        addHeaderView(headView, null, false);
        footView = inflater.inflate(R.layout.foot_freshloadlistview, null);
        addFooterView(footView, null, false);
        // The list is its own scroll listener. ListView keeps only one, so a caller setting
        // another would replace this one and stop paging.
        setOnScrollListener(this);
    }

    /**
     * Until a listener is set, neither callback fires, and a pull released past the header height
     * simply snaps back.
     */
    public void setonRefreshListener(OnRefreshOrLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Watches every touch event, also those that go on to a clickable card.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press made while position 0, the header, is visible can start a pull.
                startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY >= 0 && !refreshing) {
                    // Uses half the finger travel. With a 300 px drag and a 100 px header, pulled
                    // is 150, the padding becomes 50, and the release tip is shown.
                    int pulled = (int) (ev.getY() - startY) / 2;
                    // An upward drag gives a negative pulled value, which is clamped to 0, so the
                    // header stays exactly hidden.
                    headView.setPadding(0, Math.max(pulled, 0) - headHeight, 0, 0);
                    headTips.setText(pulled > headHeight ? "松开立即刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (startY >= 0 && !refreshing) {
                    // The distance is recomputed from the release point. A refresh needs half the
                    // travel to exceed the header height and a listener to be set.
                    if ((ev.getY() - startY) / 2 > headHeight && listener != null) {
                        refreshing = true;
                        // Zero padding keeps the whole header visible during the refresh. Further
                        // moves are ignored until onRefreshComplete clears refreshing.
                        headView.setPadding(0, 0, 0, 0);
                        headTips.setText("正在刷新...");
                        listener.onRefresh(this);
                    } else {
                        headView.setPadding(0, -headHeight, 0, 0);
                    }
                }
                // Reset on every up or cancel, so a move without a fresh down cannot resize the
                // header.
                startY = -1;
                break;
        }
        // The event always goes on to normal ListView handling, so the drag still scrolls the list
        // and taps still reach rows.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no data rows, the header and footer alone make totalItemCount 2. Paging is asked
        // for only when at least one real row lies between them.
        boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        // Fires when the last row comes into view. For example, first 8 plus 5 visible is 13,
        // which meets a total of 13. The loading flag then blocks repeats while the page is
        // fetched.
        if (listener != null && !loading && !footerRemoved && hasRows
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            listener.onNextPage(this);
        }
    }

    /**
     * The owner calls this when its refresh ends. It hides the header and allows the next pull.
     */
    public void onRefreshComplete() {
        refreshing = false;
        headView.setPadding(0, -headHeight, 0, 0);
        headTips.setText("下拉刷新");
    }

    /**
     * The next page may be asked for again; a footer taken away by the last page comes back.
     */
    public void onNextPageComplete() {
        // Clearing the flag first lets the next scroll to the bottom request another page.
        loading = false;
        if (footerRemoved) {
            footerRemoved = false;
            // Added back as a non-selectable footer, the same way as in the constructor.
            addFooterView(footView, null, false);
        }
    }

    /**
     * No more pages: the footer goes away and paging stops.
     */
    public void removeFooterView() {
        // Clears loading so the pending page request counts as finished. From then on,
        // footerRemoved blocks further requests.
        loading = false;
        if (!footerRemoved) {
            footerRemoved = true;
            // This calls ListView's removeFooterView(View), which this no-argument method shares a
            // name with.
            removeFooterView(footView);
        }
    }
}
