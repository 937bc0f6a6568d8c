/*
 * Shows the videos saved in the local collection store as a list. It reloads them from
 * VideoCollectDao on a background AsyncTask at creation, on each resume, and on refresh or
 * next-page requests. Each load's onPostExecute refills the shared newsListEntities list behind
 * the adapter and switches the empty-state and overlay layouts. A tap opens the detail screen when
 * the network is up. A long press asks for confirmation before removing the item from both the
 * store and the list.
 */
package com.platform.gamevideo;

import android.annotation.SuppressLint;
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
import com.platform.units.IgaUtil;
import com.platform.units.NetUtil;
import com.platform.widget.MyAlertDialog;
import com.platform.widget.RefreshLoadListView;
import com.platform.widget.RefreshLoadListView.OnRefreshOrLoadListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频收藏列表
 */
public class VideoCollectAct extends Activity implements OnRefreshOrLoadListener {
	public static String CurrentPage = "";
	private int page = 0;

	private RefreshLoadListView listView;
	/**
	 * Read by onPostExecute: when true, the loaded rows replace the current list; when false, they
	 * are appended to it.
	 */
	private boolean refresh_commend = false;
	/**
	 * The same list instance is handed to the adapter, so it is cleared and refilled in place, and
	 * each change must be followed by notifyDataSetChanged.
	 */
	List<VideoDetailListEntity> newsListEntities = new ArrayList<VideoDetailListEntity>();
	/**
	 * Overlay shown while a load is pending and hidden when it completes.
	 */
	private LinearLayout above_framlayout;
	private VideoDetailListAdapter recommendAdapter;
	/**
	 * Empty-state view, shown when no saved videos remain; tapping it reloads.
	 */
	private LinearLayout reload_layout;
	private TextView tv_back_title;
	private ImageButton img_btn_back;
	private View fragmentView;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VideoCollectAct"); // 统计页面
		MobclickAgent.onResume(VideoCollectAct.this);
		// Setting this makes the resumed query replace the rows already shown instead of
		// duplicating them.
		refresh_commend = true;
		getRecommend();
		IgaUtil.initIgaOtherAct_OnResume(VideoCollectAct.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VideoCollectAct");
		MobclickAgent.onPause(VideoCollectAct.this);
		IgaUtil.initIgaOtherAct_OnPause(VideoCollectAct.this);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		fragmentView = (LayoutInflater.from(this)).inflate(
				R.layout.base_listview, null);
		setContentView(fragmentView);
		newsListEntities.clear();
		recommendAdapter = new VideoDetailListAdapter(this, newsListEntities);
		tv_back_title = (TextView) this.findViewById(R.id.tv_title);
		tv_back_title.setText("视频收藏");
		img_btn_back = (ImageButton) this.findViewById(R.id.ibtn_back);
		img_btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VideoCollectAct.this.finish();
			}
		});
		listView = (RefreshLoadListView) fragmentView
				.findViewById(R.id.base_xlistview);
		listView.setonRefreshListener(this);
		this.initAboveLayout(fragmentView);
		// The overlay stays up until the first onPostExecute hides it.
		showAboveLayout();
		// Must run before any load completes, since onPostExecute uses reload_layout without a
		// null check.
		reloadData(fragmentView);
		listView.setAdapter(recommendAdapter);
		listView.removeFooterView();
		getRecommend();
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				deleteCollect(VideoCollectAct.this, position);
				return true;
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The network check comes first, so offline taps only show a toast.
				if (!NetUtil.isNetConnected(VideoCollectAct.this)) {
					Toast.makeText(VideoCollectAct.this, "亲，网速不给力~~",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Position 0 is never an entry; list row n maps to newsListEntities index n-1,
				// e.g. row 1 opens the first saved video.
				if (newsListEntities != null && newsListEntities.size() > 0
						&& position > 0) {
					final VideoDetailListEntity detailListEntity = newsListEntities
							.get(position - 1);
					if (detailListEntity != null) {
						// The whole entity goes through the App singleton, while only its id
						// travels in the intent extras.
						App.getIns().setDetailListEntity(detailListEntity);
						Intent intent = new Intent(VideoCollectAct.this,
								VideoDetailListAact.class);
						intent.putExtra("flag", "home");
						intent.putExtra("id", detailListEntity.getId());
						startActivity(intent);
					}
				}

			}
		});

	}

	/**
	 * Resolves the row to an entry with the same n-1 offset, then asks for confirmation. Nothing
	 * is changed until the positive button is pressed.
	 */
	public void deleteCollect(final Context context, final int position) {
		String itemId = "";
		String itemName = "";
		if (newsListEntities != null && newsListEntities.size() > 0
				&& position > 0) {
			VideoDetailListEntity newsListEntity = newsListEntities
					.get(position - 1);
			if (newsListEntity != null) {
				itemId = newsListEntity.getId();
				itemName = newsListEntity.getTitle();
			}
		}
		final String videoId = itemId;
		final String videoName = itemName;
		// Returns without a dialog for position 0, an empty list, a null entry, or an entry
		// without an id.
		if (videoId == null || "".equals(videoId)) {
			return;
		}

		new MyAlertDialog(context)
				.builder()
				.setTitle("取消收藏")
				.setMsg("是否取消收藏动漫[" + videoName + "]?")
				.setPositiveButton("是", new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							deleteFromCollect(context, videoId);
							// Removes by index, not by id, so the index captured at the long press
							// must still match the list.
							newsListEntities.remove(position - 1);
							if (recommendAdapter != null) {
								recommendAdapter.notifyDataSetChanged();
							}
							// Deleting the last entry shows the empty-state view without another
							// query.
							if (newsListEntities == null
									|| newsListEntities.size() <= 0) {
								Toast.makeText(context, "当前无收藏，快去收藏您喜欢的视频吧",
										Toast.LENGTH_SHORT).show();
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
	 * Deletes only when the store reports the id as present, so an id that is already gone is a
	 * no-op.
	 */
	private void deleteFromCollect(Context context, String itemid) {

		VideoCollectDao videoCollectDao = new VideoCollectDao(context);
		boolean query = videoCollectDao.isQuery(itemid);
		if (query) {
			videoCollectDao.delete(itemid);
		}
	}

	private void reloadData(View view) {
		reload_layout = (LinearLayout) view
				.findViewById(R.id.reload_layout);
		((TextView) view.findViewById(R.id.reload_layout_text))
				.setText("当前无收藏，快去收藏您喜欢的视频吧");
		// A tap on the empty-state view triggers a full refresh and shows the overlay again.
		reload_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VideoCollectAct.this.onRefresh(v);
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
		// The query takes no page, so a next-page request re-reads the whole collection and
		// replaces the list.
		page += 1;
		refresh_commend = true;
		getRecommend();
	}

	private void getRecommend() {
		new getRecommendData().execute();
	}

	public class getRecommendData extends
			AsyncTask<Object, Object, List<VideoDetailListEntity>> {

		@Override
		protected List<VideoDetailListEntity> doInBackground(Object... params) {
			VideoCollectDao videoCollectDao = new VideoCollectDao(VideoCollectAct.this);
			// Runs off the main thread; the DAO returns the full saved collection in one list.
			List<VideoDetailListEntity> list = videoCollectDao.query();
			return list;
		}

		@Override
		protected void onPostExecute(List<VideoDetailListEntity> result) {
			// The refresh indicator ends when the data comes back.
			listView.onRefreshComplete();
			// Hidden first, then re-shown below only if the list ends up empty.
			reload_layout.setVisibility(View.GONE);
			if (refresh_commend) {
				newsListEntities.clear();
			}
			List<VideoDetailListEntity> newsList = result;
			// Example: refresh_commend true with 3 results clears the list and leaves 3 rows; a
			// null or empty result leaves the list empty.
			if (newsList != null && newsList.size() != 0) {
				newsListEntities.addAll(newsList);
				listView.removeFooterView();
			} else {

				if (newsListEntities != null && newsListEntities.size() == 0) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
				listView.removeFooterView();
				// The toast appears on every load that returns no rows.
				Toast.makeText(VideoCollectAct.this, "当前无收藏，快去收藏您喜欢的视频吧", Toast.LENGTH_SHORT)
						.show();
			}
			recommendAdapter.notifyDataSetChanged();
			// Hides the overlay after both branches.
			hideAboveLayout();
		}

	}

	public void initAboveLayout(View view) {
		above_framlayout = (LinearLayout) view
				.findViewById(R.id.above_framlayout);
	}

	public void showAboveLayout() {
		// The null guard covers layouts where initAboveLayout found no such view.
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.VISIBLE);
		}
	}

	public void hideAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.GONE);
		}
	}
}
