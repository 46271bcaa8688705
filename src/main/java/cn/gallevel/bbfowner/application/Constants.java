/*
 * Holds process-wide static state that screens read and write: refresh flags, pay and delivery
 * lookup maps filled by a static block, and storage folders. Static initialisers run in textual
 * order on first use of the class, so the maps are filled before getParentPath runs. getParentPath
 * needs BriraDorApplication.getInstance() to be set already. Every field is static, so all callers
 * share one copy.
 */
package cn.gallevel.bbfowner.application;

import android.content.Context;
import android.content.res.Resources;

import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.entity.common.ServerE;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide constants and the mutable flags screens use to tell each other to refresh.
 */
public class Constants {

    /* Set to true by a screen that changed data another screen shows; that screen reloads and clears it. */
    public static boolean JUJIALIFE_IS_REFRESH = false;
    public static boolean PROPERTY_IS_REFRESH = false;
    public static boolean XINFULI_IS_REFRESH = false;
    public static boolean NEWS_IS_REFRESH = false;
    public static boolean SHOP_IS_REFRESH = false;
    public static boolean LINLIQUAN_IS_REFRESH = false;
    public static boolean MYSPACE_IS_REFRESH = false;
    public static boolean IS_IN_XINGFULI_ACTIVITY = false;
    public static boolean IS_PRECINCTNAME_CHANGE = false;
    /** Whether the lottery activity of the H5 pages is open. */
    public static boolean H5_ACTIVITY_STATUS = false;
    /** Base address of the lottery H5 pages, as the server last sent it. */
    public static String H5_LUCK_DRAW = "";

    /** Page MainActivity switches to on its next resume; -1 for none. */
    public static int GO_WHERE = -1;

    /** WeChat app id; the pay screens replace it with the one the server sends. */
    public static String APP_ID = LocalStoreSingleton.WeChat_App_ID;

    public static String getWXAPIKEY() {
        return APP_ID;
    }

    /** Socket timeout of the upload requests, in milliseconds (the same as HttpTask's read timeout). */
    public static final int HTTP_SOCKET_OUT_TIME = 10 * 1000;

    /** Screen width in pixels. */
    public static final int WIDTH_PX = Resources.getSystem().getDisplayMetrics().widthPixels;

    /** 18-digit mainland ID card number, checked after upper-casing. */
    public static final String ID_CARD = "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9X]$";

    /**
     * Pop-up menu types whose chosen or typed text is handed to the listener: delivery way 0, pay type 1,
     * refund 3, confirm receipt 4, refuse receipt 5, evaluation 6, delivery time 7, cancel 8 and 12,
     * remark 9, server list 10, pay mode 11.
     */
    public static final List<Integer> POP_TYPE = Arrays.asList(0, 1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);

    /** Shop pay types by code. */
    public static final Map<String, String> MALL_PAY_TYPE = new HashMap<String, String>();
    /** Pay modes by code. */
    public static final Map<String, String> MALL_PAY_MOLD = new HashMap<String, String>();
    /** Pay modes of goods that may be paid on delivery. */
    public static final Map<String, String> MALL_PAY_MOLD_CANCOD = new HashMap<String, String>();
    /** Delivery times by code ("1" to "3", the position in the picker plus one). */
    public static final Map<String, String> MALL_SEND_TIME = new HashMap<String, String>();
    /** File names of the app's SQLite databases, by purpose. */
    public static final Map<String, String> ALL_Sqlite_DB = new HashMap<String, String>();

    /** The same list as Config.ALL_DEBUG_SERVER_ROOT. */
    public static final List<ServerE> ALL_DEBUG_SERVER_ROOT = Config.ALL_DEBUG_SERVER_ROOT;

    static {
        MALL_PAY_TYPE.put("1", "支付宝支付");
        MALL_PAY_TYPE.put("4", "微信支付");
        MALL_PAY_TYPE.put("5", "易支付");

        MALL_PAY_MOLD.put("0", "在线支付");
        MALL_PAY_MOLD.put("1", "货到付款");
        MALL_PAY_MOLD_CANCOD.put("0", "在线支付");
        MALL_PAY_MOLD_CANCOD.put("1", "货到付款");

        MALL_SEND_TIME.put("1", "只工作日送货");
        MALL_SEND_TIME.put("2", "工作日、双休日与假日均可送货");
        MALL_SEND_TIME.put("3", "只双休日、假日送货");

        ALL_Sqlite_DB.put("system_server", "system_server.db");
    }

    /** App folder (ends with a separator), and the folders under it; set by getParentPath. */
    public static String PARENT_PATH;
    public static String CACHE_PIC;
    public static String APK_SAVE;

    static {
        // Runs at class load, after the maps above, so the folders exist from the first use of
        // Constants.
        getParentPath();
    }

    /**
     * Settles the app folder: the app's external files folder, or its internal one when there is
     * no external storage. Creates the picture-cache and download folders under it.
     */
    public static String getParentPath() {
        // Needs the application instance, so calling this before Application.onCreate throws a
        // NullPointerException.
        Context context = BriraDorApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // folder is then used.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Example: a folder /x/files gives PARENT_PATH "/x/files/", CACHE_PIC "/x/files/cache_pic"
        // and APK_SAVE "/x/files/apk".
        PARENT_PATH = dir.getAbsolutePath() + File.separator;
        CACHE_PIC = PARENT_PATH + "cache_pic";
        APK_SAVE = PARENT_PATH + "apk";
        // The mkdirs results are ignored: an existing folder is left as it is, and each call
        // recomputes all three fields.
        new File(CACHE_PIC).mkdirs();
        new File(APK_SAVE).mkdirs();
        return PARENT_PATH;
    }

    /** Folder (ending with a separator) for the databases opened by DatabaseHelperBase. */
    public static String getDB_PATH() {
        // Calls getParentPath each time, so the base folder is settled again before "db" is
        // appended.
        String path = getParentPath() + "db" + File.separator;
        new File(path).mkdirs();
        return path;
    }

    /**
     * Shared by all screens, and null until setmCurrentPhotoFile is called.
     */
    private static File mCurrentPhotoFile;

    /** File the camera writes the photo being taken to. */
    public static File getmCurrentPhotoFile() {
        return mCurrentPhotoFile;
    }

    public static void setmCurrentPhotoFile(File file) {
        mCurrentPhotoFile = file;
    }
}
