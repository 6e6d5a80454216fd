// Stand-in for DBFlow 4 (Raizlabs) sql.QueryBuilder, which is served only on JitPack. Not the library:
// written from the app's calls (entity/*_Table.java, tool/QuestionDao.java), storing in android.database.sqlite.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /** Puts a name in back quotes unless it already is: nid gives `nid`, `nid` stays. */
    public static String quoteIfNeeded(String name) {
        if (name == null || (name.length() > 1 && name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}
