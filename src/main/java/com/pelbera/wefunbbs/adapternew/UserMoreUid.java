/*
 * Collects request parameters: a user id, a like value, paging limit and offset, a status and the
 * UDID, UDID_type and login_type values. Each constructor fills one subset and leaves the rest
 * null, and the setters change single fields afterwards; the class itself never reads any field
 * back.
 */
package com.pelbera.wefunbbs.adapternew;

public class UserMoreUid {
    String u_id;
    String like;
    Integer limit;
    Integer offset;
    String status;
    String UDID;
    String UDID_type;
    String login_type;

    public UserMoreUid() {
    }

    public UserMoreUid(String u_id, String like, String UDID, String UDID_type, String login_type) {
        this.u_id = u_id;
        this.like = like;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

    /**
     * Only this constructor sets status, and no setter exists for it, so status stays null with
     * every other constructor.
     */
    public UserMoreUid(String u_id, String like, String UDID, String UDID_type, String login_type, String status) {
        this.u_id = u_id;
        this.like = like;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
        this.status = status;
    }

    /**
     * Paging form; limit and offset are boxed, so the other constructors leave them null rather
     * than 0.
     */
    public UserMoreUid(Integer limit, Integer offset, String u_id, String like, String UDID, String UDID_type, String login_type) {
        this.limit = limit;
        this.offset = offset;
        this.u_id = u_id;
        this.like = like;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setUDID(String UDID) {
        this.UDID = UDID;
    }

    public void setUDID_type(String UDID_type) {
        this.UDID_type = UDID_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }
}
