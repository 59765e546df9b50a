package com.cyvelix.gysmebseflik.model;

/**
 * One server address entry: bolum and kategori form the key, link and aciklama the values.
 * Ints default to -1 and strings to null.
 */
public class Url {

    private int id = -1;
    private String bolum = null;
    private String kategori = null;
    private String link = null;
    private String aciklama = null;

    public Url() {

    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBolum() {
        return bolum;
    }

    public void setBolum(String bolum) {
        this.bolum = bolum;
    }

    public String getKategori() {
        return kategori;
    }

    public void setKategori(String kategori) {
        this.kategori = kategori;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }
}
