/*
 * Keeps a local copy of MulakatCategory records in one SQLite table. A full list is written by
 * replacing every row and is read back sorted by rank. createValues and createData convert between
 * models and rows, using -1 and null to mean an unset field. isEmpty checks one category row,
 * picked by a string resource, to decide whether the stored data counts as present. Every public
 * method opens and closes its own database handle.
 */
package com.cyvelix.gysmebseflik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.model.MulakatCategory;

import java.util.ArrayList;
import java.util.List;

public class DatabaseMulakat extends SQLiteOpenHelper{
    private static final String TAG = "DatabaseMulakat";
    private static final String DB_NAME = "mulakat.db";
    /**
     * Version 1 with an empty onUpgrade, so raising this number alone changes no schema.
     */
    private static final int DB_VERSION = 1;

    private final String MULAKAT_ID_LOCAL = "mulakat_idLocal";
    private final String MULAKAT_ID = "mulakat_id";
    private final String MULAKAT_TITLE = "mulakat_title";
    private final String MULAKAT_BOLUM = "mulakat_bolum";
    private final String MULAKAT_CATEGORY = "mulakat_category";
    private final String MULAKAT_RANK = "mulakat_rank";

    private final String TABLE_NAME_MULAKAT = "mulakat";

    /**
     * mulakat_idLocal is the SQLite key; mulakat_id, category and rank are plain integers with no
     * uniqueness.
     */
    private final String TABLE_MULAKAT = "create table " + TABLE_NAME_MULAKAT + " ( " +
            MULAKAT_ID_LOCAL + " integer primary key autoincrement," +
            MULAKAT_ID + " integer," +
            MULAKAT_TITLE + " text," +
            MULAKAT_BOLUM + " text," +
            MULAKAT_CATEGORY + " integer," +
            MULAKAT_RANK + " integer  ) ";

    /**
     * Kept only so isEmpty can resolve a string resource.
     */
    private Context context;

    public DatabaseMulakat(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_MULAKAT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Produces an empty map for null or any non-MulakatCategory input.
     */
    private ContentValues createValues(Object item){
        ContentValues contentValues = new ContentValues();

        if (item == null)
            return contentValues;

        if (item instanceof MulakatCategory){
            MulakatCategory category = (MulakatCategory) item;

            // A local id of -1 is left out, so an insert lets autoincrement assign the key.
            if (category.getIdLocal() != -1)
                contentValues.put(MULAKAT_ID_LOCAL,category.getIdLocal());
            if (category.getId() != -1)
                contentValues.put(MULAKAT_ID,category.getId());
            if (category.getBolum() != null)
                contentValues.put(MULAKAT_BOLUM,category.getBolum());
            // A category of -1 is left out and stored as NULL. isEmpty reads a NULL category as 0
            // and reports empty.
            if (category.getCategory() != -1)
                contentValues.put(MULAKAT_CATEGORY,category.getCategory());
            if (category.getRank() != -1)
                contentValues.put(MULAKAT_RANK,category.getRank());
            if (category.getTitle() != null)
                contentValues.put(MULAKAT_TITLE,category.getTitle());
        }

        return contentValues;
    }

    /**
     * Returns a plain Object when there is no cursor, the cursor has not been moved onto a row, or
     * the key column is missing from the query.
     */
    private Object createData(Cursor cursor){
        Object object = new Object();

        if (cursor == null || cursor.isBeforeFirst())
            return object;


        int columnIndexIdLocal = cursor.getColumnIndex(MULAKAT_ID_LOCAL);
        int columnIndexId = cursor.getColumnIndex(MULAKAT_ID);
        int columnIndexTitle = cursor.getColumnIndex(MULAKAT_TITLE);
        int columnIndexBolum = cursor.getColumnIndex(MULAKAT_BOLUM);
        int columnIndexCategory = cursor.getColumnIndex(MULAKAT_CATEGORY);
        int columnIndexRank = cursor.getColumnIndex(MULAKAT_RANK);

        // The key column decides whether a model is built at all. The other columns are filled
        // only when the query selected them.
        if (columnIndexIdLocal != -1){
            MulakatCategory category = new MulakatCategory();

            category.setIdLocal(cursor.getInt(columnIndexIdLocal));

            if (columnIndexId != -1)
                category.setId(cursor.getInt(columnIndexId));
            if (columnIndexTitle != -1)
                category.setTitle(cursor.getString(columnIndexTitle));
            if (columnIndexBolum != -1)
                category.setBolum(cursor.getString(columnIndexBolum));
            if (columnIndexCategory != -1)
                category.setCategory(cursor.getInt(columnIndexCategory));
            if (columnIndexRank != -1)
                category.setRank(cursor.getInt(columnIndexRank));

            object = category;
        }

        return object;
    }

    /**
     * Replaces the whole table with the given list; a null list leaves the stored rows untouched.
     */
    public void insertMulakatCategoryList(List<MulakatCategory> categoryList){
        if (categoryList == null)
            return;

        SQLiteDatabase database = getWritableDatabase();

        // Clears all rows before inserting, so an empty list leaves the table empty. A failing
        // insert throws SQLException after the clear, leaving only the rows written before it.
        database.delete(TABLE_NAME_MULAKAT,null,null);

        for (MulakatCategory category : categoryList){
            database.insertOrThrow(TABLE_NAME_MULAKAT,null,createValues(category));
        }

        database.close();
    }

    public List<MulakatCategory> getMulakatCategoryList(){
        List<MulakatCategory> categoryList = new ArrayList<>();

        SQLiteDatabase database = getReadableDatabase();
        // Sorted by rank ascending. SQLite puts NULL ranks, which come from items saved with rank
        // -1, first.
        Cursor cursor = database.rawQuery("select * from "+TABLE_NAME_MULAKAT + " order by " + MULAKAT_RANK + " asc",null);

        while (cursor.moveToNext()){
            categoryList.add((MulakatCategory) createData(cursor));
        }

        cursor.close();
        database.close();

        return  categoryList;
    }

    /**
     * Returns true when no row has the bolum_not resource text as its bolum, or when the first
     * such row has category 0.
     */
    public boolean isEmpty(){
        SQLiteDatabase database = getReadableDatabase();
        // The resource text is placed between single quotes inside the SQL, so a quote in that
        // text would change the query.
        Cursor cursor = database.rawQuery("select " + MULAKAT_CATEGORY + " from " + TABLE_NAME_MULAKAT + " where " + MULAKAT_BOLUM + "='" + context.getString(R.string.bolum_not) + "'",null);

        boolean empty;
        // Only the first matching row is checked; any other rows with the same bolum are ignored.
        if (cursor.moveToNext()){
            if (cursor.getInt(cursor.getColumnIndex(MULAKAT_CATEGORY)) != 0)
                empty = false;
            else
                empty = true;
        }
        else
            empty = true;

        cursor.close();
        database.close();

        return empty;
    }

}
