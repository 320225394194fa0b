// Purchases: a stand-in for RevenueCat's Purchases (com.revenuecat.purchases), a billing service;
// no served version has both generations of its API that the app uses. It needs no configure()
// call and no key. It offers the three subscription packages with their SKUs and prices, and it
// answers unpaid: purchasePackage ends in onError, getCustomerInfo lists no active subscription.
// Answers come synchronously on the caller's thread. Tests may replace the shared instance (the
// package-private field below) with a subclass from src/test in this package.
package com.revenuecat.purchases;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchases {

    static Purchases sharedInstance = new Purchases();

    Purchases() {
    }

    public static Purchases getSharedInstance() {
        return sharedInstance;
    }

    public void getOfferings(ReceiveOfferingsListener listener) {
        List<Package> packages = new ArrayList<>();
        packages.add(new Package("one_month", skuDetails("pre_1", "\u20ba29,99", 29_990_000L, "P1M", "Premium 1 month")));
        packages.add(new Package("three_months", skuDetails("pre_3", "\u20ba74,99", 74_990_000L, "P3M", "Premium 3 months")));
        packages.add(new Package("twelve_months", skuDetails("pre_12", "\u20ba249,99", 249_990_000L, "P1Y", "Premium 12 months")));
        listener.onReceived(new Offerings(new Offering(packages)));
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, MakePurchaseListener listener) {
        listener.onError(new PurchasesError("no store here: nothing can be bought"), false);
    }

    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        callback.onReceived(new CustomerInfo(Collections.<String>emptySet()));
    }

    private static SkuDetails skuDetails(String sku, String price, long priceMicros, String period, String title) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", "subs");
            json.put("price", price);
            json.put("price_amount_micros", priceMicros);
            json.put("price_currency_code", "TRY");
            json.put("subscriptionPeriod", period);
            json.put("title", title);
            json.put("description", title);
            return new SkuDetails(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
