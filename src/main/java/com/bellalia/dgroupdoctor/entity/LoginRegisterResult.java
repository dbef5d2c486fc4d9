/*
 * Holds user identity strings, access_token and _tk, a hasPassword flag, expires_in, a User object
 * and a nested Login carrying loginTime, all as serializable state with plain accessors.
 */
package com.bellalia.dgroupdoctor.entity;

import java.io.Serializable;

public class LoginRegisterResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String nickName;
    private String name;
    /**
     * access_token and _tk are plain strings in a Serializable object, so they are written out
     * with the rest of its state whenever an instance is serialized.
     */
    private String access_token;
    private String _tk;
    private boolean hasPassword;
    /**
     * expires_in is a primitive long that reads as 0 when absent, and no expiry time is computed
     * from it here.
     */
    private long expires_in;
    /**
     * user and login are serialized with this object, so User must be serializable too, or writing
     * fails with NotSerializableException.
     */
    private User user;
    private Login login;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String get_tk() {
        return _tk;
    }

    public void set_tk(String _tk) {
        this._tk = _tk;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    public static class Login implements Serializable {

        private static final long serialVersionUID = 1L;

        private long loginTime;

        public long getLoginTime() {
            return loginTime;
        }

        public void setLoginTime(long loginTime) {
            this.loginTime = loginTime;
        }
    }
}
