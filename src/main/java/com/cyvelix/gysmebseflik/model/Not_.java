/*
 * Holds one note as three nullable strings (title, bolum and content) and moves it between Android
 * components through Parcelable. The nested Entity class holds the SQL table and column names and
 * a create statement for a "notlar" table, which has more columns than the parcel carries.
 */
package com.cyvelix.gysmebseflik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Not_ implements Parcelable {

    private String title = null;
    private String bolum = null;
    private String content = null;

    public Not_() {

    }

    /**
     * Reads the strings in the same order writeToParcel writes them: title, bolum, content.
     * Changing the order on one side only would swap fields.
     */
    protected Not_(Parcel in) {
        title = in.readString();
        bolum = in.readString();
        content = in.readString();
    }

    /**
     * The Parcelable contract requires this static CREATOR to rebuild instances; newArray returns
     * an array whose slots are all null.
     */
    public static final Creator<Not_> CREATOR = new Creator<Not_>() {
        @Override
        public Not_ createFromParcel(Parcel in) {
            return new Not_(in);
        }

        @Override
        public Not_[] newArray(int size) {
            return new Not_[size];
        }
    };

    public Not_(String title, String bolum, String content) {
        this.title = title;
        this.bolum = bolum;
        this.content = content;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(bolum);
        dest.writeString(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setBolum(String bolum) {
        this.bolum = bolum;
    }

    public String getBolum() {
        return bolum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Column constants for the notes table. COLUMN_ID_LOCAL is the autoincrement primary key, and
     * COLUMN_ID is a separate plain integer column that can repeat.
     */
    public static class Entity {
        public static final String TABLE_NAME = "notlar";
        public static final String COLUMN_ID_LOCAL = "not_idLocal";
        public static final String COLUMN_ID = "not_id";
        public static final String COLUMN_CONTENT = "not_content";
        public static final String COLUMN_TITLE = "not_title";
        public static final String COLUMN_DATE = "not_date";
        public static final String COLUMN_CATEGORY = "not_category";
        public static final String COLUMN_URL = "not_url";
        public static final String COLUMN_UPDATED_TIME = "not_updatedTime";
        public static final String COLUMN_ANSWERED = "not_answered";
        public static final String COLUMN_HIT = "not_hit";
        /**
         * Concatenates the constants above into one statement with ten columns, so renaming a
         * constant also renames the column it creates.
         */
        public static final String CREATE_TABLE = "create table " + TABLE_NAME + " ( " +
                COLUMN_ID_LOCAL + " integer primary key autoincrement," +
                COLUMN_ID + " integer," +
                COLUMN_CONTENT + " text," +
                COLUMN_TITLE + " text," +
                COLUMN_DATE + " text," +
                COLUMN_CATEGORY + " integer," +
                COLUMN_URL + " text," +
                COLUMN_UPDATED_TIME + " long," +
                COLUMN_ANSWERED + " integer," +
                COLUMN_HIT + " integer " +
                " ) ";
    }

}
