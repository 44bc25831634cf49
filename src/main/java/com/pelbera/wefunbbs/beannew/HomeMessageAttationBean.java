/*
 * Models one section of a list shown by a multi-type adapter from BaseRecyclerViewAdapterHelper: a
 * title, a list of entries and a type code. getItemType returns the type code given to the
 * constructor, and the adapter uses it to pick a layout for each item. Each entry in the list is a
 * HomeMessageContontBean holding an Integer, a title, a text and a new flag.
 */
package com.pelbera.wefunbbs.beannew;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeMessageAttationBean implements MultiItemEntity {

    /**
     * These are the four type codes meant for modeltype. The constructor does not check that the
     * value passed is one of them.
     */
    public static final int focus = 1001;
    public static final int like = 1002;

    public static final int talk = 1003;
    public static final int aite = 1004;

    String title;
    List<HomeMessageContontBean> list_img;
    /**
     * Set only by the constructor and given no setter, so an item keeps its type for its whole
     * lifetime.
     */
    int modeltype;

    public HomeMessageAttationBean(String title, List<HomeMessageContontBean> list_img, int modeltype) {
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


    @Override
    public int getItemType() {
        return modeltype;
    }

    /**
     * A static nested class, so entries can be created without an enclosing section.
     */
    public static class HomeMessageContontBean {
        Integer img;
        String title;
        String activity_information;
        /**
         * Exposed through isIsnew and setIsnew.
         */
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
}
