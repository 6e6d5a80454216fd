/*
 * Maps ChoiceQuestion objects to rows of the `ChoiceQuestion` SQLite table through DBFlow's
 * ModelAdapter, with cqid as the single primary key. The static Property fields name the columns
 * for queries. The bind methods fill the `?` placeholders of the SQL strings returned further
 * down, so the binding order in each bind method must match the column order in its SQL string.
 * loadFromCursor rebuilds an object from a row. The boolean `original` is stored as INTEGER 1 or 0
 * and read back as false when it is absent or NULL.
 */
package com.cyvavo.rkProblem.entity;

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

public final class ChoiceQuestion_Table extends ModelAdapter<ChoiceQuestion> {
    /**
     * Primary-key column: getPrimaryConditionClause, the delete query and the update WHERE all
     * match on it.
     */
    public static final Property<Long> cqid = new Property<>(ChoiceQuestion.class, "cqid");
    public static final Property<Integer> sid = new Property<>(ChoiceQuestion.class, "sid");
    public static final Property<Integer> cid = new Property<>(ChoiceQuestion.class, "cid");
    public static final Property<Long> uid = new Property<>(ChoiceQuestion.class, "uid");
    public static final Property<Long> subtime = new Property<>(ChoiceQuestion.class, "subtime");
    public static final Property<String> cqtitle = new Property<>(ChoiceQuestion.class, "cqtitle");
    public static final Property<String> cqimg = new Property<>(ChoiceQuestion.class, "cqimg");
    public static final Property<String> cqa = new Property<>(ChoiceQuestion.class, "cqa");
    public static final Property<String> cqb = new Property<>(ChoiceQuestion.class, "cqb");
    public static final Property<String> cqc = new Property<>(ChoiceQuestion.class, "cqc");
    public static final Property<String> cqd = new Property<>(ChoiceQuestion.class, "cqd");
    public static final Property<Integer> cqanswer = new Property<>(ChoiceQuestion.class, "cqanswer");
    public static final Property<String> examinepoint = new Property<>(ChoiceQuestion.class, "examinepoint");
    public static final Property<String> cqanalysis = new Property<>(ChoiceQuestion.class, "cqanalysis");
    public static final Property<Integer> cqmoney = new Property<>(ChoiceQuestion.class, "cqmoney");
    public static final Property<Boolean> original = new Property<>(ChoiceQuestion.class, "original");
    /**
     * Same order as the columns in getCompiledStatementQuery and getCreationQuery; reorder them
     * together or positional bindings stop lining up.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{cqid, sid, cid, uid, subtime, cqtitle, cqimg, cqa, cqb, cqc, cqd, cqanswer, examinepoint, cqanalysis, cqmoney, original};

    public ChoiceQuestion_Table(DatabaseDefinition definition) {
        super(definition);
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final Class<ChoiceQuestion> getModelClass() {
        return ChoiceQuestion.class;
    }

    /**
     * The name is first wrapped in backticks if needed, so "cqmoney" and "`cqmoney`" both become
     * "`cqmoney`" and return the cqmoney property. A name that is not one of the sixteen columns
     * throws IllegalArgumentException instead of returning null.
     */
    public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch(columnName) {
            case "`uid`":
                return uid;
            case "`sid`":
                return sid;
            case "`cid`":
                return cid;
            case "`cqb`":
                return cqb;
            case "`cqc`":
                return cqc;
            case "`cqd`":
                return cqd;
            case "`cqid`":
                return cqid;
            case "`cqa`":
                return cqa;
            case "`cqimg`":
                return cqimg;
            case "`original`":
                return original;
            case "`cqmoney`":
                return cqmoney;
            case "`cqanswer`":
                return cqanswer;
            case "`cqtitle`":
                return cqtitle;
            case "`cqanalysis`":
                return cqanalysis;
            case "`subtime`":
                return subtime;
            case "`examinepoint`":
                return examinepoint;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Only cqid is bound, at index 1, because the delete query has a single placeholder, `cqid`=?.
     */
    public final void bindToDeleteStatement(DatabaseStatement statement, ChoiceQuestion question) {
        statement.bindLong(1, question.getCqid());
    }

    /**
     * The start offset shifts every index. With start 0, cqid goes to index 1 and original to
     * index 16, matching the sixteen placeholders of the insert query. bindStringOrNull keeps a
     * null text field as SQL NULL, and original is written as 1L or 0L.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, ChoiceQuestion question, int start) {
        statement.bindLong(start + 1, question.getCqid());
        statement.bindLong(start + 2, question.getSid());
        statement.bindLong(start + 3, question.getCid());
        statement.bindLong(start + 4, question.getUid());
        statement.bindLong(start + 5, question.getSubtime());
        statement.bindStringOrNull(start + 6, question.getCqtitle());
        statement.bindStringOrNull(start + 7, question.getCqimg());
        statement.bindStringOrNull(start + 8, question.getCqa());
        statement.bindStringOrNull(start + 9, question.getCqb());
        statement.bindStringOrNull(start + 10, question.getCqc());
        statement.bindStringOrNull(start + 11, question.getCqd());
        statement.bindLong(start + 12, question.getCqanswer());
        statement.bindStringOrNull(start + 13, question.getExaminepoint());
        statement.bindStringOrNull(start + 14, question.getCqanalysis());
        statement.bindLong(start + 15, question.getCqmoney());
        statement.bindLong(start + 16, question.isOriginal() ? 1L : 0L);
    }

    /**
     * The keys are backtick-quoted column names, the same form getProperty matches. original goes
     * in as Integer 1 or 0 to fit its INTEGER column.
     */
    public final void bindToInsertValues(ContentValues values, ChoiceQuestion question) {
        values.put("`cqid`", question.getCqid());
        values.put("`sid`", question.getSid());
        values.put("`cid`", question.getCid());
        values.put("`uid`", question.getUid());
        values.put("`subtime`", question.getSubtime());
        values.put("`cqtitle`", question.getCqtitle());
        values.put("`cqimg`", question.getCqimg());
        values.put("`cqa`", question.getCqa());
        values.put("`cqb`", question.getCqb());
        values.put("`cqc`", question.getCqc());
        values.put("`cqd`", question.getCqd());
        values.put("`cqanswer`", question.getCqanswer());
        values.put("`examinepoint`", question.getExaminepoint());
        values.put("`cqanalysis`", question.getCqanalysis());
        values.put("`cqmoney`", question.getCqmoney());
        values.put("`original`", Integer.valueOf(question.isOriginal() ? 1 : 0));
    }

    /**
     * Indexes 1 to 16 fill the SET list in column order, and index 17 fills WHERE `cqid`=?. Both
     * use the object's current cqid, so this statement rewrites the row with that key and cannot
     * move a row to a different key.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, ChoiceQuestion question) {
        statement.bindLong(1, question.getCqid());
        statement.bindLong(2, question.getSid());
        statement.bindLong(3, question.getCid());
        statement.bindLong(4, question.getUid());
        statement.bindLong(5, question.getSubtime());
        statement.bindStringOrNull(6, question.getCqtitle());
        statement.bindStringOrNull(7, question.getCqimg());
        statement.bindStringOrNull(8, question.getCqa());
        statement.bindStringOrNull(9, question.getCqb());
        statement.bindStringOrNull(10, question.getCqc());
        statement.bindStringOrNull(11, question.getCqd());
        statement.bindLong(12, question.getCqanswer());
        statement.bindStringOrNull(13, question.getExaminepoint());
        statement.bindStringOrNull(14, question.getCqanalysis());
        statement.bindLong(15, question.getCqmoney());
        statement.bindLong(16, question.isOriginal() ? 1L : 0L);
        statement.bindLong(17, question.getCqid());
    }

    /**
     * Runs a count query limited to the primary-key clause, so the answer depends only on whether
     * a row with this cqid is present, not on the other fields.
     */
    public final boolean exists(ChoiceQuestion question, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf(new IProperty[0]).from(ChoiceQuestion.class).where(this.getPrimaryConditionClause(question)).hasData(wrapper);
    }

    /**
     * Builds the condition cqid = the object's cqid. Delete, update and exists all locate a row by
     * this key alone.
     */
    public final OperatorGroup getPrimaryConditionClause(ChoiceQuestion question) {
        OperatorGroup group = OperatorGroup.clause();
        group.and(cqid.eq(question.getCqid()));
        return group;
    }

    /**
     * The OrDefault getters fall back to 0 or null when a column is missing from the cursor or
     * holds NULL, so a partial projection still yields an object.
     */
    public final void loadFromCursor(FlowCursor cursor, ChoiceQuestion question) {
        question.setCqid(cursor.getLongOrDefault("cqid"));
        question.setSid(cursor.getIntOrDefault("sid"));
        question.setCid(cursor.getIntOrDefault("cid"));
        question.setUid(cursor.getLongOrDefault("uid"));
        question.setSubtime(cursor.getLongOrDefault("subtime"));
        question.setCqtitle(cursor.getStringOrDefault("cqtitle"));
        question.setCqimg(cursor.getStringOrDefault("cqimg"));
        question.setCqa(cursor.getStringOrDefault("cqa"));
        question.setCqb(cursor.getStringOrDefault("cqb"));
        question.setCqc(cursor.getStringOrDefault("cqc"));
        question.setCqd(cursor.getStringOrDefault("cqd"));
        question.setCqanswer(cursor.getIntOrDefault("cqanswer"));
        question.setExaminepoint(cursor.getStringOrDefault("examinepoint"));
        question.setCqanalysis(cursor.getStringOrDefault("cqanalysis"));
        question.setCqmoney(cursor.getIntOrDefault("cqmoney"));
        // getColumnIndex returns -1 when the cursor lacks the column. Both that case and a NULL
        // value set original to false rather than reading a boolean.
        int columnIndex = cursor.getColumnIndex("original");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            question.setOriginal(cursor.getBoolean(columnIndex));
        } else {
            question.setOriginal(false);
        }

    }

    public final ChoiceQuestion newInstance() {
        return new ChoiceQuestion();
    }

    /**
     * Sixteen placeholders in the same order as bindToInsertStatement binds them.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `ChoiceQuestion`(`cqid`,`sid`,`cid`,`uid`,`subtime`,`cqtitle`,`cqimg`,`cqa`,`cqb`,`cqc`,`cqd`,`cqanswer`,`examinepoint`,`cqanalysis`,`cqmoney`,`original`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * IF NOT EXISTS makes repeated creation calls harmless. PRIMARY KEY(`cqid`) allows at most one
     * row per question id, and original is declared INTEGER because it holds 1 or 0.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ChoiceQuestion`(`cqid` INTEGER, `sid` INTEGER, `cid` INTEGER, `uid` INTEGER, `subtime` INTEGER, `cqtitle` TEXT, `cqimg` TEXT, `cqa` TEXT, `cqb` TEXT, `cqc` TEXT, `cqd` TEXT, `cqanswer` INTEGER, `examinepoint` TEXT, `cqanalysis` TEXT, `cqmoney` INTEGER, `original` INTEGER, PRIMARY KEY(`cqid`))";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `ChoiceQuestion` WHERE `cqid`=?";
    }

    /**
     * The returned name includes its backticks, like every column name used here.
     */
    public final String getTableName() {
        return "`ChoiceQuestion`";
    }

    /**
     * Seventeen placeholders: sixteen SET values and the trailing key, filled by
     * bindToUpdateStatement.
     */
    public final String getUpdateStatementQuery() {
        return "UPDATE `ChoiceQuestion` SET `cqid`=?,`sid`=?,`cid`=?,`uid`=?,`subtime`=?,`cqtitle`=?,`cqimg`=?,`cqa`=?,`cqb`=?,`cqc`=?,`cqd`=?,`cqanswer`=?,`examinepoint`=?,`cqanalysis`=?,`cqmoney`=?,`original`=? WHERE `cqid`=?";
    }
}
