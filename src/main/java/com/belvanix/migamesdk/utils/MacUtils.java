/*
 * Reads SDK settings stored as string resources, looked up by name through ResourceUtils, and
 * finds the device's wlan0 hardware address. Each server getter returns one named string. init
 * copies the version, package, campaign and game URL settings into static AppConfig fields, so it
 * must run before any code reads those fields. ResourceUtils must already hold a context, because
 * every lookup goes through it.
 */
package com.belvanix.migamesdk.utils;

import com.belvanix.migamesdk.config.AppConfig;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 服务器地址与SDK配置：读取随应用发布的设置（res/values/init.xml），以及设备的MAC地址
 */
public class MacUtils {
    private static MacUtils instance;

    public static synchronized MacUtils getInstance() {
        if (instance == null) {
            instance = new MacUtils();
        }
        return instance;
    }

    /**
     * A name missing from the resources resolves to id 0, and getString then throws
     * Resources.NotFoundException.
     */
    private String setting(String name) {
        return ResourceUtils.getString(ResourceUtils.getResId(name, "string"));
    }

    public String getApiServer() {
        return setting("wy_api_server");
    }

    public String getLogServer() {
        return setting("wy_log_server");
    }

    public String getPayServer() {
        return setting("wy_pay_server");
    }

    public String getUpdateServer() {
        return setting("wy_update_server");
    }

    public String getNoticeServer() {
        return setting("wy_notice_server");
    }

    /**
     * 读取配置文件参数
     */
    public void init() {
        // Each assignment overwrites the AppConfig field, so calling init again reloads the same
        // resource values.
        AppConfig.versionId = setting("wy_version_id");
        AppConfig.packageId = setting("wy_package_id");
        AppConfig.campaignId = setting("wy_campaign_id");
        AppConfig.mgCampaignId = setting("wy_mg_campaign_id");
        AppConfig.mgPackageId = setting("wy_mg_package_id");
        AppConfig.h5GameUrl = setting("wy_h5_game_url");
    }

    public String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only the interface named wlan0, compared without regard to case, is used, and
                // only if it has a hardware address; other interfaces are skipped.
                if (!nif.getName().equalsIgnoreCase("wlan0") || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte prints as two upper-case hex digits followed by a colon; a
                    // negative byte still prints as two digits, for example -1 becomes FF.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    // Removes the trailing colon, so six bytes give a 17-character string such as
                    // 0A:1B:2C:3D:4E:5F.
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface matches or an exception occurs; both cases return an empty
        // string.
        return "";
    }
}
