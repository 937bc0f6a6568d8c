/*
 * Builds a four-tab screen: onCreate fills the fragment list with a Fragment_headlinet page and
 * three Fragment_null pages, and onCreateView inflates the layout, shows the hot-image badge and
 * calls findView. findView styles the tab strip, binds a TabsPagerAdapter over the titles and
 * fragments to the ViewPager, and links the strip to it, hiding the badge when the second tab is
 * selected. onResume and onPause report page start and end to MobclickAgent, and selectCurrentItem
 * lets a caller switch tabs.
 */
package com.platform.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.platform.adapter.TabsPagerAdapter;
import com.platform.fragmentchild.Fragment_headlinet;
import com.platform.gamevideo.R;
import com.platform.widget.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Holds the headline page and three placeholder pages in a ViewPager. The titles array in findView
 * must match the fragments list in count and order.
 */
public class Game extends Fragment {

    private ViewPager productPager;
    private PagerSlidingTabStrip tabs;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ImageView zixun_video_hot_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so the list holds exactly these four pages, in tab order.
        fragments.clear();
        fragments.add(new Fragment_headlinet());
        fragments.add(new Fragment_null());
        fragments.add(new Fragment_null());
        fragments.add(new Fragment_null());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Game");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Game");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.game, null);
        zixun_video_hot_img = (ImageView) v.findViewById(R.id.zixun_video_hot_img);
        // The badge reappears every time the view is recreated, even if it was hidden before.
        if (zixun_video_hot_img != null) {
            zixun_video_hot_img.setVisibility(View.VISIBLE);
        }
        findView(v, getActivity());
        return v;

    }

    public void findView(View v, Context context) {
        productPager = (ViewPager) v.findViewById(R.id.product_page_game);
        tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs_game);
        tabs.setShouldExpand(true);
        tabs.setUnSelectTextColor(0xFF737373);
        tabs.setSelectTextColor(getResources().getColor(R.color.lightgreen));
        tabs.setIndicatorHeight(6);
        tabs.setIndicatorColor(getResources().getColor(R.color.lightgreen));
        // 4 dp converted to whole pixels for the screen density, e.g. 8 px at density 2.0 or 6 px
        // at 1.5.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        String[] titles = {"头条", "动漫", "图片", "段子"};
        // The child fragment manager is used because these pages live inside this fragment.
        productPager.setAdapter(new TabsPagerAdapter(getChildFragmentManager(), titles, fragments));
        productPager.setPageMargin(pageMargin);
        tabs.setViewPager(productPager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                //隐藏hotimg
                if (i == 1) {
                    if (zixun_video_hot_img != null) {
                        zixun_video_hot_img.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * 设置当前显示的位置
     *
     * @param item
     */
    public void selectCurrentItem(int item) {
        // Does nothing before onCreateView has set productPager, and any exception from
        // setCurrentItem is ignored.
        try {
            if (productPager != null) {
                productPager.setCurrentItem(item);
            }
        } catch (Exception e) {

        }
    }
}
