/*
 * Stand-in for afinal's FinalDb (the afinal library is not served): a small object store on
 * Android's SQLite with only the members this app calls. Each bean class gets one table named
 * after the class, with a TEXT column for every String, int, long or boolean field (superclass
 * fields included); values always go to SQLite as bound parameters.
 */
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final Map<String, FinalDb> instances = new HashMap<String, FinalDb>();
    private final Context appContext;
    private final SQLiteDatabase db;
    private final Set<String> tables = new HashSet<String>();

    private FinalDb(Context context, String dbName) {
        appContext = context.getApplicationContext();
        db = new SQLiteOpenHelper(appContext, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized FinalDb create(Context context) {
        String dbName = "afinal.db";
        FinalDb finalDb = instances.get(dbName);
        if (finalDb == null || finalDb.appContext != context.getApplicationContext()) {
            finalDb = new FinalDb(context, dbName);
            instances.put(dbName, finalDb);
        }
        return finalDb;
    }

    public void save(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                Object value = field.get(entity);
                values.put(field.getName(), value == null ? null : String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db.insert(table(entity.getClass()), null, values);
    }

    /** where is an SQL condition with ? placeholders, filled from args. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String... args) {
        List<T> list = new ArrayList<T>();
        // Unlike afinal's findAllByWhere, which takes only a where string, this stub also binds
        // the extra args to ? placeholders and always orders rows by rowid.
        Cursor cursor = db.query(table(clazz), null, where, args, null, null, "rowid");
        try {
            List<Field> fields = fields(clazz);
            while (cursor.moveToNext()) {
                T entity = clazz.newInstance();
                for (Field field : fields) {
                    String value = cursor.getString(cursor.getColumnIndex(field.getName()));
                    if (value != null) {
                        field.set(entity, convert(field.getType(), value));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public void deleteByWhere(Class<?> clazz, String where, String... args) {
        db.delete(table(clazz), where, args);
    }

    private String table(Class<?> clazz) {
        String name = clazz.getName().replace('.', '_');
        if (!tables.contains(name)) {
            // Each table made here has no primary key and every column is TEXT, so a bean with no
            // id field is stored as is; afinal's FinalDb needs an id field on the bean and throws
            // without one.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            List<Field> fields = fields(clazz);
            for (int i = 0; i < fields.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(fields.get(i).getName()).append(" TEXT");
            }
            db.execSQL(sql.append(")").toString());
            tables.add(name);
        }
        return name;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && (type == String.class
                        || type == int.class || type == long.class || type == boolean.class)) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == long.class) return Long.parseLong(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        return value;
    }
}
