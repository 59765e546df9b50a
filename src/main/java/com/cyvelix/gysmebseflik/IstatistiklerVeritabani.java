/*
 * Reads, resets and changes the counter row of a statistics table through DatabaseIstatistikler.
 * getInstance keeps one shared instance holding the first Context it was given, and that instance
 * creates the helper lazily, so every caller shares one helper. Each table is treated as a single
 * row: reads take columns 1 to 4 of the first row, and updates have no WHERE clause, so they reach
 * every row.
 */
package com.cyvelix.gysmebseflik;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvelix.gysmebseflik.database.DatabaseIstatistikler;

import java.util.ArrayList;
import java.util.List;

public class IstatistiklerVeritabani {
    /**
     * Set on the first getInstance call. Later calls return it unchanged and ignore their own
     * Context.
     */
    private static IstatistiklerVeritabani veritabani;
    Context context;
    DatabaseIstatistikler databaseIstatistikler;

    public IstatistiklerVeritabani(Context context) {
        this.context = context;
    }

    public static IstatistiklerVeritabani getInstance(Context context){
        if (veritabani == null){
            veritabani = new IstatistiklerVeritabani(context);
        }
        return veritabani;
    }

    public DatabaseIstatistikler getDatabaseIstatistikler() {
        if (databaseIstatistikler == null){
            databaseIstatistikler = new DatabaseIstatistikler(context);
        }
        return databaseIstatistikler;
    }

    /**
     * Zeroes the four counters of table tabloAdi. Each known table name uses column names prefixed
     * with its own period.
     */
    public void sifirla(String tabloAdi){
        SQLiteDatabase db = getInstance(context).getDatabaseIstatistikler().getWritableDatabase();
        SQLiteDatabase okumaDb = getInstance(context).getDatabaseIstatistikler().getReadableDatabase();
        Cursor imlec = okumaDb.rawQuery("select * from "+ tabloAdi, null);
        ContentValues degerler = new ContentValues();

        // Only these four table names fill degerler, and each uses column names that start with
        // its own prefix.
        if (tabloAdi.equals("gunluk_istatistik")){
            degerler.put("gunluk_cozulen_test_sayisi",0);
            degerler.put("gunluk_dogru_sayisi",0);
            degerler.put("gunluk_incelenen_not_sayisi",0);
            degerler.put("gunluk_yanlis_sayisi",0);
        } else if (tabloAdi.equals("haftalik_istatistik")){
            degerler.put("haftalik_cozulen_test_sayisi",0);
            degerler.put("haftalik_dogru_sayisi",0);
            degerler.put("haftalik_incelenen_not_sayisi",0);
            degerler.put("haftalik_yanlis_sayisi",0);
        } else if (tabloAdi.equals("genel_istatistik")){
            degerler.put("genel_cozulen_test_sayisi",0);
            degerler.put("genel_dogru_sayisi",0);
            degerler.put("genel_incelenen_not_sayisi",0);
            degerler.put("genel_yanlis_sayisi",0);
        } else if (tabloAdi.equals("aylik_istatistik")){
            degerler.put("aylik_cozulen_test_sayisi",0);
            degerler.put("aylik_dogru_sayisi",0);
            degerler.put("aylik_incelenen_not_sayisi",0);
            degerler.put("aylik_yanlis_sayisi",0);
        }

        // An existing table has all its rows set to zero. An empty table gets one new row of
        // zeros, so later reads and increments find a row.
        if (imlec.moveToFirst()) {
            db.update(tabloAdi, degerler,null,null);
        } else {
            db.insert(tabloAdi, null, degerler);
        }
    }

    /**
     * Returns columns 1 to 4 of the first row in column order and skips column 0. An empty table
     * gives an empty list, not four zeros.
     */
    public List<Integer> istatistikleriGetir(String tabloAdi) {
        List<Integer> liste = new ArrayList<>();
        Cursor imlec = getInstance(context).getDatabaseIstatistikler().getReadableDatabase().rawQuery("select * from " + tabloAdi, null);
        if (imlec.moveToFirst()){
            liste.add(imlec.getInt(1));
            liste.add(imlec.getInt(2));
            liste.add(imlec.getInt(3));
            liste.add(imlec.getInt(4));
        }
        imlec.close();

        return liste;
    }

    /**
     * Adds deger to column sutun of the first row and writes the result to every row, with a floor
     * of 0. For example, a value of 2 with deger -5 gives -3, which is stored as 0. An empty table
     * is left unchanged, since no row is created here.
     */
    public void veriyiBirArttir(String tabloAdi, String sutun, int deger) {
        SQLiteDatabase db = getInstance(context).getDatabaseIstatistikler().getWritableDatabase();
        SQLiteDatabase okumaDb = getInstance(context).getDatabaseIstatistikler().getReadableDatabase();
        Cursor imlec = okumaDb.rawQuery("select * from " + tabloAdi, null);
        if (imlec.moveToFirst()) {
            ContentValues degerler = new ContentValues();
            int indis = imlec.getColumnIndex(sutun);
            int veri = imlec.getInt(indis) + deger;

            if (veri < 0) veri = 0;

            degerler.put(sutun, veri);
            db.update(tabloAdi, degerler, null, null);
        }
        imlec.close();
    }
}
