// Stand-in for DBFlow 4 (Raizlabs) sql.language.Where, which is served only on JitPack. Not the library:
// written from the app's calls (entity/*_Table.java, tool/QuestionDao.java), storing in android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final Class<T> table;
    private final String head;
    private final List<Object> headArgs;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private String orderBy = "";
    private Integer limit;

    Where(Class<T> table, String head, List<Object> headArgs, SQLOperator[] conditions) {
        this.table = table;
        this.head = head;
        this.headArgs = headArgs;
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        // A second call replaces the earlier ordering, unlike DBFlow, which adds each orderBy to
        // its ORDER BY list.
        orderBy = " ORDER BY " + property.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    private String sql(List<Object> args) {
        StringBuilder sql = new StringBuilder(head);
        args.addAll(headArgs);
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendTo(sql, args);
        }
        sql.append(orderBy);
        if (limit != null) {
            sql.append(" LIMIT ?");
            args.add(limit);
        }
        return sql.toString();
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<Object> args = new ArrayList<>();
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = FlowManager.getWritableDatabase().rawQuery(sql(args), args)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    public T querySingle() {
        if (limit == null) {
            limit = 1;
        }
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    /** For a SELECT COUNT(...): true when the count is above 0. */
    public boolean hasData(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        try (FlowCursor cursor = database.rawQuery(sql(args), args)) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    /** Runs an UPDATE or DELETE. */
    public void execute() {
        List<Object> args = new ArrayList<>();
        FlowManager.getWritableDatabase().execute(sql(args), args);
    }

    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }
}
