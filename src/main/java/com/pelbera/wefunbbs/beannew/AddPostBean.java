/*
 * Bundles the values of a new post, set once through its only constructor. There are no accessors,
 * so only code in this package or reflection can read the package-private fields.
 */
package com.pelbera.wefunbbs.beannew;

import java.util.HashMap;
import java.util.List;

public class AddPostBean {
    String title;
    String desc;
    /**
     * The raw HashMap elements fix no key or value types, so any map shape is accepted. The
     * caller's list is kept by reference, so later changes to it show through.
     */
    List<HashMap> topic;
    String group_parent_id;
    String group_son;
    String location;
    String remind_json;
    String remind_type;
    String UDID;
    String UDID_type;
    String login_type;

    public AddPostBean(String title, String desc, List<HashMap> topic, String group_parent_id, String group_son,
                       String location, String remind_json, String remind_type, String UDID, String UDID_type, String login_type) {
        this.title = title;
        this.desc = desc;
        this.topic = topic;
        this.group_parent_id = group_parent_id;
        this.group_son = group_son;
        this.location = location;
        this.remind_json = remind_json;
        this.remind_type = remind_type;
        this.UDID = UDID;
        this.UDID_type = UDID_type;
        this.login_type = login_type;
    }
}
