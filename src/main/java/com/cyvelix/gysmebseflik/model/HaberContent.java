/*
 * Holds the full form of one news item: title, content, date, addresses, image bytes and the
 * decoded image, each with a getter and a setter, filled one by one after the empty constructor.
 * Unlike Haber it does not implement Serializable, and its Bitmap is an ordinary field.
 */
package com.cyvelix.gysmebseflik.model;

import android.graphics.Bitmap;

/**
 * Full text of one news item (haber content table). Ints default to -1 and strings to null.
 */
public class HaberContent {

    private int idLocal = -1;
    private int id = -1;
    private String title = null;
    private String content = null;
    private String date = null;
    private String url = null;
    private String urlImage = null;
    /**
     * Kept apart from image. Setting the bytes does not decode them into the Bitmap.
     */
    private byte[] imageByte = null;
    private Bitmap image = null;

    public HaberContent() {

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

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    /**
     * Returns the stored array itself, so writes into it change this object.
     */
    public byte[] getImageByte() {
        return imageByte;
    }

    public void setImageByte(byte[] imageByte) {
        this.imageByte = imageByte;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
