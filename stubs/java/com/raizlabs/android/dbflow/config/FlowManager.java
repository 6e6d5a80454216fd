// Stand-in for DBFlow 4 (Raizlabs) config.FlowManager, which is served only on JitPack. Not the library:
// written from the app's calls (entity/*_Table.java, tool/QuestionDao.java), storing in android.database.sqlite.
// init(Context) opens the one database; each model's adapter is its class name + "_Table" (as the app
// names them), made on first use, and its table is created then from the adapter's creation query.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {
    public static final String DATABASE_NAME = "AppDatabase.db";
    private static DatabaseDefinition database;
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    /** Opens the database for this application; a new application (e.g. a new test) opens it anew. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (database == null || database.context != app) {
            if (database != null) {
                database.close();
            }
            // The file name and version 1 are fixed here, whereas DBFlow takes them from the app's
            // @Database-annotated class.
            database = new DatabaseDefinition(app, DATABASE_NAME, 1);
            adapters.clear();
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<?> adapter = adapters.get(table);
        if (adapter == null) {
            if (database == null) {
                throw new IllegalStateException("FlowManager.init(Context) has not been called");
            }
            try {
                // The adapter is found by reflection on the class name, whereas DBFlow gets its
                // adapters from its generated database holder.
                adapter = (ModelAdapter<?>) Class.forName(table.getName() + "_Table", true, table.getClassLoader())
                        .getConstructor(DatabaseDefinition.class).newInstance(database);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No ModelAdapter for " + table.getName(), e);
            }
            database.getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(table, adapter);
        }
        return (ModelAdapter<T>) adapter;
    }

    public static synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        return database.getWritableDatabase();
    }
}
