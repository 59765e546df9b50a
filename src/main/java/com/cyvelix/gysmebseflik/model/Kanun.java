/*
 * Parcelable record for one kanun entry with an id, title, bolum, url, rank and update time;
 * Entity holds the SQLite table layout. writeToParcel and the protected Parcel constructor must
 * handle the fields in the same order, and CREATOR rebuilds instances from a Parcel. getInstance
 * returns one lazily created shared empty instance.
 */
package com.cyvelix.gysmebseflik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Kanun implements Parcelable {
    private int id = -1;
    private String title = null;
    private String bolum = null;
    private String url = null;
    private int rank = -1;
    /**
     * A long, -1 until setUpdatedTime assigns it, and parceled with writeLong/readLong.
     */
    private long updatedTime = -1;

    public static class Entity {
        public static final String TABLE_NAME = "kanunlar";

        public static final String COLUMN_ID_LOCAL = "kanun_id_local";
        public static final String COLUMN_ID = "kanun_id";
        public static final String COLUMN_TITLE = "kanun_title";
        public static final String COLUMN_BOLUM = "kanun_bolum";
        public static final String COLUMN_URL = "kanun_url";
        public static final String COLUMN_UPDATED_TIME = "kanun_updated_time";
        public static final String COLUMN_RANK = "kanun_rank";

        /**
         * Unlike the sibling classes, the statement is named TABLE. It makes kanun_id_local the
         * key through the trailing primary key clause; as an integer column it aliases SQLite's
         * rowid but has no autoincrement. The column type long gets NUMERIC affinity, which still
         * stores whole numbers as integers.
         */
        public static final String TABLE = "create table " + TABLE_NAME + " ( " + COLUMN_ID_LOCAL + " integer," + COLUMN_ID + " integer," + COLUMN_TITLE + " text," + COLUMN_BOLUM + " text,"
                + COLUMN_URL + " text," + COLUMN_UPDATED_TIME + " long," + COLUMN_RANK + " integer,primary key(" + COLUMN_ID_LOCAL + ") ) ";
    }

    private static Kanun instance = null;

    public Kanun() {

    }

    /**
     * Lazily creates the empty instance; later calls return that same object, so any change made
     * through it is shared.
     */
    public static Kanun getInstance() {
        if (instance == null)
            instance = new Kanun();
        return instance;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the wire format: id, title, bolum, url, rank, updatedTime. If the
     * constructor below reads in any other order, values land in the wrong fields or the read
     * fails.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.bolum);
        dest.writeString(this.url);
        dest.writeInt(this.rank);
        dest.writeLong(this.updatedTime);
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    /**
     * Reads back in exactly writeToParcel's order. Outside the package and subclasses, instances
     * are rebuilt through CREATOR.
     */
    protected Kanun(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.bolum = in.readString();
        this.url = in.readString();
        this.rank = in.readInt();
        this.updatedTime = in.readLong();
    }

    /**
     * Android looks up this static field by name to unparcel Kanun; newArray lets Parcel build
     * typed arrays.
     */
    public static final Parcelable.Creator<Kanun> CREATOR = new Parcelable.Creator<Kanun>() {
        @Override
        public Kanun createFromParcel(Parcel source) {
            return new Kanun(source);
        }

        @Override
        public Kanun[] newArray(int size) {
            return new Kanun[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBolum() {
        return bolum;
    }

    public void setBolum(String bolum) {
        this.bolum = bolum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
