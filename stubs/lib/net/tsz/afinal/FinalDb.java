// Stand-in for afinal's FinalDb: stores annotated entities in SQLite (android.database.sqlite). The table is
// named by @Table, the columns are the entity's fields, the @Id field is the auto-numbered key.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

public class FinalDb {
    private static FinalDb instance;
    private final SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<Class<?>>();

    private FinalDb(Context context) {
        db = context.getApplicationContext().openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
    }

    public static synchronized FinalDb create(Context context) {
        if (instance == null) {
            instance = new FinalDb(context);
        }
        return instance;
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return findAllByWhere(clazz, where, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
        String sql = "SELECT * FROM " + table(clazz);
        if (where != null && where.trim().length() > 0) {
            sql += " WHERE " + where;
        }
        if (orderBy != null && orderBy.trim().length() > 0) {
            sql += " ORDER BY " + orderBy;
        }
        List<T> list = new ArrayList<T>();
        Cursor c = db.rawQuery(sql, null);
        try {
            while (c.moveToNext()) {
                T item = newInstance(clazz);
                for (Field f : fields(clazz)) {
                    int i = c.getColumnIndex(column(f));
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(item, read(c, i, f.getType()));
                    }
                }
                list.add(item);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    // Inserts the non-null fields; the key is numbered by SQLite unless set.
    public void save(Object entity) {
        String table = table(entity.getClass());
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field f : fields(entity.getClass())) {
            Object v = value(f, entity);
            if (v != null) {
                cols.append(cols.length() > 0 ? "," : "").append('"').append(column(f)).append('"');
                marks.append(marks.length() > 0 ? ",?" : "?");
                args.add(v);
            }
        }
        if (args.isEmpty()) {
            db.execSQL("INSERT INTO " + table + " DEFAULT VALUES");
        } else {
            db.execSQL("INSERT INTO " + table + " (" + cols + ") VALUES (" + marks + ")", args.toArray());
        }
    }

    // Writes the entity's non-null, non-key fields into the rows matching where.
    public void update(Object entity, String where) {
        String table = table(entity.getClass());
        StringBuilder sets = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field f : fields(entity.getClass())) {
            Object v = value(f, entity);
            if (v != null && !f.isAnnotationPresent(Id.class)) {
                sets.append(sets.length() > 0 ? "," : "").append('"').append(column(f)).append("\"=?");
                args.add(v);
            }
        }
        if (args.isEmpty()) {
            return;
        }
        String sql = "UPDATE " + table + " SET " + sets;
        if (where != null && where.trim().length() > 0) {
            sql += " WHERE " + where;
        }
        db.execSQL(sql, args.toArray());
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        String sql = "DELETE FROM " + table(clazz);
        if (where != null && where.trim().length() > 0) {
            sql += " WHERE " + where;
        }
        db.execSQL(sql);
    }

    // The table's name, created on first use.
    private synchronized String table(Class<?> clazz) {
        Table t = clazz.getAnnotation(Table.class);
        String name = t != null ? t.name() : clazz.getName().replace('.', '_');
        if (created.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            boolean first = true;
            for (Field f : fields(clazz)) {
                sql.append(first ? "" : ",").append('"').append(column(f)).append("\" ");
                sql.append(f.isAnnotationPresent(Id.class) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
                first = false;
            }
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : clazz.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && sqlType(f.getType()) != null) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String column(Field f) {
        Id id = f.getAnnotation(Id.class);
        return id != null && id.column().length() > 0 ? id.column() : f.getName();
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static Object value(Field f, Object entity) {
        try {
            Object v = f.get(entity);
            return v instanceof Boolean ? (((Boolean) v) ? 1 : 0) : v;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) {
            return c.getString(i);
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        return c.getDouble(i);
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
