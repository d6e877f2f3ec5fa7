package com.drataro.service;

import android.content.Intent;
import android.os.Environment;

import com.drataro.StandIn;
import com.drataro.config.AppState;
import com.drataro.config.ServerConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The upload service's health check: it fetches the server's config (a class of its own: ServerConfig outlives a test). */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceHealthCheckTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void healthCheckFetchesTheConfig() throws Exception {
        AppState.resetForLogout();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ServerConfig.getInstance();   // as at the app's start: its own first fetch has no ticket yet
        Intent healthCheck = UploadServiceTest.login();
        assertEquals(UploadService.ACTION_HEALTH_CHECK, healthCheck.getAction());
        // Before login the config could not be had (no ticket): the app still holds its defaults.
        assertEquals("0.1", ServerConfig.getInstance().getConfigVersion());

        UploadServiceTest.run(healthCheck);
        StandIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return "1.2".equals(ServerConfig.getInstance().getConfigVersion());
            }
        });
        assertEquals(standIn.server.getPushPort(), ServerConfig.getInstance().getPushPort());
    }
}
