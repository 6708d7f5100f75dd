package com.wellero.daqiwlxy.model;

import com.google.gson.JsonArray;

/**
 * Server reply holding a list: success flag, message, total count, more-pages flag and the rows.
 */
public class ResponseModelArr {

    private boolean success;
    private String msg;
    private int total;
    private boolean hasmore;
    /**
     * Rows stay raw JSON so one reply type fits every list; callers parse them into their own
     * type.
     */
    private JsonArray data;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public boolean getHasmore() {
        return hasmore;
    }

    public JsonArray getData() {
        return data;
    }
}
