/*
 * Shows one multiple-choice row of the favori_sorular table and grades the user's single pick. The
 * row offset arrives through the arguments. onCreateView opens the database and binds views, and
 * onViewCreated queries the table, fills the question, five options and optional image from that
 * row, and wires the buttons. The cursor and helper opened here live until onDestroyView closes
 * them, and every click handler reads that same cursor. Column 7 holds the correct option as a
 * string from "1" to "5", and column 8 holds an explanation that may be empty.
 */
package com.cyvelix.gysmebseflik;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cyvelix.gysmebseflik.database.DatabaseFavoriler;

public class FavoriFragment extends Fragment {

    private View view;

    private TextView tvQuestion, tvAnswer;
    private Button bt1, bt2, bt3, bt4, bt5, showAnswer;
    CardView cardView;
    ImageView resimimiz;
    LinearLayout resimlisoru;

    /**
     * database, databaseFavoriler and cursor are created anew for each view and released together
     * in onDestroyView.
     */
    SQLiteDatabase database;
    DatabaseFavoriler databaseFavoriler;
    Cursor cursor;
    int position;
    public FavoriFragment() {
        // Required empty public constructor
    }

    /**
     * position is a row offset into the query result, not an ID. It is kept in the arguments, so a
     * fragment the system recreates shows the same row; without them it stays 0, the first row.
     */
    public FavoriFragment(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    public static FavoriFragment newInstance(String param1, String param2) {
        FavoriFragment fragment = new FavoriFragment();
        Bundle args = new Bundle();


        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set on the host activity's window, keeping its content out of screenshots
        // and non-secure displays; it stays on that window after this fragment is gone.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Reads the offset stored by the int constructor; a fragment made with the empty
        // constructor or newInstance keeps 0, the first row.
        if (getArguments() != null) position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // A fresh helper is opened per view so onDestroyView can close it; database must exist
        // before onViewCreated runs its query.
        databaseFavoriler = new DatabaseFavoriler(getContext());

        database = databaseFavoriler.getReadableDatabase();

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_favori, container, false);
        resimlisoru = view.findViewById(R.id.resimlisoru);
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
        // The explanation card starts hidden and is only shown by cevabiGoster.
        cardView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Columns are read by index, so the table's column order is relied on: 1 question HTML, 2
        // to 6 option HTML, 7 correct option number, 8 explanation, 9 image bytes.
        cursor = database.rawQuery("select * from favori_sorular", null);
        Bitmap bm = null;
        // The result of moveToPosition is not checked, so position must be below the row count or
        // the getString calls that follow fail.
        cursor.moveToPosition(position);
        // An empty explanation makes the show-answer button INVISIBLE, which hides it but keeps
        // its space in the layout.
        if (!cursor.getString(8).equals("")) {
            showAnswer.setVisibility(View.VISIBLE);
        } else {
            showAnswer.setVisibility(View.INVISIBLE);
        }

        showAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners keep using this cursor after onViewCreated returns, so it stays
                // open for the life of the view and is closed in onDestroyView.
                cevabiGoster(cursor);
            }
        });
        tvQuestion.setText(Html.fromHtml(cursor.getString(1)));

        try {
            // A null blob makes .length throw, and decodeByteArray returns null for bytes it
            // cannot decode; either way bm stays null and the image view keeps its layout
            // visibility.
            bm = BitmapFactory.decodeByteArray(cursor.getBlob(9), 0, cursor.getBlob(9).length);

        } catch (Exception e) {
            System.out.println("sout: " + e.getMessage());
        }
        if (bm != null) {
            resimimiz.setVisibility(View.VISIBLE);
            resimimiz.setImageBitmap(bm);
        }

        bt1.setText(Html.fromHtml(cursor.getString(2)));
        bt2.setText(Html.fromHtml(cursor.getString(3)));
        bt3.setText(Html.fromHtml(cursor.getString(4)));
        bt4.setText(Html.fromHtml(cursor.getString(5)));
        bt5.setText(Html.fromHtml(cursor.getString(6)));
        // Each option button follows one rule: a match with column 7 colours it test_trueColor,
        // while a miss colours it test_wrongColor, reveals the explanation and lets kontrolEt mark
        // the right button. Either way etkisiz locks all five, so only the first pick counts.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cursor.getString(7).equals("1")) {
                    bt1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_trueColor));

                    etkisiz();
                } else {
                    bt1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_wrongColor));
                    etkisiz();

                    cevabiGoster(cursor);

                    kontrolEt(cursor);
                }


            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as bt1; calling etkisiz before rather than after the colouring changes
                // nothing, since etkisiz only touches clickability.
                if (cursor.getString(7).equals("2")) {


                    etkisiz();

                    bt2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_trueColor));
                } else {

                    bt2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_wrongColor));

                    etkisiz();
                    cevabiGoster(cursor);

                    kontrolEt(cursor);
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cursor.getString(7).equals("3")) {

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
            public void onClick(View v) {
                if (cursor.getString(7).equals("4")) {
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
            public void onClick(View v) {
                if (cursor.getString(7).equals("5")) {
                    bt5.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.test_trueColor));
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
     * Colours the button named by column 7 with test_trueColor, so after a wrong pick both the
     * chosen and the right option are marked. A value outside "1" to "5" marks nothing.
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
     * Turns off clicks on all five options. This holds because it runs inside a click, after
     * setOnClickListener, which would otherwise make a button clickable again.
     */
    private void etkisiz() {

        bt1.setClickable(false);
        bt2.setClickable(false);
        bt3.setClickable(false);
        bt4.setClickable(false);
        bt5.setClickable(false);
    }

    /**
     * Does nothing when column 8 is empty, so a question without an explanation never shows the
     * card. Otherwise it shows the card and hides the button that would call it again.
     */
    void cevabiGoster(Cursor cursor) {
        if (!cursor.getString(8).equals("")) {
            cardView.setVisibility(View.VISIBLE);
            tvAnswer.setVisibility(View.VISIBLE);
            tvAnswer.setText(Html.fromHtml(cursor.getString(8)));
            showAnswer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the helper opened in onCreateView and the query run in onViewCreated, so a
        // recreated view opens its own cursor and database.
        cursor.close();
        databaseFavoriler.close();
    }

}
