/*
 * Holds one question/answer card, with its fields supplied by BaseQuestion, and adds a cached
 * image and a lazily built shared instance.
 */
package com.cyvelix.gysmebseflik.model;

import android.graphics.Bitmap;

/**
 * Question/answer card, also used by Bil Bakalım (table sorucevap). The loaded image is transient.
 */
public class Soru extends BaseQuestion {

    /**
     * Left out by serializers that honour transient, so it stays null on a restored card until
     * setBitmapImage runs.
     */
    private transient Bitmap bitmapImage = null;

    private static Soru instance = null;

    public Soru() {

    }

    public Soru(int id, String question, int trueChoice, String choice1, String choice2, String choice3,
            String choice4, String choice5, String answer, int userChoice, int category) {
        super(id, question, trueChoice, choice1, choice2, choice3, choice4, choice5, answer, userChoice, category);
    }

    /**
     * Created empty on the first call, then reused, so changes made through it are seen by all
     * callers.
     */
    public static Soru getInstance() {
        if (instance == null)
            instance = new Soru();
        return instance;
    }

    public Bitmap getBitmapImage() {
        return bitmapImage;
    }

    public void setBitmapImage(Bitmap bitmapImage) {
        this.bitmapImage = bitmapImage;
    }
}
