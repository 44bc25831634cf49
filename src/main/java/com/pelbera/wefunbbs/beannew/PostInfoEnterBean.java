/*
 * Receives the detail of one post from JSON through Gson: author, counters, like and attention
 * status, group ids, and a list of nested remind entries. Annotated fields map snake_case keys
 * onto camelCase names, and unannotated ones take their JSON key from the field name itself.
 * Getters and setters only read and write the fields, with no checks and no copying.
 */
package com.pelbera.wefunbbs.beannew;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostInfoEnterBean {

    @SerializedName("post_id")
    private Integer postId;
    @SerializedName("u_id")
    private Integer uId;
    /**
     * The annotation repeats the field's own name, so it only matters if the field is later
     * renamed.
     */
    @SerializedName("u_name")
    private String u_name;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("like_num")
    private Integer likeNum;
    /**
     * The accessors are named getBrowseNum and setBrowseNum while the field keeps its snake_case
     * name. The JSON key stays browse_num either way.
     */
    @SerializedName("browse_num")
    private Integer browse_num;
    @SerializedName("comment_num")
    private Integer commentNum;
    @SerializedName("status")
    private Integer status;
    @SerializedName("like_status")
    private Integer likeStatus;
    @SerializedName("attention_status")
    private Integer attentionStatus;
    /**
     * Held as a Long, while MessageLikeListBean keeps create_time as a String. Gson accepts a
     * number or a numeric string here but fails the parse on any other text.
     */
    @SerializedName("create_time")
    private Long createTime;
    @SerializedName("location")
    private String location;
    @SerializedName("resource_url")
    private String resourceUrl;
    /**
     * Object here, so a JSON string comes back as a String and a nested object as a map.
     * MessageLikeListBean types the same key as a String.
     */
    @SerializedName("topic_json")
    private Object topicJson;
    @SerializedName("group_parent_id")
    private Integer groupParentId;
    @SerializedName("group_son_id")
    private Object groupSonId;
    @SerializedName("group_name")
    private String groupName;
    /**
     * head_url, like_id and remind_data have no annotation, so they bind to JSON keys spelled
     * exactly as the fields under Gson's default naming.
     */
    private String head_url;
    private String like_id;
    /**
     * Null when the key is absent, and an empty list when the JSON array is empty, so callers must
     * handle both cases.
     */
    private List<remData> remind_data;

    /**
     * One remind entry, whose r_-prefixed keys Gson fills into the fields below. The class is
     * private and non-static, so code outside PostInfoEnterBean cannot name the element type
     * returned by getRemind_data.
     */
    private class  remData{

        @SerializedName("r_id")
        private Integer rId;
        @SerializedName("r_source_u_id")
        private Integer rSourceUId;
        @SerializedName("r_by_u_id")
        private Integer rByUId;
        /**
         * A String, while the enclosing post's create_time is a Long.
         */
        @SerializedName("r_create_time")
        private String rCreateTime;
        @SerializedName("r_type")
        private Integer rType;
        @SerializedName("r_by_id")
        private Integer rById;

        public Integer getrId() {
            return rId;
        }

        public void setrId(Integer rId) {
            this.rId = rId;
        }

        public Integer getrSourceUId() {
            return rSourceUId;
        }

        public void setrSourceUId(Integer rSourceUId) {
            this.rSourceUId = rSourceUId;
        }

        public Integer getrByUId() {
            return rByUId;
        }

        public void setrByUId(Integer rByUId) {
            this.rByUId = rByUId;
        }

        public String getrCreateTime() {
            return rCreateTime;
        }

        public void setrCreateTime(String rCreateTime) {
            this.rCreateTime = rCreateTime;
        }

        public Integer getrType() {
            return rType;
        }

        public void setrType(Integer rType) {
            this.rType = rType;
        }

        public Integer getrById() {
            return rById;
        }

        public void setrById(Integer rById) {
            this.rById = rById;
        }
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public Integer getPostId() {
        return postId;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }

    public Integer getuId() {
        return uId;
    }

    public void setuId(Integer uId) {
        this.uId = uId;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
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
        return browse_num;
    }

    public void setBrowseNum(Integer browseNum) {
        this.browse_num = browseNum;
    }

    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns null if create_time was missing, and unboxing that into a long throws
     * NullPointerException.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public Object getTopicJson() {
        return topicJson;
    }

    public void setTopicJson(Object topicJson) {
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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


    public String getLike_id() {
        return like_id;
    }

    public void setLike_id(String like_id) {
        this.like_id = like_id;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this bean.
     */
    public List<remData> getRemind_data() {
        return remind_data;
    }

    /**
     * Stores the caller's list reference as given.
     */
    public void setRemind_data(List<remData> remind_data) {
        this.remind_data = remind_data;
    }
}
