// Stand-in for SecurityLib's native library "security" (not available on the host): a Robolectric
// shadow giving each native method a small Java body. Token encoding is reversible, the device id
// is stable for the app on this device, sig is a hex MD5 digest and seq increases.
// Named in robolectric.properties (shadows=); SecurityLib's package must be instrumented.
package com.garvidor.didi.lib;

import android.content.Context;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

@Implements(value = SecurityLib.class, isInAndroidSdk = false)
public class ShadowSecurityLib {

    private static final AtomicLong sSeq = new AtomicLong();

    /** Base64 of the token's UTF-8 bytes XORed with a key made from the package name. */
    @Implementation
    protected static String encodeToken(Context context, String token) {
        return Base64.getEncoder().encodeToString(xor(token.getBytes(StandardCharsets.UTF_8), context));
    }

    /** Inverse of encodeToken; null for text that encodeToken cannot have made. */
    @Implementation
    protected static String decodeToken(Context context, String encryptToken) {
        try {
            return new String(xor(Base64.getDecoder().decode(encryptToken), context), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A name-based UUID of the package name and the device's ANDROID_ID: the same on every call. */
    @Implementation
    protected static String getDeviceId(Context ctx) {
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = ctx.getPackageName() + ":" + androidId;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** Hex MD5 of the payload (the sorted k1v1k2v2... string of the request parameters). */
    @Implementation
    protected static String generateSig(Context ctx, String payload) {
        return md5Hex(payload);
    }

    /** 1, 2, 3, ... for the life of the process; SecurityLib.getSeq keeps it above the stored value. */
    @Implementation
    protected static long generateSeq() {
        return sSeq.incrementAndGet();
    }

    private static byte[] xor(byte[] data, Context context) {
        byte[] key = ("security:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
