/*
 * Serves as the list payload type for BaseNewListBean, supplying its own ArrayList of ranking rows
 * through overridden getItems and setItems. Each ItemsEntity row holds a user's rank and identity,
 * plus league points, rankings, gold, win and loss counts. These are split into singles and
 * doubles, with combined totals alongside. All row fields are primitives or Strings with no
 * derived values, so each count is exactly what its setter stored, and the ints read 0 when never
 * set.
 */
package cn.quavavio.quavavio.bean;

import java.util.ArrayList;

public class MatchRankListBean extends BaseNewListBean<MatchRankListBean.ItemsEntity> {

    /**
     * The only list store in this class. It stays null until setItems is called, so in that state
     * getItems returns null rather than an empty list.
     */
    private ArrayList<ItemsEntity> items;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean. The return type is the raw ArrayList, so code using it sees the elements as Object and
     * must cast them to ItemsEntity.
     */
    @Override
    public ArrayList getItems() {
        return items;
    }

    /**
     * Keeps the given reference, which may be null, without copying the list or checking its
     * contents.
     */
    @Override
    public void setItems(ArrayList<ItemsEntity> items) {
        this.items = items;
    }


    /**
     * One ranking row. It implements BaseNewListItems, which matches the element type this list
     * bean declares.
     */
    public static class ItemsEntity implements BaseNewListItems {
        /**
         * Set by whoever fills the row. Nothing here orders rows by it or checks it against
         * league_singles_ranking or league_doubles_ranking.
         */
        private int ranking;
        private int uid;
        private String nickname;
        /**
         * An int here, whereas GetUserInfoBean keeps gender as a String, so code moving values
         * between the two must convert.
         */
        private int gender;
        private String gravatar;
        private int league_singles_points;
        private int league_doubles_points;
        private int league_singles_ranking;
        private int league_doubles_ranking;
        /**
         * The combined gold, win and lose counts are stored on their own. No code here sums the
         * singles and doubles fields into them: 3 singles wins and 2 doubles wins show as 5 only
         * if 5 was set.
         */
        private int league_gold_number;
        private int league_win_number;
        private int league_lose_number;
        /**
         * The eight singles and doubles counters are not declared in pair order; each getter and
         * setter matches its field by name, so the order has no effect.
         */
        private int league_singles_gold_number;
        private int league_doubles_gold_number;
        private int league_singles_win_number;
        private int league_doubles_lose_number;
        private int league_singles_lose_number;
        private int league_doubles_win_number;

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getGravatar() {
            return gravatar;
        }

        public void setGravatar(String gravatar) {
            this.gravatar = gravatar;
        }

        public int getLeague_singles_points() {
            return league_singles_points;
        }

        public void setLeague_singles_points(int league_singles_points) {
            this.league_singles_points = league_singles_points;
        }

        public int getLeague_doubles_points() {
            return league_doubles_points;
        }

        public void setLeague_doubles_points(int league_doubles_points) {
            this.league_doubles_points = league_doubles_points;
        }

        public int getLeague_singles_ranking() {
            return league_singles_ranking;
        }

        public void setLeague_singles_ranking(int league_singles_ranking) {
            this.league_singles_ranking = league_singles_ranking;
        }

        public int getLeague_doubles_ranking() {
            return league_doubles_ranking;
        }

        public void setLeague_doubles_ranking(int league_doubles_ranking) {
            this.league_doubles_ranking = league_doubles_ranking;
        }

        public int getLeague_gold_number() {
            return league_gold_number;
        }

        public void setLeague_gold_number(int league_gold_number) {
            this.league_gold_number = league_gold_number;
        }

        public int getLeague_win_number() {
            return league_win_number;
        }

        public void setLeague_win_number(int league_win_number) {
            this.league_win_number = league_win_number;
        }

        public int getLeague_lose_number() {
            return league_lose_number;
        }

        public void setLeague_lose_number(int league_lose_number) {
            this.league_lose_number = league_lose_number;
        }

        public int getLeague_singles_gold_number() {
            return league_singles_gold_number;
        }

        public void setLeague_singles_gold_number(int league_singles_gold_number) {
            this.league_singles_gold_number = league_singles_gold_number;
        }

        public int getLeague_doubles_gold_number() {
            return league_doubles_gold_number;
        }

        public void setLeague_doubles_gold_number(int league_doubles_gold_number) {
            this.league_doubles_gold_number = league_doubles_gold_number;
        }

        public int getLeague_singles_win_number() {
            return league_singles_win_number;
        }

        public void setLeague_singles_win_number(int league_singles_win_number) {
            this.league_singles_win_number = league_singles_win_number;
        }

        public int getLeague_doubles_lose_number() {
            return league_doubles_lose_number;
        }

        public void setLeague_doubles_lose_number(int league_doubles_lose_number) {
            this.league_doubles_lose_number = league_doubles_lose_number;
        }

        public int getLeague_singles_lose_number() {
            return league_singles_lose_number;
        }

        public void setLeague_singles_lose_number(int league_singles_lose_number) {
            this.league_singles_lose_number = league_singles_lose_number;
        }

        public int getLeague_doubles_win_number() {
            return league_doubles_win_number;
        }

        public void setLeague_doubles_win_number(int league_doubles_win_number) {
            this.league_doubles_win_number = league_doubles_win_number;
        }
    }
}
