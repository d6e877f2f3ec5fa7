/*
 * Part of the stand-in for the app's servers (see StandInServer): the calls of profile, settings, upgrade and config (issue 11).
 * Not part of the app.
 */
package com.drataro.standin;

class ProfileCalls {
    static final String[][] ROUTES = {};

    private final StandInServer mServer;

    ProfileCalls(StandInServer server) {
        mServer = server;
    }
}
