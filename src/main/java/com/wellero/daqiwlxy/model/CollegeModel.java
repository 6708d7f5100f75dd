package com.wellero.daqiwlxy.model;

/**
 * College found by the login search: id, name and the host of its server.
 */
public class CollegeModel {

    private int id;
    private String name;
    /**
     * There are no setters; unset fields keep their defaults (0 or null).
     */
    private String domain;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDomain() {
        return domain;
    }
}
