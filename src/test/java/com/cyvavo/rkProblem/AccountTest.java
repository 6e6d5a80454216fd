/*
 * Drives the account screens end to end against the StubServer that AppTestBase starts. Each test
 * builds activities with Robolectric, types into their fields, fires their handlers by click or by
 * direct call with a null view, and then checks the latest toast, the showing dialog, or the
 * profile in UserFragment.currentUser. Most tests take a fresh account from newAccount, so no
 * login state is shared. The register test instead uses its own fixed phone, which must still be
 * free on the shared server.
 */
package com.cyvavo.rkProblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.cyvavo.rkProblem.activity.BindingMailActivity;
import com.cyvavo.rkProblem.activity.FindPasswordActivity;
import com.cyvavo.rkProblem.activity.LoginActivity;
import com.cyvavo.rkProblem.activity.LoginFindPasswordActivity;
import com.cyvavo.rkProblem.activity.MainActivity;
import com.cyvavo.rkProblem.activity.RegisterActivity;
import com.cyvavo.rkProblem.activity.UpdatePasswordActivity;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.activity.UserInfoActivity;
import com.cyvavo.rkProblem.entity.Subject;
import com.cyvavo.rkProblem.tool.InfoAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs J9 (register), J10 (reset a forgotten password by mail), J11 (change password), J12 (bind a mail). */
public class AccountTest extends AppTestBase {

    /**
     * Sets the text of the EditText with this id on the given screen; the cast fails if the id
     * names a different view type.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Sends a code to the mail on BindingMailActivity and binds it with the given code (null: the one sent). */
    private static void bind(BindingMailActivity bind, String mail, String code) {
        type(bind, R.id.binding_mail_email, mail);
        bind.findViewById(R.id.binding_mail_send).performClick();
        // Waits for the send toast before reading the code, because the server holds a code for
        // this mail only after the send request has been handled.
        waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // A null code means the real one, read back from the server by mail address; passing a
        // code lets a test send a wrong one.
        type(bind, R.id.binding_mail_code, code != null ? code : server.lastMailCode(mail));
        // Calls the bind handler directly with null as the clicked view, which works only while
        // the handler ignores its argument.
        bind.butOnBindMail(null);
    }

    @Test
    public void registerWithAChosenSubjectThenLogInAndATakenPhoneIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onRegister(null);
        // started(login) takes the intent the register tap fired, so the screen opens with the
        // same intent the app would give it.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started(login)).setup().get();
        Spinner subjects = reg.findViewById(R.id.spnSubjectLevel);
        // The subject list is set after the screen starts, so the spinner has no adapter right
        // away.
        waitUntil(() -> subjects.getAdapter() != null);
        // Position 0 is a prompt entry rather than a subject. Selecting 1 picks the subject that
        // the last assertion expects to show as sid 2.
        assertEquals("请选择备考科目", ((Subject) subjects.getSelectedItem()).getSname());
        subjects.setSelection(1);
        CheckBox consent = reg.findViewById(R.id.cbConsentProtocol);
        // A click toggles the box, so it is clicked only when unchecked; clicking a checked box
        // would clear consent.
        if (!consent.isChecked()) consent.performClick();
        type(reg, R.id.edtPhone, "13744440001");
        type(reg, R.id.edtPassword, "regpass1");
        type(reg, R.id.edtConfirm, "regpass1");
        reg.btuOnRegister(null);
        waitUntil(reg::isFinishing);
        assertEquals("注册成功。。。", ShadowToast.getTextOfLatestToast());

        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        waitUntil(() -> ((Spinner) again.findViewById(R.id.spnSubjectLevel)).getAdapter() != null);
        ((Spinner) again.findViewById(R.id.spnSubjectLevel)).setSelection(0);
        type(again, R.id.edtPhone, "13744440001");
        type(again, R.id.edtPassword, "other123");
        type(again, R.id.edtConfirm, "other123");
        again.btuOnRegister(null);
        waitUntil(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        MainActivity main = loginAs("13744440001", "regpass1");
        main.findViewById(R.id.btnMe).performClick();
        // currentUser is filled once the Me tab loads the profile. Matching the phone keeps a
        // profile from an earlier login from passing the check.
        waitUntil(() -> UserFragment.currentUser != null && "13744440001".equals(UserFragment.currentUser.getPhone()));
        assertEquals(2, UserFragment.currentUser.getSid());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailCodeAndAWrongCodeIsRefused() {
        String[] account = newAccount();
        loginAs(account[0], account[1]);
        // A reset by mail needs a mail bound to the account, so one is bound through the real
        // screen first.
        bind(Robolectric.buildActivity(BindingMailActivity.class).setup().get(), "reset.a4@example.com", null);
        waitUntil(() -> dialogTexts().contains("绑定成功"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.onFindPassword(null);
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, started(login)).setup().get();
        type(find, R.id.et_1, "reset.a4@example.com");
        find.findViewById(R.id.but_0).performClick();
        // The send button turns disabled once the code request has gone out, and only then is the
        // mailed code read.
        waitUntil(() -> !find.findViewById(R.id.but_0).isEnabled());
        String code = server.lastMailCode("reset.a4@example.com");
        type(find, R.id.et_4, "newpass9");
        type(find, R.id.et_2, "newpass9");
        // Picks a code different from the real one: if the real code is all zeros, a different
        // fixed code is used, so this entry is always wrong.
        type(find, R.id.et_3, code.equals("000000") ? "111111" : "000000");
        find.butOnFindPassword(null);
        waitUntil(() -> dialogTexts().contains("验证码有误"));
        // Closes the error dialog before the retry, so the success dialog is the next one shown.
        dialogView(R.id.button_ok).performClick();
        type(find, R.id.et_3, code);
        find.butOnFindPassword(null);
        waitUntil(() -> dialogTexts().contains("找回成功"));
        dialogView(R.id.button_ok).performClick();
        assertTrue(find.isFinishing());

        // The old password must now be refused before the new one is tried.
        submitLogin(account[0], account[1]);
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        loginAs(account[0], "newpass9");
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAndCatchesAMismatchBeforeAnyRequest() {
        String[] account = newAccount();
        loginAs(account[0], account[1]);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ((ListView) info.findViewById(R.id.lv_account)).performItemClick(null, 2, 2); // 修改密码
        LoginFindPasswordActivity change = Robolectric.buildActivity(LoginFindPasswordActivity.class, started(info)).setup().get();
        type(change, R.id.password, account[1]);
        // Here verifyCodeInput and newPasswordInput hold the new password and its repeat, and they
        // differ on purpose.
        type(change, R.id.verifyCodeInput, "changed7");
        type(change, R.id.newPasswordInput, "changed8");
        Dialog before = ShadowDialog.getLatestDialog();
        change.butOnFindPassword(null);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog()); // no loading dialog: nothing was sent
        // Now the two new entries match and only the old password is wrong, so any refusal must
        // come from the server.
        type(change, R.id.password, "wrongold1");
        type(change, R.id.newPasswordInput, "changed7");
        change.butOnFindPassword(null);
        waitUntil(() -> "您的原密码不正确喔".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.password, account[1]);
        change.butOnFindPassword(null);
        waitUntil(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password shows the server kept the change.
        loginAs(account[0], "changed7");
    }

    @Test
    public void bindAMailFromTheProfileAndTheProfileShowsIt() {
        String[] account = newAccount();
        MainActivity main = loginAs(account[0], account[1]);
        main.findViewById(R.id.btnMe).performClick();
        waitUntil(() -> UserFragment.currentUser != null && account[0].equals(UserFragment.currentUser.getPhone()));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ((ListView) info.findViewById(R.id.lv_account)).performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult open = shadowOf(info).getNextStartedActivityForResult();
        BindingMailActivity bindMail = Robolectric.buildActivity(BindingMailActivity.class, open.intent).setup().get();
        bind(bindMail, "bind.a4@example.com", null);
        waitUntil(() -> dialogTexts().contains("绑定成功"));
        dialogView(R.id.button_ok).performClick();
        // Delivers the binding screen's result code and data to the profile screen, as the system
        // would on return, so that row 1 is refreshed.
        shadowOf(info).receiveResult(open.intent, shadowOf(bindMail).getResultCode(), shadowOf(bindMail).getResultIntent());
        ListView rows = info.findViewById(R.id.lv_account);
        assertEquals("bind.a4@example.com", ((InfoAdapter) rows.getAdapter()).getValue(1));
        // Once a mail is bound, tapping the row again gives a refusal toast instead of opening the
        // binder.
        rows.performItemClick(null, 1, 1);
        assertEquals("邮箱暂不支持改绑", ShadowToast.getTextOfLatestToast());

        // Clearing the cached profile makes a new MainActivity fetch it again, which shows the
        // server stored the mail.
        UserFragment.currentUser = null;
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btnMe).performClick();
        waitUntil(() -> UserFragment.currentUser != null && "bind.a4@example.com".equals(UserFragment.currentUser.getMail()));
    }

    @Test
    public void bindingWithAWrongCodeSaysSoAndBindsNothing() {
        String[] account = newAccount();
        loginAs(account[0], account[1]);
        BindingMailActivity bindMail = Robolectric.buildActivity(BindingMailActivity.class).setup().get();
        bind(bindMail, "wrong.a4@example.com", "1234567");
        waitUntil(() -> dialogTexts().contains("验证码有误"));
        assertEquals("2", post(45, "mail", "wrong.a4@example.com")); // the mail is bound to no account
    }

    @Test
    public void updatePasswordScreenLaunchedDirectlyChangesThePassword() {
        String[] account = newAccount();
        loginAs(account[0], account[1]);
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(update, R.id.etPassword, account[1]);
        type(update, R.id.etNewPassword, "updated5");
        type(update, R.id.etAffirmPassword, "updated5");
        update.butOnUpdatePassword(null);
        // On this screen success is shown in a dialog, so the wait reads dialogTexts rather than
        // the toast.
        waitUntil(() -> dialogTexts().contains("密码修改成功"));
        loginAs(account[0], "updated5");
    }
}
