/*
 * Holds one content item read from JSON, with @SerializedName mapping snake_case keys onto fields
 * and a getter and setter for each. There is no explicit constructor, so Gson creates the object
 * empty and writes fields by reflection. Any missing key leaves its field null. All counts and
 * flags are wrapper types, so null must be handled before unboxing.
 */
package com.pelbera.wefunbbs.beannew;

import com.google.gson.annotations.SerializedName;

public class InFormationgetBean {

    /**
     * con_id : 5
     * admin_id : 4
     * con_title : dddd
     * con_desc : dd
     * con_like_num : 1
     * con_browse_num : 8
     * con_comment_num : 2
     * con_status : 1
     * con_create_time : 1572276066984
     * con_resource_url : ssss
     * con_location : dd
     * con_is_hot : 1
     * con_source_name : ee
     * con_source_head : null
     * like_status : 1
     */

    @SerializedName("con_id")
    private Integer conId;
    /**
     * Ids are Integer, so a missing id is null rather than 0.
     */
    @SerializedName("admin_id")
    private Integer adminId;
    @SerializedName("con_title")
    private String conTitle;
    @SerializedName("con_desc")
    private String conDesc;
    /**
     * The like, browse and comment counts are plain stored values. Setting likeStatus does not
     * change conLikeNum, so a caller that toggles one must update the other itself.
     */
    @SerializedName("con_like_num")
    private Integer conLikeNum;
    /**
     * The field keeps its snake_case name while its accessors are getConBrowseNum and
     * setConBrowseNum. The annotation fixes the JSON key, so renaming the field would not affect
     * Gson.
     */
    @SerializedName("con_browse_num")
    private Integer con_browse_num;
    @SerializedName("con_comment_num")
    private Integer conCommentNum;
    @SerializedName("con_status")
    private Integer conStatus;
    /**
     * A Long, unlike the String timestamps in GrowthListBean, so values compare numerically
     * without parsing. Unboxing a missing value throws NullPointerException.
     */
    @SerializedName("con_create_time")
    private Long conCreateTime;
    @SerializedName("con_resource_url")
    private String conResourceUrl;
    @SerializedName("con_location")
    private String conLocation;
    /**
     * An Integer whose values this class does not interpret.
     */
    @SerializedName("con_is_hot")
    private Integer conIsHot;
    @SerializedName("con_source_name")
    private String conSourceName;
    /**
     * Typed Object, so Gson stores whatever JSON type arrives: a String, a Double, a map, or null.
     * Callers must check the type before casting.
     */
    @SerializedName("con_source_head")
    private Object conSourceHead;
    @SerializedName("like_status")
    private Integer likeStatus;

    /**
     * Not annotated and absent from the sample, so Gson fills it only from a key named like_id.
     * Otherwise it stays null until setLike_id is called.
     */
    private String like_id;

    public Integer getConId() {
        return conId;
    }

    public void setConId(Integer conId) {
        this.conId = conId;
    }

    public Integer getAdminId() {
        return adminId;
    }

    public void setAdminId(Integer adminId) {
        this.adminId = adminId;
    }

    public String getConTitle() {
        return conTitle;
    }

    public void setConTitle(String conTitle) {
        this.conTitle = conTitle;
    }

    public String getConDesc() {
        return conDesc;
    }

    public void setConDesc(String conDesc) {
        this.conDesc = conDesc;
    }

    public Integer getConLikeNum() {
        return conLikeNum;
    }

    public void setConLikeNum(Integer conLikeNum) {
        this.conLikeNum = conLikeNum;
    }

    public Integer getConBrowseNum() {
        return con_browse_num;
    }

    public void setConBrowseNum(Integer con_browse_num) {
        this.con_browse_num = con_browse_num;
    }

    public Integer getConCommentNum() {
        return conCommentNum;
    }

    public void setConCommentNum(Integer conCommentNum) {
        this.conCommentNum = conCommentNum;
    }

    public Integer getConStatus() {
        return conStatus;
    }

    public void setConStatus(Integer conStatus) {
        this.conStatus = conStatus;
    }

    public Long getConCreateTime() {
        return conCreateTime;
    }

    public void setConCreateTime(Long conCreateTime) {
        this.conCreateTime = conCreateTime;
    }

    public String getConResourceUrl() {
        return conResourceUrl;
    }

    public void setConResourceUrl(String conResourceUrl) {
        this.conResourceUrl = conResourceUrl;
    }

    public String getConLocation() {
        return conLocation;
    }

    public void setConLocation(String conLocation) {
        this.conLocation = conLocation;
    }

    public Integer getConIsHot() {
        return conIsHot;
    }

    public void setConIsHot(Integer conIsHot) {
        this.conIsHot = conIsHot;
    }

    public String getConSourceName() {
        return conSourceName;
    }

    public void setConSourceName(String conSourceName) {
        this.conSourceName = conSourceName;
    }

    public Object getConSourceHead() {
        return conSourceHead;
    }

    public void setConSourceHead(Object conSourceHead) {
        this.conSourceHead = conSourceHead;
    }

    public Integer getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(Integer likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getLike_id() {
        return like_id;
    }

    public void setLike_id(String like_id) {
        this.like_id = like_id;
    }
}
