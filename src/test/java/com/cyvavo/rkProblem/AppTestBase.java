package com.cyvavo.rkProblem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavo.rkProblem.activity.LoginActivity;
import com.cyvavo.rkProblem.activity.MainActivity;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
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
    protected static StubServer server;
    private static int accounts;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new StubServer(0);
            server.start();
        }
        System.setProperty("rkproblem.server", server.getBaseUrl());
    }

    /** Registers a new account (subject 1) at the server's register endpoint; returns {phone, password}. */
    protected static String[] newAccount() {
        String phone = String.format("1390000%04d", ++accounts);
        String password = "secret" + accounts;
        assertEquals("1", post(4, "phone", phone, "password", ConfigData.encryptMd5WithPublicKey(password), "sid", "1"));
        return new String[]{phone, password};
    }

    /** A form POST to the server URL dataFromJNI(n), as the app sends them; the reply or null. */
    protected static String post(int n, String... kv) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        return HttpUtil.requestStringWithParams(ConfigData.dataFromJNI(n), 8000, form);
    }

    /** Fills LoginActivity's consent, account and password and taps its login button. */
    protected static LoginActivity submitLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CheckBox consent = login.findViewById(R.id.consentCheckBox);
        if (!consent.isChecked()) consent.performClick();
        ((EditText) login.findViewById(R.id.accountInput)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Logs in through LoginActivity and returns the MainActivity it starts, built and resumed. */
    protected static MainActivity loginAs(String phone, String password) {
        return mainAfter(submitLogin(phone, password));
    }

    /** Waits until the login succeeds and builds the MainActivity it starts. */
    protected static MainActivity mainAfter(LoginActivity login) {
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = started(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main looper's due tasks and sleeps 20 ms between tries, until cond holds (at most 10 s). */
    protected static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            LockSupport.parkNanos(20000000L);
        }
    }

    /** The texts of the shown TextViews (buttons and fields too) under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The texts of the latest dialog while it shows, else an empty list. */
    protected static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : new ArrayList<>();
    }

    /** The latest dialog's view with this id (e.g. R.id.button_confirm). */
    protected static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The intent of the activity started last (the older ones are dropped), or null. */
    protected static Intent started(Activity activity) {
        Intent last = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    /** Gives the app a (test) signing certificate, as every installed app has; StartActivity's check reads it. */
    protected static void installCertificate() {
        String pem = new Scanner(AppTestBase.class.getResourceAsStream("/test-cert.pem"), "US-ASCII").useDelimiter("\\A").next();
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg);
        info.signatures = new Signature[]{new Signature(der)};
    }
}
