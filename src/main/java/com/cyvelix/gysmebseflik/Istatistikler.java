/*
 * Hosts four statistics pages in one container and switches between them with four buttons. Each
 * page is a GunlukFragment built with a table name, a title and a label. onCreate sets up the
 * views, fragments and toolbar, then opens the first page and selects its button. Every button
 * click goes through onClick to buton_guncelle, which puts the matching fragment in the container
 * and leaves only the pressed button selected.
 */
package com.cyvelix.gysmebseflik;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvelix.gysmebseflik.util.DrawableUtil;

public class Istatistikler extends AppCompatActivity implements View.OnClickListener {
    Fragment gunluk_fragment, haftalik_fragment, aylik_fragment, genel_fragment;
    Button gunluk_buton, haftalik_buton, aylik_buton, genel_buton;
    FragmentManager fragmentManager;
    ImageView geri_butonu;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_istatistikler);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // initViews and initFragments must run before openFragment and setSelected below, which
        // use the fields they fill.
        initViews();
        initFragments();
        initToolbar();

        openFragment(gunluk_fragment);
        gunluk_buton.setSelected(true);

    }

    private void initFragments() {
        // The first argument of each fragment is one of the table names that
        // IstatistiklerVeritabani.sifirla recognises.
        gunluk_fragment = new GunlukFragment("gunluk_istatistik","Günlük İstatistik","Günlük");
        haftalik_fragment = new GunlukFragment("haftalik_istatistik","Haftalık İstatistik","Haftalık");
        genel_fragment = new GunlukFragment("genel_istatistik","Genel İstatistik","Genel");
        aylik_fragment = new GunlukFragment("aylik_istatistik","Aylık İstatistik","Aylık");
    }

    private void initViews() {
        gunluk_buton = findViewById(R.id.gunluk_buton);
        haftalik_buton = findViewById(R.id.haftalik_buton);
        aylik_buton = findViewById(R.id.aylik_buton);
        genel_buton = findViewById(R.id.genel_buton);

        gunluk_buton.setOnClickListener(this);
        haftalik_buton.setOnClickListener(this);
        aylik_buton.setOnClickListener(this);
        genel_buton.setOnClickListener(this);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.istatistikler_toolbar);
        // Clears the toolbar's colour so the layout behind it shows through.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setTitle(Html.fromHtml("İstatistikler"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(getApplicationContext(), R.drawable.ic_arrow_left_black_24dp, R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar arrow through onBackPressed, which here just finishes the
                // screen.
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        buton_guncelle(v);
    }

    /**
     * Replaces the container's fragment with a fade and adds the change to the back stack. Because
     * onBackPressed only finishes the activity, the back key closes the screen instead of stepping
     * back through these entries.
     */
    private void openFragment(Fragment fragment) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        fragmentTransaction.replace(R.id.fragment_kapsayan, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Picks the page by comparing the clicked view's reference with each button. A view that is
     * none of the four changes nothing.
     */
    private void buton_guncelle(View button) {
        if (button == gunluk_buton) {
            // Errors from this transaction are printed, and the button selection below still
            // changes.
            try {
                openFragment(gunluk_fragment);
            } catch (Exception e) {
                System.out.println("hata: " + e.getMessage());
            }
            gunluk_buton.setSelected(true);
            haftalik_buton.setSelected(false);
            aylik_buton.setSelected(false);
            genel_buton.setSelected(false);
        }
        if (button == haftalik_buton) {
            openFragment(haftalik_fragment);
            gunluk_buton.setSelected(false);
            haftalik_buton.setSelected(true);
            aylik_buton.setSelected(false);
            genel_buton.setSelected(false);
        }
        if (button == aylik_buton) {
            openFragment(aylik_fragment);
            gunluk_buton.setSelected(false);
            haftalik_buton.setSelected(false);
            aylik_buton.setSelected(true);
            genel_buton.setSelected(false);
        }
        if (button == genel_buton) {
            openFragment(genel_fragment);
            gunluk_buton.setSelected(false);
            haftalik_buton.setSelected(false);
            aylik_buton.setSelected(false);
            genel_buton.setSelected(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, without popping the fragment back stack first.
        finish();
    }
}
