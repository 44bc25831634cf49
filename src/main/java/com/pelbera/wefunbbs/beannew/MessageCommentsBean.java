/*
 * Read-only entry holding cId, uId, a name, a head URL, text, byType, is_look and attentionStatus;
 * no member assigns any field. The numeric fields are boxed Integers that may be null.
 */
package com.pelbera.wefunbbs.beannew;

public class MessageCommentsBean {
    private Integer cId;
    private Integer uId;
    private String uName;
    private String headUrl;
    private String cDesc;
    private Integer byType;
    private Integer is_look;
    private Integer attentionStatus;

    public Integer getcId() {
        return cId;
    }

    public Integer getuId() {
        return uId;
    }

    public String getuName() {
        return uName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getcDesc() {
        return cDesc;
    }

    public Integer getByType() {
        return byType;
    }

    public Integer getIs_look() {
        return is_look;
    }

    public Integer getAttentionStatus() {
        return attentionStatus;
    }
}
