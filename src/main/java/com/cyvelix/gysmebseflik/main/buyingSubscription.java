/*
 * Activity for the subscription screen. onCreate sets the layout, then marks the window
 * FLAG_SECURE, builds a Play Billing client with the listener below, and attaches a click handler
 * to the buy button. The window flag is applied right after the content is set, before any further
 * setup.
 */
package com.cyvelix.gysmebseflik.main;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.cyvelix.gysmebseflik.R;

import java.util.List;

public class buyingSubscription extends AppCompatActivity {
    private Button btnBuy;
    /**
     * The billing client reports purchase updates to this listener; onCreate attaches it through
     * setListener.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buying_subscription);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        BillingClient billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .build();
        // findViewById has to follow setContentView; before that the layout is not inflated and
        // the lookup would return null.
        btnBuy = findViewById(R.id.btnBuy);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
