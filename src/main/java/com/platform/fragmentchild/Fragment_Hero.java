/*
 * Shows a paged list of videos for one type that is passed in as an argument. Each page is fetched
 * over HTTP in the background and appended to a list that the adapter displays. A pull resets to
 * page 0 and replaces the rows, while reaching the end fetches the next page and appends it. Each
 * request runs in its own AsyncTask, which copies the page number and the mode when it is created.
 * The inflated view is cached and detached in onDestroyView, so the same view can be returned
 * again.
 */
package com.platform.fragmentchild;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.platform.adapter.VideoHomeListAdapter;
import com.platform.entity.VideoDetailListEntity;
import com.platform.gamevideo.R;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet;
import com.platform.units.ReturnList;
import com.platform.widget.RefreshLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Hero extends Fragment implements RefreshLoadListView.OnRefreshOrLoadListener {

    private String id = "", type = "",name = "";
    public static String CurrentPage = "首页排行列表";
    private int page = 0;
    private boolean refresh_commend = false;
    private RefreshLoadListView listView;
    private VideoHomeListAdapter recommendAdapter;
    /**
     * The adapter holds this same list object, so rows added or cleared here show after
     * notifyDataSetChanged; the list is only ever cleared and refilled, never replaced.
     */
    List<VideoDetailListEntity> newsListEntities = new ArrayList<VideoDetailListEntity>();
    private LinearLayout above_framlayout,reload_layout;
    private View fragmentView;

    /**
     * The values go into the argument Bundle, not into fields, so they survive the system
     * recreating the fragment; onCreate reads them back.
     */
    public static Fragment_Hero newInstance(String id, String type,String name) {
        Fragment_Hero fragment = new Fragment_Hero();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("type", type);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsListEntities.clear();
        recommendAdapter = new VideoHomeListAdapter(getActivity(), newsListEntities);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            type = bundle.getString("type");
            name = bundle.getString("name");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Fragment_Hero");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Fragment_Hero");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the cached view is detached here; without this,
        // returning it from onCreateView into a new container would fail.
        if (fragmentView != null) {
            ((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call; later calls return the cached view with its
        // rows intact and start no new load.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.base_listview_notitle, null);
            listView = (RefreshLoadListView) fragmentView.findViewById(R.id.base_xlistview);
            listView.setonRefreshListener(this);
            initAboveLayout(fragmentView);
            showAboveLayout();
            reloadData(fragmentView);
            listView.setAdapter(recommendAdapter);
            getRecommend();
        }
        return fragmentView;
    }

    private void reloadData(View v) {
        reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
        // Tapping the reload layout starts again from page 0 and covers the list until the result
        // arrives.
        reload_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh(v);
                showAboveLayout();
            }
        });
    }

    @Override
    public void onRefresh(View view) {
        // Refresh mode makes the next result replace the rows instead of adding to them.
        page = 0;
        refresh_commend = true;
        getRecommend();
    }

    @Override
    public void onNextPage(View view) {
        page = page + 1;
        refresh_commend = false;
        getRecommend();
    }

    private void getRecommend() {
        // Every call starts a separate task; a refresh and a next-page load can both be in flight.
        new getRecommendData().execute();
    }

    public class getRecommendData extends AsyncTask<Object, Object, String> {
        // Taken when the load starts, so that a later pull or next page changes no load under way.
        private final int page = Fragment_Hero.this.page;
        private final boolean refresh_commend = Fragment_Hero.this.refresh_commend;

        @Override
        protected String doInBackground(Object... params) {
            // The type is appended to the base address before the MYPAGE placeholder is replaced,
            // so page 2 puts "2" where MYPAGE stood.
            String url_hero = ConstantsUrl.hero_video_list + type;
            String url = url_hero.replace("MYPAGE", String.valueOf(page));
            return MyGet.getResult(url);
        }

        @Override
        protected void onPostExecute(String result) {
            // The refresh indicator ends when the data comes back.
            listView.onRefreshComplete();
            reload_layout.setVisibility(View.GONE);
            // A null result means the request failed; the old rows are kept even in refresh mode,
            // because clearing happens only inside this branch.
            if (result != null) {
                if (refresh_commend) {
                    newsListEntities.clear();
                }
                List<VideoDetailListEntity> newsList = ReturnList.getSpecialIdDetailList(result, getActivity());

                // An empty page ends paging: the footer is removed and a toast is shown, and the
                // reload layout appears only when no rows are on screen.
                if (newsList == null || newsList.size() == 0) {
                    if (newsListEntities != null && newsListEntities.size() == 0) {
                        reload_layout.setVisibility(View.VISIBLE);
                    } else {
                        reload_layout.setVisibility(View.GONE);
                    }
                    listView.removeFooterView();
                    Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    newsListEntities.addAll(newsList);
                    listView.onNextPageComplete();
                }
                recommendAdapter.notifyDataSetChanged();
                hideAboveLayout();
            } else {
                if (newsListEntities.size() == 0) {
                    reload_layout.setVisibility(View.VISIBLE);
                } else {
                    reload_layout.setVisibility(View.GONE);
                }
                listView.removeFooterView();
                hideAboveLayout();
            }
        }
    }

    /**
     * above_framlayout stays null until this runs, which is why show and hide check it.
     */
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

}
