package com.drataro.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.drataro.config.AppState;
import com.drataro.config.GlobalInfoPreference;
import com.drataro.devmode.DevModePreferences;
import com.drataro.gui.StartActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An installed or removed package (not the app's own) re-checks the configured plus app and
 * resets the upload time.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {
    private static final String PLUS = "com.example.plus";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppState.resetForLogout();
        // The app's config fetch goes to a closed local port: the config the app holds is the one
        // stored below, as ServerConfig stores a server answer.
        ServerSocket s = new ServerSocket(0);
        s.close();
        DevModePreferences.getInstance().setDevMode(true);
        DevModePreferences.getInstance().setApiDevUrl("http://127.0.0.1:" + s.getLocalPort() + "/");
        app.getSharedPreferences("NewServerConfig", Context.MODE_PRIVATE).edit()
                .putString("config", "{\"current_version\":\"1.2\",\"plus\":\"" + PLUS + "\"}").commit();
        GlobalInfoPreference.getInstance().setUploadAppStatusTime(12345);
    }

    /**
     * The broadcast Android sends. Robolectric keeps the manifest filter's actions but not its
     * {@code <data android:scheme="package"/>}, so its sendBroadcast matches no receiver: the
     * intent is handed to the receiver the manifest names, as Android does.
     */
    private void packageChanged(String action, String pkg) {
        new PackageReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
    }

    @Test
    public void installingAndRemovingThePlusAppFlagsAndClearsTheDriver() {
        StartActivityTest.logIn();
        packageChanged(Intent.ACTION_PACKAGE_ADDED, app.getPackageName());    // the app's own update: nothing
        assertEquals(12345, GlobalInfoPreference.getInstance().getUploadAppStatusTime());
        PackageInfo plus = new PackageInfo();
        plus.packageName = PLUS;
        shadowOf(app.getPackageManager()).installPackage(plus);
        packageChanged(Intent.ACTION_PACKAGE_ADDED, PLUS);
        assertTrue(GlobalInfoPreference.getInstance().isCheater());
        assertEquals(0, GlobalInfoPreference.getInstance().getUploadAppStatusTime());

        GlobalInfoPreference.getInstance().setUploadAppStatusTime(12345);
        shadowOf(app.getPackageManager()).deletePackage(PLUS);
        packageChanged(Intent.ACTION_PACKAGE_REMOVED, PLUS);
        assertFalse(GlobalInfoPreference.getInstance().isCheater());
        assertEquals(0, GlobalInfoPreference.getInstance().getUploadAppStatusTime());
    }

    @Test
    public void loggedOutThePackageChangeIsIgnored() {
        packageChanged(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
        assertEquals(12345, GlobalInfoPreference.getInstance().getUploadAppStatusTime());
    }
}
