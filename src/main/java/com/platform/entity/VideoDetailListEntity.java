/*
 * Plain bean for one video of a list. ReturnList fills each String field from the JSON key of the
 * same name, which gives an empty string when the key is missing. No field is checked or converted
 * on the way in.
 */
package com.platform.entity;

/**
 * One video of a list: the server's fields, plus whether it is stored as a favourite.
 */
public class VideoDetailListEntity {
    private String id;
    private String title;
    /**
     * Kept as the server's text rather than parsed, as are favCount and watchCount.
     */
    private String duration;
    private String favCount;
    private String watchCount;
    private String imgUrl;
    private String url;
    private String c_id;
    /**
     * Set only through setCollected; ReturnList never touches it, so parsed items start false.
     */
    private boolean collected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFavCount() {
        return favCount;
    }

    public void setFavCount(String favCount) {
        this.favCount = favCount;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
