/*
 * Holds user fields filled from the server's JSON by field name; the profile screen shows usrname,
 * untname and deptname.
 */
package com.wellero.daqiwlxy.model;

/**
 * User data: name, unit, department and avatar path.
 */
public class ResponPersonalUserinfoModel {

    private String usrname;
    private String untname;
    private String deptname;
    private String fname;

    public String getUsrname() {
        return usrname;
    }

    public String getUntname() {
        return untname;
    }

    public String getDeptname() {
        return deptname;
    }

    public String getFname() {
        return fname;
    }
}
