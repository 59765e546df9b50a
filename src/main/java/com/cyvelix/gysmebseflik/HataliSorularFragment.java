/*
 * Shows one row of hatali_sorular as a five-choice question and lets the user answer it. The row
 * is picked by a position index that is stored in the arguments and read in onCreate.
 * onViewCreated opens a cursor, moves it to that row and fills the question, an optional image and
 * the five buttons from columns 1 to 6, then keeps the cursor open for the click handlers. A
 * choice equal to column 7 deletes the row through Sil and restarts HataliSorular. A wrong choice
 * reveals the column 9 answer text, colours the right button and locks all five. onDestroyView
 * closes the cursor and the helper.
 */
package com.cyvelix.gysmebseflik;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cyvelix.gysmebseflik.database.DatabaseHataliSorular;

public class HataliSorularFragment extends Fragment {

    private View view;
    ImageView resimimiz;
    private TextView tvQuestion, tvAnswer;
    private Button bt1, bt2, bt3, bt4, bt5, showAnswer;
    SQLiteDatabase database;
    DatabaseHataliSorular databaseHataliSorular;
    Cursor cursor;
    /**
     * position is the row index from the arguments, used both to read the row and to delete it.
     */
    int position, pos1;
    CardView cardView;

    public HataliSorularFragment() {
        // Required empty public constructor
    }

    /**
     * position is a row index into "select * from hatali_sorular", not a row ID. It is kept in the
     * arguments, so a fragment the system recreates shows the same row.
     */
    public HataliSorularFragment(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    /**
     * The returned fragment has empty arguments, so onCreate leaves position at its default of 0
     * and the fragment shows the first row.
     */
    public static HataliSorularFragment newInstance(String param1, String param2) {
        HataliSorularFragment fragment = new HataliSorularFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the secure flag on the host activity's window, which hides its content from
        // screenshots.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Without arguments position stays 0.
        if (getArguments() != null) position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A helper is opened for each view and is closed again in onDestroyView.
        databaseHataliSorular = new DatabaseHataliSorular(getContext());
        database = databaseHataliSorular.getReadableDatabase();

        view = inflater.inflate(R.layout.fragment_hatali_sorular, container, false);
        resimimiz = view.findViewById(R.id.testFragment_ivImageQuestion);
        tvQuestion = view.findViewById(R.id.testFragment_tvQuestion);
        bt1 = view.findViewById(R.id.testFragment_bt1);
        bt2 = view.findViewById(R.id.testFragment_bt2);
        bt3 = view.findViewById(R.id.testFragment_bt3);
        bt4 = view.findViewById(R.id.testFragment_bt4);
        bt5 = view.findViewById(R.id.testFragment_bt5);
        tvAnswer = view.findViewById(R.id.testFragment_tvAnswer);
        showAnswer = view.findViewById(R.id.testFragment_btShowAnswer);
        cardView = view.findViewById(R.id.testFragment_parentAnswer);

        // The answer card stays hidden until cevabiGoster reveals it.
        showAnswer.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bitmap resim = null;

        cursor = database.rawQuery("select * from hatali_sorular", null);

        // The cursor stays on this row. The click listeners below read it later, so it is closed
        // with the view.
        cursor.moveToPosition(position);
        // The show-answer button is offered only when column 9 has text. INVISIBLE rather than
        // GONE keeps the button's space in the layout.
        if (!cursor.getString(9).equals("")) showAnswer.setVisibility(View.VISIBLE);
        else showAnswer.setVisibility(View.INVISIBLE);

        // Column 10 holds image bytes. decodeByteArray returns null for bytes it cannot decode,
        // and a null blob throws on .length and is caught. In both cases resim stays null and the
        // image view keeps its layout visibility.
        try {
            resim = BitmapFactory.decodeByteArray(cursor.getBlob(10), 0, cursor.getBlob(10).length);
        } catch (Exception hata) {
            System.out.println("sout: " + hata.getMessage());
        }
        if (resim != null) {
            resimimiz.setVisibility(View.VISIBLE);
            resimimiz.setImageBitmap(resim);
        }
        // Columns 1 to 6 hold HTML, which fromHtml turns into styled text for the question and the
        // five choices.
        tvQuestion.setText(Html.fromHtml(cursor.getString(1)));
        bt1.setText(Html.fromHtml(cursor.getString(2)));
        bt2.setText(Html.fromHtml(cursor.getString(3)));
        bt3.setText(Html.fromHtml(cursor.getString(4)));
        bt4.setText(Html.fromHtml(cursor.getString(5)));
        bt5.setText(Html.fromHtml(cursor.getString(6)));

        showAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cevabiGoster(cursor);
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Column 7 holds the correct choice as text from "1" to "5". A match deletes this
                // row and restarts the list, so the question drops out of the pager.
                if (cursor.getString(7).equals("1")) {
                    bt1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_trueColor));
                    Sil(position);
                    etkisiz();
                } else {
                    // On a wrong choice the answer text is shown, this button gets the wrong
                    // colour, all choices are locked, and kontrolEt then gives the correct button
                    // the right-answer colour.
                    cevabiGoster(cursor);
                    bt1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_wrongColor));
                    etkisiz();
                    kontrolEt(cursor);
                }
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cursor.getString(7).equals("2")) {
                    Sil(position);
                    etkisiz();
                    bt2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_trueColor));
                } else {
                    cevabiGoster(cursor);
                    bt2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_wrongColor));
                    etkisiz();
                    kontrolEt(cursor);
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cursor.getString(7).equals("3")) {
                    Sil(position);
                    etkisiz();
                    bt3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_trueColor));
                } else {
                    bt3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_wrongColor));
                    etkisiz();
                    cevabiGoster(cursor);
                    kontrolEt(cursor);
                }
            }
        });
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cursor.getString(7).equals("4")) {
                    Sil(position);
                    etkisiz();
                    bt4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_trueColor));
                } else {
                    bt4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_wrongColor));
                    etkisiz();
                    cevabiGoster(cursor);
                    kontrolEt(cursor);
                }
            }
        });
        bt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cursor.getString(7).equals("5")) {
                    bt5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_trueColor));
                    Sil(position);
                    etkisiz();
                } else {
                    bt5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_wrongColor));
                    etkisiz();
                    cevabiGoster(cursor);
                    kontrolEt(cursor);
                }
            }
        });
    }

    /**
     * Colours only the button whose number equals column 7. Any other value in that column colours
     * none.
     */
    private void kontrolEt(Cursor cursor) {
        if (cursor.getString(7).equals("1")) {
            bt1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_trueColor));
        } else if (cursor.getString(7).equals("2")) {
            bt2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_trueColor));
        } else if (cursor.getString(7).equals("3")) {
            bt3.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_trueColor));
        } else if (cursor.getString(7).equals("4")) {
            bt4.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_trueColor));
        } else if (cursor.getString(7).equals("5")) {
            bt5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_trueColor));
        }
    }

    /**
     * Makes all five choices unclickable, so each shown question takes a single answer.
     */
    private void etkisiz() {
        bt1.setClickable(false);
        bt2.setClickable(false);
        bt3.setClickable(false);
        bt4.setClickable(false);
        bt5.setClickable(false);
    }

    /**
     * Does nothing when column 9 is empty. Otherwise it shows the card and the text and hides the
     * button that opened them.
     */
    void cevabiGoster(Cursor cursor) {
        if (!cursor.getString(9).equals("")) {
            cardView.setVisibility(View.VISIBLE);
            tvAnswer.setVisibility(View.VISIBLE);
            tvAnswer.setText(Html.fromHtml(cursor.getString(9)));
            showAnswer.setVisibility(View.GONE);
        }
    }

    /**
     * The cursor and helper belong to this view. A recreated view opens new ones in onCreateView
     * and onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cursor.close();
        databaseHataliSorular.close();
    }

    /**
     * Repeats the activity's deletion for row index pos: it reads the first column of that row as
     * the ID, deletes by ID, and restarts HataliSorular so its page count reflects the deletion.
     */
    private void Sil(int pos) {
        Cursor imlec = database.rawQuery("select * from hatali_sorular", null);
        String sql = "DELETE FROM hatali_sorular WHERE ID = ";

        int sonuc = 0;
        if (imlec.moveToPosition(pos)) {
            sonuc = imlec.getInt(0);
        }
        imlec.close();
        sql = sql + sonuc;

        database.execSQL(sql);
        Intent intent = new Intent(getActivity(), HataliSorular.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The current activity is finished before the new one starts, so the back stack holds only
        // one HataliSorular.
        getActivity().finish();
        getActivity().startActivity(intent);

    }

}
