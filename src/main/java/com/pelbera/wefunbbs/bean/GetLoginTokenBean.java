/*
 * Token and uid pair with getters only; nothing here assigns them.
 */
package com.pelbera.wefunbbs.bean;

public class GetLoginTokenBean {
    private String token;
    private Integer uid;

    public String getToken() {
        return token;
    }

    public Integer getUid() {
        return uid;
    }
}
