/*
 * Replacement of the UniversalMediaController widget that the app's authors modified and that no
 * registry serves: a title bar with back and title, and a bar with play/pause and fullscreen.
 */
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UniversalMediaController extends FrameLayout {

    public interface callActInterface {
        void callBack();
    }

    private UniversalVideoView player;
    private callActInterface call;
    private final TextView titleView;
    private final Button scaleButton;

    /**
     * Both bars are built in code and stay on screen, with no seek bar, time display or loading
     * view and no auto-hide, unlike the library's controller, which has a seek bar and hides
     * itself after a timeout. The play button's label changes only on its own clicks, so it can
     * disagree with playback that was started or paused elsewhere.
     */
    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout top = new LinearLayout(context);
        top.setBackgroundColor(0x99000000);
        top.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.isFullscreen()) {
                    player.setFullscreen(false);
                } else if (call != null) {
                    call.callBack();
                }
            }
        });
        top.addView(back);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine();
        top.addView(titleView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setBackgroundColor(0x99000000);
        bottom.setGravity(Gravity.RIGHT);
        final Button play = new Button(context);
        play.setText("暂停");
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    return;
                }
                if (player.isPlaying()) {
                    player.pause();
                    play.setText("播放");
                } else {
                    player.start();
                    play.setText("暂停");
                }
            }
        });
        bottom.addView(play);
        scaleButton = new Button(context);
        scaleButton.setText("全屏");
        scaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.setFullscreen(!player.isFullscreen());
                }
            }
        });
        bottom.addView(scaleButton);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    void setMediaPlayer(UniversalVideoView player) {
        this.player = player;
    }

    void updateScaleButton(boolean fullscreen) {
        scaleButton.setText(fullscreen ? "退出全屏" : "全屏");
    }

    public void setCall(callActInterface call) {
        this.call = call;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
