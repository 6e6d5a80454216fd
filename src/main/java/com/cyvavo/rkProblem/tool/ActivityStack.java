/*
 * Keeps a process-wide list of weak references to activities, so the list can finish them without
 * keeping them alive. push appends an entry. remove and finishAll walk the list with its iterator
 * and delete entries through it, which keeps the loop valid while the list shrinks.
 */
package com.cyvavo.rkProblem.tool;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityStack {
    private static List<WeakReference<Activity>> activities = new ArrayList<>();

    /**
     * 往队列里添加 Activity
     *
     * @param activity 要添加的 Activity
     */
    public static void push(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 结束指定 Activity
     *
     * @param activity 该 Activity
     */
    public static void remove(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> next = iterator.next();
            if (next.get() == null) { // 移除对象为 null 的元素
                iterator.remove();
                continue;
            }
            // Matches by identity, and the loop keeps going after a hit, so an activity pushed
            // twice loses both entries and has finish called for each.
            if (next.get() == activity) {
                iterator.remove();
                next.get().finish();
            }
        }
    }

    /**
     * 销毁所有 Activty
     */
    public static void finishAll() {
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> next = iterator.next();
            // Each entry is dropped before its activity is finished, so the list always ends
            // empty; cleared references are dropped without a call.
            iterator.remove();
            if (next.get() != null)
                next.get().finish();
        }

    }
}
