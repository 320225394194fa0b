package com.revenuecat.purchases;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Tests alone: a store that answers paid. The customer has an active subscription (pre_1), and a
 * purchase completes with a billing Purchase of the package's SKU at a fixed time.
 */
public class PaidStore extends Purchases {

    public static final long PURCHASE_TIME = 1_700_000_000_000L;

    private final Set<String> active = new HashSet<>(Collections.singleton("pre_1"));

    public static void install() {
        sharedInstance = new PaidStore();
    }

    public static void uninstall() {
        sharedInstance = new Purchases();
    }

    @Override
    public void purchasePackage(Activity activity, Package packageToPurchase, MakePurchaseListener listener) {
        String sku = packageToPurchase.getProduct().getSku();
        try {
            JSONObject json = new JSONObject().put("productId", sku).put("purchaseTime", PURCHASE_TIME)
                    .put("purchaseToken", "token-" + sku);
            active.add(sku);
            listener.onCompleted(new Purchase(json.toString(), "signature-" + sku), new PurchaserInfo(active));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        callback.onReceived(new CustomerInfo(active));
    }
}
