package com.evteza.stubs.server;

import com.evteza.game.data.notice.GameNotice;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.user.DynamicListResponse;
import com.evteza.protocol.message.user.PhotoInfo;
import com.evteza.protocol.message.user.PhotoUploadResponse;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.protocol.request.user.UserInfoRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The user tab requests of the app server stand-in: the first-run profile (UserInfoRequest), editing
 * one profile field, the photo wall (upload, delete, avatar), the daily sign-in and the dynamics,
 * from the accounts and the photos, sign-ins and dynamics seeded with the user.* keys. Uploaded
 * photos are written under files/upload/ and served from there. The login reply gets what the
 * profile shows from fill.
 */
final class UserActions {

    private static final int PAGE_SIZE = 20;

    // where uploaded photos go; served at the image URL prefix + "upload/..."
    private static final File UPLOAD_DIR = new File("stubs/server/files/upload");

    // the running server's state, by douwanNo: photo walls (the avatar first), the last sign-in
    // day and the days signed in a row up to it, dynamics (the latest first)
    private static Map<String, List<PhotoInfo>> photos;
    private static Map<String, LocalDate> lastSignIn;
    private static Map<String, Integer> signInRun;
    private static Map<String, List<GameNotice>> dynamics;
    private static int nextPhotoId;

    private UserActions() {
    }

    static void register(AppServer server) {
        ServerState state = server.state;
        Properties seed = state.seed;
        photos = new HashMap<>();
        lastSignIn = new HashMap<>();
        signInRun = new HashMap<>();
        dynamics = new HashMap<>();
        nextPhotoId = 1;
        // the uploads of an earlier run are gone with its state
        File[] old = UPLOAD_DIR.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }

        String[] blank = seed.getProperty("user.blank").split("\\|");
        ServerState.Account dave = new ServerState.Account();
        dave.douwanNo = blank[0];
        dave.loginName = blank[1];
        dave.password = blank[2];
        dave.nickname = "";
        dave.sex = -1;
        dave.birthday = "";
        state.accounts.add(dave);
        for (ServerState.Account a : state.accounts) {
            String no = a.douwanNo;
            if (seed.containsKey("user.photos." + no)) {
                for (String path : seed.getProperty("user.photos." + no).split(",")) {
                    addPhoto(a, path);
                }
            }
            if (seed.containsKey("user.signin." + no)) {
                String[] f = seed.getProperty("user.signin." + no).split("\\|");
                lastSignIn.put(no, LocalDate.now().minusDays(Integer.parseInt(f[0])));
                signInRun.put(no, Integer.parseInt(f[1]));
            }
            List<GameNotice> list = new ArrayList<>();
            if (seed.containsKey("user.dynamics." + no)) {
                String[] f = seed.getProperty("user.dynamics." + no).split("\\|");
                String[] games = f[1].split(",");
                for (int i = 0; i < Integer.parseInt(f[0]); i++) {
                    // type 3: "<sender> started the game <itemName>."
                    GameNotice notice = new GameNotice();
                    notice.type = 3;
                    notice.sender = no;
                    notice.senderAlias = a.nickname;
                    notice.itemName = games[i % games.length];
                    list.add(notice);
                }
            }
            dynamics.put(no, list);
        }

        server.on("UserInfoRequest", (session, p) -> {
            UserInfoRequest request = (UserInfoRequest) p[0];
            ServerState.Account a = session.account;
            if (!a.douwanNo.equals(request.getDouwanNo())) {
                return new ErrorResponse(1, "You can only fill in your own profile");
            }
            String error = check(a, "nickname", request.getNickname());
            if (error == null) {
                error = check(a, "sex", request.getSex());
            }
            if (error == null) {
                error = check(a, "birthday", request.getBirthday());
            }
            if (error != null) {
                return new ErrorResponse(1, error);
            }
            set(a, "nickname", request.getNickname());
            set(a, "sex", request.getSex());
            set(a, "birthday", request.getBirthday());
            return new ErrorResponse(0, "Profile saved");
        });
        server.on("modifyInfo", (session, p) -> {
            String error = check(session.account, (String) p[0], (String) p[1]);
            if (error != null) {
                return new ErrorResponse(1, error);
            }
            set(session.account, (String) p[0], (String) p[1]);
            return new ErrorResponse(0, "Profile saved");
        });
        server.on("uploadPhoto", (session, p) -> {
            byte[] data = (byte[]) p[0];
            if (data == null || data.length == 0) {
                return new ErrorResponse(1, "The photo is empty");
            }
            ServerState.Account a = session.account;
            // the wall loads the _128x128 name, the viewer the full one: the stand-in keeps both
            String name = a.douwanNo + "_" + nextPhotoId;
            try {
                UPLOAD_DIR.mkdirs();
                Files.write(new File(UPLOAD_DIR, name + ".jpg").toPath(), data);
                Files.write(new File(UPLOAD_DIR, name + "_128x128.jpg").toPath(), data);
            } catch (IOException e) {
                return new ErrorResponse(1, "The photo could not be stored: " + e.getMessage());
            }
            PhotoInfo photo = addPhoto(a, "upload/" + name + ".jpg");
            PhotoUploadResponse reply = new PhotoUploadResponse();
            reply.setPhotoId(Integer.parseInt(photo.getPhotoId()));
            reply.setPhotoPath(photo.getPhotoUrl());
            return reply;
        });
        server.on("deletePhoto", (session, p) -> {
            ServerState.Account a = session.account;
            List<PhotoInfo> wall = photos.get(a.douwanNo);
            PhotoInfo photo = find(wall, (Integer) p[0]);
            if (photo == null) {
                return new ErrorResponse(1, "There is no photo " + p[0]);
            } else if (wall.size() == 1) {
                return new ErrorResponse(1, "The last photo cannot be deleted");
            }
            wall.remove(photo);
            // the avatar follows the first photo left
            if (photo.getPhotoUrl().equals(a.avatarUrl)) {
                a.avatarUrl = wall.get(0).getPhotoUrl();
            }
            return new ErrorResponse(0, "Photo deleted");
        });
        server.on("setAvatar", (session, p) -> {
            ServerState.Account a = session.account;
            List<PhotoInfo> wall = photos.get(a.douwanNo);
            PhotoInfo photo = find(wall, (Integer) p[0]);
            if (photo == null) {
                return new ErrorResponse(1, "There is no photo " + p[0]);
            }
            wall.remove(photo);
            wall.add(0, photo);
            a.avatarUrl = photo.getPhotoUrl();
            return new ErrorResponse(0, "Avatar set");
        });
        server.on("signIn", (session, p) -> {
            ServerState.Account a = session.account;
            if (LocalDate.now().equals(lastSignIn.get(a.douwanNo))) {
                return new ErrorResponse(1, "You have already signed in today");
            }
            int days = signInDays(a.douwanNo);
            lastSignIn.put(a.douwanNo, LocalDate.now());
            signInRun.put(a.douwanNo, days);
            // the app tells the user days / 10 + 1 coins
            a.coins += days / 10 + 1;
            return new ErrorResponse(0, "Signed in " + days + " days in a row");
        });
        server.on("loadDynamics", (session, p) -> {
            if (state.byNumber(String.valueOf(p[0])) == null) {
                return new ErrorResponse(1, "There is no user " + p[0]);
            }
            List<GameNotice> list = dynamics.getOrDefault(String.valueOf(p[0]), new ArrayList<>());
            int offset = (Integer) p[1];
            DynamicListResponse reply = new DynamicListResponse();
            reply.setTotalPage((list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            reply.setDynamicList(new ArrayList(list.subList(Math.min(offset, list.size()),
                    Math.min(offset + PAGE_SIZE, list.size()))));
            return reply;
        });
    }

    /**
     * What the profile shows besides the account's fields: the guide state (-1 for a new guest),
     * age and star sign, the photo wall, today's sign-in, the visitor count and the latest three
     * dynamics.
     */
    static void fill(ServerState.Account a, UserInfo info) {
        String no = a.douwanNo;
        info.setGuideState(a.guest && a.nickname.length() == 0 && a.sex == -1 && a.birthday.length() == 0 ? -1 : 0);
        info.setAge(FriendActions.age(a.birthday));
        info.setConstellation(FriendActions.sign(a.birthday));
        info.setPhotoList(new ArrayList(photos.getOrDefault(no, new ArrayList<>())));
        info.setSignInState(LocalDate.now().equals(lastSignIn.get(no)) ? 1 : 0);
        info.setSignInDays(signInDays(no));
        info.setVisitorCount(FriendActions.visits.getOrDefault(no, new ArrayList<>()).size());
        List<GameNotice> list = dynamics.computeIfAbsent(no, k -> new ArrayList<>());
        info.setDynamics(new ArrayList(list.subList(0, Math.min(3, list.size()))));
    }

    /** The day count of today's sign-in: one more than a run that ended yesterday, else 1. */
    private static int signInDays(String no) {
        LocalDate last = lastSignIn.get(no);
        if (last == null) {
            return 1;
        }
        long ago = ChronoUnit.DAYS.between(last, LocalDate.now());
        return ago == 0 ? signInRun.get(no) : ago == 1 ? signInRun.get(no) + 1 : 1;
    }

    /** Adds a photo to the end of the user's wall; the first one becomes the avatar. */
    private static PhotoInfo addPhoto(ServerState.Account a, String path) {
        PhotoInfo photo = new PhotoInfo();
        photo.setPhotoId(String.valueOf(nextPhotoId++));
        photo.setPhotoUrl(path);
        photos.computeIfAbsent(a.douwanNo, k -> new ArrayList<>()).add(photo);
        if (a.avatarUrl.length() == 0) {
            a.avatarUrl = path;
        }
        return photo;
    }

    private static PhotoInfo find(List<PhotoInfo> wall, int photoId) {
        for (int i = 0; wall != null && i < wall.size(); i++) {
            if (wall.get(i).getPhotoId().equals(String.valueOf(photoId))) {
                return wall.get(i);
            }
        }
        return null;
    }

    /**
     * Why the value may not go into the profile field key, or null. Nickname, sex and birthday
     * are set once.
     */
    private static String check(ServerState.Account a, String key, String value) {
        if (value == null) {
            return "The " + key + " is missing";
        }
        switch (key) {
        case "nickname":
            if (a.nickname.length() > 0) {
                return "Your nickname is already set";
            } else if (value.trim().length() < 2 || value.trim().length() > 8) {
                return "The nickname must be 2 to 8 characters";
            }
            return plain(value);
        case "sex":
            if (a.sex != -1) {
                return "Your sex is already set";
            }
            return value.equals("0") || value.equals("1") ? null : "Unknown sex " + value;
        case "birthday":
            if (a.birthday.length() > 0) {
                return "Your birthday is already set";
            }
            try {
                return LocalDate.parse(value).isBefore(LocalDate.now()) ? null : "The birthday must be in the past";
            } catch (DateTimeParseException e) {
                return "The birthday is not a date: " + value;
            }
        case "interest":
        case "ActiveArea":
        case "signature":
            return value.length() > 40 ? "The text may have at most 40 characters" : plain(value);
        default:
            return "Unknown profile field " + key;
        }
    }

    private static String plain(String value) {
        return value.matches(".*[<>'&\"].*") ? "The text contains characters that are not allowed" : null;
    }

    private static void set(ServerState.Account a, String key, String value) {
        switch (key) {
        case "nickname":
            a.nickname = value;
            break;
        case "sex":
            a.sex = Integer.parseInt(value);
            break;
        case "birthday":
            a.birthday = value;
            break;
        case "interest":
            a.interest = value;
            break;
        case "ActiveArea":
            a.activeArea = value;
            break;
        default:
            a.signature = value;
            break;
        }
    }
}
