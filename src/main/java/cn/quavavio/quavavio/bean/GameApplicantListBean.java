package cn.quavavio.quavavio.bean;

import java.util.List;

/**
 * The players signed up for a game (GAME_PLAYERS), 200 in statusCode on success.
 */
public class GameApplicantListBean {

    private int statusCode;
    private List<UserInfoBean> items;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<UserInfoBean> getItems() {
        return items;
    }

    public void setItems(List<UserInfoBean> items) {
        this.items = items;
    }
}
