/*
 * Drives the download module end to end under Robolectric. Each test enters through
 * DownClass.downloadApp, captures the service intent it starts, and feeds it and later commands
 * into one DownloadService built on first use, while the stub server serves the APK bytes.
 * Progress is read from the shared AllDownList singleton, the files under StorageUtils.FILE_ROOT,
 * broadcasts on Constant.SECOND_RECEIVER_ACTION and a counting adapter registered with
 * UpdateUiReceiver. Env.reset before and Env.tearDown after each test clear the statics these
 * singletons keep.
 */
package com.bravatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravatro.download.AllDownList;
import com.bravatro.download.DownloadManager;
import com.bravatro.download.DownloadService;
import com.bravatro.download.StorageUtils;
import com.bravatro.download.UpdateUiReceiver;
import com.bravatro.utilmy.Constant;
import com.bravatro.utilmy.RecommendItem;
import com.platform.AppTestRunner;
import com.platform.Env;
import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.utils.DownClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The download module, from the SDK's own call (DownClass.downloadApp) on, against files of the
 * stub server.
 */
@RunWith(AppTestRunner.class)
public class DownloadModuleTest {
    /**
     * Full URL of the served APK; the first test checks that it becomes the finished item's Pid.
     */
    private static final String APK = "http://127.0.0.1:8090/files/game.apk";
    private Application app;
    private ServiceController<DownloadService> service;
    /**
     * The same singleton the service fills, so its lists carry over between tests unless Env.reset
     * clears them.
     */
    private final AllDownList lists = AllDownList.getInstance();
    /**
     * Counts onChanged calls from the counting adapter; tests compare it before and after an event
     * to see that the module refreshed the UI.
     */
    private int refreshes;

    @Before
    public void setUp() {
        // Calling this in every test is fine: Env treats a bind failure as a server already
        // running in this JVM.
        Env.startStubServer();
        Env.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stays null in tests that never reach the service, such as the installed-app case.
        if (service != null) {
            service.destroy();
        }
        Env.tearDown();
    }

    private static Advert advert(String adurl, String pname) {
        Advert advert = new Advert();
        advert.setAdid(7);
        advert.setAdurl(adurl);
        advert.setPname(pname);
        advert.setPackagename("com.example.happygame");
        return advert;
    }

    /** A tap on an advert: DownClass asks the service, which the system then starts. */
    private RecommendItem download(String adurl, String pname) {
        // A null item makes DownClass build one from the advert, so the real advert-to-item path
        // is exercised.
        DownClass.downloadApp(app, advert(adurl, pname), null);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(6, intent.getIntExtra("type", -1));
        // The service and the observed adapter are built once per test; later downloads in the
        // same test only deliver another start command to them.
        if (service == null) {
            service = Robolectric.buildService(DownloadService.class, intent).create();
            BaseAdapter adapter = new Counting();
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    refreshes++;
                }
            });
            UpdateUiReceiver.getInstance().setAdapter(adapter);
        }
        service.withIntent(intent).startCommand(0, 1);
        // Returns the item DownClass put into the intent, for use with later commands.
        return intent.getParcelableExtra("resolve");
    }

    /**
     * Sends a bare command of the given type for an item to the running service; download must
     * have built the service first.
     */
    private void command(int type, RecommendItem item) {
        Intent intent = new Intent(Constant.SERVICE_ACTION);
        intent.putExtra("type", type);
        intent.putExtra("resolve", item);
        service.withIntent(intent).startCommand(0, 2);
    }

    private List<Integer> broadcastTypes() {
        List<Integer> types = new ArrayList<Integer>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Constant.SECOND_RECEIVER_ACTION.equals(intent.getAction())) {
                types.add(intent.getIntExtra("type", -1));
            }
        }
        return types;
    }

    /** The broadcast types sent after the last one of type. */
    private List<Integer> typesAfter(int type) {
        List<Integer> types = broadcastTypes();
        // lastIndexOf gives -1 when the type was never sent, so the whole list comes back; e.g.
        // types [6, 1, 3, 1] and type 3 give [1].
        return types.subList(types.lastIndexOf(type) + 1, types.size());
    }

    private static File apk(String pname) {
        // The file the service is expected to write for an item: the display name plus .apk.
        return new File(StorageUtils.FILE_ROOT + "/" + pname + ".apk");
    }

    private static byte[] served() throws Exception {
        // The bytes the stub server serves as game.apk, read from its data folder for comparison.
        return Files.readAllBytes(new File("stubs/server/data/files/game.apk").toPath());
    }

    @Test
    public void aTapDownloadsTheAppKeepsProgressAndOpensTheInstaller() throws Exception {
        final RecommendItem item = download(APK, "欢乐游戏");
        assertEquals(1, lists.downloadingItems.size());
        // The transfer runs in the background, so the test polls until the item moves from the
        // downloading to the downloaded list.
        Env.waitFor(() -> lists.downloadedItems.size() == 1);
        assertTrue(lists.downloadingItems.isEmpty());
        RecommendItem done = lists.downloadedItems.get(0);
        assertEquals(APK, done.Pid);
        assertEquals(served().length, done.totalSize);
        assertEquals(done.totalSize, done.downloadSize);
        assertEquals(100, done.downloadPercent);
        assertArrayEquals(served(), Files.readAllBytes(apk("欢乐游戏").toPath()));
        // The type 9 broadcast and at least one adapter refresh arrive later, so both are polled
        // before the broadcast order is checked.
        Env.waitFor(() -> broadcastTypes().contains(9) && refreshes > 0);
        assertEquals(6, (int) broadcastTypes().get(0));
        assertTrue(broadcastTypes().contains(1));

        // The finished download ends in an installer view intent for the written file.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk("欢乐游戏").getPath(), installer.getData().getPath());
    }

    @Test
    public void pauseContinueRebroadcastDeleteAndClose() throws Exception {
        final RecommendItem item = download(APK, "暂停的游戏");
        final RecommendItem entry = lists.downloadingItems.get(0);
        // Pausing only after some bytes have arrived makes the partial-file checks below
        // meaningful.
        Env.waitFor(() -> entry.downloadSize > 0);
        // Command 3 pauses: status becomes 3 at once and the file must stay the same length over
        // the next 300 ms.
        command(3, item);
        assertEquals(3, entry.status);
        long paused = apk("暂停的游戏").length();
        Thread.sleep(300);
        assertEquals(paused, apk("暂停的游戏").length());
        assertTrue(paused < served().length);
        assertFalse(typesAfter(3).contains(1));

        // Command 5 continues the same item until the file matches the served bytes.
        command(5, item);
        Env.waitFor(() -> lists.downloadedItems.contains(item));
        assertArrayEquals(served(), Files.readAllBytes(apk("暂停的游戏").toPath()));

        // The query string gives a different URL and so a separate item, while the server still
        // serves game.apk.
        final RecommendItem second = download(APK.replace("game.apk", "game.apk?copy=2"), "删除的游戏");
        final RecommendItem running = lists.isDownloading(second);
        Env.waitFor(() -> running.downloadSize > 0);
        // Cleared so that the type 6 broadcast awaited next can only come from command 2.
        shadowOf(app).clearBroadcastIntents();
        command(2, second);
        Env.waitFor(() -> broadcastTypes().contains(6));

        // Command 4 deletes: status -1, percent 0, the file gone and the item out of the
        // downloading list; the sleep and extra idle give a transfer still running time to send a
        // late type 1 broadcast, which must not appear.
        command(4, second);
        Env.waitFor(() -> running.status == -1);
        Thread.sleep(300);
        Env.idleFor(20);
        assertFalse(typesAfter(4).contains(1));
        assertEquals(-1, running.status);
        assertEquals(0, running.downloadPercent);
        assertFalse(apk("删除的游戏").exists());
        assertNull(lists.isDownloading(second));

        // Command 7 closes the module, after which the DownloadManager singleton reports not
        // running.
        command(7, item);
        assertFalse(DownloadManager.getInstance(app).isRunning());
    }

    @Test
    public void anInstalledAppIsOpenedInsteadOfDownloaded() {
        // Gives the Robolectric package manager the advert's package with a launcher activity, so
        // DownClass opens it instead of starting the service.
        ComponentName main = Env.installLaunchable(app, "com.example.happygame");

        DownClass.downloadApp(app, advert(APK, "欢乐游戏"), null);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void anAdvertForAnInstalledAppLeavesItsDownloadAsItIs() {
        RecommendItem item = download(APK, "更新的游戏");
        final RecommendItem entry = lists.downloadingItems.get(0);
        Env.waitFor(() -> entry.downloadSize > 0);
        command(3, item);
        // Installing the package after pausing; the second tap opens the app and must leave the
        // paused item at status 3.
        Env.installLaunchable(app, "com.example.happygame");
        DownClass.downloadApp(app, advert(APK, "更新的游戏"), null);
        assertEquals(3, entry.status);
    }

    @Test
    public void anInstalledPackageMarksItsItemAndDeletesTheApk() {
        final RecommendItem item = download(APK, "安装的游戏");
        Env.waitFor(() -> lists.downloadedItems.contains(item));
        final RecommendItem done = lists.isDownloaded(item);
        assertTrue(apk("安装的游戏").exists());
        final int before = refreshes;
        // A package-added broadcast for the advert's package must set the downloaded item to
        // status 11, delete its APK and refresh the adapter.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.happygame")));
        Env.waitFor(() -> done.status == 11 && !apk("安装的游戏").exists() && refreshes > before);
    }

    @Test
    public void aFailedDownloadLeavesTheItemOutOfBothLists() {
        // One URL the server has no file for and one on a port nothing listens on; afterwards
        // neither list holds an item and the first file has no bytes.
        download("http://127.0.0.1:8090/files/missing.apk", "坏的游戏");
        download("http://127.0.0.1:1/files/game.apk", "断开的游戏");
        Env.waitFor(() -> lists.downloadingItems.isEmpty());
        assertTrue(lists.downloadedItems.isEmpty());
        assertFalse(apk("坏的游戏").length() > 0);
    }

    /** A screen's list adapter that the module refreshes. */
    private static class Counting extends BaseAdapter {
        /**
         * An empty adapter; only the change notifications it passes to its observer are used.
         */
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }
}
