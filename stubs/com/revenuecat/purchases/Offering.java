// Offering: part of the stand-in for RevenueCat (a billing service, see Purchases): one offering,
// the packages that can be bought.
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.List;

public class Offering {

    private final List<Package> availablePackages;

    Offering(List<Package> availablePackages) {
        this.availablePackages = Collections.unmodifiableList(availablePackages);
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }
}
