/*
 * Binds video entities into card rows and makes each row open the video detail screen. getView
 * reuses a recycled row only when it carries a Holder tag, refills every text and image field from
 * the entity at that position, and then replaces the row's click listener with one bound to that
 * entity. On click it checks connectivity, stores the entity on the App singleton as the shared
 * detail entity, and starts VideoDetailListAact with flag "home" and the entity id. This is the
 * same hand-off that the carousel pages in HeaderVpAdapter make.
 */
package com.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.app.App;
import com.platform.entity.VideoDetailListEntity;
import com.platform.gamevideo.R;
import com.platform.gamevideo.VideoDetailListAact;
import com.platform.units.NetUtil;
import com.platform.units.Utiltool;

import java.util.List;

/**
 * Same card binding as VideoDetailListAdapter, plus a row click that opens the detail screen.
 */
public class VideoHomeListAdapter extends BaseAdapter {
    public Context context;
    /**
     * The caller's list by reference; getCount reads its size on each call.
     */
    public List<VideoDetailListEntity> newsListEntities ;

    public VideoHomeListAdapter(Context context,
                                List<VideoDetailListEntity> newsListEntities) {
        this.context = context;
        this.newsListEntities = newsListEntities;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows.
        return newsListEntities != null ? newsListEntities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return newsListEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder=null;
        // A header whose layout params were replaced (Fragment_headlinet resizes its carousel) can
        // come back from the recycler as a convertView; it has no holder, so a card is inflated.
        if(convertView==null||convertView.getTag()==null){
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
        // Declared final so the click listener created below captures the entity for this
        // particular bind.
        final VideoDetailListEntity newsListEntity = newsListEntities.get(position);

        String videoTitle = newsListEntity.getTitle();
        // An empty title is written explicitly so a recycled row never shows the previous row's
        // title.
        if (videoTitle != null&&!"".equals(videoTitle)) {
            holder.video_title.setText(videoTitle);
        } else{
            holder.video_title.setText("");
        }

        // Same duration rule: missing, non-integer or empty-formatted values leave tv_duration
        // empty.
        holder.tv_duration.setText("");
        String duration=newsListEntity.getDuration();
        if(duration!=null&&!"".equals(duration)){
            try {
                // Example: "125" becomes 125 and is formatted by Utiltool.returnFullTimes. "12.5"
                // or "99999999999" makes parseInt throw, which is caught and leaves the field
                // blank.
                String durationText= Utiltool.returnFullTimes(Integer.parseInt(duration));
                if(durationText!=null&&!"".equals(durationText)){
                    holder.tv_duration.setText(durationText);
                }
            }catch (Exception e){

            }

        }

        String favCount = newsListEntity.getFavCount();
        if (favCount ==null||"".equals(favCount)) {
            // A favourites count that is null or "" falls back to "100", as does the watch count
            // below.
            favCount="100";
        }

        String watchCount = newsListEntity.getWatchCount();
        if (watchCount  ==null||"".equals(watchCount)) {
            watchCount ="100";
        }
        // Example: watch count "7" and favourites "3" render as "7播放-3收藏".
        holder.tv_video_topic.setText(watchCount+"播放-"+favCount+"收藏");


        if (!TextUtils.isEmpty(newsListEntity.getImgUrl())){
            // The image request goes to the global ImageLoader that App initialises.
            ImageLoader.getInstance().displayImage(newsListEntity.getImgUrl(), holder.video_list_thumbnail, App.getIns().options);
        } else {
            // No address: the empty picture replaces the recycled row's old one.
            ImageLoader.getInstance().displayImage(null, holder.video_list_thumbnail, App.getIns().options);
        }
        // A new listener is set on every bind, replacing the one a recycled row carried. Without
        // it, tapping that row would open the entity it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check runs before any state changes; when offline, only a toast
                // appears.
                boolean isnetstu= NetUtil.isNetConnected(context);
                if(!isnetstu){
                    Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(newsListEntity!=null) {
                    // The shared detail entity is written before the activity starts, and the id
                    // is also passed as an extra.
                    App.getIns().setDetailListEntity(newsListEntity);
                    Intent mIntent=new Intent(context,VideoDetailListAact.class);
                    mIntent.putExtra("flag","home");
                    mIntent.putExtra("id",newsListEntity.getId());
                    context.startActivity(mIntent);
                }
            }
        });
        return convertView;
    }

    /**
     * Row view cache kept in the tag. A missing tag is what marks a recycled view as unusable in
     * getView.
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
