/*
 * Subscription purchase screen built on the Play Billing client. onCreate builds the client with a
 * purchases listener and then connects. Once setup reports OK, the product named by the sku_key
 * string resource is queried as a subscription, its first price is shown, and the button is armed
 * to launch the purchase flow. Completed purchases are acknowledged; on success with a matching
 * product id, premium is set both in the static SplashActivity.premium and under "isPremium" in
 * the "haberControl.db" preferences. Some error codes also clear or set that pair, and failed
 * setups or disconnects go through a counted retry routine.
 */
package com.cyvelix.gysmebseflik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.cyvelix.gysmebseflik.splash.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class BillingScreen extends AppCompatActivity implements BillingClientStateListener {
    ImageView billing_cikis;
    BillingClient billingClient;
    private SharedPreferences preferences;
    /**
     * Product id read from resources. It is used both to query product details and to match the
     * products of an acknowledged purchase.
     */
    private String MY_SKU;
    TextView fiyat_text;
    LinearLayout linearLayout;
    /**
     * Starts empty and is read only once in onCreate, so the price label stays blank until the
     * product query fills it.
     */
    String price = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_screen);

        preferences = getSharedPreferences("haberControl.db", MODE_PRIVATE);

        MY_SKU = getResources().getString(R.string.sku_key);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);


        billing_cikis = findViewById(R.id.billing_cikis);
        billing_cikis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        linearLayout = findViewById(R.id.billing_button);


        fiyat_text = findViewById(R.id.fiyat_text);
        fiyat_text.setText(price);


        // Pending purchases are enabled on the builder. The listener set here receives the result
        // of each purchase flow started by launchBillingFlow.
        billingClient = BillingClient.newBuilder(BillingScreen.this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {
                    Log.e("err", billingResult.getDebugMessage());
                    // A null list is treated like a non-OK result here. With OK, every returned
                    // purchase goes through handlePurchase one by one.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (Purchase purchase : list) {
                            String orderId = purchase.getOrderId();
                            Log.d("Billing", "Response is OK");
                            handlePurchase(purchase);
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        // Handle an error caused by a user cancelling the purchase flow.
                        SplashActivity.premium = false;
                        // A cancelled flow clears premium in both places, even if an earlier
                        // purchase had set it.
                        preferences.edit().putBoolean("isPremium", false).apply();
                    } else {
                        // Handle any other error code.
                        Log.d("Billing", "Response NOT OK");
                    }
                }).build();

        // Connecting starts only after the client exists. The result arrives in this activity's
        // onBillingSetupFinished, since the activity is the listener passed in.
        establishConnection();
    }

    private void establishConnection() {
        billingClient.startConnection(this);
    }


    private void retryBillingServiceConnection() {
        // Single-element arrays let the anonymous listener change these values, because captured
        // locals must be effectively final.
        int[] tries = {1};
        boolean[] isConnectionEstablished = {false};

        // The loop ends when tries[0] passes 3 or isConnectionEstablished is set. Each of these
        // changes only inside the setup callback or when startConnection throws, and tries starts
        // at 1, so three increments end the loop.
        do {
            try {
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingServiceDisconnected() {
                        // Bağlantı kesildiğinde yeniden deneme işlemi başlatılır.
                        retryBillingServiceConnection();
                    }

                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        // Counted for every finished setup, OK or not. For example, the first
                        // failure moves the count from 1 to 2, and the second moves it from 2 to 3
                        // and reports its code to handleBillingError.
                        tries[0]++;

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Bağlantı başarılı olduğunda yapılacak işlemler
                            isConnectionEstablished[0] = true;
                        } else if (tries[0] == 3) {
                            handleBillingError(billingResult.getResponseCode());
                        }
                    }
                });
            } catch (Exception e) {
                tries[0]++;
            }
        } while (tries[0] <= 3 && !isConnectionEstablished[0]);

        if (!isConnectionEstablished[0]) {
            handleBillingError(-1); // Hata kodu olarak -1 kullanıldı.
        }
    }

    /**
     * Messages only go to the log and never reach the user. Three codes also change premium:
     * USER_CANCELED and ITEM_NOT_OWNED clear it, and ITEM_ALREADY_OWNED sets it.
     */
    private void handleBillingError(int errorCode) {
        String errorMessage;
        switch (errorCode) {
            case BillingClient.BillingResponseCode.USER_CANCELED:
                SplashActivity.premium = false;
                preferences.edit().putBoolean("isPremium", false).apply();
                errorMessage = "The purchase has been canceled.";
                break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                errorMessage = "Billing service timed out. Please try again later.";
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                errorMessage = "This feature is not supported on your device.";
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                errorMessage = "Billing service has been disconnected. Please try again later.";
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                errorMessage = "Billing service is currently unavailable. Please try again later.";
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                errorMessage = "This item is not available for purchase.";
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                SplashActivity.premium = true;
                preferences.edit().putBoolean("isPremium", true).apply();
                errorMessage = "You already own this item.";
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                SplashActivity.premium = false;
                preferences.edit().putBoolean("isPremium", false).apply();
                errorMessage = "You do not own this item.";
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                errorMessage = "An error occurred while processing the request. Please try again later.";
                break;
            default:
                errorMessage = "An unknown error occurred.";
                break;
        }

        Log.e("BillingError", errorMessage);
    }

    private void handlePurchase(Purchase purchase) {
        // Purchases that are already acknowledged are skipped entirely, so they neither update
        // premium nor log anything here.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams, billingResult -> {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {


                            // Product ids are compared against MY_SKU ignoring case. A product
                            // that doesn't match leaves premium untouched.
                            for (String product : purchase.getProducts()) {
                                if (product.equalsIgnoreCase(MY_SKU)) {

                                    Log.d("TAG", "Purchase is successful");
                                    SplashActivity.premium = true;
                                    preferences.edit().putBoolean("isPremium", true).apply();
                                }
                            }
                        } else {
                            // A failed acknowledgement goes to the shared error handler, which may
                            // change premium for the codes it maps.
                            handleBillingError(billingResult.getResponseCode());
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {

        // Pressing back starts a new BillingScreen instead of leaving this one; the cross icon's
        // finish() is the way out of this screen.
        startActivity(new Intent(BillingScreen.this, BillingScreen.class));
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A dropped connection goes to the counted retry routine rather than to
        // establishConnection.
        retryBillingServiceConnection();
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.e("err", "bağlamtı başarılı");

            // Product details are queried only after a successful setup, so the client is
            // connected when the query runs.
            GetSingleInAppDetail();
        } else {
            retryBillingServiceConnection();
        }
    }


    /**
     * Queries a single product, MY_SKU, as a subscription. The answer arrives asynchronously in
     * the listener below.
     */
    void GetSingleInAppDetail() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(MY_SKU)
                .setProductType(BillingClient.ProductType.SUBS)
                .build());

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                 @NonNull List<ProductDetails> list) {
                // No product returned (e.g. failed query): nothing to show
                if (list.isEmpty()) {
                    return;
                }

                // Reads the first product, then its first subscription offer, then that offer's
                // first pricing phase, and shows that formatted price.
                fiyat_text.setText("Abonelik için tıklayınız: " + list.get(0).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                // The button gets its click handler only here, so it does nothing until a product
                // has been returned.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LaunchPurchaseFlow(list.get(0));
                    }
                });
            }
        });

    }

    private void LaunchPurchaseFlow(ProductDetails productDetails) {

        // Set the parameters for the billing flow
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        try {


            // Uses the offer token of the first subscription offer, which is the same offer whose
            // price was shown. A missing offer list throws here and ends up in the catch.
            productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
                    .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                    .build());

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            // Launch the billing flow
            billingClient.launchBillingFlow(this, billingFlowParams);
        } catch (Exception e) {

            // Any exception while building or launching the flow is only logged, and the screen
            // stays as it was.
            Log.e("err", e.getLocalizedMessage());
        }
    }
}
