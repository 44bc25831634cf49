/*
 * Read-only holder of a single name string.
 */
package com.pelbera.wefunbbs.beannew;

public class TopicItemBean {
    private String name;

    public String getName() {
        return name;
    }
}
