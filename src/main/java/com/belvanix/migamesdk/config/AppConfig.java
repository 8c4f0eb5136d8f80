/*
 * Holds the SDK's shared settings as public static fields that any class can read or overwrite,
 * with no locking or validation. The five server addresses are fixed once, from MacUtils, when the
 * class is first initialized. Every other field starts at a default and is assigned at run time by
 * code elsewhere. Those fields cover app identity, session, role and zone, device data, payment
 * options, endpoint URLs, push, floating-ball and login-screen styling, and permission flags.
 * Static initializers run in textual order, so the five server getters execute before the static
 * block at the bottom calls init().
 */
package com.belvanix.migamesdk.config;

import com.belvanix.migamesdk.utils.MacUtils;

import java.util.List;

public class AppConfig {

    /**
     * These five constants are read through MacUtils.getInstance() during class initialization and
     * can never be reassigned. Moving the static block above them would make init() run before
     * these getters instead of after them.
     */
    public static final String SERVER_API = MacUtils.getInstance().getApiServer();
    public static final String SERVER_LOG = MacUtils.getInstance().getLogServer();
    public static final String SERVER_PAY = MacUtils.getInstance().getPayServer();
    public static final String SERVER_UPDATE = MacUtils.getInstance().getUpdateServer();
    public static final String SERVER_NOTICE = MacUtils.getInstance().getNoticeServer();

    /**
     * Most String fields default to the empty string rather than null, so calls such as length()
     * or TextUtils.isEmpty() on them work before anything assigns them.
     */
    public static String appSecret = "";
    public static String appId = "";
    /**
     * packageName, gameName, userId and userToken have no initializer and start as null. Calling a
     * method on one before it is assigned throws a NullPointerException.
     */
    public static String packageName;
    public static String gameName;
    public static String userId;
    public static String userToken;

    public static String deviceId = "";
    public static String serverId = "";
    public static boolean debugMode = false;
    /**
     * Starts as null, not as an empty list, so code that iterates it has to check for null first.
     */
    public static List<String> whitelistUrls = null;
    public static String serverName = "";
    public static String roleId = "";
    public static String roleName = "";
    public static String roleLevel = "";
    public static String zoneId = "";
    public static String zoneName = "";
    public static String orderId = "";
    public static String alipayLogo = "";

    /**
     * Screen size in whatever units the code that assigns it uses. It stays 0 until assigned, so a
     * divisor built from it must be checked for zero.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static String imei = "";
    public static String androidId = "";
    public static String macAddress = "";
    public static String oaid = "";
    public static String imsi = "";
    public static String iccid = "";
    public static String osVersion = "";
    public static String phoneModel = "";
    public static String phoneBrand = "";
    public static String networkType = "";
    public static String carrierName = "";
    public static String appSignature = "";
    public static String sdkVersionName = "";
    public static String buildNumber = "";
    public static String channelCode = "";
    public static String subChannel = "";
    public static String promoCode = "";
    public static String alipayType = "";
    public static String alipayUrl = "";
    public static String platformCurrencyLogo = "";
    public static String platformCurrencyName = "";
    public static String platformCurrencyType = "";
    public static String platformCurrencyUrl = "";
    public static String otherPayLogo = "";
    public static String otherPayName = "";
    public static String otherPayType = "";
    public static String otherPayUrl = "";
    public static String alipayName = "";
    public static String wechatPayLogo = "";
    public static String wechatPayName = "";
    public static String wechatPayType = "";
    public static String wechatPayUrl = "";
    public static String ipAddress = "";
    public static String language = "";
    public static String timeZone = "";
    public static String countryCode = "";
    public static String nickName = "";

    public static boolean autoLogin = false;
    public static boolean showFloat = false;
    public static boolean logEnabled = false;

    public static String agreementUrl = "";
    public static String privacyUrl = "";
    public static String helpUrl = "";
    public static String feedbackUrl = "";
    public static String forumUrl = "";
    public static String customerServiceUrl = "";

    public static boolean gameVersionCheck = true;
    public static String cdnUrl = "";
    public static String fallbackUrl = "";
    public static String proxyHost = "";
    public static boolean sslEnabled = true;

    public static String pushToken = "";
    public static String pushAlias = "";
    public static String tagList = "";

    public static boolean crashReporting = false;

    public static String pushRegion = "";
    public static String pushChannel = "";
    public static String pushAppKey = "";
    public static String pushSecret = "";
    public static String bannerUrl = "";
    public static String splashUrl = "";
    public static String iconUrl = "";
    public static String shareUrl = "";
    public static String shareTitle = "";

    public static boolean splashEnabled = true;

    public static String versionId = "";
    public static String packageId = "";
    public static String campaignId = "";
    public static String mgCampaignId = "";
    public static String mgPackageId = "";
    public static String h5GameUrl = "";

    public static String loginUrl = "";

    public static String redirectUrl = "";
    public static String updateUrl = "";
    public static String trampolineUrl = "";
    public static String urlOpenCloseApp = "";
    public static String urlRegister = "";
    public static String urlLogin = "";
    public static String urlGuestLogin = "";
    public static String urlTokenLogin = "";
    public static String urlWxLogin = "";
    public static String urlSmsCode = "";
    public static String urlBindPhone = "";
    public static String urlCreateOrder = "";
    public static String urlCheckOrder = "";
    public static String urlSendRoleInfo = "";
    public static String urlRealName = "";
    public static String urlResetPassword = "";
    public static String urlChangePassword = "";
    public static String urlWxBind = "";
    public static String urlGetAliInfo = "";
    public static String urlAliBind = "";
    public static String urlSubscribe = "";

    public static String serviceQq = "";
    public static String serviceTel = "";
    public static String serverVersion = "";
    public static String serverRunEnv = "";
    public static String serverTimestamp = "";

    public static String floatH5Url = "";
    public static String floatH5Width = "";
    public static String floatImageUrl = "";
    public static String floatHideLeftImageUrl = "";
    public static String floatHideRightImageUrl = "";
    public static String floatRedDotImageUrl = "";
    /**
     * The floating-ball and red-dot settings are plain mutable values. The two offsets default to
     * 0, meaning no shift.
     */
    public static boolean hideFloatBall = false;
    public static int redDotOffsetX = 0;
    public static int redDotOffsetY = 0;

    public static String logoImageUrl = "";
    public static String themeColor = "";
    public static String themeFontColor = "";
    public static String themeBackgroundColor = "";
    /**
     * Guest login and registration default to enabled, while WeChat login defaults to disabled
     * until wxLoginEnabled is set to true.
     */
    public static boolean guestLoginEnabled = true;
    public static String guestLoginText = "";
    public static String guestLoginTextColor = "";
    public static String guestLoginImageUrl = "";
    public static boolean registerEnabled = true;
    public static String registerText = "";
    public static String registerTextColor = "";
    public static String registerImageUrl = "";
    public static boolean wxLoginEnabled = false;
    public static String wxAppId = "";
    public static String wxLoginText = "";
    public static String wxLoginTextColor = "";
    public static String wxLoginImageUrl = "";

    /**
     * The three permission flags start false and are only as current as their last assignment.
     * Nothing here re-reads the system state when they are accessed.
     */
    public static boolean hasWriteStoragePermission = false;
    public static boolean hasReadStoragePermission = false;
    public static boolean hasPhoneStatePermission = false;

    static {
        // The static block runs after all the field initializers above it, including the five
        // server getters. Any state that init() sets up is therefore not in place while those
        // constants are computed.
        MacUtils.getInstance().init();
    }
}
