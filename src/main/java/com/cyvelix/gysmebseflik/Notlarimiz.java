/*
 * Holds one note's text as a mutable value, set through the constructor or setNot.
 */
package com.cyvelix.gysmebseflik;

public class Notlarimiz {

    String not;

    public String getNot() {
        return not;
    }

    public void setNot(String not) {
        this.not = not;
    }

    public Notlarimiz(String not) {
        this.not = not;
    }
}
