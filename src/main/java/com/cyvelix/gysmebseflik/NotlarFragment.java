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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvelix.gysmebseflik.database.DatabaseNotlar;
import com.cyvelix.gysmebseflik.util.TextWithImageUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Shows one row of the favori_notlar table, chosen by the index passed to the constructor.
 */
public class NotlarFragment extends Fragment {

    int position;
    DatabaseNotlar databaseNotlar;
    SQLiteDatabase database;
    TextView nottext;
    ImageView imgv;
    private View view;

    RelativeLayout notana;

    /**
     * position is a zero-based row index into the unordered select on favori_notlar. It matches
     * the order NotlarGirisEkrani lists entries in only because both run the same query. It is kept
     * in the arguments, so a fragment the system recreates shows the same row.
     */
    public NotlarFragment(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    private String mParam1;
    private String mParam2;

    /**
     * With this constructor and no arguments position stays 0, so the first row is shown.
     */
    public NotlarFragment() {
        // Required empty public constructor
    }

    public static NotlarFragment newInstance(String param1, String param2) {
        NotlarFragment fragment = new NotlarFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and keeps the window content out of the recent-apps
        // preview.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        if (getArguments() != null) position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_notlar, container, false);
        databaseNotlar = new DatabaseNotlar(getContext());
        // Opened here so onViewCreated, which runs after onCreateView, can query it.
        database = databaseNotlar.getReadableDatabase();
        notana = view.findViewById(R.id.not_ana);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Cursor cursor = database.rawQuery("select * from favori_notlar", null);
        // position must be below the row count. Otherwise the cursor is not on a row and the
        // reads below throw.
        cursor.moveToPosition(position);

        // Column 3 holds encoded image bytes. BitmapFactory returns null if they cannot be
        // decoded.
        byte[] byteBlobGorselVeri = cursor.getBlob(3);
        InputStream inputStream = new ByteArrayInputStream(byteBlobGorselVeri);
        Bitmap bitmapGelenGorsel = BitmapFactory.decodeStream(inputStream);
        imgv.setImageBitmap(bitmapGelenGorsel);

        // Column 1 is HTML. fromHtml(...).toString() drops the markup and keeps plain text for the
        // text layout.
        String gelennot = Html.fromHtml(cursor.getString(1)).toString();

        notana.addView(TextWithImageUtil.getTextLayout(getContext(),gelennot));
        cursor.close();
        databaseNotlar.close();
    }
}
