/*
 * Holds three strings (UDID, UDID_type, login_type) set together by the three-argument
 * constructor, plus a like value that no constructor sets. The no-argument constructor leaves all
 * four fields null.
 */
package com.pelbera.wefunbbs.bean;

public class EmptyBean {
    String UDID;
    String UDID_type;
    String login_type;
    /**
     * Only setLike gives like a value; both constructors leave it null.
     */
    String like;


    public EmptyBean(String UDID, String UDID_type, String login_type) {
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

    public EmptyBean() {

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
