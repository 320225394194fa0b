// CustomerInfo: part of the stand-in for RevenueCat (a billing service, see Purchases): the
// customer's state, the SKUs of the active subscriptions.
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class CustomerInfo {

    private final Set<String> activeSubscriptions;

    CustomerInfo(Set<String> activeSubscriptions) {
        this.activeSubscriptions = Collections.unmodifiableSet(new HashSet<>(activeSubscriptions));
    }

    public Set<String> getActiveSubscriptions() {
        return activeSubscriptions;
    }
}
