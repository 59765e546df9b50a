/*
 * Shows the rows of hatali_sorular in a ViewPager, one HataliSorularFragment per row, and lets the
 * user delete the row on the current page from the toolbar menu. onCreate counts the table's rows
 * into size and copies that count to NUM_PAGES, which getCount reports. It then takes liste from
 * RastgeleDizi, which maps each page index to a cursor row position; getItem and the page listener
 * both read through liste. The listener keeps pos on the row being shown, Sil deletes that row,
 * and Sil then restarts this activity so the count and pages are rebuilt from the smaller table.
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

import com.cyvelix.gysmebseflik.database.DatabaseHataliSorular;
import com.cyvelix.gysmebseflik.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the rows of hatali_sorular, one fragment per row. Pages are visited in the order
 * held in liste.
 */
public class HataliSorular extends AppCompatActivity {
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    /**
     * Page count reported by getCount; it is 0 until onCreate has counted the rows and then equals
     * size.
     */
    private int NUM_PAGES;
    List<Sorular> sorularListe;
    TextView hatalisoruyok;
    SQLiteDatabase database;
    Toolbar toolbar;
    List<Integer> liste;
    RastgeleDizi rastgeleDizi;
    /**
     * size is the row count found in onCreate; pos is the cursor row position of the page last
     * scrolled, and Sil reads it.
     */
    int pos ,size;
    Button once, sonra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hatali_sorular);
        // Marks the window secure, so its contents are kept out of screenshots and off non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        hatalisoruyok = findViewById(R.id.yanlissoruyok);

        pager = findViewById(R.id.pager);
        // getCount returns 0 at this point, so the pager asks for no page here.
        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        sorularListe = new ArrayList<>();
        once = findViewById(R.id.testActivity_btPrev);
        sonra = findViewById(R.id.testActivity_btForward);

        toolbar = findViewById(R.id.soruActivity_toolbar);
        toolbar.setTitle("Yanlış Cevaplanan Test Soruları");
        toolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(getApplicationContext(), R.drawable.ic_arrow_left_black_24dp, R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow only closes this screen.
                finish();
            }
        });

        once.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager clamps the index to the valid pages, so back on the first page or
                // forward on the last page leaves the pager where it is.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });

        sonra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });

        DatabaseHataliSorular databaseHelper = new DatabaseHataliSorular(getApplicationContext());
        database = databaseHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from hatali_sorular", null);

        // Counts rows by stepping the cursor: moveToFirst counts the first row and each moveToNext
        // counts one more. Three rows give size 3, and an empty table leaves size at 0.
        if (cursor.moveToFirst()) size++;

        while (cursor.moveToNext()){
            size++;
        }
        cursor.close();
        // With no rows the pager has no pages, so this message is the only content shown.
        if (size == 0){
            hatalisoruyok.setVisibility(View.VISIBLE);
        }
        NUM_PAGES = size;
        pagerAdapter.notifyDataSetChanged();
        // getItem looks up liste by page index, so liste needs an entry for each of the
        // NUM_PAGES pages.
        rastgeleDizi = new RastgeleDizi(size);
        liste = rastgeleDizi.karistir();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps pos at the cursor row shown on page position. Sil deletes the row at that
                // position.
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
        // Returning true makes the inflated menu visible in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The favori_sil item deletes the question on the current page.
        if (id == R.id.favori_sil) {
            Sil();
        }
        return super.onOptionsItemSelected(item);
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Maps the pager position through liste to a cursor row position. That position, not
            // an ID, is what the fragment receives.
            return new HataliSorularFragment(liste.get(position));
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    /**
     * Runs the same unordered query that the fragments use, so position pos points at the row the
     * current page shows. It reads that row's first column as the ID, deletes by that ID, then
     * restarts the activity so NUM_PAGES and liste are rebuilt.
     */
    private void Sil(){
        Cursor imlec = database.rawQuery("select * from hatali_sorular",null);
        String sql="DELETE FROM hatali_sorular WHERE ID = ";

        int sonuc=0;
        if(imlec.moveToPosition(pos)){
            sonuc=imlec.getInt(0);
        }
        imlec.close();
        sql=sql+sonuc;

        database.execSQL(sql);
        // finish comes before startActivity, and overridePendingTransition(0, 0) follows each
        // call, so the swap to the new instance plays neither a closing nor an opening animation.
        Intent intent = new Intent(getApplicationContext(), HataliSorular.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
}
