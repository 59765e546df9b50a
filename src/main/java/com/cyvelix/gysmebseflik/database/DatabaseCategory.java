/*
 * Keeps the app's study content in one SQLite database: four kinds of question rows (test, deneme,
 * notlar, sorucevap), subtitle and content listings, and kanunlar. createContentValues turns a
 * model object into column values, skipping fields that hold -1 or null. createModel turns the
 * current cursor row into a fresh model, skipping columns the cursor lacks. The read and write
 * methods all go through these two. Sync writes stamp every incoming row with one TimeUtil time
 * and then delete rows of the same table, and usually the same category, that carry another stamp,
 * so stored rows come to match the latest list; updateAllData also carries stored answers over.
 * retrieveAllData draws at most 50 random unanswered questions across the requested kinds.
 */
package com.cyvelix.gysmebseflik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.home.data.not.Not;
import com.cyvelix.gysmebseflik.model.Category;
import com.cyvelix.gysmebseflik.model.CategoryContent;
import com.cyvelix.gysmebseflik.model.CategorySubtitle;
import com.cyvelix.gysmebseflik.model.Deneme;
import com.cyvelix.gysmebseflik.model.Kanun;
import com.cyvelix.gysmebseflik.model.Soru;
import com.cyvelix.gysmebseflik.model.Test;
import com.cyvelix.gysmebseflik.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * As with any SQLiteOpenHelper, the file is created or upgraded lazily, on the first
 * getWritableDatabase or getReadableDatabase call. Every public data method asks for its own
 * handle and calls close on it before returning, so callers never hold a connection between calls.
 */
public class DatabaseCategory extends SQLiteOpenHelper {
    private static final String DB_NAME = "AllCategory.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file. A new file runs
     * onCreate, an older file runs onUpgrade with its old number, and a newer file runs
     * onDowngrade. Raising it needs a matching case in onUpgrade, or older files will skip the new
     * steps.
     */
    private static final int DB_VERSION=5;
    private static final String TAG = "DatabaseCategory";

    /**
     * Needed only to resolve string resources in getTableName and getBolum, where section labels
     * from resources are mapped to table names.
     */
    private Context context;

    /**
     * Passes a null cursor factory, so queries return the default cursor type. No database is
     * opened here; that waits for the first handle request.
     */
    public DatabaseCategory(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs once on a fresh file and builds all seven tables already in the version 5 layout,
        // including the stamp and not_answered columns, so none of the onUpgrade alter steps ever
        // apply to them. Columns declared long get SQLite NUMERIC affinity, which stores the
        // millisecond stamps as integers.
        sqLiteDatabase.execSQL("create table deneme ( deneme_idLocal integer primary key autoincrement," +
                "deneme_id integer," +
                "deneme_question text," +
                "deneme_choice1 text," +
                "deneme_choice2 text," +
                "deneme_choice3 text," +
                "deneme_choice4 text," +
                "deneme_choice5 text," +
                "deneme_trueChoice integer," +
                "deneme_userChoice integer," +
                "deneme_category integer," +
                "deneme_updatedTime long," +
                "deneme_answer text  ) ");

        // not_answered holds the answered flag of a note. createModel reads only the stored value
        // 1 as true and any other value as false, and clearChoiceData and updateAllData both
        // rewrite it.
        sqLiteDatabase.execSQL("create table notlar ( not_idLocal integer primary key autoincrement," +
                "not_id integer," +
                "not_content text," +
                "not_title text," +
                "not_date text," +
                "not_category integer," +
                "not_url text," +
                "not_updatedTime long," +
                "not_answered integer," +
                "not_hit integer  ) ");

        // test_userChoice holds the chosen option as a 1-based position; -1 is the cleared state
        // that clearChoiceData writes and that retrieveAllData selects as unanswered. In this
        // table and the other three question tables, the category column groups rows and is the
        // key for every sync delete.
        sqLiteDatabase.execSQL("create table test ( test_idLocal integer primary key autoincrement," +
                "test_id integer," +
                "test_question text," +
                "test_choice1 text," +
                "test_choice2 text," +
                "test_choice3 text," +
                "test_choice4 text," +
                "test_choice5 text," +
                "test_trueChoice integer," +
                "test_userChoice integer," +
                "test_category integer," +
                "test_updatedTime long," +
                "test_answer text  ) ");

        // Same fields as the other question tables in a different column order. The order does not
        // matter, because rows are always written through ContentValues and read back by column
        // name.
        sqLiteDatabase.execSQL("create table sorucevap ( soru_idLocal integer primary key autoincrement," +
                "soru_id integer," +
                "soru_answer text," +
                "soru_question text," +
                "soru_choice1 text," +
                "soru_choice2 text," +
                "soru_choice3 text," +
                "soru_choice4 text," +
                "soru_category integer," +
                "soru_choice5 text," +
                "soru_updatedTime long," +
                "soru_trueChoice integer," +
                "soru_userChoice integer  ) ");

        // subtitle_category is declared text although an int is written to it, so SQLite stores it
        // with text affinity. Subtitles are replaced and queried by subtitle_bolum, not by this
        // column.
        sqLiteDatabase.execSQL("create table subtitle ( subtitle_idLocal integer primary key autoincrement," +
                "subtitle_id integer," +
                "subtitle_title text," +
                "subtitle_bolum text," +
                "subtitle_category text," +
                "subtitle_rank integer  ) ");

        // A content row links to question rows through its id: getDataList(CategoryContent) uses
        // content_id as the category value of the question tables. content_soruId is stored and
        // read back, but no query here filters on it.
        sqLiteDatabase.execSQL("create table content ( content_idLocal integer primary key autoincrement," +
                "content_id integer," +
                "content_title text," +
                "content_date text," +
                "content_hit integer," +
                "content_category integer," +
                "content_bolum text," +
                "content_soruId integer  ) ");

        // A single-column primary key declared integer makes kanun_id_local an alias of the SQLite
        // rowid, even in this table-constraint form. Because createContentValues never writes it,
        // each insert gets a fresh key from SQLite; with no autoincrement, keys of deleted rows
        // may be handed out again.
        sqLiteDatabase.execSQL("create table kanunlar ( kanun_id_local integer," +
                "kanun_id integer," +
                "kanun_title text," +
                "kanun_bolum text," +
                "kanun_url text," +
                "kanun_updated_time long," +
                "kanun_rank integer," +
                "primary key(kanun_id_local) ) ");

    }

    /**
     * Only oldVersion decides the steps, and newVersion is not consulted. Every old version from 1
     * to 4 ends by creating kanunlar with the same definition as onCreate. Any other old version
     * returns without changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        switch (oldVersion){
            case 1:
                // Files at version 1 lack the stamp columns. The default 0 fills the existing
                // rows, and since 0 never equals a fresh sync stamp, the next insertDataList or
                // updateAllData call for a category prunes those old rows from it.
                sqLiteDatabase.execSQL("alter table deneme add column deneme_updatedTime long default 0");
                sqLiteDatabase.execSQL("alter table notlar add column not_updatedTime long default 0");
                sqLiteDatabase.execSQL("alter table sorucevap add column soru_updatedTime long default 0");
                sqLiteDatabase.execSQL("alter table test add column test_updatedTime long default 0");
                // Case 1 adds not_answered itself and then breaks instead of falling into case 2,
                // because a second ALTER TABLE adding the same column would fail with a duplicate
                // column error.
                sqLiteDatabase.execSQL("alter table notlar add column not_answered integer default 0");
                break;
            // A version 2 file already has the stamp columns and needs only the answered flag.
            case 2:
                sqLiteDatabase.execSQL("alter table notlar add column not_answered integer default 0");
                break;
            // Versions 3 and 4 already have every column of the other tables and need only
            // kanunlar, which the statement after the switch creates.
            case 3:
            case 4:
                break;
            default:
                return;
        }
        // Every listed case reaches this through break. Changing the kanunlar layout therefore
        // means editing both this statement and the one in onCreate, or fresh and upgraded files
        // will differ.
        sqLiteDatabase.execSQL("create table kanunlar ( kanun_id_local integer," +
                "kanun_id integer," +
                "kanun_title text," +
                "kanun_bolum text," +
                "kanun_url text," +
                "kanun_updated_time long," +
                "kanun_rank integer," +
                "primary key(kanun_id_local) ) ");
    }

    /**
     * Replaces the SQLiteOpenHelper default, which throws when the file's version is higher than
     * DB_VERSION. With this empty body, opening a newer file succeeds and its tables are left as
     * they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Builds the column map for insert and update calls. Each model type uses sentinels for "not
     * set": -1 for ints and stamps, null for strings, and -2 for userChoice on Test and Deneme.
     * Unset fields are left out, so an update keeps the stored column and an insert leaves it NULL
     * or at its column default. A given idLocal is written as the primary key, so an object
     * inserted with an idLocal already in use makes insertOrThrow throw. A null object gives an
     * empty map.
     */
    private ContentValues createContentValues(Object object) {
        ContentValues contentValues = new ContentValues();
        if (object == null) {
            return contentValues;
        }
        if (object instanceof Test) {
            Test test = (Test) object;
            if (test.getQuestion() != null) {
                contentValues.put("test_question", test.getQuestion());
            }
            if (test.getId() != -1) {
                contentValues.put("test_id", test.getId());
            }
            if (test.getAnswer() != null) {
                contentValues.put("test_answer", test.getAnswer());
            }
            if (test.getChoice1() != null) {
                contentValues.put("test_choice1", test.getChoice1());
            }
            if (test.getChoice2() != null) {
                contentValues.put("test_choice2", test.getChoice2());
            }
            if (test.getChoice3() != null) {
                contentValues.put("test_choice3", test.getChoice3());
            }
            if (test.getChoice4() != null) {
                contentValues.put("test_choice4", test.getChoice4());
            }
            if (test.getChoice5() != null) {
                contentValues.put("test_choice5", test.getChoice5());
            }
            if (test.getIdLocal() != -1) {
                contentValues.put("test_idLocal", test.getIdLocal());
            }
            if (test.getCategory() != -1) {
                contentValues.put("test_category", test.getCategory());
            }
            if (test.getUpdatedTime() != -1) {
                contentValues.put("test_updatedTime", test.getUpdatedTime());
            }
            // trueChoice has no sentinel and is always written, so whatever value the object holds
            // replaces the stored one on every update.
            contentValues.put("test_trueChoice", test.getTrueChoice());
            // -2, not -1, marks an unset choice, so the cleared value -1 set by clearChoiceData
            // still reaches the table, where retrieveAllData looks for it.
            if (test.getUserChoice() != -2) {
                contentValues.put("test_userChoice", test.getUserChoice());
            }
        }

        if (object instanceof Deneme) {
            Deneme deneme = (Deneme) object;
            if (deneme.getAnswer() != null) {
                contentValues.put("deneme_answer", deneme.getAnswer());
            }
            if (deneme.getChoice1() != null) {
                contentValues.put("deneme_choice1", deneme.getChoice1());
            }
            if (deneme.getChoice2() != null) {
                contentValues.put("deneme_choice2", deneme.getChoice2());
            }
            if (deneme.getChoice3() != null) {
                contentValues.put("deneme_choice3", deneme.getChoice3());
            }
            if (deneme.getChoice4() != null) {
                contentValues.put("deneme_choice4", deneme.getChoice4());
            }
            if (deneme.getChoice5() != null) {
                contentValues.put("deneme_choice5", deneme.getChoice5());
            }
            if (deneme.getId() != -1) {
                contentValues.put("deneme_id", deneme.getId());
            }
            if (deneme.getIdLocal() != -1) {
                contentValues.put("deneme_idLocal", deneme.getIdLocal());
            }
            if (deneme.getQuestion() != null) {
                contentValues.put("deneme_question", deneme.getQuestion());
            }
            if (deneme.getCategory() != -1) {
                contentValues.put("deneme_category", deneme.getCategory());
            }
            if (deneme.getUpdatedTime() != -1) {
                contentValues.put("deneme_updatedTime", deneme.getUpdatedTime());
            }
            contentValues.put("deneme_trueChoice", deneme.getTrueChoice());
            if (deneme.getUserChoice() != -2) {
                contentValues.put("deneme_userChoice", deneme.getUserChoice());
            }
        }

        if (object instanceof Not) {
            Not not = (Not) object;
            if (not.getId() != -1) {
                contentValues.put("not_id", not.getId());
            }
            if (not.getTitle() != null) {
                contentValues.put("not_title", not.getTitle());
            }
            if (not.getContent() != null) {
                contentValues.put("not_content", not.getContent());
            }
            if (not.getDate() != null) {
                contentValues.put("not_date", not.getDate());
            }
            if (not.getHit() != -1) {
                contentValues.put("not_hit", not.getHit());
            }
            if (not.getIdLocal() != -1) {
                contentValues.put("not_idLocal", not.getIdLocal());
            }
            if (not.getUrl() != null) {
                contentValues.put("not_url", not.getUrl());
            }
            if (not.getCategory() != -1) {
                contentValues.put("not_category", not.getCategory());
            }
            if (not.getUpdatedTime() != -1) {
                contentValues.put("not_updatedTime", not.getUpdatedTime());
            }
            // Always written, with no sentinel; this lets clearChoiceData reset the flag with
            // setAnswered(false), and lets updateAllData write back the flag it copied from the
            // stored row.
            contentValues.put("not_answered",not.answered());
        }

        if (object instanceof Soru) {
            Soru soru = (Soru) object;
            if (soru.getQuestion() != null) {
                contentValues.put("soru_question", soru.getQuestion());
            }
            if (soru.getId() != -1) {
                contentValues.put("soru_id", soru.getId());
            }
            if (soru.getAnswer() != null) {
                contentValues.put("soru_answer", soru.getAnswer());
            }
            if (soru.getChoice1() != null) {
                contentValues.put("soru_choice1", soru.getChoice1());
            }
            if (soru.getChoice2() != null) {
                contentValues.put("soru_choice2", soru.getChoice2());
            }
            if (soru.getChoice3() != null) {
                contentValues.put("soru_choice3", soru.getChoice3());
            }
            if (soru.getChoice4() != null) {
                contentValues.put("soru_choice4", soru.getChoice4());
            }
            if (soru.getChoice5() != null) {
                contentValues.put("soru_choice5", soru.getChoice5());
            }
            if (soru.getIdLocal() != -1) {
                contentValues.put("soru_idLocal", soru.getIdLocal());
            }
            if (soru.getCategory() != -1) {
                contentValues.put("soru_category", soru.getCategory());
            }
            if (soru.getUpdatedTime() != -1) {
                contentValues.put("soru_updatedTime", soru.getUpdatedTime());
            }
            contentValues.put("soru_trueChoice", soru.getTrueChoice());
            // Unlike Test and Deneme, a Soru's userChoice has no sentinel and is always written,
            // including -1.
            contentValues.put("soru_userChoice", soru.getUserChoice());
        }

        if (object instanceof CategorySubtitle) {
            CategorySubtitle categorySubtitle = (CategorySubtitle) object;
            if (categorySubtitle.getBolum() != null) {
                contentValues.put("subtitle_bolum", categorySubtitle.getBolum());
            }

            if (categorySubtitle.getTitle() != null) {
                contentValues.put("subtitle_title", categorySubtitle.getTitle());
            }

            // The int goes into a column with text affinity, so it is stored as text.
            if (categorySubtitle.getCategory() != -1) {
                contentValues.put("subtitle_category", categorySubtitle.getCategory());
            }

            if (categorySubtitle.getRank() != -1) {
                contentValues.put("subtitle_rank", categorySubtitle.getRank());
            }

            if (categorySubtitle.getId() != -1) {
                contentValues.put("subtitle_id", categorySubtitle.getId());
            }

            if (categorySubtitle.getIdLocal() != -1) {
                contentValues.put("subtitle_idLocal", categorySubtitle.getIdLocal());
            }
        }

        if (object instanceof CategoryContent) {
            CategoryContent categoryContent = (CategoryContent) object;

            if (categoryContent.getId() != -1) {
                contentValues.put("content_id", categoryContent.getId());
            }

            if (categoryContent.getIdLocal() != -1) {
                contentValues.put("content_idLocal", categoryContent.getIdLocal());
            }

            if (categoryContent.getHit() != -1) {
                contentValues.put("content_hit", categoryContent.getHit());
            }

            if (categoryContent.getDate() != null) {
                contentValues.put("content_date", categoryContent.getDate());
            }

            if (categoryContent.getTitle() != null) {
                contentValues.put("content_title", categoryContent.getTitle());
            }

            if (categoryContent.getBolum() != null) {
                contentValues.put("content_bolum", categoryContent.getBolum());
            }

            if (categoryContent.getSoruId() != -1) {
                contentValues.put("content_soruId", categoryContent.getSoruId());
            }

            if (categoryContent.getCategory() != -1) {
                contentValues.put("content_category", categoryContent.getCategory());
            }
        }

        // The local key kanun_id_local is never put, so every Kanun insert gets its key from
        // SQLite, and no Kanun update by local key is possible through this map.
        if (object instanceof Kanun) {
            Kanun kanun = (Kanun) object;
            if (kanun.getId() != -1) {
                contentValues.put("kanun_id", kanun.getId());
            }
            if (kanun.getBolum() != null) {
                contentValues.put("kanun_bolum", kanun.getBolum());
            }
            if (kanun.getRank() != -1) {
                contentValues.put("kanun_rank", kanun.getRank());
            }

            if (kanun.getTitle() != null) {
                contentValues.put("kanun_title", kanun.getTitle());
            }

            if (kanun.getUrl() != null) {
                contentValues.put("kanun_url", kanun.getUrl());
            }

            if (kanun.getUpdatedTime() != -1) {
                contentValues.put("kanun_updated_time", kanun.getUpdatedTime());
            }
        }

        return contentValues;
    }

    /**
     * Reads the row the cursor is on now, so the caller must have moved it onto a row first. Each
     * element of objects serves only as a type marker: for each one a new model of that type is
     * filled from the columns the cursor has, and columns it lacks leave the model's defaults. The
     * result has the same length as objects, and a marker of any other type leaves null in its
     * slot. Every caller passes a single marker and takes element 0. A null cursor or null marker
     * array gives an empty array.
     */
    private Object[] createModel(Cursor cursor, Object... objects) {
        if (cursor == null || objects == null) {
            return new Object[0];
        }
        Object[] model = new Object[objects.length];
        for (int i = 0; i < objects.length; i++) {
            Object object = objects[i];

            // This branch and the CategoryContent branch have no continue, so later instanceof
            // checks still run; they cannot match the same marker, so only the slot for this
            // marker is set.
            if (object instanceof CategorySubtitle) {
                CategorySubtitle categorySubtitle = new CategorySubtitle();
                int subtitle_idLocal = cursor.getColumnIndex("subtitle_idLocal");
                int subtitle_id = cursor.getColumnIndex("subtitle_id");
                int subtitle_bolum = cursor.getColumnIndex("subtitle_bolum");
                int subtitle_rank = cursor.getColumnIndex("subtitle_rank");
                int subtitle_category = cursor.getColumnIndex("subtitle_category");
                int subtitle_title = cursor.getColumnIndex("subtitle_title");

                if (subtitle_idLocal != -1) {
                    categorySubtitle.setIdLocal(cursor.getInt(subtitle_idLocal));
                }

                if (subtitle_id != -1) {
                    categorySubtitle.setId(cursor.getInt(subtitle_id));
                }

                if (subtitle_bolum != -1) {
                    categorySubtitle.setBolum(cursor.getString(subtitle_bolum));
                }

                if (subtitle_rank != -1) {
                    categorySubtitle.setRank(cursor.getInt(subtitle_rank));
                }

                if (subtitle_category != -1) {
                    categorySubtitle.setCategory(cursor.getInt(subtitle_category));
                }

                if (subtitle_title != -1) {
                    categorySubtitle.setTitle(cursor.getString(subtitle_title));
                }
                model[i] = categorySubtitle;
            }

            if (object instanceof CategoryContent) {
                CategoryContent categoryContent = new CategoryContent();

                int content_idLocal = cursor.getColumnIndex("content_idLocal");
                int content_id = cursor.getColumnIndex("content_id");
                int content_bolum = cursor.getColumnIndex("content_bolum");
                int content_soruId = cursor.getColumnIndex("content_soruId");
                int content_hit = cursor.getColumnIndex("content_hit");
                int content_date = cursor.getColumnIndex("content_date");
                int content_title = cursor.getColumnIndex("content_title");
                int content_category = cursor.getColumnIndex("content_category");

                if (content_idLocal != -1) {
                    categoryContent.setIdLocal(cursor.getInt(content_idLocal));
                }

                if (content_id != -1) {
                    categoryContent.setId(cursor.getInt(content_id));
                }

                if (content_bolum != -1) {
                    categoryContent.setBolum(cursor.getString(content_bolum));
                }

                if (content_soruId != -1) {
                    categoryContent.setSoruId(cursor.getInt(content_soruId));
                }

                if (content_hit != -1) {
                    categoryContent.setHit(cursor.getInt(content_hit));
                }

                if (content_date != -1) {
                    categoryContent.setDate(cursor.getString(content_date));
                }

                if (content_title != -1) {
                    categoryContent.setTitle(cursor.getString(content_title));
                }

                if (content_category != -1) {
                    categoryContent.setCategory(cursor.getInt(content_category));
                }
                model[i] = categoryContent;
            }

            if (object instanceof Not) {
                Not not = new Not();
                int not_idLocal = cursor.getColumnIndex("not_idLocal");
                int not_id = cursor.getColumnIndex("not_id");
                int not_title = cursor.getColumnIndex("not_title");
                int not_content = cursor.getColumnIndex("not_content");
                int not_hit = cursor.getColumnIndex("not_hit");
                int not_url = cursor.getColumnIndex("not_url");
                int not_date = cursor.getColumnIndex("not_date");
                int not_category = cursor.getColumnIndex("not_category");
                int not_updatedTime = cursor.getColumnIndex("not_updatedTime");
                int not_answered = cursor.getColumnIndex("not_answered");

                if (not_idLocal != -1) {
                    not.setIdLocal(cursor.getInt(not_idLocal));
                }
                if (not_id != -1) {
                    not.setId(cursor.getInt(not_id));
                }
                if (not_title != -1) {
                    not.setTitle(cursor.getString(not_title));
                }

                if (not_content != -1) {
                    not.setContent(cursor.getString(not_content));
                }
                if (not_hit != -1) {
                    not.setHit(cursor.getInt(not_hit));
                }
                if (not_url != -1) {
                    not.setUrl(cursor.getString(not_url));
                }
                if (not_date != -1) {
                    not.setDate(cursor.getString(not_date));
                }
                if (not_category != -1) {
                    not.setCategory(cursor.getInt(not_category));
                }
                if (not_updatedTime != -1) {
                    not.setUpdatedTime(cursor.getLong(not_updatedTime));
                }
                if(not_answered != -1){
                    // Only a stored 1 counts as answered; 0 or any other number reads as false.
                    not.setAnswered(cursor.getInt(not_answered)==1);
                }
                model[i] = not;
                // Skips the remaining type checks once this marker has been handled.
                continue;
            }

            if (object instanceof Test) {
                Test test = new Test();
                int test_idLocal = cursor.getColumnIndex("test_idLocal");
                int test_id = cursor.getColumnIndex("test_id");
                int test_question = cursor.getColumnIndex("test_question");
                int test_trueChoice = cursor.getColumnIndex("test_trueChoice");
                int test_choice1 = cursor.getColumnIndex("test_choice1");
                int test_choice2 = cursor.getColumnIndex("test_choice2");
                int test_choice3 = cursor.getColumnIndex("test_choice3");
                int test_choice4 = cursor.getColumnIndex("test_choice4");
                int test_choice5 = cursor.getColumnIndex("test_choice5");
                int test_answer = cursor.getColumnIndex("test_answer");
                int test_userChoice = cursor.getColumnIndex("test_userChoice");
                int test_category = cursor.getColumnIndex("test_category");
                int test_updatedTime = cursor.getColumnIndex("test_updatedTime");
                if (test_idLocal != -1) {
                    test.setIdLocal(cursor.getInt(test_idLocal));
                }
                if (test_answer != -1) {
                    test.setAnswer(cursor.getString(test_answer));
                }
                if (test_choice1 != -1) {
                    test.setChoice1(cursor.getString(test_choice1));
                }
                if (test_choice2 != -1) {
                    test.setChoice2(cursor.getString(test_choice2));
                }
                if (test_choice3 != -1) {
                    test.setChoice3(cursor.getString(test_choice3));
                }
                if (test_choice4 != -1) {
                    test.setChoice4(cursor.getString(test_choice4));
                }
                if (test_choice5 != -1) {
                    test.setChoice5(cursor.getString(test_choice5));
                }
                if (test_id != -1) {
                    test.setId(cursor.getInt(test_id));
                }
                if (test_question != -1) {
                    test.setQuestion(cursor.getString(test_question));
                }
                if (test_trueChoice != -1) {
                    test.setTrueChoice(cursor.getInt(test_trueChoice));
                }
                if (test_userChoice != -1) {
                    test.setUserChoice(cursor.getInt(test_userChoice));
                }
                if (test_category != -1) {
                    test.setCategory(cursor.getInt(test_category));
                }
                if (test_updatedTime != -1) {
                    test.setUpdatedTime(cursor.getLong(test_updatedTime));
                }

                model[i] = test;
                continue;
            }

            if (object instanceof Deneme) {
                Deneme deneme = new Deneme();
                int deneme_idLocal = cursor.getColumnIndex("deneme_idLocal");
                int deneme_id = cursor.getColumnIndex("deneme_id");
                int deneme_question = cursor.getColumnIndex("deneme_question");
                int deneme_trueChoice = cursor.getColumnIndex("deneme_trueChoice");
                int deneme_choice1 = cursor.getColumnIndex("deneme_choice1");
                int deneme_choice2 = cursor.getColumnIndex("deneme_choice2");
                int deneme_choice3 = cursor.getColumnIndex("deneme_choice3");
                int deneme_choice4 = cursor.getColumnIndex("deneme_choice4");
                int deneme_choice5 = cursor.getColumnIndex("deneme_choice5");
                int deneme_answer = cursor.getColumnIndex("deneme_answer");
                int deneme_userChoice = cursor.getColumnIndex("deneme_userChoice");
                int deneme_category = cursor.getColumnIndex("deneme_category");
                int deneme_updatedTime = cursor.getColumnIndex("deneme_updatedTime");
                if (deneme_idLocal != -1) {
                    deneme.setIdLocal(cursor.getInt(deneme_idLocal));
                }

                if (deneme_answer != -1) {
                    deneme.setAnswer(cursor.getString(deneme_answer));
                }

                if (deneme_choice1 != -1) {
                    deneme.setChoice1(cursor.getString(deneme_choice1));
                }

                if (deneme_choice2 != -1) {
                    deneme.setChoice2(cursor.getString(deneme_choice2));
                }

                if (deneme_choice3 != -1) {
                    deneme.setChoice3(cursor.getString(deneme_choice3));
                }

                if (deneme_choice4 != -1) {
                    deneme.setChoice4(cursor.getString(deneme_choice4));
                }

                if (deneme_choice5 != -1) {
                    deneme.setChoice5(cursor.getString(deneme_choice5));
                }

                if (deneme_id != -1) {
                    deneme.setId(cursor.getInt(deneme_id));
                }

                if (deneme_question != -1) {
                    deneme.setQuestion(cursor.getString(deneme_question));
                }

                if (deneme_trueChoice != -1) {
                    deneme.setTrueChoice(cursor.getInt(deneme_trueChoice));
                }

                if (deneme_userChoice != -1) {
                    deneme.setUserChoice(cursor.getInt(deneme_userChoice));
                }
                if (deneme_category != -1) {
                    deneme.setCategory(cursor.getInt(deneme_category));
                }
                if (deneme_updatedTime != -1) {
                    deneme.setUpdatedTime(cursor.getLong(deneme_updatedTime));
                }
                model[i] = deneme;
                continue;
            }

            if (object instanceof Soru) {
                Soru soru = new Soru();
                int soru_idLocal = cursor.getColumnIndex("soru_idLocal");
                int soru_id = cursor.getColumnIndex("soru_id");
                int soru_question = cursor.getColumnIndex("soru_question");
                int soru_trueChoice = cursor.getColumnIndex("soru_trueChoice");
                int soru_choice1 = cursor.getColumnIndex("soru_choice1");
                int soru_choice2 = cursor.getColumnIndex("soru_choice2");
                int soru_choice3 = cursor.getColumnIndex("soru_choice3");
                int soru_choice4 = cursor.getColumnIndex("soru_choice4");
                int soru_choice5 = cursor.getColumnIndex("soru_choice5");
                int soru_answer = cursor.getColumnIndex("soru_answer");
                int soru_userChoice = cursor.getColumnIndex("soru_userChoice");
                int soru_category = cursor.getColumnIndex("soru_category");
                int soru_updatedTime = cursor.getColumnIndex("soru_updatedTime");
                if (soru_idLocal != -1) {
                    soru.setIdLocal(cursor.getInt(soru_idLocal));
                }

                if (soru_answer != -1) {
                    soru.setAnswer(cursor.getString(soru_answer));
                }

                if (soru_choice1 != -1) {
                    soru.setChoice1(cursor.getString(soru_choice1));
                }

                if (soru_choice2 != -1) {
                    soru.setChoice2(cursor.getString(soru_choice2));
                }

                if (soru_choice3 != -1) {
                    soru.setChoice3(cursor.getString(soru_choice3));
                }

                if (soru_choice4 != -1) {
                    soru.setChoice4(cursor.getString(soru_choice4));
                }

                if (soru_choice5 != -1) {
                    soru.setChoice5(cursor.getString(soru_choice5));
                }

                if (soru_id != -1) {
                    soru.setId(cursor.getInt(soru_id));
                }

                if (soru_question != -1) {
                    soru.setQuestion(cursor.getString(soru_question));
                }

                if (soru_trueChoice != -1) {
                    soru.setTrueChoice(cursor.getInt(soru_trueChoice));
                }

                if (soru_userChoice != -1) {
                    soru.setUserChoice(cursor.getInt(soru_userChoice));
                }
                if (soru_category != -1) {
                    soru.setCategory(cursor.getInt(soru_category));
                }
                if (soru_updatedTime != -1) {
                    soru.setUpdatedTime(cursor.getLong(soru_updatedTime));
                }
                model[i] = soru;
                continue;
            }


            if(object instanceof Kanun){
                Kanun kanun = new Kanun();
                int kanun_id=cursor.getColumnIndex("kanun_id");
                int kanun_title=cursor.getColumnIndex("kanun_title");
                int kanun_url=cursor.getColumnIndex("kanun_url");
                int kanun_rank=cursor.getColumnIndex("kanun_rank");
                int kanun_bolum=cursor.getColumnIndex("kanun_bolum");
                int kanun_updated_time=cursor.getColumnIndex("kanun_updated_time");

                if(kanun_id!=-1){
                    kanun.setId(cursor.getInt(kanun_id));
                }
                if(kanun_title!=-1){
                    kanun.setTitle(cursor.getString(kanun_title));
                }
                if(kanun_url!=-1){
                    kanun.setUrl(cursor.getString(kanun_url));
                }
                if(kanun_rank!=-1){
                    kanun.setRank(cursor.getInt(kanun_rank));
                }
                if(kanun_bolum!=-1){
                    kanun.setBolum(cursor.getString(kanun_bolum));
                }
                if(kanun_updated_time!=-1){
                    kanun.setUpdatedTime(cursor.getLong(kanun_updated_time));
                }
                model[i] = kanun;
                continue;
            }


        }
        return model;
    }

    /**
     * Replaces one category's stored questions with the list. All items get one stamp and are
     * inserted as new rows, and then rows of that table and category with any other stamp are
     * deleted. The list is expected to hold a single kind and category: the table to prune comes
     * from the first recognised item and the category from the last. For example, three Tests of
     * category 7 stamped T leave exactly those three rows in category 7. An empty list or one with
     * no recognised item deletes nothing. If an insert throws, earlier inserts stay and the prune
     * step is not reached.
     */
    public void insertDataList(List<Object> objectList) {
        if (objectList == null) {
            return;
        }

        SQLiteDatabase database = getWritableDatabase();

        // One shared value for the whole batch, so the prune step can tell this call's rows from
        // older ones by exact equality.
        long timeInMillis = TimeUtil.timeInMillis();
        CategoryType categoryType = null;
        int category = -1;
        for (Object object : objectList) {
            if (object instanceof Test) {
                Test test = (Test) object;
                test.setUpdatedTime(timeInMillis);
                category = test.getCategory();
                // Only the first recognised item fixes the table to prune, while category is
                // overwritten by every item.
                if (categoryType == null) {
                    categoryType = CategoryType.TESTLER;
                }
                // Always a new row; no existing row is matched by test_id, so stored answers for
                // these questions are not carried over, unlike in updateAllData.
                database.insertOrThrow("test", null, createContentValues(test));
                continue;
            }

            if (object instanceof Deneme) {
                Deneme deneme = (Deneme) object;
                deneme.setUpdatedTime(timeInMillis);
                category = deneme.getCategory();
                if (categoryType == null) {
                    categoryType = CategoryType.DENEMELER;
                }
                database.insertOrThrow("deneme", null, createContentValues(deneme));
                continue;
            }

            if (object instanceof Not) {
                Not not = (Not) object;
                not.setUpdatedTime(timeInMillis);
                category = not.getCategory();
                if (categoryType == null) {
                    categoryType = CategoryType.NOTLAR;
                }
                database.insertOrThrow("notlar", null, createContentValues(not));
                continue;
            }

            if (object instanceof Soru) {
                Soru soru = (Soru) object;
                soru.setUpdatedTime(timeInMillis);
                category = soru.getCategory();
                if (categoryType == null) {
                    categoryType = CategoryType.SORU_CEVAP;
                }
                database.insertOrThrow("sorucevap", null, createContentValues(soru));
                continue;
            }
        }

        // Rows not touched by this insert are stale and removed
        if (categoryType == CategoryType.TESTLER) {
            // With T = 1000 and category 7, this deletes test rows in category 7 whose stamp is
            // not 1000, which leaves only this batch's rows and any row whose stamp is NULL, since
            // a comparison with NULL is never true.
            database.delete("test", "test_updatedTime != " + timeInMillis + " and test_category=" + category, null);
        } else if (categoryType == CategoryType.DENEMELER) {
            database.delete("deneme", "deneme_updatedTime != " + timeInMillis + " and deneme_category=" + category, null);
        } else if (categoryType == CategoryType.NOTLAR) {
            database.delete("notlar", "not_updatedTime != " + timeInMillis + " and not_category=" + category, null);
        } else if (categoryType == CategoryType.SORU_CEVAP) {
            database.delete("sorucevap", "soru_updatedTime != " + timeInMillis + " and soru_category=" + category, null);
        }

        // The handle is closed on the normal path only; an exception from insertOrThrow leaves
        // this call.
        database.close();
    }

    /**
     * Returns every content row of the category, in whatever order SQLite returns them, since
     * there is no ORDER BY. The category is an int, so it is spliced into the query as a number.
     * No matching rows give an empty list.
     */
    public List<CategoryContent> getCategoryContentList(int category) {
        List<CategoryContent> categoryContentList = new ArrayList<>();

        final SQLiteDatabase database = getReadableDatabase();
        String query = "select * from content where content_category=" + category;

        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            CategoryContent content = (CategoryContent) createModel(cursor, CategoryContent.getInstance())[0];
            categoryContentList.add(content);
        }
        cursor.close();
        database.close();
        return categoryContentList;
    }

    /**
     * Same filter as the overload above, narrowed to rows whose title or bolum contains the search
     * text.
     */
    public List<CategoryContent> getCategoryContentList(int category,String search) {
        List<CategoryContent> categoryContentList = new ArrayList<>();

        final SQLiteDatabase database = getReadableDatabase();
        String query = "select * from content where content_category=" + category+" and (content_title like ? or content_bolum like ?)";
        // The text is bound as a parameter rather than spliced in. Its own % and _ still act as
        // LIKE wildcards, and SQLite LIKE ignores case only for ASCII letters. For example, "ab"
        // becomes "%ab%" and matches "Tab" or "ABC". A null search becomes the literal pattern
        // "%null%".
        String pattern = "%" + search + "%";

        Cursor cursor = database.rawQuery(query, new String[]{pattern, pattern});
        while (cursor.moveToNext()) {
            CategoryContent content = (CategoryContent) createModel(cursor, CategoryContent.getInstance())[0];
            categoryContentList.add(content);
        }
        cursor.close();
        database.close();
        return categoryContentList;
    }

    /**
     * Unlike insertDataList, this deletes first and then inserts, without stamps. Only the first
     * item's category is cleared, so every item is expected to share it. An empty list deletes and
     * inserts nothing.
     */
    public void insertCategoryContentList(List<CategoryContent> categoryContentList) {
        if (categoryContentList == null) {
            return;
        }

        final SQLiteDatabase database = getWritableDatabase();
        if(categoryContentList.size() != 0){
            // Clearing before the inserts keeps repeated calls with the same list from leaving
            // duplicate rows for the category.
            database.delete("content","content_category="+categoryContentList.get(0).getCategory(),null);
        }
        for (CategoryContent content : categoryContentList) {
            database.insertOrThrow("content", null, createContentValues(content));
        }

        database.close();
    }

    /**
     * Maps a section label from string resources to a question table. Labels are compared with the
     * current resource strings, so a label saved under another locale will not match. Any label
     * not listed here, including the one getBolum returns for HAKKINDA, gives null, and callers
     * treat null as "nothing to read".
     */
    private String getTableName(String bolum) {
        if(bolum==null){
            return null;
        }
        if (bolum.equals(context.getString(R.string.bolum_test))) {
            return "test";
        } else if (bolum.equals(context.getString(R.string.bolum_deneme))) {
            return "deneme";
        } else if (bolum.equals(context.getString(R.string.bolum_soru)) || bolum.equals(context.getString(R.string.bolum_bilbakalim))) {
            return "sorucevap";
        } else if (bolum.equals(context.getString(R.string.bolum_not)) || bolum.equals(context.getString(R.string.bolum_kanun))) {
            return "notlar";
        }
        return null;
    }

    /**
     * Finds the question table from the content's bolum and returns the rows whose category equals
     * the content's id. For example, a content with the test label and id 42 reads test rows with
     * test_category 42. A null content returns an empty list without opening the database, while
     * an unknown bolum opens and closes it and returns an empty list.
     */
    public List<Object> getDataList(CategoryContent content) {
        List<Object> dataList = new ArrayList<>();
        if (content == null) {
            return dataList;
        }

        SQLiteDatabase database = getReadableDatabase();
        // A null or unknown bolum skips the query, so the empty where string is never used in SQL.
        String tableName = getTableName(content.getBolum());
        if (tableName != null) {
            String where = "";
            if (tableName.equals("sorucevap")) {
                where = "soru_category=" + content.getId();
            }

            if (tableName.equals("deneme")) {
                where = "deneme_category=" + content.getId();
            }

            if (tableName.equals("notlar")) {
                where = "not_category=" + content.getId();
            }

            if (tableName.equals("test")) {
                where = "test_category=" + content.getId();
            }

            // The table name comes only from getTableName's fixed set and the category is an int,
            // so both are spliced into the query text.
            Cursor cursor = database.rawQuery("select * from " + tableName + " where " + where, null);
            while (cursor.moveToNext()) {
                Object object = null;
                if (tableName.equals("sorucevap")) {
                    object = createModel(cursor, Soru.getInstance())[0];
                }
                if (tableName.equals("deneme")) {
                    object = createModel(cursor, Deneme.getInstance())[0];
                }
                if (tableName.equals("notlar")) {
                    object = createModel(cursor, Not.getInstance())[0];
                }
                if (tableName.equals("test")) {
                    object = createModel(cursor, Test.getInstance())[0];
                }
                if(object!=null){
                    dataList.add(object);
                }
            }
            cursor.close();
        }
        database.close();
        return dataList;
    }

    /**
     * Turns a section type into its resource label, the form getTableName and the subtitle table
     * use. The null check is needed because a switch on a null enum throws NullPointerException;
     * null or an unlisted type gives "".
     */
    private String getBolum(CategoryType categoryType) {
        if (categoryType == null) {
            return "";
        }
        // KANUN and BIL_BAKALIM map to labels that getTableName sends to notlar and sorucevap.
        // HAKKINDA maps to a label with no question table.
        switch (categoryType) {
            case NOTLAR:
                return context.getString(R.string.bolum_not);
            case KANUN:
                return context.getString(R.string.bolum_kanun);
            case TESTLER:
                return context.getString(R.string.bolum_test);
            case DENEMELER:
                return context.getString(R.string.bolum_deneme);
            case SORU_CEVAP:
                return context.getString(R.string.bolum_soru);
            case BIL_BAKALIM:
                return context.getString(R.string.bolum_bilbakalim);
            case HAKKINDA:
                return context.getString(R.string.bolum_hakkinda);
        }
        return "";
    }

    /**
     * Same read as the CategoryContent overload, except the table comes from the type and the
     * category is given directly. For example, BIL_BAKALIM with category 3 reads sorucevap rows
     * whose soru_category is 3. Types without a question table, such as HAKKINDA, give an empty
     * list.
     */
    public List<Object> getDataList(CategoryType categoryType, int category) {
        List<Object> dataList = new ArrayList<>();
        if (categoryType == null) {
            return dataList;
        }

        SQLiteDatabase database = getReadableDatabase();
        // Goes through the label so this overload and getTableName agree on which types share a
        // table.
        String tableName = getTableName(getBolum(categoryType));
        if (tableName != null) {
            String where = "";
            if (tableName.equals("sorucevap")) {
                where = "soru_category=" + category;
            }

            if (tableName.equals("deneme")) {
                where = "deneme_category=" + category;
            }

            if (tableName.equals("notlar")) {
                where = "not_category=" + category;
            }

            if (tableName.equals("test")) {
                where = "test_category=" + category;
            }

            Cursor cursor = database.rawQuery("select * from " + tableName + " where " + where, null);
            while (cursor.moveToNext()) {
                Object object = null;
                if (tableName.equals("sorucevap")) {
                    object = createModel(cursor, Soru.getInstance())[0];
                }
                if (tableName.equals("deneme")) {
                    object = createModel(cursor, Deneme.getInstance())[0];
                }
                if (tableName.equals("notlar")) {
                    object = createModel(cursor, Not.getInstance())[0];
                }
                if (tableName.equals("test")) {
                    object = createModel(cursor, Test.getInstance())[0];
                }
                if(object!=null){
                    dataList.add(object);
                }
            }
            cursor.close();
        }
        database.close();
        return dataList;
    }

    /**
     * Reads by label and category like the other two overloads. The label check comes before
     * opening the database, so an unknown label returns an empty list without opening a handle.
     */
    public List<Object> getDataList(String bolum, int category) {
        List<Object> dataList = new ArrayList<>();
        // getTableName runs again below; both calls compare the label with the same resources and
        // give the same table.
        if (getTableName(bolum) == null) {
            return dataList;
        }

        SQLiteDatabase database = getReadableDatabase();
        String tableName = getTableName(bolum);
        String where = "";
        if (tableName.equals("sorucevap")) {
            where = "soru_category=" + category;
        }

        if (tableName.equals("deneme")) {
            where = "deneme_category=" + category;
        }

        if (tableName.equals("notlar")) {
            where = "not_category=" + category;
        }

        if (tableName.equals("test")) {
            where = "test_category=" + category;
        }

        Cursor cursor = database.rawQuery("select * from " + tableName + " where " + where, null);
        while (cursor.moveToNext()) {
            // The table is one of the four known names at this point, so the final Test fallback
            // of the chain is reached only for test, and each slot filled is non-null.
            Object[] model = createModel(cursor, tableName.equals("sorucevap") ? Soru.getInstance() : tableName.equals("deneme")
                    ? Deneme.getInstance() : tableName.equals("notlar") ? Not.getInstance() : Test.getInstance());
            dataList.add(model[0]);
        }
        cursor.close();

        database.close();
        return dataList;
    }

    /**
     * Replaces all subtitles of one section: rows whose bolum matches the first item's are
     * deleted, then every item is inserted. Items are expected to share that bolum. An empty list
     * neither deletes nor inserts.
     */
    public void insertCategorySubtitleList(List<CategorySubtitle> subtitleList) {
        if (subtitleList == null) {
            return;
        }

        SQLiteDatabase database = getWritableDatabase();
        // The bolum is bound as an argument, so labels are matched exactly with no quoting
        // concerns.
        String bolum = subtitleList.isEmpty() ? "" : subtitleList.get(0).getBolum();
        if (!subtitleList.isEmpty()) {
            database.delete("subtitle", "subtitle_bolum=?", new String[]{String.valueOf(bolum)});
        }
        for (CategorySubtitle subtitle : subtitleList) {
            database.insertOrThrow("subtitle", null, createContentValues(subtitle));
        }

        database.close();
    }

    /**
     * Lists the subtitles whose bolum equals the label of the category's type, via getBolum. A
     * type without a label gives "", which matches rows stored with an empty bolum. There is no
     * ORDER BY, so subtitle_rank does not order the result.
     */
    public List<CategorySubtitle> getCategorySubtitleList(Category category) {
        List<CategorySubtitle> subtitleList = new ArrayList<>();
        if (category == null) {
            return subtitleList;
        }

        SQLiteDatabase db = getReadableDatabase();
        String bolum = getBolum(category.getCategoryType());
        // The label is placed inside a quoted SQL literal rather than bound, so its text goes into
        // the statement as written.
        Cursor cursor = db.rawQuery("select * from subtitle where subtitle_bolum='" + bolum + "'", null);
        while (cursor.moveToNext()) {
            CategorySubtitle subtitle = (CategorySubtitle) createModel(cursor, CategorySubtitle.getInstance())[0];
            subtitleList.add(subtitle);
        }
        cursor.close();

        db.close();

        return subtitleList;
    }

    /**
     * Resets answers for the given items and writes each back by its local key: Test and Deneme
     * get userChoice -1, Notes get answered false. The objects are changed in place as well. Soru
     * and other types are skipped. Each item must carry the idLocal it was read with; an item
     * whose key matches no row changes nothing. The whole row is rewritten from the object, with
     * the stamp kept as the object holds it.
     */
    public void clearChoiceData(List<? extends Object> dataList) {
        if (dataList == null) {
            return;
        }
        // -1 is the cleared value; it differs from the -2 sentinel, so createContentValues writes
        // it, and retrieveAllData then sees these rows as unanswered.
        int choice = -1;
        SQLiteDatabase database = getWritableDatabase();
        for (Object o : dataList) {
            if (o instanceof Test) {
                Test test = (Test) o;
                test.setUserChoice(choice);
                database.update("test", createContentValues(test), "test_idLocal=" + test.getIdLocal(), null);
                continue;
            }

            if (o instanceof Deneme) {
                Deneme deneme = (Deneme) o;
                deneme.setUserChoice(choice);
                database.update("deneme", createContentValues(deneme), "deneme_idLocal=" + deneme.getIdLocal(), null);
                continue;
            }

            if (o instanceof Not) {
                Not not = (Not) o;
                not.setAnswered(false);
                database.update("notlar", createContentValues(not), "not_idLocal=" + not.getIdLocal(), null);
                continue;
            }
        }
        database.close();
    }

    /**
     * Stamps the object with now and writes it over the row with its local key, so every field the
     * object holds replaces the stored value. Other types are ignored, though the handle is still
     * opened and closed.
     */
    public void updateData(Object object) {
        if (object == null) {
            return;
        }
        SQLiteDatabase database = getWritableDatabase();
        long timeInMillis = TimeUtil.timeInMillis();
        if (object instanceof Test) {
            Test test = (Test) object;
            test.setUpdatedTime(timeInMillis);
            database.update("test", createContentValues(object), "test_idLocal=" + test.getIdLocal(), null);
        } else if (object instanceof Deneme) {
            Deneme deneme = (Deneme) object;
            deneme.setUpdatedTime(timeInMillis);
            database.update("deneme", createContentValues(object), "deneme_idLocal=" + deneme.getIdLocal(), null);
        } else if (object instanceof Not) {
            Not not = (Not) object;
            not.setUpdatedTime(timeInMillis);
            database.update("notlar", createContentValues(object), "not_idLocal=" + not.getIdLocal(), null);
        } else if (object instanceof Soru) {
            Soru soru = (Soru) object;
            soru.setUpdatedTime(timeInMillis);
            database.update("sorucevap", createContentValues(object), "soru_idLocal=" + soru.getIdLocal(), null);
        }
        database.close();
    }

    /**
     * Merges a downloaded list into stored questions. Every item gets one stamp; a row with the
     * same server id and category is updated with the stored answer carried over, otherwise a new
     * row is inserted. Afterwards rows with another stamp are deleted from all four tables in the
     * category of the last recognised item. For example, Tests of category 7 also remove deneme,
     * sorucevap and notlar rows of category 7 that this call did not stamp. An empty list leaves
     * category 0, so category-0 rows lose any row not stamped now.
     */
    public void updateAllData(List<Object> dataList) {
        if (dataList == null) {
            return;
        }

        SQLiteDatabase database = getWritableDatabase();
        long timeInMillis = TimeUtil.timeInMillis();
        // Only the last recognised item decides which category the final deletes cover, so a list
        // mixing categories prunes just one of them.
        int category = 0;
        Cursor cursor = null;
        for (Object object : dataList) {
            // The previous item's cursor is closed before the next is opened; the last one after
            // the loop.
            if (cursor != null) {
                cursor.close();
            }
            if (object instanceof Test) {
                Test test = (Test) object;
                test.setUpdatedTime(timeInMillis);
                category = test.getCategory();

                String where = "test_id=" + test.getId() + " and test_category=" + category;
                // The match is by server id plus category, not by idLocal, so a question keeps its
                // local row, and its answer, across syncs.
                cursor = database.rawQuery(" select * from test where " + where, null);
                // No stored row yet: the incoming object, with its own userChoice, becomes a new
                // row.
                if (cursor.getCount() == 0) {
                    database.insertOrThrow("test", null, createContentValues(test));
                } else {
                    // Only the first matching row supplies the stored answer, but the update below
                    // uses the same where clause and rewrites every row that matches.
                    if (cursor.moveToNext()) {
                        Test localTest = (Test) createModel(cursor, Test.getInstance())[0];
                        int localUserChoice = localTest.getUserChoice();
                        // -1 and 0 both mean no answer here, and that state is copied onto the
                        // incoming object instead of trying to match option text.
                        if (localUserChoice == -1 || localUserChoice == 0) {
                            test.setUserChoice(localUserChoice);
                        } else {
                            // Map the stored answer onto the position of the same text in the new choices
                            String[] localChoice = new String[]{localTest.getChoice1(), localTest.getChoice2(),
                                    localTest.getChoice3(), localTest.getChoice4(), localTest.getChoice5()};
                            String[] webChoice = new String[]{test.getChoice1(), test.getChoice2(),
                                    test.getChoice3(), test.getChoice4(), test.getChoice5()};
                            // Carries the stored answer over when the option order changes: the
                            // stored choice is a 1-based position, so its text is looked up in the
                            // old options and matched against the new ones. For example, a stored
                            // choice of 2 that pointed at "B" becomes 4 if "B" is now the fourth
                            // option. If no new option matches, the incoming userChoice is kept.
                            // Missing incoming choices are null and never match, and
                            // localUserChoice must be in 1..5 here.
                            for (int i = 0; i < 5; i++) {
                                if (webChoice[i] != null && webChoice[i].equals(localChoice[localUserChoice - 1])) {
                                    test.setUserChoice(i + 1);
                                    break;
                                }
                            }
                        }
                        // Writes the incoming fields with the new stamp and the carried answer. If
                        // the incoming object holds idLocal -1, the key is left out of the map, so
                        // the row keeps its local key.
                        database.update("test", createContentValues(test), where, null);
                    }
                }

            } else if (object instanceof Deneme) {
                Deneme deneme = (Deneme) object;
                deneme.setUpdatedTime(timeInMillis);
                category = deneme.getCategory();

                String where = "deneme_id=" + deneme.getId() + " and deneme_category=" + category;
                cursor = database.rawQuery(" select * from deneme where " + where, null);
                if (cursor.getCount() == 0) {
                    database.insertOrThrow("deneme", null, createContentValues(deneme));
                } else {
                    if (cursor.moveToNext()) {
                        Deneme localDeneme = (Deneme) createModel(cursor, Deneme.getInstance())[0];
                        int localUserChoice = localDeneme.getUserChoice();
                        if (localUserChoice == -1 || localUserChoice == 0) {
                            deneme.setUserChoice(localUserChoice);
                        } else {
                            String[] localChoice = new String[]{localDeneme.getChoice1(), localDeneme.getChoice2(),
                                    localDeneme.getChoice3(), localDeneme.getChoice4(), localDeneme.getChoice5()};
                            String[] webChoice = new String[]{deneme.getChoice1(), deneme.getChoice2(),
                                    deneme.getChoice3(), deneme.getChoice4(), deneme.getChoice5()};
                            for (int i = 0; i < 5; i++) {
                                if (webChoice[i] != null && webChoice[i].equals(localChoice[localUserChoice - 1])) {
                                    deneme.setUserChoice(i + 1);
                                    break;
                                }
                            }
                        }
                        // Same merge as for Test: incoming content with the stored answer remapped
                        // onto the new option order, and the local key kept when the incoming
                        // idLocal is -1.
                        database.update("deneme", createContentValues(deneme), where, null);
                    }
                }
            } else if (object instanceof Not) {
                Not not = (Not) object;
                not.setUpdatedTime(timeInMillis);
                category = not.getCategory();

                String where = "not_id=" + not.getId() + " and not_category=" + category;
                cursor = database.rawQuery(" select * from notlar where " + where, null);
                if (cursor.getCount() == 0) {
                    database.insertOrThrow("notlar", null, createContentValues(not));
                } else {
                    if (cursor.moveToNext()) {
                        Not localNot = (Not) createModel(cursor, Not.getInstance())[0];
                        // Notes have no options to remap, so only the answered flag is carried
                        // from the stored row before the rewrite.
                        not.setAnswered(localNot.answered());
                        database.update("notlar", createContentValues(not), where, null);
                    }
                }
            } else if (object instanceof Soru) {
                Soru soru = (Soru) object;
                soru.setUpdatedTime(timeInMillis);
                category = soru.getCategory();

                String where = "soru_id=" + soru.getId() + " and soru_category=" + category;
                cursor = database.rawQuery(" select * from sorucevap where " + where, null);
                if (cursor.getCount() == 0) {
                    database.insertOrThrow("sorucevap", null, createContentValues(soru));
                } else {
                    if (cursor.moveToNext()) {
                        Soru localSoru = (Soru) createModel(cursor, Soru.getInstance())[0];
                        // The stored userChoice is copied as it is, without the option-text remap
                        // used for Test and Deneme, so a change in option order is not followed
                        // here.
                        soru.setUserChoice(localSoru.getUserChoice());
                        database.update("sorucevap", createContentValues(soru), where, null);
                    }
                }
            }
        }

        // These four deletes run for every call whatever kind of item the list held, all using the
        // one category value left by the loop.
        database.delete("test", "test_category=" + category + " and test_updatedTime != " + timeInMillis, null);
        database.delete("deneme", "deneme_category=" + category + " and deneme_updatedTime != " + timeInMillis, null);
        database.delete("sorucevap", "soru_category=" + category + " and soru_updatedTime != " + timeInMillis, null);
        database.delete("notlar", "not_category=" + category + " and not_updatedTime != " + timeInMillis, null);

        // Closes the cursor of the last item; the earlier ones were closed at the top of each
        // iteration.
        if (cursor != null) {
            cursor.close();
        }
        database.close();
    }

    /**
     * Collects unanswered questions, meaning rows whose userChoice is exactly -1, for each
     * requested kind. Each kind is first cut to at most 50 random rows by wrapList, and then
     * mixList shuffles the combined list and keeps at most 50. For example, 120 unanswered tests
     * and 30 sorucevap rows give 50 plus 30, and 50 of those 80 are returned. Rows whose choice is
     * NULL or 0 are never picked, and asking for a kind twice can return the same question twice.
     */
    public List<Object> retrieveAllData(List<CategoryType> typeList) {
        SQLiteDatabase database = getReadableDatabase();
        List<Object> dataList = new ArrayList<>();
        Cursor cursor = null;
        // Only a placeholder until a case sets a real marker; any branch that uses cursor has
        // already replaced it.
        Object object = new Object();
        for (CategoryType type : typeList) {
            // Types without a case, such as NOTLAR, leave cursor and object as they were. If a
            // handled type came earlier, its cursor is already past its last row and adds nothing;
            // if none came earlier, cursor is still null and the type is skipped.
            switch (type) {
                case TESTLER:
                    // -1 is the cleared value written by clearChoiceData; a choice of -2 at insert
                    // time leaves the column NULL, which this filter does not match.
                    cursor = database.rawQuery("select * from test where test_userChoice=-1", null);
                    object = Test.getInstance();
                    break;
                case DENEMELER:
                    cursor = database.rawQuery("select * from deneme where deneme_userChoice=-1", null);
                    object = Deneme.getInstance();
                    break;
                case SORU_CEVAP:
                    cursor = database.rawQuery("select * from sorucevap where soru_userChoice=-1", null);
                    object = Soru.getInstance();
                    break;
            }

            if (cursor != null) {
                List<Object> list = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Object model = createModel(cursor, object)[0];
                    list.add(model);
                }

                // Cutting each kind to 50 before merging gives every requested kind a share of the
                // pool before the final cut.
                wrapList(list);
                dataList.addAll(list);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        database.close();

        // The final cut to 50 happens after every kind has been merged, so the result never holds
        // more than 50 items.
        mixList(dataList);

        return dataList;
    }

    // Keeps at most 50 randomly picked items
    private void wrapList(List<Object> dataList) {
        // Picks without replacement by removing each drawn item from the source, so no item can be
        // drawn twice and the result keeps the order in which items were drawn. For example, a
        // list of 3 stops after three draws with all 3 kept in random order, and a list of 80
        // stops after 50 draws.
        if (dataList == null) {
            return;
        }

        List<Object> wrapList = new ArrayList<>();
        Random random=new Random();
        // Stops at 50 draws or when the source runs out, whichever comes first; an empty list
        // passes through unchanged.
        for (int i = 0;i<50 && !dataList.isEmpty();i++) {
            int index = random.nextInt(dataList.size());
            wrapList.add(dataList.get(index));
            dataList.remove(index);
        }

        dataList.clear();
        dataList.addAll(wrapList);
    }

    // Shuffles the list and keeps at most 50 items
    private void mixList(List<Object> dataList) {
        // Uses the same draw-and-remove method as wrapList, so the output is a random order of
        // distinct items from the input.
        if (dataList == null) {
            return;
        }
        List<Object> mixList=new ArrayList<>();
        Random random=new Random();
        // The size is read before the loop because each draw shrinks the list, while the loop
        // bound has to stay at the original count.
        int size=dataList.size();
        for (int i=0;i<size;i++){
            int index=random.nextInt(dataList.size());
            mixList.add(dataList.get(index));
            dataList.remove(index);
            // The break comes after the 50th draw, at i equal to 49, and clear then drops whatever
            // was not drawn. For example, 80 items give 50 drawn and 30 discarded.
            if(i==49){
                break;
            }
        }

        dataList.clear();
        dataList.addAll(mixList);
    }

    /**
     * Replaces the whole kanunlar table, with no category scope. Every item is stamped with one
     * time and inserted with a fresh key from SQLite, and then rows stamped earlier are deleted.
     * An empty list therefore inserts nothing and deletes every row stamped before now.
     */
    public void insertKanunList(List<Kanun> kanunList){
        if(kanunList==null){
            return;
        }
        SQLiteDatabase database=getWritableDatabase();
        long updatedTime=TimeUtil.timeInMillis();
        for (Kanun kanun:kanunList){
            kanun.setUpdatedTime(updatedTime);
            database.insertOrThrow("kanunlar",null,createContentValues(kanun));
        }
        // Uses less-than where the question syncs use not-equal, so a row stamped later than this
        // call survives, along with any row whose stamp is NULL.
        database.delete("kanunlar","kanun_updated_time<"+updatedTime,null);
        database.close();
    }

    /**
     * Returns every kanun row in the order SQLite returns them, since there is no ORDER BY and
     * kanun_rank is only read back. createModel never reads kanun_id_local, so the models do not
     * carry the local key.
     */
    public List<Kanun> getKanunList(){
        List<Kanun> kanunList=new ArrayList<>();
        SQLiteDatabase database=getReadableDatabase();
        Cursor cursor=database.rawQuery("select * from kanunlar",null);
        while (cursor.moveToNext()){
            Kanun kanun=(Kanun)createModel(cursor,Kanun.getInstance())[0];
            kanunList.add(kanun);
        }
        cursor.close();
        database.close();
        return kanunList;
    }

}
