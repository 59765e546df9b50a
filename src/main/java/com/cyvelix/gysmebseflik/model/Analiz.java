/*
 * Serializable holder for three question counts (total, true and wrong), with plain getters and
 * setters.
 */
package com.cyvelix.gysmebseflik.model;

import java.io.Serializable;

public class Analiz implements Serializable {
   /**
    * All counts start at zero with the no-arg constructor. Nothing here checks that the true and
    * wrong counts add up to the total, so callers must keep them consistent.
    */
   private int totalQuestion = 0;
   private int trueQuestion = 0;
   private int wrongQuestion = 0;

    public Analiz() {
    }

    /**
     * Stores the three counts as given, with no range or sign checks.
     */
    public Analiz(int totalQuestion, int trueQuestion, int wrongQuestion) {
        this.totalQuestion = totalQuestion;
        this.trueQuestion = trueQuestion;
        this.wrongQuestion = wrongQuestion;
    }

    public int getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(int totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public int getTrueQuestion() {
        return trueQuestion;
    }

    public void setTrueQuestion(int trueQuestion) {
        this.trueQuestion = trueQuestion;
    }

    public int getWrongQuestion() {
        return wrongQuestion;
    }

    public void setWrongQuestion(int wrongQuestion) {
        this.wrongQuestion = wrongQuestion;
    }
}
