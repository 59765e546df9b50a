// Stand-in for Google Play Billing: SkuDetails; not the real library.
// The app only declares a field of this type.
package com.android.billingclient.api;

public final class SkuDetails {
    private SkuDetails() {
    }
}
