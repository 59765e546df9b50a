/*
 * Settings screen with four on/off switches, two for tests and two for trial exams, each saved as
 * a boolean in the private "Ayarlar" preferences file. onCreate binds the views, opens the
 * preferences and sets up the toolbar. It then loads each switch from its key with a default and
 * shows guidance for the switches. Only after that does it attach listeners that write every
 * toggle straight back under the same key. The window is marked secure, so its contents are kept
 * out of screenshots and non-secure displays.
 */
package com.cyvelix.gysmebseflik;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.cyvelix.gysmebseflik.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

public class Ayarlar extends AppCompatActivity {

    ViewPager viewPager;
    Toolbar myToolbar;
    Switch sureAktifSwitch,cozumHemenGosterSwitch;
    Switch sureAktifSwitch_deneme,cozumHemenGosterSwitch_deneme;
    Switch cozumHemenGosterSwitch_rastgele;
    SharedPreferences sharedPreferences;
    Switch sureAktifSwitch_rastgele;

    Boolean sureAktif = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayarlar);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Views must be bound here, before any setChecked or listener call below, or those calls
        // would run on null fields.
        tanimlamalar();

        // Uses the application context, so the preferences object is not tied to this activity. It
        // must be assigned before the getAyar calls below, which read it directly.
        sharedPreferences = getApplicationContext().getSharedPreferences("Ayarlar", Context.MODE_PRIVATE);

        myToolbar.setTitle("Ayarlar");
        myToolbar.setNavigationIcon(DrawableUtil.createDrawableWithTint(getApplicationContext(),
                R.drawable.ic_arrow_left_black_24dp,
                R.color.white));
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's navigation arrow just closes this screen and returns to whichever activity
        // started it.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // These defaults apply when a key was never saved: timer off, show the solution
        // immediately on. A key is written only once its switch has been toggled.
        sureAktifSwitch.setChecked(getAyar("sureAktif", false));
        cozumHemenGosterSwitch.setChecked(getAyar("cozumHemenGoster", true));

        sureAktifSwitch_deneme.setChecked(getAyar("sureAktif_deneme", false));
        cozumHemenGosterSwitch_deneme.setChecked(getAyar("cozumHemenGoster_deneme", true));

        yonergeleriGoster();

        // Listeners are attached after the initial setChecked calls, so loading the stored values
        // does not fire them and rewrite the same values.
        CheckedListeners();
    }

    /**
     * Builds three parallel lists that must stay the same length and order. Entry i of the titles,
     * descriptions and views belongs to the same switch, with four entries in all here.
     */
    private void yonergeleriGoster() {
        List<String> yonergeBasliklari = new ArrayList<>();
        List<String> yonergeAciklamalari = new ArrayList<>();
        List<View> highlighterViews = new ArrayList<>();

        yonergeBasliklari.add("");
        yonergeAciklamalari.add("Bu seçenek aktif edildiğinde test soruları soru sayısına bağlı olarak süre aktif hale gelir. Bu süre içerisinde testi çözmeniz gerekecektir.");
        highlighterViews.add(sureAktifSwitch);

        yonergeBasliklari.add("");
        yonergeAciklamalari.add("Bu seçenek aktif edildiğinde test soruları işaretlendiği anda çözümü görebileceksiniz. Aksi halde seçenek aktif değilse cevaplar test bittikten sonra gösterilecektir.");
        highlighterViews.add(cozumHemenGosterSwitch);

        yonergeBasliklari.add("");
        yonergeAciklamalari.add("Bu seçenek aktif edildiğinde deneme soruları soru sayısına bağlı olarak süre aktif hale gelir. Bu süre içerisinde denemeyi çözmeniz gerekecektir.");
        highlighterViews.add(sureAktifSwitch_deneme);

        yonergeBasliklari.add("");
        yonergeAciklamalari.add("Bu seçenek aktif edildiğinde deneme soruları işaretlendiği anda çözümü görebileceksiniz. Aksi halde seçenek aktif değilse cevaplar deneme bittikten sonra gösterilecektir.");
        highlighterViews.add(cozumHemenGosterSwitch_deneme);

        new YonergeGoster(this,"ayarlar_activity").goster(yonergeBasliklari,yonergeAciklamalari,highlighterViews);
    }

    void tanimlamalar(){
        myToolbar = findViewById(R.id.ayarlarToolbar);
        sureAktifSwitch = findViewById(R.id.sureOlsunMu);
        cozumHemenGosterSwitch = findViewById(R.id.cozumHemenGoster);
        sureAktifSwitch_deneme = findViewById(R.id.sureOlsunMu_deneme);
        cozumHemenGosterSwitch_deneme = findViewById(R.id.cozumHemenGoster_deneme);
    }

    /**
     * Each listener maps one switch to a fixed key. These key strings must match the ones read in
     * onCreate, or a saved toggle would not be restored next time.
     */
    void CheckedListeners(){
        sureAktifSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sonDurumKaydet("Ayarlar","sureAktif",b);
            }
        });

        cozumHemenGosterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sonDurumKaydet("Ayarlar","cozumHemenGoster",b);
            }
        });

        sureAktifSwitch_deneme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sonDurumKaydet("Ayarlar","sureAktif_deneme",b);
            }
        });

        cozumHemenGosterSwitch_deneme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sonDurumKaydet("Ayarlar","cozumHemenGoster_deneme",b);
            }
        });
    }

    /**
     * apply() writes to disk asynchronously, but the in-memory preferences already hold the new
     * value when this returns, so an immediate getAyar sees it.
     */
    void sonDurumKaydet(String tag,String key,boolean value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key,value);
        editor.apply();
    }

    /**
     * Returns defValue when the key has never been stored.
     */
    boolean getAyar(String key,boolean defValue){
        return sharedPreferences.getBoolean(key,defValue);
    }
}
