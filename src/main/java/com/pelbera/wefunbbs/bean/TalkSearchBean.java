/*
 * Immutable wrapper for one title string set at construction.
 */
package com.pelbera.wefunbbs.bean;

public class TalkSearchBean {
    private String title;

    public TalkSearchBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
