package com.wellero.daqiwlxy.model;

/**
 * Home ad: courseware id, title and type, and the image path.
 */
public class ResponseTadsModel {

    /**
     * There are no setters; unset ints stay 0 and strings stay null.
     */
    private int HT_CWID;
    private String HT_CWTITLE;
    private int CW_TYPE;
    private String RS_MEMO;

    public int getHT_CWID() {
        return HT_CWID;
    }

    public String getHT_CWTITLE() {
        return HT_CWTITLE;
    }

    public int getCW_TYPE() {
        return CW_TYPE;
    }

    public String getRS_MEMO() {
        return RS_MEMO;
    }
}
