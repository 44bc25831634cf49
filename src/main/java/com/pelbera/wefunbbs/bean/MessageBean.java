/*
 * Immutable row of an image, a name and a count, all set once by the constructor.
 */
package com.pelbera.wefunbbs.bean;

public class MessageBean {
    private String img;
    private String name;
    /**
     * May be null; unboxing null throws.
     */
    private Integer count;

    public MessageBean(String img, String name, Integer count) {
        this.img = img;
        this.name = name;
        this.count = count;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public Integer getCount() {
        return count;
    }
}
