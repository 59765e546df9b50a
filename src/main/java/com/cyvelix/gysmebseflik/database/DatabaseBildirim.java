/*
 * Keeps notifications (Bildirim) in a local SQLite table named bildirimler and reads them back as
 * model objects. Writes go through createContentValues, which copies only the fields that are set.
 * Reads go through createModel, which fills a Bildirim from the cursor's current row. The insert
 * methods give every saved record one shared time stamp and then delete stamped rows that carry
 * any other time, so the table mirrors the last batch written. Every public method opens its own
 * database handle and closes it before returning, so no connection is held between calls.
 */
package com.cyvelix.gysmebseflik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvelix.gysmebseflik.enums.BildirimType;
import com.cyvelix.gysmebseflik.model.Bildirim;
import com.cyvelix.gysmebseflik.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DatabaseBildirim extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs; the step from 1 to 2 wipes the
     * table.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "bildirimler.db";

    public DatabaseBildirim(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // bildirim_id is an integer primary key, so it is the SQLite rowid. A row inserted without
        // an id gets one assigned, and inserting an id that already exists makes insertOrThrow
        // throw. The updated time column is what the insert methods use to find stale rows.
        String tableBildirim = "create table bildirimler ( bildirim_id integer primary key,bildirim_title text," +
                "bildirim_date text," +
                "bildirim_hit integer," +
                "bildirim_content text," +
                "bildirim_type text," +
                "bildirim_summary text," +
                "bildirim_updated_time long"+" " +
                " ) ";


        db.execSQL(tableBildirim);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only an old version of 1 is handled, and any other old version leaves the schema as it
        // is. Dropping and recreating discards every stored notification until the next insert
        // refills the table.
        switch (oldVersion) {

            // Database version 1 isteginde 2 istegini yolluyor
            // boylece onCreate de olusturuluyor bu database versionunda
            case 1:

                db.execSQL("drop table if exists bildirimler");
                onCreate(db);
                break;
        }
    }

    /**
     * Builds the column map for insert and update, and a null or non-Bildirim argument yields
     * empty values. Fields holding the unset markers (null for text, -1 for numbers) are left out.
     * An update therefore keeps the stored value of those columns, while an insert leaves them
     * NULL, or for the id lets SQLite assign one.
     */
    private ContentValues createContentValues(Object o) {

        ContentValues values = new ContentValues();

        if (o == null)
            return values;

        if (o instanceof Bildirim) {
            Bildirim bildirim = (Bildirim) o;

            if (bildirim.getDate() != null)
                values.put("bildirim_date", bildirim.getDate());

            if (bildirim.getHit() != -1)
                values.put("bildirim_hit", bildirim.getHit());

            if (bildirim.getId() != -1)
                values.put("bildirim_id", bildirim.getId());

            if (bildirim.getSummary() != null)
                values.put("bildirim_summary", bildirim.getSummary());

            if (bildirim.getTitle() != null)
                values.put("bildirim_title", bildirim.getTitle());

            if (bildirim.getType() != null)
                values.put("bildirim_type", bildirim.getType());

            if (bildirim.getContent() != null)
                values.put("bildirim_content", bildirim.getContent());

            if (bildirim.getUpdatedTime() != -1) {
                values.put("bildirim_updated_time", bildirim.getUpdatedTime());
            }
        }

        return values;
    }

    /**
     * burada bir model dizisi donduren metod oldugu icin ilgili cursor
     *  uygun modellerin dizi halinde bekler.
     *
     * @param c cursor
     * @param arguments bir cursor dan birden fazla model uretebileceginden dolayı
     *                  tabloya karşılık gelen modeller dizi şeklinde gelir
     * @return bir dizi model geri doner fakat eger hicbir model yoksa bos bir
     *          dizi geri döner.
     */
    private Object[] createModel(Cursor c, Object... arguments) {
        if (c == null || arguments == null)
            return new Object[]{};

        // The result has one slot per argument, in the same order. The arguments only select which
        // model type to build, and a slot whose argument is not a Bildirim stays null.
        Object[] models = new Object[arguments.length];
        int i = 0;

        while (i < arguments.length) {
            if (arguments[i] instanceof Bildirim) {
                Bildirim bildirim = new Bildirim();

                // Indexes are looked up on every call, so the cursor may come from any query. A
                // column the cursor lacks gives -1, and the matching setter is then skipped,
                // leaving the model's default.
                int idIndex = c.getColumnIndex("bildirim_id");
                int titleIndex = c.getColumnIndex("bildirim_title");
                int summaryIndex = c.getColumnIndex("bildirim_summary");
                int dateIndex = c.getColumnIndex("bildirim_date");
                int hitIndex = c.getColumnIndex("bildirim_hit");
                int typeIndex = c.getColumnIndex("bildirim_type");
                int contentIndex = c.getColumnIndex("bildirim_content");
                int updatedTimeIndex = c.getColumnIndex("bildirim_updated_time");

                if (idIndex != -1)
                    bildirim.setId(c.getInt(idIndex));

                // A title stored as NULL is read as empty text.
                if (titleIndex != -1)
                    bildirim.setTitle(c.isNull(titleIndex) ? "" : c.getString(titleIndex));

                if (summaryIndex != -1)
                    bildirim.setSummary(c.getString(summaryIndex));

                if (dateIndex != -1)
                    bildirim.setDate(c.getString(dateIndex));

                if (hitIndex != -1)
                    bildirim.setHit(c.getInt(hitIndex));

                if (typeIndex != -1)
                    bildirim.setType(c.getString(typeIndex));

                if (contentIndex != -1)
                    bildirim.setContent(c.getString(contentIndex));

                if (updatedTimeIndex != -1)
                    bildirim.setUpdatedTime(c.getLong(updatedTimeIndex));

                models[i] = bildirim;
            }

            i++;
        }

        return models;
    }

    /**
     * Synchronises the table with a full list: rows whose ids appear are inserted or updated, and
     * afterwards every stamped row not in this list is deleted. For example, with stored ids 3 and
     * 5 and a list holding 5 and 7 at time T, row 5 is updated and row 7 is inserted, both stamped
     * T. Row 3 keeps its older stamp and is removed.
     */
    public void insertBildirimList(List<Bildirim> bildirimList) {

        if (bildirimList == null)
            return;

        SQLiteDatabase database = getWritableDatabase();

        // One time value is shared by the whole batch, and the final delete depends on every
        // record written here carrying exactly this stamp.
        long time = TimeUtil.timeInMillis();

        for (Bildirim bildirim : bildirimList) {

            // The stamp is also set on the caller's objects, before their column values are built.
            bildirim.setUpdatedTime(time);

            // Counting the rows with this id chooses between insert and update, so a stored id
            // goes to update instead of a second insert.
            String selectQuery = "select count(*) as c from bildirimler where bildirim_id="+bildirim.getId();
            Cursor c = database.rawQuery(selectQuery, null);

            int count = 0;
            if (c.moveToNext()) {
                count = c.getInt(c.getColumnIndex("c"));
            }

            if (count == 0)
                database.insertOrThrow("bildirimler", null, createContentValues(bildirim));
            else
                database.update("bildirimler", createContentValues(bildirim),"bildirim_id="+bildirim.getId(),null);

            c.close();
        }

        // Rows with a NULL stamp are kept, and all other rows not written in this call are
        // removed. An empty list therefore clears every stamped row.
        database.delete("bildirimler","bildirim_updated_time != " + time + " and " +
                "bildirim_updated_time is not null",null);

        database.close();
    }

    /**
     * Saves one record the same way insertBildirimList does, including the stale-row delete. After
     * this call the table holds only this record and rows whose stamp is NULL.
     */
    public void insertBildirim(Bildirim bildirim) {

        if (bildirim == null)
            return;

        SQLiteDatabase database = getWritableDatabase();

        long time = TimeUtil.timeInMillis();

        bildirim.setUpdatedTime(time);

        String selectQuery = "select count(*) as c from bildirimler where bildirim_id="+bildirim.getId();
        Cursor c = database.rawQuery(selectQuery, null);

        int count = 0;
        if (c.moveToNext()) {
            count = c.getInt(c.getColumnIndex("c"));
        }

        if (count == 0)
            database.insertOrThrow("bildirimler", null, createContentValues(bildirim));
        else
            database.update("bildirimler", createContentValues(bildirim),"bildirim_id="+bildirim.getId(),null);

        database.delete("bildirimler","bildirim_updated_time != " + time + " and " +
                "bildirim_updated_time is not null",null);

        c.close();

        database.close();

    }

    /**
     * Returns the rows of the given type, newest id first, skipping rows whose title is one of the
     * update marker titles checked below. Both branches run the same query.
     */
    public List<Bildirim> getBildirimList(BildirimType type) {
        List<Bildirim> bildirimList = new ArrayList<>();

        SQLiteDatabase database = getReadableDatabase();

        Cursor cursor = null;

        if(type == BildirimType.BILDIRIM)
        {
            cursor = database.rawQuery("select * from bildirimler where bildirim_type="+"'"+type.name()+"' order by bildirim_id desc " , null);

        }else{

            cursor = database.rawQuery("select * from bildirimler where bildirim_type="+"'"+type.name()+"' order by bildirim_id desc " , null);

        }

        while (cursor != null && cursor.moveToNext()) {

            // Bildirim.getInstance() only tells createModel to build a Bildirim, and the first
            // slot of the result is the model for the current row.
            Bildirim bildirim = (Bildirim) createModel(cursor, Bildirim.getInstance())[0];

            if(!bildirim.getTitle().equals("kategorinot-güncelleme") && !bildirim.getTitle().equals("not-güncelleme") &&
                    !bildirim.getTitle().equals("kategoritest-güncelleme") && !bildirim.getTitle().equals("test-güncelleme") &&
                    !bildirim.getTitle().equals("anakategori-güncelleme"))
            {
                bildirimList.add(bildirim);
            }

        }

        if (cursor != null)
            cursor.close();

        database.close();

        return bildirimList;
    }

    /**
     * Writes only the set fields of the record onto the row with its id, so a record with no
     * stored row changes nothing. The updated time is not restamped here.
     */
    public void updateBildirim(Bildirim bildirim) {
        if (bildirim == null)
            return;

        SQLiteDatabase database = getWritableDatabase();

        database.update("bildirimler", createContentValues(bildirim),"bildirim_id="+bildirim.getId(),null);

        database.close();
    }

    /**
     * Counts the rows of one type, and a null type returns 0 without opening the database. Unlike
     * getBildirimList, this count includes rows with marker titles.
     */
    public int getCount(BildirimType bildirimType){

        if (bildirimType == null)
            return  0;

        SQLiteDatabase database = getReadableDatabase();

        String selectQuery = "select count(*) as c from bildirimler where bildirim_type="+"'"+bildirimType.name()+"'";
        Cursor c = database.rawQuery(selectQuery, null);

        int count = 0;
        if (c.moveToNext()) {
            count = c.getInt(c.getColumnIndex("c"));
        }

        c.close();
        database.close();

        return count;
    }

    /**
     * Counts every row, of any type or title, marker titles included.
     */
    public int getCount(){


        SQLiteDatabase database = getReadableDatabase();

        String selectQuery = "select count(*) as c from bildirimler";
        Cursor c = database.rawQuery(selectQuery, null);

        int count = 0;
        if (c.moveToNext()) {
            count = c.getInt(c.getColumnIndex("c"));
        }

        c.close();
        database.close();

        return count;
    }

}
