/*
 * Bundles a count, a list of PostTopListDTO entries each with a pId and title, and two writable
 * ints, ugStatus and ug_id.
 */
package com.pelbera.wefunbbs.beannew;

import java.util.List;

public class RoomListSonBean {
    private Integer num;
    private List<PostTopListDTO> postTopList;
    /**
     * Primitive ints, so an unset value reads as 0, not null, unlike the boxed num.
     */
    private int ugStatus;
    private int ug_id;

    public Integer getNum() {
        return num;
    }

    public List<PostTopListDTO> getPostTopList() {
        return postTopList;
    }

    public int getUgStatus() {
        return ugStatus;
    }

    public void setUgStatus(int ugStatus) {
        this.ugStatus = ugStatus;
    }

    public int getUg_id() {
        return ug_id;
    }

    public void setUg_id(int ug_id) {
        this.ug_id = ug_id;
    }

    public static class PostTopListDTO {
        private Integer pId;
        private String title;

        public Integer getpId() {
            return pId;
        }

        public String getTitle() {
            return title;
        }
    }
}
