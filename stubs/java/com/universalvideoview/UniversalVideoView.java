/*
 * Replacement of the UniversalVideoView widget that the app's authors modified and that no
 * registry serves: the members the app calls, playing with android.media.MediaPlayer on a
 * SurfaceView.
 */
package com.universalvideoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class UniversalVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean fullscreen;
    private SurfaceHolder surfaceHolder;
    private UniversalMediaController mediaController;
    private VideoViewCallback videoViewCallback;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setMediaController(UniversalMediaController controller) {
        mediaController = controller;
        controller.setMediaPlayer(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        videoViewCallback = callback;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** Releases the video playing now and prepares the one at path. */
    public void setVideoPath(String path) {
        release();
        prepared = false;
        startWhenPrepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (videoViewCallback != null) {
                    videoViewCallback.onBufferingEnd(mp);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // Buffering is reported only around the asynchronous prepare: it starts here and ends
            // in onPrepared. The library reports buffering from the player's buffering-start and
            // buffering-end info events during playback, and this stub never listens for those
            // events.
            if (videoViewCallback != null) {
                videoViewCallback.onBufferingStart(mediaPlayer);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
        }
    }

    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        mediaPlayer.start();
        if (videoViewCallback != null) {
            videoViewCallback.onStart(mediaPlayer);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            if (videoViewCallback != null) {
                videoViewCallback.onPause(mediaPlayer);
            }
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /** Turns the screen to landscape for fullscreen and back to portrait, then tells the callback. */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullscreen
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (mediaController != null) {
            mediaController.updateScaleButton(fullscreen);
        }
        if (videoViewCallback != null) {
            videoViewCallback.onScaleChange(fullscreen);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
