package com.wellero.daqiwlxy.model;

/**
 * Option of a choice question: id, letter and text.
 */
public class ExamOption {

    /**
     * There are no setters; an unset id stays 0.
     */
    private int id;
    private String code;
    private String cdesc;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getCdesc() {
        return cdesc;
    }
}
