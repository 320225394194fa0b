// ReceiveOfferingsListener: part of the stand-in for RevenueCat (a billing service, see
// Purchases): the answer to getOfferings.
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchasesError;

public interface ReceiveOfferingsListener {

    void onReceived(Offerings offerings);

    void onError(PurchasesError error);
}
