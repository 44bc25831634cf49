/*
 * Holds values for a paged request: two limit/offset pairs, a target user id, a type, an ordering,
 * and the UDID, UDID_type and login_type values. Each constructor fills only some fields, and the
 * rest keep their defaults: null for Strings and 0 for ints. No accessors are declared, so only
 * code in this package or reflection can read the values.
 */
package com.pelbera.wefunbbs.beannew;

public class MessageLikeBean {
    private int s_limit;
    private int s_offset;
    private int limit;
    private int offset;
    String by_uid;
    String type;
    String order_by;


    String UDID;
    String UDID_type;
    String login_type;



    /**
     * No constructor sets start_time, end_time or u_id through u_name, so they start null.
     */
    String start_time;
    String end_time;
    String by_u_id;

    String u_id;
    String by_id;
    String status;
    String l_id;
    String u_name;


    /**
     * This is the nine-argument form plus order_by. by_u_id stays null.
     */
    public MessageLikeBean(int s_limit, int s_offset, int limit, int offset, String by_uid, String type, String UDID, String UDID_type, String login_type, String order_by) {
        this.s_limit = s_limit;
        this.s_offset = s_offset;
        this.limit = limit;
        this.offset = offset;
        this.by_uid = by_uid;
        this.type = type;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
        this.order_by = order_by;
    }

    /**
     * Fills by_u_id rather than by_uid, so by_uid, type and order_by stay null. The three
     * overloads differ by argument count (8, 9 and 10), so adding a String parameter can change
     * which one a call selects.
     */
    public MessageLikeBean(int s_limit, int s_offset, int limit, int offset, String by_u_id, String UDID, String UDID_type, String login_type) {
        this.s_limit = s_limit;
        this.s_offset = s_offset;
        this.limit = limit;
        this.offset = offset;
        this.by_u_id = by_u_id;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

    /**
     * Leaves both order_by and by_u_id null.
     */
    public MessageLikeBean(int s_limit, int s_offset, int limit, int offset, String by_uid, String type, String UDID, String UDID_type, String login_type) {
        this.s_limit = s_limit;
        this.s_offset = s_offset;
        this.limit = limit;
        this.offset = offset;
        this.by_uid = by_uid;
        this.type = type;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

}
