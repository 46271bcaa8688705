/*
 * Drives the app from a cold start to the home screen of the seed community, tapping through it
 * the way a user would. The before step starts the stub server on port 18080 before any screen
 * exists, so the application's first requests find it. The after step stops the server again. The
 * single test walks through Launcher, the privacy dialog, whatever screens come next, the login
 * form and finally MainActivity.
 */
package cn.gallevel.bbfowner.jobs;

import static cn.gallevel.bbfowner.jobs.AppDriver.follow;
import static cn.gallevel.bbfowner.jobs.AppDriver.show;
import static cn.gallevel.bbfowner.jobs.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brirador.sgwy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.gallevel.bbfowner.activity.Launcher;
import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.userinfo.LoginActivity;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import server.StubServer;

/**
 * The app from its start: the replacement server on the configured address, then Launcher through the real
 * BriraDorApplication. Does the host's part only: accepts the privacy dialog, follows each screen the app
 * starts, logs in with the seed account on the login screen, and prints each screen with its visible text.
 * Also the README's start command: {@code mvn -B -ntp test -Dtest=StartFromLauncherTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFromLauncherTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start(18080);
        AppDriver.countWork();
    }

    @After
    public void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void launcherReachesLoginThenTheHomeOfTheSeedCommunity() {
        assertNotNull(BriraDorApplication.getInstance());
        // setup takes the Launcher through its whole start, so the privacy dialog is already the
        // latest dialog when the next line reads it.
        Activity screen = show(Robolectric.buildActivity(Launcher.class).setup().get());

        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting is what lets the start go on; without this click no later screen is started
        // and the loop below would never end.
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The screens between consent and login are not fixed, so the loop follows whatever each
        // screen starts and taps a_btn_next where one exists, until a LoginActivity comes up.
        while (!(screen instanceof LoginActivity)) {
            screen = follow(screen);
            View next = screen.findViewById(R.id.a_btn_next);
            if (next != null) {
                next.performClick();
            }
        }
        ((EditText) screen.findViewById(R.id.user_name_input)).setText(AppDriver.OWNER_PHONE);
        ((EditText) screen.findViewById(R.id.user_pwd_input)).setText(AppDriver.PASSWORD);
        ((CheckBox) screen.findViewById(R.id.checkbox_agree)).setChecked(true);
        screen.findViewById(R.id.user_login_btn).performClick();

        // The login is answered by the server, so the home screen is reached through follow and
        // not opened directly.
        screen = follow(screen);
        assertEquals(MainActivity.class, screen.getClass());
        // The community name is drawn only once the server's data arrives, so the final print
        // waits for it.
        waitForText(screen, "阳光花园");
        show(screen);
    }
}
