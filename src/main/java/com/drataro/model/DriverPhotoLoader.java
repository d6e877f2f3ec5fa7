/*
 * Finds and decodes driver photos cached on the SD card. Each file is named by the MD5 of its URL,
 * or by a relative path the caller gives.
 */
package com.drataro.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.IOUtil;
import com.garvidor.didi.util.MD5;
import com.garvidor.didi.util.TextUtil;
import com.drataro.config.DriverInfoPref;

public class DriverPhotoLoader {

    public static boolean exist( String url ) {

        // An empty URL counts as not cached, without touching the file system.
        if (TextUtil.isEmpty(url)) {
            return false;
        }

        String filename = MD5.md5(url);
        return IOUtil.isExists( AppUtils.getSDCardPath() +  filename  );

    }

    public static Bitmap getMyPhoto() {
        DriverAccount account = DriverInfoPref.getInstance().getDriverAccount();
        // Uses the stored account's head image URL, which gives the same file name that exist
        // checks for that URL.
        final String url = account.headUrl;
        final String filename = MD5.md5(url);
        return decodeDriverPhoto( filename );
    }

    public static Bitmap decodeDriverPhoto(String name) {

        if (TextUtil.isEmpty(name)) {
            return null;
        }

        String path = AppUtils.getSDCardPath() + name;
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }
}
