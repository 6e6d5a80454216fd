/*
 * Exercises the study features end to end against the server. Home tiles open ChapterListActivity
 * or ChoiceActivity, and a chapter opens ChoiceActivity with its questions in the static
 * questionIds list. Answering, collecting, buying an analysis and finishing a set then lead to the
 * report, the home statistics and the ranking boards. open taps a tile and build turns the next
 * started intent into a set-up activity. page and answer find a question's fragment by the number
 * in its title, not by pager position.
 */
package com.cyvavo.rkProblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavo.rkProblem.activity.AnswerReportActivity;
import com.cyvavo.rkProblem.activity.ChapterListActivity;
import com.cyvavo.rkProblem.activity.ChoiceActivity;
import com.cyvavo.rkProblem.activity.MainActivity;
import com.cyvavo.rkProblem.activity.RankingActivity;
import com.cyvavo.rkProblem.activity.RankingFragment;
import com.cyvavo.rkProblem.activity.UserFragment;
import com.cyvavo.rkProblem.tool.PrefsStore;
import com.cyvavo.rkProblem.tool.QuestionDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs J14-J23: practice, error book, collection, paid analysis, report, home statistics, rankings. */
public class StudyTest extends AppTestBase {
    /**
     * Home tile view ids held as raw integers, passed to findViewById and clicked, so they have to
     * match the generated R values of the built app.
     */
    private static final int HOME_CHAPTER = 2131230943, HOME_ZJJ = 2131230944, HOME_HQTY = 2131230958,
            HOME_PRACTICE = 2131230963, HOME_TH = 2131230964;

    private static MainActivity login() {
        // A new account per call keeps one test's answers, error book and coins out of another's.
        String[] account = newAccount();
        return loginAs(account[0], account[1]);
    }

    /** Taps a home tile and builds the screen it starts. */
    private static <T extends Activity> T open(Activity from, int tile, Class<T> type) {
        from.findViewById(tile).performClick();
        return build(from, type);
    }

    private static <T extends Activity> T build(Activity from, Class<T> type) {
        // The next screen may be started only after a background load, so this waits for a queued
        // intent; started(from) then takes it, and the class name is checked before the activity
        // is built.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = started(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps a chapter of the list and builds the answering screen it opens. */
    private static ChoiceActivity chapter(ChapterListActivity list, int position) {
        ListView chapters = list.findViewById(R.id.lv_chapter_list);
        waitUntil(() -> chapters.getAdapter() != null);
        // A null view and id 0 are enough: performItemClick calls the list's item listener for
        // that row directly.
        chapters.performItemClick(null, position, 0);
        return build(list, ChoiceActivity.class);
    }

    /** Shows page index (0-based) and returns the texts of its question once loaded. */
    private static List<String> page(ChoiceActivity screen, int index) {
        screen.goToPage(index);
        // A page counts as loaded once its fragment exists and shows more than four texts, meaning
        // the question and its options have been bound.
        waitUntil(() -> fragment(screen, index) != null && texts(fragment(screen, index).getView()).size() > 4);
        return texts(fragment(screen, index).getView());
    }

    private static Fragment fragment(ChoiceActivity screen, int index) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Matches the fragment whose tv_title_name shows index + 1, skipping fragments without
            // a view yet; no match gives null, which page's wait treats as not loaded.
            if (f.getView() != null && String.valueOf(index + 1).equals(((TextView) f.getView().findViewById(R.id.tv_title_name)).getText().toString())) return f;
        }
        return null;
    }

    /** Picks an option (R.id.ll_option_a..d) on page index and returns the page's texts. */
    private static List<String> answer(ChoiceActivity screen, int index, int option) {
        page(screen, index);
        fragment(screen, index).getView().findViewById(option).performClick();
        // The wait ends once the feedback label appears, which marks the answer as judged.
        waitUntil(() -> texts(fragment(screen, index).getView()).contains("正确答案："));
        return texts(fragment(screen, index).getView());
    }

    private static long uid() {
        // Reads the static user that UserFragment holds, so a login must have happened earlier in
        // the same test.
        return UserFragment.currentUser.getUid();
    }

    @Test
    public void chapterPracticeMarksRightAndWrongAndShowsTheAnalysis() {
        ChoiceActivity screen = chapter(open(login(), HOME_CHAPTER, ChapterListActivity.class), 0);
        // The first chapter's questions are 1, 2 and 3, in that order.
        assertEquals(Arrays.asList(1L, 2L, 3L), ChoiceActivity.questionIds);
        List<String> right = answer(screen, 0, R.id.ll_option_a);
        assertTrue(right.contains("回答正确"));
        assertTrue(right.contains("　管道-过滤器与批处理序列都属于数据流风格。"));
        List<String> wrong = answer(screen, 1, R.id.ll_option_b);
        assertTrue(wrong.contains("回答错误"));
        // The text right after the label is the correct option: A, while B was picked.
        assertEquals("A", wrong.get(wrong.indexOf("正确答案：") + 1));
    }

    @Test
    public void thePracticeScreenKeepsItsClockItsPanelAndItsTouches() {
        ChoiceActivity screen = chapter(open(login(), HOME_CHAPTER, ChapterListActivity.class), 0);
        page(screen, 0);
        // a finger that slides off the question's bottom edge still lifts inside it
        ViewGroup scroll = (ViewGroup) ((ViewGroup) fragment(screen, 0).getView()).getChildAt(1);
        List<Integer> seen = new ArrayList<>();
        scroll.getChildAt(0).setOnTouchListener((v, e) -> seen.add(e.getAction()));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The lift lands 10 pixels below the scroll view; the content must still get ACTION_UP and
        // nothing else in between.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, scroll.getHeight() + 10, 0));
        assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), seen);
        theClockGoesOnAfterAPause(screen, R.id.time_text);
        aTapAfterADragLeavesThePanelOpen(screen, R.id.drag_handle, R.id.card_panel);
        ChoiceActivity.questionIds = null; // a restarted process: nothing to answer, the screen closes
        // Only create() is run: with questionIds null the screen must already be finishing.
        assertTrue(Robolectric.buildActivity(ChoiceActivity.class).create().get().isFinishing());
    }

    @Test
    public void randomPracticeDrawsQuestionsAcrossChapters() {
        MainActivity main = login();
        ChoiceActivity screen = open(main, HOME_PRACTICE, ChoiceActivity.class);
        // The practice tile passes type 5; 0 is only the fallback for a missing extra.
        assertEquals(5, screen.getIntent().getIntExtra("type", 0));
        // subject 1's eight questions lie in chapters 101-103
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L), ChoiceActivity.questionIds.stream().sorted().collect(java.util.stream.Collectors.toList()));
        // "/8" is the page counter's total.
        assertTrue(page(screen, 0).contains("/8"));
    }

    @Test
    public void aWrongAnswerLandsInTheErrorBookAndARightOneThereTakesItOut() {
        MainActivity main = login();
        // Option B on the second question is the wrong answer, as the first test shows, so it is
        // filed in the error book.
        answer(chapter(open(main, HOME_CHAPTER, ChapterListActivity.class), 0), 1, R.id.ll_option_b);
        ChapterListActivity book = open(main, HOME_ZJJ, ChapterListActivity.class);
        // The list alternates chapter name and count: only the first chapter holds one error.
        waitUntil(() -> texts(book.findViewById(R.id.lv_chapter_list)).equals(Arrays.asList("软件架构设计", "1", "系统可靠性分析", "0", "数据库设计", "0")));
        ChoiceActivity review = chapter(book, 0);
        // Review of the error book holds only question 2, the one answered wrongly.
        assertEquals(Arrays.asList(2L), ChoiceActivity.questionIds);
        assertTrue(answer(review, 0, R.id.ll_option_a).contains("回答正确"));
        // Chapter 101's error list for this user must be empty once the right answer is given.
        assertTrue(QuestionDao.getErrorProblemIds(101, uid()).isEmpty());
    }

    @Test
    public void theStarCollectsAndUncollectsAQuestionReviewedInTheCollection() {
        MainActivity main = login();
        // Page 0 of the second chapter is question 4, the one the collection later holds.
        ChoiceActivity screen = chapter(open(main, HOME_CHAPTER, ChapterListActivity.class), 1);
        page(screen, 0);
        // The handler is called with a null view and toggles the star of the question shown.
        screen.butOnCollection(null);
        assertEquals("添加收藏成功", ShadowToast.getTextOfLatestToast());
        ChapterListActivity collection = open(main, HOME_HQTY, ChapterListActivity.class);
        waitUntil(() -> texts(collection.findViewById(R.id.lv_chapter_list)).equals(Arrays.asList("软件架构设计", "0", "系统可靠性分析", "1", "数据库设计", "0")));
        ChoiceActivity review = chapter(collection, 1);
        assertEquals(Arrays.asList(4L), ChoiceActivity.questionIds);
        page(review, 0);
        review.butOnCollection(null);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(QuestionDao.getCollectionIds(102, uid()).isEmpty());
    }

    @Test
    public void aPaidAnalysisIsRefusedWithTooFewCoinsAndShownOnceBought() {
        String[] account = newAccount();
        long uid = server.findUid(account[0]);
        server.addCoins(uid, 100); // the price: the screen wants more than the price
        ChoiceActivity screen = chapter(open(loginAs(account[0], account[1]), HOME_CHAPTER, ChapterListActivity.class), 0);
        // The coins reach the app's user asynchronously, so the check waits until the 100 shows
        // before answering.
        waitUntil(() -> UserFragment.currentUser.getXhMoney() == 100);
        assertTrue(answer(screen, 2, R.id.ll_option_c).contains("本题提供者要求对本题解析收取100个星火币，支付查看解析"));
        fragment(screen, 2).getView().findViewById(R.id.ll_buy).performClick();
        assertTrue(dialogTexts().contains("　解锁该题解析需要100个星火币，您仅有100个，不足以氪金。出题可以赚大量星火币，去了解一下吗？"));
        dialogView(R.id.button_confirm).performClick(); // 放弃

        server.addCoins(uid, 50);
        // 50 more coins make 150; logging in again reloads the user, so the new screen sees the
        // new balance.
        screen = chapter(open(loginAs(account[0], account[1]), HOME_CHAPTER, ChapterListActivity.class), 0);
        waitUntil(() -> UserFragment.currentUser.getXhMoney() == 150);
        answer(screen, 2, R.id.ll_option_c);
        fragment(screen, 2).getView().findViewById(R.id.ll_buy).performClick();
        assertTrue(dialogTexts().contains("解锁题目"));
        dialogView(R.id.button_cancel).performClick(); // 氪金解锁
        // Copied into a local that is never reassigned so the lambdas below can capture it; screen
        // itself was reassigned above.
        ChoiceActivity paid = screen;
        waitUntil(() -> texts(fragment(paid, 2).getView()).contains("　控制器接收用户输入，再调用模型和视图完成响应。"));
        waitUntil(() -> dialogTexts().contains("购买成功"));
        // 150 minus the price of 100 leaves 50 on the server.
        assertEquals(50, server.getCoins(uid));
        // The worker stores the new balance after it has handed the analysis to the screen.
        waitUntil(() -> PrefsStore.loadUser(paid).getXhMoney() == 50);
    }

    @Test
    public void answeringAllQuestionsOpensTheReportWithTheScoreAndRecordsIt() {
        MainActivity main = login();
        ChoiceActivity screen = chapter(open(main, HOME_CHAPTER, ChapterListActivity.class), 0);
        answer(screen, 0, R.id.ll_option_a);
        answer(screen, 1, R.id.ll_option_b);
        answer(screen, 2, R.id.ll_option_c);
        AnswerReportActivity report = build(screen, AnswerReportActivity.class);
        // the score shows once the submit has answered, after the ring's animation
        waitAnimating(() -> texts(report.getWindow().getDecorView()).containsAll(Arrays.asList("练习类型：章节巩固", "66", "3题")));
        // Polled, because the report's submit reaches the server in the background.
        waitUntil(() -> post(31, "loginCode", PrefsStore.getUserId(report)).contains("\"writeNum\":3,\"correctNum\":2"));
    }

    @Test
    public void theReportIsSharedAsAnImage() {
        ChoiceActivity screen = chapter(open(login(), HOME_CHAPTER, ChapterListActivity.class), 2);
        // Backing out with nothing answered asks whether to submit; confirming opens the report
        // for an empty set.
        screen.butOnBack(null);
        dialogView(R.id.button_confirm).performClick(); // 提交
        AnswerReportActivity report = build(screen, AnswerReportActivity.class);
        report.tvOnShare(null);
        Intent chooser = started(report);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a file URI, so its path names the written JPEG, which must be
        // non-empty.
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(image.getName().endsWith(".jpg") && image.length() > 0);
    }

    @Test
    public void theHomeTabShowsTheStatisticsFromTheServer() {
        MainActivity first = login();
        String code = PrefsStore.getUserId(first);
        assertEquals("1", post(30, "loginCode", code, "writeNum", "8", "correctNum", "6", "writeTime", "300"));
        // The second submission carries oid 1, and only that one counts as a test, hence 累计测验1次.
        assertEquals("1", post(30, "loginCode", code, "writeNum", "75", "correctNum", "45", "writeTime", "900", "oid", "1"));
        // A new MainActivity reads the statistics fresh, after both submissions.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> texts(main.findViewById(R.id.text_total)).contains("累计测验1次"));
        // 83 is 8 + 75 questions written, and 61.45% is (6 + 45) / 83 to two places.
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("83", "正确率61.45%", "45.00")));
    }

    @Test
    public void rankingsShowTheThreeBoardsInTheServersOrder() {
        String[] busy = newAccount(), examined = newAccount();
        // busy writes the most questions, and examined submits three oid 1 tests, so busy should
        // lead the first board and examined the second and third.
        submitStats(busy, "500", "400", "100", null);
        for (int i = 0; i < 3; i++) submitStats(examined, "75", "60", "3000", "1");
        MainActivity main = login();
        main.findViewById(HOME_TH).performClick();
        ActivityController<RankingActivity> ranking = Robolectric.buildActivity(RankingActivity.class, started(main)).setup();
        List<Fragment> pages = boards(ranking.get());
        // Each board is checked by its first-place name, 用户 followed by the uid.
        assertEquals("用户" + server.findUid(busy[0]), texts(pages.get(0).getView().findViewById(R.id.txtFirstName)).get(0));
        assertEquals("用户" + server.findUid(examined[0]), texts(pages.get(1).getView().findViewById(R.id.txtFirstName)).get(0));
        assertEquals("用户" + server.findUid(examined[0]), texts(pages.get(2).getView().findViewById(R.id.txtFirstName)).get(0));
        // my own row: my nickname and, with no practice yet, no rank
        assertEquals(Arrays.asList("用户" + uid(), "刷题量：0", "正确率：0.00%", "我的排名", "999+"), texts(pages.get(0).getView().findViewById(R.id.layDetail)));
        // turned: each board is built again and shows its own figures
        pages = boards(ranking.recreate().get());
        assertEquals(Arrays.asList("用户" + uid(), "刷题量：0", "正确率：0.00%", "我的排名", "999+"), texts(pages.get(0).getView().findViewById(R.id.layDetail)));
        assertEquals("用户" + server.findUid(examined[0]), texts(pages.get(1).getView().findViewById(R.id.txtFirstName)).get(0));
    }

    /** The three ranking pages, once each shows its board. */
    private static List<Fragment> boards(RankingActivity ranking) {
        // A copy is filtered, so the manager's own list is left untouched; only the three
        // RankingFragment pages stay.
        List<Fragment> pages = new ArrayList<>(ranking.getSupportFragmentManager().getFragments());
        pages.removeIf(f -> !(f instanceof RankingFragment));
        assertEquals(3, pages.size());
        // A board counts as shown once its layPointContent is visible.
        waitUntil(() -> pages.stream().allMatch(f -> f.getView().findViewById(R.id.layPointContent).getVisibility() == android.view.View.VISIBLE));
        return pages;
    }

    private static void submitStats(String[] account, String writeNum, String correctNum, String writeTime, String oid) {
        // Logs in through post(6, ...) with the password sealed by encryptMd5WithPublicKey, the
        // same form the app sends, and keeps the returned login code.
        String code = post(6, "phone", account[0], "password", com.cyvavo.rkProblem.tool.ConfigData.encryptMd5WithPublicKey(account[1]), "deviceCode", "1");
        // oid is sent only when one is given; null selects the form without it.
        assertEquals("1", oid == null ? post(30, "loginCode", code, "writeNum", writeNum, "correctNum", correctNum, "writeTime", writeTime)
                : post(30, "loginCode", code, "writeNum", writeNum, "correctNum", correctNum, "writeTime", writeTime, "oid", oid));
    }
}
