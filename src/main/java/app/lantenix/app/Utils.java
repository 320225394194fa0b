/*
 * Holds the endpoint URLs the app calls, each built when the class loads by appending a script
 * name to one of two base hosts. Constants ending in "?email=" or "?id=" are prefixes, and callers
 * append the query value themselves.
 */
package app.lantenix.app;

public class Utils {


    /**
     * Base for the constants down to APP_API_RETRIEVE_USER; the trailing slash matters because
     * each constant is plain string concatenation.
     */
    public static final String APP_API_HOST = "https://api.example/birth/pages/api/";

    public static final String APP_API_USER_COMMENTS = APP_API_HOST + "ucommentjs.php";
    public static final String APP_API_SEND_COMMENT = APP_API_HOST + "ucommentsave.php";
    public static final String APP_API_NOTIFICATIONS = APP_API_HOST + "bildirimler.php";
    public static final String APP_API_SLIDER_DUYURU = APP_API_HOST + "sliderjs.php";
    public static final String APP_API_CANLI_SONUCLAR = APP_API_HOST + "canlijs.php";
    /**
     * Used by SupportActivity, which expects the response to hold an "ayarlar" array whose
     * elements carry an "iletisim" page address.
     */
    public static final String APP_API_SETTINGS = APP_API_HOST + "setjs.php";
    public static final String APP_API_PRODUCTS = APP_API_HOST + "urunler-json.php";
    public static final String APP_API_SATIN_ALINANLAR = APP_API_HOST + "satin-alinanlar-json.php";
    /**
     * The email parameter is left empty here, so the caller appends the address, e.g.
     * APP_API_CREDIT_PURCHASE + address.
     */
    public static final String APP_API_CREDIT_PURCHASE = APP_API_HOST + "insert_credit_purchase.php?email=";
    public static final String APP_API_PURCHASE = APP_API_HOST + "satinalma.php";
    public static final String APP_API_GOLD_CHECK = APP_API_HOST + "check_gold_status.php?email=";
    public static final String APP_API_BAN_CHECK = APP_API_HOST + "ban_check.php?email=";
    public static final String APP_API_GOOGLE_SIGNIN_CHECK = APP_API_HOST + "usersave.php";
    public static final String APP_API_PURCHASE_HISTORY = APP_API_HOST + "upurchasehistoryjs.php";
    public static final String APP_API_SUBSCRIPTION_UPD = APP_API_HOST + "update_status.php?email=";
    public static final String APP_API_PREMIUM_UPDATE_STATUS  = APP_API_HOST + "update_user_pre.php";
    public static final String APP_API_RETRIEVE_USER  = APP_API_HOST + "userlogin.php";


    /**
     * Base for the constants below it, over plain http; newer Android versions refuse cleartext
     * traffic unless the app's network configuration allows this host.
     */
    public static final String APP_API_HOST_MAC = "http://matches.example/birth/pages/api/";

    public static final String APP_API_SONUCLANAN_KUPONLAR = APP_API_HOST_MAC + "skpnjs.php";
    public static final String APP_API_TEKMAC_TAHMINLER = APP_API_HOST_MAC + "teklijs.php";
    /**
     * The id value is appended by the caller after "?id=".
     */
    public static final String APP_API_KUPON_MACLAR = APP_API_HOST_MAC + "kpnmacjs.php?id=";
    public static final String APP_API_KOMBINE_KUPONLAR = APP_API_HOST_MAC + "kpnjs.php";
    public static final String APP_API_TAMAMLANAN_SONUCLAR = APP_API_HOST_MAC + "bitencek.php";
    public static final String APP_API_SINGLE_TIPS_STATS = APP_API_HOST_MAC + "stat_tekli_js.php";
    public static final String APP_API_MULTIPLE_TIPS_STATS = APP_API_HOST_MAC + "stat_kupon_js.php";

}
