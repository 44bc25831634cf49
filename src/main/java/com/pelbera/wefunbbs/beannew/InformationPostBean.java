/*
 * Carries request parameters: paging limit and offset, u_id, con_id, con_title, status,
 * con_is_hot, UDID, UDID_type, login_type, order_by and like. The full constructor sets everything
 * except like, the shorter one also leaves paging and order_by null, and the setters adjust single
 * fields; the class never reads them back.
 */
package com.pelbera.wefunbbs.beannew;

public class InformationPostBean {
    Integer limit;
    Integer offset;
    String u_id;
    String con_id;
    String con_title;
    String status;
    String con_is_hot;
    String UDID;
    String UDID_type;
    String login_type;
    String order_by;
    String like;

    /**
     * Leaves every field null; u_id, con_id, con_title and con_is_hot have no setter, so with this
     * constructor they stay null.
     */
    public InformationPostBean() {
    }

    public InformationPostBean(Integer limit, Integer offset, String u_id, String con_id, String con_title, String status, String con_is_hot, String UDID, String UDID_type, String login_type, String order_by) {
        this.limit = limit;
        this.offset = offset;
        this.u_id = u_id;
        this.con_id = con_id;
        this.con_title = con_title;
        this.status = status;
        this.con_is_hot = con_is_hot;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
        this.order_by = order_by;
    }

    /**
     * Leaves limit, offset, order_by and like null; call setLimit, setOffset and setOrder_by when
     * they are needed.
     */
    public InformationPostBean(String u_id, String con_id, String con_title, String status, String con_is_hot, String UDID, String UDID_type, String login_type) {
        this.u_id = u_id;
        this.con_id = con_id;
        this.con_title = con_title;
        this.status = status;
        this.con_is_hot = con_is_hot;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }

    public void setLike(String like) {
        this.like = like;
    }
}
