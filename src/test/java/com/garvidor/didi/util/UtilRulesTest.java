/*
 * Checks the static helpers of the util package under Robolectric: local-time formatting and
 * today's bounds, saving, reading, zipping and deleting files, age-based cleanup by suffix, RSA
 * encryption that a PKCS#8 private key can read back, properties lookup, sunrise and sunset hours
 * for a fixed position, and an input filter on an EditText. Tests that switch the default time
 * zone depend on restoreZone putting back the zone captured in mZone. File tests work inside the
 * TemporaryFolder rule's directory, which JUnit removes after each test.
 */
package com.garvidor.didi.util;

import android.widget.EditText;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.TimeZone;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    /**
     * One day in milliseconds, used both for the span of today and for the age of files.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * JUnit builds a new instance for each test method, so this holds the zone that was in force
     * before that test changed it.
     */
    private final TimeZone mZone = TimeZone.getDefault();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void restoreZone() {
        TimeZone.setDefault(mZone);
    }

    @Test
    public void timeFormatsInLocalZoneAndTodayBounds() {
        // Shanghai is UTC+8 with no daylight saving, so epoch 0 formats as 08:00 and the day
        // bounds sit at fixed offsets.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals("1970-01-01 08:00:00", TimeUtil.formatTime(0, "yyyy-MM-dd HH:mm:ss"));
        long begin = TimeUtil.getBeginOfToday();
        long end = TimeUtil.getEndOfToday();
        long now = System.currentTimeMillis();
        assertTrue(begin <= now && now <= end);
        // The end is the last millisecond of the day, so the span is 86,399,999 rather than a full
        // day.
        assertEquals(DAY - 1, end - begin);
        assertEquals("00:00:00.000", TimeUtil.formatTime(begin, "HH:mm:ss.SSS"));
        // 630 minutes is 10 h 30 min, so begin + DAY + 630 min is 10:30 on the next day.
        assertEquals("Tomorrow 10:30", TimeUtil.convertTime(begin + DAY + 630 * 60000L));
        // One minute before today's midnight is 23:59 yesterday, which is expected as month-day
        // plus time and not as a word label.
        assertEquals(TimeUtil.formatTime(begin - 60000, "MM-dd") + " 23:59", TimeUtil.convertTime(begin - 60000));
    }

    @Test
    public void fileSaveReadZipAndDelete() throws Exception {
        // Neither the a nor the b directory exists yet, so save has to create the missing parents.
        String root = tmp.getRoot() + "/a";
        String path = root + "/b/c.txt";
        byte[] data = "trace line".getBytes("UTF-8");
        assertTrue(IOUtil.save(data, path));
        assertArrayEquals(data, IOUtil.readFileToByte(path));

        String zip = IOUtil.zipFile(path);
        // The zip is expected beside the file, with .txt replaced by .zip, and its entry stored
        // under the bare file name.
        assertEquals(root + "/b/c.zip", zip);
        ZipFile zf = new ZipFile(zip);
        try {
            assertArrayEquals(data, zf.getInputStream(zf.getEntry("c.txt")).readAllBytes());
        } finally {
            zf.close();
        }

        // Deleting the top directory removes everything beneath it, and reading the removed file
        // gives null rather than throwing.
        assertTrue(IOUtil.delete(root));
        assertFalse(new File(root).exists());
        assertNull(IOUtil.readFileToByte(path));
    }

    @Test
    public void expiredFilesOfTheSuffixAreDeleted() throws Exception {
        File oldLog = tmp.newFile("old.log");
        File freshLog = tmp.newFile("fresh.log");
        File oldTxt = tmp.newFile("old.txt");
        // Ten days is past the 7-day limit. old.txt has the same age but a different suffix, so
        // only old.log is removed, and fresh.log keeps its current time.
        long tenDaysAgo = System.currentTimeMillis() - 10 * DAY;
        oldLog.setLastModified(tenDaysAgo);
        oldTxt.setLastModified(tenDaysAgo);
        IOUtil.deleExpireFile(7 * DAY, tmp.getRoot().getPath(), ".log");
        assertFalse(oldLog.exists());
        assertTrue(freshLog.exists());
        assertTrue(oldTxt.exists());
    }

    @Test
    public void rsaCipherDecryptsWithServerPrivateKey() throws Exception {
        // The MIME decoder tolerates the line breaks in the key file's base64 text.
        byte[] keyBytes = Base64.getMimeDecoder().decode(
                Files.readAllBytes(Paths.get("stubs/server/rsa_private_key.txt")));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        char[] filler = new char[300];
        Arrays.fill(filler, '9');
        // Longer than one 245-byte block, with multi-byte characters
        String plain = "card=6222020200112233445|name=张三|" + new String(filler);

        byte[] cipherText = Base64.getDecoder().decode(RSA.encrypt(plain));
        // PKCS#1 padding with 256-byte blocks allows 245 plaintext bytes per block. Here the text
        // is 30 ASCII bytes, 6 for the two Chinese characters, 1 for the bar and 300 filler bytes,
        // so 337 bytes, which needs two blocks.
        assertEquals(2 * 256, cipherText.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each 256-byte block is decrypted on its own and the bytes are joined before UTF-8
        // decoding, so a character split across two blocks is still restored.
        for (int off = 0; off < cipherText.length; off += 256) {
            out.write(cipher.doFinal(cipherText, off, 256));
        }
        assertEquals(plain, out.toString("UTF-8"));
    }

    @Test
    public void propertiesValueOrNull() throws Exception {
        File f = tmp.newFile("dev.properties");
        FileOutputStream out = new FileOutputStream(f);
        out.write("api_url=http://localhost:9012/\n".getBytes("UTF-8"));
        out.close();
        // The line's trailing newline must not become part of the value.
        assertEquals("http://localhost:9012/", PropertiesUtil.readValue(f.getPath(), "api_url"));
        assertNull(PropertiesUtil.readValue(f.getPath(), "push_ip"));
        // A missing key and a missing file both give null.
        assertNull(PropertiesUtil.readValue(f.getPath() + ".missing", "api_url"));
    }

    @Test
    public void sunRiseAndDownInBeijing() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Beijing sunrise lies between 4:45 and 7:40 and sunset between 16:45 and 19:50 all year
        SunRiseDownTime.SunRiseDownHM hm = SunRiseDownTime.getIntanse().calulatetm(39.9, 116.4);
        // Only the hours are checked, which keeps the check valid on any day of the year.
        assertTrue(hm.getRiseHour() >= 4 && hm.getRiseHour() <= 7);
        assertTrue(hm.getDownHour() >= 16 && hm.getDownHour() <= 19);
    }

    @Test
    public void idCardFilterKeepsDigitsAndXUpToLength() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        TextUtil.setFilterAndLength(et, 18);
        // Dashes and spaces are dropped while the digits and the x stay, so 13 typed characters
        // become 11.
        et.setText("1101-0119 80x");
        assertEquals("1101011980x", et.getText().toString());
        // 22 digits are cut to the first 18, the length set above.
        et.setText("1234567890123456789012");
        assertEquals("123456789012345678", et.getText().toString());
    }
}
