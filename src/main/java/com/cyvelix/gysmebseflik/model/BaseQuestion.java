/*
 * Holds the fields shared by every multiple-choice question: the question text, five choice texts,
 * an answer text, the correct choice number and the user's choice, each with a getter and a
 * setter. Being abstract with protected constructors, it is only created through a subclass. The
 * full constructor fills everything except idLocal and updatedTime, which stay -1. All fields are
 * ints, longs or Strings, so the whole object serializes.
 */
package com.cyvelix.gysmebseflik.model;

import java.io.Serializable;

/**
 * What a test, trial exam and Q&A question share. Ints default to -1 and strings to null.
 * Serializable so it can travel inside a ListModel.
 */
public abstract class BaseQuestion implements Serializable {

    /**
     * Local key, kept apart from the server id. Neither constructor sets it.
     */
    private int idLocal = -1;
    private int id = -1;
    private String question = null;
    private String choice1 = null;
    private String choice2 = null;
    private String choice3 = null;
    private String choice4 = null;
    private String choice5 = null;
    /**
     * Text, held separately from trueChoice. Changing one does not change the other.
     */
    private String answer = null;
    /** Correct choice, 1-5. */
    private int trueChoice = -1;
    /** -1 unanswered, 0 solution shown, 1-5 the picked choice. */
    private int userChoice = -1;
    private int category = -1;
    /**
     * Not set by either constructor, so it stays -1 until setUpdatedTime is called.
     */
    private long updatedTime = -1;

    /**
     * Leaves every field at its default, so a subclass's empty constructor gives a question with
     * trueChoice and userChoice both -1, which reads as unanswered.
     */
    protected BaseQuestion() {

    }

    /**
     * The argument order differs from the field order: trueChoice comes before the choices, and
     * answer, userChoice and category come last. id, trueChoice, userChoice and category are all
     * ints, so a swapped argument still compiles. Keep the order when calling from a subclass.
     */
    protected BaseQuestion(int id, String question, int trueChoice, String choice1, String choice2, String choice3,
            String choice4, String choice5, String answer, int userChoice, int category) {
        this.id = id;
        this.question = question;
        this.trueChoice = trueChoice;
        this.choice1 = choice1;
        this.choice2 = choice2;
        this.choice3 = choice3;
        this.choice4 = choice4;
        this.choice5 = choice5;
        this.answer = answer;
        // A caller can restore a stored answer here. Passing -1 gives an unanswered question.
        this.userChoice = userChoice;
        this.category = category;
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

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getChoice1() {
        return choice1;
    }

    public void setChoice1(String choice1) {
        this.choice1 = choice1;
    }

    public String getChoice2() {
        return choice2;
    }

    public void setChoice2(String choice2) {
        this.choice2 = choice2;
    }

    public String getChoice3() {
        return choice3;
    }

    public void setChoice3(String choice3) {
        this.choice3 = choice3;
    }

    public String getChoice4() {
        return choice4;
    }

    public void setChoice4(String choice4) {
        this.choice4 = choice4;
    }

    public String getChoice5() {
        return choice5;
    }

    public void setChoice5(String choice5) {
        this.choice5 = choice5;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getTrueChoice() {
        return trueChoice;
    }

    public void setTrueChoice(int trueChoice) {
        this.trueChoice = trueChoice;
    }

    public int getUserChoice() {
        return userChoice;
    }

    public void setUserChoice(int userChoice) {
        this.userChoice = userChoice;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
