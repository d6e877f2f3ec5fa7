/*
 * Produces MD5 digests as uppercase hexadecimal text, either of a string's UTF-8 bytes or of a
 * file's contents read in 8192-byte blocks. Both methods render each of the 16 digest bytes as two
 * hex digits, so a successful result is 32 characters long.
 */
package com.garvidor.didi.util;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static String md5(String string) {
        // Input that TextUtil.isEmpty reports as empty yields null rather than the digest of zero
        // bytes.
        if (TextUtil.isEmpty(string)) {
            return null;
        }

        StringBuffer md5StrBuff = new StringBuffer();

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(string.getBytes("UTF-8"));

            byte[] byteArray = messageDigest.digest();

            for (int i = 0; i < byteArray.length; i++) {
                // %02X formats a byte argument as its unsigned value, so byte -1 becomes "FF" and
                // byte 10 becomes "0A".
                md5StrBuff.append(String.format("%02X", byteArray[i]));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // If the digest or the encoding cannot be obtained, the exception is only printed and the
        // still-empty buffer yields an empty string.
        return md5StrBuff.toString();
    }

    public static String fileMd5(String filePath) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        FileInputStream in = null;
        String ret = null;
        try {
            in = new FileInputStream(filePath);
            byte[] buffer = new byte[8192];
            int length = -1;
            // Reads until end of stream and feeds in only the bytes actually read: a 20,000-byte
            // file goes in as 8192, 8192 and 3616 bytes.
            while ((length=in.read(buffer)) != -1) {
                md5.update(buffer, 0, length);
            }
            byte[] byteArray = md5.digest();
            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0; i < byteArray.length; i++) {
                md5StrBuff.append(String.format("%02X", byteArray[i]));
            }
            ret = md5StrBuff.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Any open or read failure leaves ret null. This check also maps an empty string to null,
        // so null is the only failure value callers see.
        if (TextUtils.isEmpty(ret)) {
            ret = null;
        }

        return ret;
    }
}
