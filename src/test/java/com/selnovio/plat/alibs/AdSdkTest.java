package com.selnovio.plat.alibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravatro.download.DownloadService;
import com.bravatro.utilmy.RecommendItem;
import com.platform.AppTestRunner;
import com.platform.Env;
import com.platform.gamevideo.HomeActivity;
import com.platform.gamevideo.MainActlvity;
import com.platform.gamevideo.R;
import com.selnovio.plat.alibs.activity.ADSDK;
import com.selnovio.plat.alibs.activity.DownLoadActivity;
import com.selnovio.plat.alibs.activity.ShowADActivity;
import com.selnovio.plat.alibs.activity.SplashAdActivity;
import com.selnovio.plat.alibs.database.ApplicationNameDao;
import com.selnovio.plat.alibs.download.FileUtil;
import com.selnovio.plat.alibs.service.PushService;
import com.selnovio.plat.alibs.utils.SettingUtil;
import com.selnovio.plat.alibs.window.ShowPicSpotAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/**
 * The ad SDK's jobs, from the start of the app on, against the ad server stand-in.
 */
@RunWith(AppTestRunner.class)
public class AdSdkTest {
    private Application app;
    /**
     * getNextStartedActivity removes each intent it returns, so every intent taken off the queue
     * is kept here for awaitStart, find and awaitInstaller.
     */
    private final List<Intent> started = new ArrayList<Intent>();

    @Before
    public void setUp() {
        Env.startStubServer();
        Env.reset();
        app = RuntimeEnvironment.getApplication();
        // Every ad type answers empty unless a test sets its own answer.
        for (String type : new String[]{"image", "text", "banner", "push"}) {
            StubServer.adAnswers.put(type, "");
        }
    }

    @After
    public void tearDown() {
        Env.tearDown();
    }

    /** An ad settings answer of one advert: the defaults below, then the given fields. */
    private static String advert(int adid, String fields) {
        // The fields text must begin with a comma. Fields given again come after the defaults in
        // the same object, and the tests rely on the later value winning. md5 "t" + adid names the
        // cached picture file, e.g. t7.
        return "{\"nextconfig\": 30, \"adverts\": [{\"adid\": " + adid + ", \"adtollgate\": [\"0\"], \"adevent\": [\"1\"],"
                + " \"adsdkid\": 3, \"srctype\": 1, \"lo\": \"mid:0\", \"src\": \"{HOST}files/ad_image.png\", \"md5\": \"t" + adid + "\","
                + " \"adwh\": [\"300\", \"200\"], \"clicktype\": 2, \"adurl\": \"{HOST}files/game.apk\", \"pname\": \"欢乐游戏\","
                + " \"packagename\": \"com.example.happygame\", \"icon\": \"{HOST}files/ad_icon.png\", \"adlibid\": \"3\","
                + " \"adds\": \"{HOST}ad/report?event=show\", \"adcl\": \"{HOST}ad/report?event=click\", \"addl\": \"\","
                + " \"super_download\": 0, \"loadingmode\": 0, \"list_downloadH5\": [], \"openapp\": \"\"" + fields + "}]}";
    }

    /** The start as the app makes it: the splash (init, preLoading), then the home screen in front. */
    private HomeActivity startApp() {
        ActivityController<MainActlvity> splash = Robolectric.buildActivity(MainActlvity.class).setup();
        // By 2500 ms the splash has asked for the home screen.
        Env.idleFor(2500);
        return Robolectric.buildActivity(HomeActivity.class, awaitStart(splash.get(), HomeActivity.class)).setup().get();
    }

    /** Waits until an activity of the given class is started from the given screen. */
    private Intent awaitStart(final Activity from, final Class<?> type) {
        Env.waitFor(() -> {
            // Drains every start so far, so an earlier unrelated start cannot hide the awaited
            // one.
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            return find(type) != null;
        });
        return find(type);
    }

    private Intent find(Class<?> type) {
        for (Intent intent : started) {
            // Intents with only a type or an action, such as the installer, have no component and
            // are skipped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static boolean logged(String part) {
        return count(part) > 0;
    }

    /** How many log requests that hold part reached the ad server stand-in. */
    private static int count(String part) {
        int count = 0;
        // The log list is locked while it is read, because entries can be added while the test
        // waits.
        synchronized (Env.logs()) {
            for (String line : Env.logs()) {
                if (line.contains(part)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Waits for a popup whose content is in a window. */
    private PopupWindow awaitPopup() {
        // Showing alone is not enough: the content view must be attached before its size or
        // children are read.
        Env.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing()
                && shadowOf(app).getLatestPopupWindow().getContentView().isAttachedToWindow());
        return shadowOf(app).getLatestPopupWindow();
    }

    private Intent awaitDownloadService() {
        Env.waitFor(() -> {
            Intent service = shadowOf(app).peekNextStartedService();
            // Other services started first, such as PushService, are dropped from the queue so
            // they cannot hide the download service.
            if (service != null && !DownloadService.class.getName().equals(service.getComponent().getClassName())) {
                shadowOf(app).getNextStartedService();
                return false;
            }
            return service != null;
        });
        // peek left the intent in place; this call takes it.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void startReadsTheDeviceStartsPushMarksTheDayAndLoadsSettings() {
        // Tollgate 99 is not reached during a test, so these adverts load without showing.
        StubServer.adAnswers.put("image", advert(7, ", \"adtollgate\": [\"99\"]"));
        StubServer.adAnswers.put("text", advert(9, ", \"adtollgate\": [\"99\"], \"srctype\": 3, \"src\": \"文字广告\""));
        StubServer.adAnswers.put("banner", advert(8, ", \"adtollgate\": [\"99\"]"));
        // Only the push answer asks for 600 s, and getnextconfig must be at least that.
        StubServer.adAnswers.put("push", advert(10, ", \"adtollgate\": [\"99\"]").replace("\"nextconfig\": 30", "\"nextconfig\": 600"));
        Robolectric.buildActivity(MainActlvity.class).setup();

        assertEquals("com.platform.gamevideom", ADSDK.sdkInfos.getCurrentPackageName());
        assertEquals("游戏视频", ADSDK.sdkInfos.getAppname());
        assertTrue(new File(ADSDK.sdkInfos.getPicCacheDirPath()).isDirectory());
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, ADSDK.pushStatus);
        // requestDay holds today as yyyyMMdd, e.g. 20240105 for 5 January 2024, in the iga_sdk
        // preferences.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()),
                app.getSharedPreferences("iga_sdk", 0).getString("requestDay", null));

        Env.waitFor(() -> ADSDK.image_adverts.size() == 1 && ADSDK.banner_adverts.size() == 1
                && ADSDK.push_adverts.size() == 1 && ADSDK.char_advert != null && "0".equals(ADSDK.request));
        assertEquals(ADSDK.sdkInfos.getPicCacheDirPath() + "/t7", ADSDK.image_adverts.get(0).getDownloadPicPath());
        assertEquals("文字广告", ADSDK.char_advert.getSrc());
        assertTrue(ADSDK.getnextconfig >= 600);
    }

    @Test
    public void midPictureShowsFullScreenAtItsSecondAndCloses() {
        StubServer.adAnswers.put("image", advert(7, ", \"adtollgate\": [\"1\"]"));
        HomeActivity home = startApp();
        Intent intent = awaitStart(home, ShowPicSpotAdActivity.class);
        assertEquals(0, intent.getIntExtra("pushNumber", -1));
        // ok=1 is logged on show, ok=2 on click and ok=3 on download, as the other tests check.
        Env.waitFor(() -> logged("/ad/log?ok=1&adid=7") && logged("/ad/report?event=show"));

        ShowPicSpotAdActivity spot = Robolectric.buildActivity(ShowPicSpotAdActivity.class, intent).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) spot.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
        // Child 0 is the picture and child 1 the close control.
        content.getChildAt(1).performClick();
        assertTrue(spot.isFinishing());
    }

    @Test
    public void adPicturesAndPagesArePreloadedAndShowAtTheirSecond() {
        StubServer.adAnswers.put("image", advert(7, ", \"adtollgate\": [\"3\"]"));
        StubServer.adAnswers.put("banner", advert(12, ", \"adtollgate\": [\"2\"], \"srctype\": 2, \"loadingmode\": 1,"
                + " \"md5\": \"h5page12\", \"src\": \"{HOST}files/ad_page.html\""));
        HomeActivity home = startApp();
        awaitStart(home, ShowADActivity.class);
        // Each timer check allows one second past the advert's tollgate (2 for the banner, 3 for
        // the picture) for the wait loop.
        assertTrue(ADSDK.timer <= 3);
        awaitStart(home, ShowPicSpotAdActivity.class);
        assertTrue(ADSDK.timer <= 4);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureTapRecordsLogsAndDownloadsThroughTheDownloadModule() {
        // the picture comes a second after its time, so the SDK's own thread shows the popup
        StubServer.adAnswers.put("banner", advert(8, ", \"lo\": \"bom:0\", \"src\": \"{HOST}files/ad_image.png?delay=1000\""));
        startApp();
        PopupWindow popup = awaitPopup();
        final View window = popup.getContentView().getRootView();
        // The popup window takes the advert's adwh size of 300 by 200.
        Env.waitFor(() -> window.getWidth() == 300 && window.getHeight() == 200);
        ViewGroup layout = (ViewGroup) popup.getContentView().findViewById(R.id.iga_show_picad_layout);
        layout.getChildAt(0).performClick();
        assertFalse(popup.isShowing());
        // The tap records the package in the app names table.
        assertTrue(new ApplicationNameDao(app).isQuery("com.example.happygame"));
        Intent service = awaitDownloadService();
        assertEquals(6, service.getIntExtra("type", -1));
        assertEquals("http://127.0.0.1:8090/files/game.apk", ((RecommendItem) service.getParcelableExtra("resolve")).Pid);
        Env.waitFor(() -> logged("/ad/log?ok=2&adid=8") && logged("/ad/report?event=click"));
    }

    @Test
    public void linkAdvertOpensItsLink() {
        // clicktype 1 opens adurl as a link, where the default of 2 downloads it.
        StubServer.adAnswers.put("banner", advert(8, ", \"lo\": \"top:0,left:10\", \"clicktype\": 1, \"adurl\": \"http://127.0.0.1:8090/files/ad_page.html\""));
        HomeActivity home = startApp();
        ViewGroup layout = (ViewGroup) awaitPopup().getContentView().findViewById(R.id.iga_show_picad_layout);
        layout.getChildAt(0).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8090/files/ad_page.html", view.getDataString());
    }

    @Test
    public void superDownloadShowsProgressThenTheInstaller() {
        StubServer.adAnswers.put("banner", advert(8, ", \"lo\": \"bom:0\", \"super_download\": 1, \"addl\": \"{HOST}ad/report?event=download\""));
        HomeActivity home = startApp();
        ((ViewGroup) awaitPopup().getContentView().findViewById(R.id.iga_show_picad_layout)).getChildAt(0).performClick();
        Intent intent = awaitStart(home, DownLoadActivity.class);
        final DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class, intent).setup().get();
        Env.waitFor(() -> download.findViewById(R.id.iga_textview_dialog_progress) != null);
        Env.waitFor(download::isFinishing);
        Intent installer = shadowOf(download).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The served APK is larger than 300000 bytes, so a partial file fails this check.
        assertTrue(new File(installer.getData().getPath()).length() > 300000);
        assertTrue(((TextView) download.findViewById(R.id.iga_textview_dialog_progress)).getText().toString().startsWith("已下载"));
        Env.waitFor(() -> logged("/ad/log?ok=3&adid=8") && logged("/ad/report?event=download"));
    }

    @Test
    public void fullScreenPictureWithSuperDownloadDownloadsItsOwnAppOverItself() {
        // The full-screen picture shows its progress in a popup over itself, not in
        // DownLoadActivity.
        StubServer.adAnswers.put("image", advert(7, ", \"super_download\": 1, \"addl\": \"{HOST}ad/report?event=download\""));
        HomeActivity home = startApp();
        ShowPicSpotAdActivity spot = Robolectric.buildActivity(ShowPicSpotAdActivity.class, awaitStart(home, ShowPicSpotAdActivity.class)).setup().get();
        ((ViewGroup) ((ViewGroup) spot.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertNotNull(awaitPopup().getContentView().findViewById(R.id.iga_textview_dialog_progress));
        Env.waitFor(spot::isFinishing);
        // The downloaded file is named after pname.
        assertTrue(awaitInstaller(spot).getData().getPath().endsWith("/欢乐游戏.apk"));
        assertNull(find(DownLoadActivity.class));
        assertTrue(new ApplicationNameDao(app).isQuery("com.example.happygame"));
        Env.waitFor(() -> logged("/ad/log?ok=2&adid=7") && logged("/ad/log?ok=3&adid=7") && logged("/ad/report?event=download"));
    }

    @Test
    public void failedDownloadTellsAndCloses() {
        StubServer.adAnswers.put("banner", advert(8, ", \"lo\": \"bom:0\", \"super_download\": 1, \"adurl\": \"{HOST}files/missing.apk\""));
        HomeActivity home = startApp();
        ((ViewGroup) awaitPopup().getContentView().findViewById(R.id.iga_show_picad_layout)).getChildAt(0).performClick();
        final DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class, awaitStart(home, DownLoadActivity.class)).setup().get();
        Env.waitFor(download::isFinishing);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddressThatCannotBeReadTellsAndCloses() {
        // An address with no scheme cannot be read as a URL. Both the banner path and the
        // full-screen path must end with a toast.
        String unreadable = ", \"super_download\": 1, \"adurl\": \"127.0.0.1:8090/files/game.apk\"";
        StubServer.adAnswers.put("banner", advert(8, ", \"lo\": \"bom:0\"" + unreadable));
        StubServer.adAnswers.put("image", advert(7, ", \"adtollgate\": [\"99\"]" + unreadable));
        HomeActivity home = startApp();
        ((ViewGroup) awaitPopup().getContentView().findViewById(R.id.iga_show_picad_layout)).getChildAt(0).performClick();
        DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class, awaitStart(home, DownLoadActivity.class)).setup().get();
        Env.waitFor(download::isFinishing);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());

        // Cleared so the second check cannot pass on the first toast.
        ShadowToast.reset();
        Env.waitFor(() -> ADSDK.image_adverts.size() == 1);
        ADSDK.strongImagePopup();
        ShowPicSpotAdActivity spot = Robolectric.buildActivity(ShowPicSpotAdActivity.class, awaitStart(home, ShowPicSpotAdActivity.class)).setup().get();
        ((ViewGroup) ((ViewGroup) spot.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        Env.waitFor(spot::isFinishing);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void h5PopupLoadsItsPageAndThePageDownloadsTheApp() throws Exception {
        StubServer.adAnswers.put("image", advert(11, ", \"srctype\": 2, \"lo\": \"top:0\", \"src\": \"http://127.0.0.1:8090/files/ad_page.html\""));
        startApp();
        ViewGroup layout = (ViewGroup) awaitPopup().getContentView().findViewById(R.id.iga_show_picad_layout);
        WebView page = (WebView) layout.getChildAt(0);
        assertEquals("http://127.0.0.1:8090/files/ad_page.html", shadowOf(page).getLastLoadedUrl());
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidDownH5");
        // Found by name and five-argument signature, so renaming the bridge method or changing its
        // parameters breaks the page's call.
        java.lang.reflect.Method download = bridge.getClass().getMethod("downloadH5App", int.class, String.class, String.class, String.class, String.class);
        download.setAccessible(true);
        download.invoke(bridge, 3, "http://127.0.0.1:8090/files/game.apk", "http://127.0.0.1:8090/files/ad_icon.png", "欢乐游戏", "com.example.h5game");
        assertTrue(new ApplicationNameDao(app).isQuery("com.example.h5game"));
        assertEquals("欢乐游戏", ((RecommendItem) awaitDownloadService().getParcelableExtra("resolve")).PName);
        Env.waitFor(() -> logged("/ad/h5log?ok=2"));
    }

    @Test
    public void downloadedH5ShowsAsActivityAndWaitsAsTheNextSplashAd() {
        StubServer.adAnswers.put("image", advert(12, ", \"srctype\": 2, \"loadingmode\": 1, \"md5\": \"h5page12\","
                + " \"src\": \"{HOST}files/ad_page.html\", \"list_downloadH5\": [\"{HOST}files/ad_page.css\"]"));
        HomeActivity home = startApp();
        Intent intent = awaitStart(home, ShowADActivity.class);
        assertEquals("1", intent.getStringExtra("loadingmode"));
        // loadingmode 1 saves the page and its list_downloadH5 files under FileUtil.FILE_ROOT,
        // with the page named after its md5.
        assertTrue(new File(FileUtil.FILE_ROOT + "ad_page.css").isFile());
        ShowADActivity show = Robolectric.buildActivity(ShowADActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("file://" + FileUtil.FILE_ROOT + "h5page12.html", shadowOf(page).getLastLoadedUrl());

        // the next start, with no new advert, shows it as the splash ad, with its countdown; 跳过 closes it
        StubServer.adAnswers.put("image", "");
        ADSDK.gameStatus = 0;
        MainActlvity next = Robolectric.buildActivity(MainActlvity.class).setup().get();
        Intent splashAd = awaitStart(next, SplashAdActivity.class);
        assertEquals("h5page12", splashAd.getStringExtra("md5"));
        SplashAdActivity ad = Robolectric.buildActivity(SplashAdActivity.class, splashAd).setup().get();
        TextView countdown = Env.findText(ad.getWindow().getDecorView(), "跳过");
        // The countdown reads from 5 down to 1 seconds.
        assertTrue(countdown.getText().toString().matches("[1-5]秒 \\| 跳过"));
        countdown.performClick();
        assertTrue(ad.isFinishing());
        // Skipping clears prepared, so the next start does not show this ad again.
        assertFalse(app.getSharedPreferences("screenAdvert", 0).getBoolean("prepared", true));
    }

    @Test
    public void textAdvertShowsWithItsIconAndATapDownloads() {
        StubServer.adAnswers.put("text", advert(9, ", \"srctype\": 3, \"lo\": \"top:0\", \"src\": \"欢乐游戏新版上线，快来下载吧\","
                + " \"adlibid\": \"\""));
        startApp();
        PopupWindow popup = awaitPopup();
        TextView text = (TextView) popup.getContentView().findViewById(R.id.iga_show_charad_char);
        assertEquals("欢乐游戏新版上线，快来下载", text.getText().toString());
        assertNotNull(((ImageView) popup.getContentView().findViewById(R.id.iga_show_charad_char_icon)).getDrawable());
        text.performClick();
        assertFalse(popup.isShowing());
        assertEquals(6, awaitDownloadService().getIntExtra("type", -1));
        Env.waitFor(() -> logged("/ad/log?ok=2&adid=9"));
    }

    @Test
    public void forcedPopupsShowALoadedAdvertOrAskForOne() {
        StubServer.adAnswers.put("image", advert(7, ", \"adtollgate\": [\"99\"]"));
        HomeActivity home = startApp();
        // The forced popup shows an advert already loaded, so this waits for it first.
        Env.waitFor(() -> ADSDK.image_adverts.size() == 1);
        ADSDK.strongImagePopup();
        assertNotNull(awaitStart(home, ShowPicSpotAdActivity.class));

        // No text advert is loaded, so strongTextPopup must fetch one and show it.
        assertNull(ADSDK.char_advert);
        StubServer.adAnswers.put("text", advert(9, ", \"adtollgate\": [\"99\"], \"srctype\": 3, \"src\": \"文字广告\""));
        ADSDK.strongTextPopup();
        PopupWindow popup = awaitPopup();
        assertEquals("文字广告", ((TextView) popup.getContentView().findViewById(R.id.iga_show_charad_char)).getText().toString());
    }

    @Test
    public void pushServicesFirstStartIsNoTap() {
        StubServer.adAnswers.put("push", advert(10, ", \"adtollgate\": [\"99\"]"));
        Robolectric.buildActivity(MainActlvity.class).setup();
        Intent first = shadowOf(app).getNextStartedService();
        Env.waitFor(() -> ADSDK.push_adverts.size() == 1);
        // The first start command carries no tap, so it must neither download nor record the
        // package.
        Robolectric.buildService(PushService.class, first).create().startCommand(0, 1);
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(new ApplicationNameDao(app).isQuery("com.example.happygame"));
    }

    @Test
    public void pushAdvertBecomesANotificationAndItsTapDownloads() throws Exception {
        StubServer.adAnswers.put("push", advert(10, ", \"adtollgate\": [\"2\"], \"src\": \"好玩的游戏\"")
                .replace("\"nextconfig\": 30", "\"nextconfig\": 4"));
        Robolectric.buildActivity(MainActlvity.class).setup();
        ServiceController<PushService> push = Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Env.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        // the settings asked for 4 s later bring the next push advert
        StubServer.adAnswers.put("push", advert(11, ", \"adtollgate\": [\"8\"], \"src\": \"新的游戏\""));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(R.layout.xg_pl_download_notice, notification.contentView.getLayoutId());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(0, tap.getIntExtra("pushNumber", -1));
        // The tap intent arrives as the next start command, startId 2.
        push.withIntent(tap).startCommand(0, 2);
        assertTrue(new ApplicationNameDao(app).isQuery("com.example.happygame"));
        assertEquals(6, awaitDownloadService().getIntExtra("type", -1));
        Env.waitFor(() -> logged("/ad/log?ok=2&adid=10"));

        // after the tap, and with the service ended and created again, the next push advert
        // still gives one notification and its two show logs
        push.destroy();
        // A new service after destroy must not double the notification or its show logs.
        Robolectric.buildService(PushService.class).create();
        Env.waitFor(() -> shadowOf(manager).getAllNotifications().size() >= 2 && count("/ad/log?ok=1&adid=11") >= 2);
        // One second of real time gives any late duplicate a chance to arrive before the exact
        // counts are checked.
        Thread.sleep(1000);
        Env.idleFor(20);
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        assertEquals(2, count("/ad/log?ok=1&adid=11"));
    }

    @Test
    public void splashGoesHomeOnlyWhileInFrontSoTheSplashAdIsSeenToItsEnd() {
        // A prepared splash ad with this md5 makes the splash start SplashAdActivity.
        app.getSharedPreferences("screenAdvert", 0).edit().putBoolean("prepared", true).putString("md5", "h5page6").commit();
        ActivityController<MainActlvity> splash = Robolectric.buildActivity(MainActlvity.class).setup();
        awaitStart(splash.get(), SplashAdActivity.class);
        // While paused, the splash must neither go home nor finish, even after its 2500 ms.
        splash.pause();
        Env.idleFor(2500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertFalse(splash.get().isFinishing());

        splash.resume();
        awaitStart(splash.get(), HomeActivity.class);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void updateInfoShowsTheDialogThatDownloadsAndOpensTheInstaller() {
        // request "1" makes the update dialog show.
        StubServer.adAnswers.put("update", "{\"request\": \"1\", \"mode\": 0, \"content\": \"新版本更好玩\", \"noticetype\": 0,"
                + " \"updateUrl\": \"{HOST}files/game.apk\"}");
        MainActlvity splash = Robolectric.buildActivity(MainActlvity.class).setup().get();
        Env.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新版本更好玩", ((TextView) dialog.findViewById(R.id.iga_content_tv)).getText().toString());
        dialog.findViewById(R.id.iga_confirm_dialog_but).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iga_load_progress_bar).getVisibility());
        Env.waitFor(() -> !dialog.isShowing());
        Intent installer = awaitInstaller(splash);
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    private Intent awaitInstaller(Activity from) {
        Env.waitFor(() -> {
            for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            for (Intent intent : started) {
                // Installer intents are matched by the APK MIME type, because they carry no
                // component.
                if ("application/vnd.android.package-archive".equals(intent.getType())) {
                    return true;
                }
            }
            return false;
        });
        for (Intent intent : started) {
            if ("application/vnd.android.package-archive".equals(intent.getType())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void updateDialogCancelCloses() {
        StubServer.adAnswers.put("update", "{\"request\": \"1\", \"content\": \"新版本\", \"updateUrl\": \"{HOST}files/game.apk\"}");
        Robolectric.buildActivity(MainActlvity.class).setup();
        Env.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iga_cancel_dialog_but).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openAppIsOpenedOnceAfterTheDelayAndLogged() {
        // The other app must be installed and launchable for openapp to start it.
        ComponentName main = Env.installLaunchable(app, "com.example.other");
        StubServer.adAnswers.put("image", advert(7, ", \"adtollgate\": [\"99\"], \"openapp\": \"com.example.other\""));

        HomeActivity home = startApp();
        Env.waitFor(() -> "com.example.other".equals(ADSDK.openapp));
        Env.idleFor(5000);
        Intent opened = null;
        // Only starts of the other app's main activity count; the home screen's other starts are
        // skipped.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (main.equals(next.getComponent())) {
                opened = next;
            }
        }
        assertNotNull(opened);
        // openapp is cleared once the app has been opened, so it is opened only once.
        assertEquals("", ADSDK.openapp);
        Env.waitFor(() -> logged("/ad/morelog?ok=1&adid=com.example.other"));
    }

    @Test
    public void withoutANetworkNothingShows() {
        StubServer.adAnswers.put("image", advert(7, ", \"adtollgate\": [\"1\"]"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network the show log is still sent, but the full-screen advert must not start.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = startApp();
        Env.waitFor(() -> logged("/ad/log?ok=1&adid=7"));
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertFalse(ShowPicSpotAdActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void emptySettingsAndAnAdvertWithoutItsPictureShowNothing() {
        StubServer.adAnswers.put("text", "{\"adverts\": []}");
        StubServer.adAnswers.put("image", advert(7, ", \"adtollgate\": [\"1\"], \"src\": \"{HOST}files/missing.png\""));
        HomeActivity home = startApp();
        // Waits for the pool's loads to finish and the timer to pass second 1, when the picture
        // advert would have shown.
        Env.waitFor(() -> SettingUtil.threadPool.getCompletedTaskCount() >= 4 && ADSDK.timer >= 5);
        assertNull(ADSDK.char_advert);
        // The advert is kept but not prepared, because its picture could not be downloaded.
        assertFalse(ADSDK.image_adverts.get(0).getPrepared());
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertFalse(ShowPicSpotAdActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }
}
