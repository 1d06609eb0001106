/*
 * Holds a response made of an int status code, a status message and one nested UserlistEntity of
 * four strings, all stored and returned exactly as given.
 */
package cn.quavavio.quavavio.bean;

import java.io.Serializable;

/**
 * 修改密码
 */

public class EditPasswordBean implements Serializable {

    private UserlistEntity userlist;
    /**
     * An int here, unlike the String codes in other beans, so an unset code reads 0 and cannot be
     * told apart from an explicit 0.
     */
    private int statusCode;
    private String statusInfo;

    public void setUserlist(UserlistEntity userlist) {
        this.userlist = userlist;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public UserlistEntity getUserlist() {
        return userlist;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Plain holder with no checks; getters return exactly what the setters stored and unset fields
     * read null.
     */
    public static class UserlistEntity {

        private String uid;
        private String token;
        private String version;
        private String ease_mob_token;

        public String getEase_mob_token() {
            return ease_mob_token;
        }

        public void setEase_mob_token(String ease_mob_token) {
            this.ease_mob_token = ease_mob_token;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setVersion(String version) {
            this.version = version;
        }


        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getVersion() {
            return version;
        }

    }
}
