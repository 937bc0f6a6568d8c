/*
 * Settings screen whose rows open AboutUsActivity, VideoCollectAct and VideoOfflineAct and clear
 * the ImageLoader caches. Clearing memory runs in cleanMemoryCache and ends with a toast. Clearing
 * disk first asks for confirmation in a MyAlertDialog. It then shows a non-cancelable
 * ProgressDialog held in mBetterDialog and starts cleanDiskCache, whose onPostExecute dismisses
 * that dialog and shows a toast. The feedback row and the plain cache row get empty handlers, and
 * the feedback row is hidden.
 */
package com.platform.gamevideo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.widget.MyAlertDialog;

public class ManageAct extends Activity {
    private TextView tv_back_title;
    private ImageButton img_btn_back;
    private LinearLayout wallpaper_cache_layout;
    private MyAlertDialog alertDialog;
    private ProgressDialog mBetterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏掉标题

        // The inflated root is kept in v so the rows below can be looked up on it. The header
        // views are found through the activity, which sees the same tree after setContentView.
        View v = LayoutInflater.from(this).inflate(R.layout.manageact, null);
        setContentView(v);

 // 返回
        tv_back_title=(TextView) this.findViewById(R.id.tv_title);
        tv_back_title.setText("管理");
        img_btn_back = (ImageButton) this.findViewById(R.id.ibtn_back);
        img_btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
    			finish();
            }
        });
        LinearLayout set_about = (LinearLayout) v.findViewById(R.id.set_about); // 关于
        set_about.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManageAct.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
        
        LinearLayout set_feedback = (LinearLayout) v.findViewById(R.id.set_feedback);
        set_feedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // While the row stays GONE it cannot be tapped, so its empty handler never runs.
        set_feedback.setVisibility(View.GONE);
        
        LinearLayout video_collect = (LinearLayout) v.findViewById(R.id.video_collect);
        video_collect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	 Intent intent = new Intent(ManageAct.this, VideoCollectAct.class);
                 startActivity(intent);
            	
            }
        });
        
        LinearLayout video_downloaded = (LinearLayout) v.findViewById(R.id.video_downloaded);
        video_downloaded.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	 Intent intent = new Intent(ManageAct.this, VideoOfflineAct.class);
                 startActivity(intent);
            	
            }
        });

        
        LinearLayout wallpaper_cleanmemorycache = (LinearLayout) v.findViewById(R.id.wallpaper_cleanmemorycache);
        wallpaper_cleanmemorycache.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is built on each click because an AsyncTask instance can be executed
                // only once.
                new cleanMemoryCache().execute();
            }
        });
        
        LinearLayout wallpaper_cleandiskcache = (LinearLayout) v.findViewById(R.id.wallpaper_cleandiskcache);
        wallpaper_cleandiskcache.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a fresh dialog, and the earlier reference is simply replaced.
                if (alertDialog != null) {
                    alertDialog = null;
                }
                alertDialog = new MyAlertDialog(ManageAct.this).builder().setTitle("确定清理本地缓冲?").setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses a progress dialog still showing from an earlier run before the
                        // field is overwritten, so that dialog is not left on screen without a
                        // reference.
                        if (mBetterDialog != null && mBetterDialog.isShowing()) {
                            mBetterDialog.dismiss();
                        }
                        mBetterDialog = null;
                        mBetterDialog = new ProgressDialog(ManageAct.this);
                        mBetterDialog.setTitle("清理本地缓冲");
                        mBetterDialog.setMessage("正在清理,请稍等....");
                        mBetterDialog.setIndeterminate(true);
                        // Not cancelable, so Back cannot close it before
                        // cleanDiskCache.onPostExecute does.
                        mBetterDialog.setCancelable(false);
                        mBetterDialog.show();

                        // The dialog is shown before the task starts. onPostExecute reads
                        // mBetterDialog by field, so it closes whichever dialog the field holds at
                        // that moment.
                        new cleanDiskCache().execute();
                    }
                }).setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                alertDialog.show();
            }
        });
        
        wallpaper_cache_layout = (LinearLayout) v.findViewById(R.id.wallpaper_cache_layout);
        LinearLayout wallpaper_cleancache = (LinearLayout) v.findViewById(R.id.wallpaper_cleancache);
        wallpaper_cleancache.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
    
    /**
     * 清除内存缓存
     */
    public void onClearMemoryClick() {

        // Called from cleanMemoryCache.doInBackground, so it runs on the AsyncTask worker thread.
        ImageLoader.getInstance().clearMemoryCache();

    }

    /**
     * 清除本地缓存，较为耗时，请在工作线程执行
     */
    public void onClearDiskClick() {

        // Its only caller is cleanDiskCache.doInBackground, which keeps it off the UI thread as
        // the comment above requires.
        ImageLoader.getInstance().clearDiskCache();
    }
    
    /**
     * doInBackground returns null, so onPostExecute receives null and ignores it. The toast runs
     * on the UI thread once the clear has finished.
     */
    public class cleanMemoryCache extends AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object... params) {

            onClearMemoryClick();

            return null;
        }

        @Override
        protected void onPostExecute(String str) {

            Toast.makeText(ManageAct.this, "清除内存缓存成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pairs with the positive-button handler. The ProgressDialog shown there is closed here after
     * the disk cache has been cleared.
     */
    public class cleanDiskCache extends AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object... params) {

            onClearDiskClick();
            return null;
        }

        @Override
        protected void onPostExecute(String str) {

            // The field is reset to null only when the dialog was still showing. Otherwise the
            // reference is left as it is.
            if (mBetterDialog != null && mBetterDialog.isShowing()) {
                mBetterDialog.dismiss();
                mBetterDialog = null;
            }

            // The success toast is shown in every case, because doInBackground reports no failure.
            Toast.makeText(ManageAct.this, "清除本地缓存成功 ", Toast.LENGTH_SHORT).show();
        }
    }

}
