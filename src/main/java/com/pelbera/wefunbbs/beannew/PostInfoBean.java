/*
 * Carries values for post queries. One constructor addresses a single post by p_id. The others
 * page with limit and offset together with by_id and by_type, adding either order_by or a
 * parent_id with a second s_limit/s_offset pair. Fields a constructor skips stay null or 0.
 */
package com.pelbera.wefunbbs.beannew;

public class PostInfoBean {
    String p_id;
    String UDID;
    String UDID_type;
    String login_type;
    String by_id;
    String by_type;
    /**
     * A primitive int, so it reads 0 when built by the first two constructors. A 0 here cannot be
     * told apart from an explicit parent_id of 0.
     */
    int parent_id;
    private String order_by;


    private int s_limit;
    private int s_offset;
    private int limit;
    private int offset;


    public PostInfoBean(String p_id, String UDID, String UDID_type, String login_type) {
        this.p_id = p_id;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

    public PostInfoBean(int limit, int offset, String UDID, String UDID_type, String login_type, String by_id, String by_type, String order_by) {
        this.limit = limit;
        this.offset = offset;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
        this.by_id = by_id;
        this.by_type = by_type;
        this.order_by = order_by;
    }

    public PostInfoBean(int s_limit, int s_offset, int limit, int offset, int parent_id, String UDID, String UDID_type, String login_type, String by_id, String by_type) {
        this.s_limit = s_limit;
        this.s_offset = s_offset;
        this.limit = limit;
        this.offset = offset;
        this.parent_id = parent_id;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
        this.by_id = by_id;
        this.by_type = by_type;
    }
}
