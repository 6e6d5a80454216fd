/*
 * Maps CollectionProblem objects to the `CollectionProblem` table through DBFlow's ModelAdapter.
 * The key is composite: uid plus cqid. Each bind method fills the placeholders of the matching SQL
 * string below in positional order. The delete, update and exists paths all find a row by uid and
 * cqid together, and sid and cid travel only as data.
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

public final class CollectionProblem_Table extends ModelAdapter<CollectionProblem> {
    public static final Property<Long> uid = new Property<>(CollectionProblem.class, "uid");
    public static final Property<Long> cqid = new Property<>(CollectionProblem.class, "cqid");
    public static final Property<Integer> sid = new Property<>(CollectionProblem.class, "sid");
    public static final Property<Integer> cid = new Property<>(CollectionProblem.class, "cid");
    /**
     * Same order as the columns of the insert and creation queries; positional binding depends on
     * it.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{uid, cqid, sid, cid};

    public CollectionProblem_Table(DatabaseDefinition definition) {
        super(definition);
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final Class<CollectionProblem> getModelClass() {
        return CollectionProblem.class;
    }

    /**
     * Works in two steps: the backtick-quoted name is first turned into an index, and the index
     * then selects the property. For example, "sid" becomes "`sid`", then index 2, then the sid
     * property. An unknown name gets index -1 and throws IllegalArgumentException.
     */
    public final Property getProperty(String columnName) {
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        int index;
        switch(columnName) {
            case "`cid`":
                index = 3;
                break;
            case "`cqid`":
                index = 1;
                break;
            case "`sid`":
                index = 2;
                break;
            case "`uid`":
                index = 0;
                break;
            default:
                index = -1;
                break;
        }

        switch(index) {
            case 0:
                return uid;
            case 1:
                return cqid;
            case 2:
                return sid;
            case 3:
                return cid;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * uid goes to index 1 and cqid to index 2, matching the order of `uid`=? AND `cqid`=? in the
     * delete query.
     */
    public final void bindToDeleteStatement(DatabaseStatement statement, CollectionProblem problem) {
        statement.bindLong(1, problem.getUid());
        statement.bindLong(2, problem.getCqid());
    }

    /**
     * The start offset shifts every index. With start 0 the four values fill placeholders 1 to 4
     * in column order.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, CollectionProblem problem, int start) {
        statement.bindLong(start + 1, problem.getUid());
        statement.bindLong(start + 2, problem.getCqid());
        statement.bindLong(start + 3, problem.getSid());
        statement.bindLong(start + 4, problem.getCid());
    }

    public final void bindToInsertValues(ContentValues values, CollectionProblem problem) {
        values.put("`uid`", problem.getUid());
        values.put("`cqid`", problem.getCqid());
        values.put("`sid`", problem.getSid());
        values.put("`cid`", problem.getCid());
    }

    /**
     * Indexes 1 to 4 fill the SET list, and 5 and 6 fill the WHERE pair with the same uid and
     * cqid. The statement therefore rewrites the row for the current key and cannot change the key
     * itself.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, CollectionProblem problem) {
        statement.bindLong(1, problem.getUid());
        statement.bindLong(2, problem.getCqid());
        statement.bindLong(3, problem.getSid());
        statement.bindLong(4, problem.getCid());
        statement.bindLong(5, problem.getUid());
        statement.bindLong(6, problem.getCqid());
    }

    /**
     * Counts rows that match both key columns. A row with the same cqid under another uid does not
     * count as this object existing.
     */
    public final boolean exists(CollectionProblem problem, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf(new IProperty[0])
                .from(CollectionProblem.class).where(this.getPrimaryConditionClause(problem)).hasData(wrapper);
    }

    /**
     * Both conditions are joined with AND, so only the row with this exact uid and cqid pair
     * matches.
     */
    public final OperatorGroup getPrimaryConditionClause(CollectionProblem problem) {
        OperatorGroup group = OperatorGroup.clause();
        group.and(uid.eq(problem.getUid()));
        group.and(cqid.eq(problem.getCqid()));
        return group;
    }

    /**
     * The OrDefault getters give 0 when a column is missing or NULL, so all four fields end up
     * set.
     */
    public final void loadFromCursor(FlowCursor cursor, CollectionProblem problem) {
        problem.setUid(cursor.getLongOrDefault("uid"));
        problem.setCqid(cursor.getLongOrDefault("cqid"));
        problem.setSid(cursor.getIntOrDefault("sid"));
        problem.setCid(cursor.getIntOrDefault("cid"));
    }

    public final CollectionProblem newInstance() {
        return new CollectionProblem();
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `CollectionProblem`(`uid`,`cqid`,`sid`,`cid`) VALUES (?,?,?,?)";
    }

    /**
     * PRIMARY KEY(`uid`, `cqid`) allows at most one row per pair. Inserting a second row with the
     * same uid and cqid breaks the key, while the same cqid under a different uid is a separate
     * row.
     */
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `CollectionProblem`(`uid` INTEGER, `cqid` INTEGER, `sid` INTEGER, `cid` INTEGER, PRIMARY KEY(`uid`, `cqid`))";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `CollectionProblem` WHERE `uid`=? AND `cqid`=?";
    }

    public final String getTableName() {
        return "`CollectionProblem`";
    }

    /**
     * Six placeholders: four SET values followed by the two key values bindToUpdateStatement binds
     * last.
     */
    public final String getUpdateStatementQuery() {
        return "UPDATE `CollectionProblem` SET `uid`=?,`cqid`=?,`sid`=?,`cid`=? WHERE `uid`=? AND `cqid`=?";
    }
}
