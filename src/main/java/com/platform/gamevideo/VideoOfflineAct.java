/*
 * Shows the offline videos stored through VideoCollectDao in a pull-to-refresh list, and lets the
 * user open or delete each one. A query runs in getRecommendData, off the main thread, and its
 * result replaces the contents of newsListEntities. That list is shared with
 * VideoDetailListAdapter, so every change to it is followed by notifyDataSetChanged. A tap opens
 * the detail screen when the network is up, and a long press asks for confirmation before removing
 * the video from the database and the list. reload_layout shows the empty-state message and
 * above_framlayout is visible while a load is pending.
 */
package com.platform.gamevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.platform.adapter.VideoDetailListAdapter;
import com.platform.app.App;
import com.platform.database.VideoCollectDao;
import com.platform.entity.VideoDetailListEntity;
import com.platform.units.NetUtil;
import com.platform.widget.MyAlertDialog;
import com.platform.widget.RefreshLoadListView;
import com.platform.widget.RefreshLoadListView.OnRefreshOrLoadListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线视频
 */

public class VideoOfflineAct extends Activity implements OnRefreshOrLoadListener {

	public static String CurrentPage = "";
	private LinearLayout above_framlayout;
	private RefreshLoadListView listView;
	private VideoDetailListAdapter recommendAdapter;
	private View fragmentView;
	private LinearLayout reload_layout;
	private int page = 0;
	/**
	 * Read by onPostExecute when the task finishes, not when it starts; when true, old rows are
	 * cleared before new ones are added. Nothing shown resets it to false.
	 */
	private boolean refresh_commend = false;
	/**
	 * The adapter holds this same list object, so it must be changed in place (clear, addAll,
	 * remove), never reassigned.
	 */
	List<VideoDetailListEntity> newsListEntities = new ArrayList<VideoDetailListEntity>();
	private TextView tv_back_title; // 返回title
	private ImageButton img_btn_back;// 返回按钮

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VideoOfflineAct");
		MobclickAgent.onResume(this);
		// Reloads on every return to the screen, so rows deleted elsewhere disappear.
		refresh_commend = true;
		getRecommend();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VideoOfflineAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉顶部的标题栏
		VideoOfflineAct.this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fragmentView = LayoutInflater
				.from(VideoOfflineAct.this)
				.inflate(
						R.layout.base_listview,
						null);
		setContentView(fragmentView);
		newsListEntities.clear();
		// The adapter wraps the shared list, which is still empty here; rows appear once a load
		// finishes and the adapter is notified.
		recommendAdapter = new VideoDetailListAdapter(this,
				newsListEntities);
		tv_back_title = (TextView) findViewById(R.id.tv_title);
		tv_back_title.setText("离线视频");
		img_btn_back = (ImageButton) findViewById(R.id.ibtn_back);
		img_btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VideoOfflineAct.this.finish();
			}
		});

		ImageButton ibtn_download = (ImageButton) findViewById(R.id.ibtn_download);
		ibtn_download.setVisibility(View.VISIBLE);
		ibtn_download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		listView = (RefreshLoadListView) fragmentView.findViewById(R.id.base_xlistview);
		listView.setonRefreshListener(this);
		initAboveLayout(fragmentView);
		showAboveLayout();
		// Must run before any load completes, because onPostExecute sets the visibility of
		// reload_layout, which is assigned here.
		reloadData(fragmentView);
		listView.setAdapter(recommendAdapter);
		listView.removeFooterView();
		// On first start this load and the one from onResume both run; each result clears the list
		// before it is added, so rows are not doubled.
		getRecommend();
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				deleteCollect(VideoOfflineAct.this,position);
				// Returning true consumes the long press, so the item click listener does not also
				// open the video.
				return true;
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳去视频详情
				if (!NetUtil.isNetConnected(VideoOfflineAct.this)) {
					Toast.makeText(VideoOfflineAct.this, "亲，网速不给力~~", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (newsListEntities != null && newsListEntities.size() > 0) {
						// Position 0 maps to no entry, and position n maps to index n-1; for
						// example, a tap at position 3 opens newsListEntities.get(2).
						if (position > 0) {
							VideoDetailListEntity detailListEntity = newsListEntities
									.get(position - 1);
							if (detailListEntity != null) {
								// The whole entity is handed over through the App singleton, and
								// only its id travels in the intent.
								App.getIns().setDetailListEntity(
										detailListEntity);
								Intent intent = new Intent(
										VideoOfflineAct.this,
										VideoDetailListAact.class);
								intent.putExtra("flag", "home");
								intent.putExtra("id",
										detailListEntity.getId());
								startActivity(intent);
							}
						}
					}

				}

			}

		});
	}
	/**
	 * 删除离线视频
	 *
	 * @param context
	 * @param position
	 */
	public void deleteCollect(final Context context,final int position) {
		String itemId = "";
		String itemName = "";
		if (newsListEntities != null && newsListEntities.size() > 0) {
			if (position > 0) {
				VideoDetailListEntity newsListEntity = newsListEntities
						.get(position-1);
				if (newsListEntity != null) {
					itemId = newsListEntity.getId();
					itemName = newsListEntity.getTitle();
				}
			}
		}
		final String videoName = itemName;
		final String videoId = itemId;
		// A press on position 0, on an empty list or on a null entry leaves the id empty and
		// returns without showing a dialog.
		if (videoId == null || "".equals(videoId)) {
			return;
		}
		new MyAlertDialog(context).builder().setTitle("删除离线视频")
				.setMsg("是否取消删除离线视频[" + videoName + "]?")
				.setPositiveButton("是", new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							deleteFromCollect(context, videoId);
							// Uses the same n-1 mapping as the lookup above, so the in-memory row
							// removed is the one just deleted from the database.
							newsListEntities.remove(position-1);
							if (recommendAdapter != null) {
								recommendAdapter.notifyDataSetChanged();
							}
							if (newsListEntities == null
									|| newsListEntities.size() <= 0) {
								Toast.makeText(context, "当前无离线视频，快去下载您喜欢的离线视频吧", Toast.LENGTH_SHORT)
										.show();
								reload_layout.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
						}
					}
				}).setNegativeButton("否", new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();
	}
	/**
	 * 从数据库删除离线视频
	 * @param context
	 * @param itemid
	 */
	private void deleteFromCollect(Context context, String itemid) {
		VideoCollectDao videoCollectDao = new VideoCollectDao(context);
		// Deletes only when the id is found, so a missing row is skipped without a delete call.
		boolean query = videoCollectDao.isQuery(itemid);
		if (query) {
			videoCollectDao.delete(itemid);
		}
	}
	// 重新加载数据
		private void reloadData(View v) {
			// 界面上重新加载建（点击事件）
			reload_layout = (LinearLayout) v
					.findViewById(R.id.reload_layout);
			TextView reload_layout_text = (TextView) v
					.findViewById(R.id.reload_layout_text);
			reload_layout_text.setText("当前无离线视频，快去下载您喜欢的离线视频吧");
			reload_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the empty-state view reruns the query and shows the loading overlay
					// again.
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
		++page;
		refresh_commend = true;
		getRecommend();
	}

	private void getRecommend() {
		// A new task is built for each call because an AsyncTask instance can be executed only
		// once.
		getRecommendData commend = new getRecommendData();
		commend.execute();
	}

	public void initAboveLayout(View view) {
		above_framlayout = (LinearLayout) view.findViewById(R.id.above_framlayout);
	}

	public void showAboveLayout() {
		if (above_framlayout != null)
			above_framlayout.setVisibility(View.VISIBLE);
	}

	public void hideAboveLayout() {
		if (above_framlayout != null)
			above_framlayout.setVisibility(View.GONE);
	}
	public class getRecommendData	extends AsyncTask<Object, Object, List<VideoDetailListEntity>> {
		@Override
		protected List<VideoDetailListEntity> doInBackground(
				Object... params) {
			// Runs on a background thread, so the database read does not block the UI; the whole
			// stored set is returned on every call.
			VideoCollectDao videoCollectDao = new VideoCollectDao(VideoOfflineAct.this);

			List<VideoDetailListEntity> list = videoCollectDao.query();
			return list;
		}

		@Override
		protected void onPostExecute(List<VideoDetailListEntity> result) {
			// The refresh indicator ends when the data comes back.
			listView.onRefreshComplete();
			reload_layout.setVisibility(View.GONE);
			if (refresh_commend) {
				newsListEntities.clear();
			}
			if (result != null && result.size() != 0) {
				newsListEntities.addAll(result);
				listView.removeFooterView();
			} else {
				// The empty-state view appears only when no rows are left. The toast is shown for
				// every null or empty result, even when old rows stay on screen.
				if (newsListEntities != null && newsListEntities.size() == 0) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
				listView.removeFooterView();
				Toast.makeText(VideoOfflineAct.this, "当前无离线视频，快去下载您喜欢的离线视频吧",
						Toast.LENGTH_SHORT).show();
			}
			recommendAdapter.notifyDataSetChanged();
			// Ends the loading overlay shown by onCreate or by a tap on the empty-state view.
			hideAboveLayout();
		}
	}
}
