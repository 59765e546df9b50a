/*
 * Shows a read-only statistics screen. onCreate binds the views, sets up the toolbar, reads
 * per-section counters from the private "statistics" preferences and then lists them. The counters
 * are keyed by section name strings from resources, so a count shows up only if whatever writes
 * those preferences uses the same strings. Each counter becomes one labelled HakkindaStat row, and
 * the rows are handed to AdapterHakkinda for the ListView.
 */
package com.cyvelix.gysmebseflik.home.data.hakkinda;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.adapter.AdapterHakkinda;
import com.cyvelix.gysmebseflik.model.HakkindaStat;
import com.cyvelix.gysmebseflik.util.DrawableUtil;

import java.util.ArrayList;

public class HakkindaActivity extends AppCompatActivity{


    Toolbar mToolbar;
    ListView statisticsListView;
    private Context mContext;

    private int numberOfTests=0, numberOfDeneme=0, numberOfSoruCevap=0, numberOfNot=0,numberOfKanunVeYonetmelik=0, numberOfBilBakalim=0;

    private AdapterHakkinda adapterHakkinda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hakkinda);

        mContext = getApplicationContext();
        // initViews must run before initToolbar and initListView because both use the views it
        // finds. initStatistics must precede initListView so the rows carry the stored counts
        // rather than the initial zeros.
        initViews();
        initToolbar();
        initStatistics();
        initListView();



    }

    private void initStatistics() {

        // Each getInt falls back to 0 when its key was never written, so a fresh install shows
        // every row as 0.
        SharedPreferences sPref = mContext.getSharedPreferences("statistics",MODE_PRIVATE);

        numberOfTests= sPref.getInt(mContext.getString(R.string.bolum_test),0);
        numberOfDeneme=sPref.getInt(mContext.getString(R.string.bolum_deneme),0);
        numberOfSoruCevap=sPref.getInt(mContext.getString(R.string.bolum_soru),0);
        numberOfNot=sPref.getInt(mContext.getString(R.string.bolum_not),0);
        numberOfBilBakalim=sPref.getInt(mContext.getString(R.string.bolum_bilbakalim),0);
    }

    private void initListView(){

         // Rows appear in the order they are added: tests, deneme, soru cevap, not, then Bil
         // Bakalım.
         ArrayList<HakkindaStat> hakkindaStats =new ArrayList<>();

        HakkindaStat testCount=new HakkindaStat(
                "Toplam test sayısı",
                numberOfTests);

        hakkindaStats.add(testCount);

        HakkindaStat denemeCount=new HakkindaStat(
                "Toplam deneme sayısı",
                numberOfDeneme);

        hakkindaStats.add(denemeCount);

        HakkindaStat soruCevapCount=new HakkindaStat(
                "Toplam soru cevap sayısı",
                numberOfSoruCevap);

        hakkindaStats.add(soruCevapCount);

        HakkindaStat notCount=new HakkindaStat(
                "Toplam not sayısı",
                numberOfNot);

        hakkindaStats.add(notCount);

        HakkindaStat bilBakalimCount=new HakkindaStat(
                "Toplam Bil Bakalım Sayısı",
                numberOfBilBakalim);

        hakkindaStats.add(bilBakalimCount);

        adapterHakkinda=new AdapterHakkinda(getApplicationContext(),hakkindaStats);
        statisticsListView.setAdapter(adapterHakkinda);
    }

    private void initViews() {
        mToolbar=findViewById(R.id.hakkinda_main_toolbar);
        statisticsListView=findViewById(R.id.hakkinda_listView);
    }
    private void initToolbar() {

        mToolbar.setTitle("Hakkında");
        mToolbar.setSubtitle("EKYS Hakkında");
        // Title and subtitle are set before setSupportActionBar, and the tinted navigation icon
        // after it. The arrow just triggers the normal back behaviour.
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(getApplicationContext(), R.drawable.ic_arrow_left_black_24dp, R.color.white));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
