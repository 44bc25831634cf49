/*
 * Immutable pair of a position and a type, both primitive ints fixed by the constructor.
 */
package com.pelbera.wefunbbs.beannew;

public class MessageItemBean {
    private int position;
    private int type;

    public MessageItemBean(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
