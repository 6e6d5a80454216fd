// Stand-in for DBFlow 4 (Raizlabs) sql.language.property.Property, which is served only on JitPack. Not the library:
// written from the app's calls (entity/*_Table.java, tool/QuestionDao.java), storing in android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final String column;

    public Property(Class<?> table, String columnName) {
        column = QueryBuilder.quoteIfNeeded(columnName);
    }

    public Operator<T> eq(T value) {
        return new Operator<>(column, "=", value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    public Operator<T> lessThan(T value) {
        return new Operator<>(column, "<", value);
    }

    @Override
    public String getQuery() {
        return column;
    }
}
