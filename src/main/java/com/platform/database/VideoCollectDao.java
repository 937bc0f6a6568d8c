/*
 * Saves, removes and lists videos in the videocollect table through a DatabaseOpenHelper. Each
 * method opens the database, runs one insert, delete or query, and closes it again before
 * returning, so no connection stays open between calls. query maps every row to a
 * VideoDetailListEntity flagged as collected, while isQuery only checks whether a given itemid is
 * present.
 */
package com.platform.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.platform.entity.VideoDetailListEntity;

import java.util.ArrayList;
import java.util.List;

public class VideoCollectDao {
    private DatabaseOpenHelper applicationOpenHelper;
    /**
     * Set at the start of each method and closed at its end, so it never holds an open handle
     * between calls.
     */
    private SQLiteDatabase db;

    public VideoCollectDao(Context context) {
        this.applicationOpenHelper = new DatabaseOpenHelper(context);
    }

    //添加数据
    public void insert(String itemid, String title, String duration, String favCount, String watchCount, String imgUrl,
                       String url, String c_id) {
        // Every argument goes in as text under its own column; calling this twice with one itemid
        // stores two rows.
        db = applicationOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SqlConstant.video_itemid, itemid);
        values.put(SqlConstant.video_title, title);
        values.put(SqlConstant.duration, duration);
        values.put(SqlConstant.favCount, favCount);
        values.put(SqlConstant.watchCount, watchCount);
        values.put(SqlConstant.imgUrl, imgUrl);
        values.put(SqlConstant.url, url);
        values.put(SqlConstant.c_id, c_id);
        db.insert("videocollect", null, values);
        db.close();
    }

    //删除某个数据
    public void delete(String itemid) {
        db = applicationOpenHelper.getWritableDatabase();
        // Removes every row carrying this itemid, including any duplicates.
        db.delete("videocollect", "itemid=?", new String[]{itemid});
        db.close();
    }

    /**
     * 查询
     */
    public List<VideoDetailListEntity> query() {
        db = applicationOpenHelper.getReadableDatabase();
        Cursor c = db.query("videocollect",
                new String[]{
                        SqlConstant.video_itemid,
                        SqlConstant.video_title,
                        SqlConstant.duration,
                        SqlConstant.favCount,
                        SqlConstant.watchCount,
                        SqlConstant.imgUrl,
                        SqlConstant.url,
                        SqlConstant.c_id},
                null, null, null, null, null);
        // An empty table returns null rather than an empty list, so callers must check for null.
        if (c.getCount() < 1) {
            c.close();
            db.close();
            return null;
        } else {
            List<VideoDetailListEntity> items = new ArrayList<VideoDetailListEntity>();
            // The cursor starts before the first row, so moveToNext visits each row once; no order
            // is requested, so the list follows whatever order SQLite returns.
            while (c.moveToNext()) {
                VideoDetailListEntity applicationInfos = new VideoDetailListEntity();
                // The stored itemid becomes the entity's id.
                applicationInfos.setId(c.getString(c.getColumnIndex(SqlConstant.video_itemid)));
                applicationInfos.setTitle(c.getString(c.getColumnIndex(SqlConstant.video_title)));
                applicationInfos.setDuration(c.getString(c.getColumnIndex(SqlConstant.duration)));
                applicationInfos.setFavCount(c.getString(c.getColumnIndex(SqlConstant.favCount)));
                applicationInfos.setWatchCount(c.getString(c.getColumnIndex(SqlConstant.watchCount)));
                applicationInfos.setImgUrl(c.getString(c.getColumnIndex(SqlConstant.imgUrl)));
                applicationInfos.setUrl(c.getString(c.getColumnIndex(SqlConstant.url)));
                applicationInfos.setC_id(c.getString(c.getColumnIndex(SqlConstant.c_id)));
                // Marked collected because every row read here comes from the videocollect table.
                applicationInfos.setCollected(true);
                items.add(applicationInfos);
            }
            c.close();
            db.close();
            return items;
        }
    }

    //某个数据项是否查询到
    public Boolean isQuery(String itemid) {
        db = applicationOpenHelper.getReadableDatabase();
        // Only itemid is fetched because the row count alone decides the answer: true for one or
        // more matches, false for none.
        Cursor c = db.query("videocollect",
                new String[]{
                        SqlConstant.video_itemid},
                SqlConstant.video_itemid + "=?", new String[]{itemid}, null, null, null);
        if (c.getCount() < 1) {
            c.close();
            db.close();
            return false;
        } else {
            c.close();
            db.close();
            return true;
        }

    }


}
