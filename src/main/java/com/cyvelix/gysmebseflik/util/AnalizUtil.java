/*
 * Scores answered questions from a mixed list of Test, Deneme and Soru objects into an Analiz of
 * total, correct and wrong counts, and checks whether any Test or Deneme in a list has been
 * answered. A user choice of -1 marks an unanswered question in both methods.
 */
package com.cyvelix.gysmebseflik.util;

import android.content.Context;

import com.cyvelix.gysmebseflik.model.Analiz;
import com.cyvelix.gysmebseflik.model.Deneme;
import com.cyvelix.gysmebseflik.model.Soru;
import com.cyvelix.gysmebseflik.model.Test;

import java.util.List;

public class AnalizUtil {
    private static final String TAG = "AnalizUtil";
    /**
     * Counts each element by its runtime type. The total is list.size(), so unanswered items and
     * objects of other types still count toward it. Example: ten questions with six right, two
     * wrong and two at -1 give total 10, true 6 and wrong 2.
     */
    public static Analiz calculateAnaliz(Context context, List<? extends Object> list) {
        Analiz analiz = new Analiz();
        if(list == null){
            return analiz;//return default empty Analiz
        }
        int trueCount = 0;
        int wrongCount =0;
        for (Object obj : list) {
            if(obj instanceof Test){
                Test test = (Test) obj;
                if(test.getUserChoice() != -1){
                    if(test.getTrueChoice() == test.getUserChoice()){
                        trueCount++;
                    }else {
                        wrongCount++;
                    }
                }
            }
            if(obj instanceof Deneme){
                Deneme deneme = (Deneme) obj;
                if(deneme.getUserChoice() != -1){
                    if(deneme.getTrueChoice() == deneme.getUserChoice()){
                        trueCount++;
                    }else {
                        wrongCount++;
                    }
                }
            }
            if (obj instanceof Soru) {
                Soru soru = (Soru) obj;
                // Equality is tested before the -1 check, so a Soru whose user choice and true
                // choice are both -1 counts as correct.
                if(soru.getUserChoice() == soru.getTrueChoice()) {
                    trueCount++;
                }else if(soru.getUserChoice() != -1){//wrong answer
                    wrongCount++;
                }
            }
        }
        analiz.setTotalQuestion(list.size());
        analiz.setTrueQuestion(trueCount);
        analiz.setWrongQuestion(wrongCount);
        return analiz;
    }

    /**
     * Returns true at the first Test or Deneme with a choice other than -1. Soru items never make
     * it true, and a null or empty list gives false.
     */
    public static boolean isAnsweredTest(List<? extends Object> list){
        if(list == null){
            return false;
        }
        for (Object obj : list) {
            if(obj instanceof Test){
                Test test = (Test) obj;
                if(test.getUserChoice() != -1){
                    return true;
                }
            }
            if(obj instanceof Deneme){
                Deneme deneme = (Deneme) obj;
                if(deneme.getUserChoice() != -1){
                    return true;
                }
            }
        }
        return false;
    }
    
}
