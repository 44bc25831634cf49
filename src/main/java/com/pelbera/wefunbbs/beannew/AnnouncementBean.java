/*
 * Request parameters pro_id, UDID, UDID_type and login_type, set only by the constructor and never
 * read inside the class.
 */
package com.pelbera.wefunbbs.beannew;

public class AnnouncementBean {
    String pro_id;
    String UDID;
    String UDID_type;
    String login_type;

    public AnnouncementBean(String pro_id, String UDID, String UDID_type, String login_type) {
        this.pro_id = pro_id;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }
}
