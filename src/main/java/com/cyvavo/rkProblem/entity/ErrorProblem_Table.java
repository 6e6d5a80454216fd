/*
 * Maps ErrorProblem objects to the `ErrorProblem` SQLite table for DBFlow. The static Property
 * fields name the columns for query building. The adapter methods copy a model through its getters
 * into statement parameters or ContentValues, and read cursor rows back through its setters. The
 * key is the pair (uid, cqid), so the update WHERE, the delete statement,
 * getPrimaryConditionClause and exists all match on both columns. Parameter positions in each bind
 * method must follow the column order of the matching SQL string.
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

/**
 * This is generated code. Please do not modify. This is used by DBFlow to auto-generate [TableName]_Table.java, to access
 * column/indexing methods.
 */
public final class ErrorProblem_Table extends ModelAdapter<ErrorProblem> {
  public static final Property<Long> uid = new Property<>(ErrorProblem.class, "uid");

  public static final Property<Long> cqid = new Property<>(ErrorProblem.class, "cqid");

  public static final Property<Integer> sid = new Property<>(ErrorProblem.class, "sid");

  public static final Property<Integer> cid = new Property<>(ErrorProblem.class, "cid");

  /**
   * The order matches the column order in getCreationQuery and getCompiledStatementQuery. Adding a
   * column means changing this array, both SQL strings and every bind and load method together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{uid,cqid,sid,cid};

  public ErrorProblem_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ErrorProblem> getModelClass() {
    return ErrorProblem.class;
  }

  @Override
  public final String getTableName() {
    return "`ErrorProblem`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both uid and `uid` reach the same case. Any other name, including a
    // column of another table, throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`uid`":{
        return uid;
      }
      case "`cqid`":{
        return cqid;
      }
      case "`sid`":{
        return sid;
      }
      case "`cid`":{
        return cid;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ErrorProblem model, int start
      ) {
    // Positions are offset by start, so with start 0 the four values fill placeholders 1 to 4 of
    // getCompiledStatementQuery.
    statement.bindLong(1 + start, model.getUid());
    statement.bindLong(2 + start, model.getCqid());
    statement.bindLong(3 + start, model.getSid());
    statement.bindLong(4 + start, model.getCid());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ErrorProblem model) {
    // Placeholders 1 to 4 fill the SET list and 5 to 6 the WHERE key. Both come from the same
    // getters, so the key columns are rewritten with their current values and an update never
    // moves a row to a new key.
    statement.bindLong(1, model.getUid());
    statement.bindLong(2, model.getCqid());
    statement.bindLong(3, model.getSid());
    statement.bindLong(4, model.getCid());
    statement.bindLong(5, model.getUid());
    statement.bindLong(6, model.getCqid());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ErrorProblem model) {
    // Binds the two key parts in the order they appear in the WHERE clause of
    // getDeleteStatementQuery.
    statement.bindLong(1, model.getUid());
    statement.bindLong(2, model.getCqid());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ErrorProblem model) {
    values.put("`uid`", model.getUid());
    values.put("`cqid`", model.getCqid());
    values.put("`sid`", model.getSid());
    values.put("`cid`", model.getCid());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ErrorProblem model) {
    // Columns are read by name. The OrDefault getters return a default instead of failing when a
    // column is absent or NULL.
    model.setUid(cursor.getLongOrDefault("uid"));
    model.setCqid(cursor.getLongOrDefault("cqid"));
    model.setSid(cursor.getIntOrDefault("sid"));
    model.setCid(cursor.getIntOrDefault("cid"));
  }

  @Override
  public final boolean exists(ErrorProblem model, DatabaseWrapper wrapper) {
    // Counts rows that match both key columns and reports whether that count is nonzero. A row
    // whose uid matches but whose cqid differs counts as absent.
    return SQLite.selectCountOf()
    .from(ErrorProblem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ErrorProblem model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(uid.eq(model.getUid()));
    clause.and(cqid.eq(model.getCqid()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run again without error once the table exists. The composite PRIMARY
    // KEY makes a plain insert of a second row with the same uid and cqid violate the constraint.
    return "CREATE TABLE IF NOT EXISTS `ErrorProblem`(`uid` INTEGER, `cqid` INTEGER, `sid` INTEGER, `cid` INTEGER, PRIMARY KEY(`uid`, `cqid`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ErrorProblem`(`uid`,`cqid`,`sid`,`cid`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ErrorProblem` SET `uid`=?,`cqid`=?,`sid`=?,`cid`=? WHERE `uid`=? AND `cqid`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ErrorProblem` WHERE `uid`=? AND `cqid`=?";
  }

  @Override
  public final ErrorProblem newInstance() {
    return new ErrorProblem();
  }
}
