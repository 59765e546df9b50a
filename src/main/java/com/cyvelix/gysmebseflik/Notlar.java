/*
 * Holds one favorite note's title text as a mutable value; NotlarGirisEkrani builds one per
 * favori_notlar row for its list.
 */
package com.cyvelix.gysmebseflik;

public class Notlar {


    public Notlar(String not_basligi) {
        this.not_basligi = not_basligi;

    }
    public String getNot_basligi() {
        return not_basligi;
    }

    public void setNot_basligi(String not_basligi) {
        this.not_basligi = not_basligi;
    }

    private String not_basligi;

}
