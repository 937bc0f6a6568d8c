/*
 * Checks the app's launch path under Robolectric with native graphics. The splash activity
 * finishes and starts HomeActivity after 2.5 s of looper time, and the home screen then fills
 * three tabs from the stub server with the recommend fragment shown and the game fragment hidden.
 * The same test prints the home screen's visible texts and renders its decor view into
 * target/home.png.
 */
package com.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.platform.gamevideo.HomeActivity;
import com.platform.gamevideo.MainActlvity;
import com.platform.gamevideo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: MainActlvity shows the splash, then the home screen with the tabs the server serves.
 * Also the README's start command: prints the home screen's texts and saves target/home.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() {
        Env.startStubServer();
        Env.reset();
    }

    @After
    public void tearDown() {
        Env.tearDown();
    }

    @Test
    public void startGoesFromSplashToHomeWithServedTabs() throws Exception {
        ActivityController<MainActlvity> splash = Robolectric.buildActivity(MainActlvity.class).setup();
        // Advances the main looper clock by 2500 ms so the splash's delayed switch to the home
        // screen runs.
        Env.idleFor(2500);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // The home activity is built from the intent the splash started, as the system would do.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("游戏视频", ((TextView) home.findViewById(R.id.tabhost_title_textview)).getText().toString());
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        // The tabs come from a network request, so the test polls until the three served tabs
        // exist.
        Env.waitFor(() -> tabs.getChildCount() == 3);
        assertEquals("英雄联盟", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("我的世界", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragement_recomend).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fragement_game).getVisibility());

        View root = home.getWindow().getDecorView();
        System.out.println("Home screen shows: " + Env.texts(root));
        // Sized from the laid-out decor view; with native graphics mode drawing into it yields the
        // actual rendered pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
