/*
 * Callback contract for download events on a RecommendItem (added, completed, paused and in
 * progress), plus a getter for the implementer's BaseAdapter.
 */
package com.bravatro.download;

import android.widget.BaseAdapter;

import com.bravatro.utilmy.RecommendItem;

public interface OnReceive {
	
	public void onAdd(RecommendItem resolve);
	
	public void onComplete(RecommendItem resolve);
	
	public void onPause(RecommendItem resolve);
	
	public void onProcess(RecommendItem resolve);
	
	public BaseAdapter getAdapter();
}
