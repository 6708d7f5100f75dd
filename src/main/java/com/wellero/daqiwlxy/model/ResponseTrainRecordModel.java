package com.wellero.daqiwlxy.model;

/**
 * One past attempt at an exam: start time and marks.
 */
public class ResponseTrainRecordModel {

    private String AP_STARTTIME;
    /**
     * Marks arrive as text; parse them before any arithmetic.
     */
    private String AP_TRUEMARKS;

    public String getAP_STARTTIME() {
        return AP_STARTTIME;
    }

    public String getAP_TRUEMARKS() {
        return AP_TRUEMARKS;
    }
}
