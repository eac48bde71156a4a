/*
 * Holds the SDK's settings as public static fields that are not final, so any code can overwrite
 * them at run time. In the code shown, only nativeSplashStyle is read, by both splash activities
 * when they pick the background colour and image.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfigHaoYouKB {
    public static String VERSION = "1.4.4.3-20260120";
    public static String fn_gameId = "YOUR_FN_GAME_ID";
    public static String fn_platformId = "1314";
    public static String fn_platformTag = "hykb";
    public static String gameId = "YOUR_GAME_ID";
    public static int orientation = 0;
    public static boolean isPaidGame = false;
    public static String gtsGameId = "YOUR_GTS_GAME_ID";
    public static String gstKey = "YOUR_GST_KEY";
    public static String gtsChannel = "3839";
    public static boolean isDebug = false;
    public static String kefuChannel = "hykb";
    public static String kefuSecret  = "YOUR_KEFU_SECRET";
    // 通用云存档 AppId / AppKey
    public static String commonCloudArchiveAppId = "YOUR_CLOUD_ARCHIVE_APP_ID";
    public static String commonCloudArchiveAppKey = "YOUR_CLOUD_ARCHIVE_APP_KEY";
    public static String publicKey = "";
    public static String dlcKey = "YOUR_DLC_KEY";

    // 0: 白色背景，其他: 黑色背景
    public static int nativeSplashStyle = 1;
    public static boolean isUseNativeSplash = true;
    public static String forumId = "";
    public static int paidGameCheckDelay = 0;
}
