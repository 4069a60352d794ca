package com.evteza.stubs.server;

/**
 * The friends and near requests of the app server stand-in.
 */
final class FriendActions {

    private FriendActions() {
    }

    static void register(AppServer server) {
    }
}
