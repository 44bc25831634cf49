/*
 * Wraps one boolean flag, set by the constructor and read through isIschange.
 */
package com.pelbera.wefunbbs.beannew;

public class GrowthBean {
    boolean ischange;
    public GrowthBean(boolean ischange) {
        this.ischange = ischange;
    }
    public boolean isIschange() {
        return ischange;
    }

    public void setIschange(boolean ischange) {
        this.ischange = ischange;
    }
}
