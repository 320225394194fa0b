// Offerings: part of the stand-in for RevenueCat (a billing service, see Purchases): what
// getOfferings hands over, holding the current offering.
package com.revenuecat.purchases;

public class Offerings {

    private final Offering current;

    Offerings(Offering current) {
        this.current = current;
    }

    public Offering getCurrent() {
        return current;
    }
}
