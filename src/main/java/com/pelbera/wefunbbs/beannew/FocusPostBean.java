/*
 * Holds paging and filter values for a post query. It is built either empty and then filled
 * through setters, or through the six-argument constructor. status and order_by have no accessors
 * and no constructor sets them, so outside this package they stay null. like can be set only
 * through its setter.
 */
package com.pelbera.wefunbbs.beannew;

public class FocusPostBean {

    /**
     * status : 0
     * like : 0
     * to_uid : 2
     * limit : 2
     * offset : 0
     * order_by : {"a_create_time":"desc"}
     */
    String status;
    String like;
    String order_by;
    /**
     * These are primitive ints, so the empty constructor leaves limit and offset at 0 until
     * setLimit and setOffset run.
     */
    int limit;
    int offset;
    String to_uid;
    String UDID;
    String UDID_type;
    String login_type;

    /**
     * Leaves every String null and both ints at 0.
     */
    public FocusPostBean() {
    }

    public FocusPostBean(int limit, int offset, String to_uid, String UDID, String UDID_type, String login_type) {
        this.limit = limit;
        this.offset = offset;
        this.to_uid = to_uid;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getUDID() {
        return UDID;
    }

    public void setUDID(String UDID) {
        this.UDID = UDID;
    }

    public String getUDID_type() {
        return UDID_type;
    }

    public void setUDID_type(String UDID_type) {
        this.UDID_type = UDID_type;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }


}
