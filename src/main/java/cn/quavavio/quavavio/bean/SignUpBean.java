package cn.quavavio.quavavio.bean;

/**
 * Answer of sign up, sign in and find password: the status and, on "200", the account the app
 * keeps through BaseApplication.setUidToken.
 */
public class SignUpBean {

    private String statusCode;
    private String statusInfo;
    private UserListEntity userList;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public UserListEntity getUserList() {
        return userList;
    }

    public void setUserList(UserListEntity userList) {
        this.userList = userList;
    }

    /**
     * The signed-in account: uid and token for the app's server, ease_mob_token for chat.
     */
    public static class UserListEntity {
        private String uid;
        private String token;
        private String ease_mob_token;
        private String version;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getEase_mob_token() {
            return ease_mob_token;
        }

        public void setEase_mob_token(String ease_mob_token) {
            this.ease_mob_token = ease_mob_token;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
