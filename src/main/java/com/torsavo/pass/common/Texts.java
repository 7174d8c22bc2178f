/*
 * Supplies the user-facing strings in simplified Chinese, traditional Chinese or English.
 * detectLocale reads the default Locale and sets two static flags, and get maps each TextKey to
 * the matching constant. get prefers simplified over traditional and falls back to English, so the
 * flags must be set before the first lookup or English is returned. Some strings are
 * java.util.Formatter patterns that callers fill with String.format.
 */
package com.torsavo.pass.common;

import java.util.Locale;

public class Texts {
    /**
     * Both start false, so every lookup made before detectLocale runs gets English; both can be
     * true, and then simplified wins in get.
     */
    private static boolean isChinese = false;
    private static boolean isTraditional = false;

    /**
     * Reads the default locale only when called; nothing else updates the flags, so a later locale
     * change needs another call.
     */
    public static void detectLocale() {
        Locale locale = Locale.getDefault();
        // Locale.toString joins language, country and script, as in "zh_CN", "zh_TW" or
        // "zh_HK_#Hant", which is why substrings are matched.
        String language = locale.toString();
        // Traces: "zh_CN" and "zh_SG_#Hans" set isChinese, and "zh_HK_#Hant" sets isTraditional.
        // "zh_SG" and "en_US" set neither and give English.
        isChinese = language.contains("zh_CN") || language.contains("Hans");
        // Checked independently of isChinese, so "zh_TW_#Hans" sets both flags and get returns
        // simplified Chinese.
        isTraditional = language.contains("zh_TW") || language.contains("zh_HK")
                || language.contains("Hant");
    }

    /**
     * Every case has the same shape: isChinese picks the ZH_CN constant, else isTraditional picks
     * ZH_TW, else EN. A null key throws NullPointerException at the switch.
     */
    public static String get(TextKey key) {
        // Starts empty, so a TextKey with no case returns "" rather than null.
        String text = "";
        switch (key) {
            case MY_LOCATION_OK:
                text = isChinese ? ZH_CN_OK : (isTraditional ? ZH_TW_OK : EN_OK);
                break;
            case MY_LOCATION_CANCEL:
                text = isChinese ? ZH_CN_CANCEL : (isTraditional ? ZH_TW_CANCEL : EN_CANCEL);
                break;
            case MY_LOCATION_RETRY:
                text = isChinese ? ZH_CN_RETRY : (isTraditional ? ZH_TW_RETRY : EN_RETRY);
                break;
            case MY_LOCATION_SETTING:
                text = isChinese ? ZH_CN_SETTING : (isTraditional ? ZH_TW_SETTING : EN_SETTING);
                break;
            case MY_LOCATION_OPEN:
                text = isChinese ? ZH_CN_OPEN : (isTraditional ? ZH_TW_OPEN : EN_OPEN);
                break;
            case MY_LOCATION_NOT_INITED:
                text = isChinese ? ZH_CN_NOT_INITED : (isTraditional ? ZH_TW_NOT_INITED : EN_NOT_INITED);
                break;
            case MY_LOCATION_REQUEST_WAITING:
                text = isChinese ? ZH_CN_REQUEST_WAITING : (isTraditional ? ZH_TW_REQUEST_WAITING : EN_REQUEST_WAITING);
                break;
            case MY_LOCATION_NOT_LOGIN:
                text = isChinese ? ZH_CN_NOT_LOGIN : (isTraditional ? ZH_TW_NOT_LOGIN : EN_NOT_LOGIN);
                break;
            case MY_LOCATION_LOGIN_WAITING:
                text = isChinese ? ZH_CN_LOGIN_WAITING : (isTraditional ? ZH_TW_LOGIN_WAITING : EN_LOGIN_WAITING);
                break;
            case MY_LOCATION_LOGIN_FAILED:
                text = isChinese ? ZH_CN_LOGIN_FAILED : (isTraditional ? ZH_TW_LOGIN_FAILED : EN_LOGIN_FAILED);
                break;
            case MY_LOCATION_LOGIN_SUCCESS:
                text = isChinese ? ZH_CN_LOGIN_SUCCESS : (isTraditional ? ZH_TW_LOGIN_SUCCESS : EN_LOGIN_SUCCESS);
                break;
            case MY_LOCATION_LOGIN_CANCEL:
                text = isChinese ? ZH_CN_LOGIN_CANCEL : (isTraditional ? ZH_TW_LOGIN_CANCEL : EN_LOGIN_CANCEL);
                break;
            case MY_LOCATION_LOGOUT_SUCCESS:
                text = isChinese ? ZH_CN_LOGOUT_SUCCESS : (isTraditional ? ZH_TW_LOGOUT_SUCCESS : EN_LOGOUT_SUCCESS);
                break;
            case MY_LOCATION_UPDATE_VERSION:
                text = isChinese ? ZH_CN_UPDATE_VERSION : (isTraditional ? ZH_TW_UPDATE_VERSION : EN_UPDATE_VERSION);
                break;
            case MY_LOCATION_UPDATE_NOW:
                text = isChinese ? ZH_CN_UPDATE_NOW : (isTraditional ? ZH_TW_UPDATE_NOW : EN_UPDATE_NOW);
                break;
            case MY_LOCATION_UPDATE_LATER:
                text = isChinese ? ZH_CN_UPDATE_LATER : (isTraditional ? ZH_TW_UPDATE_LATER : EN_UPDATE_LATER);
                break;
            case MY_LOCATION_DOWNLOAD_NOW:
                text = isChinese ? ZH_CN_DOWNLOAD_NOW : (isTraditional ? ZH_TW_DOWNLOAD_NOW : EN_DOWNLOAD_NOW);
                break;
            // Gives the plain background-download text with no placeholder; the percentage pattern
            // is under MY_LOCATION_TIP_DOWNLOAD_ING.
            case MY_LOCATION_DOWNLOAD_ING:
                text = isChinese ? ZH_CN_DOWNLOAD_ING : (isTraditional ? ZH_TW_DOWNLOAD_ING : EN_DOWNLOAD_ING);
                break;
            // Gives the three-integer pattern, so callers pass the percentage first, then the two
            // numbers shown as x/yM.
            case MY_LOCATION_DOWNLOAD_ING_TIP:
                text = isChinese ? ZH_CN_DOWNLOAD_ING_TIP : (isTraditional ? ZH_TW_DOWNLOAD_ING_TIP : EN_DOWNLOAD_ING_TIP);
                break;
            case MY_LOCATION_DOWNLOAD_FAILED:
                text = isChinese ? ZH_CN_DOWNLOAD_FAILED : (isTraditional ? ZH_TW_DOWNLOAD_FAILED : EN_DOWNLOAD_FAILED);
                break;
            case MY_LOCATION_INSTALL:
                text = isChinese ? ZH_CN_INSTALL : (isTraditional ? ZH_TW_INSTALL : EN_INSTALL);
                break;
            case MY_LOCATION_PLAY:
                text = isChinese ? ZH_CN_PLAY : (isTraditional ? ZH_TW_PLAY : EN_PLAY);
                break;
            case MY_LOCATION_USER_CENTER:
                text = isChinese ? ZH_CN_USER_CENTER : (isTraditional ? ZH_TW_USER_CENTER : EN_USER_CENTER);
                break;
            case MY_LOCATION_CHECK_NETWORK:
                text = isChinese ? ZH_CN_CHECK_NETWORK : (isTraditional ? ZH_TW_CHECK_NETWORK : EN_CHECK_NETWORK);
                break;
            case MY_LOCATION_TIP:
                text = isChinese ? ZH_CN_TIP : (isTraditional ? ZH_TW_TIP : EN_TIP);
                break;
            case MY_LOCATION_TIP_BIG_INFO:
                text = isChinese ? ZH_CN_TIP_BIG_INFO : (isTraditional ? ZH_TW_TIP_BIG_INFO : EN_TIP_BIG_INFO);
                break;
            case MY_LOCATION_TIP_OPEN_INFO:
                text = isChinese ? ZH_CN_TIP_OPEN_INFO : (isTraditional ? ZH_TW_TIP_OPEN_INFO : EN_TIP_OPEN_INFO);
                break;
            case MY_LOCATION_TIP_INSTALL:
                text = isChinese ? ZH_CN_TIP_INSTALL : (isTraditional ? ZH_TW_TIP_INSTALL : EN_TIP_INSTALL);
                break;
            case MY_LOCATION_TIP_INSTALL_FAILED:
                text = isChinese ? ZH_CN_TIP_INSTALL_FAILED : (isTraditional ? ZH_TW_TIP_INSTALL_FAILED : EN_TIP_INSTALL_FAILED);
                break;
            case MY_LOCATION_TIP_OPEN_FLOAT:
                text = isChinese ? ZH_CN_TIP_OPEN_FLOAT : (isTraditional ? ZH_TW_TIP_OPEN_FLOAT : EN_TIP_OPEN_FLOAT);
                break;
            // The key name and the constant name differ: this key returns the DOWNLOAD_ING_SIMPLE
            // texts with one %d.
            case MY_LOCATION_TIP_DOWNLOAD_ING:
                text = isChinese ? ZH_CN_DOWNLOAD_ING_SIMPLE : (isTraditional ? ZH_TW_DOWNLOAD_ING_SIMPLE : EN_DOWNLOAD_ING_SIMPLE);
                break;
            case MY_LOCATION_ORDER:
                text = isChinese ? ZH_CN_ORDER : (isTraditional ? ZH_TW_ORDER : EN_ORDER);
                break;
            case MY_LOCATION_ORDER_FAILED:
                text = isChinese ? ZH_CN_ORDER_FAILED : (isTraditional ? ZH_TW_ORDER_FAILED : EN_ORDER_FAILED);
                break;
            case MY_LOCATION_ORDER_SUCCESS:
                text = isChinese ? ZH_CN_ORDER_SUCCESS : (isTraditional ? ZH_TW_ORDER_SUCCESS : EN_ORDER_SUCCESS);
                break;
            case MY_LOCATION_ORDER_CANCEL:
                text = isChinese ? ZH_CN_ORDER_CANCEL : (isTraditional ? ZH_TW_ORDER_CANCEL : EN_ORDER_CANCEL);
                break;
            case MY_LOCATION_ORDER_FAILED_TIP:
                text = isChinese ? ZH_CN_ORDER_FAILED_TIP : (isTraditional ? ZH_TW_ORDER_FAILED_TIP : EN_ORDER_FAILED_TIP);
                break;
            case MY_LOCATION_ORDER_CANCEL_TIP:
                text = isChinese ? ZH_CN_ORDER_CANCEL_TIP : (isTraditional ? ZH_TW_ORDER_CANCEL_TIP : EN_ORDER_CANCEL_TIP);
                break;
            // Used by DownloadNotifier as the notification channel name; the next key gives its
            // description.
            case MY_LOCATION_TORSAVO:
                text = isChinese ? ZH_CN_TORSAVO : (isTraditional ? ZH_TW_TORSAVO : EN_TORSAVO);
                break;
            case MY_LOCATION_TORSAVO_SLOGAN:
                text = isChinese ? ZH_CN_TORSAVO_SLOGAN : (isTraditional ? ZH_TW_TORSAVO_SLOGAN : EN_TORSAVO_SLOGAN);
                break;
        }
        return text;
    }

    /**
     * Simplified Chinese texts, returned whenever isChinese is true.
     */
    private static final String ZH_CN_OK = "确定";
    private static final String ZH_CN_CANCEL = "取消";
    private static final String ZH_CN_RETRY = "重试";
    private static final String ZH_CN_SETTING = "设置";
    private static final String ZH_CN_OPEN = "前往开启";
    private static final String ZH_CN_NOT_INITED = "未初始化通行证，请先初始化";
    private static final String ZH_CN_REQUEST_WAITING = "正在请求，请稍候...";
    private static final String ZH_CN_NOT_LOGIN = "用户未登录，请先登录";
    private static final String ZH_CN_LOGIN_WAITING = "正在登陆，请稍候...";
    private static final String ZH_CN_LOGIN_FAILED = "登录失败";
    private static final String ZH_CN_LOGIN_SUCCESS = "登录成功";
    private static final String ZH_CN_LOGIN_CANCEL = "登录取消";
    private static final String ZH_CN_LOGOUT_SUCCESS = "注销成功";
    /**
     * Filled with String.format and one argument in place of %s inside the full-width brackets.
     */
    private static final String ZH_CN_UPDATE_VERSION = "版本更新（%s）";
    private static final String ZH_CN_UPDATE_NOW = "立即更新";
    private static final String ZH_CN_UPDATE_LATER = "以后再说";
    private static final String ZH_CN_DOWNLOAD_NOW = "立即下载";
    /**
     * Has no placeholder, so passing it to String.format leaves it unchanged.
     */
    private static final String ZH_CN_DOWNLOAD_ING = "后台下载中，请稍后...";
    /**
     * Takes three integers, and %% prints a literal percent sign, so 45, 9, 20 gives
     * "正在下载：45%(9/20M)".
     */
    private static final String ZH_CN_DOWNLOAD_ING_TIP = "正在下载：%d%%(%d/%dM)";
    private static final String ZH_CN_DOWNLOAD_FAILED = "下载失败";
    private static final String ZH_CN_INSTALL = "安装更新";
    private static final String ZH_CN_PLAY = "进入游戏";
    private static final String ZH_CN_USER_CENTER = "用户中心";
    private static final String ZH_CN_CHECK_NETWORK = "当前网络不可用，请检查网络";
    private static final String ZH_CN_TIP = "提示";
    private static final String ZH_CN_TIP_BIG_INFO = "当前金额不可使用该方式，请选择其他方式！";
    private static final String ZH_CN_TIP_OPEN_INFO = "未安装相关应用，请先安装";
    private static final String ZH_CN_TIP_INSTALL = "如未安装成功，请重试";
    private static final String ZH_CN_TIP_INSTALL_FAILED = "安装失败，需要打开未知来源权限，请去设置中开启权限";
    private static final String ZH_CN_TIP_OPEN_FLOAT = "开启悬浮窗权限，获得更多游戏体验哦~";
    /**
     * One integer: DownloadNotifier passes its progress, so 42 gives "正在下载：42%".
     */
    private static final String ZH_CN_DOWNLOAD_ING_SIMPLE = "正在下载：%d%%";
    private static final String ZH_CN_ORDER = "收银台";
    private static final String ZH_CN_ORDER_FAILED = "下单失败";
    private static final String ZH_CN_ORDER_SUCCESS = "下单成功";
    private static final String ZH_CN_ORDER_CANCEL = "下单取消";
    /**
     * Ends in a full-width colon with no placeholder, so anything shown after the colon has to be
     * joined on by the caller.
     */
    private static final String ZH_CN_ORDER_FAILED_TIP = "下单失败：";
    private static final String ZH_CN_ORDER_CANCEL_TIP = "下单取消，如成功却未到账请联系客服";
    /**
     * Channel name and description that DownloadNotifier uses on Android 8.0 and later.
     */
    private static final String ZH_CN_TORSAVO = "示例工作室";
    private static final String ZH_CN_TORSAVO_SLOGAN = "Example Studio | 只玩精品";

    // ==================== 繁体中文文本 ====================
    private static final String ZH_TW_OK = "確定";
    /**
     * Traditional Chinese texts, returned only when isChinese is false and isTraditional is true;
     * several, such as this one, match the simplified form exactly.
     */
    private static final String ZH_TW_CANCEL = "取消";
    private static final String ZH_TW_RETRY = "重試";
    private static final String ZH_TW_SETTING = "設定";
    private static final String ZH_TW_OPEN = "前往開啟";
    private static final String ZH_TW_NOT_INITED = "未初始化通行證，請先初始化";
    private static final String ZH_TW_REQUEST_WAITING = "正在請求，請稍候...";
    private static final String ZH_TW_NOT_LOGIN = "用戶未登錄，請先登錄";
    private static final String ZH_TW_LOGIN_WAITING = "正在登陸，請稍候...";
    private static final String ZH_TW_LOGIN_FAILED = "登錄失敗";
    private static final String ZH_TW_LOGIN_SUCCESS = "登錄成功";
    private static final String ZH_TW_LOGIN_CANCEL = "登錄取消";
    private static final String ZH_TW_LOGOUT_SUCCESS = "註銷成功";
    /**
     * Same %s pattern as the simplified version, so callers format it the same way in any locale.
     */
    private static final String ZH_TW_UPDATE_VERSION = "版本更新（%s）";
    private static final String ZH_TW_UPDATE_NOW = "立即更新";
    private static final String ZH_TW_UPDATE_LATER = "以後再說";
    private static final String ZH_TW_DOWNLOAD_NOW = "立即下載";
    private static final String ZH_TW_DOWNLOAD_ING = "後台下載中，請稍後...";
    /**
     * Same argument order as the simplified pattern: 45, 9, 20 gives "正在下載：45%(9/20M)".
     */
    private static final String ZH_TW_DOWNLOAD_ING_TIP = "正在下載：%d%%(%d/%dM)";
    private static final String ZH_TW_DOWNLOAD_FAILED = "下載失敗";
    private static final String ZH_TW_INSTALL = "安裝更新";
    private static final String ZH_TW_PLAY = "進入遊戲";
    private static final String ZH_TW_USER_CENTER = "用戶中心";
    private static final String ZH_TW_CHECK_NETWORK = "當前網絡不可用，請檢查網絡";
    private static final String ZH_TW_TIP = "提示";
    private static final String ZH_TW_TIP_BIG_INFO = "當前金額不可使用該方式，請選擇其他方式！";
    private static final String ZH_TW_TIP_OPEN_INFO = "未安裝相關應用，請先安裝";
    private static final String ZH_TW_TIP_INSTALL = "如未安裝成功，請重試";
    private static final String ZH_TW_TIP_INSTALL_FAILED = "安裝失敗，需要打開未知來源權限，請去設定中開啟權限";
    private static final String ZH_TW_TIP_OPEN_FLOAT = "開啟懸浮窗權限，獲得更多遊戲體驗哦~";
    /**
     * One integer, as DownloadNotifier's progress text expects.
     */
    private static final String ZH_TW_DOWNLOAD_ING_SIMPLE = "正在下載：%d%%";
    private static final String ZH_TW_ORDER = "收銀台";
    private static final String ZH_TW_ORDER_FAILED = "下單失敗";
    private static final String ZH_TW_ORDER_SUCCESS = "下單成功";
    private static final String ZH_TW_ORDER_CANCEL = "下單取消";
    private static final String ZH_TW_ORDER_FAILED_TIP = "下單失敗：";
    private static final String ZH_TW_ORDER_CANCEL_TIP = "下單取消，如成功卻未到賬請聯繫客服";
    /**
     * Same channel name and description as the simplified texts.
     */
    private static final String ZH_TW_TORSAVO = "示例工作室";
    private static final String ZH_TW_TORSAVO_SLOGAN = "Example Studio | 只玩精品";

    // ==================== 英文文本 ====================
    private static final String EN_OK = "OK";
    /**
     * English fallback, returned when neither flag is set, which includes every call made before
     * detectLocale.
     */
    private static final String EN_CANCEL = "Cancel";
    private static final String EN_RETRY = "Retry";
    private static final String EN_SETTING = "Setting";
    private static final String EN_OPEN = "Open";
    private static final String EN_NOT_INITED = "Uninitialized, Please initialize";
    private static final String EN_REQUEST_WAITING = "Please wait...";
    private static final String EN_NOT_LOGIN = "Please login";
    private static final String EN_LOGIN_WAITING = "Logging in, Please wait...";
    private static final String EN_LOGIN_FAILED = "Login failed";
    private static final String EN_LOGIN_SUCCESS = "Login successful";
    private static final String EN_LOGIN_CANCEL = "Login cancel";
    private static final String EN_LOGOUT_SUCCESS = "Logout successful";
    /**
     * One %s argument inside round brackets: "abc" gives "New Version (abc)".
     */
    private static final String EN_UPDATE_VERSION = "New Version (%s)";
    private static final String EN_UPDATE_NOW = "Update";
    private static final String EN_UPDATE_LATER = "Later";
    private static final String EN_DOWNLOAD_NOW = "Download";
    /**
     * The leading space is part of the text and appears wherever it is shown.
     */
    private static final String EN_DOWNLOAD_ING = " Downloading...";
    /**
     * Same three integers as the Chinese patterns: 45, 9, 20 gives " Downloading...45%(9/20M)",
     * leading space included.
     */
    private static final String EN_DOWNLOAD_ING_TIP = " Downloading...%d%%(%d/%dM)";
    private static final String EN_DOWNLOAD_FAILED = "Download failed";
    private static final String EN_INSTALL = "Install";
    private static final String EN_PLAY = "Play";
    private static final String EN_USER_CENTER = "User Center";
    private static final String EN_CHECK_NETWORK = "Please check the network";
    private static final String EN_TIP = "Tip";
    private static final String EN_TIP_BIG_INFO = "This method is not available for the current amount. Please choose another method!";
    private static final String EN_TIP_OPEN_INFO = "Not Support";
    private static final String EN_TIP_INSTALL = "If it is not installed successfully, please try again";
    private static final String EN_TIP_INSTALL_FAILED = "Installation failed, you need to open the unknown source permission, please go to the settings to open the permission";
    private static final String EN_TIP_OPEN_FLOAT = "Open the floating window permission to get more game experience";
    /**
     * One integer with the same leading space: 42 gives " Downloading...42%".
     */
    private static final String EN_DOWNLOAD_ING_SIMPLE = " Downloading...%d%%";
    private static final String EN_ORDER = "Cash Register";
    private static final String EN_ORDER_FAILED = "Order failed";
    private static final String EN_ORDER_SUCCESS = "Order successful";
    private static final String EN_ORDER_CANCEL = "Order cancel";
    /**
     * Ends in " : " with no placeholder, like the colon-ended Chinese texts.
     */
    private static final String EN_ORDER_FAILED_TIP = "Order failed : ";
    private static final String EN_ORDER_CANCEL_TIP = "Order cancel";
    /**
     * English channel name and, on the next line, description used by DownloadNotifier.
     */
    private static final String EN_TORSAVO = "Example Studio";
    private static final String EN_TORSAVO_SLOGAN = "Only Play Boutique Game";

    // ==================== 枚举键 ====================
    public enum TextKey {
        /**
         * Each constant needs a case in Texts.get; a constant without one makes get return the
         * empty string.
         */
        MY_LOCATION_OK,
        MY_LOCATION_CANCEL,
        MY_LOCATION_RETRY,
        MY_LOCATION_SETTING,
        MY_LOCATION_OPEN,

        MY_LOCATION_NOT_INITED,
        MY_LOCATION_REQUEST_WAITING,
        MY_LOCATION_NOT_LOGIN,
        MY_LOCATION_LOGIN_WAITING,

        MY_LOCATION_LOGIN_FAILED,
        MY_LOCATION_LOGIN_SUCCESS,
        MY_LOCATION_LOGIN_CANCEL,
        MY_LOCATION_LOGOUT_SUCCESS,

        MY_LOCATION_UPDATE_VERSION,
        MY_LOCATION_UPDATE_NOW,
        MY_LOCATION_UPDATE_LATER,

        MY_LOCATION_DOWNLOAD_NOW,
        MY_LOCATION_DOWNLOAD_ING,
        /**
         * Selects the three-integer progress pattern, not a tip text.
         */
        MY_LOCATION_DOWNLOAD_ING_TIP,
        MY_LOCATION_DOWNLOAD_FAILED,
        MY_LOCATION_INSTALL,

        MY_LOCATION_PLAY,
        MY_LOCATION_USER_CENTER,

        MY_LOCATION_CHECK_NETWORK,
        MY_LOCATION_TIP,
        MY_LOCATION_TIP_BIG_INFO,
        MY_LOCATION_TIP_OPEN_INFO,
        MY_LOCATION_TIP_INSTALL,
        MY_LOCATION_TIP_INSTALL_FAILED,
        MY_LOCATION_TIP_OPEN_FLOAT,
        /**
         * Selects the single-integer progress pattern that DownloadNotifier formats with its
         * progress.
         */
        MY_LOCATION_TIP_DOWNLOAD_ING,
        MY_LOCATION_ORDER,
        MY_LOCATION_ORDER_FAILED,
        MY_LOCATION_ORDER_SUCCESS,
        MY_LOCATION_ORDER_CANCEL,
        MY_LOCATION_ORDER_FAILED_TIP,
        MY_LOCATION_ORDER_CANCEL_TIP,

        /**
         * Selects the texts DownloadNotifier uses to name and describe its notification channel.
         */
        MY_LOCATION_TORSAVO,
        MY_LOCATION_TORSAVO_SLOGAN
    }
}
