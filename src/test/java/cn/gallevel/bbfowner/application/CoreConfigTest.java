/*
 * Checks the application-level rules other code depends on: package-name checks that pick a
 * flavour, the debug server list read from the settings file, how perLoadInfo chooses between the
 * configured and a stored server address, and that Utils' stored strings survive a dropped
 * preferences cache. A method run both before and after each test resets the application reference
 * and the two static addresses. The package checks are handed ContextWrappers whose package name
 * is overridden, so no other build is needed.
 */
package cn.gallevel.bbfowner.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The rules the app's set-up rests on: which build a package name is, which server address
 * perLoadInfo settles on, and Utils' stored values outliving the process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BriraDorApplication.class)
public class CoreConfigTest {
    /**
     * The address the settings file is expected to give for the first debug server.
     */
    private static final String CONFIGURED = "http://127.0.0.1:18080/property-service/newseeserver.aspx";
    /* A loopback port nothing listens on: perLoadInfo's web-link request fails at once. */
    private static final String STORED = "http://127.0.0.1:9/property-service/newseeserver.aspx";

    /**
     * The sandbox's BriraDorApplication, fetched again before each test.
     */
    private BriraDorApplication app;

    /**
     * Runs both before and after each test, so the static addresses are the configured ones at
     * both ends.
     */
    @Before
    @After
    public void configuredAddress() {
        app = (BriraDorApplication) RuntimeEnvironment.getApplication();
        // Statics outlive a test in this JVM; each test starts and ends at the configured address.
        LocalStoreSingleton.ServerUrl = CONFIGURED;
        LocalStoreSingleton.Server_ROOT = CONFIGURED;
    }

    /**
     * Wraps the context so that only getPackageName changes; the flavour checks that take a
     * context read it from there.
     */
    private static Context withPackage(Context base, final String packageName) {
        return new ContextWrapper(base) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    @Test
    public void packageNameDecidesTheBuild() {
        assertSame(app, BriraDorApplication.getInstance());
        // The test build's own package is the ShengGao one, so each other no-argument check must
        // be false.
        assertTrue(app.isPackageShengGao());
        assertFalse(app.isPackageHSH() || app.isPackageDMC() || app.isPackageAKH() || app.isPackageBinJiang()
                || app.isPackageZhongAn() || app.isPackageZheShang() || app.isPackageBriraDor());

        Context hsh = withPackage(app, "com.brirador.hsh");
        assertTrue(app.isPackageHSH(hsh));
        assertFalse(app.isPackageShengGao(hsh));
        // "com.brirador.xsc" counts as the BriraDor flavour even though its name does not say so.
        assertTrue(app.isPackageBriraDor(withPackage(app, "com.brirador.xsc")));
        assertTrue(app.isPackageLanDun(withPackage(app, "com.brirador.ldwy")));
    }

    @Test
    public void settingsFileGivesTheServerAddress() {
        // The first debug server entry's format holds the address, which is compared with
        // CONFIGURED.
        assertEquals(CONFIGURED, cn.gallevel.bbfowner.application.Config.ALL_DEBUG_SERVER_ROOT.get(0).getFormat().ServerAddress);
        // Both names refer to one list object, not to two copies.
        assertSame(cn.gallevel.bbfowner.application.Config.ALL_DEBUG_SERVER_ROOT, Constants.ALL_DEBUG_SERVER_ROOT);
    }

    @Test
    public void perLoadInfoStoresTheConfiguredAddressThenKeepsAStoredOne() {
        // Nothing stored: the configured address is used and stored.
        LocalStoreSingleton.getInstance().perLoadInfo(app);
        // The first call copies the configured address into the static and into stored data.
        assertEquals(CONFIGURED, LocalStoreSingleton.ServerUrl);
        assertEquals(CONFIGURED, Utils.getData(app, "ServerUrl"));

        // An address chosen on the device (server settings screen) wins over the configured one.
        Utils.setData(app, "ServerUrl", STORED);
        // Both keys are stored, since perLoadInfo sets both statics from them.
        Utils.setData(app, "Server_ROOT", STORED);
        LocalStoreSingleton.getInstance().perLoadInfo(app);
        // The second call prefers the stored address: both statics become STORED.
        assertEquals(STORED, LocalStoreSingleton.ServerUrl);
        assertEquals(STORED, LocalStoreSingleton.Server_ROOT);
    }

    @Test
    public void storedValuesAreReadBackAfterARestart() throws Exception {
        Utils.setData(app, "ServerUrl", STORED);
        // A key that was never set reads back as an empty string, not null.
        assertEquals("", Utils.getData(app, "never_set"));

        // A new process has no preferences in memory: drop the cache so the file is read again.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        // The value comes back from the preferences file once the in-memory cache is gone.
        assertEquals(STORED, Utils.getData(app, "ServerUrl"));
    }
}
