/*
 * Maps subclasses to SQLite tables by reflection: the table is the simple name of the class and
 * the columns are its own @Column fields. getInfo builds and caches the field list and SQL
 * fragments once per class; queries select those columns plus rowid, create each record through
 * its no-argument constructor and fill fields by position, while save binds the same fields in the
 * same order into an INSERT OR REPLACE inside one transaction. Reflection failures surface as
 * AssertionError.
 */
package com.symerel.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.symerel.common.LongListParser;
import com.symerel.common.ThreadLocalDateFormat;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

public class DatabaseRecord {

    /**
     * Marks a record not yet loaded or saved; queries and save overwrite rowid.
     */
    private final static long INVALID_ROWID = -1;
    /**
     * Text form used for Date and Calendar columns, one formatter per thread, in the default time
     * zone.
     */
    public final static ThreadLocalDateFormat sSQLiteDateTimeFormat = new ThreadLocalDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Cache of per-class column metadata, filled on first use under the class lock.
     */
    private static HashMap<Class<?>, TableInfo> mDtoInfoCache = new HashMap<Class<?>, TableInfo>();
    /**
     * Bit i of a BitSet column stands for primeNumbers[i], so only bits 0 to 24 can be stored.
     */
    private static final int[] primeNumbers = new int[]{
            2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41, 43, 47, 53, 59, 61, 67, 71, 73, 79, 83, 89, 97
    };

    /**
     * rowid is not among the bound columns, so whether a row is replaced rather than added depends
     * on the unique constraints of the table itself.
     */
    private SQLiteStatement compileInsert(SQLiteDatabase database) {
        TableInfo info = getInfo(getClass());
        String statement = String.format("INSERT OR REPLACE INTO %s(%s) VALUES(%s)", getClass().getSimpleName(), info.columnNames, info.placeholders);

        return database.compileStatement(statement);
    }

    // QUERYING DATABASE
    public static <T extends DatabaseRecord> T queryOne(SQLiteDatabase database, String query, Class<T> type) {
        DatabaseRecord result = null;
        // query is appended verbatim after the table name, so it must bring its own WHERE keyword
        // and may add ORDER BY or LIMIT; null selects every row.
        String statement = String.format("SELECT %s, rowid FROM %s %s", getInfo(type).columnNames, type.getSimpleName(), (query == null ? "" : query));
        Cursor cursor = database.rawQuery(statement, null);

        try {
            // An empty result returns null; the finally block still closes the cursor.
            if (cursor.getCount() == 0)
                return (T) result;

            cursor.moveToFirst();
            // newInstance needs an accessible no-argument constructor; its reflection failures
            // become AssertionError.
            result = type.newInstance();
            result.populate(cursor);
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        } catch (InstantiationException e) {
            throw new AssertionError();
        } finally {
            cursor.close(); // Close the cursor
        }

        return (T) result;
    }

    /**
     * Performs a SELECT query on the specified type of object,
     * instantiates the first record and populates its fields
     * from the table.
     *
     * @param database     The database to query.
     * @param whereClause  WHERE clause of the query, including the WHERE keyword.
     * @param type         Record type corresponding to a table in the databse.
     * @param <T>          Type of record to query.
     * @return The first record, or null if there is none.
     */
    public static <T extends DatabaseRecord> T queryOne(SQLiteOpenHelper database, String whereClause, Class<T> type) {
        // Opens a readable handle for this one query and closes it afterwards, even when the query
        // throws.
        SQLiteDatabase handle = database.getReadableDatabase();
        try {
            return queryOne(handle, whereClause, type);
        } finally {
            handle.close();
        }
    }

    /**
     * Synchronized on the class so each type is scanned once; the entry is stored before it is
     * filled, but other callers block on the same lock until it is complete.
     */
    private static synchronized TableInfo getInfo(Class<?> type) {
        TableInfo info = mDtoInfoCache.get(type);

        if (info == null) {
            mDtoInfoCache.put(type, info = new TableInfo());

            // getDeclaredFields returns only the fields of this class itself, in no specified
            // order; caching the list fixes one order that select, read and bind all share.
            for (Field field : type.getDeclaredFields()) {
                Column annotation = field.getAnnotation(Column.class);
                if (annotation != null) {
                    field.setAccessible(true); 
                    info.fields.add(field);
                }
            }

            ArrayList<String> columnNameList = new ArrayList<String>();
            ArrayList<String> placeholders = new ArrayList<String>();

            for (Field field : info.fields) {
                Class<?> fieldType = field.getType();

                // Columns are positional: populate reads column i into field i and save binds one
                // value per field, so the two line up only when every annotated field has one of
                // these types.
                if (fieldType.equals(File.class) || fieldType.equals(Integer.class) || fieldType.equals(Long.class) ||
                    fieldType.equals(Boolean.class) || fieldType.equals(Double.class) || fieldType.equals(String.class) ||
                    fieldType.isEnum() || fieldType.equals(BitSet.class) ||
                    fieldType.equals(Date.class) || fieldType.equals(Calendar.class) || fieldType.isArray()) {
                    columnNameList.add(field.getName());
                    placeholders.add("?");
                }
            }

            info.columnNames = TextUtils.join(",", columnNameList);
            info.placeholders = TextUtils.join(",", placeholders);
        }

        return info;
    }

    private static Object readColumn(Cursor cursor, int index, Class<?> type) {
        Object result = null;

        // A SQL NULL becomes a null field value whatever the declared type.
        if (cursor.isNull(index)) {
            result = null;
        } else if (type.equals(File.class)) {
            result = new File(cursor.getString(index));
        } else if (type.equals(Integer.class)) {
            result = cursor.getInt(index);
        } else if (type.equals(Long.class)) {
            result = cursor.getLong(index);
        } else if (type.equals(Boolean.class)) {
            // Any stored value other than 1 reads as false, matching the 1 or 0 that save writes.
            result = (cursor.getInt(index) == 1) ? true : false;
        } else if (type.equals(Double.class)) {
            result = cursor.getDouble(index);
        } else if (type.equals(String.class)) {
            result = cursor.getString(index);
        } else if (type.isEnum()) {
            // Looks the constant up by name, so the stored text must be the name of the constant;
            // save writes toString().
            result = Enum.valueOf((Class) type, cursor.getString(index));
        } else if (type.equals(BitSet.class)) {
            result = decodePrimeBits(cursor.getLong(index));
        } else if (type.equals(Date.class)) {
            try {
                result = sSQLiteDateTimeFormat.get().parse(cursor.getString(index));
            } catch (ParseException exception) {
                throw new AssertionError();
            }
        } else if (type.equals(Calendar.class)) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sSQLiteDateTimeFormat.get().parse(cursor.getString(index)));
                // Returns a Calendar in the default time zone set to the parsed instant.
                return calendar;
            } catch (ParseException exception) {
                throw new AssertionError();
            }
        } else if (type.isArray()) {
            String dbText = cursor.getString(index);

            if (type.getComponentType().equals(long.class)) {
                // Example: "3,7,9" gives {3, 7, 9}, and the empty string that save writes for an
                // empty array gives a zero-length array.
                result = LongListParser.parseLongs(dbText, ",");
            } else {
                throw new AssertionError();
            }
        } else {
            throw new AssertionError();
        }

        return result;
    }

    public long rowid = INVALID_ROWID;

    /**
     * Sets bit i when code is divisible by primeNumbers[i]. Example: 10 = 2 x 5 sets bits 0 and 2;
     * the value 1 stored for an empty set sets none.
     */
    private static BitSet decodePrimeBits(long code) {
        BitSet result = new BitSet(primeNumbers.length);
        for (int i = 0; i < primeNumbers.length; i++) {
            result.set(i, (code % primeNumbers[i]) == 0);
        }
        return result;
    }

    private static <T extends DatabaseRecord, C extends Collection<T>> C queryInto(SQLiteDatabase database, String whereClause, Class<T> type, C result) {
        try {
            // Same SELECT as queryOne; the caller's collection is filled in cursor order and
            // returned, unchanged when no rows match.
            String query = String.format("SELECT %s, rowid FROM %s %s", getInfo(type).columnNames, type.getSimpleName(), (whereClause == null ? "" : whereClause));
            Cursor cursor = database.rawQuery(query, null);
            try {
                if (cursor.getCount() == 0)
                    return result;

                cursor.moveToFirst();
                // Each row gets a fresh instance; moveToNext after the add advances to the row for
                // the next pass.
                for (int i = 0; i < cursor.getCount(); i++) {
                    DatabaseRecord entry = type.newInstance();
                    entry.populate(cursor);

                    result.add((T) entry);
                    cursor.moveToNext();
                }
            } finally {
                cursor.close(); // Close the cursor
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        } catch (InstantiationException e) {
            throw new AssertionError();
        }

        return result;
    }

    /**
     * Performs a SELECT query on the specified type of object,
     * instantiates the object and populates its fields
     * from the table.
     *
     * @param database    The database to query.
     * @param whereClause WHERE clause of the query, including the WHERE keyword.
     * @param type        Record type corresponding to a table in the databse.
     * @param result      Target collection to insert the records into.
     * @param <T>         Type of record to query.
     */
    public static <T extends DatabaseRecord, C extends Collection<T>> C queryInto(SQLiteOpenHelper database, String whereClause, Class<T> type, C result) {
        // Like the other overload, holds a readable handle only for this call.
        SQLiteDatabase handle = database.getReadableDatabase();
        try {
            return queryInto(handle, whereClause, type, result);
        } finally {
            handle.close();
        }
    }

    private void populate(Cursor cursor) {
        // Parse the column of the result row
        try {
            ArrayList<Field> fields = getInfo(getClass()).fields;
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                // Column i of the row is field i, since the SELECT lists columnNames in the order
                // of fields.
                field.set(this, readColumn(cursor, i, field.getType()));
            }

            rowid = cursor.getLong(fields.size()); // rowid is selected after the field columns
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        }
    }

    /**
     * Saves (inserts/updates) all records in the supplied collection to the database.
     *
     * @param database The database to save the element to.
     * @param items    The collection of records to save.
     * @param <T>      Type of collection to save.
     */
    public static <T extends DatabaseRecord> void save(SQLiteOpenHelper database, Collection<T> items) {
        // Copies into an array so one transaction and one statement cover the whole collection.
        DatabaseRecord[] array = new DatabaseRecord[items.size()];
        items.toArray(array);

        save(database, array);
    }

    /**
     * Saves (inserts/updates) all specified records to the database.
     *
     * @param database The database to save the element to.
     * @param items    The records to save.
     */
    public static void save(SQLiteOpenHelper database, final DatabaseRecord... items) {
        // An empty call returns before any database handle is opened.
        if (items.length == 0)
            return;

        SQLiteDatabase handle = database.getWritableDatabase();
        try {
            if (items.length == 0)
                return;

            // All rows go in one transaction; setTransactionSuccessful is reached only when every
            // insert succeeds, so otherwise endTransaction rolls back the whole batch.
            handle.beginTransaction();
            try {
                try {
                    // The statement is compiled per class and recompiled only when consecutive
                    // items change class, so grouping items by class avoids recompiling.
                    Class<?> prevClass = items[0].getClass();
                    SQLiteStatement insertStatement = items[0].compileInsert(handle);

                    for (DatabaseRecord item : items) {
                        Class<?> currentClass = item.getClass();
                        if (!currentClass.equals(prevClass)) {
                            insertStatement.close();
                            insertStatement = item.compileInsert(handle);
                            prevClass = currentClass;
                        }

                        // SQLite bind indexes start at 1 and advance once per field, matching the
                        // order of placeholders.
                        int currentBind = 1;
                        for (Field field : getInfo(item.getClass()).fields) {
                            Class<?> fieldType = field.getType();
                            Object object = field.get(item);

                            String data = null;
                            if (object == null) {
                                // A null value binds NULL, which readColumn turns back into null.
                                insertStatement.bindNull(currentBind++);
                            } else if (fieldType.equals(File.class)) {
                                File file = (File) object;

                                data = file.getAbsolutePath();
                                insertStatement.bindString(currentBind++, data);
                            } else if (fieldType.equals(Integer.class)) {
                                int value = ((Integer) object).intValue();
                                insertStatement.bindLong(currentBind++, value);
                            } else if (fieldType.equals(Long.class)) {
                                insertStatement.bindLong(currentBind++, ((Long) object).longValue());
                            } else if (fieldType.equals(Boolean.class)) {
                                boolean value = ((Boolean) object).booleanValue();
                                insertStatement.bindLong(currentBind++, (value ? 1 : 0));
                            } else if (fieldType.equals(Double.class)) {
                                double value = ((Double) object).doubleValue();
                                insertStatement.bindDouble(currentBind++, value);
                            } else if (fieldType.equals(String.class)) {
                                data = (String) object;
                                insertStatement.bindString(currentBind++, data);
                            } else if (fieldType.isEnum()) {
                                // toString of an enum that does not override it is its name, which
                                // readColumn passes to valueOf.
                                data = ((Enum) object).toString();
                                insertStatement.bindString(currentBind++, data);
                            } else if (fieldType.equals(BitSet.class)) {
                                BitSet bits = (BitSet) object;
                                // A long, as read back with getLong: any ten set bits fit.
                                long prime = 1;
                                // Multiplies the primes of the set bits. Example: bits 0 and 2
                                // give 2 x 5 = 10; an empty set gives 1.
                                for (int p = 0; p < bits.length(); p++) {
                                    if (bits.get(p))
                                        prime *= primeNumbers[p];
                                }
                                insertStatement.bindLong(currentBind++, prime);
                            } else if (fieldType.equals(Date.class)) {
                                Date dateValue = (Date) object;
                                // Formats with the shared per-thread pattern so readColumn can
                                // parse the text back.
                                data = sSQLiteDateTimeFormat.get().format(dateValue);
                                insertStatement.bindString(currentBind++, data);

                            } else if (fieldType.equals(Calendar.class)) {
                                Calendar calendarValue = (Calendar) object;
                                data = sSQLiteDateTimeFormat.get().format(calendarValue.getTime());
                                insertStatement.bindString(currentBind++, data);

                            } else if (fieldType.isArray()) {
                                if (fieldType.getComponentType().equals(long.class)) {
                                    final long[] longArray = (long[]) object;

                                    // Empty arrays are stored as the empty string, others as
                                    // comma-joined values, e.g. {3, 7, 9} becomes "3,7,9".
                                    if (longArray.length == 0) {
                                        data = "";
                                    } else {
                                        StringBuilder text = new StringBuilder();
                                        text.append(longArray[0]);
                                        for (int index = 1; index < longArray.length; index++) {
                                            text.append(",").append(longArray[index]);
                                        }
                                        data = text.toString();
                                    }
                                    insertStatement.bindString(currentBind++, data);
                                }
                            }
                        }

                        // executeInsert returns the id of the new row, which is copied into the
                        // record so later code sees its rowid.
                        item.rowid = insertStatement.executeInsert();
                    }

                    insertStatement.close();
                } catch (IllegalAccessException e) {
                    throw new AssertionError();
                }
                handle.setTransactionSuccessful();
            } finally {
                handle.endTransaction();
            }
        } finally {
            // The handle is closed after the transaction ends, on both success and failure.
            handle.close();
        }
    }
}
