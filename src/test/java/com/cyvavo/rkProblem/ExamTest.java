/*
 * Robolectric tests for the past-paper screens, run against the test server. They cover a timed
 * choice paper, the case questions and their paid analysis, essay questions, and the paired paper
 * list adapter. Screens are built one after another from the Intents each one started, through
 * build. Buttons are found by their shown text, and case pages are found as the fragment that
 * currently has a view. The static list cache on OldExamActivity is cleared before each test, and
 * again inside a test whenever another subject must be listed.
 */
package com.cyvavo.rkProblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavo.rkProblem.activity.AnswerReportActivity;
import com.cyvavo.rkProblem.activity.CaseActivity;
import com.cyvavo.rkProblem.activity.ChoiceActivity;
import com.cyvavo.rkProblem.activity.MainActivity;
import com.cyvavo.rkProblem.activity.OldExamActivity;
import com.cyvavo.rkProblem.activity.PaperActivity;
import com.cyvavo.rkProblem.entity.OldExam;
import com.cyvavo.rkProblem.tool.ExamPairAdapter;
import com.cyvavo.rkProblem.tool.PrefsStore;
import com.cyvavo.rkProblem.widget.RkidImageView;
import com.github.ielse.imagewatcher.ImageWatcher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs J25-J28: timed past paper, case questions, paid case analysis, essay questions. */
public class ExamTest extends AppTestBase {
    /**
     * Passed to findViewById as the view id of the home tile that opens the past-paper list.
     */
    private static final int HOME_OLD_PAPER = 2131230960;
    /**
     * Static so that each call in the JVM gets a new number and the formatted phone is never
     * reused.
     */
    private static int subject2Accounts;

    @Before
    public void forgetCachedExamList() {
        // Without this, a later test or a second account would see the paper list loaded for an
        // earlier one.
        OldExamActivity.exams = null; // a static cache that outlives the screen (and a test)
    }

    private static <T extends Activity> T build(Activity from, Class<T> type) {
        // The next screen may be started only after a reply arrives, so the test polls before
        // taking the Intent.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = started(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps the home tile "历年真题" and waits for the list of past papers. */
    private static OldExamActivity pastPapers(MainActivity main) {
        main.findViewById(HOME_OLD_PAPER).performClick();
        OldExamActivity screen = build(main, OldExamActivity.class);
        // The list is filled only after the papers load.
        waitUntil(() -> ((ListView) screen.findViewById(R.id.view_list)).getChildCount() > 0);
        return screen;
    }

    /** The shown view whose text is this (a button of the layout, with its onClick). */
    private static View find(View v, String text) {
        // Depth-first search for the first shown TextView whose text matches exactly. Buttons
        // qualify because they are TextViews, and hidden views are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void tap(Activity screen, String text) {
        View button = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
    }

    private static View page(CaseActivity screen) {
        // The first fragment that has a view is taken as the page being shown.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f.getView() != null) return f.getView();
        return null;
    }

    /** Opens the case questions of the past paper in this cell of the list (R.id.oe_name_left/right). */
    private static CaseActivity cases(MainActivity main, int cell) {
        OldExamActivity exams = pastPapers(main);
        ((ListView) exams.findViewById(R.id.view_list)).getChildAt(0).findViewById(cell).performClick();
        tap(exams, "案例题");
        CaseActivity screen = build(exams, CaseActivity.class);
        // The page counts as ready once its answer heading is shown.
        waitUntil(() -> page(screen) != null && page(screen).findViewById(R.id.text_view_answer_center).isShown());
        return screen;
    }

    @Test
    public void aTimedPastPaperIsScoredOutOf75AndRecorded() {
        MainActivity main = login();
        OldExamActivity exams = pastPapers(main);
        assertEquals(Arrays.asList("2023年上半年系统架构设计师", "2022年下半年系统架构设计师"), texts(exams.findViewById(R.id.view_list)));
        tap(exams, "选择题");
        ChoiceActivity screen = build(exams, ChoiceActivity.class);
        // The choice screen is started with type 4 for a past-paper test.
        assertEquals(4, screen.getIntent().getIntExtra("type", 0));
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L), ChoiceActivity.questionIds);
        TextView clock = screen.findViewById(R.id.time_text);
        // The clock counts down, so after a few seconds it reads 149:5x.
        waitUntil(() -> clock.getText().toString().startsWith("149:5")); // counting down from 150:00
        // Three of the four answers are right, so the expected score is 3 out of 4 questions.
        int[] options = {R.id.ll_option_a, R.id.ll_option_a, R.id.ll_option_c, R.id.ll_option_a}; // the last one wrong
        for (int i = 0; i < 4; i++) answer(screen, i, options[i]);
        AnswerReportActivity report = build(screen, AnswerReportActivity.class);
        // the score shows once the submit has answered, after the ring's animation
        waitAnimating(() -> texts(report.getWindow().getDecorView()).containsAll(Arrays.asList("练习类型：真题测验", "得分", "3", "分", "4题")));
        // The result is recorded with the account after the report appears, so the record request
        // is polled until it holds paper 1 with score 3.
        waitUntil(() -> post(31, "loginCode", PrefsStore.getUserId(report)).contains("\"oidNum\":1,\"score\":3"));
    }

    @Test
    public void aRecycledRowOfPastPapersShowsOnlyTheChosenPaperAsChosen() {
        OldExamActivity screen = pastPapers(login());
        List<OldExam> papers = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            papers.add(new OldExam());
            papers.get(i).setOename("试卷" + i);
        }
        ExamPairAdapter adapter = new ExamPairAdapter(papers, screen);
        ListView list = screen.findViewById(R.id.view_list);
        // Each row shows two papers: position 0 holds 试卷0 and 试卷1, and position 1 holds 试卷2 and
        // 试卷3. The chosen cell is shown disabled.
        View row = adapter.getView(0, null, list);
        row.findViewById(R.id.oe_name_right).performClick(); // 试卷1
        // The same row view is reused for position 1, where neither paper is chosen. Both cells
        // must be re-enabled rather than keep the earlier state.
        row = adapter.getView(1, row, list); // scrolled: the row now shows 试卷2 and 试卷3
        assertTrue(row.findViewById(R.id.oe_name_left).isEnabled() && row.findViewById(R.id.oe_name_right).isEnabled());
        row = adapter.getView(0, row, list); // and back
        assertTrue(row.findViewById(R.id.oe_name_left).isEnabled());
        assertFalse(row.findViewById(R.id.oe_name_right).isEnabled());
        // The selected position is the paper's index in the list (试卷1), not the row's.
        assertEquals(1, adapter.getSelectedPosition());
    }

    @Test
    public void theCaseAndEssayScreensKeepTheirClocksAndPanels() {
        MainActivity main = login();
        CaseActivity cases = cases(main, R.id.oe_name_left);
        // The same clock and panel checks run on the case screen with R ids, and on the essay
        // screen with raw numeric view ids.
        theClockGoesOnAfterAPause(cases, R.id.damage_time);
        aTapAfterADragLeavesThePanelOpen(cases, R.id.damage_bgl, R.id.damage_panel);
        OldExamActivity exams = pastPapers(main);
        tap(exams, "论文题");
        PaperActivity essays = build(exams, PaperActivity.class);
        theClockGoesOnAfterAPause(essays, 2131231154);
        aTapAfterADragLeavesThePanelOpen(essays, 2131230826, 2131230939);
    }

    /** Goes to page index of the answering screen, waits for its question and picks an option. */
    private static void answer(ChoiceActivity screen, int index, int option) {
        screen.goToPage(index);
        // Pages are numbered from 1 in their title, so page index 0 shows 1.
        String number = String.valueOf(index + 1);
        // One-element holder, so the lambda can store the matching page view.
        View[] page = new View[1];
        waitUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                View v = f.getView();
                // A page counts as loaded only when it has more than four texts: its question and
                // options.
                if (v != null && number.equals(((TextView) v.findViewById(R.id.tv_title_name)).getText().toString()) && texts(v).size() > 4) page[0] = v;
            }
            return page[0] != null;
        });
        page[0].findViewById(option).performClick();
        // Picking an option reveals the correct answer, which confirms that the click was taken.
        waitUntil(() -> texts(page[0]).contains("正确答案："));
    }

    @Test
    public void aCaseShowsItsTextImageAnswerAndAnalysisAndTheImageOpensInTheViewer() {
        CaseActivity screen = cases(login(), R.id.oe_name_left);
        assertEquals(Arrays.asList(1L), CaseActivity.caseIds);
        View page = page(screen);
        assertTrue(texts(page).containsAll(Arrays.asList("　某公司计划将单体系统改造为微服务架构。", "　【问题1】请说明微服务架构的两个主要优点。",
                "　【问题1】服务可独立部署；服务可按需独立扩展。", "　微服务按业务边界拆分，每个服务可单独发布和伸缩。")));
        View title = page.findViewById(R.id.text_view_answer_center); // a tap opens the analysis panel
        // A press and release at the same point count as a tap and open the analysis panel.
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500, 0));
        // One idle second lets the panel's opening animation run so that it gets a height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.findViewById(R.id.layout_analysis).getHeight() > 0);
        ViewGroup context = page.findViewById(R.id.layout_context);
        // The picture is the second child of the question's content.
        RkidImageView image = (RkidImageView) context.getChildAt(1);
        // loaded from the server: the picture fills the frame (the placeholder is a small icon)
        waitUntil(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == image.getLayoutParams().width);
        image.performClick();
        ImageWatcher viewer = watcher(screen);
        waitUntil(() -> viewer.isShown() && ((ImageView) viewer.getChildAt(0)).getDrawable() != null);
        // Back closes the image viewer rather than the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, viewer.getVisibility());
    }

    private static ImageWatcher watcher(Activity screen) {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // Searches only the direct children of the decor view and fails the test when no viewer is
        // there.
        for (int i = 0; i < decor.getChildCount(); i++) if (decor.getChildAt(i) instanceof ImageWatcher) return (ImageWatcher) decor.getChildAt(i);
        throw new AssertionError("no image viewer");
    }

    @Test
    public void aPaidCaseAnalysisIsRefusedWithTooFewCoinsAndShownOnceBought() {
        String[] account = newAccount();
        long uid = server.findUid(account[0]);
        server.addCoins(uid, 150);
        // The right cell is the second paper, whose case analysis costs 100 coins.
        CaseActivity screen = cases(loginAs(account[0], account[1]), R.id.oe_name_right);
        View page = page(screen);
        assertTrue(texts(page).contains("本题提供者要求对本题解析收取100个星火币，支付查看解析"));
        page.findViewById(R.id.layout_pay).performClick();
        assertTrue(dialogTexts().contains("　解锁该题解析需要100个星火币，您当前共有150个，确定支付吗？购买一次永久有效。"));
        // This button declines, so the balance must stay at 150 after the main looper runs.
        dialogView(R.id.button_confirm).performClick(); // 我不要
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150, server.getCoins(uid));

        // The server is down to 50. The screen still believes 150 and offers payment, and the
        // server must refuse it.
        server.addCoins(uid, -100); // spent elsewhere: the screen still counts 150, the server refuses
        page.findViewById(R.id.layout_pay).performClick();
        dialogView(R.id.button_cancel).performClick(); // 氪金解锁
        // The failure message quotes the balance of 150 that the screen still holds.
        waitUntil(() -> dialogTexts().contains("　支付失败，您仅有150个星火币，不足以支付本题解析，持续签到赚星火币喔。"));

        // The server is back to 150, and the same purchase now succeeds: 150 - 100 leaves 50.
        server.addCoins(uid, 100);
        page.findViewById(R.id.layout_pay).performClick();
        dialogView(R.id.button_cancel).performClick();
        waitUntil(() -> dialogTexts().contains("购买成功"));
        assertTrue(texts(page).contains("　缓存减少数据库访问，读写分离分担查询压力。"));
        assertEquals(50, server.getCoins(uid));
        // The worker stores the new balance after it has handed the analysis to the screen.
        waitUntil(() -> PrefsStore.loadUser(screen).getXhMoney() == 50);
    }

    @Test
    public void essaysOpenForAnAdvancedSubjectOnly() {
        OldExamActivity exams = pastPapers(login());
        tap(exams, "论文题");
        PaperActivity screen = build(exams, PaperActivity.class);
        // Only essay id 1 is loaded for this paper.
        assertEquals(Arrays.asList(1L), PaperActivity.pids);
        View page = screen.getSupportFragmentManager().getFragments().get(0).getView();
        waitUntil(() -> page.findViewById(R.id.paper_layout_content).isShown());
        // The page counter reads 1 of /1, followed by the essay title and a question.
        assertTrue(texts(page).containsAll(Arrays.asList("1", "/1", "　论软件架构的演化", "　2.说明软件架构演化的类型和常用方法。")));

        OldExamActivity.exams = null;
        String phone = String.format("1380000%04d", ++subject2Accounts);
        // Creates the account with sid 2 and a password encrypted as for a real login. The server
        // must answer "1" before that account can log in.
        assertEquals("1", post(4, "phone", phone, "password", com.cyvavo.rkProblem.tool.ConfigData.encryptMd5WithPublicKey("secret"), "sid", "2"));
        OldExamActivity other = pastPapers(loginAs(phone, "secret"));
        // The second subject lists its own two papers, and but_showmore stays gone for it.
        assertEquals(Arrays.asList("2023年上半年软件设计师", "2022年下半年软件设计师"), texts(other.findViewById(R.id.view_list)));
        assertEquals(View.GONE, other.findViewById(R.id.but_showmore).getVisibility());
    }

    private static MainActivity login() {
        String[] account = newAccount();
        return loginAs(account[0], account[1]);
    }
}
