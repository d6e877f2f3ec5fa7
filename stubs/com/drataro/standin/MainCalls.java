/*
 * Part of the stand-in for the app's servers (see StandInServer): the calls of the main screen: today's
 * figures, online time, address, suggestions. Today's figures come from the finished orders the orders area reports
 * (orderFinished) and the on/off-duty changes the car-status call reports (carStatus); addresses and suggestions come
 * from the places of DEFAULT_PLACES. Not part of the app.
 */
package com.drataro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MainCalls {
    static final String[][] ROUTES = {
            {StandInServer.API, "order/orderList/dayResult", "dayResult"},
            {StandInServer.API, "driver/onlineTime/get", "onlineTime"},
            {StandInServer.API, "driver/lbs/getAddressInfo", "addressInfo"},
            {StandInServer.SUG, "d_addrrecommend", "addrRecommend"},
            {StandInServer.SUG, "d_placesuggestion", "placeSuggestion"},
            {StandInServer.STANDIN, "history", "standinHistory"},
    };

    static final String DEFAULT_PLACES = "stubs/server/places.json";
    static final int ERRNO_NO_PLACE = 7001;
    /** How many places a recommendation (nearby ones) or a suggestion lists at most. */
    private static final int MAX_RECOMMEND = 5;
    private static final int MAX_SUGGEST = 10;

    private final StandInServer mServer;
    private final List<JsonObject> mPlaces = new ArrayList<JsonObject>();
    /** Per phone: finished orders as {time ms, fee}. */
    private final Map<String, List<double[]>> mOrders = new HashMap<String, List<double[]>>();
    /** Per phone: on-duty periods as {from ms, to ms}; to is -1 while the driver is still on duty. */
    private final Map<String, List<long[]>> mOnline = new HashMap<String, List<long[]>>();

    MainCalls(StandInServer server) throws IOException {
        mServer = server;
        File file = new File(DEFAULT_PLACES);
        if (file.isFile()) {
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : root.getAsJsonArray("places")) {
                mPlaces.add(e.getAsJsonObject());
            }
        }
    }

    /** For the orders area: the driver finished an order with this fee. */
    synchronized void orderFinished(String phone, double fee, long timeMs) {
        list(mOrders, phone).add(new double[]{timeMs, fee});
    }

    /** For the car-status call: the driver went on duty (status 2) or off duty (any other status). */
    synchronized void carStatus(String phone, int status, long timeMs) {
        List<long[]> periods = list(mOnline, phone);
        long[] last = periods.isEmpty() ? null : periods.get(periods.size() - 1);
        boolean open = last != null && last[1] < 0;
        if (status == 2 && !open) {
            periods.add(new long[]{timeMs, -1});
        } else if (status != 2 && open) {
            last[1] = timeMs;
        }
    }

    private static <T> List<T> list(Map<String, List<T>> map, String phone) {
        List<T> l = map.get(phone);
        if (l == null) {
            l = new ArrayList<T>();
            map.put(phone, l);
        }
        return l;
    }

    private static long startOf(int field) {
        Calendar c = Calendar.getInstance();
        if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ---- driver API ----

    /** Today's order count and income, this month's income, and the identity check state of the account. */
    JsonObject dayResult(StandInServer.Call c) {
        long now = System.currentTimeMillis();
        long today = startOf(Calendar.DAY_OF_MONTH);
        long month = startOf(Calendar.MONTH);
        int count = 0;
        double money = 0;
        double monthMoney = 0;
        for (double[] o : list(mOrders, c.account.phone)) {
            if (o[0] >= month && o[0] <= now) {
                monthMoney += o[1];
                if (o[0] >= today) {
                    count++;
                    money += o[1];
                }
            }
        }
        JsonObject profile = c.account.profile;
        int auth = profile.has("certification_status") ? profile.get("certification_status").getAsInt() : 0;
        JsonObject o = StandInServer.ok();
        o.addProperty("count", count);
        o.addProperty("money", money);
        o.addProperty("month_money", monthMoney);
        o.addProperty("result_time", now);
        o.addProperty("auth_status", auth);
        if (profile.has("certification_text")) {
            o.add("certification_bar_content", profile.get("certification_text"));
        }
        // 0 none, 1 under review, 2 passed, 3 failed: on duty is allowed while passed or under
        // review; the driver is asked to act while there is none or it failed.
        o.addProperty("is_allow", auth == 1 || auth == 2 ? 1 : 0);
        o.addProperty("show_auth_dialog", auth == 0 || auth == 3 ? 1 : 0);
        return o;
    }

    /** Seconds on duty today (a period still open counts up to now). */
    JsonObject onlineTime(StandInServer.Call c) {
        long now = System.currentTimeMillis();
        long today = startOf(Calendar.DAY_OF_MONTH);
        long total = 0;
        for (long[] p : list(mOnline, c.account.phone)) {
            long to = p[1] < 0 ? now : Math.min(p[1], now);
            total += Math.max(0, to - Math.max(p[0], today));
        }
        JsonObject o = StandInServer.ok();
        o.addProperty("total", total / 1000);
        o.addProperty("result_time", now);
        return o;
    }

    /** The place nearest to lat/lng, as a POI at the root of the answer. */
    JsonObject addressInfo(StandInServer.Call c) {
        List<JsonObject> near = near(c, null, null);
        if (number(c.get("lat")) == 0 || number(c.get("lng")) == 0 || near.isEmpty()) {
            return StandInServer.fail(ERRNO_NO_PLACE, "no place known near this position");
        }
        JsonObject o = StandInServer.ok();
        for (Map.Entry<String, JsonElement> e : poi(near.get(0)).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    // ---- suggestion API (no ticket: the plain token and the position come as params) ----

    /** Places to go to, nearest to the position first. */
    JsonObject addrRecommend(StandInServer.Call c) {
        return places("addrlist", near(c, null, null), MAX_RECOMMEND);
    }

    /** Places of the city whose name or address holds the query, nearest to the position first. */
    JsonObject placeSuggestion(StandInServer.Call c) {
        String query = c.get("query");
        if (query == null) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "query missing");
        }
        return places("result", near(c, query.toLowerCase(Locale.ROOT), c.get("city")), MAX_SUGGEST);
    }

    private JsonObject places(String key, List<JsonObject> list, int max) {
        JsonArray a = new JsonArray();
        for (JsonObject p : list.subList(0, Math.min(max, list.size()))) {
            a.add(poi(p));
        }
        JsonObject o = StandInServer.ok();
        o.add(key, a);
        return o;
    }

    private static JsonObject poi(JsonObject place) {
        JsonObject poi = new JsonObject();
        poi.add("displayname", place.get("name"));
        poi.add("address", place.get("address"));
        poi.add("city", place.get("city"));
        poi.add("lng", place.get("lng"));
        poi.add("lat", place.get("lat"));
        poi.addProperty("cotype", 0);
        return poi;
    }

    /**
     * The places matching the query (in name or address) and the city (null = any), sorted by
     * distance from the call's lat/lng when it has them.
     */
    private List<JsonObject> near(StandInServer.Call c, String query, String city) {
        final double lat = number(c.get("lat"));
        final double lng = number(c.get("lng"));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : mPlaces) {
            String text = (p.get("name").getAsString() + " " + p.get("address").getAsString()).toLowerCase(Locale.ROOT);
            if ((query == null || text.contains(query))
                    && (city == null || city.equals(p.get("city").getAsString()))) {
                out.add(p);
            }
        }
        if (lat != 0 && lng != 0) {
            Collections.sort(out, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                }
            });
        }
        return out;
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Squared distance on a local flat projection (enough to order places by). */
    private static double distance(JsonObject p, double lat, double lng) {
        double dLat = p.get("lat").getAsDouble() - lat;
        double dLng = (p.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }

    // ---- plain requests ----

    /**
     * POST /standin/history?phone=P&amp;fee=F[&amp;time=MS] records an order the driver finished earlier;
     * ...&amp;online_from=MS[&amp;online_to=MS] an earlier on-duty period (no online_to: still on duty).
     */
    synchronized JsonObject standinHistory(StandInServer.Call c) {
        String phone = c.get("phone");
        if (mServer.account(phone) == null) {
            return StandInServer.fail(StandInServer.ERRNO_NO_ACCOUNT, "no such account");
        }
        long now = System.currentTimeMillis();
        if (c.get("fee") != null) {
            orderFinished(phone, number(c.get("fee")), c.get("time") == null ? now : (long) number(c.get("time")));
        }
        if (c.get("online_from") != null) {
            carStatus(phone, 2, (long) number(c.get("online_from")));
            if (c.get("online_to") != null) {
                carStatus(phone, 4, (long) number(c.get("online_to")));
            }
        }
        return StandInServer.ok();
    }
}
