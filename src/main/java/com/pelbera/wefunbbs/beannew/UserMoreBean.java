/*
 * Describes a user profile: ids, name, phone, head URL, sex, birthday, bio, two location strings,
 * counts for attention, fans, likes, posts and growth, a password flag and attention status. Every
 * field is read-only here and boxed, so each getter may return null. Implementing Serializable
 * lets an instance be written out as a whole.
 */
package com.pelbera.wefunbbs.beannew;

import java.io.Serializable;

public class UserMoreBean implements Serializable {
    private Integer uId;
    private String u_uid;
    private Integer eId;
    private String eName;
    private String ePhone;
    private String head_url;
    private Integer sex;
    /**
     * Stored as text; no date parsing happens here.
     */
    private String birthday;
    private String bio;
    private String ipLocation;
    private String real_time_ip_location;
    private Integer attentionNum;
    private Integer fansNum;
    private Integer likeNum;
    private Integer postCount;
    private Integer growth_num;
    /**
     * Boxed Boolean: null, true and false are three cases, and testing a null one in an if throws
     * NullPointerException.
     */
    private Boolean password;
    private Integer attentionStatus;

    public Integer getuId() {
        return uId;
    }

    public String getU_uid() {
        return u_uid;
    }

    public Integer geteId() {
        return eId;
    }

    public String geteName() {
        return eName;
    }

    public String getePhone() {
        return ePhone;
    }

    public String getHead_url() {
        return head_url;
    }

    public Integer getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBio() {
        return bio;
    }

    public String getIpLocation() {
        return ipLocation;
    }

    public String getReal_time_ip_location() {
        return real_time_ip_location;
    }

    public Integer getAttentionNum() {
        return attentionNum;
    }

    public Integer getFansNum() {
        return fansNum;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public Integer getPostCount() {
        return postCount;
    }

    public Integer getGrowth_num() {
        return growth_num;
    }

    public Boolean getPassword() {
        return password;
    }

    public Integer getAttentionStatus() {
        return attentionStatus;
    }
}
