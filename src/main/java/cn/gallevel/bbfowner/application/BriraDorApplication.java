/*
 * Process-wide hub reached through getInstance(). onCreate initialises the image loader and local
 * stores and, if privacy consent was already recorded, calls start(); start creates the location
 * client and routes each result to the one callback set by setLocationCallback. Screens register
 * in mActivityList, which operInvalidReq and the clearActivityList methods walk to finish screens.
 * The isPackage methods compare the running package name with the constants, so one code base can
 * branch per build.
 */
package cn.gallevel.bbfowner.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.userinfo.LoginActivity;
import cn.gallevel.bbfowner.data.bean.LocalManager;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.util.Utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.brirador.o2o.crash.CrashHelper;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. It keeps the list of open screens, the location client and the session-expired
 * handling, and tells the builds (flavours) apart by the application's package name.
 */
public class BriraDorApplication extends Application {

    /* Package name of each build. */
    private static final String PACKAGE_AKH = "com.brirador.akh";
    private static final String PACKAGE_BINJIANG = "com.brirador.bjwy";
    private static final String PACKAGE_BRIRADOR = "com.brirador.xsc";
    private static final String PACKAGE_DMC = "com.brirador.dmc";
    private static final String PACKAGE_HSH = "com.brirador.hsh";
    private static final String PACKAGE_LANDUN = "com.brirador.ldwy";
    private static final String PACKAGE_MDWY = "com.brirador.mdwy";
    private static final String PACKAGE_PANDAO2O = "com.brirador.pandao2o";
    private static final String PACKAGE_SHENGGAO = "com.brirador.sgwy";
    private static final String PACKAGE_YWO2O = "com.brirador.ywo2o";
    private static final String PACKAGE_ZHONGAN = "com.brirador.zawy";
    private static final String PACKAGE_ZHESHANG = "com.brirador.zswy";
    private static final String PACKAGE_AJO2O = "com.brirador.ajo2o";

    /**
     * Set in onCreate and never cleared; it is null before the application object is created.
     */
    private static BriraDorApplication instance;

    /**
     * Set while the session-expired handling is under way, so parallel failing requests open the
     * login screen once; a successful login clears it.
     */
    public static boolean goOperInvalidReq = false;

    /** Open screens, oldest first; each base screen adds itself on create and removes itself on destroy. */
    public List<Activity> mActivityList = new ArrayList<Activity>();
    /** Position in mActivityList of the first screen of the address-picking chain; 0 when none. */
    public int clearIndex = 0;

    /** Created by start(). */
    public LocationClient mLocationClient;
    /**
     * Only one callback is held at a time; setting null stops delivery.
     */
    private BDLocationCallback mLocationCallback;
    private boolean started = false;

    public static BriraDorApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because Constants' static set-up calls getInstance() and uses the result, so
        // any code touching Constants before this line would fail with a NullPointerException.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        LocalManager.getInstance().init(this);
        LocalStoreSingleton.getInstance().perLoadInfo(this);
        LocalStoreSingleton.getInstance().AppVersionName = Utils.getVersion(this);
        // Consent given on an earlier run: the rest of the set-up needs no new consent.
        if (LocalStoreSingleton.getInstance().getServicePrivacyStatus() == 1) {
            start();
        }
    }

    /**
     * The set-up that waits for the user's privacy consent: the location client. Runs once.
     */
    public void start() {
        // The guard makes any second call do nothing; mLocationClient stays null until the first
        // call.
        if (started) {
            return;
        }
        started = true;
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Read once into a local so that the null check and the call use the same
                // callback, even if setLocationCallback replaces it meanwhile.
                BDLocationCallback callback = mLocationCallback;
                if (callback == null) {
                    return;
                }
                if (location == null) {
                    // A null result gives an empty point and type and a fixed failure text, the
                    // non-empty errMsg that the interface treats as no fix.
                    callback.onLocationCallback(null, "", "", "定位失败");
                } else {
                    // The point is latitude then longitude joined by a comma, e.g. 30.25 and
                    // 120.16 give "30.25,120.16"; errMsg is null on success, and "bd09ll" is
                    // passed as the coordinate type.
                    callback.onLocationCallback(location, location.getLatitude() + "," + location.getLongitude(), "bd09ll", null);
                }
            }
        });
    }

    /** The callback replaces the one set before; it gets every later fix. */
    public void setLocationCallback(BDLocationCallback callback) {
        mLocationCallback = callback;
    }

    /** Crash reporting, keyed by the build's package name. */
    public void initBugly() {
        CrashHelper.getInstance().init(this, getPackageName());
    }

    /** Placeholder image shown while a picture loads or when it fails. */
    public int getLoadingMark() {
        return R.drawable.default_icon;
    }

    /**
     * The session has expired: every open screen closes and the login screen opens. Does nothing
     * while an earlier call is still being handled.
     */
    public void operInvalidReq() {
        if (goOperInvalidReq) {
            return;
        }
        goOperInvalidReq = true;
        Toast.makeText(this, "登录状态失效，请重新登录", Toast.LENGTH_SHORT).show();
        // Loops over a copy, so any removal from mActivityList during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(mActivityList)) {
            activity.finish();
        }
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK removes
        // whatever is left in the task, so the login screen is its only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Finishes the count screens directly under the top one (the caller) and forgets clearIndex.
     */
    public void clearActivityListInSize(int count) {
        // Example: with five screens (0 to 4) and count 2, top is 4; the loop removes 3 and then
        // 2, leaving 0, 1 and 4. A count larger than the screens below the top stops once index 0
        // is gone, and a count of 0 or less finishes none but still resets clearIndex.
        int top = mActivityList.size() - 1;
        for (int i = 0; i < count && top - 1 >= 0; i++) {
            mActivityList.remove(top - 1).finish();
            top--;
        }
        clearIndex = 0;
    }

    /**
     * Finishes the screen at position clearIndex + index, unless that is the top one (the caller).
     */
    public void clearActivityListInIndex(int index) {
        // Example: clearIndex 2 and index 1 give position 3; with five screens that screen is
        // finished, and with four it is the top, so nothing happens. clearIndex is left unchanged,
        // so after a removal the same position names the screen that was above the removed one.
        int position = clearIndex + index;
        if (position >= 0 && position < mActivityList.size() - 1) {
            mActivityList.remove(position).finish();
        }
    }

    private static boolean isPackage(Context context, String packageName) {
        // A null context gives false for every build instead of throwing.
        return context != null && packageName.equals(context.getPackageName());
    }

    /**
     * Each no-argument check passes this application; the Context form serves callers holding a
     * screen, whose package name is the same.
     */
    public boolean isPackageAKH() {
        return isPackageAKH(this);
    }

    public boolean isPackageAKH(Context context) {
        return isPackage(context, PACKAGE_AKH);
    }

    public boolean isPackageBinJiang() {
        return isPackageBinJiang(this);
    }

    public boolean isPackageBinJiang(Context context) {
        return isPackage(context, PACKAGE_BINJIANG);
    }

    /** The BriraDor demo build (XSC / "YanShi"). */
    public boolean isPackageBriraDor() {
        return isPackageBriraDor(this);
    }

    public boolean isPackageBriraDor(Context context) {
        return isPackage(context, PACKAGE_BRIRADOR);
    }

    public boolean isPackageDMC() {
        return isPackageDMC(this);
    }

    public boolean isPackageDMC(Context context) {
        return isPackage(context, PACKAGE_DMC);
    }

    public boolean isPackageHSH() {
        return isPackageHSH(this);
    }

    public boolean isPackageHSH(Context context) {
        return isPackage(context, PACKAGE_HSH);
    }

    public boolean isPackageLanDun() {
        return isPackageLanDun(this);
    }

    public boolean isPackageLanDun(Context context) {
        return isPackage(context, PACKAGE_LANDUN);
    }

    public boolean isPackageMDWY() {
        return isPackageMDWY(this);
    }

    public boolean isPackageMDWY(Context context) {
        return isPackage(context, PACKAGE_MDWY);
    }

    public boolean isPackagePandaO2O() {
        return isPackagePandaO2O(this);
    }

    public boolean isPackagePandaO2O(Context context) {
        return isPackage(context, PACKAGE_PANDAO2O);
    }

    public boolean isPackageShengGao() {
        return isPackageShengGao(this);
    }

    public boolean isPackageShengGao(Context context) {
        return isPackage(context, PACKAGE_SHENGGAO);
    }

    public boolean isPackageYWO2O() {
        return isPackageYWO2O(this);
    }

    public boolean isPackageYWO2O(Context context) {
        return isPackage(context, PACKAGE_YWO2O);
    }

    public boolean isPackageZhongAn() {
        return isPackageZhongAn(this);
    }

    public boolean isPackageZhongAn(Context context) {
        return isPackage(context, PACKAGE_ZHONGAN);
    }

    public boolean isPackageZheShang() {
        return isPackageZheShang(this);
    }

    public boolean isPackageZheShang(Context context) {
        return isPackage(context, PACKAGE_ZHESHANG);
    }

    /**
     * Unlike the other builds, this one has only the Context form; a null context gives false.
     */
    public boolean isAJO2O(Context context) {
        return isPackage(context, PACKAGE_AJO2O);
    }
}
