package com.cyvelix.gysmebseflik.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.enums.MixType;
import com.cyvelix.gysmebseflik.listener.OnMixListener;
import com.cyvelix.gysmebseflik.model.Deneme;
import com.cyvelix.gysmebseflik.model.Soru;
import com.cyvelix.gysmebseflik.model.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Runs mixTestList off the main thread and stores the result through DatabaseCategory. The
 * original list, the mixed list and any error are then passed to the listener on the main thread.
 */
public class MixTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "MixTask";

    private List<Object> mDataList = null;
    private List<Object> mNewDataList = null;

    private OnMixListener mOnMixListener = null;

    private Exception mError = null;

    private boolean mIsUpdate = false;

    private MixType mTypeMix = null;

    private DatabaseCategory mDatabaseCategory = null;

    private Context mContext = null;

    /**
     * Task that mixes the questions and/or choices and saves the result
     *
     * @param dataList      to be mixed
     * @param mixType       how it will be mixed
     * @param onMixListener listener
     * @param isUpdate      passed on to the mixing
     */
    public MixTask(Context context, List<Object> dataList, MixType mixType, OnMixListener onMixListener, boolean isUpdate) {
        mContext = context;
        mTypeMix = mixType;
        mDataList = dataList;
        mNewDataList = new ArrayList<>();
        mDatabaseCategory = new DatabaseCategory(context);
        mOnMixListener = onMixListener;
        mIsUpdate = isUpdate;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // mixTestList mixes in place and returns the same list object. After this line
            // mNewDataList and mDataList refer to one list.
            mNewDataList = mixTestList(mDataList, mTypeMix, mIsUpdate);
            mDatabaseCategory.insertDataList(mNewDataList);
        } catch (Exception e) {
            // Mixing and saving errors are kept for the listener, not thrown. If mixing failed,
            // mNewDataList is still the empty list from the constructor. If only the insert
            // failed, it already holds the mixed list.
            mError = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (mOnMixListener != null) {
            mOnMixListener.onMixed(mDataList, mNewDataList, mError);
        }
    }

    /**
     * mixes a list of questions
     *
     * @param dataList  to be mixed
     * @param mixType   how it will be mixed
     * @param isUpdate  passed on to mixQuestion
     */
    public static List<Object> mixTestList(List<Object> dataList, MixType mixType, boolean isUpdate) {
        // A null list or a null type gives null, not an empty list.
        if (dataList == null || mixType == null) {
            return null;
        }
        // MIX_ALL runs both steps, questions first and then choices. Both steps reset the user's
        // choice.
        if (mixType == MixType.MIX_QUESTION || mixType == MixType.MIX_ALL) {
            MixTask.mixQuestion(dataList, true, isUpdate);
        }
        if (mixType == MixType.MIX_CHOICES || mixType == MixType.MIX_ALL) {
            mixChoices(dataList, true);
        }
        return dataList;
    }

    /**
     * Changes the order of the questions
     *
     * @param dataList    to be mixed
     * @param resetChoice reset the choice the user made
     * @param isUpdate    not used while mixing
     */
    public static void mixQuestion(List<Object> dataList, boolean resetChoice, boolean isUpdate) {

        if (dataList == null) {
            return;
        }

        List<Object> newList = new ArrayList<>();

        //since we don't know which selection provides us a unique list
        //we will add each of them to the list one by one.

        int listCapacity = dataList.size();
        // Each pass picks a random index among the remaining elements and removes that element
        // from dataList, so the size is read once before the loop. With 3 items the index ranges
        // are [0,3), then [0,2), then [0,1), and every element is moved exactly once.
        for (int i = 0; i < listCapacity; i++) {
            int randomPosition = getRandomNumber(dataList.size());
            Object question = dataList.get(randomPosition);
            if (question instanceof Deneme) {
                Deneme questionDeneme = (Deneme) question;
                questionDeneme.setIdLocal(-1);
                if (resetChoice) {
                    questionDeneme.setUserChoice(-1);
                }
            } else if (question instanceof Test) {
                Test questionTest = (Test) question;
                questionTest.setIdLocal(-1);
                if (resetChoice) {
                    questionTest.setUserChoice(-1);
                }
            } else if (question instanceof Soru) {
                Soru questionSoru = (Soru) question;
                questionSoru.setIdLocal(-1);
                if (resetChoice) {
                    questionSoru.setUserChoice(-1);
                }
            }
            // Objects that are not Deneme, Test or Soru are still reordered, just left unchanged.
            newList.add(question);
            dataList.remove(randomPosition);
        }

        // dataList is already empty here. Refilling the same list object lets the caller's
        // reference see the new order.
        dataList.clear();
        dataList.addAll(newList);
    }

    /**
     * Changes the order of the choices in questions
     *
     * @param dataList    to be mixed
     * @param resetChoice reset the choice the user made
     */
    public static void mixChoices(List<Object> dataList, boolean resetChoice) {

        if (dataList == null) {
            return;
        }

        List<Object> newList = new ArrayList<>();

        // Test and Deneme elements get their choices mixed. A Soru is kept as it is, saved anew like
        // the others. Any other element is removed from dataList at the end.
        for (Object question : dataList) {
            if (question instanceof Test) {
                Test questionTest = (Test) question;
                questionTest.setIdLocal(-1);
                if (resetChoice) {
                    questionTest.setUserChoice(-1);
                }
                // trueChoice is 1-based and is read once before the shuffle. Later setTrueChoice
                // calls therefore do not affect the comparisons inside the loop.
                int trueChoice = questionTest.getTrueChoice();
                String[] choiceArray = new String[]{
                        questionTest.getChoice1(), questionTest.getChoice2(),
                        questionTest.getChoice3(), questionTest.getChoice4(),
                        questionTest.getChoice5()
                };
                // A question has five choices only when choice 5 is non-empty. Otherwise only
                // choices 1 to 4 are shuffled and choice 5 is left as it was.
                int maxChoices = (TextUtils.isEmpty(questionTest.getChoice5()))
                        ? 4 : 5;
                String[] newChoiceArray = new String[maxChoices];
                for (int i = 0; i < maxChoices; i++) {
                    // Random slots are retried until a free one is found, so each original choice
                    // ends up in a distinct slot.
                    int randomPosition = getRandomNumber(maxChoices);
                    while (newChoiceArray[randomPosition] != null) { //until finds an empty space for new choice
                        randomPosition = getRandomNumber(maxChoices);
                    }
                    newChoiceArray[randomPosition] = choiceArray[i];
                    // This moves the correct answer along with its text. If choice 2 (i = 1) lands
                    // in slot 0, trueChoice becomes 1.
                    if (trueChoice == i+1) {
                        questionTest.setTrueChoice(randomPosition+1);
                    }
                }
                questionTest.setChoice1(newChoiceArray[0]);
                questionTest.setChoice2(newChoiceArray[1]);
                questionTest.setChoice3(newChoiceArray[2]);
                questionTest.setChoice4(newChoiceArray[3]);
                if (maxChoices == 5) {
                    questionTest.setChoice5(newChoiceArray[4]);
                }
                newList.add(questionTest);
            } else if (question instanceof Deneme) {
                Deneme questionDeneme = (Deneme) question;
                questionDeneme.setIdLocal(-1);
                if (resetChoice) {
                    questionDeneme.setUserChoice(-1);
                }
                int trueChoice = questionDeneme.getTrueChoice();
                String[] choiceArray = new String[]{
                        questionDeneme.getChoice1(), questionDeneme.getChoice2(),
                        questionDeneme.getChoice3(), questionDeneme.getChoice4(),
                        questionDeneme.getChoice5()
                };
                int maxChoices = (TextUtils.isEmpty(questionDeneme.getChoice5()))
                        ? 4 : 5;
                String[] newChoiceArray = new String[maxChoices];
                for (int i = 0; i < maxChoices; i++) {
                    int randomPosition = getRandomNumber(maxChoices);
                    while (newChoiceArray[randomPosition] != null) { //until finds an empty space for new choice
                        randomPosition = getRandomNumber(maxChoices);
                    }
                    newChoiceArray[randomPosition] = choiceArray[i];
                    if (trueChoice == i+1) {
                        questionDeneme.setTrueChoice(randomPosition+1);
                    }
                }
                questionDeneme.setChoice1(newChoiceArray[0]);
                questionDeneme.setChoice2(newChoiceArray[1]);
                questionDeneme.setChoice3(newChoiceArray[2]);
                questionDeneme.setChoice4(newChoiceArray[3]);
                if (maxChoices == 5) {
                    questionDeneme.setChoice5(newChoiceArray[4]);
                }
                newList.add(questionDeneme);
            } else if (question instanceof Soru) {
                ((Soru) question).setIdLocal(-1);
                newList.add(question);
            }
        }

        dataList.clear();
        dataList.addAll(newList);
    }

    /**
     * A new Random is created on every call.
     */
    private static int getRandomNumber(int maxNumber) {
        Random random = new Random();
        return random.nextInt(maxNumber);
    }
}
