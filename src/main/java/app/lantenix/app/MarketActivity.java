/*
 * Sells three subscription packages (one, three and twelve months) and records a completed
 * purchase with the app's backend. On creation the screen wires its views and asks RevenueCat for
 * the current offering; the callback keeps the matching Package objects in fields and shows their
 * prices. Card taps switch the visual selection, and the badge visibility they set is the only
 * selection state the subscribe button later reads. A finished store purchase is handed to an
 * AsyncTask that posts the receipt data with OkHttp and, on a "Success" reply, stores the purchase
 * time and a computed expiry through LoginActivity.
 */
package app.lantenix.app;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.billingclient.api.Purchase;
import com.google.android.material.card.MaterialCardView;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the back button, the three package cards and the subscribe
 * button, dispatching on view id in onClick.
 */
public class MarketActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton, helpButton;
    MaterialCardView paket1Card, paket3Card, paket12Card;
    TextView paket1AyMonth, paket1AyNumber, paket1AyPrice,
            paket3AyMonth, paket3AyNumber, paket3AyPrice,
            paket12AyMonth, paket12AyNumber, paket12AyPrice;
    LinearLayout subscribeButton;
    CardView selectedBadge1, selectedBadge3, selectedBadge12;
    ProgressBar progressBar;

    /**
     * Stay null until getProductPrices receives an offering that lists a package with the matching
     * identifier, so a purchase started earlier passes null to purchasePackage.
     */
    private Package paket1Package, paket3Package, paket12Package;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        // The progress bar is hidden here and shown again only while a backend purchase request
        // runs.
        hideNavigationBar();
        changeStatusBarColor();
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        backButton = findViewById(R.id.backButton);
        helpButton = findViewById(R.id.helpButton);
        selectedBadge1 = findViewById(R.id.selectedBadge1);
        selectedBadge3 = findViewById(R.id.selectedBadge3);
        selectedBadge12 = findViewById(R.id.selectedBadge12);

        paket1Card = findViewById(R.id.paket1Card);
        paket3Card = findViewById(R.id.paket3Card);
        paket12Card = findViewById(R.id.paket12Card);

        paket1AyMonth = findViewById(R.id.paket1AyMonth);
        paket1AyNumber = findViewById(R.id.paket1AyNumber);
        paket1AyPrice = findViewById(R.id.paket1AyPrice);

        paket3AyMonth = findViewById(R.id.paket3AyMonth);
        paket3AyNumber = findViewById(R.id.paket3AyNumber);
        paket3AyPrice = findViewById(R.id.paket3AyPrice);

        paket12AyMonth = findViewById(R.id.paket12AyMonth);
        paket12AyNumber = findViewById(R.id.paket12AyNumber);
        paket12AyPrice = findViewById(R.id.paket12AyPrice);

        subscribeButton = findViewById(R.id.subscribeButton);

        paket1Card.setOnClickListener(this);
        paket3Card.setOnClickListener(this);
        paket12Card.setOnClickListener(this);
        backButton.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);

        // Prices are fetched once per creation, after every view is looked up, because the
        // callback writes straight into the price TextViews.
        getProductPrices();
    }

    /**
     * Asynchronously loads the current RevenueCat offering and fills the package fields and price
     * labels; packages with other identifiers are ignored.
     */
    private void getProductPrices() {
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(Offerings offerings) {
                // With no current offering nothing is stored, so all three package fields stay
                // null and the labels keep their layout text.
                if (offerings.getCurrent() != null) {
                    // Matching is on the package identifier string; if an identifier appears
                    // twice, the later package overwrites the earlier one.
                    for (Package paket : offerings.getCurrent().getAvailablePackages()) {
                        if (paket.getIdentifier().equals("one_month")) {
                            paket1Package = paket;
                            paket1AyPrice.setText(paket1Package.getProduct().getPrice());
                        } else if (paket.getIdentifier().equals("three_months")) {
                            paket3Package = paket;
                            paket3AyPrice.setText(paket3Package.getProduct().getPrice());
                        } else if (paket.getIdentifier().equals("twelve_months")) {
                            paket12Package = paket;
                            paket12AyPrice.setText(paket12Package.getProduct().getPrice());
                        }
                    }
                }
            }

            @Override
            public void onError(PurchasesError purchasesError) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Card cases select one card and deselect the other two, which keeps at most one badge
        // visible.
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.paket1Card:
                selectPaket1Card();
                deselectPaket3Card();
                deselectPaket12Card();
                break;
            case R.id.paket3Card:
                selectPaket3Card();
                deselectPaket1Card();
                deselectPaket12Card();
                break;
            case R.id.paket12Card:
                selectPaket12Card();
                deselectPaket1Card();
                deselectPaket3Card();
                break;
            case R.id.subscribeButton:
                // Selection is read back from badge visibility rather than kept in a field, so the
                // card methods must keep the badges in sync.
                boolean isOnePacketSelected = false;
                boolean isTwoPacketSelected = false;
                boolean isTreePacketSelected = false;

                // A package counts as chosen only if its badge is VISIBLE and the other two are
                // exactly INVISIBLE; a GONE badge or no selection at all means no purchase starts.
                if (selectedBadge1.getVisibility() == View.VISIBLE && selectedBadge3.getVisibility() == View.INVISIBLE && selectedBadge12.getVisibility() == View.INVISIBLE) {
                    isOnePacketSelected = true;
                }

                if (selectedBadge3.getVisibility() == View.VISIBLE && selectedBadge1.getVisibility() == View.INVISIBLE && selectedBadge12.getVisibility() == View.INVISIBLE) {
                    isTwoPacketSelected = true;
                }

                if (selectedBadge12.getVisibility() == View.VISIBLE && selectedBadge1.getVisibility() == View.INVISIBLE && selectedBadge3.getVisibility() == View.INVISIBLE) {
                    isTreePacketSelected = true;
                }

                if (isOnePacketSelected) {
                    subscribePaket1();
                } else if (isTwoPacketSelected) {
                    subscribePaket3();
                } else if (isTreePacketSelected) {
                    subscribePaket12();
                }
                break;
        }
    }

    /**
     * One OkHttp client is shared by every backend purchase request from this screen.
     */
    OkHttpClient clientPurchase = new OkHttpClient();

    /**
     * Opens the store purchase flow for the twelve-month package and, once it completes, posts the
     * result to the purchase endpoint in the background.
     */
    private void subscribePaket12() {
        Purchases.getSharedInstance().purchasePackage(this, paket12Package, new MakePurchaseListener() {
            @Override
            public void onCompleted(Purchase purchase, PurchaserInfo purchaserInfo) {
                // The package and purchase are passed into the task because runPurchase needs both
                // the product data and the receipt fields.
                new PerformPurchaseOperation(paket12Package, purchase).execute(Utils.APP_API_PURCHASE);
            }

            @Override
            public void onError(PurchasesError purchasesError, boolean userCancelled) {
            }
        });
    }

    /**
     * Same flow as subscribePaket12, for the three-month package.
     */
    private void subscribePaket3() {
        Purchases.getSharedInstance().purchasePackage(this, paket3Package, new MakePurchaseListener() {
            @Override
            public void onCompleted(Purchase purchase, PurchaserInfo purchaserInfo) {
                new PerformPurchaseOperation(paket3Package, purchase).execute(Utils.APP_API_PURCHASE);
            }

            @Override
            public void onError(PurchasesError purchasesError, boolean userCancelled) {
            }
        });
    }

    /**
     * Same flow as subscribePaket12, for the one-month package.
     */
    private void subscribePaket1() {
        Purchases.getSharedInstance().purchasePackage(this, paket1Package, new MakePurchaseListener() {
            @Override
            public void onCompleted(Purchase purchase, PurchaserInfo purchaserInfo) {
                new PerformPurchaseOperation(paket1Package, purchase).execute(Utils.APP_API_PURCHASE);
            }

            @Override
            public void onError(PurchasesError purchasesError, boolean userCancelled) {
            }
        });
    }

    /**
     * Builds a form-encoded POST with the stored user email, the product's price text and SKU, and
     * the purchase's original JSON, signature and time, then runs it synchronously. Because
     * execute blocks, this must run off the main thread, which is why it is only called from
     * doInBackground. Network errors surface as IOException to the caller.
     */
    public String runPurchase(String url, Package paketRetrieved, Purchase purchaseRetrieved) throws IOException {
        RequestBody formBuilder = new FormEncodingBuilder()
                .add("email", LoginActivity.getRegisteredUser("registered_user_email", getApplicationContext()))
                .add("price", paketRetrieved.getProduct().getPrice())
                .add("is_sku", paketRetrieved.getProduct().getSku())
                .add("responsedata", purchaseRetrieved.getOriginalJson())
                .add("signature", purchaseRetrieved.getSignature())
                .add("purchase_time", String.valueOf(purchaseRetrieved.getPurchaseTime()))
                .build();
        Request request = new Request.Builder().url(url).post(formBuilder).build();
        // The call blocks until the server answers or the connection fails.
        Response response = clientPurchase.newCall(request).execute();
        // Returns the whole response body as text, which onPostExecute parses as JSON.
        return response.body().string();
    }

    /**
     * Runs one backend purchase request per completed store purchase, keeping the package and
     * purchase so the result handler can work out the expiry date.
     */
    private class PerformPurchaseOperation extends AsyncTask<String, Integer, String> {

        Package paketRetrieved;
        Purchase purchaseRetrieved;

        public PerformPurchaseOperation(Package paketRetrieved, Purchase purchaseRetrieved) {
            this.paketRetrieved = paketRetrieved;
            this.purchaseRetrieved = purchaseRetrieved;
        }

        @Override
        protected String doInBackground(String... strings) {
            String placeData = null;
            try {
                placeData = runPurchase(strings[0], paketRetrieved, purchaseRetrieved);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return placeData;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the request starts, showing the bar and resetting it
            // to zero.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Only the first value passed to publishProgress is used as the bar's progress.
            progressBar.setProgress(values[0]);
        }

        /**
         * Runs on the main thread with the response body, or null if the request failed.
         */
        @Override
        protected void onPostExecute(String data) {
            progressBar.setVisibility(View.GONE);
            // no response when the request failed
            if (data == null) {
                Toast.makeText(MarketActivity.this, getResources().getString(R.string.failed_to_purchase), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // A body that is not JSON, or has no "status" key, throws JSONException; that is
                // only logged, so no toast appears and nothing is stored.
                JSONObject jsonObject = new JSONObject(data);
                String statusValue = jsonObject.getString("status");
                // Any status other than the exact string "Success" is shown as a failed purchase.
                if (statusValue.equals("Success")) {
                    // The purchase time is stored for any successful reply, even when the SKU
                    // matches none of the branches below and no expiry is written.
                    LoginActivity.setRegisteredUser("purchase_time", String.valueOf(purchaseRetrieved.getPurchaseTime()), MarketActivity.this);
                    // Branches on the product SKU, not on the package identifier used when loading
                    // prices.
                    if (paketRetrieved.getProduct().getSku().equals("pre_1")) {
                        Toast.makeText(MarketActivity.this, getResources().getString(R.string.succ_one_month), Toast.LENGTH_SHORT).show();
                        // Expiry is purchase time in milliseconds plus 30 days; for example a
                        // purchase time of 1,000,000,000,000 gives 1,000,000,000,000 +
                        // 2,592,000,000 = 1,002,592,000,000.
                        long expirationDate = purchaseRetrieved.getPurchaseTime() + TimeUnit.DAYS.toMillis(30L);
                        LoginActivity.setRegisteredUser("expiration_date", String.valueOf(expirationDate), MarketActivity.this);
                        System.out.println("expirationDate : " + expirationDate);
                    } else if (paketRetrieved.getProduct().getSku().equals("pre_3")) {
                        Toast.makeText(MarketActivity.this, getResources().getString(R.string.succ_three_month), Toast.LENGTH_SHORT).show();
                        // Ninety days adds 7,776,000,000 ms to the purchase time.
                        long expirationDate = purchaseRetrieved.getPurchaseTime() + TimeUnit.DAYS.toMillis(90L);
                        LoginActivity.setRegisteredUser("expiration_date", String.valueOf(expirationDate), MarketActivity.this);
                        System.out.println("expirationDate : " + expirationDate);
                    } else if (paketRetrieved.getProduct().getSku().equals("pre_12")) {
                        Toast.makeText(MarketActivity.this, getResources().getString(R.string.succ_one_year), Toast.LENGTH_SHORT).show();
                        // Twelve months is counted as 360 days, adding 31,104,000,000 ms, not a
                        // calendar year.
                        long expirationDate = purchaseRetrieved.getPurchaseTime() + TimeUnit.DAYS.toMillis(360L);
                        LoginActivity.setRegisteredUser("expiration_date", String.valueOf(expirationDate), MarketActivity.this);
                        System.out.println("expirationDate : " + expirationDate);
                    }
                } else {
                    Toast.makeText(MarketActivity.this, getResources().getString(R.string.failed_to_purchase), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the one-month card as active with the highlight stroke, text colours and price
     * background, then starts the one-month purchase flow right away.
     */
    private void selectPaket1Card() {
        selectedBadge1.setVisibility(View.VISIBLE);
        paket1Card.setStrokeColor(getResources().getColor(R.color.market_stroke_color));
        paket1Card.setStrokeWidth((int) getResources().getDimension(R.dimen.premium_active_paket_stroke_width));
        paket1AyNumber.setTextColor(getResources().getColor(R.color.market_stroke_color));
        paket1AyMonth.setTextColor(getResources().getColor(R.color.market_stroke_color));
        paket1AyPrice.setTextColor(getResources().getColor(R.color.market_stroke_color));
        paket1AyPrice.setBackgroundColor(getResources().getColor(R.color.market_active_price_color));
        // A purchase is already started here, so a tap on the card opens the store flow without
        // the subscribe button.
        subscribePaket1();
    }

    /**
     * Restores the one-month card to its inactive look; its badge becomes INVISIBLE, which is the
     * state the subscribe check expects for unselected cards.
     */
    private void deselectPaket1Card() {
        selectedBadge1.setVisibility(View.INVISIBLE);
        paket1Card.setStrokeColor(getResources().getColor(R.color.market_inactive_text_color));
        paket1Card.setStrokeWidth((int) getResources().getDimension(R.dimen.premium_inactive_paket_stroke_width));
        paket1AyNumber.setTextColor(getResources().getColor(R.color.market_inactive_text_color));
        paket1AyMonth.setTextColor(getResources().getColor(R.color.market_inactive_text_color));
        paket1AyPrice.setTextColor(getResources().getColor(R.color.market_inactive_text_color));
        paket1AyPrice.setBackgroundColor(getResources().getColor(R.color.market_inactive_price_color));
    }

    /**
     * Same as selectPaket1Card for the three-month card, ending by starting the three-month
     * purchase flow.
     */
    private void selectPaket3Card() {
        selectedBadge3.setVisibility(View.VISIBLE);
        paket3Card.setStrokeColor(getResources().getColor(R.color.market_stroke_color));
        paket3Card.setStrokeWidth((int) getResources().getDimension(R.dimen.premium_active_paket_stroke_width));
        paket3AyNumber.setTextColor(getResources().getColor(R.color.market_stroke_color));
        paket3AyMonth.setTextColor(getResources().getColor(R.color.market_stroke_color));
        paket3AyPrice.setTextColor(getResources().getColor(R.color.market_stroke_color));
        paket3AyPrice.setBackgroundColor(getResources().getColor(R.color.market_active_price_color));
        subscribePaket3();
    }

    /**
     * Returns the three-month card to its inactive look and sets its badge to INVISIBLE.
     */
    private void deselectPaket3Card() {
        selectedBadge3.setVisibility(View.INVISIBLE);
        paket3Card.setStrokeColor(getResources().getColor(R.color.market_inactive_text_color));
        paket3Card.setStrokeWidth((int) getResources().getDimension(R.dimen.premium_inactive_paket_stroke_width));
        paket3AyNumber.setTextColor(getResources().getColor(R.color.market_inactive_text_color));
        paket3AyMonth.setTextColor(getResources().getColor(R.color.market_inactive_text_color));
        paket3AyPrice.setTextColor(getResources().getColor(R.color.market_inactive_text_color));
        paket3AyPrice.setBackgroundColor(getResources().getColor(R.color.market_inactive_price_color));
    }

    /**
     * Same as selectPaket1Card for the twelve-month card, ending by starting the twelve-month
     * purchase flow.
     */
    private void selectPaket12Card() {
        selectedBadge12.setVisibility(View.VISIBLE);
        paket12Card.setStrokeColor(getResources().getColor(R.color.market_stroke_color));
        paket12Card.setStrokeWidth((int) getResources().getDimension(R.dimen.premium_active_paket_stroke_width));
        paket12AyNumber.setTextColor(getResources().getColor(R.color.market_stroke_color));
        paket12AyMonth.setTextColor(getResources().getColor(R.color.market_stroke_color));
        paket12AyPrice.setTextColor(getResources().getColor(R.color.market_stroke_color));
        paket12AyPrice.setBackgroundColor(getResources().getColor(R.color.market_active_price_color));
        subscribePaket12();
    }

    /**
     * Returns the twelve-month card to its inactive look and sets its badge to INVISIBLE.
     */
    private void deselectPaket12Card() {
        selectedBadge12.setVisibility(View.INVISIBLE);
        paket12Card.setStrokeColor(getResources().getColor(R.color.market_inactive_text_color));
        paket12Card.setStrokeWidth((int) getResources().getDimension(R.dimen.premium_inactive_paket_stroke_width));
        paket12AyNumber.setTextColor(getResources().getColor(R.color.market_inactive_text_color));
        paket12AyMonth.setTextColor(getResources().getColor(R.color.market_inactive_text_color));
        paket12AyPrice.setTextColor(getResources().getColor(R.color.market_inactive_text_color));
        paket12AyPrice.setBackgroundColor(getResources().getColor(R.color.market_inactive_price_color));
    }

    /**
     * Sets a white status bar on Android 5.0 and later, where setStatusBarColor exists.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The window must draw the system bar backgrounds itself, or the status bar colour set
            // next has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Hides the navigation bar; on Android 4.4 and later the sticky immersive flag lets a swipe
     * show the bars for a moment before they hide again.
     */
    private void hideNavigationBar() {
        // This branch covers API levels above Honeycomb and below KitKat, that is 12 through 18.
        if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) && (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB)) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

}
