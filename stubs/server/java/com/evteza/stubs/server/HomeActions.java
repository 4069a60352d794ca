package com.evteza.stubs.server;

/**
 * The home shell (issue 6) requests of the app server stand-in.
 */
final class HomeActions {

    private HomeActions() {
    }

    static void register(AppServer server) {
    }
}
