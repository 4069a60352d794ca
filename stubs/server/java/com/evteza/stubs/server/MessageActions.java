package com.evteza.stubs.server;

/**
 * The messages requests of the app server stand-in.
 */
final class MessageActions {

    private MessageActions() {
    }

    static void register(AppServer server) {
    }
}
