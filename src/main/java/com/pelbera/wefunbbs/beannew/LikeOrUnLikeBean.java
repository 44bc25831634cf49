/*
 * Mutable result of a like toggle: like_status, like_num, l_id, uId, id and type, each with a
 * getter and a setter. All numbers are boxed, so any of them can be null and must be checked
 * before unboxing.
 */
package com.pelbera.wefunbbs.beannew;

public class LikeOrUnLikeBean {
    private Integer like_status;
    private Integer like_num;
    private String l_id;
    private Integer uId;
    private Integer id;
    private String type;

    public Integer getLike_status() {
        return like_status;
    }

    public void setLike_status(Integer like_status) {
        this.like_status = like_status;
    }

    public Integer getLike_num() {
        return like_num;
    }

    public void setLike_num(Integer like_num) {
        this.like_num = like_num;
    }

    public String getL_id() {
        return l_id;
    }

    public void setL_id(String l_id) {
        this.l_id = l_id;
    }

    public Integer getuId() {
        return uId;
    }

    public void setuId(Integer uId) {
        this.uId = uId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
