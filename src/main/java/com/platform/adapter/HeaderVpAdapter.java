/*
 * Supplies the pages of an image carousel that can keep scrolling in one direction. getCount
 * reports Integer.MAX_VALUE, and instantiateItem maps each page position onto the list by modulo,
 * so the same few entities repeat. Each page loads the entity's image with the app-wide display
 * options. On click, a page checks connectivity, stores the entity on the App singleton and starts
 * VideoDetailListAact with flag "home" and the entity id. The list is the caller's own reference,
 * so entries added later show up once notifyDataSetChanged rebuilds the pages.
 */
package com.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.platform.app.App;
import com.platform.entity.VideoDetailListEntity;
import com.platform.gamevideo.R;
import com.platform.gamevideo.VideoDetailListAact;
import com.platform.units.NetUtil;

import java.util.List;

public class HeaderVpAdapter extends PagerAdapter {
    private Context context;
    /**
     * Shared with the caller, not copied. When it is empty, pages show no picture and clicks open
     * nothing.
     */
    private List<VideoDetailListEntity> newsListEntities ;
    public HeaderVpAdapter(Context context,List<VideoDetailListEntity> mNewsListEntities){
        this.context=context;
        this.newsListEntities=mNewsListEntities;
    }
    @Override
    public int getCount() {
        // effectively endless so the header can be paged in a loop
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // notifyDataSetChanged rebuilds the pages made before the list came
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its inflated root view, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; the view is attached to the container by hand just before it
        // is returned.
        View view =  LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.home_header_imageView);
        LinearLayout llvideo=(LinearLayout)view.findViewById(R.id.home_header_videoflag);
        // The size check keeps the modulo below from dividing by zero while the list is still
        // empty.
        if (newsListEntities.size() > 0) {
            // Example: with 5 entities, page 12 takes 12 % 5 = 2, the third entity, and page 7
            // takes it as well.
            VideoDetailListEntity newsListEntity = newsListEntities.get(position % newsListEntities.size());
            if (newsListEntity != null && !TextUtils.isEmpty(newsListEntity.getImgUrl())){
                ImageLoader.getInstance().displayImage(newsListEntity.getImgUrl(), imageView, App.getIns().options);
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, a short toast is shown and nothing else happens.
                boolean isnetstu=NetUtil.isNetConnected(context);
                if(!isnetstu){
                    Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(newsListEntities.size()>0) {
                    // The entity is looked up again at click time, so a list changed after the
                    // page was built yields whatever entity now sits at that slot.
                    VideoDetailListEntity newsListEntity = newsListEntities.get(position%newsListEntities.size());
                    if (newsListEntity != null) {
                        // The whole entity is handed over through the App singleton, and its id
                        // also travels as an intent extra.
                        App.getIns().setDetailListEntity(newsListEntity);
                        Intent mIntent=new Intent(context,VideoDetailListAact.class);
                        mIntent.putExtra("flag","home");
                        mIntent.putExtra("id",newsListEntity.getId());
                        context.startActivity(mIntent);
                    }
                }
            }
        });

        ((ViewPager)container).addView(view);
        // This view is the object that isViewFromObject and destroyItem receive back later.
        return view;
    }
}
