package com.evteza.stubs.server;

import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.friend.PageResponse;
import com.evteza.protocol.message.friend.RankUser;
import com.evteza.protocol.message.user.UserDetail;
import com.evteza.protocol.message.user.UserInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * The friends and near requests of the app server stand-in: profiles (a look records a visit),
 * follow and unfollow, the follow, fans and guest lists, search by details or by number, and the
 * people near the user's place, all from the accounts, follows, visits and places seeded with the
 * friend.* keys. Lists come 20 to a page from the request's offset.
 */
final class FriendActions {

    private static final int PAGE_SIZE = 20;

    private static final String[] SIGNS = { "Capricorn", "Aquarius", "Pisces", "Aries", "Taurus",
            "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius" };
    // the day of each month from which the next sign starts, as the app's DateHelper has them
    private static final int[] SIGN_START = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };

    // the running server's visits, for the visitor count of the login reply (UserActions.fill)
    static Map<String, List<String>> visits;

    private FriendActions() {
    }

    static void register(AppServer server) {
        ServerState state = server.state;
        Properties seed = state.seed;
        // the numbers each user follows, in the order followed
        Map<String, List<String>> follows = new HashMap<>();
        // the numbers that looked at each user's profile, the latest first
        Map<String, List<String>> visits = FriendActions.visits = new HashMap<>();
        // each user's last known place: longitude, latitude
        Map<String, double[]> places = new HashMap<>();
        Properties cities = loadCities();

        // the crowd: generated users that follow the host, are followed by it, visited it and
        // are near it, so that its lists run over more than one page
        String[] crowd = seed.getProperty("friend.crowd").split("\\|");
        int first = Integer.parseInt(crowd[0]);
        String host = crowd[2];
        double[] hostPlace = toPlace(seed.getProperty("friend.place." + host));
        for (int i = 1; i <= Integer.parseInt(crowd[1]); i++) {
            ServerState.Account a = new ServerState.Account();
            String n = String.format("%02d", i);
            a.douwanNo = String.valueOf(first + i - 1);
            a.loginName = "fan" + n;
            a.password = "fan" + n + "123";
            a.nickname = "Fan " + n;
            a.birthday = "1990-01-" + n;
            a.province = 0;
            a.city = 2;
            a.level = 1;
            state.accounts.add(a);
            follows.computeIfAbsent(a.douwanNo, k -> new ArrayList<>()).add(host);
            follows.computeIfAbsent(host, k -> new ArrayList<>()).add(a.douwanNo);
            visits.computeIfAbsent(host, k -> new ArrayList<>()).add(0, a.douwanNo);
            places.put(a.douwanNo, new double[] { hostPlace[0], hostPlace[1] + 0.001 * i });
        }
        for (ServerState.Account a : state.accounts) {
            String f = seed.getProperty("friend.follows." + a.douwanNo);
            if (f != null) {
                follows.computeIfAbsent(a.douwanNo, k -> new ArrayList<>()).addAll(0, Arrays.asList(f.split(",")));
            }
            String v = seed.getProperty("friend.visits." + a.douwanNo);
            if (v != null) {
                visits.computeIfAbsent(a.douwanNo, k -> new ArrayList<>()).addAll(0, Arrays.asList(v.split(",")));
            }
            if (seed.containsKey("friend.place." + a.douwanNo)) {
                places.put(a.douwanNo, toPlace(seed.getProperty("friend.place." + a.douwanNo)));
            }
        }

        server.on("requestUserInfo", (session, p) -> {
            ServerState.Account a = state.byNumber((String) p[0]);
            if (a == null) {
                return new ErrorResponse(1, "There is no user " + p[0]);
            }
            String me = session.account.douwanNo;
            if (!a.douwanNo.equals(me)) {
                List<String> guests = visits.computeIfAbsent(a.douwanNo, k -> new ArrayList<>());
                guests.remove(me);
                guests.add(0, me);
            }
            return profile(state, a, session.account, follows, places, cities);
        });
        server.on("findUserByNo", (session, p) -> {
            ServerState.Account a = state.byNumber(((String) p[0]).trim());
            if (a == null) {
                return new ErrorResponse(1, "There is no user " + p[0]);
            }
            return profile(state, a, session.account, follows, places, cities);
        });
        server.on("follow", (session, p) -> {
            ServerState.Account a = state.byNumber(String.valueOf(p[0]));
            List<String> mine = follows.computeIfAbsent(session.account.douwanNo, k -> new ArrayList<>());
            if (a == null) {
                return new ErrorResponse(1, "There is no user " + p[0]);
            } else if (a == session.account) {
                return new ErrorResponse(1, "You cannot follow yourself");
            } else if (mine.contains(a.douwanNo)) {
                return new ErrorResponse(1, "You already follow " + a.nickname);
            }
            mine.add(a.douwanNo);
            return new ErrorResponse(0, "You follow " + a.nickname);
        });
        server.on("unfollow", (session, p) -> {
            List<String> mine = follows.computeIfAbsent(session.account.douwanNo, k -> new ArrayList<>());
            if (!mine.remove(String.valueOf(p[0]))) {
                return new ErrorResponse(1, "You do not follow " + p[0]);
            }
            return new ErrorResponse(0, "You no longer follow " + p[0]);
        });
        server.on("requestWatchList", (session, p) -> {
            // the latest followed first
            List<ServerState.Account> users = new ArrayList<>();
            for (String no : follows.getOrDefault(session.account.douwanNo, new ArrayList<>())) {
                users.add(0, state.byNumber(no));
            }
            return page(users, (Integer) p[0], session.account, places, cities);
        });
        server.on("requestWatcherList", (session, p) -> {
            List<ServerState.Account> users = new ArrayList<>();
            for (ServerState.Account a : state.accounts) {
                if (follows.getOrDefault(a.douwanNo, new ArrayList<>()).contains(session.account.douwanNo)) {
                    users.add(a);
                }
            }
            return page(users, (Integer) p[0], session.account, places, cities);
        });
        server.on("loadGuestList", (session, p) -> {
            String no = String.valueOf(p[0]);
            if (state.byNumber(no) == null) {
                return new ErrorResponse(1, "There is no user " + no);
            }
            List<ServerState.Account> users = new ArrayList<>();
            for (String guest : visits.getOrDefault(no, new ArrayList<>())) {
                users.add(state.byNumber(guest));
            }
            return page(users, (Integer) p[1], session.account, places, cities);
        });
        server.on("searchUsers", (session, p) -> {
            // sex 0 or 1; province and city -1 for any
            String nickname = ((String) p[0]).trim().toLowerCase(Locale.ROOT);
            int sex = (Integer) p[1];
            int province = (Integer) p[2];
            int city = (Integer) p[3];
            List<ServerState.Account> users = new ArrayList<>();
            for (ServerState.Account a : state.accounts) {
                if (a.nickname.toLowerCase(Locale.ROOT).contains(nickname) && a.sex == sex
                        && (province == -1 || a.province == province)
                        && (province == -1 || city == -1 || a.city == city)) {
                    users.add(a);
                }
            }
            return page(users, (Integer) p[4], session.account, places, cities);
        });
        server.on("requestNearList", (session, p) -> {
            ServerState.Account me = session.account;
            int minCoins = Integer.parseInt(seed.getProperty("friend.near.minCoins"));
            if (me.coins < minCoins) {
                return new ErrorResponse(20, "You need at least " + minCoins
                        + " coins to see the people near you. Top up now?");
            }
            // the phone's place, 0 and 0 when it is not known: then the last one known
            double longitude = (Double) p[0];
            double latitude = (Double) p[1];
            if (longitude != 0 || latitude != 0) {
                places.put(me.douwanNo, new double[] { longitude, latitude });
            }
            double[] here = places.get(me.douwanNo);
            if (here == null) {
                return new ErrorResponse(1, "Your place is not known yet");
            }
            String keyword = ((String) p[2]).trim().toLowerCase(Locale.ROOT);
            List<ServerState.Account> users = new ArrayList<>();
            for (ServerState.Account a : state.accounts) {
                if (a != me && places.containsKey(a.douwanNo)
                        && (a.nickname.toLowerCase(Locale.ROOT).contains(keyword) || a.douwanNo.equals(keyword))) {
                    users.add(a);
                }
            }
            users.sort((a, b) -> Double.compare(km(here, places.get(a.douwanNo)), km(here, places.get(b.douwanNo))));
            return page(users, (Integer) p[3], me, places, cities);
        });
    }

    /** One page of users from offset, as list rows seen by the user me. */
    private static PageResponse page(List<ServerState.Account> users, int offset,
            ServerState.Account me, Map<String, double[]> places, Properties cities) {
        List<RankUser> rows = new ArrayList<>();
        for (int i = offset; i < users.size() && i < offset + PAGE_SIZE; i++) {
            ServerState.Account a = users.get(i);
            RankUser row = new RankUser();
            row.setDouwanNo(a.douwanNo);
            row.setNickname(a.nickname);
            row.setSex(a.sex);
            row.setAge(age(a.birthday));
            row.setLevel(String.valueOf(a.level));
            row.setSignature(a.signature);
            row.setAvatarUrl(a.avatarUrl);
            row.setCity(cities.getProperty("addr." + a.province + "." + a.city, ""));
            row.setDistance(distance(places.get(me.douwanNo), places.get(a.douwanNo)));
            rows.add(row);
        }
        PageResponse reply = new PageResponse();
        reply.setTotal(users.size());
        reply.setList(rows);
        return reply;
    }

    /**
     * A user's profile as the user me sees it: the session profile (photos, latest dynamics,
     * visitors, age ...) without the login, with the follow state, the distance, what the user
     * looks for, whether the user has a dream tree (a seeded one) and the city.
     */
    private static UserInfo profile(ServerState state, ServerState.Account a, ServerState.Account me,
            Map<String, List<String>> follows, Map<String, double[]> places, Properties cities) {
        UserInfo info = AccountActions.userInfo(state, a);
        info.setLoginName(null);
        info.setPassword(null);
        info.setFollowState(follows.getOrDefault(me.douwanNo, new ArrayList<>()).contains(a.douwanNo) ? 1 : 0);
        info.setDistance(distance(places.get(me.douwanNo), places.get(a.douwanNo)));
        info.setTouchIndex(Integer.parseInt(state.seed.getProperty("friend.touch." + a.douwanNo, "0")));
        info.setDreamFlag(state.seed.containsKey("dream.tree." + a.douwanNo) ? 1 : 0);
        UserDetail detail = new UserDetail();
        detail.setCity(cities.getProperty("addr." + a.province + "." + a.city, ""));
        info.setDetailList(new ArrayList(Arrays.asList(detail)));
        return info;
    }

    /** Full years since a yyyy-MM-dd birthday, 0 when none. */
    static int age(String birthday) {
        if (birthday.length() == 0) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int[] d = date(birthday);
        int age = now.get(Calendar.YEAR) - d[0];
        if (now.get(Calendar.MONTH) + 1 < d[1] || now.get(Calendar.MONTH) + 1 == d[1] && now.get(Calendar.DAY_OF_MONTH) < d[2]) {
            age--;
        }
        return age;
    }

    /** The star sign of a yyyy-MM-dd birthday, empty when none. */
    static String sign(String birthday) {
        if (birthday.length() == 0) {
            return "";
        }
        int[] d = date(birthday);
        return SIGNS[d[2] >= SIGN_START[d[1] - 1] ? d[1] % 12 : d[1] - 1];
    }

    private static int[] date(String yyyyMMdd) {
        String[] f = yyyyMMdd.split("-");
        return new int[] { Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]) };
    }

    private static double[] toPlace(String longitudeLatitude) {
        String[] f = longitudeLatitude.split(",");
        return new double[] { Double.parseDouble(f[0]), Double.parseDouble(f[1]) };
    }

    /** The distance text between two places, empty when either is not known. */
    private static String distance(double[] a, double[] b) {
        return a == null || b == null ? "" : String.format(Locale.US, "%.2fkm", km(a, b));
    }

    /** Great-circle distance in km (haversine). */
    private static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** The app's province and city names (addr.p.c), read from its asset. */
    private static Properties loadCities() {
        Properties cities = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/city.xml")) {
            cities.loadFromXML(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return cities;
    }
}
