// Stand-in for DBFlow 4 (Raizlabs) sql.language.property.IProperty, which is served only on JitPack. Not the library:
// written from the app's calls (entity/*_Table.java, tool/QuestionDao.java), storing in android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /** The back-quoted column name. */
    String getQuery();
}
