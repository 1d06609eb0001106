package stubserver.area;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.Area;
import stubserver.Paging;
import stubserver.Places;
import stubserver.Req;
import stubserver.Res;
import stubserver.Router;
import stubserver.Store;

/**
 * Matches (leagues): the recent and finished lists, rankings, a player's record, a match's detail,
 * registration (orders), and the organiser's rounds, battles, champion / runner-up and completion.
 * <p>
 * Table "leagues" (seed/league.json; PageArea's share page reads it by document_id or id): id and
 * document_id (the same), uid (organiser), editors (uids who may edit), title, rule (1 round robin,
 * 2 knockout, 3 both), league_type ("singles" / "doubles"), lowest_ntrp, start_unixstamp, price
 * (yuan a person), max_people, introduction, cancel_status (1 dissolved), league_status (1 open,
 * 2 finished), edit_status, location_name, location_address, location (GeoJSON point [lng, lat]),
 * points_base and points_multiplication (a battle won is worth their product), icon, images, album,
 * goldsilver ({gold: {uid, partner_uid}, silver: {...}}, set by the organiser), created_at.
 * Table "league_rounds": id, league_id, round_number. Table "league_battles": id, league_id,
 * round_id, uid_a1, uid_a2, uid_b1, uid_b2 (a2/b2 0 in singles), score_a, score_b, created_at.
 * Table "league_partners": the second registrants entered by nickname (uid from 9001, nickname).
 * <p>
 * A registration is an order of PayArea's table "orders" (type "tm", document_id the league id,
 * quantity the people, partner_uid the second registrant); its status: 201 unpaid, 202 paid, 205
 * the match completed, 206 cancelled unpaid, 208 record deleted, 209 refunded. The paid ones (202,
 * 205) are the league's players. A refund goes back to users.balance. Reads "users" (AccountArea).
 * <p>
 * Figures of a player (singles and doubles apart), from the battles of every league not dissolved:
 * played, won and lost battles (the higher score wins; a draw is neither), points (the worth of the
 * battles won), champion titles. Rankings order by points, then wins, then uid, among the players
 * with a battle of the kind.
 */
public class LeagueArea implements Area {

    private static final long NO_REFUND_BEFORE_START = 6 * 3600;
    private static final List<Integer> ACTIVE = Arrays.asList(201, 202, 205);
    private static final String[] STATUS = {"未支付", "已付款", "", "", "已完成", "已失效", "已解散", "已删除", "已退款"};

    private Store mStore;

    @Override
    public void register(Router router, Store store) {
        mStore = store;
        router.add("/leagues/recent", r -> Paging.links(r, list(r, false)));
        // the finished list, and one finished match by id (MATCH_FINISH_DETAIL)
        router.add("/leagues/finished", r -> r.tail().isEmpty() ? Paging.links(r, list(r, true)) : finished(r));
        router.add("/leagues/rank/single", r -> Paging.links(r, ranking("singles", r.param("gender"))));
        router.add("/leagues/rank/doubles", r -> Paging.links(r, ranking("doubles", r.param("gender"))));
        router.add("/leagues/user", this::userDetail);
        router.add("/leagues/history", r -> Paging.pages(r, history(r, r.param("uid", ""), false), null));
        router.add("/leagues/my", r -> Paging.pages(r, history(r, r.user().getString("uid"), true), null));
        router.add("/leagues/detail/", r -> detail(r, league(r.tail()), null));
        router.add("/leagues/my-detail", r -> {
            JSONObject order = myOrder(r, "id", r.param("oid", ""));
            return order == null ? Res.fail(-1, "订单不存在") : detail(r, league(order.get("document_id")), order);
        });
        router.add("/leagues/order", this::placeOrder);
        router.add("/leagues/order/cancel", this::cancelOrder);
        router.add("/leagues/order/delete", this::deleteOrder);
        router.add("/leagues/players", r -> Res.ok("items", players(league(r.param("content_id", "")))));
        router.add("/leagues/battle/add", r -> saveBattle(r, true));
        router.add("/leagues/battle/update", r -> saveBattle(r, false));
        router.add("/leagues/gold-silver", this::goldSilver);
        router.add("/leagues/rounds/", this::rounds);
        router.add("/leagues/round/add", this::addRound);
        router.add("/leagues/complete", this::complete);
    }

    /* ---------------- lists ---------------- */

    /** The recent (open, not dissolved) or finished matches, filtered by league_type and ntrpRange. */
    private List<JSONObject> list(Req r, boolean finished) {
        String type = given(r.param("league_type"));
        int ntrp = r.intParam("ntrpRange", 0);
        JSONObject me = r.userOrNull();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject league : mStore.list("leagues")) {
            boolean isFinished = league.getIntValue("league_status") == 2;
            if (isFinished != finished || league.getIntValue("cancel_status") == 1
                    || type != null && !type.equals(league.getString("league_type"))
                    // the filter's choices 1..7 are NTRP 2.0..5.0
                    || ntrp > 0 && league.getDoubleValue("lowest_ntrp") != 1.5 + ntrp * 0.5) {
                continue;
            }
            JSONObject item = item(league);
            item.put("distance", distance(r, league));
            JSONObject order = me == null ? null : activeOrder(league, me.getString("uid"));
            if (order != null && !finished) {
                item.put("order", orderEntity(order, league));
            }
            out.add(item);
        }
        out.sort(Comparator.comparingLong(o -> (finished ? -1 : 1) * o.getLongValue("start_unixstamp")));
        return out;
    }

    /** A match as the list rows read it (MatchRecentListBean.ItemsEntity). */
    private JSONObject item(JSONObject league) {
        JSONObject item = new JSONObject(true);
        for (String field : Arrays.asList("id", "document_id", "uid", "title", "rule", "league_type", "lowest_ntrp",
                "start_unixstamp", "max_people", "cancel_status", "league_status", "edit_status", "icon",
                "location_name", "location_address", "location", "points_base", "points_multiplication", "album",
                "created_at")) {
            item.put(field, league.get(field));
        }
        item.put("price", PayArea.money(league.get("price")));
        item.put("willnum", willnum(league));
        return item;
    }

    /** Kilometres from the caller (header x-wqj-location "lng,lat") to the court, one decimal; 0 without the header. */
    private static double distance(Req r, JSONObject league) {
        return r.header("x-wqj-location") == null ? 0 : Math.round(Places.distance(Places.here(r), league) * 10) / 10.0;
    }

    /**
     * A player's matches, latest first: those with a battle or a medal of theirs (history), and for
     * their own list also those they registered for (the order and its status along).
     */
    private List<JSONObject> history(Req r, String uid, boolean mine) {
        String type = given(r.param("leagueType"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject league : mStore.list("leagues")) {
            if (type != null && !type.equals(league.getString("league_type"))) {
                continue;
            }
            List<JSONObject> battles = new ArrayList<>();
            int round = 0;
            for (JSONObject battle : battles(league)) {
                if (seats(battle).contains(uid)) {
                    battles.add(battleEntity(battle, league));
                    round = Math.max(round, battle.getIntValue("round_number"));
                }
            }
            int medal = medal(league, uid);
            JSONObject order = null;
            if (mine) {
                for (JSONObject o : orders(league)) {
                    if (uid.equals(o.getString("uid")) && o.getIntValue("status") != 208) {
                        order = o;
                    }
                }
            }
            if (battles.isEmpty() && medal == 0 && order == null) {
                continue;
            }
            JSONObject item = item(league);
            item.put("distance", distance(r, league));
            item.put("battles", battles);
            item.put("awards_ranking", medal);
            item.put("round_number", round);
            if (order != null) {
                item.put("order", orderEntity(order, league));
                item.put("_status", status(order));
            }
            out.add(item);
        }
        out.sort(Comparator.comparingLong(o -> -o.getLongValue("start_unixstamp")));
        return out;
    }

    /* ---------------- figures and rankings ---------------- */

    /** A player's figures in one kind: played, won, lost, points, golds. */
    private int[] figures(String uid, String type) {
        int[] f = new int[5];
        for (JSONObject league : mStore.list("leagues")) {
            if (!type.equals(league.getString("league_type")) || league.getIntValue("cancel_status") == 1) {
                continue;
            }
            for (JSONObject battle : battles(league)) {
                int side = side(battle, uid);
                if (side != 0) {
                    int winner = winner(battle);
                    f[0]++;
                    f[1] += winner == side ? 1 : 0;
                    f[2] += winner == -side ? 1 : 0;
                    f[3] += winner == side ? worth(league) : 0;
                }
            }
            f[4] += medal(league, uid) == 1 ? 1 : 0;
        }
        return f;
    }

    /** The ranked players of a kind (gender "1" / "2" keeps one), their figures as the rank rows read them. */
    private List<JSONObject> ranking(String type, String gender) {
        Set<String> uids = new LinkedHashSet<>();
        for (JSONObject league : mStore.list("leagues")) {
            if (type.equals(league.getString("league_type")) && league.getIntValue("cancel_status") != 1) {
                for (JSONObject battle : battles(league)) {
                    uids.addAll(seats(battle));
                }
            }
        }
        String only = given(gender);
        List<JSONObject> rows = new ArrayList<>();
        for (String uid : uids) {
            JSONObject row = user(uid, false);
            if (row != null && (only == null || only.equals(row.getString("gender")))) {
                for (String kind : Arrays.asList("singles", "doubles")) {
                    int[] f = figures(uid, kind);
                    row.put("league_" + kind + "_win_number", f[1]);
                    row.put("league_" + kind + "_lose_number", f[2]);
                    row.put("league_" + kind + "_points", f[3]);
                    row.put("league_" + kind + "_gold_number", f[4]);
                }
                rows.add(row);
            }
        }
        String key = "league_" + type + "_";
        rows.sort(Comparator.comparingInt((JSONObject o) -> -o.getIntValue(key + "points"))
                .thenComparingInt(o -> -o.getIntValue(key + "win_number"))
                .thenComparingLong(o -> o.getLongValue("uid")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("ranking", i + 1);
            rows.get(i).put(key + "ranking", i + 1);
        }
        return rows;
    }

    /** MATCH_USER_DETAIL: the player and their figures; a kind they never played is ranked "-". */
    private Object userDetail(Req r) {
        String uid = r.param("uid", "");
        JSONObject info = user(uid, false);
        if (info == null) {
            return Res.fail(-1, "用户不存在");
        }
        int played = 0, won = 0;
        for (String kind : Arrays.asList("singles", "doubles")) {
            int[] f = figures(uid, kind);
            String rank = "-";
            for (JSONObject row : ranking(kind, null)) {
                if (uid.equals(row.getString("uid"))) {
                    rank = row.getString("ranking");
                }
            }
            info.put("league_" + kind + "_ranking", rank);
            info.put("league_" + kind + "_number", f[0]);
            info.put("league_" + kind + "_win_number", f[1]);
            info.put("league_" + kind + "_lose_number", f[2]);
            info.put("league_" + kind + "_points", f[3]);
            info.put("league_" + kind + "_gold_number", f[4]);
            info.put("league_" + kind + "_winning_percentage", f[0] == 0 ? 0 : (float) f[1] / f[0]);
            played += f[0];
            won += f[1];
        }
        info.put("league_number", played);
        info.put("league_win_number", won);
        info.put("league_lose_number", info.getIntValue("league_singles_lose_number") + info.getIntValue("league_doubles_lose_number"));
        info.put("league_gold_number", info.getIntValue("league_singles_gold_number") + info.getIntValue("league_doubles_gold_number"));
        info.put("league_win_rate", (played == 0 ? 0 : Math.round(100f * won / played)) + "%");
        return Res.ok("info", info);
    }

    /* ---------------- a match ---------------- */

    /** MATCH_FINISH_DETAIL: the match, champion and runner-up with their records, every battle, the album. */
    private Object finished(Req r) {
        JSONObject league = league(r.tail());
        if (league == null) {
            return Res.fail(-1, "比赛不存在");
        }
        JSONObject content = new JSONObject(true);
        for (String field : Arrays.asList("title", "start_unixstamp", "location_name", "league_type", "album", "editors")) {
            content.put(field, league.get(field));
        }
        JSONObject gs = league.getJSONObject("goldsilver");
        if (gs != null) {
            JSONObject goldsilver = new JSONObject(true);
            for (String medal : Arrays.asList("gold", "silver")) {
                JSONObject seat = gs.getJSONObject(medal);
                JSONObject info = new JSONObject(true);
                info.put("user", user(seat.getString("uid"), false));
                info.put("partner_user", user(seat.getString("partner_uid"), false));
                int win = 0, lose = 0, points = 0;
                for (JSONObject battle : battles(league)) {
                    int side = side(battle, seat.getString("uid"));
                    win += side != 0 && winner(battle) == side ? 1 : 0;
                    lose += side != 0 && winner(battle) == -side ? 1 : 0;
                    points += side != 0 && winner(battle) == side ? worth(league) : 0;
                }
                info.put("win_count", win);
                info.put("lose_count", lose);
                info.put("points", points);
                goldsilver.put(medal + "_info", info);
            }
            content.put("goldsilver", goldsilver);
        }
        List<JSONObject> battles = new ArrayList<>();
        for (JSONObject battle : battles(league)) {
            battles.add(battleEntity(battle, league));
        }
        content.put("battles", battles);
        return Res.ok("content", content);
    }

    /**
     * GAME_DETAIL / GAME_MY_DETAIL: the match with its organiser, players, editors and share page;
     * place_order is the given order, else the caller's active one, else pay_status -1 (none).
     */
    private Object detail(Req r, JSONObject league, JSONObject order) {
        if (league == null) {
            return Res.fail(-1, "比赛不存在");
        }
        JSONObject content = item(league);
        for (String field : Arrays.asList("introduction", "cancel_reason", "amap_id", "images", "editors")) {
            content.put(field, league.get(field));
        }
        content.put("price", PayArea.yuan(PayArea.money(league.get("price"))));
        content.put("shareUrl", "http://" + r.header("Host") + "/page/share/league/" + league.get("id"));
        content.put("user", user(league.getString("uid"), true));
        content.put("applicants", players(league));
        JSONObject me = r.userOrNull();
        JSONObject mine = order != null ? order : me == null ? null : activeOrder(league, me.getString("uid"));
        JSONObject place = new JSONObject(true);
        place.put("pay_status", -1);
        if (mine != null) {
            place.put("order_no", mine.get("order_no"));
            place.put("id", mine.get("id"));
            place.put("pay_status", mine.getIntValue("status") == 201 ? 0 : 1);
            place.put("created_at", mine.get("created_at"));
        }
        content.put("place_order", place);
        if (order != null) {
            content.put("_status", status(order));
        }
        return Res.ok("content", content);
    }

    /* ---------------- registration ---------------- */

    /** GAME_PLACE_ORDER: the codes are numbers (the caller casts them); the order costs the price times the people. */
    private Object placeOrder(Req r) {
        JSONObject me = r.userOrNull();
        JSONObject league = league(r.param("content_id", ""));
        int people = Math.max(1, r.intParam("people_number", 1));
        String nickname = r.param("nickname", "").trim();
        int code = me == null ? 0 : league == null ? -1 : league.getIntValue("cancel_status") == 1 ? -4
                : league.getIntValue("league_status") == 2 ? -5 : Store.now() >= league.getLongValue("start_unixstamp") ? -6 : 200;
        if (code == 200) {
            JSONObject order = activeOrder(league, me.getString("uid"));
            code = order != null ? (order.getIntValue("status") == 201 ? -7 : -8)
                    : people == 2 && nickname.isEmpty() ? -2
                    : people == 2 && (mStore.find("users", "nickname", nickname) != null
                    || mStore.find("league_partners", "nickname", nickname) != null) ? -3
                    : willnum(league) + people > league.getIntValue("max_people") ? -9 : 200;
        }
        JSONObject answer = new JSONObject(true);
        answer.put("statusCode", code);
        if (code != 200) {
            return answer;
        }
        BigDecimal price = PayArea.money(league.get("price")).multiply(BigDecimal.valueOf(people));
        JSONObject order = PayArea.newOrder(mStore, me.get("uid"), "tm", league.get("id"), league.getString("title"),
                PayArea.yuan(price), people);
        order.put("partner_uid", 0);
        if (people == 2) {
            JSONObject partner = new JSONObject(true);
            partner.put("uid", String.valueOf(Math.max(9001, Long.parseLong(mStore.nextId("league_partners", "uid")))));
            partner.put("nickname", nickname);
            partner.put("gravatar", "");
            partner.put("gender", "1");
            mStore.insert("league_partners", partner);
            order.put("partner_uid", partner.get("uid"));
        }
        answer.put("statusInfo", "成功");
        answer.put("order_no", order.get("order_no"));
        return answer;
    }

    /** GAME_CANCEL_ORDER: an unpaid order lapses; a paid one is refunded, but not within six hours of the start (-4). */
    private Object cancelOrder(Req r) {
        JSONObject order = myOrder(r, "order_no", r.param("order_no", ""));
        JSONObject league = order == null ? null : league(order.get("document_id"));
        if (league == null) {
            return Res.fail(-1, "订单不存在");
        } else if (order.getIntValue("status") == 201) {
            order.put("status", 206);
        } else if (order.getIntValue("status") != 202) {
            return Res.fail(-2, "订单状态不能取消");
        } else if (Store.now() > league.getLongValue("start_unixstamp") - NO_REFUND_BEFORE_START) {
            return Res.fail(-4, "报名时间已截止，不能取消");
        } else {
            order.put("status", 209);
            JSONObject user = r.user();
            user.put("balance", PayArea.yuan(PayArea.money(user.get("balance")).add(PayArea.money(order.get("price")))));
        }
        return Res.ok();
    }

    /** GAME_DEL_ORDER: the record of a registration that is over (completed, lapsed, refunded, or the match dissolved). */
    private Object deleteOrder(Req r) {
        JSONObject order = myOrder(r, "order_no", r.param("order_no", ""));
        JSONObject league = order == null ? null : league(order.get("document_id"));
        if (league == null) {
            return Res.fail(-1, "订单不存在");
        } else if (order.getIntValue("status") < 205 && league.getIntValue("cancel_status") != 1) {
            return Res.fail(-2, "订单未结束");
        }
        order.put("status", 208);
        return Res.ok();
    }

    /* ---------------- the organiser ---------------- */

    /** GAME_ROUNDS: the rounds with their battles, the champion and runner-up, the album. */
    private Object rounds(Req r) {
        JSONObject league = league(r.tail());
        if (league == null) {
            return Res.fail(-1, "比赛不存在");
        }
        JSONObject o = Res.ok();
        o.put("league_id", league.getIntValue("id"));
        o.put("start_unixstamp", league.get("start_unixstamp"));
        o.put("edit_status", league.get("edit_status"));
        o.put("album", league.get("album"));
        JSONObject gs = league.getJSONObject("goldsilver");
        if (gs != null) {
            JSONObject goldsilver = new JSONObject(true);
            for (String medal : Arrays.asList("gold", "silver")) {
                JSONObject seat = gs.getJSONObject(medal);
                JSONObject info = new JSONObject(true);
                info.put("uid", seat.getIntValue("uid"));
                info.put("partner_uid", seat.getIntValue("partner_uid"));
                info.put("user", user(seat.getString("uid"), false));
                info.put("partner_user", user(seat.getString("partner_uid"), false));
                goldsilver.put(medal + "_info", info);
            }
            o.put("goldsilver", goldsilver);
        }
        List<JSONObject> rounds = new ArrayList<>();
        for (JSONObject round : mStore.where("league_rounds", "league_id", league.get("id"))) {
            JSONObject item = new JSONObject(true);
            item.put("document_id", round.getIntValue("id"));
            item.put("round_number", round.getIntValue("round_number"));
            List<JSONObject> battles = new ArrayList<>();
            for (JSONObject battle : battles(league)) {
                if (battle.getString("round_id").equals(round.getString("id"))) {
                    JSONObject b = new JSONObject(true);
                    for (String field : Arrays.asList("id", "league_id", "round_id", "uid_a1", "uid_a2", "uid_b1", "uid_b2",
                            "score_a", "score_b", "round_number")) {
                        b.put(field, battle.getIntValue(field));
                    }
                    b.put("start_unixstamp", league.get("start_unixstamp"));
                    for (String seat : Arrays.asList("a1", "a2", "b1", "b2")) {
                        b.put("user_" + seat, user(battle.getString("uid_" + seat), false));
                    }
                    battles.add(b);
                }
            }
            item.put("battles", battles);
            rounds.add(item);
        }
        rounds.sort(Comparator.comparingInt(o2 -> o2.getIntValue("round_number")));
        o.put("items", rounds);
        return o;
    }

    private Object addRound(Req r) {
        JSONObject leagueRound = r.json().getJSONObject("leagueRound");
        JSONObject league = leagueRound == null ? null : league(leagueRound.getString("league_id"));
        Object refused = refused(r, league);
        if (refused != null) {
            return refused;
        }
        int number = 0;
        for (JSONObject round : mStore.where("league_rounds", "league_id", league.get("id"))) {
            number = Math.max(number, round.getIntValue("round_number"));
        }
        JSONObject round = new JSONObject(true);
        round.put("id", mStore.nextId("league_rounds", "id"));
        round.put("league_id", league.get("id"));
        round.put("round_number", number + 1);
        mStore.insert("league_rounds", round);
        return Res.ok();
    }

    /**
     * GAME_ADD_BATTLE / GAME_UPDATE_BATTLE (a GameBattleBean): the seats must be players of the match,
     * all different (-2), and the same pairing may stand once in a round (-3).
     */
    private Object saveBattle(Req r, boolean add) {
        JSONObject sent = r.json();
        JSONObject league = league(sent.getString("league_id"));
        Object refused = refused(r, league);
        if (refused != null) {
            return refused;
        }
        JSONObject round = mStore.find("league_rounds", "id", sent.getString("round_id"));
        JSONObject battle = add ? new JSONObject(true) : mStore.find("league_battles", "id", sent.getString("id"));
        if (round == null || !round.getString("league_id").equals(league.getString("id"))
                || battle == null || !add && !battle.getString("league_id").equals(league.getString("id"))) {
            return Res.fail(-1, "轮次或对战不存在");
        }
        boolean doubles = "doubles".equals(league.getString("league_type"));
        List<String> seats = new ArrayList<>();
        for (String seat : doubles ? Arrays.asList("a1", "a2", "b1", "b2") : Arrays.asList("a1", "b1")) {
            seats.add(String.valueOf(sent.getIntValue("uid_" + seat)));
        }
        Set<String> players = new LinkedHashSet<>();
        for (JSONObject player : players(league)) {
            players.add(player.getString("uid"));
        }
        if (new LinkedHashSet<>(seats).size() != seats.size() || !players.containsAll(seats)
                || sent.getIntValue("score_a") < 0 || sent.getIntValue("score_b") < 0) {
            return Res.fail(-2, "对战信息有误");
        }
        for (JSONObject other : mStore.where("league_battles", "round_id", round.get("id"))) {
            if (!other.getString("id").equals(battle.getString("id"))
                    && pairing(other).equals(pairing(seats, doubles))) {
                return Res.fail(-3, "对战已存在");
            }
        }
        battle.put("league_id", league.get("id"));
        battle.put("round_id", round.get("id"));
        battle.put("round_number", round.getIntValue("round_number"));
        battle.put("uid_a1", seats.get(0));
        battle.put("uid_a2", doubles ? seats.get(1) : "0");
        battle.put("uid_b1", seats.get(doubles ? 2 : 1));
        battle.put("uid_b2", doubles ? seats.get(3) : "0");
        battle.put("score_a", sent.getIntValue("score_a"));
        battle.put("score_b", sent.getIntValue("score_b"));
        if (add) {
            battle.put("created_at", Store.now());
            mStore.insert("league_battles", battle);
        }
        return Res.ok();
    }

    /** GAME_CREATE_GOLD_SILVER (a GameBattleBean): side A is the champion, side B the runner-up, all different (-3). */
    private Object goldSilver(Req r) {
        JSONObject sent = r.json();
        JSONObject league = league(sent.getString("league_id"));
        Object refused = refused(r, league);
        if (refused != null) {
            return refused;
        }
        boolean doubles = "doubles".equals(league.getString("league_type"));
        Set<String> seats = new LinkedHashSet<>();
        for (String seat : doubles ? Arrays.asList("a1", "a2", "b1", "b2") : Arrays.asList("a1", "b1")) {
            if (sent.getIntValue("uid_" + seat) > 0) {
                seats.add(sent.getString("uid_" + seat));
            }
        }
        if (seats.size() != (doubles ? 4 : 2)) {
            return Res.fail(-3, "冠亚军信息有误");
        }
        JSONObject goldsilver = new JSONObject(true);
        for (String side : Arrays.asList("a", "b")) {
            JSONObject seat = new JSONObject(true);
            seat.put("uid", sent.getIntValue("uid_" + side + "1"));
            seat.put("partner_uid", doubles ? sent.getIntValue("uid_" + side + "2") : 0);
            goldsilver.put("a".equals(side) ? "gold" : "silver", seat);
        }
        league.put("goldsilver", goldsilver);
        return Res.ok();
    }

    /** GAME_COMPLETE: the match is finished, with the album sent; its paid registrations are completed. */
    private Object complete(Req r) {
        JSONObject league = league(r.json().getString("league_id"));
        Object refused = refused(r, league);
        if (refused != null) {
            return refused;
        }
        JSONArray album = r.json().getJSONArray("album");
        if (album != null && !album.isEmpty()) {
            league.put("album", album);
        }
        league.put("league_status", 2);
        league.put("edit_status", 1);
        for (JSONObject order : orders(league)) {
            if (order.getIntValue("status") == 202) {
                order.put("status", 205);
            }
        }
        return Res.ok();
    }

    /** Null when the signed-in user may edit the match; else the answer: -1 no such match, -4 not an editor. */
    private Object refused(Req r, JSONObject league) {
        String uid = r.user().getString("uid");
        return league == null ? Res.fail(-1, "比赛不存在")
                : league.getJSONArray("editors") == null || !league.getJSONArray("editors").contains(uid)
                ? Res.fail(-4, "您不是编辑人") : null;
    }

    /* ---------------- helpers ---------------- */

    private JSONObject league(Object id) {
        return mStore.find("leagues", "id", id);
    }

    /** The league's registrations (orders of type "tm"). */
    private List<JSONObject> orders(JSONObject league) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject order : mStore.where("orders", "document_id", league.get("id"))) {
            if ("tm".equals(order.getString("type"))) {
                out.add(order);
            }
        }
        return out;
    }

    /** The user's unpaid, paid or completed registration for the league, or null. */
    private JSONObject activeOrder(JSONObject league, String uid) {
        for (JSONObject order : orders(league)) {
            if (uid.equals(order.getString("uid")) && ACTIVE.contains(order.getIntValue("status"))) {
                return order;
            }
        }
        return null;
    }

    /** The signed-in user's registration whose field has the value, or null. */
    private JSONObject myOrder(Req r, String field, String value) {
        JSONObject order = mStore.find("orders", field, value);
        return order != null && "tm".equals(order.getString("type"))
                && order.getString("uid").equals(r.user().getString("uid")) ? order : null;
    }

    /** The people of the registrations that hold a place (unpaid, paid, completed). */
    private int willnum(JSONObject league) {
        int n = 0;
        for (JSONObject order : orders(league)) {
            n += ACTIVE.contains(order.getIntValue("status")) ? order.getIntValue("quantity") : 0;
        }
        return n;
    }

    /** The players: the paid registrants and their partners. */
    private List<JSONObject> players(JSONObject league) {
        List<JSONObject> out = new ArrayList<>();
        if (league != null) {
            for (JSONObject order : orders(league)) {
                if (order.getIntValue("status") == 202 || order.getIntValue("status") == 205) {
                    for (String uid : Arrays.asList(order.getString("uid"), order.getString("partner_uid"))) {
                        JSONObject user = user(uid, true);
                        if (user != null) {
                            out.add(user);
                        }
                    }
                }
            }
        }
        return out;
    }

    private static JSONObject orderEntity(JSONObject order, JSONObject league) {
        JSONObject o = new JSONObject(true);
        o.put("order_no", order.get("order_no"));
        o.put("id", order.getIntValue("id"));
        o.put("content_id", String.valueOf(league.get("id")));
        o.put("uid", order.getString("uid"));
        o.put("league_type", league.get("league_type"));
        return o;
    }

    private static JSONObject status(JSONObject order) {
        int code = order.getIntValue("status");
        JSONObject status = new JSONObject(true);
        status.put("code", code);
        status.put("info", code >= 201 && code <= 209 ? STATUS[code - 201] : "");
        return status;
    }

    /** A user (or a partner entered by nickname) as the beans read one; null for none. */
    private JSONObject user(String uid, boolean withPhone) {
        JSONObject row = uid == null ? null : mStore.find("users", "uid", uid);
        row = row != null ? row : uid == null ? null : mStore.find("league_partners", "uid", uid);
        if (row == null) {
            return null;
        }
        JSONObject user = new JSONObject(true);
        user.put("uid", row.getString("uid"));
        for (String field : Arrays.asList("nickname", "gravatar", "gender", "is_vip", "is_special_user", "vip_title")) {
            user.put(field, row.get(field) != null ? row.get(field) : field.startsWith("is_") ? "0" : "");
        }
        if (withPhone) {
            user.put("phone", row.get("phone") == null ? "" : row.get("phone"));
        }
        return user;
    }

    private List<JSONObject> battles(JSONObject league) {
        List<JSONObject> out = mStore.where("league_battles", "league_id", league.get("id"));
        out.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("round_number")).thenComparingLong(o -> o.getLongValue("id")));
        return out;
    }

    /** A battle as the match screens read it (MatchRecentListBean.BattlesEntity), with the points it earned. */
    private JSONObject battleEntity(JSONObject battle, JSONObject league) {
        JSONObject b = new JSONObject(true);
        for (String field : Arrays.asList("id", "league_id", "round_id", "uid_a1", "uid_a2", "uid_b1", "uid_b2")) {
            b.put(field, battle.getString(field));
        }
        b.put("score_a", battle.getIntValue("score_a"));
        b.put("score_b", battle.getIntValue("score_b"));
        b.put("round_number", battle.getIntValue("round_number"));
        b.put("points", winner(battle) == 0 ? 0 : worth(league));
        for (String seat : Arrays.asList("a1", "a2", "b1", "b2")) {
            b.put("user_" + seat, user(battle.getString("uid_" + seat), false));
        }
        return b;
    }

    private static List<String> seats(JSONObject battle) {
        List<String> out = new ArrayList<>();
        for (String seat : Arrays.asList("a1", "a2", "b1", "b2")) {
            if (battle.getIntValue("uid_" + seat) > 0) {
                out.add(battle.getString("uid_" + seat));
            }
        }
        return out;
    }

    /** 1 when the uid plays on side A, -1 on side B, 0 not at all. */
    private static int side(JSONObject battle, String uid) {
        return uid.equals(battle.getString("uid_a1")) || uid.equals(battle.getString("uid_a2")) ? 1
                : uid.equals(battle.getString("uid_b1")) || uid.equals(battle.getString("uid_b2")) ? -1 : 0;
    }

    /** 1 when side A won, -1 side B, 0 a draw. */
    private static int winner(JSONObject battle) {
        return Integer.signum(battle.getIntValue("score_a") - battle.getIntValue("score_b"));
    }

    private static int worth(JSONObject league) {
        return league.getIntValue("points_base") * Math.max(1, league.getIntValue("points_multiplication"));
    }

    /** The two sides as sets, either way round: the same pairing whoever is A. */
    private static Set<Set<String>> pairing(JSONObject battle) {
        return pairing(Arrays.asList(battle.getString("uid_a1"), battle.getString("uid_a2"),
                battle.getString("uid_b1"), battle.getString("uid_b2")), true);
    }

    private static Set<Set<String>> pairing(List<String> seats, boolean doubles) {
        List<String> four = doubles ? seats : Arrays.asList(seats.get(0), "0", seats.get(1), "0");
        Set<Set<String>> out = new LinkedHashSet<>();
        out.add(new LinkedHashSet<>(four.subList(0, 2)));
        out.add(new LinkedHashSet<>(four.subList(2, 4)));
        return out;
    }

    /** 1 champion, 2 runner-up, 0 neither. */
    private static int medal(JSONObject league, String uid) {
        JSONObject gs = league.getJSONObject("goldsilver");
        if (gs == null) {
            return 0;
        }
        for (int i = 0; i < 2; i++) {
            JSONObject seat = gs.getJSONObject(i == 0 ? "gold" : "silver");
            if (uid.equals(seat.getString("uid")) || uid.equals(seat.getString("partner_uid"))) {
                return i + 1;
            }
        }
        return 0;
    }

    /** A filter's value, null for none (the app sends "null" for a filter never chosen). */
    private static String given(String value) {
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }
}
