/*
 * Holds a single userSig string and declares no constructor, so the object starts empty and is
 * filled by the setter or by reflection.
 */
package com.pelbera.wefunbbs.beannew;

public class GetUserSignBean {

    /**
     * userSig : YOUR_USER_SIG
     */

    String userSig;

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
