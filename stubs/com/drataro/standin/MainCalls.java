/*
 * Part of the stand-in for the app's servers (see StandInServer): the calls of the main screen (issue 7): today's figures, online time, address, suggestions.
 * Not part of the app.
 */
package com.drataro.standin;

class MainCalls {
    static final String[][] ROUTES = {};

    private final StandInServer mServer;

    MainCalls(StandInServer server) {
        mServer = server;
    }
}
