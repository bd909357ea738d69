// Stand-in for the app's backend (/con/yelo/...), which can't be had here: a small in-memory replacement server on loopback.
package backend;

import static backend.BackendState.m;

import backend.BackendState.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The fruit betting game's server: a plain stand-in running timed rounds (betting, stopped, result)
 * from the server's start, drawing a fruit per round and paying winning bets by the fruit's odds.
 * Rounds are settled when a request finds their stop phase over.
 */
final class BettingGame {

    static final String[] ITEMS = {"bet_item_01", "bet_item_02", "bet_item_03", "bet_item_04", "bet_item_05",
            "bet_item_06", "bet_item_07", "bet_item_08"};
    /** Odds of ITEMS, as the app's YloGameFruitEnum shows them. */
    static final int[] ODDS = {15, 5, 45, 5, 10, 5, 25, 5};
    static final String[] AMOUNTS = {"bet_amount_01", "bet_amount_02", "bet_amount_03", "bet_amount_04", "bet_amount_05"};
    /** Diamonds of AMOUNTS, as the app's YloGamePourEnum shows them. */
    static final int[] AMOUNT_DIAMONDS = {2, 10, 50, 100, 1000};
    static final int BET_S = 20, STOP_S = 5, ROUND_S = 30, MAX_BETS = 20, KEEP = 200;
    static final int CLOSED = 1001, NO_TIMES = 1002, LIMIT = 1003, NO_BALANCE = 1004, BAD_BET = 1005;

    static final class Bet {
        final long uid;
        final int item, diamonds;

        Bet(long uid, int item, int diamonds) {
            this.uid = uid;
            this.item = item;
            this.diamonds = diamonds;
        }
    }

    static final class Round {
        long no;
        String won;
        boolean settled;
        final List<Bet> bets = new ArrayList<>();
        final Map<Long, Integer> wins = new HashMap<>();
    }

    private final BackendState s;
    private final long epoch = System.currentTimeMillis();
    private final TreeMap<Long, Round> rounds = new TreeMap<>();
    private long settledUpTo;
    /** uid to {day, diamonds won that day} */
    private final Map<Long, long[]> today = new HashMap<>();

    BettingGame(BackendState s) {
        this.s = s;
    }

    private long elapsed() {
        return System.currentTimeMillis() - epoch;
    }

    private Round round(long no) {
        return rounds.computeIfAbsent(no, n -> {
            Round r = new Round();
            r.no = n;
            return r;
        });
    }

    private void settle() {
        long last = elapsed() / (ROUND_S * 1000L) + (elapsed() % (ROUND_S * 1000L) >= (BET_S + STOP_S) * 1000L ? 1 : 0);
        for (long no = Math.max(settledUpTo + 1, last - KEEP + 1); no <= last; no++) round(no);
        for (Round r : rounds.headMap(last, true).values()) {
            if (!r.settled) settle(r);
        }
        settledUpTo = Math.max(settledUpTo, last);
        while (rounds.size() > KEEP) rounds.pollFirstEntry();
    }

    /** Draws the fruit, less likely the higher its odds, and pays its bets. */
    private void settle(Round r) {
        double total = 0;
        for (int o : ODDS) total += 1.0 / o;
        double x = s.random.nextDouble() * total;
        int won = ITEMS.length - 1;
        for (int i = 0; i < ODDS.length; i++) {
            x -= 1.0 / ODDS[i];
            if (x < 0) {
                won = i;
                break;
            }
        }
        r.won = ITEMS[won];
        for (Bet b : r.bets) {
            User u = s.users.get(b.uid);
            if (b.item != won || u == null) continue;
            int prize = b.diamonds * ODDS[won];
            r.wins.merge(b.uid, prize, Integer::sum);
            s.flow(u, BackendState.CAT_BET_WIN, prize, 0, "Fruit game win");
            long[] t = today.get(u.uid);
            if (t == null || t[0] != LocalDate.now().toEpochDay()) today.put(u.uid, t = new long[]{LocalDate.now().toEpochDay(), 0});
            t[1] += prize;
        }
        r.settled = true;
    }

    private long todayWon(long uid) {
        long[] t = today.get(uid);
        return t == null || t[0] != LocalDate.now().toEpochDay() ? 0 : t[1];
    }

    private static int staked(Round r, long uid) {
        int sum = 0;
        for (Bet b : r.bets) if (b.uid == uid) sum += b.diamonds;
        return sum;
    }

    private List<Map<String, Object>> winners(Map<Long, Long> wins, int size) {
        List<Map<String, Object>> list = new ArrayList<>();
        wins.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).limit(size).forEach(e -> {
            User u = s.users.get(e.getKey());
            if (u != null) list.add(m("avatar", u.avatar, "bonus", e.getValue(), "nickName", u.nickName));
        });
        return list;
    }

    Map<String, Object> info(User u) {
        settle();
        long no = elapsed() / (ROUND_S * 1000L) + 1, off = elapsed() % (ROUND_S * 1000L);
        int status = off < BET_S * 1000L ? 0 : off < (BET_S + STOP_S) * 1000L ? 1 : 2;
        long end = (status == 0 ? BET_S : status == 1 ? BET_S + STOP_S : ROUND_S) * 1000L;
        int duration = (int) ((end - off + 999) / 1000);
        Round last = rounds.get(status == 2 ? no : no - 1);
        Map<String, Object> result = null;
        if (last != null && last.settled) {
            Map<Long, Long> wins = new HashMap<>();
            last.wins.forEach((k, v) -> wins.put(k, (long) v));
            result = m("balance", u.balance, "betAmount", staked(last, u.uid), "betItemId", last.won, "duration", duration,
                    "rankings", winners(wins, 3), "roundId", String.valueOf(last.no), "todayWonDiamonds", todayWon(u.uid),
                    "wonDiamonds", last.wins.getOrDefault(u.uid, 0));
        }
        List<String> odds = new ArrayList<>();
        for (int i = 0; i < ITEMS.length; i++) odds.add(ITEMS[i] + ":" + ODDS[i]);
        return m("balance", u.balance, "betAmountIds", Arrays.asList(AMOUNTS), "betItemOdds", odds, "bettingRoundResult", result,
                "duration", duration, "freeTimes", u.freeTimes, "roundId", String.valueOf(no), "status", status,
                "todayWonDiamonds", todayWon(u.uid), "wonBetItemId", last == null ? null : last.won);
    }

    /** A bet on the running round; users who never bought anything bet with their free times. */
    Map<String, Object> bet(User u, String itemId, String amountId) {
        settle();
        int item = Arrays.asList(ITEMS).indexOf(itemId), amount = Arrays.asList(AMOUNTS).indexOf(amountId), error = 0;
        Round r = round(elapsed() / (ROUND_S * 1000L) + 1);
        int count = 0;
        for (Bet b : r.bets) if (b.uid == u.uid) count++;
        if (item < 0 || amount < 0) error = BAD_BET;
        else if (elapsed() % (ROUND_S * 1000L) >= BET_S * 1000L) error = CLOSED;
        else if (count >= MAX_BETS) error = LIMIT;
        else if (u.totalCost == 0 && u.freeTimes <= 0) error = NO_TIMES;
        else if (u.totalCost > 0 && u.balance < AMOUNT_DIAMONDS[amount]) error = NO_BALANCE;
        if (error == 0) {
            if (u.totalCost == 0) u.freeTimes--;
            else s.flow(u, BackendState.CAT_BET, AMOUNT_DIAMONDS[amount], 1, "Fruit game bet");
            r.bets.add(new Bet(u.uid, item, AMOUNT_DIAMONDS[amount]));
        }
        return m("balance", u.balance, "betItemId", itemId, "errorCode", error);
    }

    /** Settled rounds, newest first, below the pageId cursor: type 0 every round, 1 the user's own. */
    Map<String, Object> results(User u, int type, Long pageId, int size) {
        settle();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Round r : rounds.descendingMap().values()) {
            if (list.size() >= size) break;
            if (!r.settled || (pageId != null && pageId > 0 && r.no >= pageId)) continue;
            if (type == 1) {
                if (staked(r, u.uid) == 0) continue;
                int[] per = new int[ITEMS.length];
                for (Bet b : r.bets) if (b.uid == u.uid) per[b.item] += b.diamonds;
                int mine = 0;
                for (int i = 1; i < per.length; i++) if (per[i] > per[mine]) mine = i;
                list.add(m("pageId", r.no, "roundId", String.valueOf(r.no), "wonBetItemId", r.won, "selfBetItemId", ITEMS[mine],
                        "bonusAmount", (long) r.wins.getOrDefault(u.uid, 0)));
            } else {
                long paid = r.wins.values().stream().mapToLong(Integer::longValue).sum();
                list.add(m("pageId", r.no, "roundId", String.valueOf(r.no), "wonBetItemId", r.won, "wonBettingNum", r.wins.size(),
                        "bonusAmount", paid));
            }
        }
        return m("results", list);
    }

    /** Today's biggest winners. */
    Map<String, Object> ranking(int size) {
        settle();
        Map<Long, Long> wins = new HashMap<>();
        for (Long uid : today.keySet()) if (todayWon(uid) > 0) wins.put(uid, todayWon(uid));
        return m("rankings", winners(wins, size));
    }
}
