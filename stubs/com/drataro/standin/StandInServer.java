/*
 * Stand-in for the app's servers (the driver API, the passport API and, later, the suggestion
 * API), which can't be had: one HTTP port on this machine, all state in memory, every answer
 * computed from that state and the request. Accounts come from a JSON data file or from the plain
 * request POST /standin/account. Not part of the app.
 */
package com.drataro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class StandInServer implements HttpHandler {

    /** Driver login: the account must change its password first (LoginActivity opens ChangePasswordActivity). */
    public static final int ERRNO_FORCE_CHANGE_PASSWORD = 2010;
    /** Driver login from a device the account does not know: pass the sms code check first. */
    public static final int ERRNO_VERIFY_DEVICE = 2011;
    /** Ticket unknown or invalidated; the app logs out on 900..1001. */
    public static final int ERRNO_TICKET_INVALID = 901;
    public static final int ERRNO_PARAM = 10001;
    public static final int ERRNO_NO_ACCOUNT = 10002;
    public static final int ERRNO_WRONG_PASSWORD = 10003;
    public static final int ERRNO_WRONG_CODE = 10004;
    public static final int ERRNO_ID_CARD = 10005;

    public static final String DEFAULT_ACCOUNTS = "stubs/server/accounts.json";

    /** Base paths of the three APIs and of the plain requests. */
    public static final String API = "/api/";
    public static final String PASSPORT = "/passport/";
    public static final String SUG = "/sug/";
    public static final String STANDIN = "/standin/";

    /** The DriverAccount fields an account passes on in driver_info. */
    private static final String[] PROFILE_KEYS = {"name", "phone", "city_name", "city", "driver_type",
            "car_num", "car_type", "company", "driver_no", "head_url", "qr_url",
            "certification_status", "certification_text"};

    /**
     * Base path, the path the app appends to it, and the handler method (Call in, answer out).
     * Every call under API needs a valid ticket (its own `ticket` param or the common one), unless
     * its route has a fourth element "open".
     */
    private static final String[][] ROUTES = {
            {PASSPORT, "passport/login/password", "passportLoginPassword"},
            {PASSPORT, "passport/login/changePasswordSafe", "passportChangePassword"},
            {PASSPORT, "passport/login/smsMt", "passportSmsMt"},
            {PASSPORT, "passport/user/smsMt", "passportSmsMt"},
            {PASSPORT, "passport/login/sms", "passportLoginSms"},
            {PASSPORT, "passport/login/resetPassword", "passportResetPassword"},
            {API, "driver/login", "driverLogin"},
            {API, "driver/changeDevice", "driverChangeDevice"},
            {API, "driver/forgetPwd", "driverForgetPwd"},
            {STANDIN, "account", "standinAccount"},
            {STANDIN, "invalidate", "standinInvalidate"},
            {STANDIN, "sms", "standinSms"},
            {STANDIN, "push", "standinPush"},
            {STANDIN, "disconnect", "standinDisconnect"},
    };

    /** One driver account. */
    static class Account {
        JsonObject profile = new JsonObject();
        String phone;
        String password;
        String idCard;
        boolean mustChangePassword;
        int carStatus = 4;
        String token;
        Set<String> devices = new LinkedHashSet<String>();
    }

    /** One request: its path, its query and form fields, the passport `q` JSON, the ticket's account. */
    static class Call {
        String path;
        String body;
        byte[] raw;
        Map<String, String> params = new HashMap<String, String>();
        JsonObject q = new JsonObject();
        Account account;

        String get(String key) {
            return params.get(key);
        }

        String q(String key) {
            JsonElement e = q.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    /**
     * The other areas of the API, each in its own class with its own state and a ROUTES table like
     * the one above: a constructor taking this server, handler methods taking a Call.
     */
    private static final Class<?>[] AREAS = {MainCalls.class, OrderCalls.class, ProfileCalls.class,
            MoneyCalls.class, MessageCalls.class, DeviceCalls.class, OnlineCalls.class};

    private final Map<String, Method> mRoutes = new HashMap<String, Method>();
    private final Map<String, Object> mTargets = new HashMap<String, Object>();
    /** API calls that need no ticket: routes whose fourth element is "open". */
    private final Set<String> mOpen = new LinkedHashSet<String>();
    private final Map<String, Account> mAccounts = new HashMap<String, Account>();
    private final Map<String, String> mTickets = new HashMap<String, String>();      // ticket -> phone
    private final Map<String, String> mSmsCodes = new HashMap<String, String>();     // phone -> code
    private final Map<String, String> mResetTokens = new HashMap<String, String>();  // token -> phone
    private final SecureRandom mRandom = new SecureRandom();
    private HttpServer mHttp;
    private PushGateway mGateway;

    private StandInServer() {
        addRoutes(this, ROUTES);
        for (Class<?> area : AREAS) {
            try {
                addRoutes(area.getDeclaredConstructor(StandInServer.class).newInstance(this),
                        (String[][]) area.getDeclaredField("ROUTES").get(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area.getName(), e);
            }
        }
    }

    private void addRoutes(Object target, String[][] routes) {
        for (String[] r : routes) {
            try {
                Method m = target.getClass().getDeclaredMethod(r[2], Call.class);
                m.setAccessible(true);
                mRoutes.put(r[0] + r[1], m);
                mTargets.put(r[0] + r[1], target);
                if (r.length > 3 && "open".equals(r[3])) {
                    mOpen.add(r[0] + r[1]);
                }
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(r[2], e);
            }
        }
    }

    /** The account of a phone, for the other areas. */
    Account account(String phone) {
        return mAccounts.get(phone);
    }

    /** Moves an account to a new phone: the old phone's tickets and token end, the new phone logs in. */
    void movePhone(Account a, String phone) {
        invalidate(a.phone);
        mAccounts.remove(a.phone);
        a.phone = phone;
        a.profile.addProperty("phone", phone);
        mAccounts.put(phone, a);
    }

    /** The phones of all accounts, for the other areas (e.g. to push to every online driver). */
    Set<String> phones() {
        return new LinkedHashSet<String>(mAccounts.keySet());
    }

    /** The area object of a class (e.g. MainCalls), for the other areas. */
    <T> T area(Class<T> type) {
        for (Object target : mTargets.values()) {
            if (type.isInstance(target)) {
                return type.cast(target);
            }
        }
        return null;
    }

    /** Starts on the port (0 = a free one) with the accounts of DEFAULT_ACCOUNTS, if that file exists. */
    public static StandInServer start(int port) throws IOException {
        return start(port, DEFAULT_ACCOUNTS);
    }

    public static StandInServer start(int port, String accountsPath) throws IOException {
        return start(port, accountsPath, 0);
    }

    /** As above, with the push gateway on pushPort (0 = a free one). */
    public static StandInServer start(int port, String accountsPath, int pushPort) throws IOException {
        StandInServer server = new StandInServer();
        if (accountsPath != null && new File(accountsPath).isFile()) {
            server.addAccounts(new String(Files.readAllBytes(new File(accountsPath).toPath()), StandardCharsets.UTF_8));
        }
        server.mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.mHttp.createContext("/", server);
        server.mHttp.start();
        server.mGateway = new PushGateway(server, pushPort);
        return server;
    }

    public void stop() {
        mHttp.stop(0);
        mGateway.close();
    }

    public int getPort() {
        return mHttp.getAddress().getPort();
    }

    public int getPushPort() {
        return mGateway.getPort();
    }

    public PushGateway getGateway() {
        return mGateway;
    }

    public String getBaseUrl(String api) {
        return "http://127.0.0.1:" + getPort() + api;
    }

    /** Adds (or replaces) accounts: one account object, an array of them, or {"accounts": [...]} as in the data file. */
    public synchronized int addAccounts(String json) {
        JsonElement root = JsonParser.parseString(json);
        if (root.isJsonObject() && root.getAsJsonObject().has("accounts")) {
            root = root.getAsJsonObject().get("accounts");
        }
        JsonArray list = root.isJsonArray() ? root.getAsJsonArray() : new JsonArray();
        if (root.isJsonObject()) {
            list.add(root);
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            for (String key : PROFILE_KEYS) {
                if (o.has(key)) {
                    a.profile.add(key, o.get(key));
                }
            }
            a.phone = o.get("phone").getAsString();
            a.password = o.get("password").getAsString();
            a.idCard = o.has("id_card") ? o.get("id_card").getAsString() : null;
            a.mustChangePassword = o.has("must_change_password") && o.get("must_change_password").getAsBoolean();
            if (o.has("state")) {
                a.carStatus = o.get("state").getAsInt();
            }
            if (o.has("devices")) {
                for (JsonElement d : o.getAsJsonArray("devices")) {
                    a.devices.add(d.getAsString());
                }
            }
            mAccounts.put(a.phone, a);
        }
        return list.size();
    }

    /** Invalidates every ticket of the account and its token; returns how many tickets. */
    public synchronized int invalidate(String phone) {
        int count = 0;
        for (Iterator<Map.Entry<String, String>> it = mTickets.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue().equals(phone)) {
                it.remove();
                count++;
            }
        }
        Account a = mAccounts.get(phone);
        if (a != null) {
            a.token = null;
        }
        return count;
    }

    /** The last sms code sent to the phone and not used yet (what the driver reads on the phone). */
    public synchronized String getSmsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    public synchronized String getPassword(String phone) {
        Account a = mAccounts.get(phone);
        return a == null ? null : a.password;
    }

    public synchronized Set<String> getDevices(String phone) {
        Account a = mAccounts.get(phone);
        return a == null ? null : new LinkedHashSet<String>(a.devices);
    }

    public synchronized String getToken(String phone) {
        Account a = mAccounts.get(phone);
        return a == null ? null : a.token;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject answer = null;
        byte[] binary = null;
        try {
            Call c = readCall(ex);
            Method m = mRoutes.get(c.path);
            if (m == null) {
                status = 404;
                answer = fail(404, "no such call: " + c.path);
            } else {
                synchronized (this) {
                    if (c.path.startsWith(API)) {
                        String phone = c.get("ticket") == null ? null : mTickets.get(c.get("ticket"));
                        c.account = phone == null ? null : mAccounts.get(phone);
                    }
                    if (c.path.startsWith(API) && c.account == null && !mOpen.contains(c.path)) {
                        answer = fail(ERRNO_TICKET_INVALID, "ticket invalid, please log in again");
                    } else {
                        // A handler answers JSON, or the bytes of a file (a byte[]).
                        Object result = m.invoke(mTargets.get(c.path), c);
                        answer = result instanceof JsonObject ? (JsonObject) result : null;
                        binary = result instanceof byte[] ? (byte[]) result : null;
                    }
                }
            }
        } catch (InvocationTargetException e) {
            status = e.getCause() instanceof java.io.FileNotFoundException ? 404 : 500;
            answer = fail(status, String.valueOf(e.getCause()));
        } catch (Exception e) {
            status = 500;
            answer = fail(500, String.valueOf(e));
        }
        byte[] out = binary != null ? binary : answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", binary != null ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private Call readCall(HttpExchange ex) throws IOException {
        Call c = new Call();
        c.path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), c.params);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        c.raw = buf.toByteArray();
        c.body = new String(c.raw, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(c.body, c.params);
        }
        if (c.get("q") != null) {
            c.q = JsonParser.parseString(c.get("q")).getAsJsonObject();
        }
        return c;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.length() == 0) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            // Empty values are left out, as the app's BaseParam.putParam does.
            if (eq > 0 && eq < pair.length() - 1) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.addProperty("errmsg", "ok");
        return o;
    }

    /** Driver API messages are read from `errmsg`, passport ones from `error`: both are set. */
    static JsonObject fail(int errno, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("errmsg", msg);
        o.addProperty("error", msg);
        return o;
    }

    private String newId() {
        return Long.toHexString(mRandom.nextLong()) + Long.toHexString(mRandom.nextLong());
    }

    String sendSms(String phone) {
        String code = String.valueOf(100000 + mRandom.nextInt(900000));
        mSmsCodes.put(phone, code);
        return code;
    }

    /** Uses up the phone's sms code if it matches. */
    boolean useSms(String phone, String code) {
        if (code == null || !code.equals(mSmsCodes.get(phone))) {
            return false;
        }
        mSmsCodes.remove(phone);
        return true;
    }

    private JsonObject ticketFor(String phone) {
        String ticket = newId();
        mTickets.put(ticket, phone);
        JsonObject o = ok();
        o.addProperty("ticket", ticket);
        return o;
    }

    // ---- passport API: form field `q` = JSON {cell, role, ...} ----

    JsonObject passportLoginPassword(Call c) {
        Account a = mAccounts.get(c.q("cell"));
        if (a == null) {
            return fail(ERRNO_NO_ACCOUNT, "no such account");
        }
        if (!a.password.equals(c.q("password"))) {
            return fail(ERRNO_WRONG_PASSWORD, "wrong password");
        }
        return ticketFor(a.phone);
    }

    JsonObject passportChangePassword(Call c) {
        Account a = mAccounts.get(c.q("cell"));
        if (a == null) {
            return fail(ERRNO_NO_ACCOUNT, "no such account");
        }
        if (!a.password.equals(c.q("oldPassword"))) {
            return fail(ERRNO_WRONG_PASSWORD, "wrong old password");
        }
        String pwd = c.q("newPassword");
        if (pwd == null || pwd.length() < 6) {
            return fail(ERRNO_PARAM, "new password too short");
        }
        a.password = pwd;
        a.mustChangePassword = false;
        return ok();
    }

    JsonObject passportSmsMt(Call c) {
        Account a = mAccounts.get(c.q("cell"));
        if (a == null) {
            return fail(ERRNO_NO_ACCOUNT, "no such account");
        }
        JsonObject o = ok();
        o.addProperty("code", sendSms(a.phone));
        return o;
    }

    JsonObject passportLoginSms(Call c) {
        Account a = mAccounts.get(c.q("cell"));
        if (a == null) {
            return fail(ERRNO_NO_ACCOUNT, "no such account");
        }
        if (!useSms(a.phone, c.q("code"))) {
            return fail(ERRNO_WRONG_CODE, "wrong sms code");
        }
        return ticketFor(a.phone);
    }

    JsonObject passportResetPassword(Call c) {
        String phone = mResetTokens.get(c.q("token"));
        if (phone == null || !phone.equals(c.q("cell"))) {
            return fail(ERRNO_PARAM, "reset token invalid");
        }
        String pwd = c.q("password");
        if (pwd == null || pwd.length() < 6) {
            return fail(ERRNO_PARAM, "new password too short");
        }
        mResetTokens.remove(c.q("token"));
        Account a = mAccounts.get(phone);
        a.password = pwd;
        a.mustChangePassword = false;
        return ok();
    }

    // ---- driver API: form fields and common params; c.account is the ticket's account ----

    JsonObject driverLogin(Call c) {
        Account a = c.account;
        if (!a.phone.equals(c.get("phone"))) {
            return fail(ERRNO_PARAM, "phone does not match the ticket");
        }
        if (a.mustChangePassword) {
            return fail(ERRNO_FORCE_CHANGE_PASSWORD, "please change your password first");
        }
        String deviceId = c.get("deviceid");
        String imei = c.get("imei");
        // An account without known devices takes the first one it logs in from.
        boolean known = a.devices.isEmpty() || (deviceId != null && a.devices.contains(deviceId))
                || (imei != null && a.devices.contains(imei));
        if (!known) {
            if (c.get("captcha") == null) {
                return fail(ERRNO_VERIFY_DEVICE, "new device, please verify with an sms code");
            }
            if (!useSms(a.phone, c.get("captcha"))) {
                return fail(ERRNO_WRONG_CODE, "wrong sms code");
            }
        }
        if (deviceId != null) {
            a.devices.add(deviceId);
        }
        if (imei != null) {
            a.devices.add(imei);
        }
        a.token = newId();
        JsonObject info = a.profile.deepCopy();
        if (!info.has("qr_url")) {
            info.addProperty("qr_url", ProfileCalls.qrUrl(this, a.phone));
        }
        info.addProperty("phone", a.phone);
        info.addProperty("token", a.token);
        JsonObject o = ok();
        o.addProperty("state", a.carStatus);
        o.add("driver_info", info);
        return o;
    }

    JsonObject driverChangeDevice(Call c) {
        sendSms(c.account.phone);
        return ok();
    }

    JsonObject driverForgetPwd(Call c) {
        Account a = c.account;
        if (!a.phone.equals(c.get("phone"))) {
            return fail(ERRNO_PARAM, "phone does not match the ticket");
        }
        // the ID card is checked only when the app sends one
        if (c.get("id_card") != null && (a.idCard == null || !a.idCard.equalsIgnoreCase(c.get("id_card")))) {
            return fail(ERRNO_ID_CARD, "id card does not match the account");
        }
        String token = newId();
        mResetTokens.put(token, a.phone);
        JsonObject o = ok();
        o.addProperty("token", token);
        return o;
    }

    // ---- plain requests ----

    /** POST /standin/account, body: one account object or an array of them (data file format). */
    JsonObject standinAccount(Call c) {
        JsonObject o = ok();
        o.addProperty("count", addAccounts(c.body));
        return o;
    }

    /** POST /standin/invalidate?phone=P */
    JsonObject standinInvalidate(Call c) {
        if (!mAccounts.containsKey(c.get("phone"))) {
            return fail(ERRNO_NO_ACCOUNT, "no such account");
        }
        JsonObject o = ok();
        o.addProperty("count", invalidate(c.get("phone")));
        return o;
    }

    /** GET /standin/sms?phone=P: the sms code waiting on that phone. */
    JsonObject standinSms(Call c) {
        String code = mSmsCodes.get(c.get("phone"));
        if (code == null) {
            return fail(ERRNO_WRONG_CODE, "no sms code sent to that phone");
        }
        JsonObject o = ok();
        o.addProperty("code", code);
        return o;
    }

    /** POST /standin/push?phone=P&type=T&data=BASE64: pushes the bytes under outer MsgType T to the driver. */
    JsonObject standinPush(Call c) {
        byte[] data = Base64.getDecoder().decode(c.get("data") == null ? "" : c.get("data"));
        return mGateway.push(c.get("phone"), Integer.parseInt(c.get("type")), data) ? ok()
                : fail(ERRNO_NO_ACCOUNT, "driver not connected");
    }

    /** POST /standin/disconnect?phone=P: cuts the driver's push link. */
    JsonObject standinDisconnect(Call c) {
        return mGateway.disconnect(c.get("phone")) ? ok() : fail(ERRNO_NO_ACCOUNT, "driver not connected");
    }

    /** Usage: StandInServer [--port N] [--push-port N] [--accounts FILE] */
    public static void main(String[] args) throws IOException {
        int port = 0;
        int pushPort = 0;
        String accounts = DEFAULT_ACCOUNTS;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--port".equals(args[i])) {
                port = Integer.parseInt(args[i + 1]);
            } else if ("--push-port".equals(args[i])) {
                pushPort = Integer.parseInt(args[i + 1]);
            } else if ("--accounts".equals(args[i])) {
                accounts = args[i + 1];
            }
        }
        StandInServer server = start(port, accounts, pushPort);
        System.out.println("accounts " + server.mAccounts.size() + " from " + accounts);
        System.out.println("api      " + server.getBaseUrl(API));
        System.out.println("passport " + server.getBaseUrl(PASSPORT));
        System.out.println("sug      " + server.getBaseUrl(SUG));
        System.out.println("standin  " + server.getBaseUrl(STANDIN));
        System.out.println("push     127.0.0.1:" + server.getPushPort());
    }
}
