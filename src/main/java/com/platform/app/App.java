/*
 * An Application subclass that exposes itself through the static getIns, set in onCreate. It also
 * carries one shared VideoDetailListEntity, which the adapters set just before opening the detail
 * screen. onCreate computes AppUtil.linkString, ignoring any exception, then builds the image
 * display options and initialises the global ImageLoader singleton. options is the loader's
 * default and the one the adapters pass; options3 scales images exactly and uses a Displayer(0).
 */
package com.platform.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.platform.entity.VideoDetailListEntity;
import com.platform.gamevideo.R;
import com.platform.units.AppUtil;
import com.platform.widget.Displayer;

public class App extends Application {
    /**
     * Stays null until onCreate runs, so getIns returns null before that point.
     */
    private static App app = null;
    /**
     * A single slot, so the last entity clicked overwrites any earlier one.
     */
    private VideoDetailListEntity detailListEntity;
    public static App getIns() {
        return app;
    }
    private ImageLoader imageLoader=null;
    public VideoDetailListEntity getDetailListEntity() {
        return detailListEntity;
    }

    public void setDetailListEntity(VideoDetailListEntity detailListEntity) {
        this.detailListEntity = detailListEntity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so anything that runs later in onCreate, or afterwards, can already
        // reach getIns.
        app = this;
        try{
            // If getLinkString throws, the error is dropped and linkString keeps whatever value it
            // held before.
            AppUtil.linkString= AppUtil.getLinkString(getApplicationContext());
        }catch (Exception e){}
        imageLoader=ImageLoader.getInstance();
        // Must run before any displayImage call, since the adapters use the singleton and these
        // options directly.
        initImage(getApplicationContext());
    }

    /**
     * Both stay null until initImage has run.
     */
    public DisplayImageOptions options,options3;

    private void initImage(Context context) {
        // The loading, empty-address and failure states all show ic_empty, which is why the
        // adapters pass a null address to clear a recycled thumbnail. Decoding subsamples by
        // powers of two and uses RGB_565, at two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageOnLoading(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Two loader threads below normal priority. LIFO order makes the newest requests, such as
        // rows just scrolled into view, load first; memory entries are weakly held and disk files
        // are named by MD5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(options)
                .threadPoolSize(2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new WeakMemoryCache())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        // A variant that decodes at the exact target size and shows images through Displayer(0);
        // nothing shown here passes it.
        options3 = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new Displayer(0))
                .build();
        // Once this runs, calls that pass no options fall back to options.
        ImageLoader.getInstance().init(config);
    }

}
