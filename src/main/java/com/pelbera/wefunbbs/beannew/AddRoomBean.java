/*
 * Carries the user and group ids for a room request together with the three identity strings, set
 * once through one of two constructors.
 */
package com.pelbera.wefunbbs.beannew;

public class AddRoomBean {
    String u_id;
    String g_id;
    /**
     * This is a primitive int, so the five-argument constructor leaves it at 0 rather than null.
     */
    int ug_id;
    String UDID;
    String UDID_type;
    String login_type;

    public AddRoomBean(String u_id, String g_id, int ug_id, String UDID, String UDID_type, String login_type) {
        this.u_id = u_id;
        this.g_id = g_id;
        this.ug_id = ug_id;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

    public AddRoomBean(String u_id, String g_id, String UDID, String UDID_type, String login_type) {
        this.u_id = u_id;
        this.g_id = g_id;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }
}
