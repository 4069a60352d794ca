package com.evteza.stubs.server;

/**
 * The dream cube requests of the app server stand-in.
 */
final class DreamActions {

    private DreamActions() {
    }

    static void register(AppServer server) {
    }
}
