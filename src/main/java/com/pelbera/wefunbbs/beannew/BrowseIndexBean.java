/*
 * Describes one entry with its ids, author, location, text, two timestamps, counts, like and
 * attention state and a list of nested SonCommentList items. Only likeNum, likeStatus and like_id
 * have setters, so a like change can be written into the loaded object while everything else is
 * read as received. Each SonCommentList keeps just a uName, a by_name and a cDesc.
 */
package com.pelbera.wefunbbs.beannew;

import java.util.List;

public class BrowseIndexBean {
    private Integer cId;
    private Integer pId;
    private Integer uId;
    private String u_name;
    private String headUrl;
    private String u_location;
    private String cDesc;
    /**
     * cCreateTime and createTime are separate boxed Longs; either one can be null on its own.
     */
    private Long cCreateTime;
    private Long createTime;
    private Integer browseNum;
    private Integer commentNum;
    private Integer likeNum;
    /**
     * Boxed Integer, null when absent, so compare with equals or unbox only after a null check.
     */
    private Integer likeStatus;
    private String like_id;
    private Integer attentionStatus;
    /**
     * May be null as well as empty; check both before iterating.
     */
    private List<SonCommentList> sonCommentList;

    public Integer getcId() {
        return cId;
    }

    public Integer getpId() {
        return pId;
    }

    public Integer getuId() {
        return uId;
    }

    public String getU_name() {
        return u_name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getU_location() {
        return u_location;
    }

    public String getcDesc() {
        return cDesc;
    }

    public Long getcCreateTime() {
        return cCreateTime;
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

    public String getLike_id() {
        return like_id;
    }

    public void setLike_id(String like_id) {
        this.like_id = like_id;
    }

    public Integer getAttentionStatus() {
        return attentionStatus;
    }

    public List<SonCommentList> getSonCommentList() {
        return sonCommentList;
    }

    public static class SonCommentList {
        private String uName;
        private String by_name;
        private String cDesc;

        public String getuName() {
            return uName;
        }

        public String getBy_name() {
            return by_name;
        }

        public String getcDesc() {
            return cDesc;
        }
    }
}
