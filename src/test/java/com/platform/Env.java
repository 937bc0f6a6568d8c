package com.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravatro.download.AllDownList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnovio.plat.alibs.activity.ADSDK;
import com.selnovio.plat.alibs.utils.SettingUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test helpers: the stub server on the app's default address, waiting on the app's threads, and
 * a fresh start for the singletons that outlive one test in the same class loader.
 */
public final class Env {

    private Env() {
    }

    public static void startStubServer() {
        // The server is never stopped, so later tests in the JVM reuse it.
        try {
            StubServer.start(8090, new File("stubs/server/data"));
        } catch (BindException alreadyRunning) {
            // started by an earlier test in this JVM
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, its clock going on with real time so that layout frames run, and waits
     * for the app's threads until the condition holds (20 s at most).
     */
    public static void waitFor(BooleanSupplier condition) {
        // Checks the condition after each 20 ms looper step and sleeps 20 ms of real time between
        // checks so background threads can move on.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idleFor(20);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void idleFor(long millis) {
        // Advances the paused main looper's clock and runs the tasks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Stops the SDK's loops and clears the state that the SDK and the download list keep in statics. */
    public static void reset() {
        // Zero statuses end the SDK's loops; the wait for active workers gives up after 3 s and
        // continues anyway.
        ADSDK.gameStatus = 0;
        ADSDK.pushStatus = 0;
        long end = System.currentTimeMillis() + 3000;
        while ((ADSDK.threadPool.getActiveCount() > 0 || ADSDK.pushthreadPool.getActiveCount() > 0)
                && System.currentTimeMillis() < end) {
            sleep(50);
        }
        // idle workers of earlier starts would let a new start's fourth settings request push out
        // its first (the pool keeps 3 waiting and drops the oldest)
        SettingUtil.threadPool.setMaximumPoolSize(1);
        // This wait shares the same 3 s deadline, so time spent above shortens it.
        while (SettingUtil.threadPool.getPoolSize() > 1 && System.currentTimeMillis() < end) {
            sleep(20);
        }
        SettingUtil.threadPool.setMaximumPoolSize(4);
        set(ADSDK.class, "indexh5", 0);
        set(ADSDK.class, "indexAdvert", 0);
        set(ADSDK.class, "sdkInfos", null);
        set(ADSDK.class, "activity", null);
        set(ADSDK.class, "timer", 0);
        set(ADSDK.class, "pushtimer", 0);
        set(ADSDK.class, "last_get_timer", 0);
        set(ADSDK.class, "getnextconfig", 0);
        // Reset to empty arrays, not null.
        for (String name : new String[]{"imageadtollgate", "banneradtollgate", "pushadtollgate", "charadtollgate"}) {
            set(ADSDK.class, name, new String[0]);
        }
        // -1, the same "no advert clicked" value that initService passes.
        for (String name : new String[]{"imageNumber", "bannerNumber", "pushNumber"}) {
            set(ADSDK.class, name, -1);
        }
        for (String name : new String[]{"imagefirst", "bannerfirst", "pushfirst", "textfirst"}) {
            set(ADSDK.class, name, true);
        }
        for (String name : new String[]{"imageStrong", "bannerStrong", "textStrong"}) {
            set(ADSDK.class, name, false);
        }
        ADSDK.image_adverts.clear();
        ADSDK.banner_adverts.clear();
        ADSDK.push_adverts.clear();
        ADSDK.char_advert = null;
        ADSDK.openapp = "";
        AllDownList.getInstance().downloadingItems.clear();
        AllDownList.getInstance().downloadedItems.clear();
        AllDownList.getInstance().adapters.clear();
        set(com.bravatro.download.DownloadManager.class, "downloadManager", null);
        // Drops the handles left by the previous test's settings parsing.
        com.selnovio.plat.alibs.network.Response.pic = null;
        com.selnovio.plat.alibs.network.Response.h5DownloadTask = null;
        // Cleared so each test sees only its own requests.
        StubServer.logs.clear();
        try {
            // Reloads every answer, keyed by file name without .json, e.g. image.json gives
            // "image"; this undoes any changes a test made.
            for (File answer : new File("stubs/server/data/ads").listFiles()) {
                StubServer.adAnswers.put(answer.getName().replace(".json", ""),
                        new String(java.nio.file.Files.readAllBytes(answer.toPath()), "UTF-8"));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** After a test: reset, and let the next test's App set the image loader up again. */
    public static void tearDown() {
        reset();
        // Destroyed so the next test's App can initialise it again.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    static void set(Class<?> type, String name, Object value) {
        try {
            // Only static fields declared on that class itself are reachable; a missing field
            // fails the test.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Installs an app with a launcher activity; returns that activity. */
    public static ComponentName installLaunchable(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // With the launcher filter, getLaunchIntentForPackage finds main.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        return main;
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        // An invisible or gone view hides its whole subtree.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped; children are visited depth-first.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first text view under root whose text holds part, or null. */
    public static TextView findText(View root, String part) {
        // Unlike texts, visibility is ignored; the first depth-first match wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The log requests that reached the stub server, as path?query. */
    public static List<String> logs() {
        // Returns the server's live list, not a copy.
        return StubServer.logs;
    }
}
