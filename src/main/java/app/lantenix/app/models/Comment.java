/*
 * A plain value holder. The constructor sets every field once and the getters only read them;
 * there are no setters, so an instance never changes after construction.
 */
package app.lantenix.app.models;

/**
 * A user comment from ucommentjs.php. Gson writes and reads it under these field names.
 */
public class Comment {

    private String id;
    private String tarih;
    private String saat;
    private String uname;
    private String umail;
    private String uphoto;
    private String yorum;

    /**
     * Arguments are stored as given, nulls included, in the same order as the fields.
     */
    public Comment(String id, String tarih, String saat, String uname, String umail, String uphoto, String yorum) {
        this.id = id;
        this.tarih = tarih;
        this.saat = saat;
        this.uname = uname;
        this.umail = umail;
        this.uphoto = uphoto;
        this.yorum = yorum;
    }

    public String getTarih() {
        return tarih;
    }

    public String getSaat() {
        return saat;
    }

    public String getUname() {
        return uname;
    }

    public String getUphoto() {
        return uphoto;
    }

    public String getYorum() {
        return yorum;
    }
}
