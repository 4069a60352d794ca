package com.evteza.stubs.server;

/**
 * The user tab requests of the app server stand-in.
 */
final class UserActions {

    private UserActions() {
    }

    static void register(AppServer server) {
    }
}
