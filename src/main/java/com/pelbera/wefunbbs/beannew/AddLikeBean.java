/*
 * Carries the values of a like action through three constructors, each filling a different subset
 * of the package-private string fields and leaving the rest null. Only l_id has a getter and
 * setter.
 */
package com.pelbera.wefunbbs.beannew;

public class AddLikeBean {
    String l_id;
    String UDID;
    String UDID_type;
    String login_type;
     String by_id;
     String type;
     String by_uid;
    String u_name;
     String u_id;

    /**
     * Fills the target and user fields but leaves l_id null.
     */
    public AddLikeBean(String by_uid, String by_id, String u_name, String u_id, String type, String UDID, String UDID_type, String login_type) {
        this.by_uid = by_uid;
        this.by_id = by_id;
        this.u_name = u_name;
        this.u_id = u_id;
        this.type = type;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

    /**
     * Fills only l_id and the three identity fields, so by_id, type and the user fields stay null.
     */
    public AddLikeBean(String l_id, String UDID, String UDID_type, String login_type) {
        this.l_id = l_id;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }
    /**
     * Sets by_id and type but not by_uid, u_name or u_id, which stay null.
     */
    public AddLikeBean(String by_id, String type, String UDID, String UDID_type, String login_type) {
        this.by_id = by_id;
        this.type = type;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }
    public String getL_id() {
        return l_id;
    }

    public void setL_id(String l_id) {
        this.l_id = l_id;
    }
}
