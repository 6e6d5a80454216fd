/*
 * Maps Notice objects to the `Notice` table for DBFlow. The static Property fields name the five
 * columns for query building. The adapter methods copy a Notice through its getters into statement
 * parameters or ContentValues, and back from a cursor through its setters. nid alone is the
 * primary key, so updates, deletes, exists and getPrimaryConditionClause all match on it. Each
 * bind method's positions must line up with the placeholder order of its SQL string.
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
public final class Notice_Table extends ModelAdapter<Notice> {
  public static final Property<Long> nid = new Property<>(Notice.class, "nid");

  public static final Property<Long> uid = new Property<>(Notice.class, "uid");

  public static final Property<Long> ntime = new Property<>(Notice.class, "ntime");

  public static final Property<String> ntitle = new Property<>(Notice.class, "ntitle");

  public static final Property<String> ncontent = new Property<>(Notice.class, "ncontent");

  /**
   * Same column order as the CREATE and INSERT strings; keep them in step when a column changes.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{nid,uid,ntime,ntitle,ncontent};

  public Notice_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Notice> getModelClass() {
    return Notice.class;
  }

  @Override
  public final String getTableName() {
    return "`Notice`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting normalizes the name so nid and `nid` both match. Unknown names throw
    // IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`nid`":{
        return nid;
      }
      case "`uid`":{
        return uid;
      }
      case "`ntime`":{
        return ntime;
      }
      case "`ntitle`":{
        return ntitle;
      }
      case "`ncontent`":{
        return ncontent;
      }
      default:{
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Notice model, int start
      ) {
    statement.bindLong(1 + start, model.getNid());
    statement.bindLong(2 + start, model.getUid());
    statement.bindLong(3 + start, model.getNtime());
    // With start 0 the fields land on placeholders 1 to 5. bindStringOrNull writes SQL NULL for a
    // null title or content instead of failing, so those two columns may hold NULL.
    statement.bindStringOrNull(4 + start, model.getNtitle());
    statement.bindStringOrNull(5 + start, model.getNcontent());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Notice model) {
    // Placeholders 1 to 5 are the SET list and 6 is the WHERE key. Both nid values come from the
    // same getter, so the key never changes through this statement.
    statement.bindLong(1, model.getNid());
    statement.bindLong(2, model.getUid());
    statement.bindLong(3, model.getNtime());
    statement.bindStringOrNull(4, model.getNtitle());
    statement.bindStringOrNull(5, model.getNcontent());
    statement.bindLong(6, model.getNid());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Notice model) {
    statement.bindLong(1, model.getNid());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Notice model) {
    values.put("`nid`", model.getNid());
    values.put("`uid`", model.getUid());
    values.put("`ntime`", model.getNtime());
    // ContentValues.put accepts null Strings, storing NULL for an unset title or content.
    values.put("`ntitle`", model.getNtitle());
    values.put("`ncontent`", model.getNcontent());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Notice model) {
    model.setNid(cursor.getLongOrDefault("nid"));
    model.setUid(cursor.getLongOrDefault("uid"));
    model.setNtime(cursor.getLongOrDefault("ntime"));
    // A NULL text column reads back as the getter's default, which is null. A round trip therefore
    // leaves an unset title and content unset.
    model.setNtitle(cursor.getStringOrDefault("ntitle"));
    model.setNcontent(cursor.getStringOrDefault("ncontent"));
  }

  @Override
  public final boolean exists(Notice model, DatabaseWrapper wrapper) {
    // Counts rows with this nid. A nonzero count means the row exists, whatever its other columns
    // hold.
    return SQLite.selectCountOf()
    .from(Notice.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Notice model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(nid.eq(model.getNid()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps this from failing when the table is already there. ntitle and ncontent
    // are TEXT and the other three columns are INTEGER.
    return "CREATE TABLE IF NOT EXISTS `Notice`(`nid` INTEGER, `uid` INTEGER, `ntime` INTEGER, `ntitle` TEXT, `ncontent` TEXT, PRIMARY KEY(`nid`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Notice`(`nid`,`uid`,`ntime`,`ntitle`,`ncontent`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Notice` SET `nid`=?,`uid`=?,`ntime`=?,`ntitle`=?,`ncontent`=? WHERE `nid`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Notice` WHERE `nid`=?";
  }

  @Override
  public final Notice newInstance() {
    return new Notice();
  }
}
