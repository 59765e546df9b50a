package com.cyvelix.gysmebseflik.model;

/**
 * One row of the "Hakkında" list: a label and its count.
 */
public class HakkindaStat {

    private String title = null;
    private int stat = -1;

    public HakkindaStat(String title, int stat) {
        this.title = title;
        this.stat = stat;
    }

    public String getTitle() {
        return title;
    }

    public int getStat() {
        return stat;
    }
}
