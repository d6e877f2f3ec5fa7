/*
 * Part of the stand-in for the app's servers (see StandInServer): the calls of announcements and splash images (issue 13).
 * Not part of the app.
 */
package com.drataro.standin;

class MessageCalls {
    static final String[][] ROUTES = {};

    private final StandInServer mServer;

    MessageCalls(StandInServer server) {
        mServer = server;
    }
}
