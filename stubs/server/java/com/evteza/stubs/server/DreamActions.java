package com.evteza.stubs.server;

import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.message.bean.ExerciseInfo;
import com.evteza.protocol.message.bean.SignInfo;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.dream.DreamRankItem;
import com.evteza.protocol.message.dream.DreamRankResponse;
import com.evteza.protocol.message.dream.ScoreRankItem;
import com.evteza.protocol.message.dream.ScoreRankResponse;
import com.evteza.protocol.message.friend.PageResponse;
import com.evteza.protocol.message.friend.RankUser;
import com.evteza.protocol.response.result.DreamInfoResponse;
import com.evteza.protocol.response.result.WateringResponse;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The dream cube requests of the app server stand-in: dream trees (a dream's value is 1 plus the
 * waterings it got), watering with a daily number of free waterings, the match sign-up (it costs
 * coins), the practice games with their counts and the points they earn, the score ranking, the
 * dream machine's short messages, the challenge result, its share and the lottery draw it gives.
 * Lists come 20 to a page from the offset the app sends.
 */
final class DreamActions {

    static final int PAGE_SIZE = 20;

    /** One practice game of the seed, with everybody's counts. */
    private static final class Practice {
        int gameId;
        String name;
        String titlePrefix;
        // douwanNo -> {times played, times passed}
        Map<String, int[]> counts = new HashMap<>();
    }

    /** One watering of a tree. */
    private static final class Watering {
        String waterer;
        String message;
    }

    private DreamActions() {
    }

    static void register(AppServer server) {
        ServerState state = server.state;
        Properties seed = state.seed;
        int freeWaterings = Integer.parseInt(seed.getProperty("dream.freeWatering"));
        int signCost = Integer.parseInt(seed.getProperty("dream.signCost"));
        int passPoints = Integer.parseInt(seed.getProperty("dream.passPoints"));
        int prizeMin = Integer.parseInt(seed.getProperty("prize.min"));
        int prizeMax = Integer.parseInt(seed.getProperty("prize.max"));

        // douwanNo -> the dream written, and the waterings of that tree, newest first
        Map<String, String> dreams = new HashMap<>();
        Map<String, List<Watering>> waterings = new HashMap<>();
        // douwanNo -> practice points
        Map<String, Integer> scores = new HashMap<>();
        // douwanNo -> free waterings used, on the day in usedOn
        Map<String, Integer> used = new HashMap<>();
        Map<String, LocalDate> usedOn = new HashMap<>();
        // douwanNo -> "1" signed up as a player, "0" as audience
        Map<String, String> signs = new HashMap<>();
        // douwanNo -> practice games started and not yet scored; lottery draws won and not yet drawn
        Map<String, Integer> practicesStarted = new HashMap<>();
        Map<String, Integer> draws = new HashMap<>();
        List<Practice> practices = new ArrayList<>();

        for (String key : seed.stringPropertyNames()) {
            if (key.startsWith("dream.tree.")) {
                dreams.put(key.substring("dream.tree.".length()), seed.getProperty(key));
            } else if (key.startsWith("dream.score.")) {
                scores.put(key.substring("dream.score.".length()),
                        Integer.valueOf(seed.getProperty(key)));
            }
        }
        for (int i = 1; seed.containsKey("dream.water." + i); i++) {
            String[] f = seed.getProperty("dream.water." + i).split("\\|", -1);
            Watering w = new Watering();
            w.waterer = f[1];
            w.message = f[2].length() > 0 ? f[2] : null;
            waterings.computeIfAbsent(f[0], k -> new ArrayList<>()).add(0, w);
        }
        for (int i = 1; seed.containsKey("dream.practice." + i); i++) {
            String[] f = seed.getProperty("dream.practice." + i).split("\\|", -1);
            Practice p = new Practice();
            p.gameId = Integer.parseInt(f[0]);
            p.name = f[1];
            p.titlePrefix = f[2];
            practices.add(p);
        }

        // the trees, highest dream value first; a reply's tabIndex is the user's place there (0 none)
        Comparator<String> byValue = Comparator.comparingInt((String no) -> -dreamValue(waterings, no))
                .thenComparing(no -> no);

        server.on("loadDreamTrees", (session, p) -> {
            int offset = (Integer) p[0];
            List<String> owners = new ArrayList<>(dreams.keySet());
            owners.sort(byValue);
            List<DreamRankItem> items = new ArrayList<>();
            for (String no : page(owners, offset)) {
                DreamRankItem item = new DreamRankItem();
                item.setUser(rankUser(state.byNumber(no)));
                item.setMessage(dreams.get(no));
                items.add(item);
            }
            DreamRankResponse reply = new DreamRankResponse();
            reply.setTabIndex(String.valueOf(owners.indexOf(session.account.douwanNo) + 1));
            reply.setPageCount(pageCount(owners.size()));
            reply.setItems(items);
            return reply;
        });
        server.on("loadMyDream", (session, p) -> {
            String no = (String) p[0];
            if (state.byNumber(no) == null) {
                return new ErrorResponse(1, "There is no user " + no);
            }
            List<String> owners = new ArrayList<>(dreams.keySet());
            owners.sort(byValue);
            DreamInfoResponse reply = dreamInfo(dreams, waterings, no);
            reply.setTabIndex(String.valueOf(owners.indexOf(no) + 1));
            return reply;
        });
        server.on("saveMyDream", (session, p) -> {
            String dream = ((String) p[0]).trim();
            if (dreams.containsKey(session.account.douwanNo)) {
                return new ErrorResponse(1, "You have already written your dream");
            }
            if (dream.length() < 4 || dream.length() > 60) {
                return new ErrorResponse(1, "A dream must have 4 to 60 characters");
            }
            dreams.put(session.account.douwanNo, dream);
            return new ErrorResponse(0, "Saved");
        });
        server.on("loadDreamWater", (session, p) -> {
            int offset = (Integer) p[0];
            List<Watering> list = waterings.getOrDefault(session.account.douwanNo, new ArrayList<>());
            List<DreamRankItem> items = new ArrayList<>();
            for (Watering w : page(list, offset)) {
                DreamRankItem item = new DreamRankItem();
                item.setUser(rankUser(state.byNumber(w.waterer)));
                item.setMessage(w.message);
                items.add(item);
            }
            DreamRankResponse reply = new DreamRankResponse();
            reply.setPageCount(pageCount(list.size()));
            reply.setItems(items);
            return reply;
        });
        server.on("getDreamInfo", (session, p) -> {
            String no = (String) p[0];
            if (state.byNumber(no) == null) {
                return new ErrorResponse(1, "There is no user " + no);
            }
            DreamInfoResponse reply = dreamInfo(dreams, waterings, no);
            reply.setFreeWatering(String.valueOf(freeWaterings - usedToday(used, usedOn, no)));
            return reply;
        });
        server.on("water", (session, p) -> {
            String me = session.account.douwanNo;
            String target = (String) p[0];
            ServerState.Account owner = state.byNumber(target);
            if (me.equals(target)) {
                return new ErrorResponse(1, "You cannot water your own tree");
            }
            if (owner == null || !dreams.containsKey(target)) {
                return new ErrorResponse(1, "This user has no dream tree yet");
            }
            if (!dreams.containsKey(me)) {
                return new ErrorResponse(1, "Write your own dream before you water others");
            }
            int left = freeWaterings - usedToday(used, usedOn, me);
            if (left <= 0) {
                return new ErrorResponse(1, "You have no free waterings left today");
            }
            used.put(me, usedToday(used, usedOn, me) + 1);
            Watering w = new Watering();
            w.waterer = me;
            w.message = (String) p[2];
            waterings.computeIfAbsent(target, k -> new ArrayList<>()).add(0, w);
            WateringResponse reply = new WateringResponse();
            reply.setFreeWateringCount(String.valueOf(left - 1));
            return reply;
        });
        server.on("loadSignInfo", (session, p) -> {
            String flag = signs.get(session.account.douwanNo);
            SignInfo reply = new SignInfo();
            reply.setSignCount(flag != null ? "1" : "0");
            reply.setSignStatus(flag != null ? flag : "");
            return reply;
        });
        server.on("submitSign", (session, p) -> {
            ServerState.Account a = session.account;
            if (signs.containsKey(a.douwanNo)) {
                return new ErrorResponse(1, "You are already signed up");
            }
            if (a.coins < signCost) {
                return new ErrorResponse(20, "Signing up costs " + signCost + " coins, you have " + a.coins);
            }
            a.coins -= signCost;
            signs.put(a.douwanNo, (String) p[0]);
            return new ErrorResponse(0, "Signed up");
        });
        server.on("loadScoreRank", (session, p) -> {
            int offset = (Integer) p[0];
            // the players with points, most points first
            List<ServerState.Account> ranked = new ArrayList<>();
            for (ServerState.Account a : state.accounts) {
                if (scores.getOrDefault(a.douwanNo, 0) > 0) {
                    ranked.add(a);
                }
            }
            ranked.sort(Comparator.comparingInt((ServerState.Account a) -> -scores.get(a.douwanNo))
                    .thenComparing(a -> a.douwanNo));
            List<ScoreRankItem> items = new ArrayList<>();
            for (ServerState.Account a : page(ranked, offset)) {
                ScoreRankItem item = new ScoreRankItem();
                item.setUser(rankUser(a));
                items.add(item);
            }
            int myRank = ranked.indexOf(session.account) + 1;
            ScoreRankResponse reply = new ScoreRankResponse();
            reply.setMyRank(myRank > 0 ? String.valueOf(myRank) : "-");
            reply.setMyScore(String.valueOf(scores.getOrDefault(session.account.douwanNo, 0)));
            reply.setPageCount(pageCount(ranked.size()));
            reply.setItems(items);
            return reply;
        });
        server.on("requestTraining", (session, p) -> {
            List<ExerciseInfo> list = new ArrayList<>();
            for (Practice game : practices) {
                int[] mine = game.counts.getOrDefault(session.account.douwanNo, new int[2]);
                int allPassed = 0;
                for (int[] c : game.counts.values()) {
                    allPassed += c[1];
                }
                ExerciseInfo info = new ExerciseInfo();
                info.setGameId(game.gameId);
                info.setName(game.name);
                info.setTitlePrefix(game.titlePrefix);
                info.setTrainTimes(mine[0]);
                info.setPassTimes(mine[1]);
                info.setAllPassTimes(allPassed);
                list.add(info);
            }
            PageResponse reply = new PageResponse();
            reply.setTotal(list.size());
            reply.setList(list);
            return reply;
        });
        // RequestSender.requestPractice: the app asks before it starts a practice game
        server.on("send", (session, p) -> {
            practicesStarted.merge(session.account.douwanNo, 1, Integer::sum);
            return new ErrorResponse(0, "Practice started");
        });
        server.on("submitScore", (session, p) -> {
            String me = session.account.douwanNo;
            Practice game = null;
            for (Practice g : practices) {
                if (String.valueOf(g.gameId).equals(p[0])) {
                    game = g;
                }
            }
            if (game == null) {
                return new ErrorResponse(1, "There is no practice game " + p[0]);
            }
            if (practicesStarted.getOrDefault(me, 0) == 0) {
                return new ErrorResponse(1, "No practice game was started");
            }
            practicesStarted.merge(me, -1, Integer::sum);
            // score is the levels passed, extra the tries failed
            int passed = Integer.parseInt((String) p[1]);
            int failed = Integer.parseInt((String) p[2]);
            int[] mine = game.counts.computeIfAbsent(me, k -> new int[2]);
            mine[0] += passed + failed;
            mine[1] += passed;
            scores.merge(me, passed * passPoints, Integer::sum);
            return new ErrorResponse(0, "Score submitted");
        });
        server.on("submitChallenge", (session, p) -> {
            int money = Integer.parseInt((String) p[0]);
            if (money < 0) {
                return new ErrorResponse(1, "Bad result " + money);
            }
            // the coins won are the player's, and every challenge gives one lottery draw
            session.account.coins += money;
            draws.merge(session.account.douwanNo, 1, Integer::sum);
            return new ErrorResponse(0, "Result saved");
        });
        server.on("requestLottery", (session, p) -> {
            String me = session.account.douwanNo;
            int coins = Integer.parseInt((String) p[0]);
            if (draws.getOrDefault(me, 0) == 0) {
                return new ErrorResponse(1, "You have no lottery draw left");
            }
            if (coins < prizeMin || coins > prizeMax) {
                return new ErrorResponse(1, "A box holds " + prizeMin + " to " + prizeMax + " coins");
            }
            draws.merge(me, -1, Integer::sum);
            session.account.coins += coins;
            return new ErrorResponse(0, "You won " + coins + " coins");
        });
    }

    /**
     * The dream machine's short message: RequestSender.sendMessage(10, "", text). The message
     * requests use the same action name, so MessageActions' sendMessage passes type 10 on to this.
     */
    static BaseResponse say(Object[] p) {
        if (!Integer.valueOf(10).equals(p[0])) {
            return new ErrorResponse(1, "Unknown message type " + p[0]);
        }
        String text = ((String) p[2]).trim();
        if (text.length() == 0 || text.length() > 30) {
            return new ErrorResponse(1, "A message must have 1 to 30 characters");
        }
        return new ErrorResponse(0, "Sent");
    }

    /**
     * The challenge result shared to the bound microblog account: DreamService.uploadScore(2, money,
     * lives). The game's score upload uses the same action name with five numbers, so GameActions'
     * uploadScore passes the three-value request on to this.
     */
    static BaseResponse share(Object[] p) {
        if (!Integer.valueOf(2).equals(p[0])) {
            return new ErrorResponse(1, "Unknown upload " + p[0]);
        }
        return new ErrorResponse(0, "Shared " + Integer.parseInt((String) p[1]) + " coins");
    }

    private static int dreamValue(Map<String, List<Watering>> waterings, String no) {
        return 1 + waterings.getOrDefault(no, new ArrayList<>()).size();
    }

    /** A user's tree: no dream gives value 0 and an empty text. */
    private static DreamInfoResponse dreamInfo(Map<String, String> dreams,
            Map<String, List<Watering>> waterings, String no) {
        DreamInfoResponse reply = new DreamInfoResponse();
        boolean written = dreams.containsKey(no);
        reply.setDreamValue(String.valueOf(written ? dreamValue(waterings, no) : 0));
        reply.setSignature(written ? dreams.get(no) : "");
        return reply;
    }

    private static int usedToday(Map<String, Integer> used, Map<String, LocalDate> usedOn, String no) {
        if (!LocalDate.now().equals(usedOn.get(no))) {
            usedOn.put(no, LocalDate.now());
            used.put(no, 0);
        }
        return used.get(no);
    }

    private static RankUser rankUser(ServerState.Account a) {
        RankUser user = new RankUser();
        user.setDouwanNo(a.douwanNo);
        user.setNickname(a.nickname);
        user.setAvatarUrl(a.avatarUrl);
        user.setSex(a.sex);
        return user;
    }

    private static <T> List<T> page(List<T> list, int offset) {
        int from = Math.max(0, Math.min(offset, list.size()));
        return new ArrayList<>(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
    }

    private static int pageCount(int size) {
        return (size + PAGE_SIZE - 1) / PAGE_SIZE;
    }
}
