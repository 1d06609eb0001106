/*
 * Wraps one ContentEntity that gathers a title, a start value, a place name, a league type, a
 * GoldsilverEntity, and lists of battles, album images and editor strings. GoldsilverEntity holds
 * two GoldInfoEntity records of the same shape, each pointing at user records and ints. Battles
 * and users reuse nested types of MatchRecentListBean rather than declaring their own. Every
 * member is a private field behind a plain getter and setter, so any link in the chain can be
 * null. A reader walks content, then goldsilver, then gold_info or silver_info, checking each
 * step.
 */
package cn.quavavio.quavavio.bean;

import java.util.List;

/**
 * 已结束赛事详情 (MATCH_FINISH_DETAIL): the match in "content" with its champion and runner-up,
 * its battles, its album and the uids of its editors.
 */
public class MatchFinishDetailBean {

    /**
     * Null until set, and every read of the match goes through it first.
     */
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public static class ContentEntity {
        private String title;
        /**
         * A long, unlike the int start_unixstamp of LeagueDetailBean, so values above 2147483647
         * fit here.
         */
        private long start_unixstamp;
        private String location_name;
        private String league_type;
        private GoldsilverEntity goldsilver;
        /**
         * Typed with MatchRecentListBean's nested entity, so a change to that class changes what
         * is read here.
         */
        private List<MatchRecentListBean.BattlesEntity> battles;
        private List<ImagesEntity> album;
        /**
         * Typed as strings, unlike the untyped editors list of LeagueDetailBean, so checking
         * membership means comparing text with contains or equals.
         */
        private List<String> editors;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getStart_unixstamp() {
            return start_unixstamp;
        }

        public void setStart_unixstamp(long start_unixstamp) {
            this.start_unixstamp = start_unixstamp;
        }

        public String getLocation_name() {
            return location_name;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }

        public String getLeague_type() {
            return league_type;
        }

        public void setLeague_type(String league_type) {
            this.league_type = league_type;
        }

        public GoldsilverEntity getGoldsilver() {
            return goldsilver;
        }

        public void setGoldsilver(GoldsilverEntity goldsilver) {
            this.goldsilver = goldsilver;
        }

        public List<MatchRecentListBean.BattlesEntity> getBattles() {
            return battles;
        }

        public void setBattles(List<MatchRecentListBean.BattlesEntity> battles) {
            this.battles = battles;
        }

        public List<ImagesEntity> getAlbum() {
            return album;
        }

        public void setAlbum(List<ImagesEntity> album) {
            this.album = album;
        }

        public List<String> getEditors() {
            return editors;
        }

        public void setEditors(List<String> editors) {
            this.editors = editors;
        }
    }

    /**
     * Champion (gold_info) and runner-up (silver_info); either may be missing.
     */
    public static class GoldsilverEntity {
        private GoldInfoEntity gold_info;
        /**
         * Same type as gold_info, so one display routine can serve both fields once each is
         * checked for null.
         */
        private GoldInfoEntity silver_info;

        public GoldInfoEntity getGold_info() {
            return gold_info;
        }

        public void setGold_info(GoldInfoEntity gold_info) {
            this.gold_info = gold_info;
        }

        public GoldInfoEntity getSilver_info() {
            return silver_info;
        }

        public void setSilver_info(GoldInfoEntity silver_info) {
            this.silver_info = silver_info;
        }
    }

    /**
     * A medal winner: the player, the partner in doubles (null in singles), the record and points
     * won in this match.
     */
    public static class GoldInfoEntity {
        private MatchRecentListBean.MatchUserEntity user;
        /**
         * Reading a member of it without a null check throws NullPointerException where it was
         * never set.
         */
        private MatchRecentListBean.MatchUserEntity partner_user;
        /**
         * These ints default to 0, so a record with no counts set shows 0 wins, 0 losses and 0
         * points rather than failing.
         */
        private int win_count;
        private int lose_count;
        private int points;

        public MatchRecentListBean.MatchUserEntity getUser() {
            return user;
        }

        public void setUser(MatchRecentListBean.MatchUserEntity user) {
            this.user = user;
        }

        public MatchRecentListBean.MatchUserEntity getPartner_user() {
            return partner_user;
        }

        public void setPartner_user(MatchRecentListBean.MatchUserEntity partner_user) {
            this.partner_user = partner_user;
        }

        public int getWin_count() {
            return win_count;
        }

        public void setWin_count(int win_count) {
            this.win_count = win_count;
        }

        public int getLose_count() {
            return lose_count;
        }

        public void setLose_count(int lose_count) {
            this.lose_count = lose_count;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }
    }

    /**
     * Only a url, unlike the album entries of LeagueDetailBean that also carry size and ratio. It
     * is a separate type from the other ImagesEntity classes of the same name.
     */
    public static class ImagesEntity {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
