/*
 * Robolectric tests that drive MainActivity's drawer, toolbar and back handling. Each drawer tap
 * goes through tapNav, which clicks a laid-out RecyclerView row and settles the looper. The result
 * is then read either as the fragment now in main_frameLayout (through shown) or as the next
 * intent recorded on the activity's shadow. Tests that need a subscriber set the static
 * SplashActivity.premium before Host.main() builds the activity. Tests without it see gated items
 * redirect to BillingScreen. Opening and closing the drawer is always followed by slide, because
 * the drawer's animation does not run on its own here.
 */
package com.cyvelix.gysmebseflik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelix.gysmebseflik.bildirim.BildirimMainFragment;
import com.cyvelix.gysmebseflik.home.HomeMainFragment;
import com.cyvelix.gysmebseflik.home.subtitle.CategorySubtitleFragment;
import com.cyvelix.gysmebseflik.main.MainActivity;
import com.cyvelix.gysmebseflik.nekadarkaldi.NekadarFragment;
import com.cyvelix.gysmebseflik.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** The drawer, toolbar and back, the gate, contact, share, rate, subscribe and cancel. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Exact gate toast text that unpaidUserMeetsBillingScreenOnEveryGatedItem expects from the
     * gated items that toast.
     */
    private static final String GATE_TOAST = "Bu kısıma erişebilmek için abone olmanız gerekmektedir!";
    /**
     * Store page URI shared by the drawer's rate item and the notification detail's button, so
     * both paths are held to the same target.
     */
    private static final String STORE_PAGE = "market://details?id=com.cyvelix.gysmebseflik";


    @Test
    public void drawerListsNineItemsInOrderAndEachDoesItsPart() {
        // With premium on, item 0 answers with a toast instead of the billing screen, and the
        // gated items 3 and 4 show their fragments.
        SplashActivity.premium = true;
        MainActivity main = Host.main();
        RecyclerView nav = main.findViewById(R.id.main_navLv);
        String[] titles = {"Abone Ol", "Aboneliği İptal Et", "Ana Sayfa", "Bildirimler", "Ne Kadar Kaldı",
                "İletişim", "Uygulamayı Puanla", "Paylaş", "Ayarlar"};
        // Checking the count first makes an added or missing item fail here, before the per-row
        // title checks.
        assertEquals(titles.length, nav.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this loop
        // needs all nine rows on screen.
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], ((TextView) nav.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.navItem_tvTitle)).getText().toString());

        // The toolbar's menu icon opens the drawer; an item closes it and does its part.
        toolbarNavButton(main).performClick();
        // The toolbar click only starts the slide; slide runs it to the end so isDrawerOpen can
        // report true.
        slide(main);
        assertTrue(main.mDrawer.isDrawerOpen(Gravity.START));
        // Index 3 is the notifications item in the titles array; the tap starts closing the
        // drawer, and the next slide finishes that.
        tapNav(main, 3);
        slide(main);
        assertFalse(main.mDrawer.isDrawerOpen(Gravity.START));
        assertTrue(shown(main) instanceof BildirimMainFragment);
        tapNav(main, 4);
        assertTrue(shown(main) instanceof NekadarFragment);
        tapNav(main, 2);
        assertTrue(shown(main) instanceof HomeMainFragment);
        // Index 0 is the subscribe item; for a subscriber it only shows a toast.
        tapNav(main, 0);
        assertEquals("Zaten abonesiniz!", ShadowToast.getTextOfLatestToast());
        // Index 5, contact, opens a dialog rather than a fragment or activity.
        tapNav(main, 5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.mail_iletisim));
        // Index 8, settings, leaves the fragment alone and starts the Ayarlar activity.
        tapNav(main, 8);
        assertEquals(Ayarlar.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidUserMeetsBillingScreenOnEveryGatedItem() {
        MainActivity main = Host.main();
        // Gated positions are subscribe, cancel, notifications, how-long, rate and share; home
        // (2), contact (5) and settings (8) stay open to everyone.
        int[] gated = {0, 1, 3, 4, 6, 7};
        // Paired with gated by index: subscribe and cancel go to billing silently, the other four
        // also show GATE_TOAST.
        boolean[] toast = {false, false, true, true, true, true};
        for (int i = 0; i < gated.length; i++) {
            // The toast count is taken before each tap, so the delta belongs to that item alone;
            // with 2 toasts so far, a toasting item must bring it to 3.
            int toasts = ShadowToast.shownToastCount();
            tapNav(main, gated[i]);
            assertEquals(BillingScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertEquals(toast[i] ? toasts + 1 : toasts, ShadowToast.shownToastCount());
            if (toast[i]) assertEquals(GATE_TOAST, ShadowToast.getTextOfLatestToast());
        }
        // No gated tap replaced the home fragment, since each one only started BillingScreen.
        assertTrue(shown(main) instanceof HomeMainFragment);
    }

    @Test
    public void backClosesDrawerThenGoesHomeThenExitsOnSecondPressWithinTwoSeconds() {
        MainActivity main = Host.main();
        // The current manager is kept so the finally block can put it back for later tests in the
        // same JVM.
        SecurityManager system = System.getSecurityManager();
        // The empty checkPermission lets every other check pass, so only System.exit is turned
        // into an exception.
        System.setSecurityManager(new SecurityManager() { // an exit becomes an exception
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status is carried in the message so the test can assert an exit code of 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            toolbarNavButton(main).performClick();
            slide(main);
            assertTrue(main.mDrawer.isDrawerOpen(Gravity.START));
            // With the drawer open, back only closes it; the fragment stays home.
            main.onBackPressed();
            slide(main);
            assertFalse(main.mDrawer.isDrawerOpen(Gravity.START));
            assertTrue(shown(main) instanceof HomeMainFragment);

            ((RecyclerView) main.findViewById(R.id.homeMainFragment_recyclerMain)).findViewHolderForAdapterPosition(0).itemView.performClick();
            // Row 0 of the home list opens its subtitle fragment; the settle lets the transaction
            // commit.
            Host.settle();
            assertTrue(shown(main) instanceof CategorySubtitleFragment);
            // Back from the subtitle fragment returns home instead of starting the exit prompt.
            main.onBackPressed();
            Host.settle();
            assertTrue(shown(main) instanceof HomeMainFragment);

            // The first back on home only toasts and starts the two-second window.
            main.onBackPressed();
            assertEquals("Çıkmak için tekrar basınız", ShadowToast.getTextOfLatestToast());
            // 2100 ms is past the 2000 ms window, so the next press counts as a first press again
            // and reopens the window.
            Host.advance(2100);
            main.onBackPressed(); // two seconds have passed: the prompt again, no exit
            try {
                main.onBackPressed();
                // Reached only if the press inside the window did not exit.
                fail("a second press within two seconds exits");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            // Restored even when an assertion fails, so no other test runs with exits blocked.
            System.setSecurityManager(system);
        }
    }

    @Test
    public void contactDialogStartsMailTelegramAndInstagram() {
        // Contact is not gated, so premium is left as it is.
        MainActivity main = Host.main();
        tapNav(main, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mail_iletisim).performClick();
        Host.settle();
        // getNextStartedActivity removes the intent it returns, so each later call reads the
        // intent from the next click, in order.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("destek@gys.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        dialog.findViewById(R.id.telegram_iletisim).performClick();
        assertEquals("https://t.me/example_contact", shadowOf(main).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.instagram_iletisim).performClick();
        Intent instagram = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals("http://www.instagram.com/example_account", instagram.getDataString());
    }

    @Test
    public void shareSendsStoreLinkThroughChooser() {
        // Share (index 7) is gated, so premium is set.
        SplashActivity.premium = true;
        MainActivity main = Host.main();
        tapNav(main, 7);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as EXTRA_INTENT and is checked separately.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.cyvelix.gysmebseflik", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensStorePageFromDrawerAndNotificationDetail() {
        SplashActivity.premium = true;
        MainActivity main = Host.main();
        tapNav(main, 6);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());

        // The notification panel (toolbar bell) lists the server's items; a row opens its detail.
        RecyclerView panel = main.findViewById(R.id.main_frameNavNotif).findViewById(R.id.bildirimFragment_recycler);
        // The panel is already filled from the stub server when Host.main returns; row 0 starts
        // the detail activity that Host.follow returns.
        panel.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Host.follow(main);
        detail.findViewById(R.id.bildirimContentActivity_btStartApp).performClick();
        // The detail screen's start-app button leads to the same store page as the drawer's rate
        // item.
        assertEquals(STORE_PAGE, shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void billingScreenShowsNothingOnSaleBuysNothingAndCloses() {
        // Premium is not set here, so item 0 leads to billing.
        MainActivity main = Host.main();
        tapNav(main, 0);
        Activity billing = Host.follow(main);
        assertTrue(billing instanceof BillingScreen);
        // Billing answered: nothing on sale, so no price and nothing to buy.
        assertEquals("", ((TextView) billing.findViewById(R.id.fiyat_text)).getText().toString());
        // With nothing on sale the buy button gets no listener, so the click below does nothing.
        View buy = billing.findViewById(R.id.billing_button);
        assertFalse(buy.hasOnClickListeners());
        buy.performClick();
        Host.settle();
        // The click started no activity and left premium off, both in memory and in the stored
        // preference.
        assertNull(shadowOf(billing).getNextStartedActivity());
        assertFalse(SplashActivity.premium);
        assertFalse(billing.getSharedPreferences("haberControl.db", 0).getBoolean("isPremium", false));
        billing.findViewById(R.id.billing_cikis).performClick();
        // The close control finishes the billing screen.
        assertTrue(billing.isFinishing());
    }

    @Test
    public void cancelSubscriptionOpensStoreSubscriptionsPage() {
        SplashActivity.premium = true;
        MainActivity main = Host.main();
        // Index 1 with premium on opens the store's subscriptions page for the monthly product.
        tapNav(main, 1);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?sku=gys_premium_monthly&package=com.cyvelix.gysmebseflik", page.getDataString());
    }

    /**
     * The settle makes fragment transactions and started intents from the click visible to the
     * caller; the row must already be laid out.
     */
    private static void tapNav(MainActivity main, int position) {
        RecyclerView nav = main.findViewById(R.id.main_navLv);
        nav.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle();
    }

    /** Robolectric draws no frames: runs the drawer's slide to its end as the frames would. */
    private static void slide(MainActivity main) {
        // The clock is moved 1 s on, so one computeScroll finds the slide's time spent and puts
        // the drawer at its end; the settle runs anything that posts.
        Host.advance(1000);
        main.mDrawer.computeScroll();
        Host.settle();
    }

    private static Fragment shown(MainActivity main) {
        // The fragment now in the main container, which the tests check by its type.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_frameLayout);
    }

    private static View toolbarNavButton(MainActivity main) {
        // The first ImageButton child is taken as the navigation (menu) button; another
        // ImageButton placed before it would be picked instead.
        for (int i = 0; i < main.getToolbar().getChildCount(); i++)
            if (main.getToolbar().getChildAt(i) instanceof ImageButton) return main.getToolbar().getChildAt(i);
        throw new AssertionError("no navigation button");
    }
}
