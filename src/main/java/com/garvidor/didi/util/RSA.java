package com.garvidor.didi.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts fields only the server may read (bank card and phone change requests) with the
 * server's RSA public key. The server holds the matching private key.
 */
public class RSA {

    /** The server's public key, Base64 of the X.509 (SubjectPublicKeyInfo) encoding, 2048 bits. */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwINDLLq1W6R34SfyHOAsxIjQCNNXS8GcMs0RbEFDWfYxVEkaEjx3Hyxn"
            + "6c74AAiKbdMTHbnus88NWj1hjZwoue1B9tEdAAg8m2Bow21iYijnRqTEbtHqDYpT2LnG35FdoNDKKDY6eX4vIhCLbkhFZW4j/LPi"
            + "73t4kdQHE7hTsoHOspeqYze/C22vQIHf4NNMvefvwjh/UFzSmLuH+qiE7WczntGWwEoPsA3YSMZAjRdP9M0mNgWm2nwQ3EAWyQWn"
            + "1VqHvMb4i41KDlBby+5QncftkSEU72CTSlxyn3cIO5gZYSfRSZXy6NrDidzZsfBtCVYnTvH+q1g8HWFIql9xaQIDAQAB";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /** Largest plain block for PKCS#1 v1.5 padding with a 2048-bit key: 256 - 11 bytes. */
    private static final int MAX_PLAIN_BLOCK = 245;

    /**
     * Encrypts the UTF-8 bytes of plain in blocks of at most 245 bytes, joins the 256-byte cipher
     * blocks and returns them as Base64 without line breaks. Returns null for null input or on
     * any failure.
     */
    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = plain.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length || off == 0; off += MAX_PLAIN_BLOCK) {
                out.write(cipher.doFinal(data, off, Math.min(MAX_PLAIN_BLOCK, data.length - off)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
