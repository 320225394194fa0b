/*
 * Holds thirteen string values for one record, set together through the constructor and each read
 * or replaced through its own getter and setter. Fields such as id, macID, saat, oran and msSkor
 * are all stored as text, so sorting, comparing or summing them needs explicit parsing by the
 * caller. No value is checked, so null and empty strings pass through unchanged.
 */
package app.lantenix.app.models;

public class Tahmin {

    /**
     * Shares the field names saat, evTakim, konukTakim, iySkor and msSkor with LiveScore, but the
     * two classes have no common type, so values must be copied field by field between them.
     */
    private String id;
    private String tarih;
    private String saat;
    private String macID;
    private String mbs;
    private String evTakim;
    private String konukTakim;
    private String tahmin;
    private String oran;
    private String iySkor;
    private String msSkor;
    private String tip;
    private String durum;



    /**
     * All thirteen parameters are Strings, so a call that passes two of them in the wrong order
     * still compiles and stores each value in the wrong field.
     */
    public Tahmin(String id, String tarih, String saat, String macID, String mbs, String evTakim, String konukTakim, String tahmin, String oran, String iySkor, String msSkor, String tip, String durum) {
        this.id = id;
        this.tarih = tarih;
        this.saat = saat;
        this.macID = macID;
        this.mbs = mbs;
        this.evTakim = evTakim;
        this.konukTakim = konukTakim;
        this.tahmin = tahmin;
        this.oran = oran;
        this.iySkor = iySkor;
        this.msSkor = msSkor;
        this.tip = tip;
        this.durum = durum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getSaat() {
        return saat;
    }

    public void setSaat(String saat) {
        this.saat = saat;
    }

    public String getMacID() {
        return macID;
    }

    public void setMacID(String macID) {
        this.macID = macID;
    }

    public String getMbs() {
        return mbs;
    }

    public void setMbs(String mbs) {
        this.mbs = mbs;
    }

    public String getEvTakim() {
        return evTakim;
    }

    public void setEvTakim(String evTakim) {
        this.evTakim = evTakim;
    }

    public String getKonukTakim() {
        return konukTakim;
    }

    public void setKonukTakim(String konukTakim) {
        this.konukTakim = konukTakim;
    }

    public String getTahmin() {
        return tahmin;
    }

    public void setTahmin(String tahmin) {
        this.tahmin = tahmin;
    }

    public String getOran() {
        return oran;
    }

    public void setOran(String oran) {
        this.oran = oran;
    }

    public String getIySkor() {
        return iySkor;
    }

    public void setIySkor(String iySkor) {
        this.iySkor = iySkor;
    }

    public String getMsSkor() {
        return msSkor;
    }

    public void setMsSkor(String msSkor) {
        this.msSkor = msSkor;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getDurum() {
        return durum;
    }

    public void setDurum(String durum) {
        this.durum = durum;
    }
}
