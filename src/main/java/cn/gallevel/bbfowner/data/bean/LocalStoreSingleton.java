/*
 * Keeps the app's locally saved session and settings behind one lazily created instance.
 * perLoadInfo must run before most other methods: it saves the context, opens the SQLite database
 * and the "Acitivity" SharedPreferences, picks the server URL, requests web links, and loads or
 * creates the LocalInfo row whose columns are mirrored in OwnerID, CityID, PrecinctID,
 * PrecinctName and HouseID. The update methods change an in-memory field and that row together.
 * Small settings go to SharedPreferences, config pairs and search history go to the APP_ConfigInfo
 * and APP_History tables, and a few values go through Utils. logout resets these to their empty
 * state.
 */
package cn.gallevel.bbfowner.data.bean;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.gallevel.bbfowner.activity.userinfo.bean.MyAddress;
import cn.gallevel.bbfowner.application.Config;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.entity.common.ServerE;
import cn.gallevel.bbfowner.helper.AESHelper;
import cn.gallevel.bbfowner.helper.DatabaseHelper;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.BadgeUtils;
import cn.gallevel.bbfowner.util.ConfigUtil;
import cn.gallevel.bbfowner.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Server URLs, address, bAccountInfo and urls are static and shared by the class, while the login
 * and precinct fields belong to the one instance returned by getInstance.
 */
public class LocalStoreSingleton {

    public final static boolean IS_DEBUG = true;
    public final static String WeChat_App_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Set by the static block from the first configured server entry, and possibly replaced in
     * perLoadInfo by the value saved under "Server_ROOT".
     */
    public static String Server_ROOT;
    public static String ServerUrl;
    /**
     * AESHelper uses this key to encrypt and decrypt the nickname, account and password, so the
     * same key must be used to write and to read them.
     */
    public static String ServerKey = "SERVER_KEY_PLACEHOLDER_000000000";
    public static int Fetch_PageSize = 20;

    static {
        // Runs once, when the class is first loaded, so the application instance must already
        // exist; properties are loaded first, then entry 0 of Config.ALL_DEBUG_SERVER_ROOT is
        // read, so that list must not be empty here.
        ConfigUtil.LoadProperties(BriraDorApplication.getInstance().getApplicationContext());
        Server_ROOT = Config.ALL_DEBUG_SERVER_ROOT.get(0).getFormat().ServerAddress;
        ServerUrl = Server_ROOT;
    }

    private static LocalStoreSingleton instance = null;
    private static final String LocalInfoTable = "LocalInfo";

    public static MyAddress address = new MyAddress(); //地址相关的

    /**
     * These mirror the LocalInfo columns and hold 0 or null until perLoadInfo reads the row.
     */
    public long HouseID;
    public int OwnerID;
    public int CityID;
    public int PrecinctID;
    public String PrecinctName;
    public String PrecinctPhoneNum;

    private final String TAG = "LocalStoreSingleton";
    /**
     * Stays null until perLoadInfo opens it, so any table method called earlier throws
     * NullPointerException; share and context are also set only there.
     */
    public SQLiteDatabase db = null;
    public static BAccountInfo bAccountInfo = new BAccountInfo();  //当前用户登录信息
    private SharedPreferences share = null;
    private Context context;
    private String lastDate;

    /**
     * Keys for values written with Utils.setData and the saved context instead of through share.
     */
    private static final String SP_MANUFACTURER_PUSH_TOKEN = "sp_manufacturer_push_token";
    private static final String SP_MANUFACTURER_TYPE = "SP_MANUFACTURER_TYPE";

    public static List<String> urls = new ArrayList<>();
    public String AppVersionName;

    public static boolean isNeedupDate=true;

    private LocalStoreSingleton() {
    }

    /**
     * Synchronized so two threads cannot both see null and create separate instances; the object
     * it returns holds no data until perLoadInfo has run.
     */
    public synchronized static LocalStoreSingleton getInstance() {

        if (instance == null) {
            instance = new LocalStoreSingleton();
        }
        return instance;
    }

    public boolean isLogin() {
        // OwnerID is 0 on a fresh install, because perLoadInfo inserts a zero row, and after
        // logout, so both cases count as logged out.
        return (this.OwnerID > 0);
    }

    public String loadServerVersion(Context context) {
        return Utils.getData(context, "ServerVersion");
    }

    public void storeServerVersion(Context context, String version) {
        Utils.setData(context, "ServerVersion", version);
    }

    public void perLoadInfo(final Context target) {
        this.context = target;
        share = target.getSharedPreferences("Acitivity", Context.MODE_PRIVATE);
        DatabaseHelper databaseHelper = new DatabaseHelper(target);
        db = databaseHelper.getReadableDatabase();

        // When a server version is configured, the saved version is checked with
        // isNeedUseServerVersion and then overwritten, so the next launch compares against the new
        // value.
        String serverUrl = Utils.getData(target, "ServerUrl");
        ServerE provide = Config.ALL_DEBUG_SERVER_ROOT.get(0);
        String localServerVersion = loadServerVersion(target);
        boolean isChange = false;
        if (!TextUtils.isEmpty(provide.ServerVersion)) {
            isChange = provide.isNeedUseServerVersion(localServerVersion);
            storeServerVersion(target, provide.ServerVersion);
        }
        // An empty saved URL (nothing stored yet) or a changed version saves the defaults from the
        // static block. Otherwise the saved URL and root replace those defaults, so a saved pair
        // survives restarts.
        if (serverUrl.equals("") || isChange) {
            Utils.setData(target, "Server_ROOT_KEY", Config.ALL_DEBUG_SERVER_ROOT.get(0).getFormat().ServerName);
            Utils.setData(target, "Server_ROOT", Server_ROOT);
            Utils.setData(target, "ServerUrl", ServerUrl);
        } else {
            ServerUrl = serverUrl;
            Server_ROOT = Utils.getData(target, "Server_ROOT");
        }
        android.util.Log.d(TAG, "perLoadInfo LocalStoreSingleton.ServerUrl=" + ServerUrl);
        Constants.getParentPath();

        // The handler stores the returned records through LocalManager; a failure is only logged.
        HttpTaskReq<BWebLink> reqWebLink = new HttpTaskReq<BWebLink>();
        reqWebLink.t = new BWebLink();
        reqWebLink.Data = reqWebLink.t.getReqData();

        IHttpResponseHandler<BWebLink> linkG = new IHttpResponseHandler<BWebLink>() {
            @Override
            public void onSuccess(HttpTaskRes<BWebLink> httpTaskRes) {
                LocalManager.getInstance().storeWebLink(httpTaskRes.records);
            }

            @Override
            public void onFailure(Error error) {
                android.util.Log.d(TAG, "go into perLoadInfo onFailture error===" + error);
            }
        };
        new HttpTask<BWebLink>(linkG).execute(reqWebLink);

        // Only the first LocalInfo row is read into the fields.
        Cursor cursor = db.rawQuery("select * from LocalInfo", null);
        if (cursor.moveToFirst()) {
            OwnerID = cursor.getInt(cursor.getColumnIndex("OwnerID"));
            CityID = cursor.getInt(cursor.getColumnIndex("CityID"));
            PrecinctID = cursor.getInt(cursor.getColumnIndex("PrecinctID"));
            PrecinctName = cursor.getString(cursor.getColumnIndex("PrecinctName"));
            HouseID = cursor.getLong(cursor.getColumnIndex("HouseID"));
        } else {
            ContentValues values = new ContentValues();
            values.put("OwnerID", "0");
            values.put("CityID", "0");
            values.put("PrecinctID", "0");
            values.put("PrecinctName", "");
            values.put("HouseID", "0");
            db.insert(LocalInfoTable, null, values);
        }
    }

    /**
     * Returns "" without decrypting when nothing is stored; otherwise it decrypts with ServerKey
     * and returns "" if decryption throws.
     */
    public String getUserNickName() {
        if (share.getString("UserNickName", "").isEmpty()) {
            return "";
        }
        try {
            String name = share.getString("UserNickName", "");
            return AESHelper.decrypt(name, ServerKey);
        } catch (Exception ex) {
            Log.e("UserNickName", ex.getMessage());
            return "";
        }
    }
    /**
     * 是否第一次安装APP
     */
    public void storeInstallInfo() {
        SharedPreferences.Editor edit = share.edit();
        edit.putBoolean("isFirstInstall", false);
        edit.commit();
    }
    /**
     * Returns true until storeInstallInfo has written false once.
     */
    public Boolean getInstallInfo() {
        return share.getBoolean("isFirstInstall", true);
    }


    /**
     * Encrypted with ServerKey; getUserNickName reverses this.
     */
    public void storeUserNickName(String Name) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("UserNickName", AESHelper.encrypt(Name, ServerKey));
        edit.commit();
    }

    /**
     * Same pattern as getUserNickName, for the stored account.
     */
    public String getUserAccount() {
        if (share.getString("UserAccount", "").isEmpty()) {
            return "";
        }
        try {
            String account = share.getString("UserAccount", "");
            return AESHelper.decrypt(account, ServerKey);
        } catch (Exception ex) {
            Log.e("UserAccount", ex.getMessage());
            return "";
        }
    }

    /**
     * Same pattern as getUserNickName, for the stored password.
     */
    public String getUserPwd() {
        if (share.getString("UserPassword", "").isEmpty()) {
            return "";
        }
        try {
            String password = share.getString("UserPassword", "");
            return AESHelper.decrypt(password, ServerKey);
        } catch (Exception ex) {
            Log.e("UserPassword", ex.getMessage());
            return "";
        }
    }

    /**
     * Both values are encrypted with ServerKey and written in one commit.
     */
    public void storeLoginUserInfo(String account, String pass) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("UserAccount", AESHelper.encrypt(account, ServerKey));
        edit.putString("UserPassword", AESHelper.encrypt(pass, ServerKey));
        edit.commit();
    }

    /**
     * Unlike the two-argument overload, this writes the value as given, without encrypting it, and
     * leaves UserPassword as it was.
     */
    public void storeLoginUserInfo(String mobile) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("UserAccount", mobile);

        edit.commit();
    }

    public String getExtID() {
        return share.getString("ExtID", "2011");
    }

    public void updateExtID(String id) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("ExtID", id);

        edit.commit();
    }

    /**
     * Sets OwnerID on every LocalInfo row. If no row exists, as after logout deletes them, it
     * inserts the zeroed default row and repeats the update, so the row is recreated holding this
     * OwnerID.
     */
    public void updateUserInfo(int ownerID) {
        this.OwnerID = ownerID;
        ContentValues values = new ContentValues();
        values.put("OwnerID", ownerID);
        int len = db.update(LocalInfoTable, values, null, null);
        if (len == 0) {
            ContentValues values1 = new ContentValues();
            values1.put("OwnerID", "0");
            values1.put("CityID", "0");
            values1.put("PrecinctID", "0");
            values1.put("PrecinctName", "");
            values1.put("HouseID", "0");

            db.insert(LocalInfoTable, null, values1);
            db.update(LocalInfoTable, values, null, null);
        }
    }

    /**
     * Unlike updateChoosePrecinct, this keeps APP_CacheInfo and PrecinctName, and when no row
     * exists only the field changes.
     */
    public void updatePrecinctID(int precinctID) {
        this.PrecinctID = precinctID;
        ContentValues values = new ContentValues();
        values.put("PrecinctID", precinctID);
        db.update(LocalInfoTable, values, null, null);
    }

    public void updateChoosePrecinct(int precinctID, String precinctName) {
        clearLocalData(); //切换小区清理临时数据
        this.PrecinctID = precinctID;
        this.PrecinctName = precinctName;
        // Only the precinct columns are written and the stored HouseID keeps its old value; the
        // three-argument overload writes HouseID too.
        ContentValues values = new ContentValues();
        values.put("PrecinctID", this.PrecinctID);
        values.put("PrecinctName", this.PrecinctName);
        db.update(LocalInfoTable, values, null, null);
    }

    public void updateChoosePrecinct(int precinctID, String precinctName, long houseId) {
        clearLocalData(); //切换小区清理临时数据
        this.PrecinctID = precinctID;
        this.PrecinctName = precinctName;
        this.HouseID = houseId;

        ContentValues values = new ContentValues();
        values.put("PrecinctID", this.PrecinctID);
        values.put("PrecinctName", this.PrecinctName);
        values.put("HouseID", HouseID);
        db.update(LocalInfoTable, values, null, null);
    }

    /**
     * If the LocalInfo table is empty, the update changes nothing and only the in-memory field
     * holds the new city.
     */
    public void updateCityID(int cityID) {
        this.CityID = cityID;
        ContentValues values = new ContentValues();
        values.put("CityID", cityID);

        db.update(LocalInfoTable, values, null, null);
    }

    /**
     * Clears the in-memory login state, then deletes the cache, Urls, LocalInfo and APP_Citys
     * rows, so a later perLoadInfo or updateUserInfo recreates the zeroed LocalInfo row.
     */
    public void logout() {
        this.CityID = 0;
        this.PrecinctID = 0;
        this.PrecinctName = "";
        this.OwnerID = 0;
        this.bAccountInfo = new BAccountInfo();

        ContentValues values = new ContentValues();
        values.put("CityID", this.CityID);
        values.put("PrecinctID", this.PrecinctID);
        values.put("PrecinctName", this.PrecinctID);
        values.put("OwnerID", this.OwnerID);
        db.update(LocalInfoTable, values, null, null);
        db.delete("APP_CacheInfo", null, null);
        db.delete("Urls", null, null);
        db.delete(LocalInfoTable, null, null);
        db.delete("APP_Citys", null, null);

        // With the nickname emptied, getUserNickName returns "" early; IsReceivePush is set to
        // false in SharedPreferences.
        SharedPreferences.Editor edit = share.edit();
        edit.putString("UserNickName", "");
        edit.putBoolean("IsReceivePush",false);
        edit.commit();

        // Deletes the saved touxiang_bbf.png file in the app's data directory if it exists.
        String imagePath = Environment.getDataDirectory().getPath() + "/data/" +
                BriraDorApplication.getInstance().getPackageName() + "/touxiang_bbf.png";
        File header = new File(imagePath);
        if (header.exists()) {
            header.delete();
        }

        // -999 is also the default of getCertificationStatus, so after logout the status reads as
        // if it had never been stored.
        getInstance().storeCertificationStatus(-999);
        // Uses the context saved by perLoadInfo to set the launcher badge to 0.
        BadgeUtils.setAppIconCount(context, 0);
        Constants.H5_ACTIVITY_STATUS=false;

    }

    public int getOwnerID() {
        return this.OwnerID;
    }

    /**
     * Reads the ServiceCall value saved by storeUserInfo, with a fixed number as the fallback.
     */
    public String getPrecinctPhoneNum() {
        return share.getString("ServiceCall", "4000000000");
    }

    /**
     * Only ServiceCall is kept from the login data.
     */
    public void storeUserInfo(BAccountLogin data) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("ServiceCall", data.ServiceCall);
        edit.commit();
    }

    public String getPushClientID() {
        return share.getString("PushClientID", "");
    }

    public void storePushClientID(String data) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("PushClientID", data);
        edit.commit();
    }

    public String getLastLoginDate() {
        return share.getString("LAST_LOGIN_DATE", "1");
    }

    public void storeLastLoginDate(String data) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("LAST_LOGIN_DATE", data);
        edit.commit();
    }

    /**
     * Returns false if the key has never been saved, because getConfiInfo then returns null.
     */
    public boolean getIsReceivePush() {
        String value = getConfiInfo("IsReceivePush");
        return value != null && Integer.parseInt(value) > 0;
    }

    public void storeIsReceivePush(boolean IsReceivePush) {
        this.saveConfiInfo("IsReceivePush", Integer.toString(IsReceivePush == true ? 1 : 0));
    }

    /**
     * Updates Content when a row with this Key exists and otherwise inserts one, so saving the
     * same key twice does not add a second row. The positional INSERT expects the columns in the
     * order Key, Content.
     */
    public void saveConfiInfo(String key, String content) {
        Cursor cursor = db.rawQuery("SELECT * FROM APP_ConfigInfo WHERE Key = ?", new String[]{key});
        if (cursor.moveToFirst()) {
            db.execSQL("Update  APP_ConfigInfo set Content = ? where Key = ?", new Object[]{content, key});
        } else {
            db.execSQL("INSERT INTO APP_ConfigInfo VALUES (?, ?)", new Object[]{key, content});
        }
        cursor.close();
    }

    /**
     * Returns null when the key has no row; for "8034_ServiceCall", a null or empty result is
     * replaced by a fixed default number.
     */
    public String getConfiInfo(String key) {
        String ret = null;
        Cursor cursor = db.rawQuery("SELECT * FROM APP_ConfigInfo WHERE Key = ?", new String[]{key});
        if (cursor.moveToFirst()) {
            ret = cursor.getString(cursor.getColumnIndex("Content"));
        }
        cursor.close();
        if (key.equals("8034_ServiceCall") && (ret == null || ret.length() == 0)) {
            ret = "4000000000";
        }
        return ret;
    }

    /**
     * Keeps one row per content and type: a repeated search only refreshes CreateAt, which moves
     * it to the top of getSearchHistory, and a new search is inserted by position as content,
     * type, time.
     */
    public void addSearchHistory(String content, int type) {
        Cursor cursor = db.rawQuery("SELECT Content FROM APP_History WHERE Content = ? and Type = ? ", new String[]{content, Integer.toString(type)});
        if (cursor.moveToFirst()) {
            Date d = new Date();
            // CreateAt holds Date.toString text; getSearchHistory parses it to sort by time.
            db.execSQL("Update APP_History set CreateAt = ? where Content = ? and type = ? ", new Object[]{d.toString(), content, Integer.toString(type)});
        } else {
            Date d = new Date();
            db.execSQL("INSERT INTO APP_History VALUES (?,?, ?)", new Object[]{content, Integer.toString(type), d.toString()});
        }
        cursor.close();
    }

    /**
     * Reads every row of this type, sorts them newest first by parsed CreateAt and returns at most
     * the first 10 contents. For example, 12 rows give the 10 most recent, and a row whose
     * CreateAt fails to parse gets time 0 and sorts last.
     */
    public List<String> getSearchHistory(int type) {
        String Sql = "SELECT Content, CreateAt FROM APP_History where Type = ?;";

        Cursor cursor = db.rawQuery(Sql, new String[]{Integer.toString(type)});
        List<Object[]> rows = new ArrayList<Object[]>();
        while (cursor.moveToNext()) {
            rows.add(new Object[]{parseCreateAt(cursor.getString(cursor.getColumnIndex("CreateAt"))),
                    cursor.getString(cursor.getColumnIndex("Content"))});
        }
        cursor.close();
        Collections.sort(rows, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                // Comparing b to a instead of a to b gives descending order, newest first.
                return ((Long) b[0]).compareTo((Long) a[0]);
            }
        });
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < rows.size() && i < 10; i++) {
            list.add((String) rows.get(i)[1]);
        }
        return list;
    }

    /**
     * The pattern with Locale.US matches the English text that Date.toString produces; any parse
     * error returns 0 instead of throwing.
     */
    private static long parseCreateAt(String text) {
        try {
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(text).getTime();
        } catch (Exception ex) {
            return 0L;
        }
    }

    /**
     * Returns the number of deleted rows, or 0 when the type had none.
     */
    public int delSearchHistory(int type) {
        int count = db.delete("APP_History", "Type=?", new String[]{type + ""});
        return count;
    }

    // 小区物业切换后，需要清理临时缓存数据
    public void clearLocalData() {
        db.delete("APP_CacheInfo", null, null);
    }

    public void storeLastSignDate(String date) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("LAST_SIGN_DATE", date);
        edit.commit();
    }

    public String GetLastSignDate() {
        return share.getString("LAST_SIGN_DATE", "0");
    }

    /**
     * Each store/get pair from here down to the ad create time keeps one string in share under its
     * own key, and the getter returns "" when nothing was stored.
     */
    public void storeNEWS_DETAILS_URL(String newsUrl) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("NEWS_DETAILS_URL", newsUrl);
        edit.commit();
    }

    public String getNEWS_DETAILS_URL() {
        return share.getString("NEWS_DETAILS_URL", "");
    }

    public void storeBEAUTIFUL_LIFE_URL(String newsUrl) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("BEAUTIFUL_LIFE", newsUrl);
        edit.commit();
    }

    public String getBEAUTIFUL_LIFE_URL() {
        return share.getString("BEAUTIFUL_LIFE", "");
    }

    public void storeNEWS_HOME_URL(String newsUrl) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("NEWS_HOME_URL", newsUrl);
        edit.commit();
    }

    public String getNEWS_HOME_URL() {
        return share.getString("NEWS_HOME_URL", "");
    }

    public void storeSHOP_URL(String newsUrl) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("SHOP_URL", newsUrl);
        edit.commit();
    }

    public String getSHOP_URL() {
        return share.getString("SHOP_URL", "");
    }

    public void storeServerAddress(String serverAddress) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("ServerAddress", serverAddress);
        edit.commit();
    }

    public String getServerAddress() {
        return share.getString("ServerAddress", "");
    }

    public void storeUserName(String userName) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("userName", userName);
        edit.commit();
    }

    public String getUserName() {
        return share.getString("userName", "");
    }

    public void storeAD_CREATE_TIME(String createTime) {
        SharedPreferences.Editor edit = share.edit();
        edit.putString("createTime", createTime);
        edit.commit();
    }

    public String getAD_CREATE_TIME() {
        return share.getString("createTime", "");
    }

    /**
     * Identity type and certification status both return -999 when they were never stored.
     */
    public void storeIdentityType(int type) {
        SharedPreferences.Editor editor = share.edit();
        editor.putInt("IDENTITY_TYPE", type);
        editor.commit();
    }

    public int getIdentityType() {
        return share.getInt("IDENTITY_TYPE", -999);
    }

    public void storeCertificationStatus(int type) {
        SharedPreferences.Editor editor = share.edit();
        editor.putInt("CERTIFICATION_STATUS", type);
        editor.commit();
    }

    public int getCertificationStatus() {
        return share.getInt("CERTIFICATION_STATUS", -999);
    }

    /**
     * This only ever writes 1; getServicePrivacyStatus returns -1 until it has been called.
     */
    public void storeServicePrivacyStatus() {
        SharedPreferences.Editor editor = share.edit();
        editor.putInt("SERVICE_PRIVACY_STATUS", 1);
        editor.commit();
    }

    public int getServicePrivacyStatus() {
        return share.getInt("SERVICE_PRIVACY_STATUS", -1);
    }


    /**
     * These manufacturer values are stored through Utils with the context saved by perLoadInfo,
     * not in share, so perLoadInfo must have run first.
     */
    public void storeManufacturerPushToken(String token) {
        Utils.setData(context, SP_MANUFACTURER_PUSH_TOKEN, token);
    }

    public String getManufacturerPushToken() {
        return Utils.getData(context, SP_MANUFACTURER_PUSH_TOKEN);
    }

    public void storeManufacturerType(String token) {
        Utils.setData(context, SP_MANUFACTURER_TYPE, token);
    }

    public String getManufacturerType() {
        return Utils.getData(context, SP_MANUFACTURER_TYPE);
    }



    /**
     * 保存当前的角标数量
     */
    public void storeBadgeCount(int count) {
        SharedPreferences.Editor editor = share.edit();
        editor.putInt("BadgeCount", count);
        editor.commit();

    }

    /**
     * 获取当前的角标数量
     */
    public int getBadgeCount() {
        // Whether or not the key exists, a missing count gives 0, through the contains check or
        // through the getInt default.
        if (share.contains("BadgeCount")) {
            return share.getInt("BadgeCount", 0);
        }
        return 0;
    }

}
