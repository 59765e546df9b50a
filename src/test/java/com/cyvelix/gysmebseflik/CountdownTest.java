package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.adapter.AdapterNekadar;
import com.cyvelix.gysmebseflik.database.DatabaseNekadar;
import com.cyvelix.gysmebseflik.main.MainActivity;
import com.cyvelix.gysmebseflik.model.Nekadar;
import com.cyvelix.gysmebseflik.model.NekadarTime;
import com.cyvelix.gysmebseflik.nekadarkaldi.NekadarFragment;
import com.cyvelix.gysmebseflik.nekadarkaldi.NekadarNotif;
import com.cyvelix.gysmebseflik.splash.SplashActivity;
import com.cyvelix.gysmebseflik.util.NekadarTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** The exam countdown, its alarms and the reminder they post. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTest {
    private static final LocalDateTime YAZILI = LocalDateTime.of(2027, 6, 13, 10, 0);
    private static final LocalDateTime MULAKAT = LocalDateTime.of(2027, 9, 20, 9, 30);

    @Test
    public void countdownListsExamsSetsAlarmsAndReminderOpensIt() {
        Host.server();
        AppCompatActivity main = (AppCompatActivity) Host.follow(Host.start(SplashActivity.class, null));
        Host.nav(main, R.string.nav_title_nekadarkaldi);
        assertEquals(BillingScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SplashActivity.premium = true;
        Host.nav(main, R.string.nav_title_nekadarkaldi);
        Host.advance(600); // the first timer tick moves the arcs
        RecyclerView list = main.findViewById(R.id.nekadarFragment_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("GYS Yazılı Sınavı", text(row, R.id.nekadar_tvTitle));
        assertEquals(Duration.between(Instant.now(), at(YAZILI)).toDays() + "\nGün", text(row, R.id.nekadar_tvDay));

        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        TreeSet<Long> times = new TreeSet<>();
        ScheduledAlarm dayBefore = null;
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            times.add(a.triggerAtTime / 1000);
            if (a.triggerAtTime / 1000 == at(MULAKAT.minusDays(1)).getEpochSecond()) dayBefore = a;
        }
        assertEquals(new TreeSet<>(Arrays.asList(at(YAZILI.minusDays(1)).getEpochSecond(), at(YAZILI).getEpochSecond(),
                at(MULAKAT.minusDays(1)).getEpochSecond(), at(MULAKAT).getEpochSecond())), times);

        // The host keeps one Intent for the four PendingIntents the app makes from it, so only the
        // alarm scheduled last carries its own extras: that one is fired.
        shadowOf(alarms).fireAlarm(dayBefore);
        Host.settle();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("Mülakat Sınavı-Zaman yaklaşıyor...", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches(
                Duration.between(Instant.now(), at(MULAKAT)).toDays() + " gün \\d+ saat \\d+ dakika kaldı"));
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        AppCompatActivity opened = (AppCompatActivity) Host.start(MainActivity.class, tap);
        assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.main_frameLayout) instanceof NekadarFragment);
    }

    @Test
    public void aRowTicksUntilItsExamAndWhileItsListIsShown() {
        AppCompatActivity main = (AppCompatActivity) Host.home();
        SplashActivity.premium = true;
        Host.nav(main, R.string.nav_title_nekadarkaldi);
        RecyclerView list = main.findViewById(R.id.nekadarFragment_recycler);
        assertTrue(ticking());
        // An exam three seconds away: its row stops ticking once the exam has come.
        ((AdapterNekadar) list.getAdapter()).updateList(Arrays.asList(exam(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now().plusSeconds(3)))));
        Host.advance(6000);
        assertFalse(ticking());

        // The server's exams are months away: their rows tick until the list is left.
        Host.nav(main, R.string.nav_title_nekadarkaldi);
        assertTrue(ticking());
        Host.nav(main, R.string.nav_title_home);
        Host.advance(2000); // the home screen's own animations end
        assertFalse(ticking());
    }

    /** Whether the main thread has a task waiting, as a running timer's next tick is. */
    private static boolean ticking() {
        return !Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Each stored exam keeps its two alarms, however many there are, and exams the server drops lose theirs. */
    @Test
    public void alarmsFollowTheStoredExams() {
        Host.server();
        AppCompatActivity main = (AppCompatActivity) Host.follow(Host.start(SplashActivity.class, null));
        // Ten exams stored by an earlier refresh, alarms set as a refresh sets them.
        List<Nekadar> stored = new ArrayList<>();
        for (int i = 1; i <= 10; i++)
            stored.add(exam(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(YAZILI.plusDays(i))));
        new DatabaseNekadar(main).insertNekadarList(stored);
        NekadarNotif.setNotif(main);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertEquals(20, shadowOf(alarms).getScheduledAlarms().size());

        // The countdown's refresh: the server lists two exams.
        SplashActivity.premium = true;
        Host.nav(main, R.string.nav_title_nekadarkaldi);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.nekadarFragment_recycler)).getAdapter().getItemCount());
        assertEquals(4, shadowOf(alarms).getScheduledAlarms().size());
    }

    /** Days, hours, minutes and seconds left, each below the next unit; a past or unreadable date is finished. */
    @Test
    public void countdownArithmetic() {
        NekadarTime left = NekadarTimeUtil.remainTime(exam(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(LocalDateTime.now().plusDays(1).plusHours(1).plusMinutes(1).plusSeconds(30))));
        assertEquals(Arrays.asList(1L, 1L, 1L), Arrays.asList(left.getDays(), left.getHours(), left.getMinutes()));
        assertTrue(left.getSeconds() >= 28 && left.getSeconds() <= 30);

        Nekadar past = exam("2020-01-01 10:00:00");
        assertTrue(NekadarTimeUtil.isFinished(past));
        assertEquals(0L, NekadarTimeUtil.remainTime(past).getDays());
        assertTrue(NekadarTimeUtil.isFinished(exam("13 Haziran")));
        assertEquals("13/06/2027 10:00", NekadarTimeUtil.dateFormatted(exam("2027-06-13 10:00:00")) + " " + NekadarTimeUtil.timeFormatted(exam("2027-06-13 10:00:00")));
    }

    private static Nekadar exam(String date) {
        Nekadar nekadar = new Nekadar();
        nekadar.setTitle("Sınav");
        nekadar.setDate(date);
        return nekadar;
    }

    private static Instant at(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

}
