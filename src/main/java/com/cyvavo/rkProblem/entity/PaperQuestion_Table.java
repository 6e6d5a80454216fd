/*
 * Maps PaperQuestion objects to the `PaperQuestion` table for DBFlow. The static Property fields
 * name the four columns for query building. The adapter methods copy a model through its getters
 * into insert, update and delete parameters or ContentValues, and read rows back through its
 * setters. paid alone is the primary key, so update, delete, exists and getPrimaryConditionClause
 * all match on it. Every bind method must keep the placeholder order of its SQL string.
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
public final class PaperQuestion_Table extends ModelAdapter<PaperQuestion> {
  public static final Property<Long> paid = new Property<>(PaperQuestion.class, "paid");

  public static final Property<Integer> sid = new Property<>(PaperQuestion.class, "sid");

  public static final Property<Long> subtime = new Property<>(PaperQuestion.class, "subtime");

  public static final Property<String> pacontext = new Property<>(PaperQuestion.class, "pacontext");

  /**
   * Same order as the columns in the CREATE and INSERT strings; change all of them together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{paid,sid,subtime,pacontext};

  public PaperQuestion_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PaperQuestion> getModelClass() {
    return PaperQuestion.class;
  }

  @Override
  public final String getTableName() {
    return "`PaperQuestion`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting normalizes the name so paid and `paid` both match. Unknown names throw
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`paid`":{
        return paid;
      }
      case "`sid`":{
        return sid;
      }
      case "`subtime`":{
        return subtime;
      }
      case "`pacontext`":{
        return pacontext;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PaperQuestion model,
      int start) {
    // With start 0 the values fill placeholders 1 to 4 of getCompiledStatementQuery. A null
    // pacontext is bound as SQL NULL.
    statement.bindLong(1 + start, model.getPaid());
    statement.bindLong(2 + start, model.getSid());
    statement.bindLong(3 + start, model.getSubtime());
    statement.bindStringOrNull(4 + start, model.getPacontext());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PaperQuestion model) {
    // Placeholders 1 to 4 set every column and 5 is the WHERE key. Both paid values come from
    // getPaid, so an update never changes a row's key.
    statement.bindLong(1, model.getPaid());
    statement.bindLong(2, model.getSid());
    statement.bindLong(3, model.getSubtime());
    statement.bindStringOrNull(4, model.getPacontext());
    statement.bindLong(5, model.getPaid());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PaperQuestion model) {
    statement.bindLong(1, model.getPaid());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PaperQuestion model) {
    values.put("`paid`", model.getPaid());
    values.put("`sid`", model.getSid());
    values.put("`subtime`", model.getSubtime());
    values.put("`pacontext`", model.getPacontext());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PaperQuestion model) {
    model.setPaid(cursor.getLongOrDefault("paid"));
    // sid is read with the int getter to match its Integer property, while paid and subtime are
    // read as longs. Missing or NULL columns fall back to defaults.
    model.setSid(cursor.getIntOrDefault("sid"));
    model.setSubtime(cursor.getLongOrDefault("subtime"));
    model.setPacontext(cursor.getStringOrDefault("pacontext"));
  }

  @Override
  public final boolean exists(PaperQuestion model, DatabaseWrapper wrapper) {
    // Looks up by paid alone. The result is true when the count is above zero, so a row with the
    // same paid counts as existing even if its other columns differ.
    return SQLite.selectCountOf()
    .from(PaperQuestion.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PaperQuestion model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(paid.eq(model.getPaid()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps repeated creation from failing. PRIMARY KEY on paid rejects a plain
    // insert that reuses an existing paid.
    return "CREATE TABLE IF NOT EXISTS `PaperQuestion`(`paid` INTEGER, `sid` INTEGER, `subtime` INTEGER, `pacontext` TEXT, PRIMARY KEY(`paid`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PaperQuestion`(`paid`,`sid`,`subtime`,`pacontext`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PaperQuestion` SET `paid`=?,`sid`=?,`subtime`=?,`pacontext`=? WHERE `paid`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PaperQuestion` WHERE `paid`=?";
  }

  @Override
  public final PaperQuestion newInstance() {
    return new PaperQuestion();
  }
}
