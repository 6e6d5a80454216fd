// Stand-in for DBFlow 4 (Raizlabs) sql.language.SQLite, which is served only on JitPack. Not the library:
// written from the app's calls (entity/*_Table.java, tool/QuestionDao.java), storing in android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {
    public static Select select(IProperty... properties) {
        return new Select(properties.length == 0 ? "*" : columns(properties));
    }

    public static Select selectCountOf(IProperty... properties) {
        return new Select("COUNT(" + (properties.length == 0 ? "*" : columns(properties)) + ")");
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>("DELETE FROM ", table);
    }

    static String columns(IProperty[] properties) {
        StringBuilder sql = new StringBuilder();
        for (IProperty property : properties) {
            sql.append(sql.length() == 0 ? "" : ",").append(property.getQuery());
        }
        return sql.toString();
    }

    static String tableName(Class<?> table) {
        return QueryBuilder.quoteIfNeeded(FlowManager.getModelAdapter(table).getTableName());
    }
}
