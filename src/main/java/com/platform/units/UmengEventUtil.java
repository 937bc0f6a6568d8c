/*
 * Each public static method records one analytics event: it packs its arguments into a new string
 * map under fixed attribute keys and passes that map, with a fixed event ID, to
 * MobclickAgent.onEvent. The methods share no state, so they can be called in any order from any
 * code that holds a Context. Each call sits in a try block with an empty catch, so an exception
 * raised while building or sending the event is dropped and never reaches the caller. The event ID
 * equals the method name except in videoSpecial, jokesDianzan and jokesShare, which send different
 * IDs.
 */
package com.platform.units;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用umen友盟进行网站事件统计的详细类
 *
 */
public class UmengEventUtil {
    /**
     * 头部首图点击
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void boutiqueFlgure(Context context, String Pid, String PName)
    {
        // The empty catch turns any failure into a silent no-op, so a click handler that calls
        // this is never interrupted by analytics.
        try
        {
            // CartoonId and CartoonName are sent as the event's attribute names. boutiqueRecomend,
            // boutiquePopur, boutiqueNew, boutiqueRanklist, searchLook and comicDetailShare use
            // the same two keys, so renaming a key here splits its reports from theirs.
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("CartoonId", Pid);
            allDownload_map.put("CartoonName", PName);
            // The event ID is a separate string from the map keys, so this event is told apart
            // from the other cartoon clicks only by this ID.
            MobclickAgent.onEvent(context, "boutiqueFlgure", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 小编推荐点击
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void boutiqueRecomend(Context context, String Pid, String PName)
    {
        try
        {
            // A new map is built on every call, so nothing from an earlier event carries over into
            // this one.
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("CartoonId", Pid);
            allDownload_map.put("CartoonName", PName);
            MobclickAgent.onEvent(context, "boutiqueRecomend", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 小编推荐更多点击
     *
     * @param context
     * @param name
     */
    public static void boutiqueRecomendMore(Context context, String name)
    {
        try
        {
            Map<String, String> allDownload_map = new HashMap<String, String>();
            // The caller's name gets a fixed suffix, so a section name "热门" is sent as "热门-更多". A
            // null name is sent as "null-更多", because Java string concatenation turns null into
            // that text.
            allDownload_map.put("name", name + "-更多");
            MobclickAgent.onEvent(context, "boutiqueRecomendMore", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 最热点击
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void boutiquePopur(Context context, String Pid, String PName)
    {
        try
        {
            // Same attribute layout as boutiqueFlgure; only the event ID below tells the two
            // apart.
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("CartoonId", Pid);
            allDownload_map.put("CartoonName", PName);
            MobclickAgent.onEvent(context, "boutiquePopur", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 最热更多点击
     *
     * @param context
     * @param name
     */
    public static void boutiquePopurMore(Context context, String name)
    {
        try
        {
            Map<String, String> allDownload_map = new HashMap<String, String>();
            // Uses the same "-更多" suffix rule as boutiqueRecomendMore, under its own event ID.
            allDownload_map.put("name", name + "-更多");
            MobclickAgent.onEvent(context, "boutiquePopurMore", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 最新点击
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void boutiqueNew(Context context, String Pid, String PName)
    {
        try
        {
            // Same two-key layout as the other cartoon click events.
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("CartoonId", Pid);
            allDownload_map.put("CartoonName", PName);
            MobclickAgent.onEvent(context, "boutiqueNew", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 最新更多点击
     *
     * @param context
     * @param name
     */
    public static void boutiqueNewMore(Context context, String name)
    {
        try
        {
            // Same suffix rule as the other "more" events: the caller's name plus "-更多".
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("name", name + "-更多");
            MobclickAgent.onEvent(context, "boutiqueNewMore", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 分类点击
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void boutiqueClassify(Context context, String Pid, String PName)
    {
        try
        {
            Map<String, String> allDownload_map = new HashMap<String, String>();
            // Category clicks use classifyId and classifyName in place of the cartoon keys,
            // although the parameters are named like the cartoon ones.
            allDownload_map.put("classifyId", Pid);
            allDownload_map.put("classifyName", PName);
            MobclickAgent.onEvent(context, "boutiqueClassify", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 排行点击
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void boutiqueRanklist(Context context, String Pid, String PName)
    {
        try
        {
            // Same cartoon attributes, reported under the ranking event ID.
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("CartoonId", Pid);
            allDownload_map.put("CartoonName", PName);
            MobclickAgent.onEvent(context, "boutiqueRanklist", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 搜索按钮点击
     *
     * @param context
     * @param searchName
     */
    public static void searchButton(Context context, String searchName)
    {
        try
        {
            // The search text is sent unchanged under searchName. searchKey uses the same key, so
            // the two are separated only by event ID.
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("searchName", searchName);
            MobclickAgent.onEvent(context, "searchButton", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 搜索关键字点击
     *
     * @param context
     * @param searchName
     */
    public static void searchKey(Context context, String searchName)
    {
        try
        {
            // Same single searchName attribute as searchButton, under the searchKey event ID.
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("searchName", searchName);
            MobclickAgent.onEvent(context, "searchKey", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 搜索查看漫画点击
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void searchLook(Context context, String Pid, String PName)
    {
        try
        {
            // Reports which cartoon was opened from search results, using the common cartoon keys.
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("CartoonId", Pid);
            allDownload_map.put("CartoonName", PName);
            MobclickAgent.onEvent(context, "searchLook", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 漫画详情分享点击
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void comicDetailShare(Context context, String Pid, String PName)
    {
        try
        {
            // Share clicks from the cartoon detail page carry the same cartoon keys as the list
            // clicks.
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("CartoonId", Pid);
            allDownload_map.put("CartoonName", PName);
            MobclickAgent.onEvent(context, "comicDetailShare", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 在阅读界面转为横向
     *
     * @param context
     */
    public static void readPageTurnToHori(Context context)
    {
        try
        {
            // No caller data is sent; the attribute value is a fixed label, so each call counts
            // one switch to landscape.
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("event", "转为横向");
            MobclickAgent.onEvent(context, "readPageTurnToHori", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 在阅读界面转为纵向
     *
     * @param context
     */
    public static void readPageTurnToVert(Context context)
    {
        try
        {
            // Same fixed-label layout as readPageTurnToHori, with its own label and event ID.
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("event", "转为纵向");
            MobclickAgent.onEvent(context, "readPageTurnToVert", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 行业首图点击
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void consultatFlgure(Context context, String Pid, String PName)
    {
        try
        {
            // Industry items use consultatId and consultatName. consultatList and
            // consultatDetailShare share these keys.
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("consultatId", Pid);
            allDownload_map.put("consultatName", PName);
            MobclickAgent.onEvent(context, "consultatFlgure", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 行业列表点击
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void consultatList(Context context, String Pid, String PName)
    {
        try
        {
            // Same consultat keys as consultatFlgure, under the list event ID.
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("consultatId", Pid);
            allDownload_map.put("consultatName", PName);
            MobclickAgent.onEvent(context, "consultatList", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 行业详情分享点击
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void consultatDetailShare(Context context, String Pid, String PName)
    {
        try
        {
            // Same consultat keys, under the detail-share event ID.
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("consultatId", Pid);
            allDownload_map.put("consultatName", PName);
            MobclickAgent.onEvent(context, "consultatDetailShare", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 视频专题列表点击
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void videoSpecial(Context context, String Pid, String PName)
    {
        try
        {
            Map<String, String> allDownload_map = new HashMap<String, String>();
            // The attributes are videoSpecialId and videoSpecialName.
            allDownload_map.put("videoSpecialId", Pid);
            allDownload_map.put("videoSpecialName", PName);
            // The event ID is videoSpecialList, not the method name, so reports must be looked up
            // under that ID.
            MobclickAgent.onEvent(context, "videoSpecialList", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 视频详情分享点击
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void videodetailIdShare(Context context, String Pid, String PName)
    {
        try
        {
            Map<String, String> allDownload_map = new HashMap<String, String>();
            // Video shares use videoId and videoName, which no other event here uses.
            allDownload_map.put("videoId", Pid);
            allDownload_map.put("videoName", PName);
            MobclickAgent.onEvent(context, "videodetailIdShare", allDownload_map);

        } catch (Exception e)
        {
        }

    }

    /**
     * 壁纸点击量
     *
     * @param context
     */
    public static void wallpaperList(Context context)
    {
        try
        {
            Map<String, String> allDownload_map = new HashMap<String, String>();
            // A fixed paperlist=click pair is the only attribute, so each call adds one to the
            // wallpaper list count and needs nothing but a Context.
            allDownload_map.put("paperlist", "click");
            MobclickAgent.onEvent(context, "wallpaperList", allDownload_map);

        } catch (Exception e)
        {
        }

    }

    /**
     * 段子点赞统计
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void jokesDianzan(Context context, String Pid, String PName)
    {
        try
        {
            Map<String, String> allDownload_map = new HashMap<String, String>();
            // Jokes events use jokesId and jokesName. jokesShare sends the same keys.
            allDownload_map.put("jokesId", Pid);
            allDownload_map.put("jokesName", PName);
            // The event ID is jokesListlike, which differs from the method name.
            MobclickAgent.onEvent(context, "jokesListlike", allDownload_map);
        } catch (Exception e)
        {
        }

    }

    /**
     * 段子分享统计
     *
     * @param context
     * @param Pid
     * @param PName
     */
    public static void jokesShare(Context context, String Pid, String PName)
    {
        try
        {
            Map<String, String> allDownload_map = new HashMap<String, String>();
            allDownload_map.put("jokesId", Pid);
            allDownload_map.put("jokesName", PName);
            // The event ID is jokesListShare, which differs from the method name.
            MobclickAgent.onEvent(context, "jokesListShare", allDownload_map);
        } catch (Exception e)
        {
        }

    }
}
