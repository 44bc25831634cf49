/*
 * Read-only pair of a banner's browse id and file URL.
 */
package com.pelbera.wefunbbs.bean;

public class BannerBean {
    private Integer browseId;
    private String fileUrl;

    public Integer getBrowseId() {
        return browseId;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
