/*
 * Holds one notification as a mutable bean, with a getter and a setter per field and a shared
 * object from getInstance. The full constructor fills the texts, hit and type, but leaves
 * updatedTime at -1 and the image null. The image field is transient, so a serialized copy read
 * back has a null image even if the sender had one.
 */
package com.cyvelix.gysmebseflik.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Notification or announcement of the bildirimler table. type holds a BildirimType name. Ints
 * default to -1 and strings to null. Serializable for the intent extra; the image is transient.
 */
public class Bildirim implements Serializable {

    /**
     * -1 marks an unset id, since the empty constructor assigns nothing.
     */
    private int id = -1;
    private String title = null;
    private String summary = null;
    private String date = null;
    private int hit = -1;
    private String type = null;
    private String content = null;
    /**
     * Not among the constructor's arguments, so it stays -1 unless setUpdatedTime is called.
     */
    private long updatedTime = -1;
    /**
     * Skipped by Java serialization. After the object is read back from bytes this field is null
     * and has to be set again.
     */
    private transient Bitmap bitmapImage = null;

    /**
     * Static, so it belongs to the class and is never part of a serialized Bildirim.
     */
    private static Bildirim instance = null;

    public Bildirim() {

    }

    public Bildirim(int id, String title, String summary, String date, int hit, String type, String content) {
        this.id = id;
        this.title = title;
        this.summary = summary;
        this.date = date;
        this.hit = hit;
        this.type = type;
        this.content = content;
    }

    /**
     * One shared object for all callers, created on first use.
     */
    public static Bildirim getInstance() {
        // Only the first call creates the object. Every later caller shares it, along with the
        // values left by earlier callers.
        if (instance == null)
            instance = new Bildirim();
        return instance;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getHit() {
        return hit;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public Bitmap getBitmapImage() {
        return bitmapImage;
    }

    public void setBitmapImage(Bitmap bitmapImage) {
        this.bitmapImage = bitmapImage;
    }
}
