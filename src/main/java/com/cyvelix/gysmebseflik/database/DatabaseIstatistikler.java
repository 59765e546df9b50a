/*
 * Defines the SQLite file Istatistikler with four tables of identical layout: an autoincrement ID
 * and four integer counters. Each table's counter columns carry that table's own prefix. The table
 * and column names are public constants for the code that reads and writes the counts, since this
 * class touches no rows. Both creation and upgrade run the same IF NOT EXISTS statements.
 */
package com.cyvelix.gysmebseflik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseIstatistikler extends SQLiteOpenHelper{
    private static final String DATABASE_NAME = "Istatistikler";
    private static final int DB_Version = 2;

    /**
     * Each table repeats the same four counters under its own prefix. A counter added to one
     * should be added to all four statements and to the matching constants.
     */
    private String gunluk_tablo =
            "CREATE TABLE IF NOT EXISTS gunluk_istatistik(" +
                    "ID integer PRIMARY KEY AUTOINCREMENT, " +
                    "gunluk_cozulen_test_sayisi int, " +
                    "gunluk_dogru_sayisi int, " +
                    "gunluk_yanlis_sayisi int, " +
                    "gunluk_incelenen_not_sayisi int)";
    private String haftalik_tablo =
            "CREATE TABLE IF NOT EXISTS haftalik_istatistik(" +
                    "ID integer PRIMARY KEY AUTOINCREMENT, " +
                    "haftalik_cozulen_test_sayisi int, " +
                    "haftalik_dogru_sayisi int, " +
                    "haftalik_yanlis_sayisi int, " +
                    "haftalik_incelenen_not_sayisi int)";
    private String genel_tablo =
            "CREATE TABLE IF NOT EXISTS genel_istatistik(" +
                    "ID integer PRIMARY KEY AUTOINCREMENT, " +
                    "genel_cozulen_test_sayisi int, " +
                    "genel_dogru_sayisi int, " +
                    "genel_yanlis_sayisi int, " +
                    "genel_incelenen_not_sayisi int)";

    private String aylik_tablo =
            "CREATE TABLE IF NOT EXISTS aylik_istatistik(" +
                    "ID integer PRIMARY KEY AUTOINCREMENT, " +
                    "aylik_cozulen_test_sayisi int, " +
                    "aylik_dogru_sayisi int, " +
                    "aylik_yanlis_sayisi int, " +
                    "aylik_incelenen_not_sayisi int)";



    /**
     * These names must match the ones in the CREATE strings above; nothing checks that they do.
     */
    public static final String GUNLUK_TABLO_ADI = "gunluk_istatistik";
    public static final String HAFTALIK_TABLO_ADI = "haftalik_istatistik";
    public static final String GENEL_TABLO_ADI = "genel_istatistik";
    public static final String AYLIK_TABLO_ADI = "aylik_istatistik";

    /**
     * Column names are spelled out per table, not built from a prefix, so queries name each
     * table's columns directly.
     */
    public static final String gunluk_cozulen_test_sayisi = "gunluk_cozulen_test_sayisi";
    public static final String gunluk_dogru_sayisi = "gunluk_dogru_sayisi";
    public static final String gunluk_yanlis_sayisi = "gunluk_yanlis_sayisi";
    public static final String gunluk_incelenen_not_sayisi = "gunluk_incelenen_not_sayisi";

    public static final String haftalik_cozulen_test_sayisi = "haftalik_cozulen_test_sayisi";
    public static final String haftalik_dogru_sayisi = "haftalik_dogru_sayisi";
    public static final String haftalik_yanlis_sayisi = "haftalik_yanlis_sayisi";
    public static final String haftalik_incelenen_not_sayisi = "haftalik_incelenen_not_sayisi";

    public static final String genel_cozulen_test_sayisi = "genel_cozulen_test_sayisi";
    public static final String genel_dogru_sayisi = "genel_dogru_sayisi";
    public static final String genel_yanlis_sayisi = "genel_yanlis_sayisi";
    public static final String genel_incelenen_not_sayisi = "genel_incelenen_not_sayisi";

    public static final String aylik_cozulen_test_sayisi = "aylik_cozulen_test_sayisi";
    public static final String aylik_dogru_sayisi = "aylik_dogru_sayisi";
    public static final String aylik_yanlis_sayisi = "aylik_yanlis_sayisi";
    public static final String aylik_incelenen_not_sayisi = "aylik_incelenen_not_sayisi";

    /**
     * SQLiteOpenHelper opens lazily, so the file and tables are only created on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseIstatistikler(Context context) {
        super(context, DATABASE_NAME, null, DB_Version);
    }

    /**
     * Every statement uses IF NOT EXISTS, so this can run again on an existing file without error
     * and without touching stored counts.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(gunluk_tablo);
        db.execSQL(haftalik_tablo);
        db.execSQL(genel_tablo);
        db.execSQL(aylik_tablo);
    }

    /**
     * Creates any of the four tables an older file lacks; the tables it has keep their counts.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
