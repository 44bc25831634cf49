/*
 * Bundles a paging limit and offset with the UDID, UDID_type and login_type values; all are
 * private with no accessors, so only reflection can read them.
 */
package com.pelbera.wefunbbs.beannew;

public class LimitHomeBean {
    private int limit;
    private int offset;
    private String UDID;
    private String UDID_type;
    private String login_type;

    public LimitHomeBean(int limit, int offset, String UDID, String UDID_type, String login_type) {
        this.limit = limit;
        this.offset = offset;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }
}
