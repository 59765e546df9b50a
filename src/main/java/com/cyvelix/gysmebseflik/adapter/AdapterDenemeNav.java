/*
 * Lists the questions of a Deneme list as numbered rows, each showing the user's choice and, when
 * allowed, the correct choice and a colored status mark. Whether the correct answer appears
 * depends on a flag in the "Ayarlar" preferences or on testCozulduMu. That method reads the static
 * analiz and categoryContent fields of DenemeActivity, so those must be set before rows are bound.
 * Clicking a row passes the bound Deneme and its position to the OnRecyclerListener.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.home.data.deneme.DenemeActivity;
import com.cyvelix.gysmebseflik.listener.OnRecyclerListener;
import com.cyvelix.gysmebseflik.model.Deneme;

import java.util.ArrayList;
import java.util.List;

public class AdapterDenemeNav extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AdapterTestNav";
    private Context mContext;
    private List<Deneme> mDenemeList;

    private OnRecyclerListener mOnListener;

    public AdapterDenemeNav(Context context) {
        mContext = context;
        mDenemeList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show after a notify
     * call.
     */
    public AdapterDenemeNav(Context context, List<Deneme> denemeList) {
        this(context);
        mDenemeList = denemeList;
    }

    public AdapterDenemeNav setListener(OnRecyclerListener onListener) {
        mOnListener = onListener;
        return this;
    }

    public void updateList(List<Deneme> denemeList) {
        // A null list becomes an empty one, so the navigation clears instead of keeping old rows.
        if (denemeList == null) denemeList = new ArrayList<>();
        mDenemeList = denemeList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.test_nav_analiz, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        final Deneme deneme = mDenemeList.get(position);
        final int p = holder.getAdapterPosition();

        // Positions start at zero, so the label adds one; position 0 reads "1.Soru".
        holder.tvTitle.setText((position + 1) + ".Soru");
        // A user choice of -1 marks an unanswered question: the answer block is hidden and the
        // mark is set to white.
        if (deneme.getUserChoice() != -1) {
            holder.tvYourChoice.setText("Cevabın:" + convertChoice(deneme.getUserChoice()));
            // The correct answer and the mark are shown if the "cozumHemenGoster_deneme" setting
            // is on or the test counts as solved; otherwise the text is blanked and the mark is
            // hidden.
            if (getAyar("cozumHemenGoster_deneme") || testCozulduMu()) {
                holder.tvTrueChoice.setText("Doğru Cevap:" + convertChoice(deneme.getTrueChoice()));
                holder.ivStat.setVisibility(View.VISIBLE);
            } else {
                holder.tvTrueChoice.setText("");
                holder.ivStat.setVisibility(View.GONE);
            }

            holder.parentAnswerInfo.setVisibility(View.VISIBLE);
            // The color is set even while ivStat is GONE, so it is already right when a later bind
            // makes it visible.
            if (deneme.getUserChoice() == deneme.getTrueChoice()) {
                holder.ivStat.setBackgroundColor(ContextCompat.getColor(mContext, R.color.test_trueColor));
            } else {
                holder.ivStat.setBackgroundColor(ContextCompat.getColor(mContext, R.color.test_wrongColor));
            }
        } else {
            holder.parentAnswerInfo.setVisibility(View.GONE);
            holder.ivStat.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnListener != null)
                    mOnListener.onItemClick(AdapterDenemeNav.this, deneme, holder.itemView, p);
            }
        });
    }

    /**
     * The test counts as solved once wrong plus correct answers equal the total; for example 7
     * wrong and 13 correct out of 20 returns true. Otherwise it falls back to a flag in the
     * "testKontrol" preferences, keyed by the category content id as text, which defaults to
     * false.
     */
    public boolean testCozulduMu() {
        if ((DenemeActivity.analiz.getWrongQuestion() + DenemeActivity.analiz.getTrueQuestion()) ==
                DenemeActivity.analiz.getTotalQuestion())
            return true;
        else {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("testKontrol", Context.MODE_PRIVATE);
            if (sharedPreferences.getBoolean(Integer.toString(DenemeActivity.categoryContent.getId()), false)) {
                return true;
            }
            else
                return false;
        }
    }

    /**
     * Reads a boolean from the "Ayarlar" preferences; a key that was never stored counts as false.
     */
    boolean getAyar(String ayar) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Ayarlar", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(ayar, false);
    }

    @Override
    public int getItemCount() {
        return mDenemeList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvYourChoice, tvTrueChoice;
        private ImageView ivStat;
        private LinearLayout parentAnswerInfo;

        private Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.testNavAnaliz_tvQuestion);
            ivStat = itemView.findViewById(R.id.testNavAnaliz_ivStat);
            tvTrueChoice = itemView.findViewById(R.id.testNavAnaliz_tvTrueChoice);
            tvYourChoice = itemView.findViewById(R.id.testNavAnaliz_tvYourChoice);
            parentAnswerInfo = itemView.findViewById(R.id.testNavAnaliz_parentAnswerInfo);
        }
    }

    /**
     * Cevapları stringe dönüştür
     *
     * @param c Cevap
     * @return string
     */
    private String convertChoice(int c) {
        // Choices 1 to 5 map to A to E; any other value, including the unanswered -1, gives "-".
        switch (c) {
            case 1:
                return "A";
            case 2:
                return "B";
            case 3:
                return "C";
            case 4:
                return "D";
            case 5:
                return "E";
            default:
                return "-";
        }
    }
}
