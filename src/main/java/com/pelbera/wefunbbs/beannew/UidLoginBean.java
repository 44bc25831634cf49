/*
 * Holds a username and password with the UDID, UDID_type and login_type values, set once by the
 * constructor and exposed by no accessor.
 */
package com.pelbera.wefunbbs.beannew;

public class UidLoginBean {
    String username;
    String password;
    String UDID;
    String UDID_type;
    String login_type;

    public UidLoginBean(String username, String password, String UDID, String UDID_type, String login_type) {
        this.username = username;
        this.password = password;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }
}
