/*
 * Holds the values of a comment submission as fifteen strings. They are filled all at once by the
 * full constructor, or left null by the empty constructor and then set through setters. Only seven
 * fields have getters and setters. parent_id, desc, resource_url, by_uid, main_type, main_id,
 * remind_json and remind_type can be given only through the full constructor. No method checks or
 * transforms a value, so the object holds exactly what the caller passed.
 */
package com.pelbera.wefunbbs.beannew;

public class AddCommentBean {
    private String by_id;
    private String parent_id;
    private String desc;
    private String resource_url;
    private String u_id;
    private String u_name;
    private String type;
    private String by_uid;
    private String main_type;
    private String main_id;
    private String remind_json;
    private String remind_type;
    /**
     * The UDID, UDID_type and login_type trio recurs in AddLikeBean, AddPostBean, AddRoomBean,
     * AttationBean, FeedBackBean and FocusPostBean.
     */
    private String UDID;
    private String UDID_type;
    private String login_type;

    /**
     * Stores each argument in the field of the same name with no checks, so null or empty strings
     * pass through unchanged. Every parameter is a String, so two swapped arguments still compile.
     */
    public AddCommentBean(String by_id, String parent_id, String desc, String resource_url, String u_id, String u_name,
                          String type, String by_uid, String main_type, String main_id, String remind_json,
                          String remind_type, String UDID, String UDID_type, String login_type) {
        this.by_id = by_id;
        this.parent_id = parent_id;
        this.desc = desc;
        this.resource_url = resource_url;
        this.u_id = u_id;
        this.u_name = u_name;
        this.type = type;
        this.by_uid = by_uid;
        this.main_type = main_type;
        this.main_id = main_id;
        this.remind_json = remind_json;
        this.remind_type = remind_type;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }

    /**
     * Leaves every field null, and the eight fields that lack setters then stay null for the life
     * of the object.
     */
    public AddCommentBean() {
    }

    public String getBy_id() {
        return by_id;
    }

    public void setBy_id(String by_id) {
        this.by_id = by_id;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }
}
