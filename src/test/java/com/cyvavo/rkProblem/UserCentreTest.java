/*
 * Covers the user tab and its sub-screens. Before each scenario a fresh account is prepared on the
 * server, logged in, and its tab opened. From there the tests drive profile edits, the avatar
 * upload, VIP keys, check-in, the subject switch, settings, the about screen and the splash ad.
 * Screens are chained by reading the intent one activity started (open) and feeding finished
 * results back by hand (back). Outcomes are checked on screen and on the server, through its
 * counters or the profile endpoint that profile() reads.
 */
package com.cyvavo.rkProblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavo.rkProblem.activity.AboutActivity;
import com.cyvavo.rkProblem.activity.FindInfoActivity;
import com.cyvavo.rkProblem.activity.FindListActivity;
import com.cyvavo.rkProblem.activity.HeadImageActivity;
import com.cyvavo.rkProblem.activity.LoginActivity;
import com.cyvavo.rkProblem.activity.MainActivity;
import com.cyvavo.rkProblem.activity.StartActivity;
import com.cyvavo.rkProblem.activity.UserInfoActivity;
import com.cyvavo.rkProblem.activity.VipCoreActivity;
import com.cyvavo.rkProblem.activity.WebBrowserActivity;
import com.cyvavo.rkProblem.presenter.SplashPresenter;
import com.cyvavo.rkProblem.tool.ChapterAssets;
import com.cyvavo.rkProblem.tool.ConfigData;
import com.cyvavo.rkProblem.tool.HttpUtil;
import com.cyvavo.rkProblem.tool.PrefsStore;
import com.cyvavo.rkProblem.view.SplashView;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/** User centre: J36-J42, J7 sound, J3 update, J4 web pages, J5 QQ/feedback/rate, J2 splash ad. */
public class UserCentreTest extends AppTestBase {
    /**
     * Set by userTab and read by the tests and by profile(); each test calls userTab before using
     * them.
     */
    private MainActivity main;
    private long uid;

    /** A new account (prepared on the server first), logged in, on the user tab once the server's profile shows. */
    private void userTab(boolean vip) {
        String[] account = newAccount();
        uid = server.findUid(account[0]);
        // Coins and VIP days are added before login, so the first profile load already carries
        // them.
        if (vip) {
            server.addCoins(uid, 30);
            server.addVipDays(uid, 3);
        }
        main = loginAs(account[0], account[1]);
        main.findViewById(R.id.btnMe).performClick();
        // The toolbar title turning into 用户 plus the uid shows that the server's profile has
        // replaced whatever card was shown before.
        waitUntil(() -> ("用户" + uid).equals(String.valueOf(
                ((CollapsingToolbarLayout) main.findViewById(R.id.collapsing_toolbar)).getTitle())));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickRow(Activity a, int list, int row) {
        ListView l = a.findViewById(list);
        // Passes a null view and the row as id, calling the list's item listener directly.
        l.performItemClick(null, row, row);
    }

    /** Opens the screen the activity started last, built and resumed. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = started(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the finished screen's result back to the screen that opened it. */
    private static void back(Activity from, Activity to) {
        waitUntil(from::isFinishing);
        // Robolectric does not pass results between activities built by hand, so the finished
        // screen's result code and data are fed into the opener's result handling here.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static Bitmap bitmapOf(Activity a, int id) {
        // Expects the view to hold a BitmapDrawable; any other drawable makes the cast throw.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Installs an (outside) app, e.g. QQ or a market. */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Registering the package with the shadow package manager makes lookups for it succeed,
        // which moves the app off its not-installed branch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The user as the server's profile endpoint returns it for the app's login code. */
    private JSONObject profile() throws Exception {
        // The reply's user field is itself a JSON string, so it is parsed a second time.
        return new JSONObject(new JSONObject(post(9, "loginCode", PrefsStore.getUserId(main))).getString("user"));
    }

    @Test
    public void profileCardShowsNicknameCoinsVipAndCheckInFromTheServer() {
        userTab(true);
        // The coin label carries a 个 suffix, which is removed before comparing.
        assertEquals("30", text(main, R.id.tv_money).replace("个", ""));
        assertEquals("3天", text(main, R.id.tv_vip));
        // 签到 shows that today's check-in is still open.
        assertEquals("签到", text(main, R.id.bt_user_login));
        assertTrue(texts(main.findViewById(R.id.menu_main)).contains("系统架构设计师"));
    }

    @Test
    public void checkInAddsTheRewardOnceADayDoubledForVip() {
        userTab(true);
        main.findViewById(R.id.bt_user_login).performClick();
        // The dialog shows the reward of 10, and the server balance goes from 30 to 40.
        waitUntil(() -> dialogTexts().contains("+10"));
        assertEquals("已签到", text(main, R.id.bt_user_login));
        assertFalse(main.findViewById(R.id.bt_user_login).isEnabled());
        assertEquals(40, server.getCoins(uid));
        // a second try the same day (as on the cached card shown before the server's reply) is refused
        main.findViewById(R.id.bt_user_login).performClick();
        waitUntil(() -> "已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40, server.getCoins(uid));
    }

    @Test
    public void changeAvatarPicksCropsCompressesUploadsAndShowsIt() throws Exception {
        userTab(false);
        main.findViewById(R.id.head_image).performClick();
        HeadImageActivity head = open(main, HeadImageActivity.class);
        head.butOnfind(null);
        assertEquals(AlbumActivity.class.getName(), started(head).getComponent().getClassName());
        // Album hands the picked file back through its result action: a photo the test writes
        File photo = new File(head.getCacheDir(), "photo.jpg");
        // A fixed seed gives the same noisy image on every run; noise keeps the JPEG large enough
        // for the size check further down.
        Random r = new Random(5);
        int[] px = new int[640 * 500];
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | (r.nextInt() & 0x5f5f5f);
        Bitmap picked = Bitmap.createBitmap(px, 640, 500, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFile file = new AlbumFile();
        file.setPath(photo.getPath());
        // Both static filters must answer false for this photo's size and type.
        assertFalse(AlbumActivity.sSizeFilter.filter(photo.length()) || AlbumActivity.sMimeFilter.filter("image/jpeg"));
        // Calls the album's stored result action directly, as the picker would after a choice.
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(file)));
        // uCrop (its cropper is native) is asked for 1:1; the test writes the square it would, where asked
        Intent crop = started(head);
        assertEquals(UCrop.class.getPackage().getName() + ".UCropActivity", crop.getComponent().getClassName());
        // X over Y equal to 1 means a square crop was requested.
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // A 500 by 500 square cut at x = 70, which centres it in the 640-pixel-wide photo,
            // since (640 - 500) / 2 = 70.
            Bitmap.createBitmap(picked, 70, 0, 500, 500).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(new File(output.getPath()).length() > 120 * 1024); // so Compressor has work to do
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // The avatar URL is dataFromJNI(34) with the uid as query; it is polled until the upload
        // has landed.
        String avatar = ConfigData.dataFromJNI(34) + "?id=" + uid;
        waitUntil(() -> HttpUtil.requestBitmap(avatar, 5000) != null);
        Bitmap stored = HttpUtil.requestBitmap(avatar, 5000);
        // Width equals height on the server, so the square survived compression and upload.
        assertEquals(stored.getWidth(), stored.getHeight());
        waitUntil(() -> bitmapOf(head, R.id.find_iv).getWidth() == stored.getWidth());
        head.butOnBack(null);
        back(head, main);
        assertEquals(stored.getWidth(), bitmapOf(main, R.id.head_image).getWidth());
        // without the cached file (e.g. on another phone) the card fetches the avatar from the server
        ChapterAssets.deleteBitmap(main, "user_headImg");
        // A new MainActivity without the cached file has to fetch the avatar from the server.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> bitmapOf(again, R.id.head_image).getWidth() == stored.getWidth());
    }

    @Test
    public void editProfileSetsTheNumberOnceAndChangesNicknameAndSex() throws Exception {
        userTab(false);
        clickRow(main, R.id.menu_main, 0);
        UserInfoActivity info = open(main, UserInfoActivity.class);
        clickRow(info, R.id.lv_info, 0);
        FindInfoActivity edit = open(info, FindInfoActivity.class);
        ((EditText) edit.findViewById(R.id.input)).setText("star01");
        // Saving closes the edit screen; its result, handed back below, refreshes the info list.
        edit.butOnSave(null);
        back(edit, info);
        waitUntil(() -> texts(info.findViewById(R.id.lv_info)).contains("star01"));
        info.butOnBack(null);
        back(info, main);
        // the number is set once: opened again, the screen refuses to change it
        clickRow(main, R.id.menu_main, 0);
        UserInfoActivity again = open(main, UserInfoActivity.class);
        clickRow(again, R.id.lv_info, 0);
        assertEquals("云帆号不支持修改", ShadowToast.getTextOfLatestToast());
        // No screen was queued for the refused row, so started returns null.
        assertNull(started(again));
        // nickname: an empty one is caught before any request
        clickRow(again, R.id.lv_info, 1);
        edit = open(again, FindInfoActivity.class);
        ((EditText) edit.findViewById(R.id.input)).setText("");
        edit.butOnSave(null);
        assertEquals("昵称不符合要求", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.input)).setText("小星");
        edit.butOnSave(null);
        back(edit, again);
        // sex, never set before
        clickRow(again, R.id.lv_info, 2);
        FindListActivity sex = open(again, FindListActivity.class);
        // Row 1 of the sex list shows as 女 and is stored on the server as 2.
        clickRow(sex, R.id.q_list, 1);
        back(sex, again);
        waitUntil(() -> texts(again.findViewById(R.id.lv_info)).containsAll(Arrays.asList("小星", "女")));
        JSONObject user = profile();
        assertEquals("star01", user.getString("ny_num"));
        assertEquals("小星", user.getString("nickName"));
        assertEquals(2, user.getInt("sex"));
    }

    @Test
    public void switchSubjectSavesItOnTheServerAndInTheApp() throws Exception {
        userTab(false);
        clickRow(main, R.id.menu_main, 2);
        FindListActivity list = open(main, FindListActivity.class);
        waitUntil(() -> texts(list.findViewById(R.id.q_list)).contains("软件设计师"));
        // Row 1 of the subject list is 软件设计师, saved as sid 2 both in the app and on the server.
        clickRow(list, R.id.q_list, 1);
        back(list, main);
        waitUntil(() -> texts(main.findViewById(R.id.menu_main)).contains("软件设计师"));
        assertEquals(2, PrefsStore.loadUser(main).getSid());
        assertEquals(2, profile().getInt("sid"));
    }

    @Test
    public void vipCentreRefusesAWrongKeyAndRedeemsOneAddedByAdmin() {
        userTab(false);
        clickRow(main, R.id.menu_main, 1);
        VipCoreActivity vip = open(main, VipCoreActivity.class);
        ((EditText) vip.findViewById(R.id.et_cdkey_input)).setText("NO-SUCH-KEY");
        vip.butOnCdkey(null);
        waitUntil(() -> dialogTexts().contains("卡密错误"));
        // The uid suffix gives each account its own key, worth 100 coins and 30 days.
        server.addCardKey("A5-CARD-" + uid, 100, 30);
        ((EditText) vip.findViewById(R.id.et_cdkey_input)).setText("A5-CARD-" + uid);
        vip.butOnCdkey(null);
        waitUntil(() -> dialogTexts().contains("卡密兑换成功"));
        assertTrue(String.join("", dialogTexts()).contains("兑换了100个星火币,30天星会员"));
        vip.butOnBack(null);
        back(vip, main);
        // The card shows the new figures once the result has been handed back.
        assertEquals("100", text(main, R.id.tv_money).replace("个", ""));
        assertEquals("30天", text(main, R.id.tv_vip));
    }

    @Test
    public void examCountdownShowsTheDaysLeft() {
        // Local midnight today plus 20 whole days, so the countdown reads exactly 20.
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        server.setExamTime(today + 20 * 86400000L);
        try {
            userTab(false);
            waitUntil(() -> text(main, R.id.my_pro_field).equals("20"));
            main.findViewById(R.id.my_pro_field).performClick();
            assertTrue(String.join("", dialogTexts()).contains("距离考试还有20天"));
        } finally {
            // Puts the exam 90 days ahead again for the tests that follow.
            server.setExamTime(today + 90 * 86400000L);
        }
    }

    @Test
    public void soundSwitchIsSavedAndReadBack() {
        userTab(false);
        // Sound shows 开 for a new install; row 4 of the settings list is the switch.
        assertTrue(texts(main.findViewById(R.id.menu_setting)).contains("开"));
        clickRow(main, R.id.menu_setting, 4);
        waitUntil(() -> dialogTexts().contains("音效开关"));
        dialogView(R.id.button_cancel).performClick(); // 关闭
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsStore.isMusicOpen(main));
        // A new MainActivity reads the saved switch, so 关 shows the setting persisted.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(texts(again.findViewById(R.id.menu_setting)).contains("关"));
    }

    @Test
    public void updateCheckComparesWithTheServersVersionAndOffersTheDownload() {
        // Cleared before each build and again afterwards, so one screen's version result does not
        // reach the next.
        AboutActivity.setVersion(null);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        waitUntil(() -> texts(about.findViewById(R.id.about_list)).contains("有最新可用版本V1.1.0"));
        clickRow(about, R.id.about_list, 0);
        Intent download = started(about);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(ConfigData.dataFromJNI(49), download.getDataString());
        // Lowering the server's version to 1.0 must make the screen report no update; the finally
        // block restores 1.1.0 for later tests.
        server.setLatestVersion("1.0");
        try {
            AboutActivity.setVersion(null);
            AboutActivity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
            waitUntil(() -> texts(again.findViewById(R.id.about_list)).contains("已是最新版本"));
        } finally {
            server.setLatestVersion("1.1.0");
            AboutActivity.setVersion(null);
        }
    }

    @Test
    public void helpPageOpensInTheInAppBrowserOnTheServersAddress() {
        AboutActivity.setVersion(null);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        clickRow(about, R.id.about_list, 1);
        WebBrowserActivity web = open(about, WebBrowserActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "/pages/help.html", url);
        assertTrue(texts(web.getWindow().getDecorView()).contains("使用帮助"));
        // Fetching the page itself shows that the server serves HTML at that address.
        assertTrue(HttpUtil.requestString(url, 3000).contains("<html>"));
    }

    @Test
    public void qqGroupFeedbackAndRateSendTheirIntents() {
        userTab(false);
        clickRow(main, R.id.menu_setting, 0);
        // Without the package the row shows a toast and starts nothing.
        assertEquals("您的设备未安装QQ", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mobileqq");
        clickRow(main, R.id.menu_setting, 0);
        // With the package present, the same row starts a view intent on dataFromJNI(8).
        assertEquals(ConfigData.dataFromJNI(8), started(main).getDataString());
        clickRow(main, R.id.menu_setting, 1);
        assertEquals(ConfigData.dataFromJNI(7), started(main).getDataString());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        clickRow(about, R.id.about_list, 2);
        // Polled, because the toast comes only after the market lookup.
        waitUntil(() -> "抱歉，您的设备没有合适的应用市场".equals(ShadowToast.getTextOfLatestToast()));
        install("com.xiaomi.market");
        clickRow(about, R.id.about_list, 2);
        Intent rate = started(about);
        // The rating intent opens this app's details page and names the installed market package
        // explicitly.
        assertEquals("market://details?id=" + about.getPackageName(), rate.getDataString());
        assertEquals("com.xiaomi.market", rate.getPackage());
        AboutActivity.setVersion(null);
    }

    @Test
    public void splashAdIsFetchedShownAndATapOpensItInTheBrowser() {
        installCertificate();
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(dialogTexts().contains("该应用被篡改")); // the check holds the screen: drive the chain it guards
        // The presenter is driven by hand and attached to each StartActivity in turn.
        SplashPresenter<SplashView> splash = new SplashPresenter<>();
        splash.attachView(first);
        splash.loadAvatar(); // first start: a motto, while the ad is fetched
        assertEquals(View.GONE, first.findViewById(R.id.ad_image).getVisibility());
        // readBitmap can throw while the image is still being written, which counts here as not
        // ready.
        waitUntil(() -> {
            try {
                return ChapterAssets.readBitmap(first, "start") != null;
            } catch (RuntimeException stillBeingWritten) {
                return false;
            }
        });
        // A second StartActivity stands for the next start: with the image saved, loadAvatar shows
        // it and hides the title.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        splash.attachView(start);
        splash.loadAvatar(); // next start: the ad image
        assertNotNull(((ImageView) start.findViewById(R.id.ad_image)).getDrawable());
        assertEquals(View.GONE, start.findViewById(R.id.ad_title).getVisibility());
        // jump goes on to LoginActivity, which then starts WebBrowserActivity on the help page the
        // ad links to.
        start.jump(null);
        LoginActivity login = open(start, LoginActivity.class);
        WebBrowserActivity web = open(login, WebBrowserActivity.class);
        assertEquals(server.getBaseUrl() + "/pages/help.html",
                shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
    }
}
