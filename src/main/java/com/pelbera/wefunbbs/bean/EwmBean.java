/*
 * Holds fields with no accessors, filled by three constructors: username and password, or phone
 * and behavior with or without code. Each form also takes UDID, UDID_type and login_type. Any
 * field a constructor does not take stays null, and behavior stays 0 in the username form.
 */
package com.pelbera.wefunbbs.bean;

public class EwmBean {
    String username;
    String password;
    String UDID;
    String UDID_type;
    String login_type;
    String code;
    String phone;
    int behavior;


    public EwmBean(String username, String password, String UDID, String UDID_type, String login_type) {
        this.username = username;
        this.password = password;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

    public EwmBean(String phone, int behavior,String code, String UDID, String UDID_type, String login_type) {
        this.phone = phone;
        this.behavior = behavior;
        this.code = code;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

    /**
     * Same as the six-argument form without code, which stays null.
     */
    public EwmBean(String phone, int behavior, String UDID, String UDID_type, String login_type) {
        this.phone = phone;
        this.behavior = behavior;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }


}
