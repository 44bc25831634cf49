/*
 * A title with a list of SecondTitle entries, each holding a name, an Integer image value and a
 * Double hot count. Both classes have no-argument constructors that leave every field null. The
 * nested class makes its fields public as well as giving getters and setters, so callers may skip
 * the setters.
 */
package com.pelbera.wefunbbs.bean;

import java.util.List;

public class RoomTitleBean {
    String title;

    List<SecondTitle> list;

    public RoomTitleBean(String title, List<SecondTitle> list) {
        this.title = title;
        // The list is stored by reference, so later changes to the caller's list show up through
        // getList.
        this.list = list;
    }

    public RoomTitleBean() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SecondTitle> getList() {
        return list;
    }

    public void setList(List<SecondTitle> list) {
        this.list = list;
    }

    public static class SecondTitle {
        public String secong_title;
        public Integer second_img;
        /**
         * hot_num is a boxed Double and stays null after the no-argument constructor; unboxing it
         * for display or sorting throws unless it has been set.
         */
        public Double hot_num;

        public SecondTitle(String secong_title, Integer second_img, Double hot_num) {
            this.secong_title = secong_title;
            this.second_img = second_img;
            this.hot_num = hot_num;
        }

        public SecondTitle() {

        }

        public String getSecong_title() {
            return secong_title;
        }

        public void setSecong_title(String secong_title) {
            this.secong_title = secong_title;
        }

        public Integer getSecond_img() {
            return second_img;
        }

        public void setSecond_img(Integer second_img) {
            this.second_img = second_img;
        }

        public Double getHot_num() {
            return hot_num;
        }

        public void setHot_num(Double hot_num) {
            this.hot_num = hot_num;
        }
    }
}
