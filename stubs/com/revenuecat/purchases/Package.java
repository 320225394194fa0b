// Package: part of the stand-in for RevenueCat (a billing service, see Purchases): a package of an
// offering, its identifier and the billing library's SkuDetails of its product.
package com.revenuecat.purchases;

import com.android.billingclient.api.SkuDetails;

public class Package {

    private final String identifier;
    private final SkuDetails product;

    Package(String identifier, SkuDetails product) {
        this.identifier = identifier;
        this.product = product;
    }

    public String getIdentifier() {
        return identifier;
    }

    public SkuDetails getProduct() {
        return product;
    }
}
