/*
 * Read-only entry with ugId, gId, gName, g_head_url, g_hot and status. No setter or constructor
 * assigns them, so an instance made with new holds null in every field.
 */
package com.pelbera.wefunbbs.beannew;

public class RoomFocusBean {
    private Integer ugId;
    private Integer gId;
    private String gName;
    private String g_head_url;
    private Integer g_hot;
    private Integer status;

    public Integer getUgId() {
        return ugId;
    }

    public Integer getgId() {
        return gId;
    }

    public String getgName() {
        return gName;
    }

    public String getG_head_url() {
        return g_head_url;
    }

    public Integer getG_hot() {
        return g_hot;
    }

    public Integer getStatus() {
        return status;
    }
}
