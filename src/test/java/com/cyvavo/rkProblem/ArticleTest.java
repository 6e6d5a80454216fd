/*
 * End-to-end Robolectric tests for the article and question screens, run against the test server
 * from AppTestBase: the study tab's categories, paging an article list, reading free and paid
 * articles, writing an article and contributing a choice question. Each test makes a fresh account
 * and logs in. It then builds every next screen from the Intent the previous one started, because
 * Robolectric only records started activities and does not launch them. Editor, album and crop
 * screens are run the same way, and their results are handed back with receiveResult in the order
 * the host started them. Coin balances are set and read on the server directly, so charges can be
 * checked exactly.
 */
package com.cyvavo.rkProblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvavo.rkProblem.activity.ArticleActivity;
import com.cyvavo.rkProblem.activity.ArticleContentActivity;
import com.cyvavo.rkProblem.activity.ArticleWriteActivity;
import com.cyvavo.rkProblem.activity.ChoiceTitleActivity;
import com.cyvavo.rkProblem.activity.InputContentActivity;
import com.cyvavo.rkProblem.activity.MainActivity;
import com.cyvavo.rkProblem.activity.ShearImageActivity;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.activity.WriteChoiceActivity;
import com.cyvavo.rkProblem.tool.PrefsStore;
import com.cyvavo.rkProblem.widget.LoadingDialog;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Jobs J29-J33 (article categories, list, reading, buying, writing) and J24 (contributing a question). */
public class ArticleTest extends AppTestBase {

    @Test
    public void studyTabShowsTheSubjectsArticleCategories() {
        String[] account = newAccount();
        MainActivity main = loginAs(account[0], account[1]);
        main.findViewById(R.id.btnStudy).performClick();
        ListView list = main.findViewById(R.id.listView);
        // The adapter is set only once the categories have arrived, so the rows are read only
        // after polling for it.
        waitUntil(() -> list.getAdapter() != null);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("备考经验") && shown.contains("论文写作"));
        // Tapping the first row must start ArticleActivity with acid 1. The check reads the extra
        // with a default of 0, so a missing extra fails it instead of passing by accident.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = started(main);
        assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("acid", 0));
    }

    @Test
    public void articleListRefreshesAndLoadsMorePagesUntilTheServerHasNoMore() {
        // The loop adds 39 articles (i from 1 to 39). The later counts of 40 therefore rely on one
        // category-3 article that the server already holds.
        for (int i = 1; i < 40; i++) server.addArticle(3, "下午题技巧" + i, "第" + i + "条技巧。", 0); // 40 in all
        String[] account = newAccount();
        loginAs(account[0], account[1]);
        ArticleActivity list = openList(3);
        RecyclerView rows = list.findViewById(R.id.rvStudy);
        SmartRefreshLayout pull = list.findViewById(R.id.refreshLayout);
        // The first page holds 20 rows, so 40 articles need exactly two pages.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20);
        pullAndWait(pull::autoLoadMore, () -> rows.getAdapter().getItemCount() == 40);
        // A third load finds nothing new. The list then shows the 已经到底啦 toast, and the count must
        // stay at 40.
        pullAndWait(pull::autoLoadMore, () -> "已经到底啦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40, rows.getAdapter().getItemCount());
        server.addArticle(3, "最新技巧一", "新内容。", 0);
        server.addArticle(3, "最新技巧二", "新内容。", 0);
        // Refreshing after two more articles were added must report exactly 2 new ones. The list
        // then goes back to a single page of 20 rather than growing to 42.
        pullAndWait(pull::autoRefresh, () -> "获取到了2条新数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, rows.getAdapter().getItemCount());
    }

    @Test
    public void freeArticleOpensWithItsTextImagesAndTime() {
        String[] account = newAccount();
        loginAs(account[0], account[1]);
        ArticleContentActivity content = read(clickRow(openList(1), "架构师三个月备考计划"));
        LinearLayout body = content.findViewById(R.id.ll_context);
        // Four children are expected: three text paragraphs and one image, which is the third
        // child.
        waitUntil(() -> body.getChildCount() == 4);
        // Each paragraph is shown with a leading full-width space, so the expected texts include
        // it.
        assertEquals(Arrays.asList("　第一个月通读教材。", "　第二个月刷历年真题。", "　第三个月练习论文写作。"), texts(body));
        assertTrue(((TextView) content.findViewById(R.id.tv_subtime)).getText().length() > 0);
        ImageView image = (ImageView) body.getChildAt(2);
        View decor = content.getWindow().getDecorView();
        // The tap is repeated on every poll until an ImageWatcher appears anywhere under the decor
        // view. This way an early tap that opens nothing does not fail the test.
        waitUntil(() -> { image.performClick(); return watcher(decor) != null; });
        assertEquals(View.VISIBLE, watcher(decor).getVisibility());
    }

    @Test
    public void paidArticleIsRefusedWithTooFewCoinsThenBoughtWithJustEnoughAndStaysBought() {
        String[] account = newAccount();
        loginAs(account[0], account[1]);
        // A new account has too few coins. The tap starts no screen, so clickRow returns null and
        // a dialog shows 星火币不足 instead.
        assertNull(clickRow(openList(2), "论文写作的五个要点"));
        assertTrue(dialogTexts().contains("星火币不足"));

        long uid = server.findUid(account[0]);
        server.addCoins(uid, 200); // the price exactly
        Robolectric.buildActivity(MainActivity.class).setup(); // the profile now shows 200
        // The rebuilt main screen refreshes the static UserFragment.currentUser. The list decides
        // between refusing and offering the unlock from that cached balance, so it must read 200
        // before the list is reopened.
        waitUntil(() -> UserFragment.currentUser.getXhMoney() == 200);
        ArticleActivity list = openList(2);
        // With enough coins the tap still starts nothing; it opens the unlock dialog instead.
        assertNull(clickRow(list, "论文写作的五个要点"));
        assertTrue(dialogTexts().contains("解锁文章"));
        dialogView(R.id.button_confirm).performClick(); // 氪金解锁
        waitUntil(() -> dialogTexts().contains("支付成功"));
        // The price was the whole balance: 200 - 200 leaves 0 on the server.
        assertEquals(0, server.getCoins(uid));
        dialogView(R.id.button_ok).performClick(); // 朕已阅
        // Dismissing the success dialog makes the list start the reading screen, and the paid text
        // must then load.
        LinearLayout body = read(started(list)).findViewById(R.id.ll_context);
        waitUntil(() -> texts(body).contains("　先写项目背景。"));

        ArticleActivity again = openList(2);
        // A freshly opened list marks the bought article 已购买.
        waitUntil(() -> texts(again.findViewById(R.id.rvStudy)).contains("已购买"));
        read(clickRow(again, "论文写作的五个要点"));
        // Reading the bought article a second time must not charge again; the balance stays at 0.
        assertEquals(0, server.getCoins(uid));
    }

    @Test
    public void unlockBarPaysOnlyWhatTheServerAllowsWhenTheShownBalanceIsStale() {
        String[] account = newAccount();
        long uid = server.findUid(account[0]);
        // The server and the logged-in screen both start at 300.
        server.addCoins(uid, 300);
        loginAs(account[0], account[1]);
        waitUntil(() -> UserFragment.currentUser != null && UserFragment.currentUser.getXhMoney() == 300);
        // The server now has 50 while the app still shows 300. The price of 200 is allowed by the
        // shown balance but refused by the server.
        server.addCoins(uid, -250); // spent elsewhere: 50 left
        // The reading screen is opened directly with aid 2, the paid article, so the unlock bar is
        // the only way to pay.
        ArticleContentActivity content = Robolectric.buildActivity(ArticleContentActivity.class,
                new Intent().putExtra("aid", 2L).putExtra("title", "论文写作的五个要点")).setup().get();
        View unlock = content.findViewById(R.id.ll_unlock);
        waitUntil(() -> unlock.getVisibility() == View.VISIBLE);
        unlock.performClick();
        assertTrue(dialogTexts().contains("解锁文章"));
        dialogView(R.id.button_cancel).performClick(); // 氪金解锁
        waitUntil(() -> dialogTexts().contains("支付失败"));
        // The refused payment leaves the server balance at 50, and the bar stays visible because
        // nothing was unlocked.
        assertEquals(50, server.getCoins(uid));
        assertEquals(View.VISIBLE, unlock.getVisibility());
    }

    @Test
    public void writtenArticleWithParagraphAndPictureIsPublishedAndListed() throws Exception {
        String[] account = newAccount();
        MainActivity main = loginAs(account[0], account[1]);
        main.butOnWrite(null);
        ArticleWriteActivity write = Robolectric.buildActivity(ArticleWriteActivity.class, started(main)).setup().get();
        Spinner classes = write.findViewById(R.id.sp_article_classify);
        waitUntil(() -> classes.getAdapter() != null);
        classes.setSelection(0); // 备考经验
        // Baseline count of articles waiting on the server. Each refused submit below must leave
        // it unchanged.
        int pending = server.pendingArticleIds().size();
        // An empty title is refused on the device with a toast, and no request is sent.
        write.butOnSubmit(null);
        assertEquals("文章标题不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(pending, server.pendingArticleIds().size());

        ((EditText) write.findViewById(R.id.et_article_title_publish)).setText("我的备考心得");
        write.butOnAddContentText(null);
        // A cancelled text editor adds no paragraph, so the next submit is refused for empty
        // content.
        shadowOf(write).receiveResult(started(write), Activity.RESULT_CANCELED, null); // backed out with no text
        write.butOnSubmit(null);
        assertEquals("文章内容不能为空", ShadowToast.getTextOfLatestToast());
        write.butOnAddContentText(null);
        edit(write, InputContentActivity.class, R.id.content_et, "每天刷题。");
        write.butOnAddContentText(null);
        edit(write, InputContentActivity.class, R.id.content_et, "错题要复习。");
        LinearLayout content = write.findViewById(R.id.l_content);
        // Tapping an existing paragraph reopens the editor for it. The result replaces that
        // paragraph in place, so the order stays: first paragraph, second paragraph.
        content.getChildAt(0).performClick(); // the first paragraph, edited again
        edit(write, InputContentActivity.class, R.id.content_et, "每天刷二十道题。");
        write.butOnAddContentImg(null);
        pickAndCrop(write);
        // Two paragraphs plus the cropped picture make three children.
        waitUntil(() -> content.getChildCount() == 3);
        // a loading dialog that back may not cancel (as the crop's) stays on a back press
        LoadingDialog loading = new LoadingDialog(write, R.style.loadingDialog);
        loading.setBackCancelable(false);
        loading.show();
        loading.onBackPressed();
        assertTrue(loading.isShowing());
        loading.dismiss();
        // The fl_money_0 tile is chosen. The article is later read from the list with no payment
        // dialog.
        write.findViewById(R.id.fl_money_0).performClick();
        write.butOnSubmit(null);
        waitUntil(() -> dialogTexts().contains("发表成功"));
        // A successful submit adds exactly one pending article.
        assertEquals(pending + 1, server.pendingArticleIds().size());

        // Category 1 is the one the first study-tab row opens. The check there confirms that 备考经验
        // is among the categories shown.
        LinearLayout body = read(clickRow(openList(1), "我的备考心得")).findViewById(R.id.ll_context);
        waitUntil(() -> body.getChildCount() == 3);
        // The edited first paragraph keeps its place, ahead of the second.
        assertEquals(Arrays.asList("　每天刷二十道题。", "　错题要复习。"), texts(body));
        assertTrue(body.getChildAt(2) instanceof ImageView);
    }

    @Test
    public void contributedChoiceQuestionIsStoredWithItsPicture() throws Exception {
        String[] account = newAccount();
        MainActivity main = loginAs(account[0], account[1]);
        main.findViewById(R.id.home_paper).performClick(); // 出题
        WriteChoiceActivity write = Robolectric.buildActivity(WriteChoiceActivity.class, started(main)).setup().get();
        Spinner chapters = write.findViewById(R.id.wc_spinner_chpter);
        waitUntil(() -> chapters.getAdapter() != null);
        chapters.setSelection(0);
        write.findViewById(R.id.wc_button_title).performClick();
        // The title mixes a #{daan} placeholder, a newline, <, & and double spaces. The stored
        // value is later compared byte for byte, so none of these may be altered on the way.
        edit(write, ChoiceTitleActivity.class, R.id.answerInput, "单例模式属于#{daan}设计模式。\n（A<B  &  C）");
        int[] options = {R.id.iw_a_option, R.id.iw_b_option, R.id.iw_c_option, R.id.iw_d_option};
        String[] texts = {"创建型", "结构型", "行为型", "并发型"};
        for (int i = 0; i < 4; i++) {
            write.findViewById(options[i]).performClick();
            edit(write, InputContentActivity.class, R.id.content_et, texts[i]);
        }
        write.findViewById(R.id.wc_button_examinepoint).performClick();
        edit(write, InputContentActivity.class, R.id.content_et, "设计模式分类");
        // Tapping iv_a_option marks A as the answer; the stored cqanswer of 1 checks this.
        write.findViewById(R.id.iv_a_option).performClick();
        write.butOnAddAnalysistext(null);
        edit(write, InputContentActivity.class, R.id.content_et, "单例模式只负责创建唯一的对象。");
        write.mvOnAddCqimg(null);
        pickAndCrop(write);
        // The picture counts as added once the question-picture row holds one child.
        waitUntil(() -> ((LinearLayout) write.findViewById(R.id.wc_layout_qpictures)).getChildCount() == 1);
        write.butOnSubmit(null);
        waitUntil(() -> dialogTexts().contains("出题成功"));

        List<Long> pending = server.pendingQuestionIds();
        // Ids are read with the newest last, so the last one is the question just submitted.
        long cqid = pending.get(pending.size() - 1);
        // The reply's cq field is itself a JSON string, so it is parsed a second time.
        JSONObject cq = new JSONObject(new JSONObject(post(16, "loginCode", PrefsStore.getUserId(write), "cqid", "" + cqid)).getString("cq"));
        // Text fields come back Base64-encoded UTF-8 and are decoded before comparing.
        assertEquals("单例模式属于#{daan}设计模式。\n（A<B  &  C）", decode(cq.getString("cqtitle")));
        assertEquals("并发型", decode(cq.getString("cqd")));
        assertEquals(1, cq.getInt("cqanswer"));
        assertEquals("单例模式只负责创建唯一的对象。", decode(cq.getString("cqanalysis")));
        // The picture is stored as a number only, not as file data or a path.
        assertTrue(cq.getString("cqimg").matches("\\d+"));
    }

    // ---- helpers

    /** The article list of a category, as StudyFragment opens it. */
    private static ArticleActivity openList(int acid) {
        // The title extra is set only because the screen expects one; the test never checks it.
        return Robolectric.buildActivity(ArticleActivity.class, new Intent().putExtra("acid", acid).putExtra("title", "文章")).setup().get();
    }

    /** Taps the row with this title once the list shows it; returns the screen it started, or null. */
    private static Intent clickRow(ArticleActivity list, String title) {
        RecyclerView rows = list.findViewById(R.id.rvStudy);
        // Rows appear only after the list request returns, so the row is polled for before it is
        // tapped.
        waitUntil(() -> row(rows, title) != null);
        row(rows, title).performClick();
        return started(list);
    }

    /**
     * Searches only the child views the RecyclerView has laid out, so the row must be within the
     * shown part of the list. It returns null when no row's texts contain the title.
     */
    private static View row(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) if (texts(rows.getChildAt(i)).contains(title)) return rows.getChildAt(i);
        return null;
    }

    private static ArticleContentActivity read(Intent intent) {
        // Fails fast when the tap started some other screen, such as a purchase flow.
        assertEquals(ArticleContentActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ArticleContentActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search through nested ViewGroups. It returns the first ImageWatcher found, or
     * null when the viewer has not been added yet.
     */
    private static ImageWatcher watcher(View view) {
        if (view instanceof ImageWatcher) return (ImageWatcher) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ImageWatcher w = watcher(((android.view.ViewGroup) view).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** Lets the refresh layout settle, pulls it, and waits (running its animation) until done holds. */
    private static void pullAndWait(BooleanSupplier pull, BooleanSupplier done) {
        // Three idle seconds let an earlier refresh or load animation finish. Otherwise
        // autoRefresh or autoLoadMore could return false and fail the next assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(pull.getAsBoolean());
        waitAnimating(done);
    }

    /** Types the text into the editor screen the host started last, submits it and hands its result back. */
    private static void edit(Activity host, Class<? extends Activity> editor, int field, String text) throws Exception {
        Intent intent = started(host);
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(editor, intent).setup().get();
        ((EditText) screen.findViewById(field)).setText(text);
        // Editor screens share no common type, so their butOnSubmit(View) is called by reflection.
        editor.getMethod("butOnSubmit", View.class).invoke(screen, (View) null);
        // The editor's result code and Intent are passed to the host's onActivityResult as if the
        // editor had closed normally.
        shadowOf(host).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The album the host opened hands back a picture; ShearImageActivity crops it ("完成") for the host. */
    private static void pickAndCrop(Activity host) throws Exception {
        assertEquals(AlbumActivity.class.getName(), started(host).getComponent().getClassName());
        // A 320×240 single-colour JPEG is written to the cache dir, so the crop screen has a real
        // file to decode.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        File picture = new File(host.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFile file = new AlbumFile();
        file.setPath(picture.getPath());
        // The album's static result callback receives one picked file, just as the album screen
        // would deliver it. The host reacts by starting the crop screen.
        AlbumActivity.sResult.onAction(new ArrayList<>(Arrays.asList(file)));
        Intent crop = started(host);
        ShearImageActivity shear = Robolectric.buildActivity(ShearImageActivity.class, crop).setup().get();
        shear.butOnSuccess(null);
        // The crop can finish after butOnSuccess returns, so the test waits for the screen to
        // finish before its result is read.
        waitUntil(shear::isFinishing);
        shadowOf(host).receiveResult(crop, shadowOf(shear).getResultCode(), shadowOf(shear).getResultIntent());
    }

    private static String decode(String b64) {
        // Standard Base64 alphabet, decoded as UTF-8.
        return new String(java.util.Base64.getDecoder().decode(b64), java.nio.charset.StandardCharsets.UTF_8);
    }
}
