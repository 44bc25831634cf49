/*
 * Wraps a single boxed count, null when absent.
 */
package com.pelbera.wefunbbs.beannew;

public class GroupNumBean {
    private Integer num;

    public Integer getNum() {
        return num;
    }
}
