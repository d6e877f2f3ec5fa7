/*
 * Two unit tests of base helpers under Robolectric. The first feeds known points to
 * SmallestEnclosingCircle and checks radii worked out by hand, along with its size and clear
 * behaviour. The second builds a bsdiff patch with jbsdiff and checks that DiffBiz rebuilds the
 * new bytes from it, and that a malformed patch reports failure and leaves no output file.
 */
package com.drataro;


import com.garvidor.didi.collect.Point2D;
import com.garvidor.didi.collect.SmallestEnclosingCircle;
import com.garvidor.didi.lib.DiffBiz;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import io.sigpipe.jbsdiff.Diff;

import static org.junit.Assert.*;

/** Rules of the base classes (preferences, stay detection, upgrade patching) that jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    /**
     * TemporaryFolder makes a fresh directory before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void smallestEnclosingCircleOfKnownPoints() {
        SmallestEnclosingCircle circle = new SmallestEnclosingCircle();
        // An empty circle has no radius; getRadius returns a boxed Double that is NaN.
        assertTrue(circle.getRadius().isNaN());
        // Obtuse triangle: the circle on its longest side; an inner point changes nothing
        circle.append(new Point2D(0, 0));
        circle.append(new Point2D(4, 0));
        circle.append(new Point2D(2, 1));
        circle.append(new Point2D(2, 0.5));
        // Center (2,0), radius 2: the angle at (2,1) is obtuse, since (-2,-1)·(2,-1) = -3, and
        // (2,1) and (2,0.5) lie 1 and 0.5 from the center.
        assertEquals(2.0, circle.getRadius(), 1e-9);
        // Acute triangle (0,0) (4,0) (2,3): its circumcircle, radius 13/6
        circle.append(new Point2D(2, 3));
        // The center is (2,y) with 4 + y² = (3 - y)², so y = 5/6 and the radius is 3 - 5/6 = 13/6.
        assertEquals(13.0 / 6, circle.getRadius(), 1e-9);
        // The count includes the inner point even though it never shaped the circle.
        assertEquals(5, circle.size());
        circle.clear();
        assertEquals(0, circle.size());
        assertTrue(circle.getRadius().isNaN());
    }

    @Test
    public void patchRebuildsNewApkAndBadPatchFails() throws Exception {
        byte[] oldApk = new byte[20000];
        // A fixed seed gives the same old bytes on every run.
        new Random(1).nextBytes(oldApk);
        byte[] newApk = oldApk.clone();
        // Overwrites 9 bytes at offset 5000, so the two files differ only there.
        System.arraycopy("version 2".getBytes("UTF-8"), 0, newApk, 5000, 9);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(oldApk, newApk, patch);
        File oldFile = tmp.newFile("old.apk");
        File patchFile = tmp.newFile("p.patch");
        File badPatch = tmp.newFile("bad.patch");
        Files.write(oldFile.toPath(), oldApk);
        Files.write(patchFile.toPath(), patch.toByteArray());
        Files.write(badPatch.toPath(), "not a patch".getBytes("UTF-8"));
        // Not created beforehand, so its absence after the failed apply is meaningful.
        File out = new File(tmp.getRoot(), "new.apk");
        DiffBiz biz = new DiffBiz();

        // Results are the strings "true" and "false"; arguments are old file, output, patch.
        assertEquals("true", biz.applyPatchToOldApk(oldFile.getPath(), out.getPath(), patchFile.getPath()));
        assertArrayEquals(newApk, Files.readAllBytes(out.toPath()));
        assertEquals("false", biz.applyPatchToOldApk(oldFile.getPath(), out.getPath(), badPatch.getPath()));
        // The first call wrote this file, so the failed call removed it rather than leaving
        // partial output.
        assertFalse(out.exists());
    }
}
