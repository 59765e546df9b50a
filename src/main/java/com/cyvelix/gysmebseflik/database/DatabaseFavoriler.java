/*
 * Creates the local SQLite database for favourite questions. Each row holds the question stem,
 * five answer texts, the correct answer, a solution and an image blob, with column names exposed
 * as public constants.
 */
package com.cyvelix.gysmebseflik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseFavoriler extends SQLiteOpenHelper {
    private static final int DB_Version=2;
    private static final String DATABASE_NAME="FavoriSorular";
    public static final String TABLE_NAME="favori_sorular";
    public static final String SORU_KOKU="soru_koku";
    public static final String CEVAP1="cevap1";
    public static final String CEVAP2="cevap2";
    public static final String CEVAP3="cevap3";
    public static final String CEVAP4="cevap4";
    public static final String CEVAP5="cevap5";
    public static final String DOGRU_CEVAP="dogru_cevap";
    public static final String COZUM="cozum";
    public static final String RESIM="resim";
    /**
     * The question stem is UNIQUE, so inserting a stem that is already saved fails. IF NOT EXISTS
     * lets this statement run again without error.
     */
    private String  createTable="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"(ID integer PRIMARY KEY AUTOINCREMENT, " +
            ""+SORU_KOKU+" VARCHAR UNIQUE, " +
            ""+CEVAP1+" VARCHAR, " +
            ""+CEVAP2+" VARCHAR, " +
            ""+CEVAP3+" VARCHAR, " +
            ""+CEVAP4+" VARCHAR, " +
            ""+CEVAP5+" VARCHAR, " +
            ""+DOGRU_CEVAP+" VARCHAR, " +
            ""+COZUM+" VARCHAR ," +
            ""+RESIM+" BLOB)";


    public DatabaseFavoriler(Context context) {
        super(context, DATABASE_NAME, null, DB_Version);
    }



    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(createTable);

    }

    /**
     * Left empty, so moving to a new version keeps the table and its rows unchanged. Schema
     * changes made in onCreate would not reach existing installs.
     */
    @Override
    public void  onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion)
    {

    }
}
