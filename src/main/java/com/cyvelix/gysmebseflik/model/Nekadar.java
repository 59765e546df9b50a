package com.cyvelix.gysmebseflik.model;

import java.io.Serializable;

/**
 * Countdown entry (exam title and date "yyyy-MM-dd HH:mm:ss"). Serializable because NekadarNotif
 * writes it to bytes for the alarm intent. Ints default to -1 and strings to null.
 */
public class Nekadar implements Serializable {

    private int idLocal = -1;
    private int id = -1;
    private String title = null;
    private String date = null;

    public Nekadar() {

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
