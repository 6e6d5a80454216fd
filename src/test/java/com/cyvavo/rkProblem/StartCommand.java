package com.cyvavo.rkProblem;

import android.support.v4.app.Fragment;

import com.cyvavo.rkProblem.activity.LoginActivity;
import com.cyvavo.rkProblem.activity.MainActivity;
import com.cyvavo.rkProblem.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): runs the app in its host, Robolectric, against the stand-in server
 * and prints what the screens show. Run: mvn -q verify -Dtest=StartCommand -DtestOutputToFile=false
 */
public class StartCommand extends AppTestBase {

    @Test
    public void run() {
        System.out.println("stand-in server: " + server.getBaseUrl());
        installCertificate();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("StartActivity: " + texts(start.getWindow().getDecorView()));
        System.out.println("  dialog: " + dialogTexts());
        String[] account = newAccount();
        System.out.println("registered " + account[0] + " / " + account[1] + " (behind the integrity check)");
        LoginActivity login = submitLogin(account[0], account[1]);
        System.out.println("LoginActivity: " + texts(login.getWindow().getDecorView()));
        MainActivity main = mainAfter(login);
        long until = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > until);
        int[] tabs = {R.id.btnHome, R.id.btnStudy, R.id.btnMe};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Fragment tab = main.getSupportFragmentManager().getFragments().get(i);
            System.out.println("MainActivity tab " + tab.getClass().getSimpleName() + ": " + texts(tab.getView()));
        }
        System.out.println("  dialog: " + dialogTexts());
    }
}
