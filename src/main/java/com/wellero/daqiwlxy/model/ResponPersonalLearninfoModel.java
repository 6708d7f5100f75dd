package com.wellero.daqiwlxy.model;

/**
 * Learning figures of the user, shown as sent: exams, added courseware and points.
 */
public class ResponPersonalLearninfoModel {

    /**
     * Text, not numbers, so they are shown without any formatting.
     */
    private String examnum;
    private String addtime;
    private String point;

    public String getExamnum() {
        return examnum;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getPoint() {
        return point;
    }
}
