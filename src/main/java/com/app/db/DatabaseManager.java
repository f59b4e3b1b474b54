/*
 * Keeps one process-wide manager that hands out a shared writable SQLiteDatabase under reference
 * counting. initializeInstance must run before getInstance, or getInstance throws
 * IllegalStateException. Each openDatabase call must be paired with a closeDatabase call. The
 * database is fetched from the helper on the first open and closed when the count drops back to
 * zero.
 */
package com.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    /**
     * Counts the callers currently holding the database. The open and close methods are
     * synchronized, so the counter and mDatabase always change together.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    private static DatabaseManager instance;
    private static SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;

    public static synchronized void initializeInstance(Context context, String databaseName) {

        if (instance == null) {
            instance = new DatabaseManager();
            mDatabaseHelper = DBMS.getInstance(context, databaseName);
        }
    }

    public static synchronized DatabaseManager getInstance() {

        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }
    public synchronized SQLiteDatabase openDatabase() {

        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }

        return mDatabase;
    }
    public synchronized void closeDatabase() {

        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();

        }
    }
}
