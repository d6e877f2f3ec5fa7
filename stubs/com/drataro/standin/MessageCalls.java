/*
 * Part of the stand-in for the app's servers (see StandInServer): the calls of announcements and
 * splash images. Announcements are plain requests that the push gateway hands to a
 * connected driver as push type 10 (DriverMsgBroadcastReq) or 19 (DriverMsgPayReq); a spoken
 * broadcast points at a voice file made here (a short tone, WAV). Splash pictures are PNGs made
 * here on request and offered by the splash settings call. Every file is kept in memory and served
 * by GET /standin/file?name=N. Not part of the app.
 */
package com.drataro.standin;

import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverMsgBroadcastReq;
import com.garvidor.didi.protobuf.DiDiPushProtobuf.DriverMsgPayReq;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

class MessageCalls {
    static final String[][] ROUTES = {
            {StandInServer.API, "driver/splash", "driverSplash", "open"},
            {StandInServer.STANDIN, "file", "standinFile"},
            {StandInServer.STANDIN, "broadcast", "standinBroadcast"},
            {StandInServer.STANDIN, "payMsg", "standinPayMsg"},
            {StandInServer.STANDIN, "splash", "standinSplash"},
    };

    private static final int SAMPLE_RATE = 8000;

    private final StandInServer mServer;
    private final Map<String, byte[]> mFiles = new HashMap<String, byte[]>();
    /** Offered splash pictures: {name, type, start_time, end_time}. */
    private final List<JsonObject> mSplash = new ArrayList<JsonObject>();

    MessageCalls(StandInServer server) {
        mServer = server;
    }

    /** GET driver/splash?type=T (no ticket): the pictures of that kind, as SplashSettingResponse reads them. */
    JsonObject driverSplash(StandInServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject pic : mSplash) {
            if (pic.get("type").getAsInt() == num(c, "type", 1)) {
                list.add(picture(pic));
            }
        }
        JsonObject o = StandInServer.ok();
        o.add("pic_list", list);
        return o;
    }

    /** GET /standin/file?name=N: the bytes of a voice file or picture; 404 when there is none. */
    byte[] standinFile(StandInServer.Call c) throws FileNotFoundException {
        byte[] data = mFiles.get(c.get("name"));
        if (data == null) {
            throw new FileNotFoundException("no file " + c.get("name"));
        }
        return data;
    }

    /**
     * POST /standin/broadcast?phone=P&title=&text=&show_type=&pos_type=&portal_type=&portal_url=&urgent=
     * &expire=SECONDS&voice_ms=MS: pushes an announcement (type 10) to the connected driver. show_type
     * 0 shows text, 1 speaks it, 2 plays a voice file of voice_ms (default 1000) made for it.
     */
    JsonObject standinBroadcast(StandInServer.Call c) {
        String voiceUrl = num(c, "show_type", 0) == 2 ? addVoice(num(c, "voice_ms", 1000)) : "";
        long now = System.currentTimeMillis() / 1000;
        DriverMsgBroadcastReq msg = DriverMsgBroadcastReq.newBuilder()
                .setPosType(num(c, "pos_type", 0)).setShowType(num(c, "show_type", 0))
                .setPushTime(now).setExpireTime((int) (now + num(c, "expire", 86400)))
                .setTitle(str(c, "title")).setText(str(c, "text"))
                .setPortalType(num(c, "portal_type", 0)).setPortalUrl(str(c, "portal_url"))
                .setUrgent(num(c, "urgent", 0)).setVoiceUrl(voiceUrl).build();
        return push(c, 10, msg.toByteArray(), voiceUrl);
    }

    /** POST /standin/payMsg?phone=P&oid=O and the fields of /standin/broadcast but urgent: a payment message (type 19). */
    JsonObject standinPayMsg(StandInServer.Call c) {
        String voiceUrl = num(c, "show_type", 0) == 2 ? addVoice(num(c, "voice_ms", 1000)) : "";
        long now = System.currentTimeMillis() / 1000;
        DriverMsgPayReq msg = DriverMsgPayReq.newBuilder().setOid(str(c, "oid"))
                .setPosType(num(c, "pos_type", 0)).setShowType(num(c, "show_type", 0))
                .setPushTime(now).setExpireTime((int) (now + num(c, "expire", 86400)))
                .setTitle(str(c, "title")).setText(str(c, "text"))
                .setPortalType(num(c, "portal_type", 0)).setPortalUrl(str(c, "portal_url"))
                .setVoiceUrl(voiceUrl).build();
        return push(c, 19, msg.toByteArray(), voiceUrl);
    }

    /**
     * POST /standin/splash?width=&height=&color=RRGGBB&type=&start_time=&end_time= (seconds, 0 =
     * open): makes a PNG of that size and colour and offers it from now on; answers its url and md5.
     */
    JsonObject standinSplash(StandInServer.Call c) throws IOException {
        BufferedImage image = new BufferedImage(num(c, "width", 72), num(c, "height", 128), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(Integer.parseInt(c.get("color") == null ? "FF8800" : c.get("color"), 16)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String name = "splash-" + (mSplash.size() + 1) + ".png";
        mFiles.put(name, png.toByteArray());
        JsonObject pic = new JsonObject();
        pic.addProperty("name", name);
        pic.addProperty("type", num(c, "type", 1));
        pic.addProperty("start_time", Long.parseLong(c.get("start_time") == null ? "0" : c.get("start_time")));
        pic.addProperty("end_time", Long.parseLong(c.get("end_time") == null ? "0" : c.get("end_time")));
        mSplash.add(pic);
        JsonObject o = StandInServer.ok();
        JsonObject offered = picture(pic);
        o.addProperty("url", offered.get("url").getAsString());
        o.addProperty("md5", offered.get("md5").getAsString());
        return o;
    }

    /** A SplashPicEntity: the app saves a picture under the MD5 of its url, so that is its md5. */
    private JsonObject picture(JsonObject pic) {
        String url = fileUrl(pic.get("name").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("md5", md5(url));
        o.add("start_time", pic.get("start_time"));
        o.add("end_time", pic.get("end_time"));
        return o;
    }

    private JsonObject push(StandInServer.Call c, int type, byte[] payload, String voiceUrl) {
        if (!mServer.getGateway().pushBinary(c.get("phone"), type, payload)) {
            return StandInServer.fail(StandInServer.ERRNO_NO_ACCOUNT, "driver not connected");
        }
        JsonObject o = StandInServer.ok();
        o.addProperty("voice_url", voiceUrl);
        return o;
    }

    /** Makes a voice file (a 440 Hz tone, 16-bit mono WAV) of the given length; returns its url. */
    private String addVoice(int ms) {
        int samples = SAMPLE_RATE * ms / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE)));
        }
        String name = "voice-" + (mFiles.size() + 1) + ".wav";
        mFiles.put(name, wav.array());
        return fileUrl(name);
    }

    private String fileUrl(String name) {
        return mServer.getBaseUrl(StandInServer.STANDIN) + "file?name=" + name;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int num(StandInServer.Call c, String key, int def) {
        return c.get(key) == null ? def : Integer.parseInt(c.get(key));
    }

    private static String str(StandInServer.Call c, String key) {
        return c.get(key) == null ? "" : c.get(key);
    }
}
