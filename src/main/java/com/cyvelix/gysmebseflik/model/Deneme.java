/*
 * Holds one trial-exam question, with its fields supplied by BaseQuestion, and adds a cached
 * question image and one shared instance that is built lazily.
 */
package com.cyvelix.gysmebseflik.model;

import android.graphics.Bitmap;

/**
 * Question of a trial exam (table deneme). The loaded image is transient.
 */
public class Deneme extends BaseQuestion {

    /**
     * Serializers that honour transient skip this field, so a restored copy holds null until the
     * image is set again.
     */
    private transient Bitmap bitmapImageQuestion = null;

    private static Deneme instance = null;

    public Deneme() {

    }

    public Deneme(int id, String question, int trueChoice, String choice1, String choice2, String choice3,
            String choice4, String choice5, String answer, int userChoice, int category) {
        super(id, question, trueChoice, choice1, choice2, choice3, choice4, choice5, answer, userChoice, category);
    }

    /**
     * The first call builds the instance with the empty constructor, and every later call returns
     * that same object.
     */
    public static Deneme getInstance() {
        if (instance == null)
            instance = new Deneme();
        return instance;
    }

    public Bitmap getBitmapImageQuestion() {
        return bitmapImageQuestion;
    }

    public void setBitmapImageQuestion(Bitmap bitmapImageQuestion) {
        this.bitmapImageQuestion = bitmapImageQuestion;
    }
}
