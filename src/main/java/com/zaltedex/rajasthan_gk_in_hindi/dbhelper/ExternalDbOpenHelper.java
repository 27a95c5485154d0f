package com.zaltedex.rajasthan_gk_in_hindi.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the app's SQLite database, which ships in the assets under the same name and is copied to
 * the databases folder the first time.
 */
public class ExternalDbOpenHelper extends SQLiteOpenHelper {

    private final Context context;
    private final String databaseName;

    public ExternalDbOpenHelper(Context context, String databaseName, int version) {
        super(context, databaseName, null, version);
        this.context = context;
        this.databaseName = databaseName;
    }

    public SQLiteDatabase getDatabase() {
        File file = context.getDatabasePath(databaseName);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(databaseName);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } catch (IOException e) {
                throw new RuntimeException("Cannot copy the database " + databaseName, e);
            }
        }
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
