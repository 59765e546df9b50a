/*
 * Shows the favorite notes screen. On creation it reads every row of favori_notlar, turns column 2
 * from HTML into plain text, wraps each in a Notlar and hands the filled list to a NotlarAdapter
 * on the ListView. When the table has no rows, favorisoruyok is made visible instead. The
 * toolbar's back arrow finishes the activity, and the window is flagged secure so its content is
 * kept out of screenshots and non-secure displays.
 */
package com.cyvelix.gysmebseflik;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cyvelix.gysmebseflik.adapter.NotlarAdapter;
import com.cyvelix.gysmebseflik.database.DatabaseNotlar;
import com.cyvelix.gysmebseflik.util.DrawableUtil;

import java.util.ArrayList;

public class NotlarGirisEkrani extends AppCompatActivity {

    ListView listView;
    NotlarAdapter notlarAdapter;
    ArrayList<Notlar> notListesi;
    DatabaseNotlar databaseNotlar;
    Toolbar toolbar;
    TextView favorisoruyok;
    public static Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notlar_giris_ekrani);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Publishes this instance in a static field; each new creation of the activity replaces
        // the previous value.
        activity = this;
        notListesi = new ArrayList<>();
        favorisoruyok=findViewById(R.id.favorisoruyok);


        databaseNotlar = new DatabaseNotlar(getApplicationContext());
        SQLiteDatabase database = databaseNotlar.getReadableDatabase();
        Cursor cursor =database.rawQuery("select * from favori_notlar",null);
        // moveToFirst consumes the first row here, so the while loop below starts at the second
        // row and each row is added exactly once. With zero rows moveToFirst returns false, the
        // placeholder is shown, and moveToNext then also returns false, leaving the list empty.
        if (cursor.moveToFirst()){
            // Html.fromHtml(...).toString() drops the markup, so for example "<b>Not</b>" is
            // listed as "Not".
            String gelennot = Html.fromHtml(cursor.getString(2)).toString();

            notListesi.add(new Notlar(gelennot));
        }else {
            favorisoruyok.setVisibility(View.VISIBLE);
        }
        while (cursor.moveToNext()) {

            String gelennot  = Html.fromHtml(cursor.getString(2)).toString();
            notListesi.add(new Notlar(gelennot));


        }
        toolbar = findViewById(R.id.soruActivity_toolbar);
        toolbar.setTitle("Favori Notlar");
        toolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(getApplicationContext(),
                R.drawable.ic_arrow_left_black_24dp, R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });




        listView = findViewById(R.id.listView);
        // The adapter is created only after the loop has filled notListesi, so it starts with
        // every row.
        notlarAdapter = new NotlarAdapter(getApplicationContext(), notListesi);
        listView.setAdapter(notlarAdapter);
        notlarAdapter.notifyDataSetChanged();
    }
}
