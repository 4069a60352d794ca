package com.evteza.stubs.server;

/**
 * The game module requests of the app server stand-in.
 */
final class GameActions {

    private GameActions() {
    }

    static void register(AppServer server) {
    }
}
