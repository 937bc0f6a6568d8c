/*
 * Plays one video at the top of the screen and lists related videos below it in a refreshable,
 * pageable list whose header shows play and favorite counts with favorite, share and download
 * buttons. onCreate reads the intent: with flag "home" it plays the entity held by App and loads
 * the list, otherwise it loads by id, and that load starts the App entity once results arrive if
 * nothing is playing. Both AsyncTasks fill newsListEntities, which backs the adapter, and posi
 * marks the playing entry, with -1 meaning the App entity. Tapping a row, or a video finishing,
 * sends the next entity through startPlay. Fullscreen, pause and resume resize or stop the player
 * and restart it.
 */
package com.platform.gamevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.platform.adapter.VideoDetailListAdapter;
import com.platform.app.App;
import com.platform.database.VideoCollectDao;
import com.platform.entity.VideoDetailListEntity;
import com.platform.units.ConstantsUrl;
import com.platform.units.IgaUtil;
import com.platform.units.MyGet;
import com.platform.units.NetUtil;
import com.platform.units.ReturnList;
import com.platform.units.ToolsUtilSelf;
import com.platform.widget.RefreshLoadListView;
import com.umeng.analytics.MobclickAgent;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailListAact extends Activity implements RefreshLoadListView.OnRefreshOrLoadListener,UniversalVideoView.VideoViewCallback,UniversalMediaController.callActInterface{
    private RefreshLoadListView listView;
    private View ad_head;
    private LinearLayout reload_layout;
    /**
     * Zero-based page number put into the request URL; onRefresh resets it to 0 and onNextPage
     * raises it before each load.
     */
    private int page = 0;
    /**
     * True when a load should replace the list rather than append to it; both load tasks check it
     * before adding results.
     */
    private boolean refresh_commend = false;
    private VideoDetailListAdapter recommendAdapter;
    /**
     * Static, so the id from the last intent is shared by every instance and read by both load
     * tasks when they build the URL.
     */
    private static String id = "";
    private LinearLayout above_framlayout;
    private TextView currentvideo_playcount;
    private ImageButton currentvideo_btn_favor;
    private ImageButton currentvideo_btn_share;
    private ImageButton currentvideo_btn_download;
    private VideoDetailListEntity entity;
    public static String  CurrentPage ="";
	
    /**视频资源**/
    private static final String TAG = "MainActivity";
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    View mBottomLayout;
    View mVideoLayout;
    /**
     * Height of the video area outside fullscreen, worked out from the measured width and reused
     * when fullscreen ends.
     */
    private int cachedHeight;
    private boolean isFullscreen;
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    private int mSeekPosition;
    /**
     * URL last handed to the player; startPlay compares against it so that choosing the same video
     * again does not restart it.
     */
    private String mp4Url;
    List<VideoDetailListEntity> newsListEntities = new ArrayList<VideoDetailListEntity>();
    /**
     * Index into newsListEntities of the playing video; -1 means the entity taken from App, which
     * is not in the list.
     */
    private int posi = -1;
    private String title ="";
    private String currentUrl = "";
    private String videoItemId = "";
    /**
     * Records in onPause whether a video was playing, so that onResume only restarts playback that
     * the pause stopped.
     */
    private boolean isPlayingFlag = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        recommendAdapter = new VideoDetailListAdapter(this, newsListEntities);
        LayoutInflater inflater = LayoutInflater.from(this) ;
        View v = inflater.inflate(R.layout.videoplayact, null);
        setContentView(v);
        listView = (RefreshLoadListView) v.findViewById(R.id.base_xlistview);
        listView.setonRefreshListener(this);
        // The header is built and added to the list before the adapter is set, and before any
        // startPlay call, which writes to its play-count view.
        initHomeheader(this);
        initAboveLayout(v);//初始化forntLayout
        // The loading overlay stays visible until a load task hides it in onPostExecute.
        showAboveLayout();
        reloadData(v);
        listView.setAdapter(recommendAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!NetUtil.isNetConnected(VideoDetailListAact.this)) {
                    Toast.makeText(VideoDetailListAact.this, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
                } else {
                	if(newsListEntities != null && newsListEntities.size() > 0){
                		// Two rows come before the data, the ad_head header among them, so list
                		// position 2 maps to newsListEntities index 0; positions 0 and 1 are
                		// ignored.
                		if(position>1 && position -2<newsListEntities.size()){
                			VideoDetailListEntity videoDetailListEntity = newsListEntities.get(position -2);
                			startPlay(videoDetailListEntity,position -2);
                		}
                	}
                }
            }
        });
        // The player must be set up before the intent handling below, because startPlay calls
        // mVideoView and mMediaController directly.
        initVideoView();
        Intent intent = getIntent();
        if (intent != null) {
        	String flag = intent.getStringExtra("flag");
        	if("home".equals(flag)){
        		entity = App.getIns().getDetailListEntity();
        		if(entity != null){
        			startPlay(entity,-1);
        		}
        		id = getIntent().getStringExtra("id");
        		// The App entity starts playing at once here, and getRecommend only fills the list
        		// below it.
        		getRecommend();
        	}else{
        		id = getIntent().getStringExtra("id");
        		// getDataFromPush starts the App entity after its result arrives, and only if
        		// nothing is playing by then.
        		getDataById();//push消息
        	}
        }
    }
    private void initHomeheader(final Context context) {
        ad_head = LayoutInflater.from(context).inflate(R.layout.include_video_desc_actionbar, null);
        currentvideo_playcount = (TextView) ad_head.findViewById(R.id.currentvideo_playcount);
        currentvideo_btn_favor= (ImageButton) ad_head.findViewById(R.id.currentvideo_btn_favor);
        currentvideo_btn_share = (ImageButton) ad_head.findViewById(R.id.currentvideo_btn_share);
        currentvideo_btn_download = (ImageButton) ad_head.findViewById(R.id.currentvideo_btn_download);
        currentvideo_btn_favor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With posi below 0 the playing video is the App entity, so it is the one
                // favorited; otherwise the list entry at posi is used, checked against the list
                // size first.
                if (posi < 0) {
                    entity = App.getIns().getDetailListEntity();
                    if (entity != null) {
                        videoToCollect(context, entity, currentvideo_btn_favor);
                    }
                } else {
                	 if (newsListEntities != null && posi < newsListEntities.size()) {
                         VideoDetailListEntity videoDetailListEntity = newsListEntities.get(posi);
                         if (videoDetailListEntity != null) {
                             videoToCollect(context, videoDetailListEntity, currentvideo_btn_favor);
                         }
                     }
                }
            }
        });
        currentvideo_btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the video to share with the same posi rule as the favorite button, then
                // shares its title and URL.
                if (posi < 0) {
                    entity = App.getIns().getDetailListEntity();
                    if (entity != null) {
                        ToolsUtilSelf.shareText(VideoDetailListAact.this,entity.getTitle(),entity.getUrl());
                    }
                } else {
                    if (newsListEntities != null && posi < newsListEntities.size()) {
                        VideoDetailListEntity videoDetailListEntity = newsListEntities.get(posi);
                        if (videoDetailListEntity != null) {
                            ToolsUtilSelf.shareText(VideoDetailListAact.this,videoDetailListEntity.getTitle(),videoDetailListEntity.getUrl());
                        }
                    }
                }
            }
        });
        currentvideo_btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the current video with the same posi rule as the other buttons, but
                // does nothing with it.
                if (posi < 0) {
                    entity = App.getIns().getDetailListEntity();
                } else {
                    if (newsListEntities != null && posi < newsListEntities.size()) {
                        VideoDetailListEntity videoDetailListEntity = newsListEntities.get(posi);
                    }
                }
            }
        });
        listView.addHeaderView(ad_head);
        listView.setHeaderDividersEnabled(false);
    }
    /**
     * Toggles the favorite: isQuery true means the id is already stored, so it is deleted and the
     * button turns gray; otherwise the entry is inserted and the button shows the favorited icon.
     * A null or empty id changes nothing.
     */
    private void videoToCollect(Context context,VideoDetailListEntity newsListEntity,ImageButton favorButton){
        VideoCollectDao videoCollectDao = new VideoCollectDao(context);
        String itemid = newsListEntity.getId();
        if (itemid != null && !("").equals(itemid)) {
            boolean query = videoCollectDao.isQuery(itemid);
            if (!query) {// 收藏
                // 插入收藏到数据库里面
                videoCollectDao.insert(itemid, newsListEntity.getTitle(), newsListEntity.getDuration(), newsListEntity.getFavCount(), newsListEntity.getWatchCount(), newsListEntity.getImgUrl(),newsListEntity.getUrl(),newsListEntity.getC_id());
                Toast.makeText(context, "收藏成功!", Toast.LENGTH_SHORT).show();
                favorButton.setBackgroundResource(R.drawable.ic_favorited);

            } else {
                // 从收藏数据库里面删除
                videoCollectDao.delete(itemid);
                Toast.makeText(context, "取消收藏!", Toast.LENGTH_SHORT).show();
                favorButton.setBackgroundResource(R.drawable.ic_favorite_gray);
            }
        }
    }
    
    
    /**
     * Sets the favorite button to match the stored state of the given id; if the DAO throws, the
     * exception is swallowed and the button keeps its last background.
     */
    private void showFavorState(String videoItemId) {
        try {
          VideoCollectDao videoCollectDao = new VideoCollectDao(this);
          boolean query = videoCollectDao.isQuery(videoItemId);
          if (!query) {
            currentvideo_btn_favor.setBackgroundResource(R.drawable.ic_favorite_gray);//收藏提示
          } else {
            currentvideo_btn_favor.setBackgroundResource(R.drawable.ic_favorited);
        }
		} catch (Exception e) {
		}
    }
    
    
    /**
     * reload_layout appears only when a load leaves the list empty; tapping it reloads from page 0
     * and shows the loading overlay again.
     */
    private void reloadData(View v) {
        reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
        reload_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh(v);
                showAboveLayout();
            }
        });
    }
    @Override
    public void onRefresh(View view) {
        page = 0;
        refresh_commend = true;
        getRecommend();
    }
    @Override
    public void onNextPage(View view) {
        // Page is raised before the request, so after the first page (0) the next scroll asks for
        // page 1, and the results are appended because refresh_commend is false.
        page++;
        refresh_commend = false;
        getRecommend();
    }
    private void getRecommend() {
        new getRecommendData().execute();
    }
    private void getDataById() {
        new getDataFromPush().execute();
    }
    /**
     * Load used for the non-home path; it reads the activity's page and refresh_commend when the
     * request runs and again when it finishes, and on the first load refresh_commend is false, so
     * nothing is cleared.
     */
    public class getDataFromPush extends AsyncTask<Object, Object, String> {
        @Override
        protected String doInBackground(Object... params) {
            // MYID and MYPAGE in the URL template are swapped for the static id and the current
            // page number.
            String path = ConstantsUrl.getGameVideoInfo.replace("MYID", id).replace("MYPAGE", page + "");
            return MyGet.getResult(path);
        }
        @Override
        protected void onPostExecute(String result) {
            reload_layout.setVisibility(View.GONE);
            if (result != null) {
                if (refresh_commend) {
                    newsListEntities.clear();
                }
                List<VideoDetailListEntity> newsList = ReturnList.getDetailData(result,VideoDetailListAact.this);
                if (newsList != null && newsList.size() != 0) {
                    newsListEntities.addAll(newsList);
                    // Exactly 16 results count as a full page and keep the next-page footer; a
                    // shorter batch, say 10, removes the footer because no further page is
                    // expected.
                    if (newsList.size() == 16) {
                        listView.onNextPageComplete();
                    } else {
                        listView.removeFooterView();
                    }
                } else {
                    // With no new items the reload prompt appears only if the list is still empty;
                    // otherwise the existing rows stay and a no-more-data toast is shown.
                    if (newsListEntities != null && newsListEntities.size() == 0) {
                        reload_layout.setVisibility(View.VISIBLE);
                    } else {
                        reload_layout.setVisibility(View.GONE);
                    }
                    listView.removeFooterView();
                    Toast.makeText(VideoDetailListAact.this, "无更多数据", Toast.LENGTH_SHORT).show();
                }
                recommendAdapter.notifyDataSetChanged();
                hideAboveLayout();//隐藏gif
                // Only this task starts playback: if nothing is playing once the list loads, the
                // App entity is played with posi -1.
                if(!mVideoView.isPlaying()){
                	  entity = App.getIns().getDetailListEntity();
                	  if (entity != null) {
                		  startPlay(entity,-1);
            		  }
                }
            } else {
                // A null result from MyGet is a failed request: the reload prompt appears only
                // when there is nothing to show, and the footer and overlay are removed.
                if (newsListEntities.size() == 0) {
                    reload_layout.setVisibility(View.VISIBLE);
                } else {
                    reload_layout.setVisibility(View.GONE);
                }
                listView.removeFooterView();
                hideAboveLayout();//隐藏gif
            }
        }
    }
    /**
     * Load used by refresh, next page and the home path; it handles results the same way as
     * getDataFromPush but never starts playback.
     */
    public class getRecommendData extends AsyncTask<Object, Object, String> {
        // Taken when the load starts, so that a later pull or next page changes no load under way.
        private final int page = VideoDetailListAact.this.page;
        private final boolean refresh_commend = VideoDetailListAact.this.refresh_commend;

        @Override
        protected String doInBackground(Object... params) {
            String path = ConstantsUrl.getGameVideoInfo.replace("MYID", id).replace("MYPAGE", page + "");
            return MyGet.getResult(path);
        }
        @Override
        protected void onPostExecute(String result) {
            // The refresh indicator ends when the data comes back.
            listView.onRefreshComplete();
            reload_layout.setVisibility(View.GONE);
            if (result != null) {
                if (refresh_commend) {
                    newsListEntities.clear();
                }
                List<VideoDetailListEntity> newsList = ReturnList.getDetailData(result,VideoDetailListAact.this);
                if (newsList != null && newsList.size() != 0) {
                    newsListEntities.addAll(newsList);
                    // Same 16-item full-page rule as the other task, which decides whether the
                    // next-page footer stays.
                    if (newsList.size() == 16) {
                        listView.onNextPageComplete();
                    } else {
                        listView.removeFooterView();
                    }
                } else {
                    if (newsListEntities != null && newsListEntities.size() == 0) {
                        reload_layout.setVisibility(View.VISIBLE);
                    } else {
                        reload_layout.setVisibility(View.GONE);
                    }
                    listView.removeFooterView();
                    Toast.makeText(VideoDetailListAact.this, "无更多数据", Toast.LENGTH_SHORT).show();
                }
                recommendAdapter.notifyDataSetChanged();
                hideAboveLayout();//隐藏gif
            } else {
                // On a failed request any rows already in the list are kept and the reload prompt
                // stays hidden.
                if (newsListEntities.size() == 0) {
                    reload_layout.setVisibility(View.VISIBLE);
                } else {
                    reload_layout.setVisibility(View.GONE);
                }
                listView.removeFooterView();
                hideAboveLayout();//隐藏gif
            }
        }
    }
    public void initAboveLayout(View view) {
        above_framlayout = (LinearLayout)view.findViewById(R.id.above_framlayout);
    }
    public void showAboveLayout() {
        if (above_framlayout != null) {
            above_framlayout.setVisibility(View.VISIBLE);
        }
    }
    public void hideAboveLayout() {
        if (above_framlayout != null) {
            above_framlayout.setVisibility(View.GONE);
        }
    }
    /**
     * Always refreshes the favorite icon and the "plays-favorites" label from the given entity,
     * but loads and starts the player, and updates posi and mp4Url, only for a non-empty URL that
     * differs from mp4Url. So tapping the row that is already playing only refreshes the header,
     * and posi keeps its old value.
     */
    private void startPlay(VideoDetailListEntity videoDetailListEntity, int currentPosit) {
        if (videoDetailListEntity != null) {
        	title = videoDetailListEntity.getTitle();
        	currentUrl = videoDetailListEntity.getUrl();
        	videoItemId = videoDetailListEntity.getId();
            if (currentUrl != null && !"".equals(currentUrl) && !currentUrl.equals(mp4Url)) {
            	mVideoView.setVideoPath(currentUrl);
            	posi  = currentPosit;
            	mp4Url = currentUrl;
            	mVideoView.start();
            	mMediaController.setTitle(title);
            }
            showFavorState(videoItemId);
            // The label joins the watch count and favorite count with the suffixes already in the
            // string, for example 120 and 5 give "120播放-5收藏".
            currentvideo_playcount.setText(videoDetailListEntity.getWatchCount() + "播放-" + videoDetailListEntity.getFavCount()+"收藏");
        }
    }
    /**
     * 初始化视频播放资源
     */
	   private void initVideoView(){
	    	mVideoLayout = findViewById(R.id.video_layout);
	        mBottomLayout = findViewById(R.id.video_bottom_layout);
	        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
	        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
	        mVideoView.setMediaController(mMediaController);
	        // Registers this activity so the controller's back action reaches callBack.
	        mMediaController.setCall(this);//返回键处理
	        setVideoAreaSize();//设置重新对其area
	        // Fullscreen changes come back through onScaleChange, which resizes the layout.
	        mVideoView.setVideoViewCallback(this);//全屏事件，
	        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            @Override
	            public void onCompletion(MediaPlayer mp) {
	                Log.d(TAG, "onCompletion ");
	                // Plays the next list entry when one exists; from posi -1 a non-empty list
	                // moves on to index 0. With 3 entries and posi 2 nothing follows, so playback
	                // stops and fullscreen is left if it was on.
	                if(posi < newsListEntities.size()-1){
	                	posi++;
	                	startPlay(newsListEntities.get(posi), posi);
	                }else{//播放完成,取消全屏显示
	                	if(isFullscreen){
	                		  mVideoView.setFullscreen(false);
	                	}
	                }
	            }
	        });
	    }
	    @Override
	    protected void onPause() {
	        super.onPause();
	        Log.d(TAG, "onPause ");
	        // The position is kept only when a video is actually playing; otherwise isPlayingFlag
	        // is cleared so onResume does not start a stopped video.
	        if (mVideoView != null && mVideoView.isPlaying()) {
	            mSeekPosition = mVideoView.getCurrentPosition();
	            Log.d(TAG, "onPause mSeekPosition=" + mSeekPosition);
	            mVideoView.pause();//暂停播放  
	            isPlayingFlag = true;
	        }else{
	        	isPlayingFlag = false;
	        }
	        // Analytics page and session end are reported on every pause and paired with the start
	        // calls in onResume.
	        MobclickAgent.onPageEnd("VideoDetailListAact");
	        MobclickAgent.onPause(this);
	        IgaUtil.initIgaOtherAct_OnPause(this);
	        
	    }
	     @Override
	    protected void onResume() {
	        super.onResume();
	        MobclickAgent.onPageStart("VideoDetailListAact");
	        MobclickAgent.onResume(this);
	        IgaUtil.initIgaOtherAct_OnResume(this);
	        // Restarts only a video that onPause stopped while it was playing, leaving a
	        // user-paused video paused.
	        if (isPlayingFlag) {
	            // A video that played at pause plays on from the position the player kept.
	            mVideoView.start();
	        }
	    }
	    
	   
	    /**
	     *按宽度以720:405的比例设置视频区域的size
	     */
	    private void setVideoAreaSize() {
	        // Posted so the code runs after layout, when getWidth returns the measured width
	        // rather than 0.
	        mVideoLayout.post(new Runnable() {
	            @Override
	            public void run() {
	                int width = mVideoLayout.getWidth();
	                // Keeps a 720:405 (16:9) shape, for example a 1080-pixel width gives 1080 *
	                // 405 / 720 = 607.5, truncated to 607.
	                cachedHeight = (int) (width * 405f / 720f);
	                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
	                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
	                videoLayoutParams.height = cachedHeight;
	                mVideoLayout.setLayoutParams(videoLayoutParams);
	                mVideoView.requestFocus();
	            }
	        });
	    }
	    
	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        // Only the live position is logged; the value saved is mSeekPosition, last captured in
	        // onPause.
	        Log.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
	        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
	    }
	    @Override
	    protected void onRestoreInstanceState(Bundle outState) {
	        super.onRestoreInstanceState(outState);
	        // Puts the saved position back into mSeekPosition; the next onPause overwrites it if a
	        // video is playing.
	        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
	        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
	    }
	    @Override
	    public void onScaleChange(boolean isFullscreen) {//全屏点击响应
	        this.isFullscreen = isFullscreen;
	        // Fullscreen makes the video area fill its parent and hides the bottom layout with the
	        // list; leaving it restores cachedHeight and shows the list again.
	        if (isFullscreen) {
	            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
	            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
	            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
	            mVideoLayout.setLayoutParams(layoutParams);
	            mBottomLayout.setVisibility(View.GONE);
	        } else {
	            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
	            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
	            layoutParams.height = this.cachedHeight;
	            mVideoLayout.setLayoutParams(layoutParams);
	            mBottomLayout.setVisibility(View.VISIBLE);
	        }
	    }
	    /**
	     * The player's pause, start and buffering callbacks need no handling here.
	     */
	    @Override
	    public void onPause(MediaPlayer mediaPlayer) { // 视频暂停响应
	    }
	    @Override
	    public void onStart(MediaPlayer mediaPlayer) { // 视频播放响应回调
	    }
	    @Override
	    public void onBufferingStart(MediaPlayer mediaPlayer) {// 开始缓冲视频
	    }
	    @Override
	    public void onBufferingEnd(MediaPlayer mediaPlayer) { // 播放缓冲结束
	    }
	    @Override
	    public void onBackPressed() {//按下返回键，全屏取消全屏，非全屏关闭页面
	        // isFullscreen is kept up to date by onScaleChange, so back leaves fullscreen first
	        // and closes the page only from normal view.
	        if (isFullscreen){
	            mVideoView.setFullscreen(false);
	        }else{
	            super.onBackPressed();
	        }
	    }
		@Override
		public void callBack() {
			finish();//关闭页面
		}
}
