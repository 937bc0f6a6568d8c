/*
 * Builds the main screen: a title bar whose right-hand image opens ManageAct, three fragment
 * containers, and a bottom bar of three buttons. The id and drawable arrays are parallel and
 * indexed by page 0 to 2, and select shows one container while hiding the others. Fragments are
 * added only on a fresh start, because the fragment manager restores them after recreation. Resume
 * and pause are forwarded to MobclickAgent and IgaUtil.
 */
package com.platform.gamevideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.platform.fragment.Game;
import com.platform.fragment.Manage;
import com.platform.fragment.Recomend;
import com.platform.units.IgaUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页：标题栏，首页/游戏/管理三个页面，底部栏切换
 */
public class HomeActivity extends FragmentActivity {
    /**
     * All six arrays must keep the same length and order, since select indexes them all by the
     * same i.
     */
    private static final int[] CONTAINERS = {R.id.fragement_recomend, R.id.fragement_game, R.id.fragement_manage};
    private static final int[] CHANNELS = {R.id.channel1, R.id.channel2, R.id.channel3};
    private static final int[] ICONS = {R.id.imageView1, R.id.imageView2, R.id.imageView3};
    private static final int[] WORDS = {R.id.textView1, R.id.textView2, R.id.textView3};
    private static final int[] NORMAL = {R.drawable.bottombar_home_normal, R.drawable.bottombar_game_normal,
            R.drawable.bottombar_manager_normal};
    private static final int[] PRESSED = {R.drawable.bottombar_home_pressed, R.drawable.bottombar_game_pressed,
            R.drawable.bottombar_manager_pressed};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.above_slidingmenu);
        ((TextView) findViewById(R.id.tabhost_title_textview)).setText(R.string.app_name);
        findViewById(R.id.tabhost_search_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ManageAct.class));
            }
        });
        // On recreation the saved state already holds the three fragments; adding them again would
        // stack duplicates in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragement_recomend, new Recomend())
                    .add(R.id.fragement_game, new Game())
                    .add(R.id.fragement_manage, new Manage())
                    .commit();
        }
        for (int i = 0; i < CHANNELS.length; i++) {
            // The anonymous listener can capture only a final local, not the loop variable.
            final int index = i;
            findViewById(CHANNELS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        // Starts on page 0, also after recreation, since the selected page is not saved.
        select(0);
    }

    /**
     * Shows the page of the given bottom-bar button and marks that button.
     */
    private void select(int index) {
        for (int i = 0; i < CONTAINERS.length; i++) {
            boolean selected = i == index;
            // GONE rather than INVISIBLE, so hidden pages take no space; their fragments stay
            // added and keep their state.
            findViewById(CONTAINERS[i]).setVisibility(selected ? View.VISIBLE : View.GONE);
            ((ImageView) findViewById(ICONS[i])).setImageResource(selected ? PRESSED[i] : NORMAL[i]);
            ((TextView) findViewById(WORDS[i])).setTextColor(getResources().getColor(selected ? R.color.lightgreen : R.color.gray));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IgaUtil's pause sets ADSDK.gameStatus to 0, so these two calls must stay paired with the
        // lifecycle.
        MobclickAgent.onResume(this);
        IgaUtil.initIgaOtherAct_OnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        IgaUtil.initIgaOtherAct_OnPause(this);
    }
}
