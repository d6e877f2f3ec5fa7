package com.garvidor.didi.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: delete, zip, save and read. Every method accepts null or missing paths.
 */
public class IOUtil {

    /**
     * Deletes a file (a folder with its content). False when the path is empty or nothing was
     * deleted.
     */
    public static boolean delete(String path) {
        if (TextUtil.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        if (f.isDirectory()) {
            return deleteDir(f);
        }
        return f.delete();
    }

    public static boolean deleteDir(String dir) {
        return !TextUtil.isEmpty(dir) && deleteDir(new File(dir));
    }

    /**
     * Deletes the folder, its content included.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * Deletes the files directly in dir whose name ends with suffix (any file when suffix is
     * empty) and whose last change is more than maxAgeMillis ago.
     */
    public static void deleExpireFile(long maxAgeMillis, String dir, String suffix) {
        if (TextUtil.isEmpty(dir)) {
            return;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - maxAgeMillis;
        for (File f : files) {
            if (f.isFile() && (TextUtil.isEmpty(suffix) || f.getName().endsWith(suffix))
                    && f.lastModified() < oldest) {
                f.delete();
            }
        }
    }

    public static void deleExpireFile(String dir, long maxAgeMillis) {
        deleExpireFile(maxAgeMillis, dir, null);
    }

    /**
     * Zips one file beside it: "a/b.txt" gives "a/b.zip". Returns the zip path, or null.
     */
    public static String zipFile(String srcPath) {
        if (TextUtil.isEmpty(srcPath)) {
            return null;
        }
        File src = new File(srcPath);
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        String zipName = (dot > 0 ? name.substring(0, dot) : name) + ".zip";
        return zipFile(srcPath, new File(src.getParentFile(), zipName).getPath());
    }

    public static String zipFile(String srcPath, String zipPath) {
        if (TextUtil.isEmpty(srcPath)) {
            return null;
        }
        return zipFile(new File[] {new File(srcPath)}, zipPath);
    }

    public static String zipFile(List<File> files, String zipPath) {
        if (files == null) {
            return null;
        }
        return zipFile(files.toArray(new File[files.size()]), zipPath);
    }

    /**
     * Writes the existing regular files of the array (null entries skipped) into one zip, each
     * under its own name. Returns zipPath, or null when there is nothing to zip or writing fails
     * (a partial zip is then removed).
     */
    public static String zipFile(File[] files, String zipPath) {
        if (files == null || TextUtil.isEmpty(zipPath)) {
            return null;
        }
        List<File> list = new ArrayList<File>();
        for (File f : files) {
            if (f != null && f.isFile()) {
                list.add(f);
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        File zip = new File(zipPath);
        if (zip.getParentFile() != null) {
            zip.getParentFile().mkdirs();
        }
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zip));
            for (File f : list) {
                zos.putNextEntry(new ZipEntry(f.getName()));
                InputStream in = new FileInputStream(f);
                try {
                    copy(in, zos);
                } finally {
                    in.close();
                }
                zos.closeEntry();
            }
            zos.close();
            zos = null;
            return zipPath;
        } catch (IOException e) {
            e.printStackTrace();
            close(zos);
            zip.delete();
            return null;
        }
    }

    /**
     * The regular files directly in dir whose name ends with suffix; an empty array when none.
     */
    public static File[] getFiles4Filter(String dir, String suffix) {
        List<File> list = new ArrayList<File>();
        File[] files = TextUtil.isEmpty(dir) ? null : new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && (TextUtil.isEmpty(suffix) || f.getName().endsWith(suffix))) {
                    list.add(f);
                }
            }
        }
        return list.toArray(new File[list.size()]);
    }

    /**
     * Size in bytes, 0 when the file is missing.
     */
    public static long getFileSize(String path) {
        if (TextUtil.isEmpty(path)) {
            return 0;
        }
        File f = new File(path);
        return f.isFile() ? f.length() : 0;
    }

    public static long getLogFileSize(String path) {
        return getFileSize(path);
    }

    /**
     * The current trace log file (trace folder + Constant.TRACE_LOG) if it exists, else null.
     */
    public static String isFindFile() {
        File f = new File(AppUtils.getTraceLogFolder() + Constant.TRACE_LOG);
        return f.isFile() ? f.getPath() : null;
    }

    /**
     * Writes the stream to path (parent folders created) and closes it.
     */
    public static boolean saveFile(String path, InputStream in) {
        if (TextUtil.isEmpty(path) || in == null) {
            close(in);
            return false;
        }
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(f);
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
            close(in);
        }
    }

    public static boolean save(byte[] data, String path) {
        if (data == null) {
            return false;
        }
        return saveFile(path, new ByteArrayInputStream(data));
    }

    /**
     * The whole file, or null when it is missing or unreadable.
     */
    public static byte[] readFileToByte(String path) {
        if (TextUtil.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public static boolean mkDir(String dir) {
        if (TextUtil.isEmpty(dir)) {
            return false;
        }
        File f = new File(dir);
        return f.isDirectory() || f.mkdirs();
    }

    public static boolean isExists(String path) {
        return !TextUtil.isEmpty(path) && new File(path).exists();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
