/*
 * Gives access to a prebuilt SQLite database named dic that ships with the app assets and that
 * SQLiteAssetHelper installs on first open. It reads the dic table's english and meaning columns
 * into Dictionary objects. openDB must be called before either query method, since both use the
 * cached sqliteDBInstance, and closeDB releases it.
 */
package com.valtemex.learnseekhain;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class DictionaryList extends SQLiteAssetHelper {
    private static final String DATABASE_NAME = "dic";
    private static final int DATABASE_VERSION = 1;
    private static final String DB_TABLE_NAME = "dic";
    private static final String DB_COLUMN_1_NAME = "english";
    private static final String DB_COLUMN_2_NAME = "meaning";

    /**
     * Set once by openDB; closeDB closes it but does not clear the field.
     */
    private SQLiteDatabase sqliteDBInstance = null;

    public DictionaryList(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void openDB() throws SQLException {
        if (sqliteDBInstance == null)
            sqliteDBInstance = getWritableDatabase();
    }

    public void closeDB() {
        if (sqliteDBInstance != null && sqliteDBInstance.isOpen())
            sqliteDBInstance.close();
    }

    public List<Dictionary> getAllWords() {
        Cursor cursor = sqliteDBInstance.query(DB_TABLE_NAME, new String[]{DB_COLUMN_1_NAME, DB_COLUMN_2_NAME}
                , null, null, null, null, null);

        List<Dictionary> dictionaryList = new ArrayList<>();
        // An empty table skips the loop and returns a fresh empty list, so callers never receive
        // null.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Dictionary dictionary = new Dictionary();

                dictionary.setWord(cursor.getString(cursor.getColumnIndex(DB_COLUMN_1_NAME)));
                dictionary.setMeaning(cursor.getString(cursor.getColumnIndex(DB_COLUMN_2_NAME)));

                dictionaryList.add(dictionary);
            }
            cursor.close();
            return dictionaryList;
        } else {
            cursor.close();
            return new ArrayList<>();
        }
    }

    /**
     * Reads every row into the same object, so the result carries the last row's word and meaning,
     * or a Dictionary with no setter called when the table is empty.
     */
    public Dictionary getSingleWord(String meanings) {
        Dictionary dictionary = new Dictionary();
        Cursor cursor = sqliteDBInstance.query(DB_TABLE_NAME
                , new String[]{DB_COLUMN_1_NAME, DB_COLUMN_2_NAME}
                , null
                , null
                , null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                dictionary.setWord(cursor.getString(cursor.getColumnIndex(DB_COLUMN_1_NAME)));
                dictionary.setMeaning(cursor.getString(cursor.getColumnIndex(DB_COLUMN_2_NAME)));


            }
        }
        cursor.close();

        return dictionary;
    }

    /**
     * Empty because DATABASE_VERSION stays at 1; raising it would reach this method and leave the
     * existing table untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
