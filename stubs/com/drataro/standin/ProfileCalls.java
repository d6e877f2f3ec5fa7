/*
 * Part of the stand-in for the app's servers (see StandInServer): the calls of profile, settings, upgrade and config.
 * Feedback is kept per account; identity checks compare the submitted name and ID number with the account's records; a
 * phone change (its fields RSA-encrypted, read by MoneyCalls.decrypt) moves the account to the new phone. The offered
 * upgrade is stubs/server/upgrade.json with the file it names, the config stubs/server/config.json, and each account's QR
 * image a PNG drawn from its phone. Not part of the app.
 */
package com.drataro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class ProfileCalls {
    static final String DIR = "stubs/server/";
    static final String UPGRADE = DIR + "upgrade.json";
    static final String CONFIG = DIR + "config.json";

    static final int ERRNO_PHONE_TAKEN = 10006;
    static final int ERRNO_NOT_VERIFIED = 10007;
    static final int ERRNO_VERIFIED_ALREADY = 10008;

    static final String[][] ROUTES = routes();

    private final StandInServer mServer;
    /** Feedback of each phone: {time ms, content}. */
    private final Map<String, List<String[]>> mFeedback = new HashMap<String, List<String[]>>();
    /** The name and ID number an account last submitted for the identity check. */
    private final Map<StandInServer.Account, String[]> mSubmitted = new HashMap<StandInServer.Account, String[]>();
    /** Whether the held upgrade is out (POST /standin/release); until then no app is offered one. */
    private boolean mReleased;

    ProfileCalls(StandInServer server) {
        mServer = server;
    }

    /** The fixed routes, and the download of the upgrade file if one is held. */
    private static String[][] routes() {
        List<String[]> r = new ArrayList<String[]>(Arrays.asList(new String[][]{
                {StandInServer.API, "driver/feedback", "feedback"},
                {StandInServer.API, "driver/profile/get", "profileGet"},
                {StandInServer.API, "driver/profile/getCertification", "getCertification"},
                {StandInServer.API, "driver/profile/certification", "certification"},
                {StandInServer.API, "driver/profile/changePhoneVerifyCode", "changePhoneVerifyCode"},
                {StandInServer.API, "driver/profile/changePhone", "changePhone"},
                {StandInServer.API, "driver/appUpdate", "appUpdate"},
                {StandInServer.API, "driver/config", "config"},
                {StandInServer.STANDIN, "qr", "qr"},
                {StandInServer.STANDIN, "feedback", "standinFeedback"},
                {StandInServer.STANDIN, "release", "standinRelease"},
        }));
        JsonObject upgrade = readJson(UPGRADE);
        if (upgrade != null) {
            r.add(new String[]{StandInServer.STANDIN, "upgrade/" + upgrade.get("file").getAsString(), "upgradeFile"});
        }
        return r.toArray(new String[r.size()][]);
    }

    /** Where the account's QR image is served; driver_info carries it as qr_url. */
    static String qrUrl(StandInServer server, String phone) {
        return server.getBaseUrl(StandInServer.STANDIN) + "qr?phone=" + phone;
    }

    // ---- driver API ----

    JsonObject feedback(StandInServer.Call c) {
        String content = c.get("content");
        if (content == null || content.trim().length() == 0) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "feedback is empty");
        }
        List<String[]> list = mFeedback.get(c.account.phone);
        if (list == null) {
            list = new ArrayList<String[]>();
            mFeedback.put(c.account.phone, list);
        }
        list.add(new String[]{String.valueOf(System.currentTimeMillis()), content});
        JsonObject o = StandInServer.ok();
        o.addProperty("errmsg", "Thank you, your feedback was received");
        return o;
    }

    JsonObject profileGet(StandInServer.Call c) {
        StandInServer.Account a = c.account;
        JsonObject info = a.profile.deepCopy();
        info.addProperty("phone", a.phone);
        info.addProperty("token", a.token);
        if (!info.has("qr_url")) {
            info.addProperty("qr_url", qrUrl(mServer, a.phone));
        }
        JsonObject o = StandInServer.ok();
        o.add("driver_info", info);
        return o;
    }

    JsonObject getCertification(StandInServer.Call c) {
        StandInServer.Account a = c.account;
        String[] submitted = mSubmitted.get(a);
        int status = status(a);
        JsonObject o = StandInServer.ok();
        if (submitted != null) {
            o.addProperty("real_name", submitted[0]);
            o.addProperty("real_id_card_no", submitted[1]);
        } else if (status == 2) {
            o.addProperty("real_name", string(a.profile, "name"));
            o.addProperty("real_id_card_no", a.idCard);
        }
        o.addProperty("certification_status", status);
        o.addProperty("certification_text", string(a.profile, "certification_text"));
        return o;
    }

    /** Checks the name and ID number against the account's records: verified (2) or failed (3). */
    JsonObject certification(StandInServer.Call c) {
        StandInServer.Account a = c.account;
        String name = c.get("name");
        String id = c.get("idCardNo");
        if (name == null || id == null) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "name and ID number are needed");
        }
        if (status(a) == 2) {
            return StandInServer.fail(ERRNO_VERIFIED_ALREADY, "identity is verified already");
        }
        mSubmitted.put(a, new String[]{name, id});
        boolean match = name.trim().equals(string(a.profile, "name")) && id.equalsIgnoreCase(a.idCard);
        a.profile.addProperty("certification_status", match ? 2 : 3);
        a.profile.addProperty("certification_text", match ? "verified" : "name or ID number does not match the records");
        return StandInServer.ok();
    }

    JsonObject changePhoneVerifyCode(StandInServer.Call c) {
        String phone = c.get("newPhone");
        JsonObject refused = refuseNewPhone(c.account, phone);
        if (refused != null) {
            return refused;
        }
        mServer.sendSms(phone);
        return StandInServer.ok();
    }

    /** changeInfo = RSA("newPhone=..&code=..&idCardNo=..&password=.."): moves the account to the new phone. */
    JsonObject changePhone(StandInServer.Call c) {
        StandInServer.Account a = c.account;
        String plain = c.get("changeInfo") == null ? null : mServer.area(MoneyCalls.class).decrypt(c.get("changeInfo"));
        if (plain == null) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "changeInfo unreadable");
        }
        Map<String, String> f = new HashMap<String, String>();
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String phone = f.get("newPhone");
        JsonObject refused = refuseNewPhone(a, phone);
        if (refused != null) {
            return refused;
        }
        if (!a.password.equals(f.get("password"))) {
            return StandInServer.fail(StandInServer.ERRNO_WRONG_PASSWORD, "wrong password");
        }
        if (a.idCard == null || !a.idCard.equalsIgnoreCase(f.get("idCardNo"))) {
            return StandInServer.fail(StandInServer.ERRNO_ID_CARD, "ID number does not match the account");
        }
        if (!mServer.useSms(phone, f.get("code"))) {
            return StandInServer.fail(StandInServer.ERRNO_WRONG_CODE, "wrong sms code");
        }
        mServer.movePhone(a, phone);
        return StandInServer.ok();
    }

    /**
     * Offers the held version once released, unless the app's appversion is not lower, or the md5
     * of its installed apk is the held file's.
     */
    JsonObject appUpdate(StandInServer.Call c) throws IOException {
        JsonObject held = readJson(UPGRADE);
        JsonObject o = StandInServer.ok();
        if (held == null || !mReleased) {
            return o;
        }
        String version = held.get("version").getAsString();
        String file = held.get("file").getAsString();
        String md5 = md5(Files.readAllBytes(new File(DIR + file).toPath()));
        if (compareVersions(c.get("appversion"), version) >= 0 || md5.equalsIgnoreCase(c.get("md5"))) {
            return o;
        }
        for (String key : new String[]{"version", "update_title", "update_msg", "update_btn", "ignore_btn", "is_force"}) {
            if (held.has(key)) {
                o.add(key, held.get(key));
            }
        }
        o.addProperty("update_url", mServer.getBaseUrl(StandInServer.STANDIN) + "upgrade/" + file);
        return o;
    }

    /**
     * config.json, with its own push gateway. No utc: under the test host the app's clock and this
     * one part (tests move the app's clock on), and the app would then flag a time error.
     */
    JsonObject config(StandInServer.Call c) {
        JsonObject o = StandInServer.ok();
        JsonObject config = readJson(CONFIG);
        if (config != null) {
            for (Map.Entry<String, JsonElement> e : config.entrySet()) {
                if (!e.getKey().startsWith("_")) {
                    o.add(e.getKey(), e.getValue());
                }
            }
        }
        o.addProperty("push_ip", "127.0.0.1");
        o.addProperty("push_port", mServer.getPushPort());
        return o;
    }

    // ---- files and plain requests ----

    /** GET /standin/upgrade/FILE: the held upgrade file. */
    byte[] upgradeFile(StandInServer.Call c) throws IOException {
        return Files.readAllBytes(new File(DIR + c.path.substring(c.path.lastIndexOf('/') + 1)).toPath());
    }

    /** GET /standin/qr?phone=P: the account's QR image, a PNG of 25 x 25 modules drawn from its phone. */
    byte[] qr(StandInServer.Call c) throws IOException {
        if (mServer.account(c.get("phone")) == null) {
            throw new FileNotFoundException("no account " + c.get("phone"));
        }
        BigInteger bits = new BigInteger(1, sha256(c.get("phone")));
        int n = 25;
        int scale = 8;
        BufferedImage img = new BufferedImage(n * scale, n * scale, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                // three finder squares in the corners, data bits elsewhere
                int fx = x < 7 ? x : x >= n - 7 ? x - (n - 7) : -1;
                int fy = y < 7 ? y : y >= n - 7 ? y - (n - 7) : -1;
                boolean finder = fx >= 0 && fy >= 0 && !(x >= n - 7 && y >= n - 7);
                int ring = Math.max(Math.abs(fx - 3), Math.abs(fy - 3));
                boolean dark = finder ? ring != 2 : bits.testBit((y * n + x) % 256);
                for (int i = 0; i < scale * scale; i++) {
                    img.setRGB(x * scale + i % scale, y * scale + i / scale, dark ? 0xff000000 : 0xffffffff);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** POST /standin/release[?off=1]: the held upgrade is offered from now on (off: withdrawn). */
    JsonObject standinRelease(StandInServer.Call c) {
        mReleased = c.get("off") == null;
        return StandInServer.ok();
    }

    /** GET /standin/feedback?phone=P: the feedback the driver sent, oldest first. */
    JsonObject standinFeedback(StandInServer.Call c) {
        JsonArray list = new JsonArray();
        List<String[]> kept = mFeedback.get(c.get("phone"));
        if (kept != null) {
            for (String[] f : kept) {
                JsonObject o = new JsonObject();
                o.addProperty("time", Long.parseLong(f[0]));
                o.addProperty("content", f[1]);
                list.add(o);
            }
        }
        JsonObject o = StandInServer.ok();
        o.add("feedback", list);
        return o;
    }

    // ---- helpers ----

    /** Why the account can't move to the phone, or null if it can. */
    private JsonObject refuseNewPhone(StandInServer.Account a, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "not a phone number");
        }
        if (status(a) != 2) {
            return StandInServer.fail(ERRNO_NOT_VERIFIED, "verify your identity first");
        }
        if (mServer.account(phone) != null) {
            return StandInServer.fail(ERRNO_PHONE_TAKEN, "that phone number belongs to an account already");
        }
        return null;
    }

    private static int status(StandInServer.Account a) {
        JsonElement e = a.profile.get("certification_status");
        return e == null ? 0 : e.getAsInt();
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** "1.10.2" against "1.9": numbers compared part by part; null or unreadable counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject readJson(String path) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(path).toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            return null;
        }
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
