/*
 * Carries feedback text, the sender's u_id and the three identity strings, set once through the
 * only constructor and exposed by no accessor.
 */
package com.pelbera.wefunbbs.beannew;

public class FeedBackBean {
    private String desc;
    private String u_id;
    private  String  UDID;
    private  String UDID_type;
    private  String  login_type;


    public FeedBackBean(String desc, String u_id, String UDID, String UDID_type, String login_type) {
        this.desc = desc;
        this.u_id = u_id;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }
}
