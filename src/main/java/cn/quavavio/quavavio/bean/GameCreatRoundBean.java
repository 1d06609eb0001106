/*
 * Wraps one LeagueRound holding a single int league_id; neither class is Serializable or
 * Parcelable, leagueRound reads null until set and league_id reads 0.
 */
package cn.quavavio.quavavio.bean;

public class GameCreatRoundBean {

    private LeagueRound leagueRound;

    public LeagueRound getLeagueRound() {
        return leagueRound;
    }

    public void setLeagueRound(LeagueRound leagueRound) {
        this.leagueRound = leagueRound;
    }

    public static class LeagueRound {

        private int league_id;

        public int getLeague_id() {
            return league_id;
        }

        public void setLeague_id(int league_id) {
            this.league_id = league_id;
        }
    }

}
