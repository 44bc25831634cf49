/*
 * Carries values for a paged post request keyed by u_id, along with the UDID, UDID_type and
 * login_type values. One constructor adds order_by; the other adds group_parent_id and
 * group_son_id. Each constructor leaves the other's extra fields null.
 */
package com.pelbera.wefunbbs.beannew;

public class PostuserBean {

    private int limit;
    private int offset;
    String u_id;
    String UDID;
    String UDID_type;
    String login_type;
    private String order_by;
    private String group_parent_id;
    private String group_son_id;

    public PostuserBean(int limit, int offset, String u_id, String UDID, String UDID_type, String login_type, String order_by) {
        this.limit = limit;
        this.offset = offset;
        this.u_id = u_id;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
        this.order_by = order_by;
    }

    /**
     * The group ids sit between u_id and UDID, and all are Strings, so a swapped argument still
     * compiles.
     */
    public PostuserBean(int limit, int offset, String u_id, String group_parent_id, String group_son_id, String UDID, String UDID_type, String login_type) {
        this.limit = limit;
        this.offset = offset;
        this.u_id = u_id;
        this.group_parent_id = group_parent_id;
        this.group_son_id = group_son_id;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }
}
