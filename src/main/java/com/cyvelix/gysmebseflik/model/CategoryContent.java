/*
 * Serializable record for one content row, together with the SQLite schema that stores it. Entity
 * holds the table and column names and the CREATE statement built from them. Of the two full
 * constructors, one takes the local id and one leaves it unset. getInstance hands out one lazily
 * created shared empty instance. Numeric fields read -1 and strings read null until they are set.
 */
package com.cyvelix.gysmebseflik.model;

import java.io.Serializable;

public class CategoryContent implements Serializable {

    /**
     * Mirrors the autoincrement primary key column. It stays -1 when the seven-argument
     * constructor is used.
     */
    private int idLocal = -1;
    private int id = -1;
    private String title = null;
    private int hit = -1;
    private int soruId = -1;
    private String bolum = null;
    private String date = null;
    private int category = -1;



    /**
     * Each column name carries the content_ prefix, so it cannot clash with the subtitle_ columns
     * of CategorySubtitle.
     */
    public static class Entity {
        public static final String TABLE_NAME = "content";

        public static final String COLUMN_ID_LOCAL = "content_idLocal";
        public static final String COLUMN_ID = "content_id";
        public static final String COLUMN_TITLE = "content_title";
        public static final String COLUMN_DATE = "content_date";
        public static final String COLUMN_HIT = "content_hit";
        public static final String COLUMN_CATEGORY = "content_category";
        public static final String COLUMN_BOLUM = "content_bolum";
        public static final String COLUMN_SORU_ID = "content_soruId";

        /**
         * Expands to "create table content ( content_idLocal integer primary key autoincrement,
         * content_id integer, ..., content_soruId integer )". The local id is the only key, so the
         * same content_id can be stored in more than one row.
         */
        public static final String CREATE_TABLE = "create table " + TABLE_NAME +
                " ( "
                + COLUMN_ID_LOCAL + " integer primary key autoincrement," + COLUMN_ID + " integer," + COLUMN_TITLE + " text," + COLUMN_DATE + " text,"
                + COLUMN_HIT + " integer," + COLUMN_CATEGORY + " integer," + COLUMN_BOLUM + " text," + COLUMN_SORU_ID + " integer "
                + " ) ";

    }

    /**
     * Holds the shared instance for getInstance. Being static, it is skipped by Java
     * serialization.
     */
    private static CategoryContent instance = null;

    /**
     * The argument order differs from the column order. For example, date is the seventh argument
     * but the fourth column, and category comes last, so callers must follow this signature, not
     * the table layout.
     */
    public CategoryContent(int idLocal, int id, String title, int hit, int soruId, String bolum, String date, int category)
    {
        this.category = category;
        this.idLocal = idLocal;
        this.id = id;
        this.title = title;
        this.hit = hit;
        this.soruId = soruId;
        this.bolum = bolum;
        this.date = date;
    }
    /**
     * Same as above without idLocal, which keeps its -1 default.
     */
    public CategoryContent(int id, String title, int hit, int soruId, String bolum, String date,int category)
    {
        this.category = category;
        this.id = id;
        this.title = title;
        this.hit = hit;
        this.soruId = soruId;
        this.bolum = bolum;
        this.date = date;
    }

    public CategoryContent() {

    }

    /**
     * Lazily creates one empty instance. Every caller gets that same object, so a setter call
     * through one reference is visible through all of them.
     */
    public static CategoryContent getInstance() {
        if (instance == null)
            instance = new CategoryContent();
        return instance;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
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

    public int getHit() {
        return hit;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public int getSoruId() {
        return soruId;
    }

    public void setSoruId(int soruId) {
        this.soruId = soruId;
    }

    public String getBolum() {
        return bolum;
    }

    public void setBolum(String bolum) {
        this.bolum = bolum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Prints every field, including the -1 and null placeholders, which makes unset values visible
     * in logs.
     */
    @Override
    public String toString() {
        return "CategoryContent{" +
                "idLocal=" + idLocal +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", hit=" + hit +
                ", soruId=" + soruId +
                ", bolum='" + bolum + '\'' +
                ", date='" + date + '\'' +
                ", category=" + category +
                '}';
    }
}
