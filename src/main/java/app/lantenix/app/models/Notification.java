/*
 * A value holder filled once by the constructor and read through getnDate, getnTitle and
 * getnDetail; with no setters, an instance never changes.
 */
package app.lantenix.app.models;

/**
 * A notification from bildirimler.php: id, date, title and text.
 */
public class Notification {

    private String nId;
    private String nDate;
    private String nTitle;
    private String nDetail;

    /**
     * Values are stored as given, nulls included.
     */
    public Notification(String nId, String nDate, String nTitle, String nDetail) {
        this.nId = nId;
        this.nDate = nDate;
        this.nTitle = nTitle;
        this.nDetail = nDetail;
    }

    public String getnDate() {
        return nDate;
    }

    public String getnTitle() {
        return nTitle;
    }

    public String getnDetail() {
        return nDetail;
    }
}
