package com.wellero.daqiwlxy.model;

import java.util.List;

/**
 * A single or multiple choice question as the exam views show it: entry i of code, cdesc and
 * optionid describe the same option. Built by hand, not parsed.
 */
public class Exammcsmcqs {

    private String title;
    private float score;
    private int id;
    /**
     * The three lists must have the same length and order, since index i of each describes one
     * option.
     */
    private List<String> code;
    private List<String> cdesc;
    /**
     * Option ids are kept as strings here, while ExamOption holds them as int.
     */
    private List<String> optionid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<String> getCode() {
        return code;
    }

    public void setCode(List<String> code) {
        this.code = code;
    }

    public List<String> getCdesc() {
        return cdesc;
    }

    public void setCdesc(List<String> cdesc) {
        this.cdesc = cdesc;
    }

    public List<String> getOptionid() {
        return optionid;
    }

    public void setOptionid(List<String> optionid) {
        this.optionid = optionid;
    }
}
