/*
 * Opens the database file and creates the transaction table, with three TEXT columns in the order
 * sms, smstype, date, which Database reads by index. onUpgrade drops and recreates the table, so
 * any version change discards all stored rows.
 */
package com.lorlezo.fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper implements ConstValue {
    private static final String query = String.format("CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT);", TABLE_TRANSACTION, COLUMN_SMS, COLUMN_SMSTYPE, COLUMN_DATE);
    public DatabaseHelper(Context context){
        // A null factory makes the helper use the platform's default cursor.
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSACTION);
        onCreate(db);
    }

}
