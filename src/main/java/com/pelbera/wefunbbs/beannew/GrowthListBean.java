/*
 * Holds one growth record read from JSON, with @SerializedName mapping each snake_case key onto a
 * camelCase field and a getter and setter per field. Numeric ids, counts and the level are
 * Integer, so missing keys stay null. The date, the measurement and both timestamps stay Strings,
 * so any parsing is left to callers.
 */
package com.pelbera.wefunbbs.beannew;

import com.google.gson.annotations.SerializedName;

public class GrowthListBean {

    /**
     * growth_id : 71
     * u_id : 9
     * growth_type : 5
     * growth_date : 2023-08-02 00:00
     * growth_num : 1
     * growth_count : 1
     * growth_create_time : 1597070689149
     * growth_update_time : 1597190795770
     * growth_level : 2
     */

    @SerializedName("growth_id")
    private Integer growthId;
    /**
     * Its accessors are named getuId and setuId, following the field name as written.
     */
    @SerializedName("u_id")
    private Integer uId;
    @SerializedName("growth_type")
    private Integer growthType;
    @SerializedName("growth_date")
    private String growthDate;
    /**
     * A String while growth_count is an Integer, so a value with a fraction is kept exactly as
     * sent. Gson also accepts a JSON number here and reads it as its text.
     */
    @SerializedName("growth_num")
    private String growthNum;
    @SerializedName("growth_count")
    private Integer growthCount;
    /**
     * Both timestamps stay Strings, unlike the Long used for con_create_time in
     * InFormationgetBean, so comparing them needs parsing first.
     */
    @SerializedName("growth_create_time")
    private String growthCreateTime;
    @SerializedName("growth_update_time")
    private String growthUpdateTime;
    @SerializedName("growth_level")
    private Integer growthLevel;

    public Integer getGrowthId() {
        return growthId;
    }

    public void setGrowthId(Integer growthId) {
        this.growthId = growthId;
    }

    public Integer getuId() {
        return uId;
    }

    public void setuId(Integer uId) {
        this.uId = uId;
    }

    public Integer getGrowthType() {
        return growthType;
    }

    public void setGrowthType(Integer growthType) {
        this.growthType = growthType;
    }

    public String getGrowthDate() {
        return growthDate;
    }

    public void setGrowthDate(String growthDate) {
        this.growthDate = growthDate;
    }

    public String getGrowthNum() {
        return growthNum;
    }

    public void setGrowthNum(String growthNum) {
        this.growthNum = growthNum;
    }

    public Integer getGrowthCount() {
        return growthCount;
    }

    public void setGrowthCount(Integer growthCount) {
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

    public Integer getGrowthLevel() {
        return growthLevel;
    }

    public void setGrowthLevel(Integer growthLevel) {
        this.growthLevel = growthLevel;
    }
}
