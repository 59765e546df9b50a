/*
 * Holds one news list entry, with a getter and a setter per field and only an empty constructor,
 * so every value is set one by one. The image appears in three forms, the address, the stored
 * bytes and the decoded Bitmap. They are kept independently, and none is derived from another
 * here.
 */
package com.cyvelix.gysmebseflik.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * News list item of the haber table. Ints default to -1 and strings to null. Serializable for the
 * intent extra; the loaded Bitmap is transient, the stored image bytes are kept.
 */
public class Haber implements Serializable {

    private int idLocal = -1;
    private int id = -1;
    private String title = null;
    private String summary = null;
    private String url = null;
    private String urlImage = null;
    /**
     * Not transient, unlike image. After a serialized copy is read back, the bytes are still
     * present while image is null.
     */
    private byte[] imageByte = null;
    private long updatedTime = -1;
    /**
     * Skipped by serialization, so it arrives null in a copy that was read back.
     */
    private transient Bitmap image = null;

    public Haber() {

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    /**
     * Returns the stored array itself, not a copy. Writing into it changes this object's bytes.
     */
    public byte[] getImageByte() {
        return imageByte;
    }

    /**
     * Stores the caller's array reference, so later changes the caller makes to that array show up
     * here.
     */
    public void setImageByte(byte[] imageByte) {
        this.imageByte = imageByte;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
