/*
 * Holds one row's values as a mutable bean, with a getter and a setter for each data field.
 * getInstance hands every caller the same object, so values set by one caller are what the next
 * one reads. The full constructor sets the server fields and answered, but leaves idLocal and
 * updatedTime at -1 until their setters are called.
 */
package com.cyvelix.gysmebseflik.home.data.not;

/**
 * One note (also used for kanun and mulakat rows) of the notlar table. Ints default to -1 and
 * strings to null.
 */
public class Not {

    /**
     * Kept apart from id. The full constructor never sets it, so it reads -1 until setIdLocal is
     * called.
     */
    private int idLocal = -1;
    private int id = -1;
    private String title = null;
    private String content = null;
    private int hit = -1;
    private String date = null;
    private String url = null;
    private int category = -1;
    /**
     * A long, unlike the other numbers. It is not among the constructor's arguments, so it stays
     * -1 until setUpdatedTime is called.
     */
    private long updatedTime = -1;
    /**
     * Starts false rather than -1, so an unset note and an unopened note read the same.
     */
    private boolean answered = false;

    /**
     * Static and shared by every getInstance caller for as long as the class stays loaded. Nothing
     * here clears it.
     */
    private static Not instance = null;

    public Not() {

    }

    /**
     * The arguments follow the field order except idLocal and updatedTime, which are skipped. id,
     * hit and category are all ints, so passing them in the wrong order still compiles.
     */
    public Not(int id, String title, String content, int hit, String date, String url, int category, boolean answered) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.hit = hit;
        this.date = date;
        this.url = url;
        this.category = category;
        this.answered = answered;
    }

    /**
     * One shared object for all callers, created on first use.
     */
    public static Not getInstance() {
        // Only the first call creates the object. Later calls return that same object with
        // whatever values were last set on it.
        if (instance == null)
            instance = new Not();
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getHit() {
        return hit;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * True once the note has been opened.
     */
    public boolean answered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }
}
