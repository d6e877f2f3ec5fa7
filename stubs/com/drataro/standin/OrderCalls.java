/*
 * Part of the stand-in for the app's servers (see StandInServer): the calls of orders: strives, trip, fee, payment, cancel, complaint, order lists.
 *
 * The passenger side is plain requests: POST /standin/order creates an order and the gateway pushes it (BinaryMsg
 * type 1) to every online driver (on duty, see OnlineCalls, and connected to the gateway); /standin/order/strive
 * lets another driver strive; /standin/order/settle ends an auction; /standin/order/cancel cancels an order nobody
 * has taken; GET /standin/order/info shows an order as the server keeps it. The first valid strive wins and the
 * other drivers hear "grabbed by another" (4); a cancel is pushed to them as 6. An order created with wait=N is an
 * auction: strives wait (errno 3000) and N seconds after the first one the first bidder wins, which the app learns
 * by polling striveResult or, whoever does not ask, by a push (26 to the winner, 27 to the other bidders, 4 to the
 * rest). After the grab: finishOrder prices the trip by the fee terms (FEE_PER_KM), POST
 * /standin/order/pay pays it online, /standin/order/passengerCancel cancels an order in service and
 * /standin/order/qrcode gives a driver a QR-code order, each pushed to the driver. Not part of the app.
 */
package com.drataro.standin;

import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverOrderCancelledReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverOrderComingReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverOrderStrivedReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.OspreyOrderStriveFailReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.OspreyOrderStriveSuccReq;
import com.garvidor.didi.protobuf.DiDiUserCommonProtobuf.DriverBroadcastOrderExtraInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class OrderCalls {
    static final String[][] ROUTES = {
            {StandInServer.API, "order/orderStrive/strive", "strive"},
            {StandInServer.API, "order/orderStrive/striveResult", "striveResult"},
            {StandInServer.API, "order/pushRelation", "pushRelation"},
            {StandInServer.API, "order/voice", "voice", "open"},
            {StandInServer.STANDIN, "order", "standinOrder"},
            {StandInServer.STANDIN, "order/strive", "standinStrive"},
            {StandInServer.STANDIN, "order/settle", "standinSettle"},
            {StandInServer.STANDIN, "order/cancel", "standinCancel"},
            {StandInServer.STANDIN, "order/info", "standinInfo"},
            {StandInServer.API, "order/orderStrive/finishOrder", "finishOrder"},
            {StandInServer.API, "order/orderStrive/payOffline", "payOffline"},
            {StandInServer.API, "order/orderCancel/Cancel", "driverCancel"},
            {StandInServer.API, "driver/complaint", "complaint"},
            {StandInServer.API, "order/orderInfo/info", "orderInfo"},
            {StandInServer.API, "order/orderList/allOrderList", "allOrderList"},
            {StandInServer.API, "order/orderList/todayOrderList", "todayOrderList"},
            {StandInServer.STANDIN, "order/pay", "standinPay"},
            {StandInServer.STANDIN, "order/passengerCancel", "standinPassengerCancel"},
            {StandInServer.STANDIN, "order/qrcode", "standinQrcode"},
    };

    /** Strive answers the app knows (StriveOrderResult); any other errno is a failed strive. */
    static final int ERRNO_STRIVE_WAIT = 3000;
    static final int ERRNO_ORDER_CANCELLED = 2997;
    static final int ERRNO_ORDER_STRIVED = 2998;

    /** Order states (the `state` of the Order JSON). */
    static final int STATE_WAITING = 1;
    static final int STATE_PROCESSING = 2;
    static final int STATE_CANCEL = 3;

    /** Seconds between striveResult polls, and how many, that a waiting strive is told. */
    private static final int QUERY_FREQ = 1;
    private static final int QUERY_CNT = 3;

    /** Order JSON fields a new order takes from the request as they are: text, then numbers. */
    private static final String[] TEXT_FIELDS = {"passenger_phone", "start_name", "start_address", "dest_name",
            "dest_address", "base_cost", "up_cost"};
    private static final String[] NUMBER_FIELDS = {"start_lng", "start_lat", "dest_lng", "dest_lat",
            "order_timetype", "order_sendtype", "start_time", "gopick_time"};

    /**
     * One order: `info` holds the Order JSON the app reads (net_model.md section 7: order_id, state, fees, times,
     * places, passenger_phone, ...), the rest is what the server keeps besides.
     */
    static class Order {
        final String id;
        final JsonObject info = new JsonObject();
        /** Key pushed with the order; a strive must bring it back. */
        String key;
        /** What the order push carries besides the Order JSON. */
        JsonObject push = new JsonObject();
        /** A voice order's recording (push input 0), else null. */
        byte[] voice;
        /** Auction: seconds strives wait before the order settles (0: the first strive wins at once). */
        int auctionWait;
        /** When an auction settles (ms), set by its first strive. */
        long settleAt;
        /** Phone of the driver who has the order, once taken. */
        String driver;
        /** Whether the passenger's pushes are relayed to the driver (order/pushRelation). */
        boolean pushRelation;
        final Set<String> sentTo = new LinkedHashSet<String>();
        final List<String> bidders = new ArrayList<String>();

        Order(String id) {
            this.id = id;
            info.addProperty("order_id", id);
        }

        int state() {
            return info.get("state").getAsInt();
        }

        void setState(int state) {
            info.addProperty("state", state);
        }

        String text(String key) {
            return info.has(key) ? info.get(key).getAsString() : "";
        }
    }

    private final StandInServer mServer;
    private final Map<String, Order> mOrders = new LinkedHashMap<String, Order>();
    private int mNextId = 1001;

    OrderCalls(StandInServer server) {
        mServer = server;
    }

    /** The order of a call's orderId (the app) or oid (plain requests), or null. */
    private Order order(StandInServer.Call c) {
        return mOrders.get(c.get("orderId") != null ? c.get("orderId") : c.get("oid"));
    }

    private static JsonObject noOrder(StandInServer.Call c) {
        JsonObject o = StandInServer.fail(StandInServer.ERRNO_PARAM, "no such order");
        o.addProperty("order_id", c.get("orderId") != null ? c.get("orderId") : c.get("oid"));
        return o;
    }

    // ---- driver API ----

    /** order/orderStrive/strive: orderId, key (from the push), lng, lat. */
    JsonObject strive(StandInServer.Call c) {
        Order o = order(c);
        if (o == null) {
            return noOrder(c);
        }
        String phone = c.account.phone;
        if (!o.sentTo.contains(phone) || !o.key.equals(c.get("key"))) {
            return result(o, StandInServer.ERRNO_PARAM, "This order was not sent to you", "");
        }
        return striveAs(o, phone);
    }

    /** order/orderStrive/striveResult: orderId; how the driver's strive stands (settles a due auction). */
    JsonObject striveResult(StandInServer.Call c) {
        Order o = order(c);
        if (o == null) {
            return noOrder(c);
        }
        String phone = c.account.phone;
        settleIfDue(o, phone);
        if (o.driver == null && o.state() == STATE_WAITING && !o.bidders.contains(phone)) {
            return result(o, StandInServer.ERRNO_PARAM, "You have not strived for this order", "");
        }
        return answerFor(o, phone);
    }

    /** order/pushRelation: orderId, type (1 build, 0 delete) the relation of the driver's order to its passenger. */
    JsonObject pushRelation(StandInServer.Call c) {
        Order o = order(c);
        if (o == null) {
            return noOrder(c);
        }
        if (!c.account.phone.equals(o.driver)) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "not your order");
        }
        int type = "1".equals(c.get("type")) ? 1 : 0;
        o.pushRelation = type == 1;
        JsonObject a = StandInServer.ok();
        a.addProperty("type", type);
        a.addProperty("order_id", o.id);
        return a;
    }

    /** order/voice?oid=..&phone=.. (the audio_url of a voice order, no ticket): the recording, for a driver it was sent to. */
    byte[] voice(StandInServer.Call c) throws FileNotFoundException {
        Order o = order(c);
        if (o == null || o.voice == null || !o.sentTo.contains(c.get("phone"))) {
            throw new FileNotFoundException("no voice of order " + c.get("oid") + " for " + c.get("phone"));
        }
        return o.voice;
    }

    // ---- driver API: the trip after the grab ----

    static final int STATE_SUCCESS = 4;
    static final int STATE_PASSENGER_BREAK = 5;
    static final int STATE_DRIVER_BREAK = 6;
    /** payOffline of an order already paid: the app still takes the order of the answer. */
    static final int ERRNO_ALREADY_PAID = 5001;
    /** Fee terms: the order's base_cost and up_cost, plus this much a km of the line from start to dest. */
    static final double FEE_PER_KM = 2.0;

    /** The order of the call if it is the calling driver's, else null. */
    private Order own(StandInServer.Call c) {
        Order o = order(c);
        return o != null && c.account.phone.equals(o.driver) ? o : null;
    }

    /** order/orderStrive/finishOrder: orderId; ends the trip with the fee of the fee terms, the whole order back. */
    JsonObject finishOrder(StandInServer.Call c) {
        Order o = own(c);
        if (o == null) {
            return noOrder(c);
        }
        if (o.state() == STATE_PROCESSING) {
            double base = amount(o, "base_cost");
            double up = amount(o, "up_cost");
            double km = km(o);
            double distance = Math.round(km * FEE_PER_KM * 100) / 100.0;
            double total = Math.round((base + distance + up) * 100) / 100.0;
            JsonArray items = new JsonArray();
            items.add(feeItem("Base fare", base));
            items.add(feeItem(String.format(Locale.US, "Distance %.1f km", km), distance));
            if (up > 0) {
                items.add(feeItem("Added fee", up));
            }
            o.info.add("fee_infos", items);
            o.info.addProperty("total", money(total));
            o.info.addProperty("order_paystate", 0);
            o.setState(STATE_SUCCESS);
            mServer.area(MainCalls.class).orderFinished(o.driver, total, System.currentTimeMillis());
        } else if (o.state() != STATE_SUCCESS) {
            JsonObject a = result(o, StandInServer.ERRNO_PARAM, "This order is no longer in service",
                    o.text("cancel_text"));
            a.addProperty("state", o.state());
            return a;
        }
        return whole(o, StandInServer.ok());
    }

    /** order/orderStrive/payOffline: orderId; the driver got cash for a finished order. */
    JsonObject payOffline(StandInServer.Call c) {
        Order o = own(c);
        if (o == null) {
            return noOrder(c);
        }
        if (o.state() != STATE_SUCCESS) {
            return result(o, StandInServer.ERRNO_PARAM, "The trip is not finished", "");
        }
        if (o.info.get("order_paystate").getAsInt() == 1) {
            return whole(o, StandInServer.fail(ERRNO_ALREADY_PAID, "The order is already paid"));
        }
        o.info.addProperty("order_paystate", 1);
        o.info.addProperty("order_paytype", 2);
        return whole(o, StandInServer.ok());
    }

    /** order/orderCancel/Cancel: orderId, reason (id), remark (text); the driver cancels an order in service. */
    JsonObject driverCancel(StandInServer.Call c) {
        Order o = own(c);
        if (o == null) {
            return noOrder(c);
        }
        if (o.state() != STATE_PROCESSING) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "This order is no longer in service");
        }
        o.setState(STATE_DRIVER_BREAK);
        o.info.addProperty("cancel_text", c.get("remark") == null ? "" : c.get("remark"));
        o.info.addProperty("cancel_reason", c.get("reason"));
        return StandInServer.ok();
    }

    /** driver/complaint: orderId, reason (id), content (text); one complaint an order. */
    JsonObject complaint(StandInServer.Call c) {
        Order o = own(c);
        if (o == null) {
            return noOrder(c);
        }
        if (c.get("content") == null) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "content missing");
        }
        if (o.info.has("complaint_txt")) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "You have already complained about this order");
        }
        o.info.addProperty("complaint_txt", c.get("content"));
        o.info.addProperty("complaint_reason", c.get("reason"));
        return StandInServer.ok();
    }

    /** order/orderInfo/info: orderId; the driver's order. */
    JsonObject orderInfo(StandInServer.Call c) {
        Order o = own(c);
        return o == null ? noOrder(c) : whole(o, StandInServer.ok());
    }

    /** order/orderList/allOrderList: page, size; the driver's orders, newest first. */
    JsonObject allOrderList(StandInServer.Call c) {
        return orderPage(c, null);
    }

    /** order/orderList/todayOrderList: page, size; the driver's orders of today, newest first. */
    JsonObject todayOrderList(StandInServer.Call c) {
        return orderPage(c, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
    }

    private JsonObject orderPage(StandInServer.Call c, String day) {
        int page = c.get("page") == null ? 1 : Integer.parseInt(c.get("page"));
        int size = c.get("size") == null ? 10 : Integer.parseInt(c.get("size"));
        if (page < 1 || size < 1) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "bad page or size");
        }
        List<Order> mine = new ArrayList<Order>();
        for (Order o : mOrders.values()) {
            if (c.account.phone.equals(o.driver) && (day == null || o.text("create_time").startsWith(day))) {
                mine.add(0, o);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, mine.size()); i++) {
            list.add(mine.get(i).info.deepCopy());
        }
        JsonObject a = StandInServer.ok();
        a.add("order_list", list);
        a.addProperty("max_page", Math.max(1, (mine.size() + size - 1) / size));
        return a;
    }

    /** The answer with the whole Order JSON at its root (the app replaces its order with it). */
    private static JsonObject whole(Order o, JsonObject a) {
        for (Map.Entry<String, com.google.gson.JsonElement> e : o.info.entrySet()) {
            a.add(e.getKey(), e.getValue().deepCopy());
        }
        return a;
    }

    private static double amount(Order o, String key) {
        return o.text(key).isEmpty() ? 0 : Double.parseDouble(o.text(key));
    }

    /** Great-circle km from start to dest (0 when either is unknown). */
    private static double km(Order o) {
        if (!o.info.has("start_lat") || !o.info.has("dest_lat")) {
            return 0;
        }
        double lat1 = Math.toRadians(o.info.get("start_lat").getAsDouble());
        double lat2 = Math.toRadians(o.info.get("dest_lat").getAsDouble());
        double dLng = Math.toRadians(o.info.get("dest_lng").getAsDouble() - o.info.get("start_lng").getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static JsonObject feeItem(String label, double cost) {
        JsonObject item = new JsonObject();
        item.addProperty("label", label);
        item.addProperty("cost", money(cost));
        return item;
    }

    // ---- plain requests: the passenger side ----

    /**
     * POST /standin/order: the Order JSON fields of TEXT_FIELDS and NUMBER_FIELDS (start_name, dest_name, base_cost,
     * up_cost, order_timetype 0 now / 1 booked with start_time in seconds, order_sendtype 1 assign / 2 grab, ...), and
     * for the push: play_txt, extra_info, car_level, distance (km), tip, bonus, disable_time and t_wait (seconds),
     * voice (Base64 audio: a voice order), wait (seconds: an auction). Pushes it to every online driver.
     */
    JsonObject standinOrder(StandInServer.Call c) {
        if (c.get("start_name") == null) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "start_name missing");
        }
        Order o = new Order(String.valueOf(mNextId++));
        o.key = Long.toHexString(Double.doubleToLongBits(Math.random()));
        for (String key : TEXT_FIELDS) {
            if (c.get(key) != null) {
                o.info.addProperty(key, c.get(key));
            }
        }
        for (String key : NUMBER_FIELDS) {
            if (c.get(key) != null) {
                String v = c.get(key);
                o.info.addProperty(key, v.contains(".") ? (Number) Double.valueOf(v) : (Number) Long.valueOf(v));
            }
        }
        long now = System.currentTimeMillis();
        if (!o.info.has("start_time")) {
            o.info.addProperty("start_time", now / 1000);
        }
        if (!o.info.has("order_sendtype")) {
            o.info.addProperty("order_sendtype", 2);
        }
        if (!o.info.has("order_timetype")) {
            o.info.addProperty("order_timetype", 0);
        }
        o.info.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(now)));
        o.setState(STATE_WAITING);
        for (String key : new String[]{"play_txt", "extra_info", "car_level", "distance", "tip", "bonus",
                "disable_time", "t_wait"}) {
            if (c.get(key) != null) {
                o.push.addProperty(key, c.get(key));
            }
        }
        if (c.get("voice") != null) {
            o.voice = Base64.getDecoder().decode(c.get("voice"));
        }
        o.auctionWait = c.get("wait") == null ? 0 : Integer.parseInt(c.get("wait"));
        mOrders.put(o.id, o);

        byte[] push = orderPush(o).toByteArray();
        // Online drivers: on duty (driver/changeMode) and connected to the gateway.
        for (String phone : mServer.phones()) {
            if (mServer.account(phone).carStatus == OnlineCalls.ON_DUTY && mServer.getGateway().pushBinary(phone, 1, push)) {
                o.sentTo.add(phone);
            }
        }
        JsonObject a = StandInServer.ok();
        a.addProperty("order_id", o.id);
        a.add("sent_to", array(o.sentTo));
        return a;
    }

    /** POST /standin/order/strive?oid=..&phone=..: another driver strives (first valid strive wins). */
    JsonObject standinStrive(StandInServer.Call c) {
        Order o = order(c);
        if (o == null) {
            return noOrder(c);
        }
        if (c.get("phone") == null) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "phone missing");
        }
        return striveAs(o, c.get("phone"));
    }

    /** POST /standin/order/settle?oid=..: ends an auction now; its first bidder wins and every driver hears of it. */
    JsonObject standinSettle(StandInServer.Call c) {
        Order o = order(c);
        if (o == null) {
            return noOrder(c);
        }
        if (o.driver != null || o.state() != STATE_WAITING || o.bidders.isEmpty()) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "no auction to settle");
        }
        take(o, o.bidders.get(0), null);
        JsonObject a = StandInServer.ok();
        a.addProperty("driver", o.driver);
        return a;
    }

    /** POST /standin/order/cancel?oid=..&reason=..: the passenger cancels an order nobody has taken. */
    JsonObject standinCancel(StandInServer.Call c) {
        Order o = order(c);
        if (o == null) {
            return noOrder(c);
        }
        if (o.state() != STATE_WAITING || o.driver != null) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "order is not waiting for a driver");
        }
        String reason = c.get("reason") == null ? "The passenger cancelled the order" : c.get("reason");
        o.setState(STATE_CANCEL);
        o.info.addProperty("cancel_text", reason);
        byte[] push = DriverOrderCancelledReq.newBuilder().setOid(o.id).setMsg(reason).build().toByteArray();
        for (String phone : o.sentTo) {
            mServer.getGateway().pushBinary(phone, 6, push);
        }
        return StandInServer.ok();
    }

    /** GET /standin/order/info?oid=..: the Order JSON and the server's side of it. */
    JsonObject standinInfo(StandInServer.Call c) {
        Order o = order(c);
        if (o == null) {
            return noOrder(c);
        }
        JsonObject a = StandInServer.ok();
        a.add("order", o.info.deepCopy());
        a.addProperty("driver", o.driver);
        a.addProperty("push_relation", o.pushRelation);
        a.add("sent_to", array(o.sentTo));
        a.add("bidders", array(o.bidders));
        return a;
    }

    /**
     * POST /standin/order/pay?oid=..: the passenger pays a finished order online. The driver's wallet gets the fee
     * (MoneyCalls) and the driver hears it by an OrderChargeSuccReq.
     */
    JsonObject standinPay(StandInServer.Call c) {
        Order o = order(c);
        if (o == null) {
            return noOrder(c);
        }
        if (o.state() != STATE_SUCCESS || o.info.get("order_paystate").getAsInt() == 1) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "nothing to pay");
        }
        o.info.addProperty("order_paystate", 1);
        o.info.addProperty("order_paytype", 1);
        String total = o.text("total");
        mServer.area(MoneyCalls.class).orderPaid(o.driver, o.id, o.text("passenger_phone"), Double.parseDouble(total),
                System.currentTimeMillis());
        byte[] push = com.garvidor.didi.protobuf.DiDiPushProtobuf.OrderChargeSuccReq.newBuilder().setOid(o.id)
                .setTradeStatus(1).setPayOrderText("The passenger paid " + total).setPayInfo(total).build().toByteArray();
        JsonObject a = StandInServer.ok();
        a.addProperty("pushed", mServer.getGateway().push(o.driver,
                com.garvidor.didi.protobuf.DiDiCommonProtobuf.MsgType.kMsgTypeOrderChargeSuccReq_VALUE, push));
        return a;
    }

    /**
     * POST /standin/order/passengerCancel?oid=..&reason=..: the passenger cancels an order in service; its driver
     * hears it by a common message (type 2).
     */
    JsonObject standinPassengerCancel(StandInServer.Call c) {
        Order o = order(c);
        if (o == null) {
            return noOrder(c);
        }
        if (o.state() != STATE_PROCESSING) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "order is not in service");
        }
        String reason = c.get("reason") == null ? "The passenger cancelled the order" : c.get("reason");
        o.setState(STATE_PASSENGER_BREAK);
        o.info.addProperty("cancel_text", reason);
        JsonObject msg = new JsonObject();
        msg.addProperty("order_id", o.id);
        msg.addProperty("text", reason);
        msg.addProperty("playtxt", reason);
        JsonObject a = StandInServer.ok();
        a.addProperty("pushed", commonMsg(o.driver, 2, msg.toString()));
        return a;
    }

    /**
     * POST /standin/order/qrcode?phone=..&start_name=..: the passenger scanned driver `phone`'s QR code; the order
     * (fields as for /standin/order) is the driver's at once and reaches it by a common message (type 1).
     */
    JsonObject standinQrcode(StandInServer.Call c) {
        if (c.get("phone") == null || mServer.account(c.get("phone")) == null || c.get("start_name") == null) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "phone or start_name missing");
        }
        Order o = new Order(String.valueOf(mNextId++));
        o.key = "";
        for (String key : TEXT_FIELDS) {
            if (c.get(key) != null) {
                o.info.addProperty(key, c.get(key));
            }
        }
        for (String key : NUMBER_FIELDS) {
            if (c.get(key) != null) {
                o.info.addProperty(key, c.get(key).contains(".") ? (Number) Double.valueOf(c.get(key))
                        : (Number) Long.valueOf(c.get(key)));
            }
        }
        long now = System.currentTimeMillis();
        o.info.addProperty("start_time", now / 1000);
        o.info.addProperty("order_sendtype", 3);
        o.info.addProperty("order_timetype", 0);
        o.info.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(now)));
        o.driver = c.get("phone");
        o.setState(STATE_PROCESSING);
        mOrders.put(o.id, o);
        JsonObject a = StandInServer.ok();
        a.addProperty("order_id", o.id);
        a.addProperty("pushed", commonMsg(o.driver, 1, o.id));
        return a;
    }

    /** Pushes CommonMsgReq{type, msg} under kMsgTypeCommonMsgReq; false if the driver is not connected. */
    private boolean commonMsg(String phone, int type, String msg) {
        return mServer.getGateway().push(phone, com.garvidor.didi.protobuf.DiDiCommonProtobuf.MsgType.kMsgTypeCommonMsgReq_VALUE,
                com.garvidor.didi.protobuf.DiDiPushProtobuf.CommonMsgReq.newBuilder().setRecommondType(type)
                        .setRecommondMsg(msg).build().toByteArray());
    }

    // ---- the rules ----

    /** A strive by the driver: takes a free order, or bids in an auction; then says how it stands for the driver. */
    private JsonObject striveAs(Order o, String phone) {
        settleIfDue(o, phone);
        if (o.state() == STATE_WAITING && o.driver == null) {
            if (o.auctionWait <= 0) {
                take(o, phone, phone);
            } else if (!o.bidders.contains(phone)) {
                o.bidders.add(phone);
                if (o.settleAt == 0) {
                    o.settleAt = System.currentTimeMillis() + o.auctionWait * 1000L;
                }
            }
        }
        return answerFor(o, phone);
    }

    /** Settles an auction whose time is up; the asking driver learns it from the answer, the others by push. */
    private void settleIfDue(Order o, String asking) {
        if (o.driver == null && o.state() == STATE_WAITING && o.settleAt > 0
                && System.currentTimeMillis() >= o.settleAt) {
            take(o, o.bidders.get(0), asking);
        }
    }

    /**
     * Gives the order to the driver and tells everyone it was sent to but `quiet`: the winner (a bidder) by 26,
     * the other bidders by 27, the rest by 4.
     */
    private void take(Order o, String phone, String quiet) {
        o.driver = phone;
        o.setState(STATE_PROCESSING);
        // A booked order keeps its relation to the passenger from the start; an instant order's
        // driver builds it (the app asks when the strive answer says pushRelation 0).
        o.pushRelation = o.info.get("order_timetype").getAsInt() == 1;
        Set<String> told = new LinkedHashSet<String>(o.sentTo);
        told.addAll(o.bidders);
        told.remove(quiet);
        PushGateway gateway = mServer.getGateway();
        for (String to : told) {
            if (to.equals(phone)) {
                gateway.pushBinary(to, 26, OspreyOrderStriveSuccReq.newBuilder().setOid(o.id)
                        .setPhone(o.text("passenger_phone")).setPushRelation(o.pushRelation ? 1 : 0)
                        .setExpectGopickTime(gopickTime(o)).setIsProtect(0).build().toByteArray());
            } else if (o.bidders.contains(to)) {
                gateway.pushBinary(to, 27, OspreyOrderStriveFailReq.newBuilder().setOid(o.id)
                        .setTitle("Taken by another driver").setText(winnerText(o)).build().toByteArray());
            } else {
                gateway.pushBinary(to, 4, DriverOrderStrivedReq.newBuilder().setOid(o.id)
                        .setMsg("Taken by another driver").setDInfo(winnerText(o)).build().toByteArray());
            }
        }
    }

    /** The strive answer for the driver: cancelled (2997), won (0), taken by another (2998), or wait (3000). */
    private JsonObject answerFor(Order o, String phone) {
        if (o.state() == STATE_CANCEL) {
            return result(o, ERRNO_ORDER_CANCELLED, "Order cancelled", o.text("cancel_text"));
        }
        if (phone.equals(o.driver)) {
            JsonObject a = result(o, 0, "Order grabbed", "Go and pick up the passenger");
            a.addProperty("phone", o.text("passenger_phone"));
            a.addProperty("pushRelation", o.pushRelation ? 1 : 0);
            a.addProperty("gopick_time", gopickTime(o));
            a.addProperty("isProtect", 0);
            a.addProperty("isTimeout", 0);
            return a;
        }
        if (o.driver != null) {
            return result(o, ERRNO_ORDER_STRIVED, "Taken by another driver", winnerText(o));
        }
        JsonObject a = result(o, ERRNO_STRIVE_WAIT, "Waiting for the result", "");
        a.addProperty("wait_time", Math.max(1, (o.settleAt - System.currentTimeMillis() + 999) / 1000));
        a.addProperty("query_cnt", QUERY_CNT);
        a.addProperty("query_freq", QUERY_FREQ);
        return a;
    }

    private static JsonObject result(Order o, int errno, String title, String text) {
        JsonObject a = errno == 0 ? StandInServer.ok() : StandInServer.fail(errno, title);
        a.addProperty("order_id", o.id);
        a.addProperty("title", title);
        a.addProperty("text", text);
        return a;
    }

    private static int gopickTime(Order o) {
        return o.info.has("gopick_time") ? o.info.get("gopick_time").getAsInt() : 0;
    }

    /** The winner as the other drivers see it: company and car number of a known account, else the phone. */
    private String winnerText(Order o) {
        StandInServer.Account a = mServer.account(o.driver);
        if (a == null || !a.profile.has("company") || !a.profile.has("car_num")) {
            return o.driver;
        }
        return a.profile.get("company").getAsString() + " " + a.profile.get("car_num").getAsString();
    }

    /** The type 1 push of an order, with the fields the order card reads. */
    private DriverOrderComingReq orderPush(Order o) {
        JsonObject p = o.push;
        DriverOrderComingReq.Builder b = DriverOrderComingReq.newBuilder()
                .setOid(o.id)
                .setKey(o.key)
                .setIsZhipaiOrder(o.info.get("order_sendtype").getAsInt())
                .setType(o.info.get("order_timetype").getAsInt())
                .setInput(o.voice != null ? 0 : 1)
                .setSetupTime(o.info.get("start_time").getAsLong())
                .setFromAddr1(o.text("start_name"))
                .setFromAddr2(o.text("start_address"))
                .setToAddr1(o.text("dest_name"))
                .setToAddr2(o.text("dest_address"))
                .setPhone(o.text("passenger_phone"))
                .setOrderPrice(o.text("base_cost"))
                .setOrderFloatPrice(o.text("up_cost"))
                .setSendInfo(DriverBroadcastOrderExtraInfo.newBuilder().setSendNum(1).build().toByteString())
                .setPlayTxt(p.has("play_txt") ? p.get("play_txt").getAsString()
                        : o.text("start_name") + " - " + o.text("dest_name"));
        if (o.info.has("start_lng")) {
            b.setFromLng(o.info.get("start_lng").getAsDouble()).setFromLat(o.info.get("start_lat").getAsDouble());
        }
        if (o.info.has("dest_lng")) {
            b.setToLng(o.info.get("dest_lng").getAsDouble()).setToLat(o.info.get("dest_lat").getAsDouble());
        }
        if (o.voice != null) {
            b.setAudioUrl(mServer.getBaseUrl(StandInServer.API) + "order/voice");
        }
        if (p.has("extra_info")) {
            b.setExtraInfo(p.get("extra_info").getAsString());
        }
        if (p.has("car_level")) {
            b.setRequireLevelTxt(p.get("car_level").getAsString());
        }
        if (p.has("distance")) {
            b.setDistance(p.get("distance").getAsString());
        }
        if (p.has("tip")) {
            b.setTip(p.get("tip").getAsDouble());
        }
        if (p.has("bonus")) {
            b.setBonus(p.get("bonus").getAsDouble());
        }
        if (p.has("disable_time")) {
            b.setDisableTime(p.get("disable_time").getAsInt());
        }
        if (p.has("t_wait")) {
            b.setTWait(p.get("t_wait").getAsInt());
        }
        return b.build();
    }

    private static JsonArray array(Iterable<String> items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(s);
        }
        return a;
    }
}
