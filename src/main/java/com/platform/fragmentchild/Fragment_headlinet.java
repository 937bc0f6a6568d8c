/*
 * Shows a paged list of videos and puts the first six entries of a load into an auto-advancing
 * ViewPager header above the list, when that header is empty. A scheduler thread posts a tick
 * every four seconds to a main-thread Handler, which moves the pager one page past currentPos.
 * onPageSelected then records the new position and updates the title and the row of dots. Refresh,
 * next page and reload each set a page counter and a mode flag, which every AsyncTask copies when
 * it starts. Its result handler splits the rows between the header and the list, and collapses the
 * header when the header has nothing to show.
 */
package com.platform.fragmentchild;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.adapter.HeaderVpAdapter;
import com.platform.adapter.VideoHomeListAdapter;
import com.platform.constants.Constant;
import com.platform.entity.VideoDetailListEntity;
import com.platform.gamevideo.R;
import com.platform.units.ConstantsUrl;
import com.platform.units.MyGet;
import com.platform.units.NetUtil;
import com.platform.units.ReturnList;
import com.platform.widget.RefreshLoadListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Fragment_headlinet extends Fragment implements RefreshLoadListView.OnRefreshOrLoadListener {

    private RefreshLoadListView listView;
    private VideoHomeListAdapter recommendAdapter;
    List<VideoDetailListEntity> newsListEntities = new ArrayList<VideoDetailListEntity>();
    private LinearLayout reload_layout;
    private LinearLayout above_framlayout;
    /**
     * Header entries, shared with headerVpAdapter; they are added only by the loop that adds
     * headCount at once, so the size is either 0 or headCount, matching the dot count.
     */
    List<VideoDetailListEntity> items = new ArrayList<VideoDetailListEntity>();
    private int page = 0;
    private boolean refresh_commend = false;
    // 头部广告
    private View ad_head;
    private LinearLayout layout;
    private TextView textView;
    private View fragmentView;
    private ViewPager viewPager;
    /**
     * currentPos is the selected pager page, which the handler reads; oldPos is the page before
     * it, used to reset its dot.
     */
    private int oldPos = 0, currentPos = 0;
    private ScheduledExecutorService service;
    private HeaderVpAdapter headerVpAdapter;
    /**
     * The number of header pages, of dots created in initHomeheader, and of rows taken from a page
     * for the header.
     */
    private static final int headCount = 6;
    private FrameLayout headerviewpager_layout;

    /**
     * The scheduler thread only posts the tick. The next page is chosen here, on the main thread
     * that also sets currentPos. viewPager is null until the view has been built.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (viewPager != null) {
                viewPager.setCurrentItem(currentPos + 1);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cached view can have only one parent, so it is removed here before it is returned into
        // a new container.
        if (fragmentView != null) {
            ((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
        }

        // Any exception from clearing the image cache is ignored, so view teardown goes on.
        try {
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsListEntities.clear();
        items.clear();
        recommendAdapter = new VideoHomeListAdapter(getActivity(), newsListEntities);
        headerVpAdapter = new HeaderVpAdapter(getActivity(), items);
        // The scheduler belongs to the fragment, not its view: it starts here and is stopped only
        // in onDestroy, so ticks keep arriving while the view is torn down.
        service = Executors.newSingleThreadScheduledExecutor();
        // 添加调度任务
        // 每4秒钟自动跳到下一页
        service.scheduleAtFixedRate(new CommandTask(), 4, 4, TimeUnit.SECONDS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow cancels the repeating task, so no new ticks are scheduled after the fragment
        // is destroyed.
        service.shutdownNow();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.base_listview_notitle, null);
            listView = (RefreshLoadListView) fragmentView.findViewById(R.id.base_xlistview);
            listView.setonRefreshListener(this);
            // initHomeheader needs listView found first, since it adds the header to it. It runs
            // before setAdapter because, before API 19, ListView accepts headers only before an
            // adapter is set.
            initHomeheader(getActivity());
            initAboveLayout(fragmentView);
            showAboveLayout();
            reloadData(fragmentView);
            listView.setAdapter(recommendAdapter);
            getRecommend();
        }
        return fragmentView;
    }

    // 中间layout顶部viewpager头部
    private void initHomeheader(Context context) {
        ad_head = LayoutInflater.from(context).inflate(R.layout.fragment_home_headerviewpager, null);
        headerviewpager_layout = (FrameLayout) ad_head.findViewById(R.id.headerviewpager_layout);
        layout = (LinearLayout) ad_head.findViewById(R.id.homeheader_bottomlin);
        textView = (TextView) ad_head.findViewById(R.id.homeheader_title);
        viewPager = (ViewPager) ad_head.findViewById(R.id.homeheader_viewpager);
        ad_head.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The first dot starts highlighted to match page 0; getDotView(false) gives the pressed
        // look.
        for (int i = 0; i < headCount; i++) {
            if (i == 0) {
                layout.addView(getDotView(false));
            } else {
                layout.addView(getDotView(true));
            }
        }
        listView.addHeaderView(ad_head);
        listView.setHeaderDividersEnabled(false);
        viewPager.setAdapter(headerVpAdapter);
        // Pager positions are mapped onto the header items modulo items.size(); with six items,
        // selecting page 8 shows the title of item 2, highlights dot 2 and resets the dot of the
        // previous page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                currentPos = arg0;
                // With no header items nothing is drawn, but oldPos below is still updated, so the
                // right dot is reset later.
                if (items.size() > 0) {
                    textView.setText(items.get(arg0 % items.size()).getTitle());
                    layout.getChildAt(arg0 % items.size()).setBackgroundResource(R.drawable.yuan_pressed);
                    layout.getChildAt(oldPos % items.size()).setBackgroundResource(R.drawable.yuan_normal);
                }
                oldPos = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onRefresh(View view) {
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
        new getRecommendData().execute();
    }

    public class getRecommendData extends AsyncTask<Object, Object, String> {
        // Taken when the load starts, so that a later pull or next page changes no load under way.
        private final int page = Fragment_headlinet.this.page;
        private final boolean refresh_commend = Fragment_headlinet.this.refresh_commend;

        @Override
        protected String doInBackground(Object... params) {
            // The type part is fixed to "0" here; the page number then replaces the MYPAGE
            // placeholder.
            String url_h = ConstantsUrl.hero_video_list + "0";
            String url = url_h.replace("MYPAGE", String.valueOf(page));
            return MyGet.getResult(url);
        }

        @Override
        protected void onPostExecute(String result) {
            listView.onRefreshComplete();
            reload_layout.setVisibility(View.GONE);
            if (result != null) {
                // A refresh clears both the list rows and the header items, so the next response
                // of six or more rows refills the header.
                if (refresh_commend) {
                    newsListEntities.clear();
                    items.clear();
                }
                List<VideoDetailListEntity> newsList = ReturnList.getSpecialIdDetailList(result,
                        getActivity());

                if (newsList == null || newsList.size() == 0) {
                    if (newsListEntities != null && newsListEntities.size() == 0) {
                        reload_layout.setVisibility(View.VISIBLE);
                    } else {
                        reload_layout.setVisibility(View.GONE);
                    }
                    // With no header items, the header is squeezed to a thousandth of the screen
                    // height. For a height of 1920 that is 1 pixel, which hides the header without
                    // removing it from the list.
                    if (items == null || items.size() == 0) {
                        ad_head.setLayoutParams(new AbsListView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, (int) (Constant.screenHeight * 0.001)));
                    } else {
                        ad_head.setLayoutParams(new AbsListView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    listView.removeFooterView();
                    Toast.makeText(getActivity(), "无更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    // Fewer than headCount rows all go to the list and leave the header as it is;
                    // 4 rows add 4 list rows.
                    if (newsList.size() < headCount) {
                        newsListEntities.addAll(newsList);
                    } else {
                        // The header is filled only while it is empty, from the first headCount
                        // rows, and the pager adapter is then told about them.
                        if (items != null && items.size() == 0) {
                            for (int i = 0; i < headCount; i++) {
                                items.add(newsList.get(i));
                            }
                            headerVpAdapter.notifyDataSetChanged();
                        }
                        if (items != null && items.size() != 0) {
                            ad_head.setLayoutParams(new AbsListView.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        } else {
                            ad_head.setLayoutParams(new AbsListView.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (Constant.screenHeight * 0.001)));
                        }
                        // Rows from index headCount on go to the list; 20 rows give 14 list rows.
                        newsListEntities.addAll(newsList.subList(headCount, newsList.size()));
                    }
                    listView.onNextPageComplete();
                }
                recommendAdapter.notifyDataSetChanged();
                hideAboveLayout();
            } else {
                // On a failed request the header is collapsed to the thin height, even if it still
                // holds items.
                ad_head.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (Constant.screenHeight * 0.001)));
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
     * Builds one square dot sized by space_5, with space_3 margins on both sides; flag true gives
     * the normal look, false the pressed look used for the current page.
     */
    public View getDotView(boolean flag) {
        View view = new View(getActivity());
        int dimension = (int) getResources().getDimension(R.dimen.space_5);
        int margin = (int) getResources().getDimension(R.dimen.space_3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimension, dimension);
        params.setMargins(margin, 0, margin, 0);
        view.setLayoutParams(params);
        if (flag) {
            view.setBackgroundResource(R.drawable.yuan_normal);
        } else {
            view.setBackgroundResource(R.drawable.yuan_pressed);
        }
        return view;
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
            public void onClick(View v) {
                // Unlike a pull, the reload tap first checks the connection, and when there is
                // none it only shows a toast.
                if (NetUtil.isNetConnected(getActivity())) {
                    onRefresh(v);
                    showAboveLayout();
                } else {
                    Toast.makeText(getActivity(), "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A Runnable that only posts a message, because views may be touched only on the main thread.
     */
    class CommandTask implements Runnable {

        @Override
        public void run() {
            // Runs on the scheduler thread. It leaves the page change to the handler.
            handler.sendEmptyMessage(0);
        }
    }
}
