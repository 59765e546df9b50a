/*
 * Robolectric tests of the statistics screen and of the period resets that MainActivity's start
 * applies. Counts are read either on the Istatistikler screen, where counts taps a period tab and
 * joins four labels, or straight from IstatistiklerVeritabani. The resets follow three values in
 * the "Zaman" preferences: "gun" a day of month, "hafta" an epoch day target and "ay" a
 * year*12+month target. A test edits these values, then calls Host.home() again, so the next
 * MainActivity start compares them with now. The upgrade test writes an old database file before
 * the app first opens it.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.LocalDate;
import java.util.Calendar;

/** Istatistikler shows the counts per period; MainActivity's start resets them when their period has passed. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Test
    public void statisticsShowTheCountsPerPeriodAndANewDayStartsTheDailyOnesAfresh() {
        Activity main = Host.home();
        Activity test = Host.open(main, 0, 0, 0);
        ViewPager pager = test.findViewById(R.id.testActivity_pager);
        // "Egemenlik…": A) is right; "TBMM…": A) is wrong.
        Host.page(pager).findViewById(R.id.testFragment_bt1).performClick();
        // The second question is at page index 1; the settle lets the pager show it before the
        // next tap.
        pager.setCurrentItem(1);
        Host.settle();
        Host.page(pager).findViewById(R.id.testFragment_bt1).performClick();
        Host.settle();

        Activity stats = Host.openFromHome(main, R.id.istatistikler_layout);
        // Two answered, 1 right, 1 wrong: 50 %, the same in every period.
        assertEquals("2 1 1 %50", counts(stats, R.id.gunluk_buton));
        assertEquals("2 1 1 %50", counts(stats, R.id.haftalik_buton));
        assertEquals("2 1 1 %50", counts(stats, R.id.aylik_buton));
        assertEquals("2 1 1 %50", counts(stats, R.id.genel_buton));

        // The day stored at the last start is another one: the next start begins a new day.
        zaman(main).edit().putInt("gun", today() % 28 + 1).commit();
        main = Host.home();
        main.findViewById(R.id.istatistikler_layout).performClick();
        stats = Host.follow(main);
        // Only the daily counts start afresh; the weekly and monthly ones keep the test's answers.
        assertEquals("0 0 0 %0", counts(stats, R.id.gunluk_buton));
        assertEquals("2 1 1 %50", counts(stats, R.id.haftalik_buton));
        assertEquals("2 1 1 %50", counts(stats, R.id.aylik_buton));
    }

    @Test
    public void weeklyAndMonthlyCountsResetOnTheirTargetDayAndMonthWhichThenMoveOn() {
        Activity main = Host.home();
        IstatistiklerVeritabani db = IstatistiklerVeritabani.getInstance(main);
        for (String period : new String[]{"gunluk", "haftalik", "aylik", "genel"})
            db.veriyiBirArttir(period + "_istatistik", period + "_dogru_sayisi", 3);
        Calendar now = Calendar.getInstance();
        // Epoch day number of today, compared with the weekly target.
        int day = (int) LocalDate.now().toEpochDay();
        // Year*12+month counts months in one sequence, so December moves to January by adding 1.
        int month = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        // The targets stored a week and a month ago have come: today and this month.
        zaman(main).edit().putInt("hafta", day).putInt("ay", month).commit();

        // This second start runs the check against the targets just stored.
        Host.home();
        assertEquals(3, (int) db.istatistikleriGetir("gunluk_istatistik").get(1));
        assertEquals(0, (int) db.istatistikleriGetir("haftalik_istatistik").get(1));
        assertEquals(0, (int) db.istatistikleriGetir("aylik_istatistik").get(1));
        assertEquals(3, (int) db.istatistikleriGetir("genel_istatistik").get(1));
        // After the reset the targets move on by 7 days and 1 month.
        assertEquals(day + 7, zaman(main).getInt("hafta", 0));
        assertEquals(month + 1, zaman(main).getInt("ay", 0));
    }

    @Test
    public void weeklyAndMonthlyCountsResetOnAStartAfterTheirTargetPassedUnopened() {
        Activity main = Host.home();
        IstatistiklerVeritabani db = IstatistiklerVeritabani.getInstance(main);
        db.veriyiBirArttir("haftalik_istatistik", "haftalik_dogru_sayisi", 3);
        db.veriyiBirArttir("aylik_istatistik", "aylik_dogru_sayisi", 3);
        // The app was not opened on the weekly target (yesterday) nor in the target month (last month).
        SharedPreferences zaman = zaman(main);
        // The targets are moved into the past, so the reset must fire for a target already passed,
        // not only one equal to today or this month.
        zaman.edit().putInt("hafta", zaman.getInt("hafta", 0) - 8).putInt("ay", zaman.getInt("ay", 0) - 2).commit();

        Host.home();
        assertEquals(0, (int) db.istatistikleriGetir("haftalik_istatistik").get(1));
        assertEquals(0, (int) db.istatistikleriGetir("aylik_istatistik").get(1));
    }

    @Test
    public void statisticsStillShowAfterTheScreenIsRotated() {
        Activity main = Host.home();
        IstatistiklerVeritabani.getInstance(main).veriyiBirArttir("genel_istatistik", "genel_dogru_sayisi", 3);
        main.findViewById(R.id.istatistikler_layout).performClick();
        // A controller is built from the started intent instead of Host.follow, so the screen can
        // be recreated below.
        ActivityController<Istatistikler> stats = Robolectric.buildActivity(Istatistikler.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals("3 3 0 %100", counts(stats.get(), R.id.genel_buton));

        // A rotation rebuilds the screen and the tabs it had shown from their saved state.
        stats.recreate();
        // The settle lets the recreated screen restore its tabs before they are read.
        Host.settle();
        assertEquals("3 3 0 %100", counts(stats.get(), R.id.genel_buton));
    }

    /** A version 1 statistics file that lacks the monthly table gets it on the upgrade. */
    @Test
    public void upgradeCreatesTheTableAnOlderFileLacks() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("Istatistikler");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String period : new String[]{"gunluk", "haftalik", "genel"})
            old.execSQL("CREATE TABLE " + period + "_istatistik(ID integer PRIMARY KEY AUTOINCREMENT, " + period + "_cozulen_test_sayisi int, "
                    + period + "_dogru_sayisi int, " + period + "_yanlis_sayisi int, " + period + "_incelenen_not_sayisi int)");
        // Opening this version-1 file with the app's helper runs its upgrade, which has to add the
        // monthly table.
        old.setVersion(1);
        old.close();

        Activity main = Host.home();
        main.findViewById(R.id.istatistikler_layout).performClick();
        Activity stats = Host.follow(main);
        // The monthly tab reads the new, empty table as zeros instead of failing.
        assertEquals("0 0 0 %0", counts(stats, R.id.aylik_buton));
    }

    private static SharedPreferences zaman(Context context) {
        // Preferences that hold the period targets MainActivity compares on each start.
        return context.getSharedPreferences("Zaman", Context.MODE_PRIVATE);
    }

    private static int today() {
        // The day of month, the same measure the "gun" value holds.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Total, right, wrong and success rate on the tab of {@code button}. */
    private static String counts(Activity stats, int button) {
        // The tap switches tabs; the settle lets the labels update before they are read.
        stats.findViewById(button).performClick();
        Host.settle();
        return text(stats, R.id.toplam_cozulen) + " " + text(stats, R.id.dogru_cozulen) + " "
                + text(stats, R.id.yanlis_cozulen) + " " + text(stats, R.id.basari_orani);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
