/*
 * Robolectric tests for starting, logging in, logging out and losing a login, run against the test
 * server. A successful login must store the login code in PrefsStore, and logging out or an
 * expired login must clear it and start LoginActivity. Dialogs are answered through their button
 * ids, and started screens are checked through the recorded Intent.
 */
package com.cyvavo.rkProblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyvavo.rkProblem.activity.LoginActivity;
import com.cyvavo.rkProblem.activity.MainActivity;
import com.cyvavo.rkProblem.activity.StartActivity;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.PrefsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs J1 (start), J8 (log in), J13 (log out), J6 (login no longer valid). */
public class LoginTest extends AppTestBase {

    @Test
    public void startShowsTheTamperDialogAndItsDownloadButtonOpensTheDownloadPage() {
        // With the certificate installed, the start screen shows the 该应用被篡改 dialog as soon as it
        // is set up.
        installCertificate();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(dialogTexts().contains("该应用被篡改"));
        dialogView(R.id.button_confirm).performClick(); // 前往下载 (never 我不要: it calls System.exit)
        Intent open = started(start);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The download button opens the address that ConfigData.dataFromJNI(49) returns.
        assertEquals(ConfigData.dataFromJNI(49), open.getDataString());
    }

    @Test
    public void loginOpensMainAndStoresTheLoginCode() {
        String[] account = newAccount();
        MainActivity main = loginAs(account[0], account[1]);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A stored login code is what later screens need in order to make requests.
        assertNotNull(PrefsStore.getUserId(main));
    }

    @Test
    public void wrongPasswordIsRefusedByTheServerAndBadOneBeforeAnyRequest() {
        String[] account = newAccount();
        submitLogin(account[0], "wrong" + account[1]);
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // "12 45" is too short and contains a space, so it is refused on the device with the
        // format toast and no request is sent.
        submitLogin(account[0], "12 45");
        waitUntil(() -> "密码应为6-20位，仅含数字、字母或符号".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutFromTheUserTabClearsTheLoginAndOpensLogin() {
        String[] account = newAccount();
        MainActivity main = loginAs(account[0], account[1]);
        main.findViewById(R.id.btnMe).performClick();
        main.findViewById(R.id.bt_action).performClick();
        assertTrue(dialogTexts().contains("退出登录"));
        // Confirming clears the stored login code before LoginActivity is started.
        dialogView(R.id.button_cancel).performClick(); // 确定退出
        assertNull(PrefsStore.getUserId(main));
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void loginElsewhereShowsLoginExpiredAndLeadsBackToLogin() {
        String[] account = newAccount();
        loginAs(account[0], account[1]);
        // the same account logs in on another device: the app's login code is no longer valid
        assertEquals(32, post(6, "phone", account[0], "password", ConfigData.encryptMd5WithPublicKey(account[1]),
                "deviceCode", "1").length());
        // A freshly built main screen makes a request with the old code, which the server now
        // rejects, and so shows the 登录状态失效 dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> dialogTexts().contains("登录状态失效"));
        // Choosing to log in again clears the stale code and starts LoginActivity.
        dialogView(R.id.button_ok).performClick(); // 重新登录
        assertNull(PrefsStore.getUserId(main));
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
    }
}
