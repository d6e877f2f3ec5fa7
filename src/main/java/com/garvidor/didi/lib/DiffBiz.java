package com.garvidor.didi.lib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.sigpipe.jbsdiff.Patch;

/**
 * Rebuilds a new APK from the installed one and a bsdiff patch (BSDIFF40 format) sent for the
 * upgrade. The patching itself is done by the jbsdiff library.
 */
public class DiffBiz {

    /**
     * Writes the patched file to newApkPath. Returns "true" on success and "false" on any
     * failure (missing file, bad patch, write error); a partly written file is deleted.
     */
    public String applyPatchToOldApk(String oldApkPath, String newApkPath, String patchPath) {
        if (oldApkPath == null || newApkPath == null || patchPath == null) {
            return "false";
        }
        File newApk = new File(newApkPath);
        OutputStream out = null;
        try {
            byte[] oldBytes = readFile(oldApkPath);
            byte[] patchBytes = readFile(patchPath);
            out = new FileOutputStream(newApk);
            Patch.patch(oldBytes, patchBytes, out);
            out.close();
            out = null;
            return "true";
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                }
            }
            newApk.delete();
            return "false";
        }
    }

    private static byte[] readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
