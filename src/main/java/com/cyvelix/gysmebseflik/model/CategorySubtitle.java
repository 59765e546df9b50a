/*
 * Serializable record for one subtitle row, plus the SQLite schema in Entity. The six-argument
 * constructor takes the local id and the five-argument one leaves it at -1. getInstance returns
 * one lazily created shared empty instance. Numeric fields default to -1 and strings to null until
 * they are set.
 */
package com.cyvelix.gysmebseflik.model;

import java.io.Serializable;

public class CategorySubtitle implements Serializable {

    private int idLocal = -1;
    private int id = -1;
    private String title = null;
    private String bolum = null;
    private int category = -1;
    /**
     * Stored as given; nothing in this class sorts by it or checks it.
     */
    private int rank = -1;


    /**
     * Names of the subtitle table and its columns, used to build the schema below.
     */
    public static class Entity {
        public static final String TABLE_NAME = "subtitle";

        /**
         * Every column name uses the subtitle_ prefix, keeping it distinct from the content_
         * columns in CategoryContent.
         */
        public static final String COLUMN_ID_LOCAL = "subtitle_idLocal";
        public static final String COLUMN_ID = "subtitle_id";
        public static final String COLUMN_TITLE = "subtitle_title";
        public static final String COLUMN_BOLUM = "subtitle_bolum";
        public static final String COLUMN_CATEGORY = "subtitle_category";
        public static final String COLUMN_RANK = "subtitle_rank";


        /**
         * Builds "create table subtitle" with subtitle_idLocal as the autoincrement primary key,
         * followed by five data columns. No constraint is placed on subtitle_id, so duplicate
         * remote ids are accepted.
         */
        public static final String CREATE_TABLE = "create table " + TABLE_NAME +
                " ( "
                + COLUMN_ID_LOCAL + " integer primary key autoincrement," + COLUMN_ID + " integer," + COLUMN_TITLE + " text," + COLUMN_BOLUM + " text,"
                + COLUMN_CATEGORY + " text," + COLUMN_RANK + " integer "
                + " ) ";

    }

    /**
     * Holds the shared instance for getInstance; it is static, so it is not serialized with an
     * object.
     */
    private static CategorySubtitle instance = null;

    /**
     * Here the arguments follow the field order one to one, unlike CategoryContent.
     */
    public CategorySubtitle(int idLocal, int id, String title, String bolum, int category, int rank) {
        this.idLocal = idLocal;
        this.id = id;
        this.title = title;
        this.bolum = bolum;
        this.category = category;
        this.rank = rank;
    }

    /**
     * Leaves idLocal at -1, so the table's autoincrement can supply the key when the row is
     * inserted.
     */
    public CategorySubtitle( int id, String title, String bolum, int category, int rank) {

        this.id = id;
        this.title = title;
        this.bolum = bolum;
        this.category = category;
        this.rank = rank;
    }

    public CategorySubtitle() {

    }

    /**
     * Lazily creates the empty instance on the first call and returns that same object afterwards,
     * so setter calls on it are shared by every caller.
     */
    public static CategorySubtitle getInstance() {
        if (instance == null)
            instance = new CategorySubtitle();
        return instance;
    }

    public int getIdLocal() {
        return idLocal;
    }

    public void setIdLocal(int idLocal) {
        this.idLocal = idLocal;
    }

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

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Lists all six fields, with -1 and null showing the values that were never set.
     */
    @Override
    public String toString() {
        return "CategorySubtitle{" +
                "idLocal=" + idLocal +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", bolum='" + bolum + '\'' +
                ", category=" + category +
                ", rank=" + rank +
                '}';
    }
}
