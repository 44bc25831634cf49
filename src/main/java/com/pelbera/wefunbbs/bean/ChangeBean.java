/*
 * Pairs a change flag with an optional counter wrapper. The one-argument constructor leaves isnum
 * null, so check getIsnum for null before calling getNum on it.
 */
package com.pelbera.wefunbbs.bean;

public class ChangeBean {

    boolean ischange;

    isnum isnum;

    public ChangeBean(boolean ischange, isnum isnum) {
        this.ischange = ischange;
        this.isnum = isnum;
    }

    public ChangeBean(boolean ischange) {
        this.ischange = ischange;
    }

    public isnum getIsnum() {
        return isnum;
    }

    public void setIsnum(isnum isnum) {
        this.isnum = isnum;
    }

    /**
     * Holds one mutable int. setNum changes it in place for every ChangeBean that shares the same
     * instance.
     */
    public static class isnum {
        int num;

        public isnum(int num) {
            this.num = num;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

    }

    public boolean isIschange() {
        return ischange;
    }

    public void setIschange(boolean ischange) {
        this.ischange = ischange;
    }
}
