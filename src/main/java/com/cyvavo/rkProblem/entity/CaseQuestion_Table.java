/*
 * Maps CaseQuestion objects to and from the `CaseQuestion` SQLite table as a DBFlow ModelAdapter.
 * The static Property objects name each column for query building. The bind methods copy model
 * values into prepared statements by 1-based position, and these positions must match the column
 * order in the fixed SQL strings. loadFromCursor goes the other way, reading by column name. caid
 * is the sole key used by delete, update, exists and getPrimaryConditionClause, so the column
 * lists, placeholders and bind indices must all change together.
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

public final class CaseQuestion_Table extends ModelAdapter<CaseQuestion> {

    public final static Property<Long> caid = new Property<Long>(CaseQuestion.class, "caid");

    public final static Property<Integer> sid = new Property<Integer>(CaseQuestion.class, "sid");

    public final static Property<String> cacontext = new Property<String>(CaseQuestion.class, "cacontext");

    public final static Property<Long> subtime = new Property<Long>(CaseQuestion.class, "subtime");

    public final static Property<String> caanswer = new Property<String>(CaseQuestion.class, "caanswer");

    public final static Property<String> caanalysis = new Property<String>(CaseQuestion.class, "caanalysis");

    public final static Property<Integer> camoney = new Property<Integer>(CaseQuestion.class, "camoney");

    /**
     * Listed in the same column order as the CREATE and INSERT statements.
     */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{caid, sid, cacontext, subtime, caanswer, caanalysis, camoney};

    public CaseQuestion_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<CaseQuestion> getModelClass() {
        return CaseQuestion.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so both "caid" and "`caid`" reach the same
        // case. Any other name throws instead of returning null.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`caid`":
                return caid;
            case "`sid`":
                return sid;
            case "`cacontext`":
                return cacontext;
            case "`subtime`":
                return subtime;
            case "`caanswer`":
                return caanswer;
            case "`caanalysis`":
                return caanalysis;
            case "`camoney`":
                return camoney;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, CaseQuestion model) {
        // Binds only index 1, which matches the single placeholder in getDeleteStatementQuery.
        databaseStatement.bindLong(1, model.getCaid());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, CaseQuestion model) {
        // Keys are backtick-quoted column names. A null string is stored as a null value rather
        // than skipped.
        values.put("`caid`", model.getCaid());
        values.put("`sid`", model.getSid());
        values.put("`cacontext`", model.getCacontext());
        values.put("`subtime`", model.getSubtime());
        values.put("`caanswer`", model.getCaanswer());
        values.put("`caanalysis`", model.getCaanalysis());
        values.put("`camoney`", model.getCamoney());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, CaseQuestion model, int start) {
        databaseStatement.bindLong(1 + start, model.getCaid());
        databaseStatement.bindLong(2 + start, model.getSid());
        // bindStringOrNull writes SQL NULL when the getter returns null.
        databaseStatement.bindStringOrNull(3 + start, model.getCacontext());
        databaseStatement.bindLong(4 + start, model.getSubtime());
        databaseStatement.bindStringOrNull(5 + start, model.getCaanswer());
        databaseStatement.bindStringOrNull(6 + start, model.getCaanalysis());
        databaseStatement.bindLong(7 + start, model.getCamoney());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, CaseQuestion model) {
        // Positions 1 to 7 fill the SET list and position 8 fills WHERE `caid`=?, so caid is bound
        // twice. For example, a model with caid 5 runs SET `caid`=5 … WHERE `caid`=5.
        databaseStatement.bindLong(1, model.getCaid());
        databaseStatement.bindLong(2, model.getSid());
        databaseStatement.bindStringOrNull(3, model.getCacontext());
        databaseStatement.bindLong(4, model.getSubtime());
        databaseStatement.bindStringOrNull(5, model.getCaanswer());
        databaseStatement.bindStringOrNull(6, model.getCaanalysis());
        databaseStatement.bindLong(7, model.getCamoney());
        databaseStatement.bindLong(8, model.getCaid());
    }

    @Override
    public final boolean exists(CaseQuestion model, DatabaseWrapper wrapper) {
        // Runs a COUNT query filtered by the primary-key clause, so the result depends only on
        // caid, not on the other fields.
        return SQLite.selectCountOf()
                .from(CaseQuestion.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(CaseQuestion model) {
        // Contains one equality on caid, matching PRIMARY KEY(`caid`) in the creation query.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(caid.eq(model.getCaid()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, CaseQuestion model) {
        // Reads columns by name, so their order in the cursor does not matter. A missing or NULL
        // column yields the type's default (0 or null) instead of throwing.
        model.setCaid(cursor.getLongOrDefault("caid"));
        model.setSid(cursor.getIntOrDefault("sid"));
        model.setCacontext(cursor.getStringOrDefault("cacontext"));
        model.setSubtime(cursor.getLongOrDefault("subtime"));
        model.setCaanswer(cursor.getStringOrDefault("caanswer"));
        model.setCaanalysis(cursor.getStringOrDefault("caanalysis"));
        model.setCamoney(cursor.getIntOrDefault("camoney"));
    }

    @Override
    public final CaseQuestion newInstance() {
        // Returns an empty object for loadFromCursor to populate.
        return new CaseQuestion();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `CaseQuestion`(`caid`,`sid`,`cacontext`,`subtime`,`caanswer`,`caanalysis`,`camoney`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table's schema untouched, so adding a column here does
        // not change a table that is already created. long and int fields map to INTEGER, and
        // strings map to TEXT.
        return "CREATE TABLE IF NOT EXISTS `CaseQuestion`(`caid` INTEGER, `sid` INTEGER, `cacontext` TEXT, `subtime` INTEGER, `caanswer` TEXT, `caanalysis` TEXT, `camoney` INTEGER, PRIMARY KEY(`caid`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CaseQuestion` WHERE `caid`=?";
    }

    @Override
    public final String getTableName() {
        return "`CaseQuestion`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Rewrites every column, including the key itself, for the row whose caid equals the
        // eighth bound value.
        return "UPDATE `CaseQuestion` SET `caid`=?,`sid`=?,`cacontext`=?,`subtime`=?,`caanswer`=?,`caanalysis`=?,`camoney`=? WHERE `caid`=?";
    }
}
