/*
 * Read-only user entry with an id, name, head URL and attention status. The id is a String here,
 * unlike the Integer ids in the other beans.
 */
package com.pelbera.wefunbbs.beannew;

public class PsersonUserBean {
    private String uId;
    private String name;
    private String headUrl;
    private Integer attentionStatus;

    public String getuId() {
        return uId;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public Integer getAttentionStatus() {
        return attentionStatus;
    }
}
