// PurchasesError: part of the stand-in for RevenueCat (a billing service, see Purchases): the
// error handed to onError, with a message.
package com.revenuecat.purchases;

public class PurchasesError {

    private final String message;

    PurchasesError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "PurchasesError: " + message;
    }
}
