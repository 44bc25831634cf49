/*
 * Holds one item read from JSON by Gson: each annotated field takes the snake_case key named in
 * its @SerializedName, and the accessors expose it under a camelCase name. The numeric fields are
 * boxed, so a key missing from the JSON leaves null rather than zero. A caller that unboxes one
 * into an int has to check for null first or it gets a NullPointerException. like_status and
 * like_id are the only fields with no annotation.
 */
package com.pelbera.wefunbbs.bean;

import com.google.gson.annotations.SerializedName;

public class AdvertisementBean {


    @SerializedName("admin_id")
    private Integer adminId;
    @SerializedName("pro_id")
    private Integer proId;
    @SerializedName("pro_title")
    private String proTitle;
    @SerializedName("pro_desc")
    private String proDesc;
    @SerializedName("pro_like_num")
    private Integer proLikeNum;
    /**
     * Here the field keeps the snake_case name, but its getter and setter use the camelCase form
     * getProBrowseNum, so callers see the same naming as for the other fields.
     */
    @SerializedName("pro_browse_num")
    private Integer pro_browse_num;
    @SerializedName("pro_comment_num")
    private Integer proCommentNum;
    @SerializedName("pro_status")
    private Integer proStatus;
    /**
     * The creation time is a boxed Long, null when the key is absent. This class does not fix its
     * unit, so look at the producer before formatting it.
     */
    @SerializedName("pro_create_time")
    private Long proCreateTime;
    @SerializedName("pro_location")
    private String proLocation;
    @SerializedName("pro_resource_url")
    private String proResourceUrl;
    @SerializedName("pro_is_hot")
    private Integer proIsHot;
    @SerializedName("admin_name")
    private String adminName;
    private int like_status;
    private String like_id;

    public int getLike_status() {
        return like_status;
    }

    public void setLike_status(int like_status) {
        this.like_status = like_status;
    }

    public Integer getProId() {
        return proId;
    }

    public void setProId(Integer proId) {
        this.proId = proId;
    }

    public Integer getAdminId() {
        return adminId;
    }

    public void setAdminId(Integer adminId) {
        this.adminId = adminId;
    }

    public String getProTitle() {
        return proTitle;
    }

    public void setProTitle(String proTitle) {
        this.proTitle = proTitle;
    }

    public String getProDesc() {
        return proDesc;
    }

    public void setProDesc(String proDesc) {
        this.proDesc = proDesc;
    }

    public Integer getProLikeNum() {
        return proLikeNum;
    }

    public void setProLikeNum(Integer proLikeNum) {
        this.proLikeNum = proLikeNum;
    }

    public Integer getProBrowseNum() {
        return pro_browse_num;
    }

    public void setProBrowseNum(Integer pro_browse_num) {
        this.pro_browse_num = pro_browse_num;
    }

    public Integer getProCommentNum() {
        return proCommentNum;
    }

    public void setProCommentNum(Integer proCommentNum) {
        this.proCommentNum = proCommentNum;
    }

    public Integer getProStatus() {
        return proStatus;
    }

    public void setProStatus(Integer proStatus) {
        this.proStatus = proStatus;
    }

    public Long getProCreateTime() {
        return proCreateTime;
    }

    public void setProCreateTime(Long proCreateTime) {
        this.proCreateTime = proCreateTime;
    }

    public String getProLocation() {
        return proLocation;
    }

    public void setProLocation(String proLocation) {
        this.proLocation = proLocation;
    }

    public String getProResourceUrl() {
        return proResourceUrl;
    }

    public void setProResourceUrl(String proResourceUrl) {
        this.proResourceUrl = proResourceUrl;
    }

    public Integer getProIsHot() {
        return proIsHot;
    }

    public void setProIsHot(Integer proIsHot) {
        this.proIsHot = proIsHot;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getLike_id() {
        return like_id;
    }

    public void setLike_id(String like_id) {
        this.like_id = like_id;
    }
}
