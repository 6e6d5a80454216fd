// Stand-in for DBFlow 4 (Raizlabs) sql.language.Select, which is served only on JitPack. Not the library:
// written from the app's calls (entity/*_Table.java, tool/QuestionDao.java), storing in android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    private final String columns;

    Select(String columns) {
        this.columns = columns;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("SELECT " + columns + " FROM ", table);
    }
}
