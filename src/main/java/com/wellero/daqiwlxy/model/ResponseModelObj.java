package com.wellero.daqiwlxy.model;

import com.google.gson.JsonObject;

/**
 * Server reply holding one object: success flag, message and data.
 */
public class ResponseModelObj {

    private boolean success;
    private String msg;
    private JsonObject data;

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public JsonObject getData() {
        return data;
    }
}
