/*
 * Holds ten string values for one record, all passed in a single constructor and each exposed
 * through a plain getter and setter pair. No field is checked, parsed or defaulted, so whatever
 * the caller passes, null or empty included, is stored and returned unchanged. Values such as
 * evGol and konukGol stay as text, so any arithmetic or comparison on them must parse them first.
 */
package app.lantenix.app.models;

public class LiveScore {

    /**
     * Every field is a String and can be changed through its setter, so an instance can be updated
     * in place after construction rather than rebuilt.
     */
    private String saat;
    private String lig;
    private String ligLogo;
    private String evTakim;
    private String konukTakim;
    private String dakika;
    private String evGol;
    private String konukGol;
    private String iySkor;
    private String msSkor;

    /**
     * All ten parameters share the String type, so swapping two of them, for example evGol and
     * konukGol, compiles without error and quietly stores each value in the other field.
     */
    public LiveScore(String saat, String lig, String ligLogo, String evTakim, String konukTakim, String dakika, String evGol, String konukGol, String iySkor, String msSkor) {
        this.saat = saat;
        this.lig = lig;
        this.ligLogo = ligLogo;
        this.evTakim = evTakim;
        this.konukTakim = konukTakim;
        this.dakika = dakika;
        this.evGol = evGol;
        this.konukGol = konukGol;
        this.iySkor = iySkor;
        this.msSkor = msSkor;
    }

    public String getSaat() {
        return saat;
    }

    public void setSaat(String saat) {
        this.saat = saat;
    }

    public String getLig() {
        return lig;
    }

    public void setLig(String lig) {
        this.lig = lig;
    }

    public String getLigLogo() {
        return ligLogo;
    }

    public void setLigLogo(String ligLogo) {
        this.ligLogo = ligLogo;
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

    public String getDakika() {
        return dakika;
    }

    public void setDakika(String dakika) {
        this.dakika = dakika;
    }

    public String getEvGol() {
        return evGol;
    }

    public void setEvGol(String evGol) {
        this.evGol = evGol;
    }

    public String getKonukGol() {
        return konukGol;
    }

    public void setKonukGol(String konukGol) {
        this.konukGol = konukGol;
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
}
