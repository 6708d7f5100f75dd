/*
 * Gson fills these fields by name; the plan list shows LPLN_NAME.
 */
package com.wellero.daqiwlxy.model;

/**
 * Training plan: id and name.
 */
public class ResponseTrainPlanModel {

    private int LPLN_ID;
    private String LPLN_NAME;

    public int getLPLN_ID() {
        return LPLN_ID;
    }

    public String getLPLN_NAME() {
        return LPLN_NAME;
    }
}
