package com.evteza.stubs.server;

/**
 * The more, options and pay requests of the app server stand-in.
 */
final class PayActions {

    private PayActions() {
    }

    static void register(AppServer server) {
    }
}
