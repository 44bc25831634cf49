/*
 * Carries values for a request keyed by u_id with type, date, date_type and num, plus paging and
 * the UDID, UDID_type and login_type values. Two constructors fill these directly, and the
 * no-argument one leaves everything for the setters. by_id can be set only through its setter.
 * date, date_type, num, limit and offset have no accessors.
 */
package com.pelbera.wefunbbs.beannew;

import java.util.List;

public  class SighUpBean {

    int limit;
    int offset;
    String u_id;
    String UDID;
    String UDID_type;
    String login_type;
    String type;
    String date;
    String date_type;
    String num;
    List<String> by_id;

    public SighUpBean(int limit, int offset, String u_id, String type, String date, String date_type, String num, String UDID, String UDID_type, String login_type) {
        this.limit = limit;
        this.offset = offset;
        this.u_id = u_id;
        this.type = type;
        this.date = date;
        this.date_type = date_type;
        this.num = num;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

    /**
     * Leaves every String and the list null, and limit and offset at 0.
     */
    public SighUpBean() {
    }

    /**
     * Same values as the ten-argument form minus paging, so limit and offset stay 0.
     */
    public SighUpBean(String u_id, String type, String date, String date_type, String num, String UDID, String UDID_type, String login_type) {
        this.u_id = u_id;
        this.type = type;
        this.date = date;
        this.date_type = date_type;
        this.num = num;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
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

    public List<String> getBy_id() {
        return by_id;
    }

    /**
     * Keeps the given list itself, so later changes the caller makes to that list are seen here.
     */
    public void setBy_id(List<String> by_id) {
        this.by_id = by_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
