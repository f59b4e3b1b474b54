/*
 * Opens the SQLite database at schema version 1 through one process-wide helper and creates the
 * Sticker table, whose columns match StickerInfo's public fields.
 */
package com.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: one table, Sticker, with a row per layer of each saved emoji.
 */
public class DBMS extends SQLiteOpenHelper {

    private static DBMS instance;

    private DBMS(Context context, String name) {
        super(context, name, null, 1);
    }

    /**
     * Synchronized, so racing first calls build one helper; later calls ignore their arguments.
     * The helper keeps the application context.
     */
    public static synchronized DBMS getInstance(Context context, String name) {
        if (instance == null) {
            instance = new DBMS(context.getApplicationContext(), name);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Sticker (FileName TEXT, Type TEXT, ImageName TEXT, Random INTEGER,"
                + " Rotation REAL, Scale REAL, X REAL, Y REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
