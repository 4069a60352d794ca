package com.evteza.stubs.server;

import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.user.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * The account requests of the app server stand-in: login (a new guest when the name is empty), logout
 * and register.
 */
final class AccountActions {

    private AccountActions() {
    }

    static void register(AppServer server) {
        ServerState state = server.state;
        server.onOpen("login", (session, p) -> {
            String name = (String) p[0];
            ServerState.Account account;
            if (name == null || name.length() == 0) {
                account = new ServerState.Account();
                account.douwanNo = String.valueOf(state.nextGuest++);
                account.loginName = "guest" + account.douwanNo;
                account.password = UUID.randomUUID().toString().substring(0, 8);
                account.nickname = "";
                account.sex = -1;
                account.birthday = "";
                account.guest = true;
                state.accounts.add(account);
            } else {
                account = state.byLoginName(name);
                if (account == null || !account.password.equals(p[1])) {
                    return new ErrorResponse(1, "Wrong login name or password");
                }
            }
            session.account = account;
            return userInfo(state, account);
        });
        server.on("logout", (session, p) -> {
            session.account = null;
            return new ErrorResponse(0, "Logged out");
        });
        server.on("register", (session, p) -> {
            String name = (String) p[0];
            ServerState.Account other = state.byLoginName(name);
            if (other != null && other != session.account) {
                return new ErrorResponse(1, "The name " + name + " is already in use");
            }
            session.account.loginName = name;
            session.account.password = (String) p[1];
            session.account.guest = false;
            return new ErrorResponse(0, "Registered");
        });
    }

    /** The session user as the login reply carries it. */
    static UserInfo userInfo(ServerState state, ServerState.Account a) {
        UserInfo info = new UserInfo();
        info.setDouwanNo(a.douwanNo);
        info.setLoginName(a.loginName);
        info.setPassword(a.password);
        info.setUserName(a.guest ? "" : a.loginName);
        info.setNickname(a.nickname);
        info.setSex(a.sex);
        info.setBirthday(a.birthday);
        info.setDouwanbi(a.coins);
        info.setSignature(a.signature);
        info.setInterest(a.interest);
        info.setActiveArea(a.activeArea);
        info.setLevel(a.level);
        info.setAvatarUrl(a.avatarUrl);
        // the profile is complete with a nickname, a sex and a birthday
        info.setInfoStatus(a.nickname.length() > 0 && a.sex != -1 && a.birthday.length() > 0 ? 1 : 0);
        info.setImageUrlPrefix(state.imageUrlPrefix);
        UserActions.fill(a, info);
        info.setServerTime(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        return info;
    }
}
