package com.wellero.daqiwlxy.model;

/**
 * Data of a successful login: the session id and the user.
 */
public class ResponseLoginModel {

    private String jsessionid;
    private User user;

    public String getJsessionid() {
        return jsessionid;
    }

    public User getUser() {
        return user;
    }

    /**
     * Only userid is declared on the user.
     */
    public static class User {

        private int userid;

        public int getUserid() {
            return userid;
        }
    }
}
