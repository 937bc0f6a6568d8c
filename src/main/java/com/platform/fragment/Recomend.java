/*
 * Fetches the tab list and builds one Fragment_Hero page per entry in a ViewPager with a tab
 * strip. onCreateView styles the tabs, shows the above_framlayout overlay, wires the retry layout
 * and starts getRecommendData. That task passes MyGet.getResult(ConstantsUrl.tabUrl) to
 * ReturnList.getTabData off the main thread. Its onPostExecute hides the overlay, then either
 * shows the retry layout when the list is null or empty, or rebuilds the titles and fragments and
 * attaches a new TabsPagerAdapterHome. Tapping the retry layout shows the overlay and fetches
 * again.
 */
package com.platform.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.platform.adapter.TabsPagerAdapterHome;
import com.platform.entity.GameEntity;
import com.platform.fragmentchild.Fragment_Hero;
import com.platform.gamevideo.R;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet;
import com.platform.units.ReturnList;
import com.platform.widget.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Recomend extends Fragment {
    private ViewPager productPager;
    private PagerSlidingTabStrip tabs;
    private LinearLayout above_framlayout;
    /**
     * Parallel to titlesName: the page at index i sits under the title at the same index, and both
     * lists are rebuilt together.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> titlesName = new ArrayList<String>();
    /**
     * Holds the entries of the last non-empty result; cleared at the start of each onPostExecute.
     */
    List<GameEntity> newsListEntities = new ArrayList<GameEntity>();
    private LinearLayout reload_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Recomend");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Recomend");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recommend, null);
        findView(v, getActivity());
        initAboveLayout(v);
        // The overlay stays up until onPostExecute runs, whatever the result.
        showAboveLayout();
        reloadData(v);
        getRecommend();

        return v;
    }

    private void getRecommend() {
        new getRecommendData().execute();
    }

    public class getRecommendData extends AsyncTask<Object, Object, List<GameEntity>> {

        @Override
        protected List<GameEntity> doInBackground(Object... objects) {
            // getActivity() is read on the background thread as the context for parsing.
            List<GameEntity> list = ReturnList.getTabData(MyGet.getResult(ConstantsUrl.tabUrl), getActivity());
            return list;

        }

        @Override
        protected void onPostExecute(List<GameEntity> newsList) {
            reload_layout.setVisibility(View.GONE);
            newsListEntities.clear();
            hideAboveLayout();

            // newsListEntities was just cleared, so a null or empty result always shows the retry
            // layout.
            if (newsList == null || newsList.size() == 0) {
                if (newsListEntities != null && newsListEntities.size() == 0) {
                    reload_layout.setVisibility(View.VISIBLE);
                } else {
                    reload_layout.setVisibility(View.GONE);
                }
            } else {
                newsListEntities.addAll(newsList);
                titlesName.clear();
                fragments.clear();
                for (int i = 0; i < newsListEntities.size(); i++) {
                    String id = newsListEntities.get(i).getId();
                    String type = newsListEntities.get(i).getType();
                    String name = newsListEntities.get(i).getName();
                    // Null id, type or name become empty strings, so each entry adds exactly one
                    // title and one page, and the two lists stay equal in length.
                    if (name != null) {

                        titlesName.add(name);
                    } else {
                        titlesName.add("");
                    }
                    fragments.add(Fragment_Hero.newInstance(id != null ? id : "", type != null ? type : "", name != null ? name : ""));
                }
                // True whenever the result had at least one entry, since every entry adds to both
                // lists.
                if (titlesName.size() > 0 && fragments.size() > 0) {
                    //处理页面间距
                    int pageMargin = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
                    // A new adapter replaces any earlier one, so a successful retry rebuilds every
                    // tab and page.
                    TabsPagerAdapterHome tabsPagerAdapter = new TabsPagerAdapterHome(getChildFragmentManager(), titlesName, fragments);
                    productPager.setAdapter(tabsPagerAdapter);
                    productPager.setPageMargin(pageMargin);
                    tabs.setViewPager(productPager);
                }
                reload_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only styles the strip here; the pager gets its adapter later, in onPostExecute.
     */
    public void findView(View v, Context context) {
        productPager = (ViewPager) v.findViewById(R.id.product_page);
        tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
        tabs.setShouldExpand(true);
        tabs.setUnSelectTextColor(0xFF737373);
        tabs.setSelectTextColor(getResources().getColor(R.color.lightgreen));
        tabs.setIndicatorHeight(6);
        tabs.setIndicatorColor(getResources().getColor(R.color.lightgreen));
    }

    public void initAboveLayout(View view) {
        above_framlayout = (LinearLayout) view.findViewById(R.id.above_framlayout);
    }

    public void showAboveLayout() {
        if (above_framlayout != null) {
            above_framlayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideAboveLayout() {
        if (above_framlayout != null) {
            above_framlayout.setVisibility(View.GONE);
        }
    }

    private void reloadData(View v) {
        reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
        reload_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts another task, and the retry layout stays visible until that
                // task's onPostExecute hides it.
                showAboveLayout();
                getRecommend();
            }
        });
    }
}
