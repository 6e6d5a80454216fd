// Stand-in for DBFlow 4 (Raizlabs) sql.language.From, which is served only on JitPack. Not the library:
// written from the app's calls (entity/*_Table.java, tool/QuestionDao.java), storing in android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;

public class From<T> {
    private final String head;
    private final Class<T> table;

    From(String head, Class<T> table) {
        this.head = head;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(table, head + SQLite.tableName(table), new ArrayList<>(), conditions);
    }
}
