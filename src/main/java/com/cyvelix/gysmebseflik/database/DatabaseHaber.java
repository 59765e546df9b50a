/*
 * Caches news list items and full article bodies in a local SQLite file with two tables, one per
 * model type. Models become rows through createContentValues, and rows become models through
 * createModel, which picks the type from whichever local-id column the cursor holds. A list write
 * stamps every item with one shared time, so a full refresh can delete older rows it did not
 * rewrite. Each public method opens its own database handle and closes it before returning, so
 * callers never hold a connection between calls.
 */
package com.cyvelix.gysmebseflik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvelix.gysmebseflik.model.Haber;
import com.cyvelix.gysmebseflik.model.HaberContent;
import com.cyvelix.gysmebseflik.task.HaberGet;
import com.cyvelix.gysmebseflik.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHaber extends SQLiteOpenHelper {


    private static final String DB_Name = "HABERLER.db";
    /**
     * Version 2 includes the updated-time column; files created at version 1 get that column
     * through onUpgrade.
     */
    private static final int DB_Version = 2;

    private final String HABER_ID_LOCAL = "haber_idLocal";
    private final String HABER_ID = "haber_id";
    private final String HABER_TITLE = "haber_title";
    private final String HABER_SUMMARY = "haber_summary";
    private final String HABER_URL = "haber_url";
    private final String HABER_URL_IMAGE = "haber_urlImage";
    private final String HABER_UPDATED_TIME = "haber_updatedTime";
    private final String HABER_IMAGE = "haber_image";

    /**
     * Every content column starts with a prefix that differs from the list table's, so createModel
     * can tell which table a cursor came from by column names alone.
     */
    private final String HABER_CONTENT_ID_LOCAL = "haberContent_idLocal";
    private final String HABER_CONTENT_ID = "haberContent_id";
    private final String HABER_CONTENT_TITLE = "haberContent_title";
    private final String HABER_CONTENT_CONTENT = "haberContent_content";
    private final String HABER_CONTENT_URL = "haberContent_url";
    private final String HABER_CONTENT_URL_IMAGE = "haberContent_urlImage";
    private final String HABER_CONTENT_IMAGE = "haberContent_image";
    private final String HABER_CONTENT_DATE = "haberContent_date";

    private final String TABLE_NAME_HABER = "haberler";
    private final String TABLE_NAME_HABER_CONTENT = "haberContent";

    /**
     * haber_idLocal is the SQLite row key. haber_id holds the item's own id and has no UNIQUE
     * constraint, so the same id can sit in several rows.
     */
    private final String TABLE_HABER = "create table " + TABLE_NAME_HABER + " ( " +
            HABER_ID_LOCAL + " integer primary key autoincrement," +
            HABER_ID + " integer," +
            HABER_TITLE + " text," +
            HABER_SUMMARY + " text," +
            HABER_URL + " text," +
            HABER_URL_IMAGE + " text," +
            HABER_UPDATED_TIME + " long," +
            HABER_IMAGE + " blob  ) ";

    /**
     * The content table has no updated-time column and keeps its date as text, so nothing here
     * prunes it by age.
     */
    private final String TABLE_HABER_CONTENT = "create table " + TABLE_NAME_HABER_CONTENT + " ( " +
            HABER_CONTENT_ID_LOCAL + " integer primary key autoincrement," +
            HABER_CONTENT_ID + " integer," +
            HABER_CONTENT_TITLE + " text," +
            HABER_CONTENT_URL + " text," +
            HABER_CONTENT_URL_IMAGE + " text," +
            HABER_CONTENT_CONTENT + " text," +
            HABER_CONTENT_IMAGE + " blob," +
            HABER_CONTENT_DATE + " text  ) ";

    public DatabaseHaber(Context context) {
        super(context, DB_Name, null, DB_Version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_HABER);
        db.execSQL(TABLE_HABER_CONTENT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 does anything. It adds the column with default 0, so old
        // rows read back time 0 and are removed by the next HABER_UPDATE, whose stamp in
        // milliseconds is far above 0.
        switch (oldVersion){
            case 1:
                db.execSQL("alter table " + TABLE_NAME_HABER + " add column " + HABER_UPDATED_TIME + " long default 0");
                break;
        }
    }

    /**
     * Builds a column map from either model type; any other object or null yields an empty map.
     */
    private ContentValues createContentValues(Object object) {
        ContentValues contentValues = new ContentValues();

        if (object == null)
            return contentValues;

        if (object instanceof Haber) {
            Haber haber = (Haber) object;

            // Here -1 for numbers and null for objects mean "unset", and unset fields are left out
            // of the map. An insert then stores NULL for them, and an update leaves their stored
            // value unchanged.
            if (haber.getId() != -1)
                contentValues.put(HABER_ID, haber.getId());
            // A new item with local id -1 leaves the key out, so SQLite's autoincrement assigns
            // it.
            if (haber.getIdLocal() != -1)
                contentValues.put(HABER_ID_LOCAL, haber.getIdLocal());
            if (haber.getSummary() != null)
                contentValues.put(HABER_SUMMARY, haber.getSummary());
            if (haber.getTitle() != null)
                contentValues.put(HABER_TITLE, haber.getTitle());
            if (haber.getUrl() != null)
                contentValues.put(HABER_URL, haber.getUrl());
            if (haber.getUrlImage() != null)
                contentValues.put(HABER_URL_IMAGE, haber.getUrlImage());
            if (haber.getImageByte() != null)
                contentValues.put(HABER_IMAGE, haber.getImageByte());
            if (haber.getUpdatedTime() != -1)
                contentValues.put(HABER_UPDATED_TIME, haber.getUpdatedTime());

        } else if (object instanceof HaberContent) {
            HaberContent haberContent = (HaberContent) object;

            if (haberContent.getId() != -1)
                contentValues.put(HABER_CONTENT_ID, haberContent.getId());
            if (haberContent.getContent() != null)
                contentValues.put(HABER_CONTENT_CONTENT, haberContent.getContent());
            if (haberContent.getDate() != null) {
                contentValues.put(HABER_CONTENT_DATE, haberContent.getDate());
            }
            if (haberContent.getIdLocal() != -1)
                contentValues.put(HABER_CONTENT_ID_LOCAL, haberContent.getIdLocal());
            if (haberContent.getTitle() != null)
                contentValues.put(HABER_CONTENT_TITLE, haberContent.getTitle());
            if (haberContent.getImageByte() != null)
                contentValues.put(HABER_CONTENT_IMAGE, haberContent.getImageByte());
            if (haberContent.getUrl() != null)
                contentValues.put(HABER_CONTENT_URL, haberContent.getUrl());
            if (haberContent.getUrlImage() != null)
                contentValues.put(HABER_CONTENT_URL_IMAGE, haberContent.getUrlImage());
        }

        return contentValues;
    }

    /**
     * Turns the cursor's current row into a Haber or a HaberContent, depending on which local-id
     * column the query returned.
     */
    private Object createModel(Cursor cursor) {
        Object object = new Object();

        // A null cursor gives back a plain Object, which is neither model type.
        if (cursor == null)
            return object;

        // getColumnIndex returns -1 for a column the query did not select, and each later -1 check
        // skips that field.
        int columnIndexIdHaber = cursor.getColumnIndex(HABER_ID);
        int columnIndexIdHaberLocal = cursor.getColumnIndex(HABER_ID_LOCAL);
        int columnIndexTitle = cursor.getColumnIndex(HABER_TITLE);
        int columnIndexSummary = cursor.getColumnIndex(HABER_SUMMARY);
        int columnIndexUrl = cursor.getColumnIndex(HABER_URL);
        int columnIndexUrlImage = cursor.getColumnIndex(HABER_URL_IMAGE);
        int columnIndexImage = cursor.getColumnIndex(HABER_IMAGE);
        int columnIndexUpdatedTime = cursor.getColumnIndex(HABER_UPDATED_TIME);

        int columnIndexIdHaberContent = cursor.getColumnIndex(HABER_CONTENT_ID);
        int columnIndexIdHaberLocalContent = cursor.getColumnIndex(HABER_CONTENT_ID_LOCAL);
        int columnIndexTitleContent = cursor.getColumnIndex(HABER_CONTENT_TITLE);
        int columnIndexContentContent = cursor.getColumnIndex(HABER_CONTENT_CONTENT);
        int columnIndexDateContent = cursor.getColumnIndex(HABER_CONTENT_DATE);
        int columnIndexUrlContent = cursor.getColumnIndex(HABER_CONTENT_URL);
        int columnIndexUrlImageContent = cursor.getColumnIndex(HABER_CONTENT_URL_IMAGE);
        int columnIndexImageContent = cursor.getColumnIndex(HABER_CONTENT_IMAGE);

        // The list-table key is checked first, so a cursor carrying both key columns becomes a
        // Haber.
        if (columnIndexIdHaberLocal != -1) {
            Haber haber = new Haber();

            // Reads the current row, so the caller must already have moved the cursor onto a row.
            haber.setIdLocal(cursor.getInt(columnIndexIdHaberLocal));

            if (columnIndexIdHaber != -1)
                haber.setId(cursor.getInt(columnIndexIdHaber));
            if (columnIndexTitle != -1)
                haber.setTitle(cursor.getString(columnIndexTitle));
            if (columnIndexSummary != -1)
                haber.setSummary(cursor.getString(columnIndexSummary));
            if (columnIndexUrl != -1)
                haber.setUrl(cursor.getString(columnIndexUrl));
            if (columnIndexUrlImage != -1)
                haber.setUrlImage(cursor.getString(columnIndexUrlImage));
            if (columnIndexImage != -1)
                haber.setImageByte(cursor.getBlob(columnIndexImage));
            if (columnIndexUpdatedTime != -1)
                haber.setUpdatedTime(cursor.getLong(columnIndexUpdatedTime));

            object = haber;
        } else if (columnIndexIdHaberLocalContent != -1) {
            HaberContent haberContent = new HaberContent();

            haberContent.setIdLocal(cursor.getInt(columnIndexIdHaberLocalContent));

            if (columnIndexIdHaberContent != -1)
                haberContent.setId(cursor.getInt(columnIndexIdHaberContent));
            if (columnIndexTitleContent != -1)
                haberContent.setTitle(cursor.getString(columnIndexTitleContent));
            if (columnIndexContentContent != -1)
                haberContent.setContent(cursor.getString(columnIndexContentContent));
            if (columnIndexDateContent != -1)
                haberContent.setDate(cursor.getString(columnIndexDateContent));
            if (columnIndexUrlContent != -1)
                haberContent.setUrl(cursor.getString(columnIndexUrlContent));
            if (columnIndexUrlImageContent != -1)
                haberContent.setUrlImage(cursor.getString(columnIndexUrlImageContent));
            if (columnIndexImageContent != -1)
                haberContent.setImageByte(cursor.getBlob(columnIndexImageContent));

            object = haberContent;
        }
        return object;
    }

    /**
     * Appends the given items. On HABER_UPDATE it also removes every older row, which turns the
     * call into a full replacement of the list.
     */
    public void addHaberList(List<Haber> haberList, HaberGet.TypeGet typeGet) {
        if (haberList == null)
            return;

        SQLiteDatabase database = getWritableDatabase();

        // One timestamp for the whole batch, so all rows inserted by this call compare equal in
        // the delete below.
        long updatedTime = TimeUtil.timeInMillis();

        for (Haber haber : haberList) {
            haber.setUpdatedTime(updatedTime);
            // insertOrThrow throws SQLException on failure. There is no transaction, so rows
            // inserted before the failure remain and the delete is not reached.
            database.insertOrThrow(TABLE_NAME_HABER, null, createContentValues(haber));
        }

        // On a full update, drop every row that was not stamped by this insert
        if (typeGet == HaberGet.TypeGet.HABER_UPDATE){
            // Example: the last refresh stamped its rows 1000 and this one stamps 2000. The
            // condition "< 2000" removes the 1000 rows and keeps the ones just written.
            database.delete(TABLE_NAME_HABER,HABER_UPDATED_TIME + " < "+ updatedTime,null);
        }

        database.close();
    }

    /**
     * Returns every row with no ORDER BY, so the order is whatever SQLite yields. Each row is cast
     * to Haber.
     */
    public List<Haber> getHaberList() {
        List<Haber> haberList = new ArrayList<>();

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from " + TABLE_NAME_HABER, null);
        while (cursor.moveToNext()) {
            haberList.add((Haber) createModel(cursor));
        }
        cursor.close();
        database.close();

        return haberList;
    }

    /**
     * Counts rows by running the full select and reading the cursor size; an empty table gives 0.
     */
    public int getTotalHaber(){
        SQLiteDatabase database  = getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from " + TABLE_NAME_HABER, null);

        int count = cursor.getCount();

        cursor.close();
        database.close();

        return count;
    }

    /**
     * Stores one article body, replacing any earlier row with the same server id.
     */
    public void addHaberContent(HaberContent haberContent) {
        if (haberContent == null)
            return;

        SQLiteDatabase database = getWritableDatabase();

        // Deleting by server id first means repeated saves of one article leave one row, not
        // duplicates.
        database.delete(TABLE_NAME_HABER_CONTENT, HABER_CONTENT_ID + "=" + haberContent.getId(), null);
        database.insertOrThrow(TABLE_NAME_HABER_CONTENT, null, createContentValues(haberContent));

        database.close();
    }

    /**
     * Looks up the body by the item's server id and returns the first match. It returns null when
     * the item is null or nothing is stored yet.
     */
    public HaberContent getHaberContent(Haber haber) {
        if (haber == null)
            return null;

        HaberContent haberContent = null;

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from " + TABLE_NAME_HABER_CONTENT + " where " + HABER_CONTENT_ID + "=" + haber.getId(), null);
        if (cursor.moveToNext()) {
            haberContent = (HaberContent) createModel(cursor);
        }
        cursor.close();
        database.close();

        return haberContent;
    }

    public void updateHaberContent(HaberContent haberContent){
        if (haberContent == null)
            return;

        SQLiteDatabase database = getWritableDatabase();
        // Matches on the local key, not the server id, so the object must come from a read. A
        // local id of -1 matches no row, because autoincrement keys start at 1.
        database.update(TABLE_NAME_HABER_CONTENT,createContentValues(haberContent), HABER_CONTENT_ID_LOCAL + "=" + haberContent.getIdLocal(),null);
        database.close();
    }
}
