package com.evteza.stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The app server stand-in's state, in memory, seeded from a properties file.
 */
final class ServerState {

    /** One user account. */
    static final class Account {
        String douwanNo;
        String loginName;
        String password;
        String nickname;
        int sex;
        String birthday;
        int coins;
        String signature = "";
        String interest = "";
        String activeArea = "";
        // positions in the app's province and city lists, -1 none
        int province = -1;
        int city = -1;
        int level;
        String avatarUrl = "";
        // a guest account has no name of its own until it registers one
        boolean guest;
    }

    final List<Account> accounts = new ArrayList<>();
    // the seed file's other settings (care.*, notice.*, prize.*)
    final Properties seed;
    final String imageUrlPrefix;
    int nextGuest;

    private ServerState(Properties seed, String imageUrlPrefix) {
        this.seed = seed;
        this.imageUrlPrefix = imageUrlPrefix;
    }

    static ServerState load(File seed, String imageUrlPrefix) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(seed)) {
            p.load(in);
        }
        ServerState state = new ServerState(p, imageUrlPrefix);
        for (int i = 1; p.containsKey("account." + i); i++) {
            String[] f = p.getProperty("account." + i).split("\\|", -1);
            Account a = new Account();
            a.douwanNo = f[0];
            a.loginName = f[1];
            a.password = f[2];
            a.nickname = f[3];
            a.sex = Integer.parseInt(f[4]);
            a.birthday = f[5];
            a.coins = Integer.parseInt(f[6]);
            a.signature = f[7];
            a.interest = f[8];
            a.activeArea = f[9];
            a.province = Integer.parseInt(f[10]);
            a.city = Integer.parseInt(f[11]);
            a.level = Integer.parseInt(f[12]);
            state.accounts.add(a);
        }
        state.nextGuest = Integer.parseInt(p.getProperty("nextGuest"));
        return state;
    }

    Account byLoginName(String name) {
        for (Account a : accounts) {
            if (a.loginName.equals(name)) {
                return a;
            }
        }
        return null;
    }

    Account byNumber(String douwanNo) {
        for (Account a : accounts) {
            if (a.douwanNo.equals(douwanNo)) {
                return a;
            }
        }
        return null;
    }
}
