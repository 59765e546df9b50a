/*
 * Defines the SQLite file and the single table hatali_sorular, and publishes its column names as
 * constants so other code can query and insert. This class reads and writes no rows itself.
 */
package com.cyvelix.gysmebseflik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHataliSorular extends SQLiteOpenHelper{
    private static final String DATABASE_NAME = "HataliSorular";
    private static final int DB_Version = 2;

    /**
     * soru_koku is UNIQUE, so SQLite rejects a second row with the same text unless the caller
     * picks another conflict policy. IF NOT EXISTS lets this statement run against a file that
     * already has the table.
     */
    private String createTable =
            "CREATE TABLE IF NOT EXISTS hatali_sorular(" +
                    "ID integer PRIMARY KEY AUTOINCREMENT, " +
                    "soru_koku VARCHAR UNIQUE, " +
                    "cevap1 VARCHAR, " +
                    "cevap2 VARCHAR, " +
                    "cevap3 VARCHAR, " +
                    "cevap4 VARCHAR, " +
                    "cevap5 VARCHAR, " +
                    "dogru_cevap VARCHAR, " +
                    "yanlis_cevap VARCHAR, " +
                    "cozum VARCHAR ," +
                    "resim BLOB)";


    /**
     * There is no constant for the ID key column; callers that need it must use the literal name.
     */
    public static final String TABLE_NAME = "hatali_sorular";
    public static final String SORU_KOKU = "soru_koku";
    public static final String CEVAP1 = "cevap1";
    public static final String CEVAP2 = "cevap2";
    public static final String CEVAP3 = "cevap3";
    public static final String CEVAP4 = "cevap4";
    public static final String CEVAP5 = "cevap5";
    public static final String DOGRU_CEVAP = "dogru_cevap";
    public static final String YANLIS_CEVAP = "yanlis_cevap";
    public static final String COZUM = "cozum";
    public static final String RESIM = "resim";


    public DatabaseHataliSorular(Context context) {
        super(context, DATABASE_NAME, null, DB_Version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable);
    }

    /**
     * Left empty, so a version 1 file opened at version 2 keeps its table and rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
