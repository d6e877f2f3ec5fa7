/*
 * Resolves server addresses for push, API, suggestion, passport and file upload. Each getter
 * returns a developer override only when DevModePreferences reports dev mode and the override is
 * usable. Otherwise it falls back to ServerConfig, Constant or a fixed default. The suggestion and
 * file-server overrides come from the walle_dev.txt properties file under
 * AppUtils.getPropertyPath(), and the rest come from DevModePreferences.
 */
package com.drataro.net;

import com.garvidor.didi.util.AppUtils;
import com.garvidor.didi.util.Constant;
import com.garvidor.didi.util.PropertiesUtil;
import com.garvidor.didi.util.TextUtil;
import com.drataro.config.ServerConfig;
import com.drataro.devmode.DevModePreferences;

public class UrlHelper {
    /**
     * 获取push Url地址。
     * */
    public static String getPushUrl() {
        if(DevModePreferences.getInstance().isDevMode()){
            // A null or empty dev IP falls through to the configured push address.
            String ip = DevModePreferences.getInstance().getPushDevIP();
            if(!TextUtil.isEmpty(ip)){
                return ip;
            }
        }
        return ServerConfig.getInstance().getPushIp();
    }

    /**
     * 获取Push Port地址
     * */
    public static int getPushPort() {
        if (DevModePreferences.getInstance().isDevMode()) {
            String port = DevModePreferences.getInstance().getPushDevPort();
            try {

                // A null or non-numeric value such as "80a" makes parseInt throw. The stack trace
                // is printed and the configured push port is used instead.
                return Integer.parseInt(port);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ServerConfig.getInstance().getPushPort();
    }

    /**
     * 获取api地址，开发模式下可使用配置的开发地址
     * */
    public static String getApiUrl() {
        // An empty dev URL counts as unset, so turning on dev mode alone does not change the API
        // address.
        if ( DevModePreferences.getInstance().isDevMode() ) {
            String url = DevModePreferences.getInstance().getApiDevUrl();
            if (!TextUtil.isEmpty(url)) {
                return url;
            }
        }
        return "http://driver-api.example/";

    }
    /**
     * suggestion地址
     */
    public static String getSugUrl() {
        if (DevModePreferences.getInstance().isDevMode()) {
            String url = PropertiesUtil.readValue(AppUtils.getPropertyPath() + "walle_dev.txt", "sug_url");
            if (!TextUtil.isEmpty(url)) {
                return url;
            }
        }
        return "http://sug-api.example/api/v2/";
    }

    public static String getPassport(){
        if (DevModePreferences.getInstance().isDevMode()) {
            String url = DevModePreferences.getInstance().getPassportDevUrl();
            if (!TextUtil.isEmpty(url)) {
                return url;
            }
        }
        return "https://passport.example/";
    }


    /**
     * 图片上传服务器的地址
     */
    public static String getFileServerHost() {
        if (DevModePreferences.getInstance().isDevMode()) {
            String host = PropertiesUtil.readValue(AppUtils.getPropertyPath() + "walle_dev.txt", "file_server_host");
            if (!TextUtil.isEmpty(host)) {
                return host;
            }
        }
        return "imcache.example";
    }

    /**
     * 图片上传服务器的端口
     */
    public static int getFileServerPort() {
        if (DevModePreferences.getInstance().isDevMode()) {
            String port = PropertiesUtil.readValue(AppUtils.getPropertyPath() + "walle_dev.txt", "file_server_port");
            try {

                // Unlike in getPushPort, a bad value here is dropped without printing anything,
                // and Constant.FILE_SERVER_PORT is used.
                return Integer.parseInt(port);

            } catch (Exception e) {
            }
        }
        return Constant.FILE_SERVER_PORT;
    }

}
