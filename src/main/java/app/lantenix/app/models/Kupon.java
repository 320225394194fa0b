/*
 * A value holder for one coupon. The constructor sets all six string fields and each has a getter;
 * with no setters, an instance never changes after construction.
 */
package app.lantenix.app.models;

/**
 * A multiple-bet coupon from kpnjs.php, skpnjs.php or stat_kupon_js.php.
 */
public class Kupon {

    private String id;
    private String tarih;
    private String saat;
    private String toplamOran;
    private String macSayisi;
    private String durum;

    /**
     * toplamOran and macSayisi are kept as strings, so any number parsing is left to whoever reads
     * them.
     */
    public Kupon(String id, String tarih, String saat, String toplamOran, String macSayisi, String durum) {
        this.id = id;
        this.tarih = tarih;
        this.saat = saat;
        this.toplamOran = toplamOran;
        this.macSayisi = macSayisi;
        this.durum = durum;
    }

    public String getId() {
        return id;
    }

    public String getTarih() {
        return tarih;
    }

    public String getSaat() {
        return saat;
    }

    public String getToplamOran() {
        return toplamOran;
    }

    public String getMacSayisi() {
        return macSayisi;
    }

    public String getDurum() {
        return durum;
    }
}
