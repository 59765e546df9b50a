/*
 * Pages through every row of favori_sorular, one FavoriFragment per page, and lets the user delete
 * the row on screen. onCreate counts the rows, uses that count as the page count, and builds liste
 * from RastgeleDizi; liste maps each page index to the row offset its fragment shows. A page
 * listener keeps pos equal to the offset under the current page so Sil can find that row's ID.
 * When the table is empty, favorisoruyok is shown and the pager has no pages.
 */
package com.cyvelix.gysmebseflik;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.database.DatabaseFavoriler;
import com.cyvelix.gysmebseflik.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class FavouriteQuestions extends AppCompatActivity {
    Button once, sonra;
    TextView favorisoruyok;
    Toolbar toolbar;
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    private int NUM_PAGES;
    RastgeleDizi rastgeleDizi;
    List<Integer> liste;

    SQLiteDatabase database;
    List<Sorular> sorularListe;

    int size;
    int pos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_questions);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);

        pager = findViewById(R.id.pager);
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        sorularListe = new ArrayList<>();
        favorisoruyok=findViewById(R.id.favorisoruyok);
        once = findViewById(R.id.testActivity_btPrev);
        sonra = findViewById(R.id.testActivity_btForward);
        toolbar = findViewById(R.id.soruActivity_toolbar);
        toolbar.setTitle("Favori Test Soruları");
        toolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(getApplicationContext(), R.drawable.ic_arrow_left_black_24dp, R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        once.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the index, so going back on the first page or forward on the
                // last stays put.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });

        sonra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });

        DatabaseFavoriler databaseFavoriler = new DatabaseFavoriler(getApplicationContext());

        database = databaseFavoriler.getReadableDatabase();

        Cursor cursor = database.rawQuery("select * from favori_sorular", null);

        // Counts rows by stepping through the cursor. With 3 rows, moveToFirst adds 1 and
        // moveToNext succeeds twice more, giving 3; an empty table leaves size at 0.
        if(cursor.moveToFirst()){
            size++;
        }
        while(cursor.moveToNext()){
            size++;
        }
        if(size==0){
            favorisoruyok.setVisibility(View.VISIBLE);
        }


        // NUM_PAGES feeds getCount, and notifyDataSetChanged tells the pager the count has moved
        // from 0.
        NUM_PAGES = size;

        pagerAdapter.notifyDataSetChanged();
        rastgeleDizi = new RastgeleDizi(size);
        // getItem reads liste, so liste must be set before the pager lays out its first pages.
        liste = rastgeleDizi.karistir();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page; mapping it through liste gives the same
                // row offset that page's FavoriFragment was given, which Sil later uses.
                pos = liste.get(position);

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }
@Override
public boolean onOptionsItemSelected(MenuItem item) {
        // Only the favori_sil item from toolbar_menu is handled here; other items, home included,
        // go to the superclass.
        if(item.getItemId()==R.id.favori_sil){
            Sil();
        }
    return super.onOptionsItemSelected(item);
}

    /**
     * Deletes the row whose ID sits at offset pos, then restarts this activity so the page count
     * and liste are rebuilt. If no row matches, id stays 0.
     */
    private void Sil() {



        Cursor cursor = database.rawQuery("select * from favori_sorular", null);
        int id=0;

        // Column 0 holds the row ID that the DELETE below targets.
        if (cursor.moveToPosition(pos)) {
            id=cursor.getInt(0);

        }

        String sql = "DELETE FROM favori_sorular WHERE ID = " + id;
        database.execSQL(sql);
          Intent intent = new Intent(getApplicationContext(), FavouriteQuestions.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
         // finish comes first, and overridePendingTransition(0, 0) follows both the finish and the
         // start, so neither the close nor the reopen animates.
         finish();
          overridePendingTransition(0, 0);
         startActivity(intent);
          overridePendingTransition(0, 0);

    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page gets the row offset that liste holds for its index, not the index itself.
            return new FavoriFragment(liste.get(position));
        }

        @Override
        public int getCount() {
            // Returns the row count set in onCreate; until then it is 0, so the pager has no
            // pages.
            return NUM_PAGES;
        }
    }
}
