/*
 * Part of the stand-in for the app's servers (see StandInServer): going on and off duty and the app check.
 * driver/changeMode keeps the car status on the account (driver/login hands it back as `state`)
 * with the position it was sent from, and tells MainCalls (online time); driver/appcheck keeps each
 * driver's last app list. GET /standin/online?phone=P shows both. Not part of the app.
 */
package com.drataro.standin;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class OnlineCalls {
    static final String[][] ROUTES = {
            {StandInServer.API, "driver/changeMode", "changeMode"},
            {StandInServer.API, "driver/appcheck", "appCheck"},
            {StandInServer.STANDIN, "online", "standinOnline"},
    };

    /** Car status of ChangeMode: on duty (taking orders) and off duty. */
    static final int ON_DUTY = 2;
    static final int OFF_DUTY = 4;

    /** Where and when a driver last changed mode. */
    private static class Duty {
        String lng;
        String lat;
        long timeMs;
    }

    private final StandInServer mServer;
    private final Map<String, Duty> mDuty = new HashMap<String, Duty>();
    private final Map<String, String> mAppLists = new HashMap<String, String>();

    OnlineCalls(StandInServer server) {
        mServer = server;
    }

    /** driver/changeMode: status 2 or 4, lng, lat (the app's last fix, 0 without one). */
    JsonObject changeMode(StandInServer.Call c) {
        int status = "2".equals(c.get("status")) ? ON_DUTY : "4".equals(c.get("status")) ? OFF_DUTY : 0;
        if (status == 0) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "status must be 2 (on duty) or 4 (off duty)");
        }
        Duty d = new Duty();
        d.lng = c.get("lng");
        d.lat = c.get("lat");
        d.timeMs = System.currentTimeMillis();
        c.account.carStatus = status;
        mDuty.put(c.account.phone, d);
        mServer.area(MainCalls.class).carStatus(c.account.phone, status, d.timeMs);
        return StandInServer.ok();
    }

    /** driver/appcheck: phone and app_list (the driver's installed packages, comma separated). */
    JsonObject appCheck(StandInServer.Call c) {
        if (!c.account.phone.equals(c.get("phone")) || c.get("app_list") == null) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "phone does not match the ticket or no app_list");
        }
        mAppLists.put(c.account.phone, c.get("app_list"));
        return StandInServer.ok();
    }

    /** GET /standin/online?phone=P: car_status, and lng, lat, time_ms of the last change, app_list. */
    JsonObject standinOnline(StandInServer.Call c) {
        StandInServer.Account a = mServer.account(c.get("phone"));
        if (a == null) {
            return StandInServer.fail(StandInServer.ERRNO_NO_ACCOUNT, "no such account");
        }
        JsonObject o = StandInServer.ok();
        o.addProperty("car_status", a.carStatus);
        Duty d = mDuty.get(a.phone);
        if (d != null) {
            o.addProperty("lng", d.lng);
            o.addProperty("lat", d.lat);
            o.addProperty("time_ms", d.timeMs);
        }
        o.addProperty("app_list", mAppLists.get(a.phone));
        return o;
    }
}
