/*
 * Gathers seventeen String values for a user update: profile data, password and original_password,
 * status and ban times, sex and ip_location, plus the UDID, UDID_type and login_type values. All
 * are set by one constructor, and none has an accessor.
 */
package com.pelbera.wefunbbs.beannew;

public class UpdataUserBean {
    String e_id;

    String name;
    String phone;
    String birthday;
    String bio;
    String cover_url;
    String head_url;

    String password;
    String status;
    String banned_static_time;
    String banned_end_time;
    String sex;
    String ip_location;

    String UDID;
    String UDID_type;
    String login_type;

    String original_password;

    /**
     * Every parameter is a String in field order, so a transposed pair, such as password and
     * original_password, compiles without error and stores each value in the wrong field.
     */
    public UpdataUserBean(String e_id, String name, String phone, String birthday, String bio, String cover_url, String head_url, String password, String status, String banned_static_time, String banned_end_time, String sex, String ip_location, String UDID, String UDID_type, String login_type, String original_password) {
        this.e_id = e_id;
        this.name = name;
        this.phone = phone;
        this.birthday = birthday;
        this.bio = bio;
        this.cover_url = cover_url;
        this.head_url = head_url;
        this.password = password;
        this.status = status;
        this.banned_static_time = banned_static_time;
        this.banned_end_time = banned_end_time;
        this.sex = sex;
        this.ip_location = ip_location;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
        this.original_password = original_password;
    }
}
