/*
 * Turns the content server's JSON array answers into entity lists: home tabs as GameEntity, videos
 * as VideoDetailListEntity. Each object's keys are read with optString, so a missing key becomes
 * an empty string rather than an error.
 */
package com.platform.units;

import android.content.Context;

import com.platform.entity.GameEntity;
import com.platform.entity.VideoDetailListEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the content server's answers. Null or invalid JSON gives an empty list.
 */
public class ReturnList {

    public static List<GameEntity> getTabData(String strings, Context context) {
        // Parsing stops at the first bad element, but items parsed before it are kept, so a partly
        // broken array gives a partial list.
        List<GameEntity> items = new ArrayList<GameEntity>();
        try {
            JSONArray json = new JSONArray(strings);
            for (int i = 0; i < json.length(); i++) {
                JSONObject jso = json.getJSONObject(i);
                GameEntity item = new GameEntity();
                // optString also gives the text form of numbers, so an id of 7 becomes "7".
                item.setId(jso.optString("id"));
                item.setType(jso.optString("type"));
                item.setName(jso.optString("name"));
                items.add(item);
            }
        } catch (Exception e) {
        }
        return items;
    }

    /**
     * Related videos are parsed exactly as a type's list, through getDetailData.
     */
    public static List<VideoDetailListEntity> getSpecialIdDetailList(String strings, Context context) {
        return getDetailData(strings, context);
    }

    public static List<VideoDetailListEntity> getDetailData(String strings, Context context) {
        List<VideoDetailListEntity> items = new ArrayList<VideoDetailListEntity>();
        try {
            JSONArray json = new JSONArray(strings);
            for (int i = 0; i < json.length(); i++) {
                JSONObject jso = json.getJSONObject(i);
                VideoDetailListEntity item = new VideoDetailListEntity();
                item.setId(jso.optString("id"));
                item.setTitle(jso.optString("title"));
                item.setDuration(jso.optString("duration"));
                item.setFavCount(jso.optString("favCount"));
                item.setWatchCount(jso.optString("watchCount"));
                item.setImgUrl(jso.optString("imgUrl"));
                item.setUrl(jso.optString("url"));
                item.setC_id(jso.optString("c_id"));
                items.add(item);
            }
        } catch (Exception e) {
        }
        return items;
    }
}
