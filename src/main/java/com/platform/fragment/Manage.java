/*
 * Settings screen whose rows open the about, saved-video and offline-video activities and clear
 * the ImageLoader caches. Memory clearing starts a cleanMemoryCache task at once and toasts when
 * it is done. Disk clearing first asks for confirmation in a MyAlertDialog. It then shows a
 * progress dialog kept in mBetterDialog and starts cleanDiskCache, whose onPostExecute dismisses
 * that dialog before toasting. onResume and onPause report page start and end to MobclickAgent.
 */
package com.platform.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.gamevideo.AboutUsActivity;
import com.platform.gamevideo.R;
import com.platform.gamevideo.VideoCollectAct;
import com.platform.gamevideo.VideoOfflineAct;
import com.platform.widget.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

public class Manage extends Fragment {
    private LinearLayout wallpaper_cache_layout;
    /**
     * Replaced by a freshly built dialog on every disk-clear tap.
     */
    private MyAlertDialog alertDialog;
    /**
     * Shared by the confirm handler, which creates and shows it, and cleanDiskCache.onPostExecute,
     * which dismisses it and sets it to null.
     */
    private ProgressDialog mBetterDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Manage");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Manage");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        View v = inflater.inflate(R.layout.manage, null);

        LinearLayout set_about = (LinearLayout) v.findViewById(R.id.set_about);
        set_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
            }
        });
        LinearLayout set_feedback = (LinearLayout) v.findViewById(R.id.set_feedback);
        set_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        set_feedback.setVisibility(View.GONE);
        LinearLayout video_collect = (LinearLayout) v.findViewById(R.id.video_collect);
        video_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VideoCollectAct.class);
                getActivity().startActivity(intent);

            }
        });
        LinearLayout video_downloaded = (LinearLayout) v.findViewById(R.id.video_downloaded);
        video_downloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VideoOfflineAct.class);
                getActivity().startActivity(intent);
            }
        });
        LinearLayout wallpaper_cleanmemorycache = (LinearLayout) v.findViewById(R.id.wallpaper_cleanmemorycache);
        wallpaper_cleanmemorycache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new task per tap, because an AsyncTask instance can be executed only once.
                new cleanMemoryCache().execute();
            }
        });
        LinearLayout wallpaper_cleandiskcache = (LinearLayout) v.findViewById(R.id.wallpaper_cleandiskcache);
        wallpaper_cleandiskcache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog = null;
                }
                alertDialog = new MyAlertDialog(getActivity()).builder()
                        .setTitle("确定清理本地缓冲?")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A progress dialog left showing by an earlier clear is dismissed
                                // first, so only one is on screen.
                                if (mBetterDialog != null && mBetterDialog.isShowing()) {
                                    mBetterDialog.dismiss();
                                }
                                mBetterDialog = null;
                                mBetterDialog = new ProgressDialog(getActivity());
                                mBetterDialog.setTitle("清理本地缓冲");
                                mBetterDialog.setMessage("正在清理,请稍等....");
                                mBetterDialog.setIndeterminate(true);
                                // Not cancelable and indeterminate, so it stays up until
                                // cleanDiskCache dismisses it in onPostExecute.
                                mBetterDialog.setCancelable(false);
                                mBetterDialog.show();
                                // Started after show, so the dialog is already visible while the
                                // disk cache is cleared.
                                new cleanDiskCache().execute();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                alertDialog.show();
            }
        });
        wallpaper_cache_layout = (LinearLayout) v.findViewById(R.id.wallpaper_cache_layout);
        LinearLayout wallpaper_cleancache = (LinearLayout) v.findViewById(R.id.wallpaper_cleancache);
        wallpaper_cleancache.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        return v;
    }

    /**
     * ImageLoader.getInstance() is the loader's shared singleton, so this empties the memory cache
     * that every screen uses.
     */
    public void onClearMemoryClick() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Deletes cached image files on disk; in the code shown it is called only from cleanDiskCache,
     * off the main thread.
     */
    public void onClearDiskClick() {
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * doInBackground runs the clear off the main thread and returns null; onPostExecute then shows
     * the toast on the main thread.
     */
    public class cleanMemoryCache extends AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object... objects) {
            onClearMemoryClick();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Toast.makeText(getActivity(), "清除内存缓存成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern as cleanMemoryCache, but onPostExecute also closes the progress dialog opened
     * by the confirm handler.
     */
    public class cleanDiskCache extends AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object... objects) {
            onClearDiskClick();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Checks both null and isShowing, so a dialog that is already gone is left alone and
            // the field is nulled only when this task dismisses it.
            if (mBetterDialog != null && mBetterDialog.isShowing()) {
                mBetterDialog.dismiss();
                mBetterDialog = null;
            }

            Toast.makeText(getActivity(), "清除本地缓存成功 ", Toast.LENGTH_SHORT).show();
        }
    }
}
