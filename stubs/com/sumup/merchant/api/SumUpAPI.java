// Stand-in for com.sumup.merchant.api.SumUpAPI (SumUp merchant API, served only by SumUp's own
// Maven repository). Opens the SumUp payment app (package com.kaching.merchant) through its
// sumupmerchant://pay/1.0 link for a result; the app answers with the smp-* extras.
package com.sumup.merchant.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;
import java.util.Map;

public class SumUpAPI {

    public static final String APP_PACKAGE = "com.kaching.merchant";

    public static void openPaymentActivity(Activity activity, SumUpPayment payment, int requestCode) {
        Uri.Builder uri = Uri.parse("sumupmerchant://pay/1.0").buildUpon()
                .appendQueryParameter("affiliate-key", payment.getAffiliateKey())
                .appendQueryParameter("app-id", activity.getPackageName())
                .appendQueryParameter("total", String.format(Locale.US, "%.2f", payment.getProductAmount()))
                .appendQueryParameter("currency", payment.getCurrency().getIsoCode());
        if (payment.getForeignTransactionId() != null) {
            uri.appendQueryParameter("foreign-tx-id", payment.getForeignTransactionId());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.setPackage(APP_PACKAGE);
        for (Map.Entry<String, String> info : payment.getAdditionalInfo().entrySet()) {
            intent.putExtra(info.getKey(), info.getValue());
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
