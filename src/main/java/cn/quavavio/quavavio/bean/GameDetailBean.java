package cn.quavavio.quavavio.bean;

/**
 * 赛事详情: the answer of GAME_DETAIL and GAME_MY_DETAIL, the game in "content".
 */
public class GameDetailBean {

    private GameDetailContentBean content;

    public GameDetailContentBean getContent() {
        return content;
    }

    public void setContent(GameDetailContentBean content) {
        this.content = content;
    }
}
