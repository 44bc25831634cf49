/*
 * Row for a multi-type chat adapter: modeltype picks one of eight codes, and getItemType returns
 * it so the adapter can choose a layout. The codes come in two groups of four, the second group's
 * names ending in they. The other fields hold a title, uid, several image strings, text, a
 * downloadimg flag, totalSize and currentSize strings, and a revoke flag. Constructors set only
 * title, uid, modeltype and sometimes conton, and everything else is filled through setters.
 */
package com.pelbera.wefunbbs.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TalkBean implements MultiItemEntity {
    /**
     * Each they code equals its counterpart plus 4, for example tupian 1003 and tupianthey 1007,
     * so a code moves between the two groups by adding or subtracting 4.
     */
    public static final int wenzi = 1001;
    public static final int biaoqing = 1002;
    public static final int tupian = 1003;
    public static final int yuyin = 1004;
    public static final int wenzithey = 1005;
    public static final int biaoqingthey = 1006;
    public static final int tupianthey = 1007;
    public static final int yuyinthey = 1008;
    private int modeltype;
    private String title;
    private int uid;
    private String head_url;
    private String big_img;
    private String contont_img;
    private String conton;
    private boolean downloadimg;

    public boolean isDownloadimg() {
        return downloadimg;
    }

    public void setDownloadimg(boolean downloadimg) {
        this.downloadimg = downloadimg;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * totalSize and currentSize are strings, so any ratio between them must be parsed first; both
     * stay null until set.
     */
    private String totalSize;
    private String currentSize;

    public String getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(String currentSize) {
        this.currentSize = currentSize;
    }

    public boolean isIsrevoke() {
        return isrevoke;
    }

    public void setIsrevoke(boolean isrevoke) {
        this.isrevoke = isrevoke;
    }

    private boolean isrevoke;

    /**
     * Sets only the type; title and the string fields stay null, uid stays 0, and the flags stay
     * false.
     */
    public TalkBean(int modeltype) {
        this.modeltype = modeltype;
    }

    /**
     * Leaves modeltype at 0, which matches none of the eight constants until setModeltype is
     * called.
     */
    public TalkBean() {

    }

    public String getContont_img() {
        return contont_img;
    }

    public void setContont_img(String contont_img) {
        this.contont_img = contont_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getModeltype() {
        return modeltype;
    }

    public void setModeltype(int modeltype) {
        this.modeltype = modeltype;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public TalkBean(String title, int uid, int modeltype) {
        this.title = title;
        this.uid = uid;
        this.modeltype = modeltype;
    }

    /**
     * Same as the three-argument form but also sets the text in conton.
     */
    public TalkBean(String title, int uid, int modeltype, String conton) {
        this.title = title;
        this.uid = uid;
        this.modeltype = modeltype;
        this.conton = conton;
    }

    public String getConton() {
        return conton;
    }

    public void setConton(String conton) {
        this.conton = conton;
    }

    /**
     * Returns the current modeltype, so a later setModeltype changes the type reported on the next
     * call.
     */
    @Override
    public int getItemType() {
        return modeltype;
    }

}
