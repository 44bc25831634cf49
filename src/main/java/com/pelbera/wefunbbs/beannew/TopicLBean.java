/*
 * Name and useNum of one entry plus a select flag that code can toggle; select is a primitive
 * boolean, false until set.
 */
package com.pelbera.wefunbbs.beannew;

public class TopicLBean {
    private String name;
    private Integer useNum;
    private boolean select;

    public String getName() {
        return name;
    }

    public Integer getUseNum() {
        return useNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
