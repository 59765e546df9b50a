/*
 * Shows one note saved in favori_notlar and lets the user remove it from that table. The intent
 * extra sira is a row offset into the full table query. onCreate reads that row for the toolbar
 * title and body, and FavorilerdenKaldir repeats the same query and offset to find the row's ID
 * before deleting it. After a deletion the note list screen is finished and started anew, and this
 * screen closes.
 */
package com.cyvelix.gysmebseflik;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.database.DatabaseNotlar;
import com.cyvelix.gysmebseflik.util.DrawableUtil;
import com.cyvelix.gysmebseflik.util.TextWithImageUtil;

import java.util.List;

public class FavoriNotlar extends AppCompatActivity {
    Toolbar myToolbar;
    TextView tv;
    private ViewPager pager;
    private PagerAdapter pagerAdapter2;
    private int sayfa_sayisi;
    List<Notlarimiz> notlarListe;
    SQLiteDatabase database;
    int size2;
    int pos3;

    RelativeLayout relativeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favori_notlar);
        int sira=getIntent().getIntExtra("sira", 0);

        // FLAG_SECURE keeps this window out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);


        myToolbar = findViewById(R.id.notAvtivity_toolbar);


        relativeLayout = findViewById(R.id.notkopya);

        // Veritabanını açıyoruz

        DatabaseNotlar databaseNotlar = new DatabaseNotlar(getApplicationContext());


        database = databaseNotlar.getReadableDatabase();
        // Veritabanından belirli bir notu cekiyoruz.

        Cursor cursor = database.rawQuery("select * from favori_notlar", null);


        // If sira is past the last row, moveToPosition returns false, so no title is set from data
        // and nothing is added to the body.
        if (cursor.moveToPosition(getIntent().getIntExtra("sira", 0))) {


            // Column 2 is HTML; toString drops the markup so the toolbar gets plain text.
            myToolbar.setTitle(Html.fromHtml(cursor.getString(2)).toString());

            // Column 1 holds the body, which TextWithImageUtil turns into a view that is added
            // under notkopya.
            relativeLayout.addView(TextWithImageUtil.getTextLayout(getApplicationContext(), cursor.getString(1)));



        }
        // The cursor is closed at once because everything needed is now in views; database stays
        // open for FavorilerdenKaldir.
        cursor.close();


        myToolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(getApplicationContext(), R.drawable.ic_arrow_left_black_24dp, R.color.white));
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener(){


            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The removal action always shows in the toolbar as a white-tinted icon, and its listener
        // consumes the click.
        menu.add("Favorilerden Kaldır")
                .setIcon(DrawableUtil.createDrawableWithTint(getApplicationContext(), R.drawable.favorilerdensil, R.color.white))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        FavorilerdenKaldir();


                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    private void FavorilerdenKaldir() {
        Cursor cursor = database.rawQuery("select * from favori_notlar", null);
        int id=0;

        // Only the offset travels in the intent, so it is resolved to the row's ID again here; if
        // it is out of range, id stays 0.
        if (cursor.moveToPosition(getIntent().getIntExtra("sira", 0))) {
        id=cursor.getInt(0);
        }
        cursor.close();
        String sql = "DELETE FROM favori_notlar WHERE ID = " + id;
        database.execSQL(sql);
        // NotlarGirisEkrani.activity refers to the running list screen. Finishing it and starting
        // a new one makes the list reload without the deleted note, and the zero transitions
        // suppress the animations around both the finish and the start.
        NotlarGirisEkrani.activity.finish();
        Intent intent = new Intent(getApplicationContext(), NotlarGirisEkrani.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }


}
