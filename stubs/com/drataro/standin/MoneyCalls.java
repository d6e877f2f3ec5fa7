/*
 * Part of the stand-in for the app's servers (see StandInServer): the calls of earnings, withdrawals and promotions.
 * An account's money is its opening balance (stubs/server/money.json) plus the orders it was paid for (the order area
 * tells orderPaid; the plain request POST /standin/paid does the same) less its withdrawals. Bank fields arrive
 * RSA-encrypted with the app's public key (com.garvidor.didi.util.RSA) and are read with the private half in
 * stubs/server/rsa_private_key.txt. Not part of the app.
 */
package com.drataro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

class MoneyCalls {
    static final String[][] ROUTES = {
            {StandInServer.API, "pay/flow/flow", "flow"},
            {StandInServer.API, "pay/extract/balance", "balance"},
            {StandInServer.API, "pay/extract/checkBankCard", "checkBankCard"},
            {StandInServer.API, "pay/extract/extract", "extract"},
            {StandInServer.API, "pay/extract/extractFlow", "extractFlow"},
            {StandInServer.API, "driver/activity", "activity"},
            {StandInServer.API, "driver/activity/join", "activityJoin"},
            {StandInServer.STANDIN, "paid", "standinPaid"},
    };

    static final String DATA = "stubs/server/money.json";
    static final String PRIVATE_KEY = "stubs/server/rsa_private_key.txt";

    /** The withdrawal's serial was used before in this login: the app sends the driver to log in again. */
    static final int ERRNO_SERIAL = 1007;
    static final int ERRNO_BALANCE = 1008;
    static final int ERRNO_DAY_LIMIT = 1009;
    static final int ERRNO_CARD = 1010;
    static final int ERRNO_NAME = 1011;
    static final int ERRNO_NOT_VERIFIED = 1012;
    /** The phone is a driver already, or another driver recommended it: refused. */
    static final int ERRNO_RECOMMENDED = 9000;
    /** This driver recommended the phone before: nothing is added; the app offers to send the sms again. */
    static final int ERRNO_RECOMMEND_AGAIN = 9001;
    static final int ERRNO_NO_PROMO = 9002;

    static final int PAGE_SIZE = 10;
    static final long DAY_MS = 24L * 3600 * 1000;

    /** One line of an account's money, in cents: an order it was paid for (> 0) or a withdrawal (< 0). */
    static class Flow {
        String oid;
        String passenger;
        String card;
        long cents;
        long feeCents;
        long timeMs;
    }

    static class Wallet {
        long openingCents;
        String card;
        int extract = 1;
        String extractText;
        int uncommonName;
        List<Flow> flows = new ArrayList<Flow>();
        String serialLogin;     // the token of the login the last serial belongs to
        int lastSerial;
    }

    static class Recommend {
        String driver;
        String name;
        String phone;
    }

    private final StandInServer mServer;
    private final JsonObject mData;
    private final Map<String, Wallet> mWallets = new HashMap<String, Wallet>();
    private final List<Recommend> mRecommends = new ArrayList<Recommend>();
    private PrivateKey mKey;

    MoneyCalls(StandInServer server) {
        mServer = server;
        JsonObject data = new JsonObject();
        try {
            if (new File(DATA).isFile()) {
                data = JsonParser.parseString(new String(Files.readAllBytes(new File(DATA).toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(DATA, e);
        }
        mData = data;
    }

    /** The order area tells of an order finished and paid: its amount goes to the driver. The same oid counts once. */
    void orderPaid(String phone, String oid, String passengerPhone, double amount, long timeMs) {
        synchronized (mServer) {
            Wallet w = wallet(phone);
            for (Flow f : w.flows) {
                if (oid.equals(f.oid)) {
                    return;
                }
            }
            Flow f = new Flow();
            f.oid = oid;
            f.passenger = passengerPhone;
            f.cents = Math.round(amount * 100);
            f.timeMs = timeMs;
            w.flows.add(f);
        }
    }

    private Wallet wallet(String phone) {
        Wallet w = mWallets.get(phone);
        if (w == null) {
            w = new Wallet();
            JsonObject o = obj(obj(mData, "accounts"), phone);
            if (o != null) {
                w.openingCents = o.has("balance") ? Math.round(o.get("balance").getAsDouble() * 100) : 0;
                w.card = str(o, "bank_card");
                w.extract = o.has("extract") ? o.get("extract").getAsInt() : 1;
                w.extractText = str(o, "extract_text");
                w.uncommonName = o.has("uncommon_name") ? o.get("uncommon_name").getAsInt() : 0;
            }
            mWallets.put(phone, w);
        }
        return w;
    }

    // ---- earnings: pay/flow/flow, pages from 1 ----

    JsonObject flow(StandInServer.Call c) {
        Wallet w = wallet(c.account.phone);
        int size = Math.max(1, num(c.get("size"), PAGE_SIZE));
        int from = (Math.max(1, num(c.get("page"), 1)) - 1) * size;
        JsonArray list = new JsonArray();
        long income = 0;
        for (int i = w.flows.size() - 1, n = 0; i >= 0; i--, n++) {
            Flow f = w.flows.get(i);
            income += f.cents > 0 ? f.cents : 0;
            if (n >= from && n < from + size) {
                JsonObject row = new JsonObject();
                row.addProperty("flow_type", f.oid != null ? 1 : 2);
                row.addProperty("amount_type", f.oid != null ? 1 : 2);
                row.addProperty("create_time", time(f.timeMs));
                row.addProperty("amount", (f.cents > 0 ? "+" : "-") + money(Math.abs(f.cents)));
                row.addProperty("content", f.oid != null ? "Order income" : "Withdrawal to card " + mask(f.card));
                if (f.oid != null) {
                    row.addProperty("order_id", f.oid);
                    row.addProperty("phone", f.passenger);
                }
                list.add(row);
            }
        }
        JsonObject o = StandInServer.ok();
        o.addProperty("flow_balance", money(income));
        o.addProperty("max_page", pages(w.flows.size(), size));
        o.add("flow_list", list);
        o.addProperty("extract", w.extract);
        if (w.extractText != null) {
            o.addProperty("extract_text", w.extractText);
        }
        return o;
    }

    // ---- withdrawals ----

    JsonObject balance(StandInServer.Call c) {
        StandInServer.Account a = c.account;
        Wallet w = wallet(a.phone);
        long balance = balance(w);
        JsonObject o = StandInServer.ok();
        o.addProperty("name", str(a.profile, "name"));
        o.addProperty("certification_status", certification(a));
        o.addProperty("uncommon_name", w.uncommonName);
        o.addProperty("permit_day", str(mData, "permit_day"));
        o.addProperty("max_extract", money(maxCents()));
        o.addProperty("balance", money(balance));
        // What may go today: the balance, within what is left of the daily maximum.
        o.addProperty("legal_balance", money(Math.max(0, Math.min(balance, maxCents() - withdrawnToday(w)))));
        if (w.card != null) {
            o.addProperty("bank_card_no", mask(w.card));
            o.addProperty("bank_str", check(w.card));
        }
        return o;
    }

    JsonObject checkBankCard(StandInServer.Call c) {
        Map<String, String> f = fields(decrypt(c.get("card_info")));
        if (f == null) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "card info unreadable");
        }
        String card = card(wallet(c.account.phone), f.get("card_no"), null);
        JsonObject refused = refuse(c.account, f, card);
        if (refused != null) {
            return refused;
        }
        JsonObject o = StandInServer.ok();
        o.addProperty("bank_name", bank(card));
        return o;
    }

    JsonObject extract(StandInServer.Call c) {
        Map<String, String> f = fields(decrypt(c.get("bankInfo")));
        if (f == null) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "bank info unreadable");
        }
        Wallet w = wallet(c.account.phone);
        // Serials rise within a login; one not above the last is a repeat. A new login starts afresh.
        String login = String.valueOf(c.account.token);
        if (!login.equals(w.serialLogin)) {
            w.serialLogin = login;
            w.lastSerial = 0;
        }
        int serial = num(f.get("serial"), 0);
        if (serial <= w.lastSerial) {
            return StandInServer.fail(ERRNO_SERIAL, "serial number error, please log in again");
        }
        w.lastSerial = serial;
        String card = card(w, f.get("card_no"), f.get("bank_str"));
        JsonObject refused = refuse(c.account, f, card);
        if (refused != null) {
            return refused;
        }
        Flow flow = new Flow();
        flow.card = card;
        flow.cents = -cents(f.get("amount"));
        flow.feeCents = Math.round((mData.has("fee") ? mData.get("fee").getAsDouble() : 0) * 100);
        flow.timeMs = System.currentTimeMillis();
        w.flows.add(flow);
        w.card = card;
        return StandInServer.ok();
    }

    /** The checks of both bank calls; null when the withdrawal may go on. */
    private JsonObject refuse(StandInServer.Account a, Map<String, String> f, String card) {
        Wallet w = wallet(a.phone);
        long amount = cents(f.get("amount"));
        if (!a.password.equals(f.get("password"))) {
            return StandInServer.fail(StandInServer.ERRNO_WRONG_PASSWORD, "wrong password");
        }
        if (certification(a) != 2) {
            return StandInServer.fail(ERRNO_NOT_VERIFIED, "please verify your identity first");
        }
        if (!String.valueOf(str(a.profile, "name")).equals(f.get("driver_name"))) {
            return StandInServer.fail(ERRNO_NAME, "the card must be in the account holder's name");
        }
        if (card == null || bank(card) == null) {
            return StandInServer.fail(ERRNO_CARD, "this bank card is not supported");
        }
        if (amount <= 0) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "enter an amount above zero");
        }
        if (amount > balance(w)) {
            return StandInServer.fail(ERRNO_BALANCE, "the amount is more than your balance");
        }
        if (withdrawnToday(w) + amount > maxCents()) {
            return StandInServer.fail(ERRNO_DAY_LIMIT, "the amount is more than today's limit");
        }
        return null;
    }

    /** extractFlow: the withdrawals, newest first, pages from 0. */
    JsonObject extractFlow(StandInServer.Call c) {
        Wallet w = wallet(c.account.phone);
        int from = Math.max(0, num(c.get("page"), 0)) * PAGE_SIZE;
        JsonArray list = new JsonArray();
        int n = 0;
        for (int i = w.flows.size() - 1; i >= 0; i--) {
            Flow f = w.flows.get(i);
            if (f.cents < 0 && n++ >= from && list.size() < PAGE_SIZE) {
                JsonObject row = new JsonObject();
                row.addProperty("amount", money(-f.cents));
                row.addProperty("extract_state", System.currentTimeMillis() - f.timeMs >= DAY_MS ? 2 : 1);
                row.addProperty("create_time", time(f.timeMs));
                row.addProperty("fee", money(f.feeCents));
                list.add(row);
            }
        }
        JsonObject o = StandInServer.ok();
        o.add("extract_list", list);
        o.addProperty("max_page", pages(n, PAGE_SIZE));
        return o;
    }

    // ---- recommend a driver ----

    JsonObject activity(StandInServer.Call c) {
        return obj(mData, "promo") == null ? StandInServer.fail(ERRNO_NO_PROMO, "There is no promotion at the moment")
                : promo(c.account.phone);
    }

    JsonObject activityJoin(StandInServer.Call c) {
        JsonObject p = obj(mData, "promo");
        String me = c.account.phone;
        String phone = c.get("phone");
        if (p == null || (str(p, "bd_channel") != null && !str(p, "bd_channel").equals(c.get("bd_channel")))) {
            return StandInServer.fail(ERRNO_NO_PROMO, "This promotion has ended");
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "the phone number is not valid");
        }
        if (mServer.account(phone) != null) {
            return StandInServer.fail(ERRNO_RECOMMENDED, "This number is a driver already");
        }
        for (Recommend r : mRecommends) {
            if (r.phone.equals(phone)) {
                return r.driver.equals(me)
                        ? StandInServer.fail(ERRNO_RECOMMEND_AGAIN, "You recommended this number before. Send the invitation again?")
                        : StandInServer.fail(ERRNO_RECOMMENDED, "Another driver has recommended this number already");
            }
        }
        Recommend r = new Recommend();
        r.driver = me;
        r.name = c.get("name");
        r.phone = phone;
        mRecommends.add(r);
        return promo(me);
    }

    /** The promotion with the driver's recommendations, newest first, and their progress. */
    private JsonObject promo(String driver) {
        JsonObject p = obj(mData, "promo");
        JsonObject o = StandInServer.ok();
        for (String key : new String[] {"name", "title", "period", "intro", "sms", "bd_channel"}) {
            if (p.has(key)) {
                o.add(key, p.get(key));
            }
        }
        int target = p.has("orders") ? p.get("orders").getAsInt() : 1;
        long reward = p.has("reward") ? Math.round(p.get("reward").getAsDouble() * 100) : 0;
        long total = 0;
        JsonArray list = new JsonArray();
        for (int i = mRecommends.size() - 1; i >= 0; i--) {
            Recommend r = mRecommends.get(i);
            if (!r.driver.equals(driver)) {
                continue;
            }
            int done = 0;
            if (mWallets.containsKey(r.phone)) {
                for (Flow f : mWallets.get(r.phone).flows) {
                    done += f.oid != null ? 1 : 0;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", r.name != null ? r.name : mask(r.phone));
            row.addProperty("progress", Math.min(done, target) + "/" + target + " orders");
            row.addProperty("reward", money(reward) + " ¥");
            row.addProperty("reward_status", done >= target ? 1 : 0);
            total += done >= target ? reward : 0;
            list.add(row);
        }
        o.addProperty("reward_total", "Rewards earned: <b>" + money(total) + " ¥</b>");
        o.add("recommend", list);
        return o;
    }

    // ---- plain request ----

    /** POST /standin/paid?phone=P&oid=O&amount=A[&passenger=PP][&time=MS]: an order of driver P finished and paid. */
    JsonObject standinPaid(StandInServer.Call c) {
        if (mServer.account(c.get("phone")) == null || c.get("oid") == null || c.get("amount") == null) {
            return StandInServer.fail(StandInServer.ERRNO_NO_ACCOUNT, "phone, oid and amount of a known driver");
        }
        orderPaid(c.get("phone"), c.get("oid"), c.get("passenger"), Double.parseDouble(c.get("amount")),
                c.get("time") == null ? System.currentTimeMillis() : Long.parseLong(c.get("time")));
        return StandInServer.ok();
    }

    // ---- helpers ----

    /** Decrypts what com.garvidor.didi.util.RSA encrypted: Base64 of 256-byte PKCS#1 blocks. Null if unreadable. */
    String decrypt(String base64) {
        try {
            if (mKey == null) {
                byte[] der = Base64.getMimeDecoder().decode(Files.readAllBytes(new File(PRIVATE_KEY).toPath()));
                mKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
            }
            byte[] data = Base64.getDecoder().decode(base64);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKey);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += 256) {
                out.write(cipher.doFinal(data, off, Math.min(256, data.length - off)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** "a=1&b=2" as the app writes it inside the encrypted fields (values not encoded). */
    private static Map<String, String> fields(String plain) {
        if (plain == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /** The card a request names: a full number, or the masked last card with its check value. */
    private static String card(Wallet w, String cardNo, String check) {
        if (cardNo == null) {
            return null;
        }
        if (cardNo.contains("*")) {
            return w.card != null && mask(w.card).equals(cardNo) && (check == null || check(w.card).equals(check))
                    ? w.card : null;
        }
        return cardNo.matches("\\d{16,19}") ? cardNo : null;
    }

    private String bank(String card) {
        JsonObject banks = obj(mData, "banks");
        if (banks != null) {
            for (Map.Entry<String, JsonElement> e : banks.entrySet()) {
                if (card.startsWith(e.getKey())) {
                    return e.getValue().getAsString();
                }
            }
        }
        return null;
    }

    private static String mask(String card) {
        if (card == null || card.length() < 8) {
            return card;
        }
        StringBuilder sb = new StringBuilder(card.substring(0, 4));
        for (int i = 8; i < card.length(); i++) {
            sb.append('*');
        }
        return sb.append(card.substring(card.length() - 4)).toString();
    }

    private static String check(String card) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(card.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", d[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long balance(Wallet w) {
        long cents = w.openingCents;
        for (Flow f : w.flows) {
            cents += f.cents;
        }
        return cents;
    }

    private static long withdrawnToday(Wallet w) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long cents = 0;
        for (Flow f : w.flows) {
            cents += f.cents < 0 && f.timeMs >= day.getTimeInMillis() ? -f.cents : 0;
        }
        return cents;
    }

    private long maxCents() {
        return Math.round((mData.has("max_extract") ? mData.get("max_extract").getAsDouble() : 5000) * 100);
    }

    private static int certification(StandInServer.Account a) {
        return a.profile.has("certification_status") ? a.profile.get("certification_status").getAsInt() : 0;
    }

    /** Amount in yuan to cents; 0 when it is no number. */
    private static long cents(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan) * 100);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(long cents) {
        return String.format(Locale.US, "%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(ms));
    }

    private static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }

    private static int num(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
