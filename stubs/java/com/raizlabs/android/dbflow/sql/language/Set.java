// Stand-in for DBFlow 4 (Raizlabs) sql.language.Set, which is served only on JitPack. Not the library:
// written from the app's calls (entity/*_Table.java, tool/QuestionDao.java), storing in android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class Set<T> {
    private final Class<T> table;
    private final SQLOperator[] values;

    Set(Class<T> table, SQLOperator[] values) {
        this.table = table;
        this.values = values;
    }

    /** UPDATE `T` SET `a`=?,`b`=? WHERE ... */
    public Where<T> where(SQLOperator... conditions) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(SQLite.tableName(table)).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sql.append(',');
            }
            values[i].appendTo(sql, args);
        }
        return new Where<>(table, sql.toString(), args, conditions);
    }
}
