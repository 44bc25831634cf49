/*
 * Holds growth-update values as plain Strings, each with a getter and setter. It declares no
 * constructor, so it starts all null. Unlike GrowthListBean it has no @SerializedName, so under
 * Gson's default naming each JSON key must equal the field name exactly.
 */
package com.pelbera.wefunbbs.beannew;

public class GrowthUpdateBean {

    /**
     * date and day have no counterpart in GrowthListBean.
     */
    private String date;
    private String day;

    /**
     * The naming is mixed: growthId, uId, growthType, growthCount and the two timestamps are
     * camelCase, while growth_date and growth_num are snake_case. Under default naming only
     * growth_date and growth_num line up with GrowthListBean's JSON keys.
     */
    private String growthId;
    private String uId;
    private String growthType;
    private String growth_date;
    private String growth_num;
    private String growthCount;
    private String growthCreateTime;
    private String growthUpdateTime;
    /**
     * Stored as a String, so any numeric status is held as text.
     */
    private String status;

    public String getGrowthId() {
        return growthId;
    }

    public void setGrowthId(String growthId) {
        this.growthId = growthId;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getGrowthType() {
        return growthType;
    }

    public void setGrowthType(String growthType) {
        this.growthType = growthType;
    }

    public String getGrowth_date() {
        return growth_date;
    }

    public void setGrowth_date(String growth_date) {
        this.growth_date = growth_date;
    }

    public String getGrowth_num() {
        return growth_num;
    }

    public void setGrowth_num(String growth_num) {
        this.growth_num = growth_num;
    }

    public String getGrowthCount() {
        return growthCount;
    }

    public void setGrowthCount(String growthCount) {
        this.growthCount = growthCount;
    }

    public String getGrowthCreateTime() {
        return growthCreateTime;
    }

    public void setGrowthCreateTime(String growthCreateTime) {
        this.growthCreateTime = growthCreateTime;
    }

    public String getGrowthUpdateTime() {
        return growthUpdateTime;
    }

    public void setGrowthUpdateTime(String growthUpdateTime) {
        this.growthUpdateTime = growthUpdateTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

}
