/*
 * Exercises the video app's screens under Robolectric against the stub server: home tabs and
 * pages, the recommend list with paging and pull-to-refresh, the game headline carousel, the
 * detail player with favourites, sharing and related videos, the collect and offline lists, and
 * the manage screen. Helpers reach a pager's page through its holder fragment's child manager and
 * wait for lists to fill, counting only data rows. Tests that point ConstantsUrl elsewhere rely on
 * tearDown to restore the default URLs before Env.tearDown clears shared state.
 */
package com.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.platform.database.VideoCollectDao;
import com.platform.entity.VideoDetailListEntity;
import com.platform.gamevideo.AboutUsActivity;
import com.platform.gamevideo.HomeActivity;
import com.platform.gamevideo.ManageAct;
import com.platform.gamevideo.R;
import com.platform.gamevideo.VideoCollectAct;
import com.platform.gamevideo.VideoDetailListAact;
import com.platform.gamevideo.VideoOfflineAct;
import com.platform.units.ConstantsUrl;
import com.platform.widget.RefreshLoadListView;
import com.universalvideoview.UniversalVideoView;

import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;


/**
 * The video app's jobs, from the home screen on, against the stub server.
 */
@RunWith(AppTestRunner.class)
public class VideoAppTest {
    /**
     * Base address shared by every URL below; it has to match the port Env starts the stub server
     * on.
     */
    private static final String HOST = "http://127.0.0.1:8090/";

    @Before
    public void setUp() {
        Env.startStubServer();
        Env.reset();
        // Registers every play URL from 101 to 140 with a 60 s length and no preparation delay, so
        // ShadowMediaPlayer can prepare and play any served video.
        for (int id = 101; id <= 140; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HOST + "video/play/" + id),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    @After
    public void tearDown() {
        // Restores the two static URLs that some tests change, so the next test starts from the
        // defaults.
        ConstantsUrl.tabUrl = HOST + "video/tabs";
        ConstantsUrl.hero_video_list = HOST + "video/list?page=MYPAGE&type=";
        Env.tearDown();
    }

    /**
     * Builds and resumes HomeActivity and waits until the tab strip's inner group holds the three
     * served tabs.
     */
    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        Env.waitFor(() -> tabs.getChildCount() == 3);
        return home;
    }

    /** A page of the pager, from the child manager of the fragment that holds it. */
    private static Fragment page(HomeActivity home, int pagerId, int index) {
        // Recommend pages live under the fragement_recomend fragment and game pages under
        // fragement_game; the tag is the android:switcher:<pagerId>:<index> name
        // FragmentPagerAdapter gives its pages.
        int holder = pagerId == R.id.product_page ? R.id.fragement_recomend : R.id.fragement_game;
        return home.getSupportFragmentManager().findFragmentById(holder).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + index);
    }

    private static RefreshLoadListView listOf(Fragment fragment) {
        final RefreshLoadListView list = (RefreshLoadListView) fragment.getView().findViewById(R.id.base_xlistview);
        // Waits for at least one data row, since the list fills from a network request.
        Env.waitFor(() -> dataRows(list) > 0);
        return list;
    }

    private static int dataRows(ListView list) {
        // Rows minus headers and footers; e.g. a count of 18 with one header and one footer gives
        // 16 data rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void bottomBarSwitchesPagesAndSettingsOpensManage() {
        HomeActivity home = home();
        // channel2 shows the game fragment and channel3 the manage fragment, each hiding the one
        // shown before.
        home.findViewById(R.id.channel2).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragement_game).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fragement_recomend).getVisibility());
        home.findViewById(R.id.channel3).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragement_manage).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fragement_game).getVisibility());
        // The title bar's search icon starts ManageAct.
        home.findViewById(R.id.tabhost_search_image).performClick();
        assertEquals(ManageAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendTabListsCardsPagesAtFooterAndPullReloadsPageZero() {
        HomeActivity home = home();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        // The selected tab's text is lightgreen; a click moves both the pager's current item and
        // the colour.
        int green = home.getResources().getColor(R.color.lightgreen);
        assertEquals(green, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.product_page)).getCurrentItem());
        assertEquals(green, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertFalse(green == ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

        final RefreshLoadListView list = listOf(page(home, R.id.product_page, 0));
        assertEquals(16, dataRows(list));
        // Builds the first data row's view straight from the adapter, past the headers, to compare
        // its texts with the entity.
        View card = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        VideoDetailListEntity first = (VideoDetailListEntity) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals(first.getTitle(), text(card, R.id.video_title));
        assertEquals(first.getWatchCount() + "播放-" + first.getFavCount() + "收藏", text(card, R.id.tv_video_topic));
        // The duration reads mm:ss with an optional hours part, e.g. 02:05 or 1:02:05.
        assertTrue(text(card, R.id.tv_duration).matches("(\\d+:)?\\d\\d:\\d\\d"));

        // type 1 has 18 videos: reaching the footer loads the 2 of page 1
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            // Scrolls in half-height steps, idling the looper between steps so layout and the
            // footer's load can run.
            list.scrollListBy(list.getHeight() / 2);
            Env.idleFor(20);
        }
        Env.waitFor(() -> dataRows(list) == 18);

        // Scrolls back until the first row sits fully at the top, so the drag below acts as a pull
        // at the top of the list.
        while (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0) {
            list.scrollListBy(-list.getHeight() / 2);
            Env.idleFor(20);
        }
        long now = SystemClock.uptimeMillis();
        // A down, a 590 px drag downwards within 50 ms and an up make the pull gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 600, 0));
        // the indicator shows until the data comes back
        assertTrue(Env.texts(list).contains("正在刷新..."));
        // The refresh reloads page 0 only, so the 18 rows drop back to 16 and the header returns
        // to its idle text.
        Env.waitFor(() -> dataRows(list) == 16);
        assertTrue(Env.texts(list).contains("下拉刷新"));
    }

    @Test
    public void aRebuiltRecommendViewShowsItsPagesAgain() {
        HomeActivity home = home();
        Fragment recomend = home.getSupportFragmentManager().findFragmentById(R.id.fragement_recomend);
        // Detaching and reattaching destroys and recreates the fragment's view; the wait checks
        // that the new pager again shows a visible, filled list.
        home.getSupportFragmentManager().beginTransaction().detach(recomend).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        home.getSupportFragmentManager().beginTransaction().attach(recomend).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        final ViewPager pager = (ViewPager) recomend.getView().findViewById(R.id.product_page);
        Env.waitFor(() -> {
            ListView list = (ListView) pager.findViewById(R.id.base_xlistview);
            return list != null && list.isShown() && dataRows(list) > 0;
        });
    }

    @Test
    public void serverDownShowsReloadAndATapTriesAgain() {
        // Nothing listens on port 1, so loading the tabs fails and the reload layout appears.
        ConstantsUrl.tabUrl = "http://127.0.0.1:1/video/tabs";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View reload = home.findViewById(R.id.fragement_recomend).findViewById(R.id.reload_layout);
        Env.waitFor(() -> reload.getVisibility() == View.VISIBLE);
        ConstantsUrl.tabUrl = HOST + "video/tabs";
        // With the URL back on the stub server, tapping reload loads the tabs and hides the layout
        // again.
        reload.performClick();
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        Env.waitFor(() -> tabs.getChildCount() == 3);
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void emptyTypeShowsReloadAndNoMoreData() {
        // The server returns no videos for type 9, so page 0 shows its reload layout and the
        // no-more-data toast.
        ConstantsUrl.hero_video_list = HOST + "video/list?page=MYPAGE&type=9";
        HomeActivity home = home();
        final View reload = page(home, R.id.product_page, 0).getView().findViewById(R.id.reload_layout);
        Env.waitFor(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameHeadlineFillsCarouselAndListAndTurnsEveryFourSeconds() {
        final HomeActivity home = home();
        home.findViewById(R.id.channel2).performClick();
        ViewGroup gameTabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs_game)).getChildAt(0);
        assertEquals("头条", ((TextView) gameTabs.getChildAt(0)).getText().toString());
        assertEquals("段子", ((TextView) gameTabs.getChildAt(3)).getText().toString());
        // Waits until the game pager has created its page 0 before reading it.
        Env.waitFor(() -> page(home, R.id.product_page_game, 0) != null);
        final Fragment headline = page(home, R.id.product_page_game, 0);
        RefreshLoadListView list = listOf(headline);
        // page 0 of all videos: 6 in the carousel, 10 in the list
        assertEquals(10, dataRows(list));
        assertEquals(6, ((ViewGroup) headline.getView().findViewById(R.id.homeheader_bottomlin)).getChildCount());
        final ViewPager carousel = (ViewPager) headline.getView().findViewById(R.id.homeheader_viewpager);
        final View header = headline.getView().findViewById(R.id.headerviewpager_layout);
        // The header is 180 dp, compared in pixels: 180 px at density 1.0, 360 px at 2.0.
        Env.waitFor(() -> header.getHeight() == Math.round(180 * home.getResources().getDisplayMetrics().density));
        // the first page (the one at the pager's left edge) shows its served 160 px picture
        Env.waitFor(() -> {
            for (int i = 0; i < carousel.getChildCount(); i++) {
                View page = carousel.getChildAt(i);
                Drawable picture = ((ImageView) page.findViewById(R.id.home_header_imageView)).getDrawable();
                // An intrinsic width of 160 tells the loaded picture apart from an empty or
                // default drawable.
                if (page.getLeft() == 0 && picture != null && picture.getIntrinsicWidth() == 160) {
                    return true;
                }
            }
            return false;
        });
        // Idling the looper in real time lets the carousel's timer move it to page 1 or later.
        Env.waitFor(() -> carousel.getCurrentItem() >= 1);
        assertTrue(text(headline.getView(), R.id.homeheader_title).length() > 0);

        // a destroyed headline page stops its timer thread
        ExecutorService timer = ReflectionHelpers.getField(headline, "service");
        headline.getFragmentManager().beginTransaction().remove(headline).commit();
        headline.getFragmentManager().executePendingTransactions();
        assertTrue(timer.isShutdown());
    }

    @Test
    public void cardOpensDetailThatPlaysFavouritesSharesAndPlaysRelated() {
        HomeActivity home = home();
        RefreshLoadListView list = listOf(page(home, R.id.product_page, 0));
        VideoDetailListEntity first = (VideoDetailListEntity) list.getAdapter().getItem(list.getHeaderViewsCount());
        // Clicking a freshly built card runs its own click listener; the intent it starts carries
        // flag "home".
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("home", intent.getStringExtra("flag"));

        ActivityController<VideoDetailListAact> screen = Robolectric.buildActivity(VideoDetailListAact.class, intent).setup();
        final VideoDetailListAact detail = screen.get();
        final UniversalVideoView video = (UniversalVideoView) detail.findViewById(R.id.videoView);
        // Playback begins once the shadow media player prepares, which needs looper turns.
        Env.waitFor(video::isPlaying);
        // Pausing the activity must stop the video and resuming must start it again.
        screen.pause();
        assertFalse(video.isPlaying());
        screen.resume();
        Env.waitFor(video::isPlaying);
        View controller = detail.findViewById(R.id.media_controller);
        assertTrue(Env.texts(controller).contains(first.getTitle()));
        assertEquals(first.getWatchCount() + "播放-" + first.getFavCount() + "收藏", text(detail.getWindow().getDecorView(), R.id.currentvideo_playcount));

        final ListView related = (ListView) detail.findViewById(R.id.base_xlistview);
        // The related list fills from a separate request, 16 rows for this video.
        Env.waitFor(() -> dataRows(related) == 16);

        // The first tap stores the playing entity and switches the button to ic_favorited; a
        // second tap removes it, as VideoCollectDao.isQuery shows by id.
        detail.findViewById(R.id.currentvideo_btn_favor).performClick();
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorited, shadowOf(detail.findViewById(R.id.currentvideo_btn_favor).getBackground()).getCreatedFromResId());
        assertTrue(new VideoCollectDao(detail).isQuery(first.getId()));
        detail.findViewById(R.id.currentvideo_btn_favor).performClick();
        assertEquals("取消收藏!", ShadowToast.getTextOfLatestToast());
        assertFalse(new VideoCollectDao(detail).isQuery(first.getId()));

        // Share starts a chooser whose wrapped EXTRA_INTENT text holds the video's title and URL.
        detail.findViewById(R.id.currentvideo_btn_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(first.getTitle()));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(first.getUrl()));

        VideoDetailListEntity other = (VideoDetailListEntity) related.getAdapter().getItem(2);
        // Clicking related row 2 plays that entity, and the controller's title switches to it.
        shadowOf(related).performItemClick(2);
        Env.waitFor(video::isPlaying);
        assertTrue(Env.texts(controller).contains(other.getTitle()));

        // at its end the next related video plays, and 收藏 stores that one
        VideoDetailListEntity next = (VideoDetailListEntity) related.getAdapter().getItem(3);
        // Advances past the 60 s length registered in setUp, so the current video completes.
        Env.idleFor(61000);
        Env.waitFor(video::isPlaying);
        assertTrue(Env.texts(controller).contains(next.getTitle()));
        detail.findViewById(R.id.currentvideo_btn_favor).performClick();
        assertTrue(new VideoCollectDao(detail).isQuery(next.getId()));

        View bottom = detail.findViewById(R.id.video_bottom_layout);
        // 全屏 hides the bottom layout; the first 返回 leaves full screen and the second finishes the
        // activity.
        Env.findText(controller, "全屏").performClick();
        assertEquals(View.GONE, bottom.getVisibility());
        Env.findText(controller, "返回").performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertFalse(detail.isFinishing());
        Env.findText(controller, "返回").performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void pushOpensDetailById() {
        // Opened by id alone, the related list must not contain video 101 itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailListAact.class);
        intent.putExtra("id", "101");
        VideoDetailListAact detail = Robolectric.buildActivity(VideoDetailListAact.class, intent).setup().get();
        final ListView related = (ListView) detail.findViewById(R.id.base_xlistview);
        Env.waitFor(() -> dataRows(related) > 0);
        // Walks every data row, skipping headers and footers.
        for (int i = related.getHeaderViewsCount(); i < related.getCount() - related.getFooterViewsCount(); i++) {
            assertFalse("101".equals(((VideoDetailListEntity) related.getAdapter().getItem(i)).getId()));
        }
    }

    @Test
    public void offlineTapShowsToastAndOpensNothing() {
        HomeActivity home = home();
        RefreshLoadListView list = listOf(page(home, R.id.product_page, 0));
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tap shows the offline toast and starts no activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        assertEquals("亲，网速不给力~~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void collectListOpensDetailAndLongPressDeletes() {
        VideoCollectDao dao = new VideoCollectDao(RuntimeEnvironment.getApplication());
        // Stores one row in the database before the screen opens, so the list shows exactly one
        // item.
        dao.insert("101", "收藏的视频", "125", "8", "120", HOST + "files/thumb1.png", HOST + "video/play/101", "1");
        final VideoCollectAct collect = Robolectric.buildActivity(VideoCollectAct.class).setup().get();
        final ListView list = (ListView) collect.findViewById(R.id.base_xlistview);
        Env.waitFor(() -> dataRows(list) == 1);
        assertEquals("视频收藏", text(collect.getWindow().getDecorView(), R.id.tv_title));

        shadowOf(list).performItemClick(1);
        assertEquals(VideoDetailListAact.class.getName(), shadowOf(collect).getNextStartedActivity().getComponent().getClassName());

        // Calls the long-click listener directly, then confirms the dialog; the row is deleted,
        // dao.query returns null, and the empty-state toast and reload layout show.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Env.texts(dialog.getWindow().getDecorView()).contains("是否取消收藏动漫[收藏的视频]?"));
        dialog.findViewById(R.id.btn_pos).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, dataRows(list));
        assertNull(dao.query());
        assertEquals("当前无收藏，快去收藏您喜欢的视频吧", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, collect.findViewById(R.id.reload_layout).getVisibility());
    }

    @Test
    public void offlineVideosListTheStoredRowsWithTheirOwnTexts() {
        // With nothing stored, the offline screen shows its own empty text in the reload layout.
        Activity empty = Robolectric.buildActivity(VideoOfflineAct.class).setup().get();
        final View reload = empty.findViewById(R.id.reload_layout);
        Env.waitFor(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals("当前无离线视频，快去下载您喜欢的离线视频吧", text(reload, R.id.reload_layout_text));
        assertEquals("离线视频", text(empty.getWindow().getDecorView(), R.id.tv_title));

        // A row stored with last value "3" is listed by the offline screen, whose delete dialog
        // uses offline wording.
        new VideoCollectDao(empty).insert("102", "离线的视频", "60", "1", "2", "", HOST + "video/play/102", "3");
        Activity offline = Robolectric.buildActivity(VideoOfflineAct.class).setup().get();
        final ListView list = (ListView) offline.findViewById(R.id.base_xlistview);
        Env.waitFor(() -> dataRows(list) == 1);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertTrue(Env.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否取消删除离线视频[离线的视频]?"));
    }

    @Test
    public void manageClearsCachesAndOpensAbout() {
        ManageAct manage = Robolectric.buildActivity(ManageAct.class).setup().get();
        // The memory-cache toast is polled for, since it may come on a later looper turn.
        manage.findViewById(R.id.wallpaper_cleanmemorycache).performClick();
        Env.waitFor(() -> "清除内存缓存成功".equals(ShadowToast.getTextOfLatestToast()));

        manage.findViewById(R.id.wallpaper_cleandiskcache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the disk clear opens a second, progress dialog, which is closed by the time
        // the success toast shows.
        confirm.findViewById(R.id.btn_pos).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != confirm);
        Env.waitFor(() -> "清除本地缓存成功 ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());

        manage.findViewById(R.id.set_about).performClick();
        Intent about = shadowOf(manage).getNextStartedActivity();
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // About shows the app name and version separated by CRLF, and a 48 px wide icon.
        assertEquals("游戏视频\r\n v1.0", text(aboutUs.getWindow().getDecorView(), R.id.aboutus_appname));
        assertEquals(48, ((ImageView) aboutUs.findViewById(R.id.aboutus_img)).getDrawable().getIntrinsicWidth());
    }
}
