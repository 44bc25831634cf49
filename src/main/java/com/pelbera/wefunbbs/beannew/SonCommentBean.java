/*
 * Receives one comment record from JSON through Gson, with each field tied to a key by
 * @SerializedName and exposed by a plain getter and setter. Keys come in overlapping pairs, such
 * as c_desc and desc or c_create_time and create_time. Each pair is kept in separate fields, so a
 * record may fill either one or both.
 */
package com.pelbera.wefunbbs.beannew;

import com.google.gson.annotations.SerializedName;

public class SonCommentBean {

    /**
     * Gson rejects a class in which two fields claim the same JSON name, so every annotation
     * string here must stay unique.
     */
    @SerializedName("c_id")
    private Integer cId;
    @SerializedName("by_id")
    private Integer byId;
    @SerializedName("c_parent_id")
    private Integer cParentId;
    @SerializedName("c_desc")
    private String cDesc;
    @SerializedName("c_create_time")
    private String cCreateTime;
    /**
     * Object rather than String, unlike resource_url below, so an array or object under
     * c_resource_url still parses. Check its runtime type before casting.
     */
    @SerializedName("c_resource_url")
    private Object cResourceUrl;
    @SerializedName("u_id")
    private Integer uId;
    @SerializedName("by_type")
    private Integer byType;
    /**
     * by_uid and by_u_id are distinct keys mapped to two fields. A record may carry either one,
     * and the other stays null.
     */
    @SerializedName("by_uid")
    private Integer byUid;
    @SerializedName("u_name")
    private String uName;
    @SerializedName("head_url")
    private String headUrl;
    @SerializedName("parent_id")
    private Integer parentId;
    @SerializedName("desc")
    private String desc;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("resource_url")
    private String resourceUrl;

    @SerializedName("by_u_id")
    private Integer byUId;

    @SerializedName("by_uname")
    private String byUname;
    /**
     * A missing c_type yields null, and unboxing that into an int throws NullPointerException.
     */
    @SerializedName("c_type")
    private Integer cType;


    public Integer getcId() {
        return cId;
    }

    public void setcId(Integer cId) {
        this.cId = cId;
    }

    public Integer getById() {
        return byId;
    }

    public void setById(Integer byId) {
        this.byId = byId;
    }

    public Integer getcParentId() {
        return cParentId;
    }

    public void setcParentId(Integer cParentId) {
        this.cParentId = cParentId;
    }

    public String getcDesc() {
        return cDesc;
    }

    public void setcDesc(String cDesc) {
        this.cDesc = cDesc;
    }

    public String getcCreateTime() {
        return cCreateTime;
    }

    public void setcCreateTime(String cCreateTime) {
        this.cCreateTime = cCreateTime;
    }

    public Object getcResourceUrl() {
        return cResourceUrl;
    }

    public void setcResourceUrl(Object cResourceUrl) {
        this.cResourceUrl = cResourceUrl;
    }

    public Integer getuId() {
        return uId;
    }

    public void setuId(Integer uId) {
        this.uId = uId;
    }

    public Integer getByType() {
        return byType;
    }

    public void setByType(Integer byType) {
        this.byType = byType;
    }

    public Integer getByUid() {
        return byUid;
    }

    public void setByUid(Integer byUid) {
        this.byUid = byUid;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns a String, but Gson fails the whole record if resource_url arrives as an array or
     * object.
     */
    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public Integer getByUId() {
        return byUId;
    }

    public void setByUId(Integer byUId) {
        this.byUId = byUId;
    }

    public Integer getcType() {
        return cType;
    }

    public void setcType(Integer cType) {
        this.cType = cType;
    }



    /**
     * Null when the JSON has no by_uname key.
     */
    public String getByUname() {
        return byUname;
    }

    public void setByUname(String byUname) {
        this.byUname = byUname;
    }
}
