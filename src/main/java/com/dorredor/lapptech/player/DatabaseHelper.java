/*
 * Stores named presets, each made of ten string values, in one SQLite table and reads them back as
 * Preset objects. SQLiteOpenHelper creates the table on first open; on a version change it drops
 * and recreates the table, so stored rows are lost. addPreset writes one row per call and
 * deleteRow removes rows by name. get_All_Detail reads on the calling thread, while getAllDetail
 * reads through MyAsyncTask and waits for it to finish. Both read paths put the ten columns back
 * into a ten-element array in the same order addPreset wrote them.
 */
package com.dorredor.lapptech.player;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "PRESETLIST";
    //  table name
    private static final String TABLE_PRESETS = "CUSTOM_PRESETS";
    // Table Columns names
    private static final String KEY_NAME = "PRESET_NAME";
    /**
     * Array index i maps to column KEY_S(i+1), so SeekArr[0] is stored in Preset1 and SeekArr[9]
     * in Preset10.
     */
    private static final String KEY_S1 = "Preset1";
    private static final String KEY_S2 = "Preset2";
    private static final String KEY_S3 = "Preset3";
    private static final String KEY_S4 = "Preset4";
    private static final String KEY_S5 = "Preset5";
    private static final String KEY_S6 = "Preset6";
    private static final String KEY_S7 = "Preset7";
    private static final String KEY_S8 = "Preset8";
    private static final String KEY_S9 = "Preset9";
    private static final String KEY_S10 = "Preset10";
    /**
     * These fields are used only by get_All_Detail and are reassigned on every call, so
     * overlapping calls on one helper would share them.
     */
    SQLiteDatabase db;
    Cursor cursor;
    ArrayList<Preset> presetList;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT and there is no primary key or unique constraint, so two presets
        // with the same name can both exist, and deleteRow then removes all of them.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_PRESETS + "("
                + KEY_NAME + " TEXT," + KEY_S1 + " TEXT," + KEY_S2 + " TEXT,"
                + KEY_S3 + " TEXT," + KEY_S4 + " TEXT," + KEY_S5 + " TEXT,"
                + KEY_S6 + " TEXT," + KEY_S7 + " TEXT," + KEY_S8 + " TEXT,"
                + KEY_S9 + " TEXT," + KEY_S10 + " TEXT)";
        db.execSQL(CREATE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRESETS);
        // Create tables again
        onCreate(db);
    }

    // Adding new Preset
    void addPreset(String Pname, String[] SeekArr) {
        // SeekArr must hold at least ten elements, or building the values throws
        // ArrayIndexOutOfBoundsException before the insert; any elements past index 9 are ignored.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, Pname);
        values.put(KEY_S1, SeekArr[0]);
        values.put(KEY_S2, SeekArr[1]);
        values.put(KEY_S3, SeekArr[2]);
        values.put(KEY_S4, SeekArr[3]);
        values.put(KEY_S5, SeekArr[4]);
        values.put(KEY_S6, SeekArr[5]);
        values.put(KEY_S7, SeekArr[6]);
        values.put(KEY_S8, SeekArr[7]);
        values.put(KEY_S9, SeekArr[8]);
        values.put(KEY_S10, SeekArr[9]);
        db.beginTransaction();
        db.insert(TABLE_PRESETS, null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
        // The database is closed after the insert, so the next call opens it again through
        // getWritableDatabase.
        db.close();
    }

    // Getting all details
    public ArrayList<Preset> get_All_Detail() {
        presetList=new ArrayList<Preset>();
        String selectQuery = "SELECT * FROM " + TABLE_PRESETS;
        db = this.getReadableDatabase();
        cursor = db.rawQuery(selectQuery, null);
        // On an empty table moveToFirst returns false, and the method returns an empty list, not
        // null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Preset p=new Preset();
                    // Index 0 is PRESET_NAME because SELECT * returns columns in the order the
                    // table was created; the ten value columns are looked up by name instead.
                    p.setPresetName(cursor.getString(0));
                    String seek[] = new String[10];
                    seek[0] = cursor.getString(cursor.getColumnIndex(KEY_S1));
                    seek[1] = cursor.getString(cursor.getColumnIndex(KEY_S2));
                    seek[2] = cursor.getString(cursor.getColumnIndex(KEY_S3));
                    seek[3] = cursor.getString(cursor.getColumnIndex(KEY_S4));
                    seek[4] = cursor.getString(cursor.getColumnIndex(KEY_S5));
                    seek[5] = cursor.getString(cursor.getColumnIndex(KEY_S6));
                    seek[6] = cursor.getString(cursor.getColumnIndex(KEY_S7));
                    seek[7] = cursor.getString(cursor.getColumnIndex(KEY_S8));
                    seek[8] = cursor.getString(cursor.getColumnIndex(KEY_S9));
                    seek[9] = cursor.getString(cursor.getColumnIndex(KEY_S10));
                    p.setSeek(seek);
                    presetList.add(p);
                } while (cursor.moveToNext());
            }
        }
        db.close();
        cursor.close();
        return presetList;
    }
    // Reads the list in the background and returns it once it is filled
    public ArrayList<Preset> getAllDetail() {
        // get() waits for doInBackground, so the caller never sees a list that is still filling.
        MyAsyncTask task = new MyAsyncTask();
        try {
            // Any exception from execute or get, such as an interruption, is only printed, and
            // whatever the list holds at that point is still returned.
            task.execute().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This returns the task's own list, not the helper's presetList field, which only
        // get_All_Detail fills.
        return task.presetList;
    }
    // Deleting single row
    public void deleteRow(String Name) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        // The name must match exactly. String.valueOf turns a null Name into the text "null", so
        // deleteRow(null) deletes rows whose name is the string "null".
        db.delete(TABLE_PRESETS, "PRESET_NAME=?", new String[]{String.valueOf(Name)});
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    // Getting records Count
    public int getCountOfRecords() {
        int count = 0;
        // The count comes from loading every row and calling getCount on the cursor, not from a
        // COUNT query.
        String countQuery = "SELECT * from " + TABLE_PRESETS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // An empty table gives a count of 0.
        if (cursor != null)
            count = cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * The steps are split across threads. onPreExecute opens the database and cursor on the
     * calling thread, doInBackground reads the rows, and onPostExecute closes both. The task's own
     * db, cursor and presetList fields carry them from one step to the next, so a second read or
     * get_All_Detail never swaps them under a running task.
     */
    class MyAsyncTask extends AsyncTask<Object, Object, Object> {
        SQLiteDatabase db;
        Cursor cursor;
        ArrayList<Preset> presetList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            presetList=new ArrayList<Preset>();
            String selectQuery = "SELECT * FROM " + TABLE_PRESETS;
            db = getReadableDatabase();
            cursor = db.rawQuery(selectQuery, null);
        }

        @Override
        protected Object doInBackground(Object... params) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Preset p = new Preset();
                        p.setPresetName(cursor.getString(0));
                        String seek[] = new String[10];
                        seek[0] = cursor.getString(cursor.getColumnIndex(KEY_S1));
                        seek[1] = cursor.getString(cursor.getColumnIndex(KEY_S2));
                        seek[2] = cursor.getString(cursor.getColumnIndex(KEY_S3));
                        seek[3] = cursor.getString(cursor.getColumnIndex(KEY_S4));
                        seek[4] = cursor.getString(cursor.getColumnIndex(KEY_S5));
                        seek[5] = cursor.getString(cursor.getColumnIndex(KEY_S6));
                        seek[6] = cursor.getString(cursor.getColumnIndex(KEY_S7));
                        seek[7] = cursor.getString(cursor.getColumnIndex(KEY_S8));
                        seek[8] = cursor.getString(cursor.getColumnIndex(KEY_S9));
                        seek[9] = cursor.getString(cursor.getColumnIndex(KEY_S10));
                        p.setSeek(seek);
                        presetList.add(p);
                    } while (cursor.moveToNext());
                }
            }
            // The rows travel through the presetList field rather than through the task result,
            // which is why getAllDetail reads task.presetList.
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            db.close();
            cursor.close();
        }
    }
}
