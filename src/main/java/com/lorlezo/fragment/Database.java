/*
 * Reads and writes the single SMS log table through a DatabaseHelper. insertSMS adds rows. The
 * query methods group or filter rows by the SQLite %W week of year, a zero-padded "00" to "53"
 * with Monday as the first day. Each method opens the database and closes the helper when it
 * finishes. The readers catch any exception, log it or ignore it, and return whatever they
 * collected, often empty.
 */
package com.lorlezo.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorlezo.adapter.transarchive.ArchiveTransaction;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

public class Database implements ConstValue {
    public DatabaseHelper db;
    public Database(Context context){
        db = new DatabaseHelper(context);
    }
    public Vector<Transaction> getTransactions() {
        Log.e("err0r ", "Database hahaha");
        Vector<Transaction> vector = new Vector<>();
        SQLiteDatabase database;
        try {
            database = db.getReadableDatabase();
            // The cutoff moves to midnight today, then forward to the next Saturday (staying put
            // on a Saturday), then back 7 days. On a Wednesday that is last Saturday at 00:00.
            // Dates compare as text, so they must use SQLite's "YYYY-MM-DD HH:MM:SS" form.
            Cursor cursor = database.rawQuery("select * from tbl_transaction WHERE date > datetime('now', 'start of day', 'weekday 6', '-7 day');", null);
            Transaction object;
            // Walking the cursor from last to first returns rows in the reverse of the query's
            // order.
            for (cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {
                object = new Transaction();
                // Indexes 0, 1 and 2 follow the CREATE TABLE column order of sms, smstype and
                // date.
                object.setSMS(cursor.getString(0));
                object.setSMSType(cursor.getString(1));
                object.setDate(cursor.getString(2));
                vector.add(object);
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
            Log.e("err0r ", "Database "+e.getMessage());
        }

        return vector;
    }

    /**
     * Nothing is caught here, so an open failure propagates to the caller. The row id returned by
     * insert is not used.
     */
    public void insertSMS(String _sms, String _smstype, String _date) {
        SQLiteDatabase database = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_SMS, _sms);
        values.put(COLUMN_SMSTYPE, _smstype);
        values.put(COLUMN_DATE, _date);
        database.insert(TABLE_TRANSACTION, null, values);
        db.close();
        database.close();
    }

    public ArrayList<Integer> getWeekNumbers(){
        ArrayList<Integer> vector = new ArrayList<>();
        SQLiteDatabase database;
        try {
            database = db.getReadableDatabase();
            // Grouping by %W alone merges the same week number from different years into one
            // entry.
            Cursor cursor = database.rawQuery("select strftime('%W', date) from tbl_transaction group by strftime('%W', date);", null);
            for (cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {
                // The zero-padded text is read as a decimal number, for example "09" becomes 9.
                vector.add(Integer.parseInt(cursor.getString(0)));
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
            Log.e("err0r ", "Database "+e.getMessage());
        }
        return vector;
    }
    public Vector<ArchiveTransaction> getWeekTransArchives(int week) {
        Vector<ArchiveTransaction> vector = new Vector<>();
        SQLiteDatabase database;
        try {
            database = db.getReadableDatabase();
            // week is an int; it is padded to the two digits of %W, so 5 matches "05".
            Cursor cursor = database.rawQuery("select * from tbl_transaction where strftime('%W', date) = '"+String.format(Locale.US, "%02d", week)+"';", null);
            for (cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {
                ArchiveTransaction archiveTransaction = new ArchiveTransaction();
                archiveTransaction.setSMS(cursor.getString(0));
                archiveTransaction.setSMSType(cursor.getString(1));
                archiveTransaction.setDate(cursor.getString(2));
                vector.add(archiveTransaction);
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
            Log.e("err0r ", "Database "+e.getMessage());
        }

        return vector;
    }
    public int getCurrentWeekNum() {
        SQLiteDatabase database;
        int numberWeek = 0;
        try {
            database = db.getReadableDatabase();
            // Every row is visited and the last parsed value wins. The result is the week of the
            // final row returned, or 0 for an empty table. A null date makes parseInt throw, and
            // the silent catch returns the value reached so far.
            Cursor cursor = database.rawQuery("select strftime('%W', date) from tbl_transaction;", null);

            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                numberWeek = Integer.parseInt(cursor.getString(0));
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
        }
        return numberWeek;
    }

    /**
     * Returns true only when at least one row was deleted. weekNum must match the zero-padded %W
     * text, so "05" matches and "5" does not.
     */
    public boolean deleteWeekInfo(String weekNum) {
        SQLiteDatabase database = db.getWritableDatabase();
        boolean succes = false;
        int num;
        // The week number is bound as an argument.
        num = database.delete(TABLE_TRANSACTION, "strftime('%W', date) = ?", new String[]{weekNum});
        db.close();
        database.close();
        if(num >0){succes=true;}
        return succes;
    }

}
