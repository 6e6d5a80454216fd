/*
 * Maps NoticeModel objects to the SQLite table NoticeModel for DBFlow. The static Property objects
 * name its five columns, and the SQL strings define the table and its insert, update and delete
 * statements. The bind methods fill those statements' placeholders in the same column order. nid
 * is the only primary key, so exists, update and delete all find a row by nid alone. Reading runs
 * the other way, with loadFromCursor copying each column into an instance made by newInstance.
 */
package com.cyvavo.rkproblem.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class NoticeModel_Table extends ModelAdapter<NoticeModel> {

    public static final Property<Long> nid;

    public static final Property<Long> uid;

    public static final Property<String> title;

    public static final Property<Long> createTime;

    public static final Property<String> content;

    static {
        nid = new Property<Long>(NoticeModel.class, "nid");
        uid = new Property<Long>(NoticeModel.class, "uid");
        title = new Property<String>(NoticeModel.class, "title");
        createTime = new Property<Long>(NoticeModel.class, "createTime");
        content = new Property<String>(NoticeModel.class, "content");
    }

    /**
     * Order must match the INSERT column list and the bind order: nid, uid, title, createTime,
     * content.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{nid, uid, title, createTime, content};

    public NoticeModel_Table(DatabaseDefinition db) {
        super(db);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, NoticeModel object, int start) {
        // Placeholders are offset by start, so with start 0 nid binds to index 1 and content to
        // index 5.
        statement.bindLong(start + 1, object.getNid());
        statement.bindLong(start + 2, object.getUid());
        // Binds SQL NULL when title is null rather than a string.
        statement.bindStringOrNull(start + 3, object.getTitle());
        statement.bindLong(start + 4, object.getCreateTime());
        statement.bindStringOrNull(start + 5, object.getContent());
    }

    @Override
    public final boolean exists(NoticeModel object, DatabaseWrapper wrapper) {
        // Builds a count query filtered by the object's nid and reports whether it yields data.
        return SQLite.selectCountOf()
            .from(NoticeModel.class).where(getPrimaryConditionClause(object)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(NoticeModel object) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(nid.eq(object.getNid()));
        return clause;
    }

    @Override
    public final Property getProperty(String name) {
        final String columnName = name;
        // Quoting lets both "nid" and "`nid`" reach the same case; any other name falls through to
        // the exception.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`nid`": {
                return nid;
            }
            case "`uid`": {
                return uid;
            }
            case "`title`": {
                return title;
            }
            case "`createTime`": {
                return createTime;
            }
            case "`content`": {
                return content;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, NoticeModel object) {
        // Indexes 1 to 5 fill the SET list and index 6 fills the WHERE clause, both taken from the
        // same getNid; a notice with nid 7 therefore updates row 7 and keeps key 7.
        statement.bindLong(1, object.getNid());
        statement.bindLong(2, object.getUid());
        statement.bindStringOrNull(3, object.getTitle());
        statement.bindLong(4, object.getCreateTime());
        statement.bindStringOrNull(5, object.getContent());
        statement.bindLong(6, object.getNid());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, NoticeModel object) {
        // Keys are backticked to match the quoted column names used in the SQL strings.
        values.put("`nid`", object.getNid());
        values.put("`uid`", object.getUid());
        values.put("`title`", object.getTitle());
        values.put("`createTime`", object.getCreateTime());
        values.put("`content`", object.getContent());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, NoticeModel object) {
        // The delete statement has one placeholder, the nid in its WHERE clause.
        statement.bindLong(1, object.getNid());
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `NoticeModel` SET `nid`=?,`uid`=?,`title`=?,`createTime`=?,`content`=? WHERE `nid`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `NoticeModel`(`nid`,`uid`,`title`,`createTime`,`content`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, NoticeModel object) {
        // Each column is read by name, and getLongOrDefault gives 0 for a null long column; the
        // string columns use getStringOrDefault.
        object.setNid(cursor.getLongOrDefault("nid"));
        object.setUid(cursor.getLongOrDefault("uid"));
        object.setTitle(cursor.getStringOrDefault("title"));
        object.setCreateTime(cursor.getLongOrDefault("createTime"));
        object.setContent(cursor.getStringOrDefault("content"));
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this run on a database that already has the table without error.
        return "CREATE TABLE IF NOT EXISTS `NoticeModel`(`nid` INTEGER, `uid` INTEGER, `title` TEXT, `createTime` INTEGER, `content` TEXT, PRIMARY KEY(`nid`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `NoticeModel` WHERE `nid`=?";
    }

    @Override
    public final Class<NoticeModel> getModelClass() {
        return NoticeModel.class;
    }

    @Override
    public final String getTableName() {
        // Returned with backticks, in the same quoted form the SQL strings use.
        return "`NoticeModel`";
    }

    @Override
    public final NoticeModel newInstance() {
        return new NoticeModel();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Returns the shared static array itself, not a copy.
        return ALL_COLUMN_PROPERTIES;
    }
}
