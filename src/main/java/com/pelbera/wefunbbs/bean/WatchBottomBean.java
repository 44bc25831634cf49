/*
 * Same shape as TalkDetailBean: a name and a list of nested entries holding just a name; the list
 * getter may return null.
 */
package com.pelbera.wefunbbs.bean;

import java.util.List;

public class WatchBottomBean {
    private String name;
    private List<WatchBottomImgBean> list;

    public String getName() {
        return name;
    }

    public List<WatchBottomImgBean> getList() {
        return list;
    }

    public static class WatchBottomImgBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
