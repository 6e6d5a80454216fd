// Stand-in for DBFlow 4 (Raizlabs) sql.language.SQLOperator, which is served only on JitPack. Not the library:
// written from the app's calls (entity/*_Table.java, tool/QuestionDao.java), storing in android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    /** Appends this condition with ? placeholders to sql, and its values, in order, to args. */
    void appendTo(StringBuilder sql, List<Object> args);
}
