package com.app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DbHelper {

    /**
     * Reads every row of the table that the where clause selects into a new object of the given
     * class, one public field per column of the same name.
     */
    public static <T> List<T> getAllData(String table, String whereClause, Class<T> type) throws Exception {
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table + whereClause, null)) {
            while (cursor.moveToNext()) {
                T item = type.newInstance();
                for (Field field : type.getFields()) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (column < 0) continue;
                    if (field.getType() == int.class) field.setInt(item, cursor.getInt(column));
                    else if (field.getType() == float.class) field.setFloat(item, cursor.getFloat(column));
                    else field.set(item, cursor.getString(column));
                }
                list.add(item);
            }
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        return list;
    }
}
