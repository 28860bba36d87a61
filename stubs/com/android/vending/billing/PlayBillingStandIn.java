// Stand-in for the Play Store's billing service: answers unpaid; only a test's own markOwned call makes a product owned.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class PlayBillingStandIn extends IInAppBillingService.Stub {
    private static final Set<String> owned = new LinkedHashSet<>();

    public static void markOwned(String sku) {
        owned.add(sku);
    }

    public static void reset() {
        owned.clear();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>(owned);
        ArrayList<String> data = new ArrayList<>();
        for (String sku : skus) {
            data.add("{\"productId\":\"" + sku + "\"}");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return bundle;
    }

    // Every buy is refused with 3 (BILLING_UNAVAILABLE): no payment can be made here.
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 3);
        return bundle;
    }
}
