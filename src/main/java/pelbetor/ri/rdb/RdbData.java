package pelbetor.ri.rdb;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of an object that stands for one row of a table. Its declared fields are read from the
 * columns of the same name; see setData.
 */
public abstract class RdbData {
	private SQLManagerIF sqlManager;
	private String logonusername;
	private String connectionPool;
	private boolean dataSet;

	public RdbData() {
	}

	public RdbData(SQLManagerIF sqlManager, String logonusername, String connectionPool) {
		this.sqlManager = sqlManager;
		this.logonusername = logonusername;
		this.connectionPool = connectionPool;
	}

	public abstract String getIdentifier();

	protected abstract void setFieldValue(Field field, Object value) throws IllegalAccessException;

	protected abstract Object getFieldValue(Field field) throws IllegalAccessException;

	protected abstract String getTableName();

	/**
	 * Default: the table's name after the schema, lower case, + "_id" (RDHBIO.GENE gives gene_id).
	 */
	public String[] getPrimaryKeyFields() {
		String table = getTableName();
		return new String[] {table.substring(table.indexOf('.') + 1).toLowerCase() + "_id"};
	}

	/**
	 * Reads this object's row and sets every declared field that has a column of its name. A field
	 * of an RdbData class is built with the column's value as its key; a field that is an array of
	 * an RdbData class gets the rows of that class's table that refer to this object's key.
	 * Returns false when there is no row.
	 */
	public boolean setData() {
		dataSet = true;
		try (Connection conn = sqlManager.getConnection(connectionPool)) {
			PreparedStatement stmt = conn.prepareStatement("SELECT * FROM " + getTableName() + " WHERE " + getPrimaryKeyFields()[0] + " = ?");
			stmt.setString(1, getIdentifier());
			ResultSet rset = stmt.executeQuery();
			if (!rset.next()) return false;
			Set<String> columns = new HashSet<String>();
			ResultSetMetaData meta = rset.getMetaData();
			for (int i = 1; i <= meta.getColumnCount(); i++) columns.add(meta.getColumnLabel(i).toLowerCase());
			for (Field field : getClass().getDeclaredFields()) {
				Class<?> type = field.getType();
				if (Modifier.isStatic(field.getModifiers())) continue;
				if (type.isArray() && RdbData.class.isAssignableFrom(type.getComponentType())) {
					List<? extends RdbData> rows = newArray(type.getComponentType().asSubclass(RdbData.class));
					setFieldValue(field, rows.toArray((Object[]) Array.newInstance(type.getComponentType(), rows.size())));
				} else if (columns.contains(field.getName())) {
					Object value = rset.getObject(field.getName());
					// null stays null; a primitive field keeps its default
					if (value == null) {
						if (!type.isPrimitive()) setFieldValue(field, null);
					} else if (RdbData.class.isAssignableFrom(type)) {
						setFieldValue(field, newInstance(type.asSubclass(RdbData.class), keyOf(value), sqlManager, logonusername, connectionPool));
					} else if (type == int.class || type == Integer.class) {
						setFieldValue(field, rset.getInt(field.getName()));
					} else if (type == long.class || type == Long.class) {
						setFieldValue(field, rset.getLong(field.getName()));
					} else if (type == double.class || type == Double.class) {
						setFieldValue(field, rset.getDouble(field.getName()));
					} else if (type == java.sql.Date.class) {
						setFieldValue(field, rset.getDate(field.getName()));
					} else {
						setFieldValue(field, rset.getString(field.getName()));
					}
				}
			}
			stmt.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private <T extends RdbData> List<T> newArray(Class<T> cls) {
		return new RdbDataArray<T>(cls, new CompareTerm(getPrimaryKeyFields()[0], getIdentifier()), sqlManager, logonusername, connectionPool);
	}

	/**
	 * The field's value, after setData() if this object has not been read yet.
	 */
	public Object get(String field) {
		if (!dataSet) setData();
		return getValue(field);
	}

	public Number getAsNumber(String field) {
		return getAsNumber(field, true);
	}

	/**
	 * With load false the field is read as it is, without setData().
	 */
	public Number getAsNumber(String field, boolean load) {
		return (Number) (load ? get(field) : getValue(field));
	}

	private Object getValue(String name) {
		for (Class<?> cls = getClass(); cls != null; cls = cls.getSuperclass()) {
			try {
				return getFieldValue(cls.getDeclaredField(name));
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("No field " + name + " in " + getClass().getName());
	}

	/**
	 * A key column's value as text; numbers as whole numbers (12, not 12.0).
	 */
	static String keyOf(Object value) {
		return value instanceof Number ? String.valueOf(((Number) value).longValue()) : String.valueOf(value);
	}

	static <T extends RdbData> T newInstance(Class<T> cls, String key, SQLManagerIF sqlManager, String logonusername, String connectionPool) throws ReflectiveOperationException {
		return cls.getConstructor(String.class, SQLManagerIF.class, String.class, String.class).newInstance(key, sqlManager, logonusername, connectionPool);
	}
}
