/*
 * Helpers the job tests share to drive the app under Robolectric. startServer starts the stub
 * server, points the app at it and wraps the AsyncTask, Glide and image-loader executors in
 * Counted, which records work in a shared per-name count. waitFor and stopServer poll that count,
 * plus threads the app started, to tell when the app is busy: waitFor does not use up its step
 * budget while work is in flight, and stopServer blocks until all of it is done. open, follow and
 * nextStarted move between screens; userTaps, find and visibleText act on what is actually visible
 * in the view tree. startServer must come before stopServer, since that is where the address to
 * restore is saved.
 */
package cn.gallevel.bbfowner.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.sgwy.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cn.gallevel.bbfowner.activity.userinfo.LoginActivity;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import server.StubServer;

/** Does the host's part for the job tests: the replacement server, screens started and followed, text read. */
public final class AppDriver {
    public static final String OWNER_PHONE = "13800000001";
    public static final String PASSWORD = "123456";
    /**
     * One counter per name, shared by every Counted with that name; for example, the three Glide
     * pools all add to "Glide".
     */
    private static final Map<String, AtomicInteger> IN_FLIGHT = new ConcurrentHashMap<>();
    /**
     * Set only by startServer; stopServer restores the address only when it is non-null.
     */
    private static String configuredUrl;

    private AppDriver() {
    }

    /**
     * The replacement server on this port, and the app pointed at it (as the server settings screen would),
     * past the privacy consent given on Launcher.
     */
    public static void startServer(int port) throws Exception {
        BriraDorApplication.getInstance().start();
        StubServer.start(port);
        countWork();
        // Saved before it is overwritten, so stopServer can put it back.
        configuredUrl = LocalStoreSingleton.ServerUrl;
        LocalStoreSingleton.ServerUrl = "http://127.0.0.1:" + port + StubServer.PATH;
    }

    /**
     * Counts the app's background work from here to the end of the test, each task from its hand-over until its
     * run is over, when its reply is on the main looper: the AsyncTasks (its server requests), passed on to
     * AsyncTask's own serial executor so they keep their order, and the image loads of Glide and
     * Universal-Image-Loader, passed on to their own pools. The AsyncTasks the app started before (its set-up's
     * requests) are counted by a task queued behind them, as the serial executor runs one at a time in order.
     */
    public static void countWork() throws ReflectiveOperationException {
        Counted asyncTasks = new Counted("AsyncTask", AsyncTask.SERIAL_EXECUTOR);
        // From here Robolectric's paused AsyncTasks go through the counted serial executor.
        ShadowPausedAsyncTask.overrideExecutor(asyncTasks);
        // A no-op queued behind any earlier tasks, so the AsyncTask count stays above zero until
        // they have run.
        asyncTasks.execute(() -> { });
        Constructor<GlideExecutor> glideExecutor = GlideExecutor.class.getDeclaredConstructor(ExecutorService.class);
        glideExecutor.setAccessible(true); // Glide's constructor for tests
        // Re-initialises Glide with the three pools wrapped, so image loads are counted the same
        // way as requests.
        Glide.init(BriraDorApplication.getInstance(), new GlideBuilder()
                .setSourceExecutor(glideExecutor.newInstance(new Counted("Glide", GlideExecutor.newSourceExecutor())))
                .setDiskCacheExecutor(glideExecutor.newInstance(new Counted("Glide", GlideExecutor.newDiskCacheExecutor())))
                .setAnimationExecutor(glideExecutor.newInstance(new Counted("Glide", GlideExecutor.newAnimationExecutor()))));
        Field engineField = ImageLoader.class.getDeclaredField("engine");
        engineField.setAccessible(true);
        // The image loader's engine is read reflectively through its private fields.
        Object engine = engineField.get(ImageLoader.getInstance()); // the app's, set up once in the sandbox
        for (String name : Arrays.asList("taskDistributor", "taskExecutor", "taskExecutorForCachedImages")) {
            Field executor = engine.getClass().getDeclaredField(name);
            executor.setAccessible(true);
            // Wraps each pool only once; a second countWork in the same sandbox would otherwise
            // count every task twice.
            if (!(executor.get(engine) instanceof Counted)) {
                executor.set(engine, new Counted("ImageLoader", (Executor) executor.get(engine)));
            }
        }
    }

    /** Passes each task on to the executor, counting it under the name from its hand-over until its run is over. */
    private static final class Counted extends AbstractExecutorService {
        private final AtomicInteger inFlight;
        private final Executor target;

        Counted(String name, Executor target) {
            // computeIfAbsent gives every wrapper with the same name the same counter.
            this.inFlight = IN_FLIGHT.computeIfAbsent(name, n -> new AtomicInteger());
            this.target = target;
        }

        @Override
        public void execute(Runnable task) {
            // Counted before the hand-over, so a task waiting in a queue already shows as in
            // flight.
            inFlight.incrementAndGet();
            try {
                target.execute(new Run(task));
            } catch (RuntimeException e) {
                inFlight.decrementAndGet();
                throw e;
            }
        }

        /** The task as handed on; it keeps its place in a priority queue (Glide's loads compare). */
        private final class Run implements Runnable, Comparable<Run> {
            private final Runnable task;

            Run(Runnable task) {
                this.task = task;
            }

            @Override
            public void run() {
                // The finally block lowers the count even when the task throws.
                try {
                    task.run();
                } finally {
                    inFlight.decrementAndGet();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public int compareTo(Run other) {
                // Works only when the wrapped tasks are themselves Comparable, as Glide's loads
                // are; otherwise the cast fails when the queue compares them.
                return ((Comparable<Runnable>) task).compareTo(other.task);
            }
        }

        /**
         * The lifecycle methods cast the target to ExecutorService, so they hold only for targets
         * that are one.
         */
        @Override
        public void shutdown() {
            ((ExecutorService) target).shutdown();
        }

        @Override
        public List<Runnable> shutdownNow() {
            return ((ExecutorService) target).shutdownNow();
        }

        @Override
        public boolean isShutdown() {
            return ((ExecutorService) target).isShutdown();
        }

        @Override
        public boolean isTerminated() {
            return ((ExecutorService) target).isTerminated();
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return ((ExecutorService) target).awaitTermination(timeout, unit);
        }
    }

    /**
     * Stops the server once the requests the test's screens started have come back and their replies are handled
     * on the main looper, so none reaches the next test; statics outlive a test in the sandbox, so the configured
     * address comes back.
     */
    public static void stopServer() {
        // Main-looper shadow used to run the replies that background work posts.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Gives the app 60 seconds of real time to finish.
        for (long end = System.nanoTime() + Duration.ofSeconds(60).toNanos(); ; ) {
            // Running posted work first lets replies that have already arrived finish and drop
            // their counts.
            main.idle();
            List<Object> busy = workInFlight();
            // Both conditions are needed: no counted work or app threads, and nothing left queued
            // on the main looper.
            if (busy.isEmpty() && main.isIdle()) {
                break;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("requests still running at the end of the test: " + busy);
            }
            // Sleeps 5 ms of real time so HTTP threads can progress between checks.
            LockSupport.parkNanos(5_000_000L);
        }
        StubServer.stop();
        if (configuredUrl != null) {
            LocalStoreSingleton.ServerUrl = configuredUrl;
        }
    }

    /** What still works for the app: the counted tasks handed over and not yet run, and threads it started itself. */
    private static List<Object> workInFlight() {
        List<Object> busy = new ArrayList<>();
        IN_FLIGHT.forEach((name, count) -> {
            if (count.get() > 0) {
                // Each busy pool shows up with its count, such as "Glide x2".
                busy.add(name + " x" + count.get());
            }
        });
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Unnamed new Thread() instances get default names like "Thread-3", which is how
            // threads the app started itself are found.
            if (thread != Thread.currentThread() && thread.getName().startsWith("Thread-")) {
                busy.add(thread);
            }
        }
        return busy;
    }

    /** Logs in on the login screen as the user does; returns the screen the app goes on to. */
    public static Activity login(String phone, String password) {
        // Opens and shows the login screen with an empty intent.
        Activity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.user_name_input)).setText(phone);
        ((EditText) login.findViewById(R.id.user_pwd_input)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox_agree)).setChecked(true);
        login.findViewById(R.id.user_login_btn).performClick();
        // Waits for the login request and follows the screen it starts.
        return follow(login);
    }

    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        return show(Robolectric.buildActivity(type, intent).setup().get());
    }

    /** Runs the main looper, and its clock, until the screen starts another; that one is created and shown. */
    public static Activity follow(Activity from) {
        // Waits until a start is recorded, then builds that screen from its component class name.
        Intent next = nextStarted(from);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return open(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent the screen starts next, waiting for the server's answers and the screen's timers. */
    public static Intent nextStarted(Activity from) {
        // A one-slot array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each start is returned once.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper and its clock until the condition holds; steps while the app has work in flight don't count. */
    public static void waitFor(BooleanSupplier condition) {
        // A hard limit of two minutes of real time.
        long end = System.nanoTime() + Duration.ofMinutes(2).toNanos();
        // Up to 300 idle steps; with nothing in flight that is 300 times 100 ms, or 30 seconds of
        // looper time.
        for (int i = 0; i < 300 && System.nanoTime() < end; ) {
            if (condition.getAsBoolean()) {
                return;
            }
            // Steps taken while requests or loads are running don't use up the budget.
            if (workInFlight().isEmpty()) {
                i++;
            }
            // Moves the looper clock 100 ms on, so screens' timers and delayed posts fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(20_000_000L); // real time for the HTTP threads; Thread.sleep is the sandbox's clock
        }
        throw new AssertionError("the app got no further");
    }

    /** Waits until the screen shows this text (all its visible texts joined). */
    public static void waitForText(Activity screen, String text) {
        waitFor(() -> text(screen).contains(text));
    }

    public static <A extends Activity> A show(A screen) {
        // Runs the screen's posted work before printing its visible text to the test log.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + visibleText(screen));
        return screen;
    }

    /** Taps where the text shows, as the user does: the nearest view that takes the tap, or the item of its list. */
    public static void userTaps(View root, String text) {
        // Waits until the text appears, then looks it up again to get the view.
        waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        // Climbs to the nearest clickable ancestor, or stops at a direct child of a list so the
        // list's item click is used.
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        userTaps(v);
    }

    /** Taps the view as the user does: scrolled to, it shows on the screen with a size. */
    public static void userTaps(View v) {
        // Asks any scrolling parents to bring the whole view on screen before the check.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect seen = new Rect();
        // Throws if the view is hidden, clipped out, or has no visible area.
        if (!v.isShown() || !v.getGlobalVisibleRect(seen) || seen.isEmpty()) {
            throw new AssertionError("not on the screen: " + v);
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // The row's position in the list, passed with its id as a real item tap would.
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        } else {
            v.performClick();
        }
    }

    /** The visible text view that shows this text (trimmed), or null. */
    public static TextView find(View v, String text) {
        // A view that is INVISIBLE or GONE hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match after trimming counts; a text that merely contains the words does
        // not.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
            return (TextView) v;
        }
        // Searches depth first and returns the first match in child order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    public static String text(Activity screen) {
        return String.join(" ", visibleText(screen));
    }

    public static List<String> visibleText(Activity screen) {
        List<String> out = new ArrayList<>();
        // Starts from the decor view, so the title and action bars are included.
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out, so the joined text has no stray spaces.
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
