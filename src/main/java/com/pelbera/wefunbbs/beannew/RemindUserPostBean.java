/*
 * Holds four String values (source_u_id, by_u_id, type and by_id), set together by the constructor
 * and read or replaced one at a time through the getters and setters.
 */
package com.pelbera.wefunbbs.beannew;

public class RemindUserPostBean {

    String source_u_id;
    String by_u_id;
    String type;
    String by_id;

    /**
     * There is no no-argument constructor, so every instance starts with all four values supplied.
     * The constructor checks none of them, and any may be null.
     */
    public RemindUserPostBean(String source_u_id, String by_u_id, String type, String by_id) {
        this.source_u_id = source_u_id;
        this.by_u_id = by_u_id;
        this.type = type;
        this.by_id = by_id;
    }

    public String getSource_u_id() {
        return source_u_id;
    }

    public void setSource_u_id(String source_u_id) {
        this.source_u_id = source_u_id;
    }

    public String getBy_u_id() {
        return by_u_id;
    }

    public void setBy_u_id(String by_u_id) {
        this.by_u_id = by_u_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBy_id() {
        return by_id;
    }

    public void setBy_id(String by_id) {
        this.by_id = by_id;
    }
}
