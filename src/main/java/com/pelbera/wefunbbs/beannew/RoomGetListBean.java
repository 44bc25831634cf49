/*
 * Bundles name, parent_id, limit and g_id with the UDID, UDID_type and login_type values, all as
 * Strings. limit is a String here, unlike the int limit in the other request beans.
 */
package com.pelbera.wefunbbs.beannew;

public class RoomGetListBean {
    String name;
    String parent_id;
    String limit;
    String g_id;

    String UDID;
    String UDID_type;
    String login_type;

    public RoomGetListBean(String name, String parent_id, String limit, String g_id, String UDID, String UDID_type, String login_type) {
        this.name = name;
        this.parent_id = parent_id;
        this.limit = limit;
        this.g_id = g_id;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

}
