/*
 * Describes one post in a list: post id, author, group name and head URL, text, location, creation
 * time, counts, like state, resource URL and topic JSON. Only likeNum, likeStatus and l_id can
 * change after loading, through their setters; the rest has getters only.
 */
package com.pelbera.wefunbbs.beannew;

public class FocusListBean {
    private Integer postId;
    private Integer uId;
    private String uName;
    private String uHeadUrl;
    private String gName;
    private String gHeadUrl;
    private String title;
    private String desc;
    private String location;
    /**
     * Boxed Long; null when absent, and unboxing null throws NullPointerException.
     */
    private Long createTime;
    private Integer browseNum;
    private Integer commentNum;
    private Integer likeNum;
    /**
     * Boxed Integer, so compare with equals, not ==, which compares references once values leave
     * the small cached range.
     */
    private Integer likeStatus;
    private String l_id;
    private String resourceUrl;
    /**
     * Raw string; nothing here parses it.
     */
    private String topicJson;

    public Integer getPostId() {
        return postId;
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

    public String getgName() {
        return gName;
    }

    public String getgHeadUrl() {
        return gHeadUrl;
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

    public Integer getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(Integer likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getL_id() {
        return l_id;
    }

    public void setL_id(String l_id) {
        this.l_id = l_id;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getTopicJson() {
        return topicJson;
    }
}
