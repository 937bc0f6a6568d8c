/*
 * Draws one TextView per adapter page inside a horizontal scroll view and keeps them in step with
 * a ViewPager. setViewPager takes over the pager's page-change listener and builds the tabs; from
 * then on PageListener updates currentPosition, recolours the tabs, scrolls the chosen one into
 * view and forwards each event to an optional delegate. onDraw paints the underline under the tab
 * at currentPosition. Style setters only store values: shouldExpand counts only when the tabs are
 * built, and colours take effect on the next page change or redraw.
 */
package com.platform.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab titles of a ViewPager in a row; the current title is coloured and underlined.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Index of the selected page, read by updateTabStyles and onDraw; onDraw skips the underline
     * when no tab exists at this index.
     */
    private int currentPosition = 0;
    private boolean shouldExpand = false;
    private int selectTextColor = 0xFF000000;
    private int unSelectTextColor = 0xFF737373;
    private int indicatorColor = 0xFF000000;
    private int indicatorHeight = 6;
    private Paint rectPaint = new Paint();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets expanded tabs stretch across the full width when their text is
        // narrower than the strip.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the underline is drawn there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Replaces any listener already set on the pager, so other code should listen through
        // setOnPageChangeListener here.
        pager.setOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /**
     * Stored rather than attached to the pager, and read on each event, so it works whether it is
     * set before or after setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // 12 dp of side padding, for example 24 px at a density of 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With shouldExpand, each tab gets width 0 and weight 1, so three tabs, for example,
            // share the width in equal thirds; otherwise each tab is as wide as its text.
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        // Starts on the pager's current page, so a pager already set to page 2 is marked right
        // away.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentPosition ? selectTextColor : unSelectTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        rectPaint.setColor(indicatorColor);
        int height = getHeight();
        // For example, a strip 48 px high with an indicator height of 6 fills y 42 to 48 between
        // the tab's left and right edges.
        canvas.drawRect(currentTab.getLeft(), height - indicatorHeight, currentTab.getRight(), height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updateTabStyles();
            View currentTab = tabsContainer.getChildAt(position);
            if (currentTab != null) {
                // For example, a tab at left 300 and width 100 scrolls the strip to 200;
                // HorizontalScrollView clamps negative targets to 0.
                smoothScrollTo(currentTab.getLeft() - currentTab.getWidth(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
    }

    public void setUnSelectTextColor(int unSelectTextColor) {
        this.unSelectTextColor = unSelectTextColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }
}
