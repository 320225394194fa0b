// PurchaserInfo: part of the stand-in for RevenueCat (a billing service, see Purchases): the older
// name of the customer's state, handed over with a completed purchase; it keeps the SKUs of the
// active subscriptions it is built with.
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PurchaserInfo {

    private final Set<String> activeSubscriptions;

    PurchaserInfo(Set<String> activeSubscriptions) {
        this.activeSubscriptions = Collections.unmodifiableSet(new HashSet<>(activeSubscriptions));
    }
}
