/*
 * Keeps a local SQLite copy of Nekadar records in one table. insertNekadarList replaces the whole
 * table with a given list, turning each model into column values through createContentValues.
 * retrieveNekadarList reads every row back through createModel, deletes the rows that
 * NekadarTimeUtil reports as finished, and returns the rest sorted by NekadarTimeUtil.calNekadar.
 * Each public method opens the database, does its work and closes it before returning.
 */
package com.cyvelix.gysmebseflik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvelix.gysmebseflik.model.Nekadar;
import com.cyvelix.gysmebseflik.util.NekadarTimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DatabaseNekadar extends SQLiteOpenHelper{
    /**
     * Passed to SQLiteOpenHelper; because onUpgrade is empty, raising it leaves an existing table
     * exactly as it was.
     */
    private static int DB_VERSION=1;
    private static String DB_NAME="nekadar.db";

    private final String TABLE_NAME_NEKADAR="nekadar";
    private String NEKADAR_ID_LOCAL="nekadarIdLocal";
    private String NEKADAR_ID="nekadarId";
    private String NEKADAR_TITLE="nekadarTitle";
    private String NEKADAR_DATE="nekadarDate";

    private static final String TAG = "DatabaseNekadar";


    private Context context;

    /**
     * The local id is the autoincrement key, separate from nekadarId, which is a plain integer
     * with no uniqueness rule, so one nekadarId can appear in several rows.
     */
    private final String TABLE_NEKADAR="create table "+TABLE_NAME_NEKADAR+" ( "+
            NEKADAR_ID_LOCAL+" integer primary key autoincrement,"+
            NEKADAR_ID+" integer,"+
            NEKADAR_TITLE+" text,"+
            NEKADAR_DATE+" text "+
            " ) ";



    public DatabaseNekadar(Context context){
        super(context,DB_NAME,null,DB_VERSION);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_NEKADAR);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Maps a Nekadar to column values, treating -1 ids and null strings as unset and leaving them
     * out; with nekadarIdLocal omitted SQLite assigns the next key, and a null or non-Nekadar
     * argument gives empty values.
     */
    private ContentValues createContentValues(Object o){
        ContentValues cv=new ContentValues();
        if(o==null){
            return cv;
        }
        if(o instanceof Nekadar){
            Nekadar nekadar=(Nekadar)o;
            if(nekadar.getDate()!=null){
                cv.put(NEKADAR_DATE,nekadar.getDate());
            }
            if(nekadar.getId() != -1){
                cv.put(NEKADAR_ID,nekadar.getId());
            }
            if(nekadar.getIdLocal()!=-1){
                cv.put(NEKADAR_ID_LOCAL,nekadar.getIdLocal());
            }
            if(nekadar.getTitle() != null){
                cv.put(NEKADAR_TITLE,nekadar.getTitle());
            }
        }
        return cv;
    }


    /**
     * Builds a Nekadar only when the cursor has the nekadarIdLocal column (getColumnIndex gives -1
     * otherwise); every other field is copied only if its column exists, and without the key
     * column a bare Object is returned.
     */
    private Object createModel(Cursor cursor){
        Object model=new Object();
        if(cursor == null){
            return model;
        }
        int pNekadarId=cursor.getColumnIndex(NEKADAR_ID);
        int pNekadarIdLocal=cursor.getColumnIndex(NEKADAR_ID_LOCAL);
        int pNekadarTitle=cursor.getColumnIndex(NEKADAR_TITLE);
        int pNekadarDate=cursor.getColumnIndex(NEKADAR_DATE);

        if(pNekadarIdLocal != -1){
            model=new Nekadar();
            ((Nekadar) model).setIdLocal(cursor.getInt(pNekadarIdLocal));
            if(pNekadarId != -1){
                ((Nekadar) model).setId(cursor.getInt(pNekadarId));
            }
            if(pNekadarDate != -1){
                ((Nekadar) model).setDate(cursor.getString(pNekadarDate));
            }
            if(pNekadarTitle != -1){
                ((Nekadar) model).setTitle(cursor.getString(pNekadarTitle));
            }
        }

        return model;
    }

    public void insertNekadarList(List<Nekadar> nekadarList){
        if(nekadarList == null){
            return;
        }
        SQLiteDatabase db=getWritableDatabase();
        // Clearing first makes the list the full contents of the table: an empty list leaves it
        // empty, and an insertOrThrow failure throws after the delete, leaving only the rows
        // written before it.
        db.delete(TABLE_NAME_NEKADAR,null,null);
        for(Nekadar model:nekadarList){
            db.insertOrThrow(TABLE_NAME_NEKADAR,null,createContentValues(model));
        }
        db.close();
    }

    public List<Nekadar> retrieveNekadarList(){
        List<Nekadar> nekadarList=new ArrayList<>();

        SQLiteDatabase db=getReadableDatabase();

        Cursor cursor=db.rawQuery("select * from "+TABLE_NAME_NEKADAR,null);
        while (cursor.moveToNext()){
            Nekadar model=(Nekadar)createModel(cursor);
            // finished entries are removed from the table instead of being returned
            if(NekadarTimeUtil.isFinished(model)){
                // The delete matches on nekadarId, so every row sharing that id is removed, not
                // only the current one.
                db.delete(TABLE_NAME_NEKADAR,NEKADAR_ID+"="+model.getId(),null);
            }else{
                nekadarList.add(model);
            }
        }
        // Sorts ascending by compareTo on the values calNekadar returns, and only the unfinished
        // rows kept above take part.
        Collections.sort(nekadarList, new Comparator<Nekadar>() {
            @Override
            public int compare(Nekadar nekadar, Nekadar t1) {
                return NekadarTimeUtil.calNekadar(nekadar).compareTo(NekadarTimeUtil.calNekadar(t1));
            }
        });

        cursor.close();
        db.close();
        return nekadarList;
    }


}
