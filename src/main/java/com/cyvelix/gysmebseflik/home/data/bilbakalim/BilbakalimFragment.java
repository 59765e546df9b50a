/*
 * Shows one two-choice question page: the question and both choices are rendered from HTML, and a
 * tap on a choice or on the answer button records the pick once. The pick is saved through the
 * database helper and the chosen button is recolored. setData must run before the view is created,
 * because onCreateView and onViewCreated read the item and skip the listeners and texts when it is
 * null. A user choice of -1 counts as unanswered; any other value locks the page against further
 * taps.
 */
package com.cyvelix.gysmebseflik.home.data.bilbakalim;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.database.DatabaseCategory;
import com.cyvelix.gysmebseflik.model.Soru;

import java.util.Objects;

public class BilbakalimFragment extends Fragment implements View.OnClickListener {

    private final String TAG = BilbakalimFragment.class.getSimpleName();

    private View mView;
    private Context mContext;

    private TextView mTvQuestion;
    private Button mBtChoice1;
    private Button mBtChoice2;
    private Button mBtShowAnswer;

    /**
     * Stays null until setData is called; without it the page shows no texts and every tap is
     * ignored.
     */
    private Soru mBilbakalim = null;

    private DatabaseCategory mDatabaseCategory;

    //  set data yapısı
    public void setData(Soru item) {
        mBilbakalim = item;
    }

    // oluşturma eventi çalışıyor.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        // Sets the secure flag on the host activity's window, so the screen cannot be captured
        // while this page is shown.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        //database nesnesi oluşturuluyor.
        mDatabaseCategory = new DatabaseCategory(mContext);
    }

    // görünüm oluşturuluyor.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.bilbakalim, container, false);
        mTvQuestion = mView.findViewById(R.id.bilbakalim_tvQuestion);
        mBtChoice1 = mView.findViewById(R.id.bilbakalim_btChoice1);
        mBtChoice2 = mView.findViewById(R.id.bilbakalim_btChoice2);
        mBtShowAnswer = mView.findViewById(R.id.bilbakalim_showAnswer);

        //cevap varsa çözüm butonu gösteriliyor.
        if (mBilbakalim != null && !Objects.equals(mBilbakalim.getAnswer(), "") && mBilbakalim.getAnswer() != null) {
            mBtShowAnswer.setVisibility(View.VISIBLE);
        } else {
            mBtShowAnswer.setVisibility(View.INVISIBLE);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // herhangi değer getirmezse çık git.
        if (mBilbakalim == null) return;

        //click  listernerlar atanıyor.
        mBtChoice1.setOnClickListener(this);
        mBtChoice2.setOnClickListener(this);
        mBtShowAnswer.setOnClickListener(this);

        //view güncelleniyor.
        updateView();
    }

    //soru varsa eğer view başlıyor yoksa çık git.
    private void updateView() {
        if (mBilbakalim == null) return;

        Log.w(TAG, "m:" + mBilbakalim);
        //metin htmlen çekiliyor.
        mTvQuestion.setText(Html.fromHtml(mBilbakalim.getQuestion()));
        mBtChoice1.setText(Html.fromHtml(mBilbakalim.getChoice1()));
        mBtChoice2.setText(Html.fromHtml(mBilbakalim.getChoice2()));

        //cevabıda göster
        updateAnswer();
    }

    // eğer almış ise güncelleniyor.
    private void updateAnswer() {
        // Compares the stored pick with the correct choice. For example, with true choice 2: a
        // pick of 2 gives button 2 the true background and shows the answer, while a pick of 1
        // gives button 1 the wrong background. When both values are equal but neither is 1 nor 2,
        // only the answer text is set.
        if (mBilbakalim.getUserChoice() == mBilbakalim.getTrueChoice()) {
            if (mBilbakalim.getUserChoice() == 1) {
                mBtChoice1.setBackgroundResource(R.drawable.bilbakalim_button_true);
            } else if (mBilbakalim.getUserChoice() == 2) {
                mBtChoice2.setBackgroundResource(R.drawable.bilbakalim_button_true);
            }
            mBtShowAnswer.setText(mBilbakalim.getAnswer());
        } else {
            // When the pick differs from the true choice, a pick of -1 matches neither branch, so
            // an unanswered page stays unpainted.
            if (mBilbakalim.getUserChoice() == 1) {
                mBtChoice1.setBackgroundResource(R.drawable.bilbakalim_button_wrong);
                mBtShowAnswer.setText(mBilbakalim.getAnswer());

            } else if (mBilbakalim.getUserChoice() == 2) {
                mBtChoice2.setBackgroundResource(R.drawable.bilbakalim_button_wrong);
                mBtShowAnswer.setText(mBilbakalim.getAnswer());
            }
        }
    }

    // seçim yapıldığında veritabanında güncelleniyor.
    @Override
    public void onClick(View v) {
        //soru yoksa ya da zaten cevaplandıysa çıkış yapsın.
        if (mBilbakalim == null || mBilbakalim.getUserChoice() != -1) return;

        // seçimler için.
        if (v == mBtChoice1) {
            mBilbakalim.setUserChoice(1);
        } else if (v == mBtChoice2) {
            mBilbakalim.setUserChoice(2);
        } else if (v == mBtShowAnswer) {
            // The placeholder text is set first. Copying the true choice into the pick then makes
            // updateAnswer replace that text with the answer and paint the correct button, and it
            // also locks the page.
            mBtShowAnswer.setText("Çözümü çok iyidir arkadaşlar");
            mBilbakalim.setUserChoice(mBilbakalim.getTrueChoice());
        }
        //sorunun seçimini database de güncelle.
        mDatabaseCategory.updateData(mBilbakalim);
        //güncellenen değer görünüme yansıtılıyor
        updateAnswer();
    }

}
