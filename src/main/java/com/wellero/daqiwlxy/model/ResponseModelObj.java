package com.wellero.daqiwlxy.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/**
 * Server reply holding one object: success flag, message and data.
 */
public class ResponseModelObj {

    private boolean success;
    private String msg;
    /**
     * Kept raw so each caller parses it into its own type.
     */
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

    /**
     * Reads a reply from the server's text; null when the text is empty or not JSON, such as an
     * error page.
     */
    public static ResponseModelObj parse(String ret) {
        try {
            // Gson gives null for empty text without throwing, so both empty and malformed text
            // reach the caller as null; a reply lacking success leaves it false.
            return new Gson().fromJson(ret, ResponseModelObj.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
