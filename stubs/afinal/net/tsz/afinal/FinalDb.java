// Stand-in for afinal's FinalDb (the afinal library is not served by any registry): one SQLite
// table per bean class, made from its fields on first use, with the int field "id" as its key.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase db;
	/** The tables this instance has made or found, so each is made once, on first use. */
	private final Set<String> tables = new HashSet<String>();

	private FinalDb(Context context, String dbName, int version, final DbUpdateListener listener) {
		db = new SQLiteOpenHelper(context, dbName, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// When no listener is given, this stub leaves the old tables untouched on an
				// upgrade, whereas afinal then drops every table.
				if (listener != null) {
					listener.onUpgrade(db, oldVersion, newVersion);
				}
			}
		}.getWritableDatabase();
	}

	/**
	 * isDebug is ignored here; in afinal it turns on logging of the SQL it runs.
	 */
	public static FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
			DbUpdateListener dbUpdateListener) {
		return new FinalDb(context, dbName, dbVersion, dbUpdateListener);
	}

	public void save(Object entity) {
		ContentValues values = values(entity);
		if (values.getAsInteger("id") == 0) {
			values.remove("id");
		}
		db.insertOrThrow(table(entity.getClass()), null, values);
	}

	public void update(Object entity) {
		ContentValues values = values(entity);
		db.update(table(entity.getClass()), values, "id=?", new String[] { values.getAsString("id") });
	}

	public void update(Object entity, String strWhere) {
		db.update(table(entity.getClass()), values(entity), strWhere, null);
	}

	public void deleteAll(Class<?> clazz) {
		db.delete(table(clazz), null, null);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		ArrayList<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table(clazz), null, null, null, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : fields(clazz)) {
					int column = cursor.getColumnIndex(field.getName());
					if (cursor.isNull(column)) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == int.class) {
						field.setInt(entity, cursor.getInt(column));
					} else if (type == long.class) {
						field.setLong(entity, cursor.getLong(column));
					} else if (type == boolean.class) {
						field.setBoolean(entity, cursor.getInt(column) != 0);
					} else {
						field.set(entity, cursor.getString(column));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The table's name; on first use the table is made from the class's fields if it does not exist. */
	private String table(Class<?> clazz) {
		// The name always comes from the class name here; afinal uses the name from the class's
		// @Table annotation when one is present.
		String name = clazz.getName().replace('.', '_');
		if (!tables.add(name)) {
			return name;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
		for (Field field : fields(clazz)) {
			Class<?> type = field.getType();
			boolean numeric = type == int.class || type == long.class || type == boolean.class;
			sql.append(field.getName()).append(numeric ? " INTEGER" : " TEXT");
			sql.append(field.getName().equals("id") ? " PRIMARY KEY AUTOINCREMENT, " : ", ");
		}
		sql.setLength(sql.length() - 2);
		db.execSQL(sql.append(')').toString());
		return name;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(entity.getClass())) {
				Object value = field.get(entity);
				if (value instanceof Boolean) {
					values.put(field.getName(), (Boolean) value ? 1 : 0);
				} else if (value instanceof Number) {
					values.put(field.getName(), ((Number) value).longValue());
				} else {
					values.put(field.getName(), value == null ? null : value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}
}
