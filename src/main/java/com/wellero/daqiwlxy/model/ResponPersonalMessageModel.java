package com.wellero.daqiwlxy.model;

/**
 * Message list entry: id, title, text, push time and read flag (1 = read).
 */
public class ResponPersonalMessageModel {

    private int id;
    private String title;
    private String text;
    private String pushtime;
    /**
     * An int, not a boolean: compare with 1 to test for read.
     */
    private int isread;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getPushtime() {
        return pushtime;
    }

    public int getIsread() {
        return isread;
    }
}
