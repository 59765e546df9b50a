/*
 * Lists a test's questions in a RecyclerView as analysis rows. Each row shows its 1-based number
 * and, once answered, the user's letter and a status image colored for right or wrong. The correct
 * letter and the status image are shown only when the "cozumHemenGoster" setting in the "Ayarlar"
 * preferences is on, or when testCozulduMu reports the test finished. testCozulduMu reads the
 * static TestActivity.analiz counts and a per-category flag in the "testKontrol" preferences. The
 * list is swapped through updateList, and taps go to the listener registered with setListener.
 */
package com.cyvelix.gysmebseflik.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.home.data.test.TestActivity;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.model.Test;

import java.util.ArrayList;
import java.util.List;

public class AdapterTestNav extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AdapterTestNav";

    private Context mContext;
    /**
     * Never null: both constructors and updateList substitute an empty list for null.
     */
    private List<Test> mTestList;

    private OnRecyclerListener mOnListener;

    public AdapterTestNav(Context mContext) {
        this.mContext = mContext;
        this.mTestList = new ArrayList<>();
    }

    public AdapterTestNav(Context context, List<Test> testList) {
        this(context);
        if (testList == null) {
            testList = new ArrayList<>();
        }

        this.mTestList = testList;
    }


    public AdapterTestNav setListener(OnRecyclerListener onListener) {
        mOnListener = onListener;
        return this;
    }

    public void updateList(List<Test> testList) {
        if (testList == null)
            testList = new ArrayList<>();

        this.mTestList = testList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.test_nav_analiz, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        Test test = mTestList.get(position);
        // Captured by the click handler, so a tap reports the position from the last bind rather
        // than the row's current position.
        int p = h.getAdapterPosition();

        h.tvTitle.setText((position + 1) + ".Soru");

        // -1 is the unanswered value, matching convertChoice, which renders it as "-".
        if (test.getUserChoice() != -1) { //CEVAPLANMIS

            h.tvYourChoice.setText("Cevabın:" + convertChoice(test.getUserChoice()));

            // getAyar is evaluated first, so when the setting is on, testCozulduMu and its static
            // TestActivity reads are skipped entirely.
            if (getAyar("cozumHemenGoster") || testCozulduMu()) {
                h.tvTrueChoice.setText("Doğru Cevap:" + convertChoice(test.getTrueChoice()));
                h.ivStat.setVisibility(View.VISIBLE);
            }else {
                // Rows are recycled, so the text is cleared and the image hidden to avoid showing
                // a previous row's correct answer.
                h.tvTrueChoice.setText("");
                h.ivStat.setVisibility(View.GONE);
            }

            h.parentAnswerInfo.setVisibility(View.VISIBLE);

            // The raw choice numbers are compared: user 2 with true 2 colors the image
            // test_trueColor, while user 2 with true 4 gives test_wrongColor.
            if (test.getUserChoice() == test.getTrueChoice()) {
                h.ivStat.setBackgroundColor(ContextCompat.getColor(mContext, R.color.test_trueColor));
            } else {
                h.ivStat.setBackgroundColor(ContextCompat.getColor(mContext, R.color.test_wrongColor));
            }
        } else {  //CEVAPLANMAMIS
            // Unanswered rows hide the whole answer block and reset the status image background to
            // white.
            h.parentAnswerInfo.setVisibility(View.GONE);
            h.ivStat.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

        }


        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnListener != null) {
                    mOnListener.onItemClick(AdapterTestNav.this, test, h.itemView, p);
                }
            }
        });
    }

    /**
     * Returns true when the wrong and true counts in TestActivity.analiz add up to the total, e.g.
     * 7 wrong plus 13 true with 20 total. Otherwise it falls back to the "testKontrol" preference,
     * keyed by the decimal string of TestActivity.categoryContent's id, which defaults to false.
     * Both static fields must be set before rows are bound.
     */
    public boolean testCozulduMu(){
        boolean testCozulduMu = false;

        if ((TestActivity.analiz.getWrongQuestion() + TestActivity.analiz.getTrueQuestion() == TestActivity.analiz.getTotalQuestion())) {
            testCozulduMu = true;
        }else {

            SharedPreferences preferences = mContext.getSharedPreferences("testKontrol",Context.MODE_PRIVATE);
            boolean kontrol = preferences.getBoolean(Integer.toString(TestActivity.categoryContent.getId()), false);
            if (kontrol == true) {
                testCozulduMu = true;
            }
        }
        return testCozulduMu;
    }

    /**
     * Reads a boolean setting from the "Ayarlar" preferences, returning false when the key was
     * never stored.
     */
    boolean getAyar(String ayar) {
        SharedPreferences preferences = mContext.getSharedPreferences("Ayarlar", Context.MODE_PRIVATE);
        return preferences.getBoolean(ayar, false);
    }

    @Override
    public int getItemCount() {
        return mTestList.size();
    }

    /**
     * Maps choice numbers 1 to 5 to the letters A to E. Any other value, including -1 and 0,
     * yields "-".
     */
    private String convertChoice(int choice) {
        String result = "-";
        switch (choice) {
            case 1: {
                result = "A";
                break;
            }
            case 2: {
                result = "B";
                break;
            }
            case 3: {
                result = "C";
                break;
            }
            case 4: {
                result = "D";
                break;
            }
            case 5: {
                result = "E";
                break;
            }
        }
        return result;
    }


    /**
     * Views are looked up once per inflated row and reused on every later bind of that row.
     */
    private class Holder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvTrueChoice, tvYourChoice;
        private ImageView ivStat;
        private LinearLayout parentAnswerInfo;

        private Holder(@NonNull View itemView) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.testNavAnaliz_tvQuestion);
            this.ivStat = itemView.findViewById(R.id.testNavAnaliz_ivStat);
            this.parentAnswerInfo = itemView.findViewById(R.id.testNavAnaliz_parentAnswerInfo);
            this.tvTrueChoice = itemView.findViewById(R.id.testNavAnaliz_tvTrueChoice);
            this.tvYourChoice = itemView.findViewById(R.id.testNavAnaliz_tvYourChoice);
        }
    }

}
