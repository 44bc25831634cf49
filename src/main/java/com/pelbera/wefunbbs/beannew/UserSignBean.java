/*
 * Request parameters u_id, type, nick_name, head_url, phone, UDID, UDID_type and login_type, all
 * set by the one constructor; no member reads or changes them afterwards.
 */
package com.pelbera.wefunbbs.beannew;

public class UserSignBean {
    String u_id;
    String type;
    String nick_name;
    String head_url;
    String phone;
    String UDID;
    String UDID_type;
    String login_type;

    public UserSignBean(String u_id, String type, String nick_name, String head_url, String phone, String UDID, String UDID_type, String login_type) {
        this.u_id = u_id;
        this.type = type;
        this.nick_name = nick_name;
        this.head_url = head_url;
        this.phone = phone;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }
}
