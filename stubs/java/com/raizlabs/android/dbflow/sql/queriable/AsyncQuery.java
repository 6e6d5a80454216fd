// Stand-in for DBFlow 4 (Raizlabs) sql.queriable.AsyncQuery, which is served only on JitPack. Not the library:
// written from the app's calls (entity/*_Table.java, tool/QuestionDao.java), storing in android.database.sqlite.
// execute() runs the statement on one background thread, in the order given.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncQuery<T> {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow stand-in queue");
        thread.setDaemon(true);
        return thread;
    });
    private final Where<T> where;

    public AsyncQuery(Where<T> where) {
        this.where = where;
    }

    public void execute() {
        QUEUE.execute(where::execute);
    }
}
