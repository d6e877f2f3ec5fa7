/*
 * Part of the stand-in for the app's servers (see StandInServer): the calls of uploads and the health check.
 * The upload service's health check is driver/config, answered by ProfileCalls. The uploads (order track files and
 * logs, multipart with the file in `__x_log`) are kept as they arrive, with their content; GET /standin/uploads shows
 * them. Not part of the app.
 */
package com.drataro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DeviceCalls {
    static final String[][] ROUTES = {
            {StandInServer.API, "driver/log/upload", "logUpload"},
            {StandInServer.API, "dUploadLog", "uploadLog"},
            {StandInServer.STANDIN, "uploads", "standinUploads"},
    };

    /** The multipart field the app sends its files in. */
    static final String FILE_FIELD = "__x_log";

    /** One upload as it arrived. */
    static class Upload {
        String call;
        String phone;
        String fileName;
        byte[] data;
        Map<String, String> fields = new LinkedHashMap<String, String>();
    }

    private final StandInServer mServer;
    private final List<Upload> mUploads = new ArrayList<Upload>();

    DeviceCalls(StandInServer server) {
        mServer = server;
    }

    /** driver/log/upload: an order's track file (type road_log); phone and type come with the common params. */
    JsonObject logUpload(StandInServer.Call c) {
        return keep("driver/log/upload", c);
    }

    /** dUploadLog: a log file; the phone comes as a multipart field. */
    JsonObject uploadLog(StandInServer.Call c) {
        return keep("dUploadLog", c);
    }

    private JsonObject keep(String call, StandInServer.Call c) {
        Upload u = new Upload();
        u.call = call;
        u.fields.putAll(c.params);
        parseMultipart(c.raw, u);
        if (u.data == null) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "no file in " + FILE_FIELD);
        }
        String phone = u.fields.get("phone");
        if (phone != null && !phone.equals(c.account.phone)) {
            return StandInServer.fail(StandInServer.ERRNO_PARAM, "phone does not match the ticket");
        }
        u.phone = c.account.phone;
        mUploads.add(u);
        return StandInServer.ok();
    }

    /**
     * Reads the parts of a multipart/form-data body (the boundary is its first line): the file part
     * FILE_FIELD into fileName/data, every other part as a text field.
     */
    private static void parseMultipart(byte[] body, Upload into) {
        int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (body == null || eol <= 2 || body[0] != '-' || body[1] != '-') {
            return;
        }
        byte[] delimiter = ("\r\n" + new String(body, 0, eol, StandardCharsets.ISO_8859_1))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = eol + 2;
        while (true) {
            int end = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, blank, start);
            if (end < 0 || headEnd < 0 || headEnd > end) {
                return;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (FILE_FIELD.equals(name)) {
                into.fileName = fileName;
                into.data = content;
            } else if (name != null) {
                into.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = end + delimiter.length + 2;   // past the delimiter and its CRLF (or the closing "--")
        }
    }

    private static String headerParam(String head, String key) {
        String mark = " " + key + "=\"";
        int i = head.indexOf(mark);
        if (i < 0) {
            mark = ";" + key + "=\"";
            i = head.indexOf(mark);
        }
        if (i < 0) {
            return null;
        }
        int from = i + mark.length();
        int to = head.indexOf('"', from);
        return to < 0 ? null : head.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (data == null) {
            return -1;
        }
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** GET /standin/uploads[?phone=P]: what arrived, oldest first, with each file's content in base64. */
    JsonObject standinUploads(StandInServer.Call c) {
        JsonArray list = new JsonArray();
        for (Upload u : mUploads) {
            if (c.get("phone") != null && !c.get("phone").equals(u.phone)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("call", u.call);
            o.addProperty("phone", u.phone);
            o.addProperty("type", u.fields.get("type"));
            o.addProperty("file", u.fileName);
            o.addProperty("size", u.data.length);
            o.addProperty("data", Base64.getEncoder().encodeToString(u.data));
            list.add(o);
        }
        JsonObject o = StandInServer.ok();
        o.add("uploads", list);
        return o;
    }
}
