/*
 * Holds one gallery photo: server id, title, image address, summary, category text and the decoded
 * image, each with a getter and a setter. The full constructor takes the Bitmap directly but
 * leaves idLocal and updatedTime at -1. The image is transient, so only the texts and numbers
 * survive serialization.
 */
package com.cyvelix.gysmebseflik.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Gallery photo of the galeri table; category is kept as text. Ints default to -1 and strings to
 * null. Serializable for the intent extra; the loaded image is transient.
 */
public class Galeri implements Serializable {

    private int idLocal = -1;
    private int id = -1;
    private String title = null;
    /**
     * The address and the image field are independent. Setting one here never loads or clears the
     * other.
     */
    private String urlImage = null;
    private String summary = null;
    /**
     * A String, so a numeric category has to be stored as text.
     */
    private String category = null;
    private long updatedTime = -1;
    /**
     * Even when the constructor sets it, a serialized copy read back has this field null.
     */
    private transient Bitmap image = null;

    public Galeri() {

    }

    public Galeri(int id, String title, String urlImage, String summary, String category, Bitmap image) {
        this.id = id;
        this.title = title;
        this.urlImage = urlImage;
        this.summary = summary;
        this.category = category;
        this.image = image;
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

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
