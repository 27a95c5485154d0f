/*
 * Names the app's bundled SQLite database file, opens it through ExternalDbOpenHelper using the
 * data version from MyPersonalData, and checks whether a table exists in a given database.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltedex.rajasthan_gk_in_hindi.dbhelper.ExternalDbOpenHelper;

public class DBUtils {

    private final Context context;
    MyPersonalData personalData;

    public static String getDatabaseName() {
        return "rajasthangk16072023appenc.sqlite";
    }

    /**
     * Looks the name up in sqlite_master, and any matching row counts as present; the cursor is
     * closed on both paths, and a null cursor gives false.
     */
    public boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                new String[]{String.valueOf(tableName)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Builds a new helper on each call from the application context, the fixed file name and the
     * current data version, then returns that helper's database.
     */
    public SQLiteDatabase openDatabase() {

        // Open Database
        ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(
                context.getApplicationContext(), getDatabaseName(), personalData.getDataVersion());
        return dbOpenHelper.getDatabase();
    }

    public DBUtils(Context context) {
        this.context = context;
        personalData = new MyPersonalData(context);
    }
}
