/*
 * Walks the whole app path in one test and prints what each screen shows instead of asserting on
 * it. The path runs through the start screen and its dialog, registration of a fixed phone number,
 * login, and then each of the three main tabs. Every step builds the next activity from the intent
 * the previous one started. waitUntil covers the places where a screen fills itself from the
 * server on another thread.
 */
package com.cyvavo.rkProblem;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyvavo.rkProblem.activity.LoginActivity;
import com.cyvavo.rkProblem.activity.MainActivity;
import com.cyvavo.rkProblem.activity.RegisterActivity;
import com.cyvavo.rkProblem.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): runs the app in its host, Robolectric, against the stand-in server
 * and prints what the screens show. Run: mvn -q verify -Dtest=StartCommand -DtestOutputToFile=false
 */
public class StartCommand extends AppTestBase {

    /** The shown button under v with this text, or null. */
    private static View button(View v, String text) {
        // Depth-first search: a Button with matching text wins; otherwise each child of a
        // ViewGroup is searched in order and the first hit is returned, and a leaf that is neither
        // gives null.
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = button(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void run() {
        System.out.println("stand-in server: " + server.getBaseUrl());
        installCertificate();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("StartActivity: " + texts(start.getWindow().getDecorView()));
        System.out.println("  dialog: " + dialogTexts());
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // performClick on a null result throws, so the run stops here if the login screen has no
        // button with this text.
        button(first.getWindow().getDecorView(), "注册账号").performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started(first)).setup().get();
        Spinner subjects = reg.findViewById(R.id.spnSubjectLevel);
        // Subjects arrive from the server, so selection 1 is made only once the adapter exists,
        // and the next wait ends when the placeholder prompt has gone.
        waitUntil(() -> subjects.getAdapter() != null);
        subjects.setSelection(1);
        waitUntil(() -> !texts(subjects).contains("请选择备考科目"));
        CheckBox consent = reg.findViewById(R.id.cbConsentProtocol);
        // A click rather than setChecked lets the box's listener run, and the guard keeps an
        // already checked box from being unchecked.
        if (!consent.isChecked()) consent.performClick();
        String phone = "13655550001", password = "start123";
        ((EditText) reg.findViewById(R.id.edtPhone)).setText(phone);
        ((EditText) reg.findViewById(R.id.edtPassword)).setText(password);
        ((EditText) reg.findViewById(R.id.edtConfirm)).setText(password);
        System.out.println("RegisterActivity (behind the integrity check): " + texts(reg.getWindow().getDecorView()));
        button(reg.getWindow().getDecorView(), "注册").performClick();
        // Registration closes its own screen, so the wait ends once the server's reply has been
        // handled and its toast can be read.
        waitUntil(reg::isFinishing);
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        LoginActivity login = submitLogin(phone, password);
        System.out.println("LoginActivity: " + texts(login.getWindow().getDecorView()));
        MainActivity main = mainAfter(login);
        // waitUntil is used as a pause of about three seconds, so work MainActivity starts on
        // setup can land before the tabs are read.
        long until = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > until);
        int[] tabs = {R.id.btnHome, R.id.btnStudy, R.id.btnMe};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The fragment is taken by position i, which relies on the manager listing the tab
            // fragments in the order of the tabs clicked.
            Fragment tab = main.getSupportFragmentManager().getFragments().get(i);
            System.out.println("MainActivity tab " + tab.getClass().getSimpleName() + ": " + texts(tab.getView()));
        }
        System.out.println("  dialog: " + dialogTexts());
    }
}
