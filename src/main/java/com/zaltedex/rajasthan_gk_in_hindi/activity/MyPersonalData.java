/*
 * Supplies a fixed SQLite database file name to callers through a static accessor.
 */
package com.zaltedex.rajasthan_gk_in_hindi.activity;

import android.content.Context;

public class MyPersonalData {
    static Context ctx;
    private static final String DB_NAME = "rajasthangk01012016.sqlite";


    /**
     * Every call returns the same constant name.
     */
    public static String dbname() {
        return DB_NAME;
    }
}
