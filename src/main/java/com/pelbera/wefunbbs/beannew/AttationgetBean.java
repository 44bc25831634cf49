/*
 * Holds one relation record read from JSON. @SerializedName maps each snake_case key onto a
 * camelCase field, and every field has a getter and setter. There is no explicit constructor, so
 * Gson builds the object through the implicit no-argument one and writes the fields by reflection.
 * Keys absent from the JSON leave their fields null.
 */
package com.pelbera.wefunbbs.beannew;

import com.google.gson.annotations.SerializedName;

public class AttationgetBean {

    /**
     * a_id : 2
     * a_create_time : 1571902250087
     * by_uid : 14
     * to_uid : 9
     * e_bio : null
     * head_url : null
     * status : 1
     * like_status : 0
     * attention_status : 0
     * is_look : null
     */

    @SerializedName("a_id")
    private Integer aId;
    @SerializedName("a_create_time")
    private String aCreateTime;
    /**
     * An Integer rather than an int, so a missing or null id stays null. Unboxing such a value
     * into an int throws NullPointerException.
     */
    @SerializedName("by_uid")
    private Integer byUid;
    /**
     * by_uname and to_uname do not appear in the sample above, and when the JSON lacks them these
     * fields stay null.
     */
    @SerializedName("by_uname")
    private String byUname;
    @SerializedName("to_uid")
    private Integer toUid;
    @SerializedName("to_uname")
    private String toUname;
    /**
     * Typed Object, so Gson fills it with whatever JSON arrives: a String for a string, a Double
     * for a number, a map for an object, or null. Callers must check the type before casting.
     */
    @SerializedName("e_bio")
    private Object eBio;
    @SerializedName("head_url")
    private Object headUrl;
    @SerializedName("status")
    private Integer status;
    /**
     * Like the other status fields here, an Integer that is null when its key is missing. This
     * class gives no meaning to its values.
     */
    @SerializedName("like_status")
    private Integer likeStatus;
    @SerializedName("attention_status")
    private Integer attentionStatus;
    /**
     * Without an annotation, Gson matches the key by the field name itself, is_look.
     */
    private Integer is_look;

    public Integer getaId() {
        return aId;
    }

    public void setaId(Integer aId) {
        this.aId = aId;
    }

    public Integer getToUid() {
        return toUid;
    }

    public void setToUid(Integer toUid) {
        this.toUid = toUid;
    }

    public Integer getByUid() {
        return byUid;
    }

    public void setByUid(Integer byUid) {
        this.byUid = byUid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }


    public String getaCreateTime() {
        return aCreateTime;
    }

    public void setaCreateTime(String aCreateTime) {
        this.aCreateTime = aCreateTime;
    }

    public String getByUname() {
        return byUname;
    }

    public void setByUname(String byUname) {
        this.byUname = byUname;
    }

    public Object geteBio() {
        return eBio;
    }

    public void seteBio(Object eBio) {
        this.eBio = eBio;
    }

    public String getToUname() {
        return toUname;
    }

    public void setToUname(String toUname) {
        this.toUname = toUname;
    }

    public Object getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(Object headUrl) {
        this.headUrl = headUrl;
    }

    public Integer getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(Integer likeStatus) {
        this.likeStatus = likeStatus;
    }

    public Integer getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(Integer attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public Integer getIs_look() {
        return is_look;
    }

    public void setIs_look(Integer is_look) {
        this.is_look = is_look;
    }
}
