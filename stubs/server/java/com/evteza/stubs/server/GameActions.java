/*
 * Scores live only in memory: the constructor loads the seeded games and boards once, each upload
 * raises a player's best score, each bomb pushes and each restore pops a hit on the arena board,
 * and every rank request sorts the board again by current score.
 */
package com.evteza.stubs.server;

import com.evteza.data.model.game.GameInfo;
import com.evteza.model.bean.game.LordGameInfo;
import com.evteza.model.bean.game.PropRecord;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.bean.game.GameDetail;
import com.evteza.protocol.bean.game.LordPair;
import com.evteza.protocol.bean.game.ToolUseRecord;
import com.evteza.protocol.bean.rank.RankEntry;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.friend.RankUser;
import com.evteza.protocol.message.game.GameListResponse;
import com.evteza.protocol.message.game.GameRankResponse;
import com.evteza.protocol.message.game.LordInfoResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * The game module requests of the app server stand-in: the game list (apk files served from
 * files/games), each game's rank board, the match queue and score upload, and the arena (lord): its
 * info, entry for coins, its board and the bomb and restore tools. Games, boards and the arena come
 * from the game.* keys of the seed file; scores, hits, entries and tool uses are kept here.
 */
final class GameActions {

    /** Rows of a rank page. */
    private static final int PAGE_SIZE = 20;

    /** One player's score on a board: the best uploaded score less the bombs not yet restored. */
    private static final class Score {
        final ServerState.Account account;
        int best;
        // points each bomb took; a restore gives back the last one
        final LinkedList<Integer> hits = new LinkedList<>();

        Score(ServerState.Account account) {
            this.account = account;
        }

        int current() {
            int current = best;
            for (int hit : hits) {
                current -= hit;
            }
            return Math.max(current, 0);
        }
    }

    /** One bomb or restore on the arena; the effect is the text after the target's name. */
    private static final class ToolUse {
        ServerState.Account user;
        ServerState.Account target;
        String propName;
        String effect;
    }

    private final ServerState state;
    private final Properties seed;
    // gameId -> game, in list order, and its seed line
    private final Map<Integer, GameInfo> games = new LinkedHashMap<>();
    private final Map<Integer, String> gameLines = new HashMap<>();
    // gameId -> the game's rank board (douwanNo -> score)
    private final Map<Integer, Map<String, Score>> boards = new HashMap<>();
    private final Map<String, Score> lordBoard = new HashMap<>();
    // newest first
    private final LinkedList<ToolUse> toolUses = new LinkedList<>();
    // douwanNo -> the game whose match queue the player joined
    private final Map<String, Integer> matchQueue = new HashMap<>();
    // players who paid the arena's entry and have not uploaded a score yet
    private final Set<String> lordEntries = new HashSet<>();
    private final Set<Integer> uploadedOrders = new HashSet<>();
    // the arena runs game.lord.seconds from the server's start
    private final long lordStart = System.currentTimeMillis();

    private GameActions(ServerState state) {
        this.state = state;
        this.seed = state.seed;
        for (int i = 1; seed.containsKey("game." + i); i++) {
            GameInfo game = new GameInfo();
            fill(game, seed.getProperty("game." + i));
            games.put(game.getGameId(), game);
            gameLines.put(game.getGameId(), seed.getProperty("game." + i));
            boards.put(game.getGameId(), new HashMap<>());
        }
        for (int i = 1; seed.containsKey("game.score." + i); i++) {
            String[] f = seed.getProperty("game.score." + i).split("\\|");
            score(boards.get(Integer.valueOf(f[0])), state.byNumber(f[1])).best = Integer.parseInt(f[2]);
        }
        for (int i = 1; seed.containsKey("game.lord.score." + i); i++) {
            String[] f = seed.getProperty("game.lord.score." + i).split("\\|");
            score(lordBoard, state.byNumber(f[0])).best = Integer.parseInt(f[1]);
        }
    }

    static void register(AppServer server) {
        GameActions game = new GameActions(server.state);
        server.on("getGameList", (session, p) -> game.gameList());
        server.on("getGameRankList", (session, p) -> game.gameRank(session.account, (Integer) p[0], (Integer) p[1]));
        server.on("getLordRankList", (session, p) -> game.lordRank(session.account, (Integer) p[0], (Integer) p[1]));
        server.on("requestLordInfo", (session, p) -> game.lordInfo());
        server.on("startLordGame", (session, p) -> game.startLord(session.account, (Integer) p[0]));
        server.on("enterMatchQueue", (session, p) -> game.enterQueue(session.account, (Integer) p[0]));
        server.on("requestToolUse", (session, p) -> game.useTool(session.account, (String) p[0], (Integer) p[1],
                (Integer) p[2]));
        // the dream cube's challenge share uses the same action with three values, handled there
        server.on("uploadScore", (session, p) -> p.length == 3 ? DreamActions.share(p)
                : game.upload(session.account, (Integer) p[0], (Integer) p[1],
                (Integer) p[2], (Integer) p[3], (Integer) p[4]));
    }

    /**
     * game.N = gameId|package|name|short info|description|downloads|hot|rank board (1 yes, 2 no)|board
     * name|apk file (empty: not out yet)|icon|screenshots; game.prize.gameId = prize|race info|rule|time|prize image
     */
    private void fill(GameInfo game, String line) {
        String[] f = line.split("\\|", -1);
        game.setGameId(Integer.parseInt(f[0]));
        game.setGameCode(f[1]);
        game.setName(f[2]);
        game.setSimpleInfo(f[3]);
        game.setDescription(f[4]);
        game.setLoadCount(Integer.parseInt(f[5]));
        game.setHot("1".equals(f[6]));
        game.setType(Integer.parseInt(f[7]));
        game.setRankName(f[8]);
        // a game listed before its package is out has no apk
        game.setApkUrl(f[9].isEmpty() ? null : state.imageUrlPrefix + f[9]);
        game.setTotalSize(f[9].isEmpty() ? 0 : new File("stubs/server/files", f[9]).length());
        game.setIconUrl(f[10]);
        game.setScreenShots(f[11].isEmpty() ? new ArrayList() : new ArrayList(Arrays.asList(f[11].split(","))));
        String prize = seed.getProperty("game.prize." + f[0]);
        if (prize != null) {
            String[] p = prize.split("\\|", -1);
            game.setAwards(p[0]);
            game.setPrizeName(p[0]);
            game.setRaceInfo(p[1]);
            game.setRule(p[2]);
            game.setTime(p[3]);
            game.setPrizeImageUrl(p[4]);
        }
    }

    private static Score score(Map<String, Score> board, ServerState.Account account) {
        return board.computeIfAbsent(account.douwanNo, k -> new Score(account));
    }

    /** The board's scores, highest current score first. */
    private static List<Score> ranked(Map<String, Score> board) {
        List<Score> list = new ArrayList<>(board.values());
        list.sort((a, b) -> b.current() - a.current());
        return list;
    }

    private int lordId() {
        return Integer.parseInt(seed.getProperty("game.lord.id"));
    }

    private int lordSecondsLeft() {
        long length = Long.parseLong(seed.getProperty("game.lord.seconds"));
        return (int) Math.max(0, length - (System.currentTimeMillis() - lordStart) / 1000);
    }

    private ErrorResponse lordClosed(int lordId) {
        return lordId != lordId() || lordSecondsLeft() == 0 ? new ErrorResponse(1, "This arena is over") : null;
    }

    private static String name(ServerState.Account a) {
        return a.nickname.length() > 0 ? a.nickname : a.douwanNo;
    }

    private int price(String key) {
        return Integer.parseInt(seed.getProperty(key));
    }

    private GameListResponse gameList() {
        GameListResponse reply = new GameListResponse();
        reply.setGameList(new ArrayList<>(games.values()));
        return reply;
    }

    private BaseResponse gameRank(ServerState.Account me, int start, int gameId) {
        Map<String, Score> board = boards.get(gameId);
        if (board == null) {
            return new ErrorResponse(1, "There is no game " + gameId);
        }
        return rankPage(board, me, start, null);
    }

    private BaseResponse lordRank(ServerState.Account me, int start, int lordId) {
        ErrorResponse closed = lordClosed(lordId);
        if (closed != null) {
            return closed;
        }
        List records = new ArrayList();
        for (ToolUse use : toolUses) {
            ToolUseRecord record = new ToolUseRecord();
            record.userNickName = use.user.nickname;
            record.userDouwanNo = use.user.douwanNo;
            record.targetNickName = use.target.nickname;
            record.targetDouwanNo = use.target.douwanNo;
            record.propName = use.propName;
            record.effectText = use.effect;
            records.add(record);
        }
        return rankPage(lordBoard, me, start, records);
    }

    private GameRankResponse rankPage(Map<String, Score> board, ServerState.Account me, int start, List toolRecords) {
        List<Score> ranked = ranked(board);
        List page = new ArrayList();
        for (int i = start; i < ranked.size() && i < start + PAGE_SIZE; i++) {
            Score s = ranked.get(i);
            RankUser user = new RankUser();
            user.setDouwanNo(s.account.douwanNo);
            user.setNickname(s.account.nickname);
            user.setAvatarUrl(s.account.avatarUrl);
            RankEntry entry = new RankEntry();
            entry.setRankNum(String.valueOf(i + 1));
            entry.setUser(user);
            entry.setScore(s.current());
            entry.setTargetScore(s.best);
            entry.setRestorableCount(s.hits.size());
            page.add(entry);
        }
        GameRankResponse reply = new GameRankResponse();
        reply.setRankList(page);
        reply.setTotal(ranked.size());
        Score mine = board.get(me.douwanNo);
        reply.setMyRank(mine == null ? "0" : String.valueOf(ranked.indexOf(mine) + 1));
        reply.setMyScore(mine == null ? 0 : mine.current());
        reply.setMyRecordScore(mine == null ? 0 : mine.best);
        reply.setToolRecords(toolRecords);
        return reply;
    }

    /** The running arena; no detail when none runs. */
    private LordInfoResponse lordInfo() {
        LordInfoResponse reply = new LordInfoResponse();
        if (lordSecondsLeft() == 0) {
            return reply;
        }
        LordGameInfo lord = new LordGameInfo();
        fill(lord, gameLines.get(Integer.valueOf(seed.getProperty("game.lord.gameId"))));
        lord.setLordId(lordId());
        lord.setLeftSeconds(lordSecondsLeft());
        lord.setRaceInfo(seed.getProperty("game.lord.raceInfo"));
        lord.setPrizeName(seed.getProperty("game.lord.prizes"));
        lord.setPrizeImageUrl(seed.getProperty("game.lord.prizeImage"));
        List rank = new ArrayList();
        for (Score s : ranked(lordBoard)) {
            GameDetail row = new GameDetail();
            row.nickName = s.account.nickname;
            row.douwanNo = s.account.douwanNo;
            row.imageUrl = s.account.avatarUrl;
            row.score = s.current();
            row.recordScore = s.best;
            row.ownedCount = s.hits.size();
            rank.add(row);
        }
        lord.setRankList(rank);
        List bonus = new ArrayList();
        for (int i = 1; seed.containsKey("game.lord.bonus." + i); i++) {
            String[] f = seed.getProperty("game.lord.bonus." + i).split("\\|");
            ServerState.Account winner = state.byNumber(f[0]);
            LordPair pair = new LordPair();
            pair.nickName = winner.nickname;
            pair.douwanNo = winner.douwanNo;
            pair.bonusName = f[1];
            pair.imageUrl = winner.avatarUrl;
            bonus.add(pair);
        }
        lord.setBonusList(bonus);
        List props = new ArrayList();
        for (ToolUse use : toolUses) {
            PropRecord record = new PropRecord();
            record.fromName = use.user.nickname;
            record.fromDouwanNo = use.user.douwanNo;
            record.toName = use.target.nickname;
            record.toDouwanNo = use.target.douwanNo;
            record.propName = use.propName;
            record.content = use.effect;
            props.add(record);
        }
        lord.setPropRecords(props);
        reply.setGameDetail(lord);
        return reply;
    }

    private ErrorResponse startLord(ServerState.Account me, int lordId) {
        ErrorResponse closed = lordClosed(lordId);
        if (closed != null) {
            return closed;
        }
        int fee = price("game.lord.entryFee");
        if (me.coins < fee) {
            return new ErrorResponse(20, "Entering the arena costs " + fee + " coins, you have " + me.coins
                    + ". Top up now?");
        }
        me.coins -= fee;
        lordEntries.add(me.douwanNo);
        return new ErrorResponse(0, "You entered the arena for " + fee + " coins");
    }

    private ErrorResponse enterQueue(ServerState.Account me, int gameId) {
        if (!games.containsKey(gameId)) {
            return new ErrorResponse(1, "There is no game " + gameId);
        }
        matchQueue.put(me.douwanNo, gameId);
        return new ErrorResponse(0, "Waiting for a match of " + games.get(gameId).getName());
    }

    /** tool 1 throws a bomb at the target, 2 gives back the points of the target's last bomb. */
    private ErrorResponse useTool(ServerState.Account me, String douwanNo, int tool, int lordId) {
        ErrorResponse closed = lordClosed(lordId);
        if (closed != null) {
            return closed;
        }
        Score target = lordBoard.get(douwanNo);
        if (target == null || (tool != 1 && tool != 2)) {
            return new ErrorResponse(1, "This player has no score on the arena");
        }
        String targetName = name(target.account);
        int price;
        ToolUse use = new ToolUse();
        if (tool == 1) {
            if (target.account == me) {
                return new ErrorResponse(1, "You cannot throw a bomb at yourself");
            }
            price = price("game.lord.bombPrice");
            use.propName = "Bomb";
        } else {
            if (target.hits.isEmpty()) {
                return new ErrorResponse(1, targetName + " has no lost points to restore");
            }
            price = price("game.lord.restorePrice");
            use.propName = "Restore";
        }
        if (me.coins < price) {
            return new ErrorResponse(20, "A " + use.propName.toLowerCase() + " costs " + price + " coins, you have "
                    + me.coins + ". Top up now?");
        }
        me.coins -= price;
        int points;
        if (tool == 1) {
            points = Math.min(price("game.lord.bombPoints"), target.current());
            target.hits.addLast(points);
            use.effect = " lost " + points + " points";
        } else {
            points = target.hits.removeLast();
            use.effect = " won back " + points + " points";
        }
        use.user = me;
        use.target = target.account;
        toolUses.addFirst(use);
        return new ErrorResponse(0, targetName + use.effect + " and now has " + target.current() + " points");
    }

    /** gameType 0 a routine match of gameId, 1 the arena lordId; each order is uploaded once. */
    private ErrorResponse upload(ServerState.Account me, int gameType, int gameId, int lordId, int orderId,
            int points) {
        if (uploadedOrders.contains(orderId)) {
            return new ErrorResponse(1, "This result has already been uploaded");
        }
        Map<String, Score> board;
        String boardName;
        if (gameType == 0) {
            if (!Integer.valueOf(gameId).equals(matchQueue.get(me.douwanNo))) {
                return new ErrorResponse(1, "You have not joined a match of this game");
            }
            matchQueue.remove(me.douwanNo);
            board = boards.get(gameId);
            GameInfo game = games.get(gameId);
            boardName = game.getRankName().isEmpty() ? game.getName() : game.getRankName();
        } else {
            ErrorResponse closed = lordClosed(lordId);
            if (closed != null) {
                return closed;
            }
            if (!lordEntries.remove(me.douwanNo)) {
                return new ErrorResponse(1, "You have not entered the arena");
            }
            board = lordBoard;
            boardName = "the arena";
        }
        uploadedOrders.add(orderId);
        Score mine = score(board, me);
        mine.best = Math.max(mine.best, points);
        List<Score> ranked = ranked(board);
        return new ErrorResponse(0, "You scored " + points + " points and rank " + (ranked.indexOf(mine) + 1)
                + " of " + ranked.size() + " on " + boardName);
    }
}
