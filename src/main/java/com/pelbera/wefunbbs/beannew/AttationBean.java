/*
 * Serves both as a paged query about a link between two users and as a shape Gson can fill from
 * JSON. The constructors set only the paging ints, to_uid, by_uid and the three identity strings.
 */
package com.pelbera.wefunbbs.beannew;

import com.google.gson.annotations.SerializedName;

public class AttationBean {

    /**
     * a_id : 1
     * a_update_time : 1571901851371
     * a_create_time : 1571671041526
     * by_uid : 6
     * to_uid : 9
     * status : 1
     */

    @SerializedName("a_id")
    private Integer aId;
    /**
     * No constructor or method touches aId, aCreateTime, byUname, status or toUname. Only
     * reflection-based deserialization such as Gson's can give them values, and keys missing from
     * the JSON leave them null.
     */
    @SerializedName("a_create_time")
    private String aCreateTime;
    @SerializedName("by_uname")
    private String byUname;
    @SerializedName("status")
    private Integer status;
    @SerializedName("to_uname")
    private String toUname;

    /**
     * The four paging ints are primitives, so the seven-argument constructor leaves s_limit and
     * s_offset at 0.
     */
    private int s_limit;

    private int s_offset;

    private int limit;

    private int offset;


    /**
     * Declared as a String, and Gson also accepts a JSON number for a String field by reading it
     * as its text.
     */
    @SerializedName("to_uid")
    private String to_uid;
    @SerializedName("by_uid")
    private String by_uid;
    String UDID;
    String UDID_type;
    String login_type;

    public AttationBean(int s_limit, int s_offset, int limit, int offset, String to_uid, String by_uid, String UDID, String UDID_type, String login_type) {
        this.s_limit = s_limit;
        this.s_offset = s_offset;
        this.limit = limit;
        this.offset = offset;
        this.to_uid = to_uid;
        this.by_uid = by_uid;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }
    public AttationBean(int limit, int offset, String to_uid, String by_uid, String UDID, String UDID_type, String login_type) {
        this.limit = limit;
        this.offset = offset;
        this.to_uid = to_uid;
        this.by_uid = by_uid;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }
}
