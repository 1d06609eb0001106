package cn.quavavio.quavavio.bean;

/**
 * One row of the recent games list, every value already in the text it is shown as.
 */
public class GameListBean {

    private String title;
    private String time;
    private String courtName;
    private String distance;
    private String applyPeople;
    private String maxPeople;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getCourtName() {
        return courtName;
    }

    public String getDistance() {
        return distance;
    }

    public String getApplyPeople() {
        return applyPeople;
    }

    public String getMaxPeople() {
        return maxPeople;
    }
}
