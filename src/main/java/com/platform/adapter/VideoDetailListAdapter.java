/*
 * Binds a list of video entities into card rows for a list view. getView reuses a recycled row
 * through a Holder kept in the view's tag, then fills the title, formatted duration, a
 * plays-and-favourites line and a thumbnail from the entity at that position. Each bind writes
 * every one of those fields, using a blank or a default where data is missing, so a recycled row
 * does not keep another entity's values. A null list counts as zero rows.
 */
package com.platform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.app.App;
import com.platform.entity.VideoDetailListEntity;
import com.platform.gamevideo.R;
import com.platform.units.Utiltool;

import java.util.List;

public class VideoDetailListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Held by reference; entries the caller adds appear after the list view is told the data
     * changed.
     */
    public List<VideoDetailListEntity> newsListEntities ;

    public VideoDetailListAdapter(Context context,
                                 List<VideoDetailListEntity> newsListEntities) {
        this.context = context;
        this.newsListEntities = newsListEntities;
    }
    @Override
    public int getCount() {
        return newsListEntities != null ? newsListEntities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return newsListEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id; the entity's own id is not used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder=null;
        // Inflating a fresh card happens only when there is nothing to recycle. Its four views are
        // looked up once and cached in a Holder set as the tag, so later binds skip findViewById.
        if(convertView==null){
            holder=new Holder();
            convertView=View.inflate(context, R.layout.include_card_video, null);
            holder.video_list_thumbnail=(ImageView) convertView.findViewById(R.id.video_list_thumbnail);
            holder.video_title = (TextView) convertView.findViewById(R.id.video_title);
            holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
            holder.tv_video_topic = (TextView) convertView.findViewById(R.id.tv_video_topic);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        // position runs from 0 to getCount() - 1, so it indexes the list directly.
        VideoDetailListEntity newsListEntity = newsListEntities.get(position);

        String videoTitle = newsListEntity.getTitle();
        // A missing or empty title is written as "" instead of being skipped, which clears text
        // left over from a recycled row.
        if (videoTitle != null&&!"".equals(videoTitle)) {
            holder.video_title.setText(videoTitle);
        } else{
            holder.video_title.setText("");
        }

        // Duration must be an integer string. If it is missing or unparsable, or formats to empty,
        // tv_duration is left empty.
        holder.tv_duration.setText("");
        String duration=newsListEntity.getDuration();
        if(duration!=null&&!"".equals(duration)){
            try {
                // Example: "90" is parsed to 90 and formatted by Utiltool.returnFullTimes. "abc"
                // or a value past the int range throws, the exception is swallowed, and the field
                // stays blank from the reset above.
                String durationText= Utiltool.returnFullTimes(Integer.parseInt(duration));
                if(durationText!=null&&!"".equals(durationText)){
                    holder.tv_duration.setText(durationText);
                }
            }catch (Exception e){

            }

        }

        String favCount = newsListEntity.getFavCount();
        if (favCount ==null||"".equals(favCount)) {
            // A missing favourites count is shown as "100"; the watch count below gets the same
            // default.
            favCount="100";
        }

        String watchCount = newsListEntity.getWatchCount();
        if (watchCount  ==null||"".equals(watchCount)) {
            watchCount ="100";
        }
        // Example: a watch count of "52" with no favourites count renders as "52播放-100收藏".
        holder.tv_video_topic.setText(watchCount+"播放-"+favCount+"收藏");


        if (!TextUtils.isEmpty(newsListEntity.getImgUrl())){
            // Thumbnails load asynchronously through the shared ImageLoader with App's default
            // options.
            ImageLoader.getInstance().displayImage(newsListEntity.getImgUrl(), holder.video_list_thumbnail, App.getIns().options);
        } else {
            // No address: the empty picture replaces the recycled row's old one.
            ImageLoader.getInstance().displayImage(null, holder.video_list_thumbnail, App.getIns().options);
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, stored as the row's tag. Only the thumbnail, title, duration
     * and topic fields are filled when a row is inflated.
     */
    public class Holder {
        public ImageView video_list_thumbnail;
        public TextView video_title;
        public TextView tv_duration;
        public TextView status;
        public TextView tv_video_topic;
        public TextView category;
        public TextView author;
    }
}
