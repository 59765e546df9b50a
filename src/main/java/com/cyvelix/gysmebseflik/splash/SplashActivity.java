/*
 * Shows the splash layout, starts a background check of subscription purchases, then opens
 * MainActivity at once and finishes itself. The static premium flag starts from the cached
 * "isPremium" preference and is overwritten later by the Play Billing callback, which writes the
 * result back to the same preferences. Because navigation does not wait, the callback can run
 * after MainActivity has started, so early readers of premium see the cached value. The window is
 * marked secure, which keeps its content out of screenshots and non-secure displays.
 */
package com.cyvelix.gysmebseflik.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.FirebaseApp;
import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.main.MainActivity;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";
    private ProgressBar mPb;
    private Context mContext;
    /**
     * Delay in milliseconds, used only by passMain.
     */
    private final int DELAY_TIME = 2000;
    private SharedPreferences preferences;
    /**
     * Static so other screens can read the subscription state.
     */
    public static boolean premium;
    private String MY_SKU;
    BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        MY_SKU = getResources().getString(R.string.sku_key);
        preferences = getSharedPreferences("haberControl.db", Context.MODE_PRIVATE);
        // Defaults to false until a query has once stored a result.
        premium = preferences.getBoolean("isPremium", false);
        // The result arrives asynchronously and does not hold back the navigation below.
        checkSubscription(this);
        this.mContext = this;
        initViews();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
        FirebaseApp.initializeApp(this);
        // Set to true on every launch through this screen.
        preferences.edit().putBoolean("isFirst", true).apply();
        Intent intent =new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    void checkSubscription(Context context) {
        // The billing library requires enablePendingPurchases before build; the purchase-update
        // listener is empty because only existing purchases are queried here.
        BillingClient finalBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(((billingResult, purchases) -> {

                })).build();
        this.billingClient = finalBillingClient;
        finalBillingClient.startConnection(
                new BillingClientStateListener() {
                    @Override
                    public void onBillingServiceDisconnected() {
                    }

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // Any other setup response, or a disconnect, leaves premium at its cached
                        // value.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            finalBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                            .setProductType(BillingClient.ProductType.SUBS)
                                            .build(),
                                    (response, purchases) -> {
                                        // A failed query also keeps the cached value; only an OK
                                        // response rewrites it.
                                        if (response.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            Log.d("testOffer", purchases.size() + " size");
                                            int index = 0;
                                            // Any returned subscription counts as premium without
                                            // checking product ids; an empty list clears the flag.
                                            if (purchases.size() != 0) {
                                                premium = true;
                                                preferences.edit().putBoolean("isPremium", true).apply();
                                                // The loop only logs each purchase's products and
                                                // index.
                                                for (Purchase purchase : purchases) {
                                                    Log.d("testOffer", String.valueOf(purchase.getProducts()));
                                                    Log.d("testOffer", " index" + index);
                                                    index++;
                                                }
                                            } else {
                                                premium = false;
                                                preferences.edit().putBoolean("isPremium", false).apply();

                                            }

                                        }

                                    });
                        }
                    }
                }
        );

    }


    private void initViews() {
        mPb = findViewById(R.id.act_splach_pb);
    }

    private void passMain() {

        // Runs on the current thread's looper after DELAY_TIME; unlike onCreate, it does not
        // finish this activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent =new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
            }
        }, DELAY_TIME);
    }
}
