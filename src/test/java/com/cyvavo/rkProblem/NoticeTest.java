/*
 * Drives the notice screens through Robolectric. Notices are first seeded on the server for a
 * fresh account, and the unread count is checked on the user tab. NoticeActivity is then opened
 * from the menu, and its RecyclerView is watched as pages load, refresh, open and clear.
 * openNotices needs the menu click to have queued an intent, which started() reads to build the
 * next activity by hand.
 */
package com.cyvavo.rkProblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.cyvavo.rkProblem.activity.MainActivity;
import com.cyvavo.rkProblem.activity.NoticeActivity;
import com.cyvavo.rkProblem.activity.NoticeContentActivity;
import com.cyvavo.rkProblem.tool.QuestionDao;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs J34 (read notices) and J35 (clear all notices). */
public class NoticeTest extends AppTestBase {

    /** Taps 我的 → 消息通知 and builds the NoticeActivity it starts. */
    private static NoticeActivity openNotices(MainActivity main) {
        // Row 3 of menu_main starts the notices screen; the click only queues an intent, which
        // started(main) hands over so the activity can be built and set up here.
        shadowOf((ListView) main.findViewById(R.id.menu_main)).performItemClick(3);
        return Robolectric.buildActivity(NoticeActivity.class, started(main)).setup().get();
    }

    private static RecyclerView list(NoticeActivity notices) {
        return notices.findViewById(R.id.view_recycler);
    }

    @Test
    public void unreadCountThenRefreshLoadMoreAndOpenOne() throws Exception {
        String[] account = newAccount();
        long uid = server.findUid(account[0]);
        for (int i = 1; i <= 21; i++) {
            server.addNotice(uid, "通知" + i, "内容" + i);
            Thread.sleep(2); // distinct times: older pages are read by time
        }
        MainActivity main = loginAs(account[0], account[1]);
        main.findViewById(R.id.btnMe).performClick();
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("您有23条新消息")); // 21 + 2 for everyone
        NoticeActivity notices = openNotices(main);
        // The first page holds 20 of the 23 notices; the load-more below must bring in the
        // remaining 3.
        waitUntil(() -> list(notices).getAdapter() != null && list(notices).getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) notices.findViewById(R.id.layout_refresh)).autoLoadMore();
        waitUntil(() -> list(notices).getAdapter().getItemCount() == 23);
        // Added once the list is complete, so the next pull-to-refresh finds exactly one newer
        // notice and the toast reports 1.
        server.addNotice(uid, "新通知", "新内容");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the load-more footer closes
        ((SmartRefreshLayout) notices.findViewById(R.id.layout_refresh)).autoRefresh();
        waitUntil(() -> "获取到了1条新数据".equals(ShadowToast.getTextOfLatestToast()));
        // After the refresh the newest notice sits on top, so child 0 is the one just added.
        list(notices).getChildAt(0).performClick();
        Intent open = started(notices);
        assertEquals(NoticeContentActivity.class.getName(), open.getComponent().getClassName());
        NoticeContentActivity content = Robolectric.buildActivity(NoticeContentActivity.class, open).setup().get();
        // The body is shown after a full-width space indent, hence the leading character.
        assertTrue(texts(content.getWindow().getDecorView()).contains("　新内容"));
    }

    @Test
    public void clearAllLeavesAnEmptyListAlsoAfterReopening() {
        String[] account = newAccount();
        long uid = server.findUid(account[0]);
        server.addNotice(uid, "通知", "内容");
        MainActivity main = loginAs(account[0], account[1]);
        main.findViewById(R.id.btnMe).performClick();
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("您有3条新消息"));
        NoticeActivity notices = openNotices(main);
        waitUntil(() -> list(notices).getAdapter() != null && list(notices).getAdapter().getItemCount() == 3);
        // The click handler is called directly with a null view to raise the confirmation dialog.
        notices.butOnRemove(null);
        dialogView(R.id.button_cancel).performClick(); // 清空 (不要 is the positive button)
        assertEquals("清空消息成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(notices.getWindow().getDecorView()).contains("消息列表是空的"));
        // The stored notices are cleared in the background, so the DAO is polled until none remain
        // before Long.MAX_VALUE.
        waitUntil(() -> QuestionDao.getNoticesBefore(uid, Long.MAX_VALUE).isEmpty());
        notices.finish();
        // A second screen built from a new intent shows that the emptiness comes from storage, not
        // from the old screen's list.
        NoticeActivity reopened = openNotices(main);
        waitUntil(() -> texts(reopened.getWindow().getDecorView()).contains("消息列表是空的"));
    }
}
