/*
 * Stand-in for xUtils 3 (org.xutils): a small object store on android.database.sqlite. Tables come
 * from the Table and Column annotations and are created on first use, running their onCreated SQL
 * once.
 */
package org.xutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DbManager implements Closeable {

    private final SQLiteDatabase database;

    DbManager(DaoConfig config) {
        // A null dbDir throws here, unlike xUtils, which then opens the database in the app's own
        // database directory.
        config.dbDir.mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(new File(config.dbDir, config.dbName), null);
        int version = database.getVersion();
        if (version != config.dbVersion) {
            // A changed version with no upgrade listener only stores the new version in this stub,
            // unlike xUtils, which drops the existing tables in that case.
            if (version != 0 && config.dbUpgradeListener != null) {
                config.dbUpgradeListener.onUpgrade(this, version, config.dbVersion);
            }
            database.setVersion(config.dbVersion);
        }
        if (config.dbOpenListener != null) {
            config.dbOpenListener.onDbOpened(this);
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public Cursor execQuery(String sql) throws DbException {
        return query(sql, new String[0]);
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(this, entityType, table(entityType));
    }

    /**
     * Inserts the entity and gives it the new row id.
     */
    public void save(Object entity) throws DbException {
        try {
            // The new row id is written back into the entity's id field, which xUtils does only in
            // saveBindingId; its save leaves the id unset.
            long rowId = database.insertOrThrow(table(entity.getClass()), null, values(entity));
            Field id = idField(entity.getClass());
            if (id != null) {
                id.set(entity, id.getType() == long.class ? rowId : (Object) (int) rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void update(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            // Every non-id column is written; this stub has no form like xUtils' update(entity,
            // columnNames...) that limits which columns change.
            database.update(table(entity.getClass()), values(entity), quote(id) + " = ?",
                    new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            database.delete(table(entity.getClass()), quote(id) + " = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @Override
    public void close() throws IOException {
        database.close();
    }

    private Cursor query(String sql, String[] args) throws DbException {
        try {
            return database.rawQuery(sql, args);
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
    }

    /**
     * The entity's table name, creating the table first when it is missing.
     */
    private String table(Class<?> type) throws DbException {
        Table table = type.getAnnotation(Table.class);
        try (Cursor cursor = query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table.name()})) {
            if (cursor.moveToFirst()) {
                return table.name();
            }
        }
        List<String> definitions = new ArrayList<>();
        for (Field field : columns(type)) {
            boolean isInteger = field.getType() == int.class || field.getType() == long.class;
            definitions.add(quote(field) + (field.getAnnotation(Column.class).isId()
                    ? " INTEGER PRIMARY KEY AUTOINCREMENT" : isInteger ? " INTEGER" : " TEXT"));
        }
        try {
            database.execSQL("CREATE TABLE \"" + table.name() + "\" (" + String.join(", ", definitions) + ")");
            if (!table.onCreated().isEmpty()) {
                database.execSQL(table.onCreated());
            }
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
        return table.name();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.getAnnotation(Column.class).isId()) {
                return field;
            }
        }
        return null;
    }

    private static String quote(Field field) {
        return "\"" + field.getAnnotation(Column.class).name() + "\"";
    }

    /**
     * Every column but the id, as text; SQLite stores numbers in INTEGER columns as numbers.
     */
    private static ContentValues values(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            if (!field.getAnnotation(Column.class).isId()) {
                Object value = field.get(entity);
                values.put(field.getAnnotation(Column.class).name(), value == null ? null : value.toString());
            }
        }
        return values;
    }

    private static <T> T read(Cursor cursor, Class<T> type) throws Exception {
        java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T entity = constructor.newInstance();
        // Only int, long and String fields are read back in this stub; xUtils also converts types
        // such as boolean and Date through its column converters.
        for (Field field : columns(type)) {
            int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
            if (field.getType() == int.class) {
                field.setInt(entity, cursor.getInt(index));
            } else if (field.getType() == long.class) {
                field.setLong(entity, cursor.getLong(index));
            } else {
                field.set(entity, cursor.getString(index));
            }
        }
        return entity;
    }

    public static final class Selector<T> {
        private final DbManager db;
        private final Class<T> type;
        private final String table;
        private final List<String> conditions = new ArrayList<>();
        private final List<String> args = new ArrayList<>();
        private final List<String> order = new ArrayList<>();
        private int limit = -1;
        private int offset;

        Selector(DbManager db, Class<T> type, String table) {
            this.db = db;
            this.type = type;
            this.table = table;
        }

        /**
         * An array value is matched as a list, as with "in".
         */
        public Selector<T> where(String column, String op, Object value) {
            // Only an Object[] is expanded into a list, and a null value is bound as the text
            // "null"; xUtils also expands an Iterable and turns a null comparison into IS NULL.
            Object[] values = value instanceof Object[] ? (Object[]) value : new Object[]{value};
            List<String> marks = new ArrayList<>();
            for (Object item : values) {
                marks.add("?");
                args.add(String.valueOf(item));
            }
            String operand = value instanceof Object[] ? "(" + String.join(", ", marks) + ")" : "?";
            conditions.add("\"" + column + "\" " + op + " " + operand);
            return this;
        }

        public Selector<T> orderBy(String column) {
            order.add("\"" + column + "\"");
            return this;
        }

        public Selector<T> limit(int limit) {
            this.limit = limit;
            return this;
        }

        public Selector<T> offset(int offset) {
            this.offset = offset;
            return this;
        }

        public T findFirst() throws DbException {
            List<T> all = limit(1).findAll();
            return all.isEmpty() ? null : all.get(0);
        }

        public List<T> findAll() throws DbException {
            String sql = "SELECT * FROM \"" + table + "\"" + whereClause()
                    + (order.isEmpty() ? "" : " ORDER BY " + String.join(", ", order))
                    + (limit < 0 ? "" : " LIMIT " + limit + " OFFSET " + offset);
            List<T> result = new ArrayList<>();
            try (Cursor cursor = db.query(sql, args.toArray(new String[0]))) {
                while (cursor.moveToNext()) {
                    result.add(read(cursor, type));
                }
            } catch (DbException e) {
                throw e;
            } catch (Exception e) {
                throw new DbException(e);
            }
            return result;
        }

        public long count() throws DbException {
            try (Cursor cursor = db.query("SELECT COUNT(*) FROM \"" + table + "\"" + whereClause(), args.toArray(new String[0]))) {
                return cursor.moveToFirst() ? cursor.getLong(0) : 0;
            }
        }

        private String whereClause() {
            return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
        }
    }

    public static class DaoConfig {
        private String dbName = "xUtils.db";
        private File dbDir;
        private int dbVersion = 1;
        private DbOpenListener dbOpenListener;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbDir(File dbDir) {
            this.dbDir = dbDir;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }
    }

    public interface DbOpenListener {
        void onDbOpened(DbManager db);
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }
}
