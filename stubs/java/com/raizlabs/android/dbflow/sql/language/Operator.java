// Stand-in for DBFlow 4 (Raizlabs) sql.language.Operator, which is served only on JitPack. Not the library:
// written from the app's calls (entity/*_Table.java, tool/QuestionDao.java), storing in android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String column;
    private final String sign;
    private final T value;

    /** column is back-quoted already; sign is e.g. "=" or "<". */
    public Operator(String column, String sign, T value) {
        this.column = column;
        this.sign = sign;
        this.value = value;
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        // The value goes into args and is bound to a ? placeholder, whereas DBFlow writes the
        // converted value straight into the SQL text.
        sql.append(column).append(sign).append('?');
        args.add(value);
    }
}
