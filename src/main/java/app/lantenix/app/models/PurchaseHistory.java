/*
 * Holds eight strings set once by the constructor; only tarih, sku and price are readable through
 * getters, and nothing changes an instance afterwards.
 */
package app.lantenix.app.models;

/**
 * One purchase of the user from upurchasehistoryjs.php.
 */
public class PurchaseHistory {

    private String email;
    private String tarih;
    private String saat;
    private String sku;
    private String price;
    private String imza;
    private String data;
    private String status;

    /**
     * All eight parameters are strings, so a swapped argument would not be caught by the compiler;
     * the order must match the field order.
     */
    public PurchaseHistory(String email, String tarih, String saat, String sku, String price, String imza, String data, String status) {
        this.email = email;
        this.tarih = tarih;
        this.saat = saat;
        this.sku = sku;
        this.price = price;
        this.imza = imza;
        this.data = data;
        this.status = status;
    }

    public String getTarih() {
        return tarih;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
