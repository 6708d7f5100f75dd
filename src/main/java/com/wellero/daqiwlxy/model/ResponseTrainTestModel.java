/*
 * A read-only record of one exam in a plan, filled from JSON by field name. The time fields stay
 * strings as sent, while the attempt counts TP_ONETIME and ANS_NUM are plain ints.
 */
package com.wellero.daqiwlxy.model;

/**
 * Exam of a training plan: id, title, time window ("yyyy-MM-dd..."), allowed and taken attempts.
 */
public class ResponseTrainTestModel {

    private int TP_ID;
    private String TP_TITLE;
    private String TP_START;
    private String TP_END;
    private String TP_REGTIME;
    /**
     * Reads zero when the reply lacks the field, since an int cannot be null.
     */
    private int TP_ONETIME;
    private int ANS_NUM;
    private String AP_ENDTIME;

    public int getTP_ID() {
        return TP_ID;
    }

    public String getTP_TITLE() {
        return TP_TITLE;
    }

    public String getTP_START() {
        return TP_START;
    }

    public String getTP_END() {
        return TP_END;
    }

    public String getTP_REGTIME() {
        return TP_REGTIME;
    }

    public int getTP_ONETIME() {
        return TP_ONETIME;
    }

    public int getANS_NUM() {
        return ANS_NUM;
    }

    public String getAP_ENDTIME() {
        return AP_ENDTIME;
    }
}
