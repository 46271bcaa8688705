package cn.gallevel.bbfowner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.sgwy.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void launcherReachesLoginThenTheHomeOfTheSeedCommunity() {
        assertTrue(BriraDorApplication.getInstance() != null);
        Activity screen = show(Robolectric.buildActivity(Launcher.class).setup().get());

        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        while (!(screen instanceof LoginActivity)) {
            screen = follow(screen);
            View next = screen.findViewById(R.id.a_btn_next);
            if (next != null) {
                next.performClick();
            }
        }
        ((EditText) screen.findViewById(R.id.user_name_input)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.user_pwd_input)).setText("123456");
        ((CheckBox) screen.findViewById(R.id.checkbox_agree)).setChecked(true);
        screen.findViewById(R.id.user_login_btn).performClick();

        screen = follow(screen);
        assertEquals(MainActivity.class, screen.getClass());
        Activity main = screen;
        waitFor(() -> String.join(" ", visibleText(main)).contains("阳光花园"));
        show(main);
    }

    /** Runs the main looper, and the clock, until the screen starts another; that one is created and shown. */
    private static Activity follow(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return show(Robolectric.buildActivity(type, next[0]).setup().get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(20_000_000L); // real time for the HTTP threads; Thread.sleep is the sandbox's clock
        }
        throw new AssertionError("the app got no further");
    }

    private static Activity show(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + visibleText(screen));
        return screen;
    }

    private static List<String> visibleText(Activity screen) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
