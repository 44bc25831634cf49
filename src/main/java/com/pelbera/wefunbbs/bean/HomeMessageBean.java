/*
 * Item for a multi-type adapter: each bean carries a title, a list of content entries and a model
 * type. getItemType returns that type, and the adapter uses it to choose the row layout. The four
 * public constants are the type values meant for modeltype. Each content entry holds an Integer
 * image value, a title, an information string and an isnew flag.
 */
package com.pelbera.wefunbbs.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeMessageBean implements MultiItemEntity {
    /**
     * These codes, 1001 to 1004, overlap with TalkBean's constants, so a type number alone does
     * not show which bean it came from.
     */
    public static final int focus = 1001;
    public static final int like = 1002;
    public static final int talk = 1003;
    public static final int aite = 1004;
    String title;

    List<HomeMessageContontBean> list_img;

    public HomeMessageBean(String title, List<HomeMessageContontBean> list_img, int modeltype) {
        this.title = title;
        this.list_img = list_img;
        this.modeltype = modeltype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HomeMessageContontBean> getList_img() {
        return list_img;
    }

    public void setList_img(List<HomeMessageContontBean> list_img) {
        this.list_img = list_img;
    }

    /**
     * modeltype is set only in the constructor and has no setter, so an item's type is fixed once
     * it is built.
     */
    int modeltype;

    /**
     * img is a boxed Integer and may be null; passing it where an int is expected throws unless it
     * is checked first.
     */
    public static class HomeMessageContontBean {
        Integer img;

        String title;

        String activity_information;

        boolean isnew;

        public HomeMessageContontBean(Integer img, String title, String activity_information, boolean isnew) {
            this.img = img;
            this.title = title;
            this.activity_information = activity_information;
            this.isnew = isnew;
        }

        public Integer getImg() {
            return img;
        }

        public void setImg(Integer img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getActivity_information() {
            return activity_information;
        }

        public void setActivity_information(String activity_information) {
            this.activity_information = activity_information;
        }

        public boolean isIsnew() {
            return isnew;
        }

        public void setIsnew(boolean isnew) {
            this.isnew = isnew;
        }
    }

    /**
     * Returns the modeltype passed to the constructor unchanged.
     */
    @Override
    public int getItemType() {
        return modeltype;
    }
}
