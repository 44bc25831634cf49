/*
 * Pairs a to_uid with a by_uid and the UDID, UDID_type and login_type values, all set by the
 * single constructor and exposed by no accessor.
 */
package com.pelbera.wefunbbs.beannew;

public class UserAttationBean {
    String to_uid;
    String by_uid;
    String UDID;
    String UDID_type;
    String login_type;

    public UserAttationBean(String to_uid, String by_uid, String UDID, String UDID_type, String login_type) {
        this.to_uid = to_uid;
        this.by_uid = by_uid;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }
}
