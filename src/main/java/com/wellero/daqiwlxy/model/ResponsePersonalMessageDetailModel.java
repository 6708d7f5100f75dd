package com.wellero.daqiwlxy.model;

/**
 * Message detail: title, send time, HTML content (may be null) and plain text.
 */
public class ResponsePersonalMessageDetailModel {

    private String title;
    private String sendtime;
    /**
     * May be null: check it before loading it as HTML.
     */
    private String content;
    private String text;

    public String getTitle() {
        return title;
    }

    public String getSendtime() {
        return sendtime;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return text;
    }
}
