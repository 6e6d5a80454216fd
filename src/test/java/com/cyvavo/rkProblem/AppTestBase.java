/*
 * Harness shared by the Robolectric tests of the app. A static StubServer is started once and
 * reused by every subclass. Helpers create accounts and log in by driving the real screens, and
 * polling helpers run the paused main looper until a condition holds. An @After step cancels
 * timers and waits out background threads so one test's late callbacks cannot land in the next.
 * Every wait has a deadline and fails with an AssertionError instead of hanging.
 */
package com.cyvavo.rkProblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvavo.rkProblem.activity.LoginActivity;
import com.cyvavo.rkProblem.activity.MainActivity;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Timer;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: one stand-in server per JVM on a free port (rkproblem.server points at
 * it), accounts registered through it, logging in through LoginActivity's own fields and button,
 * waiting for the app's worker threads, and the visible texts of a screen or dialog.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so every test class in the JVM shares one server and the accounts registered on it.
     */
    protected static StubServer server;
    /**
     * Numbers the generated phones and passwords. It is never reset, so each account in the JVM
     * gets a distinct phone.
     */
    private static int accounts;

    private final List<Activity> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started only once; later classes only set the property again.
        if (server == null) {
            // Port 0 lets the server take any free port, and getBaseUrl then reports it.
            server = new StubServer(0);
            server.start();
        }
        System.setProperty("rkproblem.server", server.getBaseUrl());
    }

    /** Notes every screen the test creates, so that its timers can be stopped when the test ends. */
    @Before
    public void trackScreens() {
        // Registered again for every test. The list belongs to the test instance, so it holds only
        // the screens this test created.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) { screens.add(a); }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle state) {}
            public void onActivityDestroyed(Activity a) {}
        });
    }

    /**
     * Ends no test while the app's work can still post to the main looper, where it would run in the
     * next test's set-up: cancels the Timers of its screens and fragments (the mail countdowns stop only
     * at zero), stops Glide, then waits until no other thread runs the app's code (its worker threads,
     * timer tasks and pool tasks, the DBFlow stand-in's queue) or an OkHttp call, seen twice in a row.
     */
    @After
    public void stopAppWork() throws Exception {
        // Timers are cancelled on each screen and on each of its support fragments, because either
        // may own a countdown.
        for (Activity a : screens) {
            cancelTimers(a);
            if (a instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) cancelTimers(f);
            }
        }
        // Tears Glide down so its loading work does not carry over into the next test.
        Glide.tearDown();
        // Allows up to 30 seconds for the app's threads to finish.
        long end = System.currentTimeMillis() + 30000;
        // quiet counts busy-free scans in a row. Any busy scan sets it back to 0, so two clean
        // scans about 20 ms apart are needed.
        for (int quiet = 0; quiet < 2; ) {
            List<String> busy = appThreads();
            quiet = busy.isEmpty() ? quiet + 1 : 0;
            // Fails only after the deadline has passed and only while some thread is still busy.
            if (!busy.isEmpty() && System.currentTimeMillis() > end) throw new AssertionError("app threads still running: " + busy);
            LockSupport.parkNanos(20000000L);
        }
    }

    private static void cancelTimers(Object owner) throws IllegalAccessException {
        // Walks from the runtime class up through superclasses while they are in the app's
        // package, so Timers declared in app base classes are found too. It stops at the first
        // framework class.
        for (Class<?> c = owner.getClass(); c.getName().startsWith("com.cyvavo."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Only fields declared exactly as Timer are matched; a field typed as a subclass
                // is skipped.
                if (f.getType() != Timer.class) continue;
                f.setAccessible(true);
                Timer timer = (Timer) f.get(owner);
                // Cancelling stops future runs, but a task already running finishes; the thread
                // wait below covers that.
                if (timer != null) timer.cancel();
            }
        }
    }

    private static List<String> appThreads() {
        List<String> busy = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            // The test's own thread is always in app code here, so it is left out.
            if (t.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement e : t.getValue()) {
                String c = e.getClassName();
                // A thread counts as busy if any frame is app code, com.raizlabs code, or an
                // OkHttp async call; one matching frame is enough.
                if (c.startsWith("com.cyvavo.") || c.startsWith("com.raizlabs.") || c.startsWith("okhttp3.RealCall$AsyncCall")) {
                    busy.add(t.getKey().getName() + " in " + e);
                    break;
                }
            }
        }
        return busy;
    }

    /** Registers a new account (subject 1) at the server's register endpoint; returns {phone, password}. */
    protected static String[] newAccount() {
        // Gives 13900000001, 13900000002 and so on; %04d keeps the phone at 11 digits up to 9999
        // accounts.
        String phone = String.format("1390000%04d", ++accounts);
        String password = "secret" + accounts;
        // The password is encoded with encryptMd5WithPublicKey, as the app sends it, and the test
        // expects the reply "1".
        assertEquals("1", post(4, "phone", phone, "password", ConfigData.encryptMd5WithPublicKey(password), "sid", "1"));
        return new String[]{phone, password};
    }

    /** A form POST to the server URL dataFromJNI(n), as the app sends them; the reply or null. */
    protected static String post(int n, String... kv) {
        Map<String, String> form = new HashMap<>();
        // kv must alternate key and value, so an odd length throws ArrayIndexOutOfBoundsException
        // on the last key. A repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        // Uses the app's own HttpUtil and URL table, so the request reaches the same endpoint the
        // app would.
        return HttpUtil.requestStringWithParams(ConfigData.dataFromJNI(n), 8000, form);
    }

    /** Fills LoginActivity's consent, account and password and taps its login button. */
    protected static LoginActivity submitLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CheckBox consent = login.findViewById(R.id.consentCheckBox);
        // A click toggles the box, so it is clicked only when the box is unchecked.
        if (!consent.isChecked()) consent.performClick();
        ((EditText) login.findViewById(R.id.accountInput)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /**
     * Logs in through LoginActivity and returns the MainActivity it starts, built and resumed, once
     * its profile has loaded: the screens read the subject and the balance from it, as a user's
     * taps come after it.
     */
    protected static MainActivity loginAs(String phone, String password) {
        MainActivity main = mainAfter(submitLogin(phone, password));
        waitUntil(() -> UserFragment.currentUser != null && phone.equals(UserFragment.currentUser.getPhone()));
        return main;
    }

    /** Waits until the login succeeds and builds the MainActivity it starts. */
    protected static MainActivity mainAfter(LoginActivity login) {
        // Login completes asynchronously, so this waits until the login screen has started another
        // activity.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = started(login);
        // Fails if the login screen started anything other than MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main looper's due tasks and sleeps 20 ms between tries, until cond holds (at most 10 s). */
    protected static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs whatever is due on the main looper before each check, so results that worker
            // threads posted are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // The 20 ms pause gives worker threads time to progress between checks.
            LockSupport.parkNanos(20000000L);
        }
    }

    /** As waitUntil, moving the main looper's clock 100 ms on each try, so that animations run too. */
    protected static void waitAnimating(BooleanSupplier cond) {
        waitUntil(() -> {
            // Each try moves the looper clock 100 ms, so delayed posts and animator frames come
            // due; every 20 ms of real waiting gives 100 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    /** Pauses and resumes the screen without stopping it, as a screen covering it in part does; its clock goes on. */
    protected static void theClockGoesOnAfterAPause(Activity screen, int clock) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Only pause and resume are called; onStop never runs.
        host.callActivityOnPause(screen);
        host.callActivityOnResume(screen);
        TextView time = screen.findViewById(clock);
        String shown = time.getText().toString();
        // The clock text must change after the resume, which shows its updates continued through
        // the pause.
        waitUntil(() -> !time.getText().toString().equals(shown));
    }

    /** Drags the answer panel open from the touched view, then taps lower down with no move: the panel stays open. */
    protected static void aTapAfterADragLeavesThePanelOpen(Activity screen, int touched, int panel) {
        View from = screen.findViewById(touched), card = screen.findViewById(panel);
        // Each row is an action and a y value: press at 100, drag to 700, release, and then press
        // and release at 5000 with no move between, which is a tap.
        int[][] strokes = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700},
                {MotionEvent.ACTION_DOWN, 5000}, {MotionEvent.ACTION_UP, 5000}};
        for (int[] stroke : strokes) {
            ((View.OnTouchListener) screen).onTouch(from, MotionEvent.obtain(0, 0, stroke[0], 0, stroke[1], 0));
            // One second of looper time lets the panel's movement finish before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The panel must still have height after every release, both after the drag and after
            // the tap.
            if (stroke[0] == MotionEvent.ACTION_UP) assertTrue(card.getLayoutParams().height > 0);
        }
    }

    /** The texts of the shown TextViews (buttons and fields too) under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Null and hidden views give an empty list, and a hidden group's children are skipped with
        // it.
        if (view == null || view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        // Depth-first: a group's own text comes before its children's, in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The texts of the latest dialog while it shows, else an empty list. */
    protected static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog gives an empty list, so a wait for dialog text cannot match a
        // dialog that has already closed.
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : new ArrayList<>();
    }

    /** The latest dialog's view with this id (e.g. R.id.button_confirm). */
    protected static View dialogView(int id) {
        // If no dialog has been shown, getLatestDialog is null and this throws.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The intent of the activity started last (the older ones are dropped), or null; Robolectric hands the newest first. */
    protected static Intent started(Activity activity) {
        Intent last = shadowOf(activity).getNextStartedActivity();
        // Draining the queue means a later started or peek call sees only intents fired after this
        // one.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        return last;
    }

    /** Gives the app a (test) signing certificate, as every installed app has; StartActivity's check reads it. */
    protected static void installCertificate() {
        // The \A delimiter makes the whole resource one token.
        String pem = new Scanner(AppTestBase.class.getResourceAsStream("/test-cert.pem"), "US-ASCII").useDelimiter("\\A").next();
        // Strips the BEGIN and END lines; the MIME decoder skips the line breaks in the body.
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg);
        // Replaces any signatures on the package's mutable info, so the check reads exactly this
        // one.
        info.signatures = new Signature[]{new Signature(der)};
    }
}
