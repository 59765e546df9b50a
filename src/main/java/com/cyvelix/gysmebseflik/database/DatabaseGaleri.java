/*
 * Stores gallery items (Galeri) in a local SQLite table and reads them back as lists. Each row has
 * its own autoincrement key alongside the item's id, so the insert methods always add new rows
 * rather than updating. They stamp the batch with one time and then delete older rows to drop what
 * the new batch replaces. Reads either filter by one category, exclude category '344', or page
 * through all rows, and each read opens and closes its own database handle.
 */
package com.cyvelix.gysmebseflik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvelix.gysmebseflik.model.Galeri;
import com.cyvelix.gysmebseflik.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DatabaseGaleri extends SQLiteOpenHelper {
    private Context context;
    private static final String TAG = "DatabaseGaleri";
    /**
     * At version 2 the table has the updated-time column; onUpgrade adds it to tables created at
     * version 1.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "galeri.db";

    private final String  GALERI_ID_LOCAL = "galeriIdLocal";
    private final String  GALERI_ID ="galeriId";
    private final String  GALERI_TITLE = "galeriTitle";
    private final String  GALERI_SUMMARY = "galeriSummary";
    private final String  GALERI_URL_IMAGE = "galeriUrlImage";
    private final String  GALERI_UPDATED_TIME="galeriUpdatedTime";
    private final String  GALERI_CATEGORY = "galeriCategory";

    private final String TABLE_NAME_GALERI = "galeri";
    private  final  String TABLE_GALERI="create table "+TABLE_NAME_GALERI + " ( "+
            GALERI_ID_LOCAL             +" integer primary key autoincrement," +
            GALERI_ID                       +" integer,"+
            GALERI_TITLE                    +" text,"+
            GALERI_SUMMARY                  +" text," +
            GALERI_CATEGORY                 +" text," +
            GALERI_UPDATED_TIME             +" long,"+
            GALERI_URL_IMAGE                +" text " + " ) ";

    public DatabaseGaleri(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_GALERI);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion)
        {
            case 1:
                // Only an old version of 1 is handled. Existing rows get 0 as their stamp, which
                // is below any later batch time, so the next list insert deletes them when its
                // filter covers their category.
                db.execSQL("alter table "+TABLE_NAME_GALERI+" add column "+GALERI_UPDATED_TIME+" long default 0");
        }
    }

    /**
     * Leaves out unset fields, meaning null text and -1 numbers. With galeriIdLocal left out,
     * SQLite assigns the next autoincrement key on insert, while a set local id that already
     * exists makes insertOrThrow throw.
     */
    private ContentValues createContentValues(Object object){
        ContentValues values=new ContentValues();
        if(object == null){
            return  values;
        }
        if (object instanceof Galeri){
            Galeri galeri = (Galeri) object;
            if (galeri.getCategory() != null) {
                values.put(GALERI_CATEGORY, galeri.getCategory());
            }
            if (galeri.getId() != -1) {
                values.put(GALERI_ID, galeri.getId());
            }

            if (galeri.getIdLocal() != -1) {
                values.put(GALERI_ID_LOCAL, galeri.getIdLocal());
            }
            if (galeri.getSummary() != null) {
                values.put(GALERI_SUMMARY, galeri.getSummary());
            }
            if (galeri.getTitle() != null) {
                values.put(GALERI_TITLE, galeri.getTitle());
            }
            if (galeri.getUrlImage() != null) {
                values.put(GALERI_URL_IMAGE, galeri.getUrlImage());
            }
            if (galeri.getUpdatedTime()!=-1){
                values.put(GALERI_UPDATED_TIME,galeri.getUpdatedTime());
            }
        }
        return values;
    }

    /**
     * Returns a plain Object, not a Galeri, when there is no cursor or the cursor lacks
     * galeriIdLocal. Otherwise it fills a Galeri from the current row, skipping any columns the
     * query did not return.
     */
    private Object createModel(Cursor cursor){
        Object object=new Object();
        if (cursor==null){
            return object;
        }
        int idGaleriIndex = cursor.getColumnIndex(GALERI_ID);
        int idLocalGaleriIndex = cursor.getColumnIndex(GALERI_ID_LOCAL);
        int titleGaleriIndex = cursor.getColumnIndex(GALERI_TITLE);
        int summaryGaleriIndex = cursor.getColumnIndex(GALERI_SUMMARY);
        int urlImageGaleriIndex = cursor.getColumnIndex(GALERI_URL_IMAGE);
        int categoryGaleriIndex = cursor.getColumnIndex(GALERI_CATEGORY);
        int updatedTimeIndex = cursor.getColumnIndex(GALERI_UPDATED_TIME);

        if (idLocalGaleriIndex != -1) {
            Galeri galeri = new Galeri();
            object = galeri;

            galeri.setIdLocal(cursor.getInt(idLocalGaleriIndex));

            if (idGaleriIndex != -1) {
                galeri.setId(cursor.getInt(idGaleriIndex));
            }
            if (titleGaleriIndex != -1) {
                galeri.setTitle(cursor.getString(titleGaleriIndex));
            }
            if (summaryGaleriIndex != -1) {
                galeri.setSummary(cursor.getString(summaryGaleriIndex));
            }
            if (urlImageGaleriIndex != -1) {
                galeri.setUrlImage(cursor.getString(urlImageGaleriIndex));
            }
            if (categoryGaleriIndex != -1) {
                galeri.setCategory(cursor.getString(categoryGaleriIndex));
            }
            if (updatedTimeIndex != -1) {
                galeri.setUpdatedTime(cursor.getLong(updatedTimeIndex));
            }
        }
        return  object;
    }



    /**
     * Appends the whole list, then deletes rows stamped before this batch in every category. Rows
     * with a NULL stamp fail the comparison and stay.
     */
    public void insertGaleriList(List<Galeri> galeriList){
        if (galeriList == null)
            return;

        SQLiteDatabase database = getWritableDatabase();

        long time = TimeUtil.timeInMillis();

        for (Galeri galeri : galeriList) {

            galeri.setUpdatedTime(time);
            database.insertOrThrow(TABLE_NAME_GALERI, null, createContentValues(galeri));

        }
        // bu eklemeden önce kalmış eski kayıtları sil
        database.delete(TABLE_NAME_GALERI, GALERI_UPDATED_TIME + " < " + time, null);

        database.close();
    }

    public void insertGaleriList(List<Galeri> galeriList, int type) {
        if (galeriList == null)
            return;

        SQLiteDatabase database = getWritableDatabase();

        long time = TimeUtil.timeInMillis();

        for (Galeri galeri : galeriList) {

            galeri.setUpdatedTime(time);
            database.insertOrThrow(TABLE_NAME_GALERI, null, createContentValues(galeri));

        }

        // With a type, only older rows of that category are deleted. For example, type 12 at time
        // T removes rows with category '12' and a stamp below T, leaving other categories alone.
        // With -1, older rows of every category except '344' are deleted.
        if(type != -1 )
        database.delete(TABLE_NAME_GALERI, GALERI_UPDATED_TIME + " < " + time + " and " +
                GALERI_CATEGORY + "='" + type + "'", null);
        else
            database.delete(TABLE_NAME_GALERI, GALERI_UPDATED_TIME + " < " + time + " and " +
                    GALERI_CATEGORY + " != '344'", null);

        database.close();

    }

    public List<Galeri> retrieveGaleriList(){
        List<Galeri> galeriList=new ArrayList<>();
        SQLiteDatabase database=getReadableDatabase();

        // Lists every category except '344', highest item id first.
        Cursor cursor=database.rawQuery("select * from "+TABLE_NAME_GALERI+" where "+GALERI_CATEGORY+" != '344'"+" order by "+GALERI_ID+" desc",null);
        while (cursor.moveToNext()) {
            galeriList.add((Galeri)createModel(cursor));
        }

        cursor.close();
        database.close();

        return  galeriList;
    }

    public List<Galeri> retrieveGaleriList(int alanId){
        List<Galeri> galeriList=new ArrayList<>();
        SQLiteDatabase database=getReadableDatabase();

        // Category is stored as text, so the id is compared as a quoted string.
        Cursor cursor=database.rawQuery("select * from "+TABLE_NAME_GALERI+" where "+GALERI_CATEGORY+"='"+alanId+"'"+" order by "+GALERI_ID+" desc",null);
        while (cursor.moveToNext()) {
            galeriList.add((Galeri)createModel(cursor));
        }

        cursor.close();
        database.close();

        return  galeriList;
    }

    /**
     * Pages through all rows, including category '344', in whatever order SQLite returns them,
     * since the query has no sort. startIndex is a zero-based row position: moving to startIndex-1
     * makes the first moveToNext land on startIndex, so startIndex 10 with maxItem 5 gives rows 10
     * to 14. A negative maxItem means 10, while zero, or a start past the end, gives an empty
     * list.
     */
    public List<Galeri> retrieveGaleriList(int startIndex,int maxItem){
        List<Galeri> galeriList=new ArrayList<>();
        SQLiteDatabase database=getReadableDatabase();

        Cursor cursor=database.rawQuery("select * from "+TABLE_NAME_GALERI,null);
        int count=0;
        if (maxItem < 0)
            maxItem=10;

        cursor.moveToPosition(startIndex-1);
        while (count < maxItem && cursor.moveToNext()) {
            Object object=createModel(cursor);
            if (object instanceof Galeri){
                galeriList.add((Galeri)object);
            }
            // count rises for every row read, even one that did not become a Galeri, so at most
            // maxItem rows are examined.
            count++;
        }

        cursor.close();
        database.close();

        return  galeriList;
    }

    public int getTotalCount(){
        int count=0;
        SQLiteDatabase database=getReadableDatabase();

        Cursor cursor=database.rawQuery("select count(*) from "+TABLE_NAME_GALERI,null);

        if (cursor.moveToNext()){
            // With no alias, the result column is named count(*). All rows are counted, category
            // '344' included.
            count=cursor.getInt(cursor.getColumnIndex("count(*)"));
        }

        cursor.close();
        database.close();

        return count;
    }

}
