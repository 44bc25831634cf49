/*
 * Receives one like-list record from JSON through Gson. Each @SerializedName ties a snake_case key
 * to a camelCase field, and the getters and setters only read and write those fields, with no
 * checks. Integer wrappers rather than int let a missing or null key stay null instead of becoming
 * 0. Fields typed Object keep whatever JSON shape arrives, so callers must check the runtime type
 * before using them.
 */
package com.pelbera.wefunbbs.beannew;

import com.google.gson.annotations.SerializedName;

public class MessageLikeListBean {
    /**
     * Gson matches on the annotated string, not on the field name. Renaming the field keeps the
     * mapping, but editing the string breaks it.
     */
    @SerializedName("l_id")
    private Integer lId;
    @SerializedName("by_id")
    private Integer byId;
    /**
     * l_create_time and create_time are separate keys held in separate fields, so one record can
     * carry both timestamps.
     */
    @SerializedName("l_create_time")
    private String lCreateTime;
    /**
     * Because the type is Object, Gson stores whatever the JSON holds: a String for text, a Double
     * for any number, a map or list for nested JSON, or null.
     */
    @SerializedName("l_update_time")
    private Object lUpdateTime;
    @SerializedName("u_id")
    private Integer uId;
    @SerializedName("status")
    private Integer status;
    @SerializedName("by_type")
    private Integer byType;
    @SerializedName("p_id")
    private Integer pId;
    @SerializedName("by_u_id")
    private Integer byUId;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("like_num")
    private Integer likeNum;
    @SerializedName("browse_num")
    private Integer browseNum;
    @SerializedName("comment_num")
    private Integer commentNum;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("location")
    private String location;
    /**
     * Also Object, whereas PostInfoEnterBean types resource_url as String. Casting this value to
     * String throws ClassCastException when the key held an array or object.
     */
    @SerializedName("resource_url")
    private Object resourceUrl;
    /**
     * Kept as a String here, whereas PostInfoEnterBean declares topic_json as Object. Gson fails
     * the whole parse if a String field meets a JSON object or array.
     */
    @SerializedName("topic_json")
    private String topicJson;
    @SerializedName("group_parent_id")
    private Integer groupParentId;
    /**
     * Object like lUpdateTime, so a numeric id arrives as a Double; for example, 5 becomes 5.0.
     * Convert it before comparing with Integer ids.
     */
    @SerializedName("group_son_id")
    private Object groupSonId;
    @SerializedName("head_url")
    private String headUrl;
    @SerializedName("u_name")
    private String uName;
    /**
     * u_status is a separate key from status, so the two values never overwrite each other.
     */
    @SerializedName("u_status")
    private Integer uStatus;
    /**
     * Has no annotation, so under Gson's default naming it binds to the JSON key is_look, spelled
     * exactly as the field.
     */
    private Integer is_look;
    @SerializedName("attention_status")
    private Integer attentionStatus;

    /**
     * Returns null when attention_status was absent from the JSON. Unboxing the result straight
     * into an int then throws NullPointerException.
     */
    public Integer getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(Integer attentionStatus) {
        this.attentionStatus = attentionStatus;
    }



    public Integer getlId() {
        return lId;
    }

    public void setlId(Integer lId) {
        this.lId = lId;
    }

    public Integer getById() {
        return byId;
    }

    public void setById(Integer byId) {
        this.byId = byId;
    }

    public String getlCreateTime() {
        return lCreateTime;
    }

    public void setlCreateTime(String lCreateTime) {
        this.lCreateTime = lCreateTime;
    }

    public Object getlUpdateTime() {
        return lUpdateTime;
    }

    public void setlUpdateTime(Object lUpdateTime) {
        this.lUpdateTime = lUpdateTime;
    }

    public Integer getuId() {
        return uId;
    }

    public void setuId(Integer uId) {
        this.uId = uId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getByType() {
        return byType;
    }

    public void setByType(Integer byType) {
        this.byType = byType;
    }

    public Integer getpId() {
        return pId;
    }

    public void setpId(Integer pId) {
        this.pId = pId;
    }

    public Integer getByUId() {
        return byUId;
    }

    public void setByUId(Integer byUId) {
        this.byUId = byUId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public Integer getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(Integer browseNum) {
        this.browseNum = browseNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * A String here, while PostInfoEnterBean stores the same create_time key as a Long, so the two
     * beans cannot share parsing code for it.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Object getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(Object resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getTopicJson() {
        return topicJson;
    }

    public void setTopicJson(String topicJson) {
        this.topicJson = topicJson;
    }

    public Integer getGroupParentId() {
        return groupParentId;
    }

    public void setGroupParentId(Integer groupParentId) {
        this.groupParentId = groupParentId;
    }

    public Object getGroupSonId() {
        return groupSonId;
    }

    public void setGroupSonId(Object groupSonId) {
        this.groupSonId = groupSonId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public Integer getuStatus() {
        return uStatus;
    }

    public void setuStatus(Integer uStatus) {
        this.uStatus = uStatus;
    }

    public Integer getIs_look() {
        return is_look;
    }

    public void setIs_look(Integer is_look) {
        this.is_look = is_look;
    }
}
