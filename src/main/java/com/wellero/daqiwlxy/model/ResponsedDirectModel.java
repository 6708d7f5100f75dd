package com.wellero.daqiwlxy.model;

/**
 * Live class: page address (menter), title, image path, start time and state (isbefore / islast 2).
 */
public class ResponsedDirectModel {

    private String menter;
    private String title;
    private String imgurl;
    private String createtime;
    /**
     * State flags are ints, so compare them with exact values such as islast 2.
     */
    private int isbefore;
    private int islast;

    public String getMenter() {
        return menter;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getIsbefore() {
        return isbefore;
    }

    public int getIslast() {
        return islast;
    }
}
