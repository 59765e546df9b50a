/*
 * Opens the FavoriNotlar SQLite database and creates its single favori_notlar table, exposing
 * table and column names as constants for other code.
 */
package com.cyvelix.gysmebseflik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseNotlar extends SQLiteOpenHelper {
    public static final String NOT_FAVORI="not_favori";
    public static final String TABLE_NAME="favori_notlar";
    private static final String DATABASE_NAME="FavoriNotlar";
    private static final int DB_Version=2;
    public static final String NOT_BASLIK="not_baslik";
    /**
     * not_favori is UNIQUE, so inserting a value already present fails with a constraint error; IF
     * NOT EXISTS keeps this statement harmless when the table is already there.
     */
    private String createTable="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(ID integer PRIMARY KEY AUTOINCREMENT, "+NOT_FAVORI+" VARCHAR UNIQUE, "+NOT_BASLIK+" VARCHAR)";
    public static final String RESIM="resim";

    public DatabaseNotlar(Context context) {
        super(context, DATABASE_NAME, null, DB_Version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
