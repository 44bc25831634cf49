/*
 * Stores one account's uid, token, header, name, uuid, sig and login flag, all passed to the
 * constructor in that order. Only isLogin can change afterwards, so the login flag can be flipped
 * on an existing instance without rebuilding it.
 */
package com.pelbera.wefunbbs.beannew;

public class AccountBean {
    private String userUid;
    private String token;
    private String userHeader;
    private String userName;
    private String userUuid;
    private String userSig;
    private String isLogin;

    /**
     * Seven parameters of the same String type, so arguments passed in the wrong order still
     * compile.
     */
    public AccountBean(String userUid, String token, String userHeader, String userName, String userUuid, String userSig, String isLogin) {
        this.userUid = userUid;
        this.token = token;
        this.userHeader = userHeader;
        this.userName = userName;
        this.userUuid = userUuid;
        this.userSig = userSig;
        this.isLogin = isLogin;
    }

    public String getUserUid() {
        return userUid;
    }

    public String getToken() {
        return token;
    }

    public String getUserHeader() {
        return userHeader;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }
}
