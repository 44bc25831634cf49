/*
 * Describes one listed post: its author, group names, text, location, creation time, counts, like
 * and attention state, a resource URL and topic JSON. Only the like fields (likeNum, like_status,
 * like_id) have setters, so they are the part that can be updated in place on a loaded object;
 * every other field has a getter only.
 */
package com.pelbera.wefunbbs.bean;

public class FirstListBean {
    private Integer id;
    private String type;
    private Integer uId;
    private String uName;
    private String uHeadUrl;
    private String source_name;
    private String parentName;
    private String sonName;
    private String group_head_url;
    private String title;
    private String desc;
    private String location;
    /**
     * Boxed Long, so it is null when absent, and unboxing null to a long throws
     * NullPointerException.
     */
    private Long createTime;
    private Integer browseNum;
    private Integer commentNum;
    private Integer likeNum;
    private Integer like_status;
    private String like_id;
    private Integer attention_status;
    private String resourceUrl;
    /**
     * Kept as a raw string; nothing in this class parses it.
     */
    private String topicJson;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Integer getuId() {
        return uId;
    }

    public String getuName() {
        return uName;
    }

    public String getuHeadUrl() {
        return uHeadUrl;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getParentName() {
        return parentName;
    }

    public String getSonName() {
        return sonName;
    }

    public String getGroup_head_url() {
        return group_head_url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLocation() {
        return location;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getBrowseNum() {
        return browseNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(Integer likeNum) {
        this.likeNum = likeNum;
    }

    public Integer getLike_status() {
        return like_status;
    }

    public void setLike_status(Integer like_status) {
        this.like_status = like_status;
    }

    /**
     * The like_id accessors are named getlike_id and setlike_id with a lower-case l, unlike the
     * other getters here.
     */
    public String getlike_id() {
        return like_id;
    }

    public void setlike_id(String like_id) {
        this.like_id = like_id;
    }

    public Integer getAttention_status() {
        return attention_status;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getTopicJson() {
        return topicJson;
    }
}
