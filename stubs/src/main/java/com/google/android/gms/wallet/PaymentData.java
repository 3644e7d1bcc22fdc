// Stand-in for play-services-wallet (Google Pay, not served by the registry): Google Pay is never ready to pay,
// and loading payment data fails.
package com.google.android.gms.wallet;

import android.content.Intent;

public class PaymentData {
    public static final String EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData";
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    /** The payment data an activity result carries as JSON, or null. */
    public static PaymentData getFromIntent(Intent data) {
        String json = data != null ? data.getStringExtra(EXTRA_PAYMENT_DATA) : null;
        return json != null ? new PaymentData(json) : null;
    }

    public String toJson() {
        return json;
    }
}
