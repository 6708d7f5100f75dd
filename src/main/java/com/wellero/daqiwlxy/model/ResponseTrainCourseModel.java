package com.wellero.daqiwlxy.model;

/**
 * Courseware of a training plan. CW_POINT and CW_ADDTIME are shown as sent; LPC_MUST 1 is
 * required; RS_MEMO is the image path or null.
 */
public class ResponseTrainCourseModel {

    private int CW_ID;
    private String CW_TITLE;
    private int CW_TYPE;
    private String CW_POINT;
    private String CW_ADDTIME;
    /**
     * An int flag: compare with 1 to test for required.
     */
    private int LPC_MUST;
    /**
     * Null when there is no image, so check it before building a path.
     */
    private String RS_MEMO;

    public int getCW_ID() {
        return CW_ID;
    }

    public String getCW_TITLE() {
        return CW_TITLE;
    }

    public int getCW_TYPE() {
        return CW_TYPE;
    }

    public String getCW_POINT() {
        return CW_POINT;
    }

    public String getCW_ADDTIME() {
        return CW_ADDTIME;
    }

    public int getLPC_MUST() {
        return LPC_MUST;
    }

    public String getRS_MEMO() {
        return RS_MEMO;
    }
}
