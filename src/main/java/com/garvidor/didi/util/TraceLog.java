package com.garvidor.didi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats one line of the user action trace log (XJLog.writeActionLog appends it to TraceLog.txt).
 */
public class TraceLog {

    /**
     * Local time, the behaviour id, then each remark id, separated by '|', e.g.
     * "20240101120000|login|ok". Null remarks are written as empty fields.
     */
    public static String formatTraceLog(String behaviorId, String... remarkIds) {
        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        sb.append('|').append(behaviorId == null ? "" : behaviorId);
        if (remarkIds != null) {
            for (String remark : remarkIds) {
                sb.append('|').append(remark == null ? "" : remark);
            }
        }
        return sb.toString();
    }
}
