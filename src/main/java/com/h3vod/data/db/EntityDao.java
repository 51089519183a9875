/*
 * Implements greenDAO's per-entity hooks once, by reflection. The constructor finds each
 * property's entity field of the same name and stores it at the property's ordinal, so bindValues
 * writes field i to statement parameter i+1 and readEntity reads column offset+i into field i. The
 * static createTable and dropTable derive their SQL from a DAO class's config, and DaoMaster uses
 * them to build and wipe the schema. Keys are Longs in field 0: updateKeyAfterInsert writes the
 * row id there, and getKey and hasKey read it.
 */
package com.h3vod.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.models.vod.datas.db.converters.List2StrConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;
import java.util.List;

/**
 * What greenDAO's generator writes into every DAO, written once: the columns are the DAO's
 * Properties in ordinal order, each one bound from and read into the entity field of the same
 * name. Property 0 is the primary key "_id"; List<String> fields are stored through
 * List2StrConverter.
 */
public abstract class EntityDao<T> extends AbstractDao<T, Long> {
    private final Class<T> entityClass;
    private final Field[] fields;
    private final List2StrConverter listConverter = new List2StrConverter();

    protected EntityDao(DaoConfig config, AbstractDaoSession daoSession, Class<T> entityClass) {
        super(config, daoSession);
        this.entityClass = entityClass;
        // Sized by property count and filled by ordinal, so the ordinals have to run from 0 to
        // count minus 1, each used once.
        fields = new Field[config.properties.length];
        try {
            for (Property property : config.properties) {
                Field field = entityClass.getDeclaredField(property.name);
                // Lets get and set reach private entity fields.
                field.setAccessible(true);
                fields[property.ordinal] = field;
            }
        } catch (NoSuchFieldException e) {
            // getDeclaredField sees only fields the entity class itself declares, so a property
            // name that matches none of them stops DAO construction.
            throw new DaoException(e);
        }
    }

    /** The CREATE TABLE statement of the DAO class's TABLENAME and Properties. */
    public static void createTable(Database db, boolean ifNotExists, Class<? extends AbstractDao<?, ?>> daoClass) {
        // Built straight from the DAO class, so no DAO instance is needed to create its table.
        DaoConfig config = new DaoConfig(db, daoClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(config.tablename).append("\" (");
        for (Property property : config.properties) {
            Class<?> type = property.type;
            // A comma goes before every column except ordinal 0.
            if (property.ordinal > 0) sql.append(',');
            sql.append('"').append(property.columnName).append("\" ");
            // String and List fields, the lists as converted text, become TEXT; float, Float and
            // double become REAL; the rest, booleans and the Long key included, become INTEGER.
            // Example: FavHisBeanDao's isFav gives "IS_FAV" INTEGER NOT NULL.
            if (type == String.class || type == List.class) sql.append("TEXT");
            else if (type == float.class || type == Float.class || type == double.class) sql.append("REAL");
            else sql.append("INTEGER");
            // Only the key gets AUTOINCREMENT; other primitive columns get NOT NULL, since their
            // fields can never hold null.
            if (property.primaryKey) sql.append(" PRIMARY KEY AUTOINCREMENT");
            else if (type.isPrimitive()) sql.append(" NOT NULL");
        }
        db.execSQL(sql.append(");").toString());
    }

    public static void dropTable(Database db, boolean ifExists, Class<? extends AbstractDao<?, ?>> daoClass) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + new DaoConfig(db, daoClass).tablename + "\"");
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Statements are reused, so old bindings are cleared; a skipped null value then stays
        // unbound and goes in as NULL.
        stmt.clearBindings();
        // SQLite parameters count from 1. The key is bound like any other column, so a null id
        // lets SQLite choose the row id.
        for (int i = 0; i < fields.length; i++) {
            Object value = get(fields[i], entity);
            // Lists are converted before the type checks, so their text takes the string branch
            // below.
            if (value instanceof List) value = listConverter.convertToDatabaseValue((List<String>) value);
            if (value == null) continue;
            // Booleans bind as 1 or 0, Float and Double as doubles and other numbers as longs; any
            // other value is cast to String.
            if (value instanceof Boolean) stmt.bindLong(i + 1, (Boolean) value ? 1L : 0L);
            else if (value instanceof Float || value instanceof Double) stmt.bindDouble(i + 1, ((Number) value).doubleValue());
            else if (value instanceof Number) stmt.bindLong(i + 1, ((Number) value).longValue());
            else stmt.bindString(i + 1, (String) value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null for a null _id column, otherwise its long value.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        try {
            // Needs a no-argument constructor the reflection can call.
            T entity = entityClass.getDeclaredConstructor().newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        for (int i = 0; i < fields.length; i++) {
            Class<?> type = fields[i].getType();
            int column = offset + i;
            Object value;
            // A null column gives null, except for List fields, which get whatever the converter
            // makes of null.
            if (cursor.isNull(column)) value = type == List.class ? listConverter.convertToEntityProperty(null) : null;
            else if (type == boolean.class || type == Boolean.class) value = cursor.getShort(column) != 0;
            else if (type == float.class || type == Float.class) value = cursor.getFloat(column);
            else if (type == double.class || type == Double.class) value = cursor.getDouble(column);
            else if (type == List.class) value = listConverter.convertToEntityProperty(cursor.getString(column));
            else if (type == String.class) value = cursor.getString(column);
            else value = cursor.getLong(column);
            // A null is never passed to a primitive field, which keeps its default instead.
            if (value != null || !type.isPrimitive()) set(fields[i], entity, value);
        }
    }

    /**
     * Writes the new row id into field 0, the key, so the same object can later be updated or
     * deleted by that key.
     */
    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        set(fields[0], entity, rowId);
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        // A null entity or a null key gives null; any Number key is turned into a long.
        Object key = entity == null ? null : get(fields[0], entity);
        return key == null ? null : ((Number) key).longValue();
    }

    @Override
    public boolean hasKey(T entity) {
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    /** Sets a field, narrowing a long read from SQLite to the field's own number type. */
    private static void set(Field field, Object entity, Object value) {
        Class<?> type = field.getType();
        // Example: an int field read back as 42L is set as 42; Field.set would reject a Long for
        // an int or Integer field.
        if (value instanceof Long && (type == int.class || type == Integer.class)) value = ((Long) value).intValue();
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }
}
