/*
 * Read-only entry with rId, byUId, a name, a head URL, status, is_look and attentionStatus;
 * nothing here assigns the fields. Every number is a boxed Integer, so absent values read as null
 * rather than 0.
 */
package com.pelbera.wefunbbs.beannew;

public class RemindMyAllMessageBean {
    private Integer rId;
    private Integer byUId;
    private String uName;
    private String headUrl;
    private Integer status;
    private Integer is_look;
    private Integer attentionStatus;

    public Integer getrId() {
        return rId;
    }

    public Integer getByUId() {
        return byUId;
    }

    public String getuName() {
        return uName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getIs_look() {
        return is_look;
    }

    public Integer getAttentionStatus() {
        return attentionStatus;
    }
}
