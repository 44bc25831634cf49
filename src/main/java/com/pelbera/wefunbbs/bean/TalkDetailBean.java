/*
 * A name plus a list of nested entries, each with only a name; getList hands back the stored list,
 * or null if none.
 */
package com.pelbera.wefunbbs.bean;

import java.util.List;

public class TalkDetailBean {
    private String name;
    private List<TalkDetailImgBean> list;

    public String getName() {
        return name;
    }

    public List<TalkDetailImgBean> getList() {
        return list;
    }

    public static class TalkDetailImgBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
