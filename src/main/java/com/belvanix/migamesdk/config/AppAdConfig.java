package com.belvanix.migamesdk.config;

/**
 * Ad settings from the init reply's config.adconfig. adOid names the ad SDK in use; AdBridge serves
 * ads only when it is AdOid.OPENSDK's value. ad_code id "1" is the banner, id "2" the reward video.
 */
public class AppAdConfig {

    public static String adOid = "";
    public static String appId = "";
    public static String bannerCodeId = "";
    public static String rewardVideoCodeId = "";
    public static String adCode3 = "";
    public static String adCode4 = "";
    public static String adCode5 = "";
    public static String adCode6 = "";

    public enum AdOid {
        OPENSDK("opensdk");

        private final String value;

        AdOid(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
