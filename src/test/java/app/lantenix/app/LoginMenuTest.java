/*
 * Runs the launcher, sign-in and dashboard flows under Robolectric against a BackendServer whose
 * whole state serve seeds from one JSON-like string. Every test calls serve, directly or through
 * dashboard, since tearDown stops the server that serve sets. storeUser fakes a signed-in user by
 * writing the preference keys LoginActivity writes, and answerSignIn feeds a fake Google result
 * into LoginActivity. Asynchronous loads are awaited through Screen.waitFor and Screen.loaded. tip
 * and coupon build the backend records whose fields the dashboard assertions check.
 */
package app.lantenix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.lantenix.app.fragments.CompletedTabFragment;
import app.lantenix.app.fragments.MenuFragment;
import app.lantenix.app.fragments.NotificationsFragment;
import app.lantenix.app.fragments.ProfileFragment;

import backend.BackendServer;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.revenuecat.purchases.PaidStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: sign in, privacy policy, main screen, dashboard. */
@RunWith(RobolectricTestRunner.class)
public class LoginMenuTest {

    /**
     * Matches u_mail of the seeded user at index 0; storeUser signs in with it.
     */
    private static final String MAIL = "ayse@example.com";
    /**
     * Two completed tips: one of type p with durum Kazandı and one of type f with Kaybetti.
     * awaitDashboard waits for completed tips, so every dashboard served here includes these.
     */
    private static final String RESOLVED = tip("Kazanan", "p", "Kazandı") + "," + tip("Kaybeden", "f", "Kaybetti");
    /**
     * The expected text of R.string.user_banned_toast.
     */
    private static final String BANNED_TOAST = "Hesabınız engellenmiştir.";

    private final Context ctx = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @After
    public void tearDown() {
        // the app's queued requests (AsyncTasks, run one at a time) end before the backend goes
        for (int i = 0; i < 3; i++) {
            Screen.requestsDone();
        }
        // Undoes PaidStore.install from the paid-store test so later tests see an unpaid store;
        // stop needs server set, which each test does through serve.
        PaidStore.uninstall();
        server.stop();
    }

    @Test
    public void launcherShowsTheLoginScreenWithItsAgreement() throws Exception {
        serve(RESOLVED, "", "true");
        // The activity is found from the manifest's launch intent, so this also checks that
        // LoginActivity is the launcher. No user is stored, so onCreate keeps the login layout.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Screen.loaded(start);
        assertTrue(start instanceof LoginActivity);
        // The brackets stay in the text, since addClickablePart only adds a span.
        assertTrue(Screen.texts(start).contains("Devam ederek [Gizlilik Politikamızı] kabul etmiş olursunuz."));
    }

    @Test
    public void signInPostsTheAccountStoresItAndOpensTheMenuNowAndLater() throws Exception {
        serve(RESOLVED, "", "true");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This address is outside the seeded banned list, so the sign-in is expected to succeed.
        answerSignIn(login, Activity.RESULT_OK, account("can@example.com"));
        Screen.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MenuActivity.class.getName(), next(login));
        // Index 1 is the user the sign-in appended after the seeded one.
        JsonObject user = user(1);
        assertEquals("Can Demir", user.get("u_name").getAsString());
        assertEquals("http://img.example/can.png", user.get("u_foto").getAsString());
        assertEquals("tok-can", user.get("u_token").getAsString());
        assertTrue(LoginActivity.getDefaults("kayitli_kullanıcı", ctx));
        String stored = "";
        // The four registered_user_ strings written in onPostExecute, each followed by a space.
        for (String key : new String[] {"email", "name", "photo_url", "id_token"}) {
            stored += LoginActivity.getRegisteredUser("registered_user_" + key, ctx) + " ";
        }
        assertEquals("can@example.com Can Demir http://img.example/can.png tok-can ", stored);
        assertTrue(server.requests().contains("https /birth/pages/api/usersave.php"));
        // the stored user skips the login screen from now on
        assertEquals(MenuActivity.class.getName(), next(Robolectric.buildActivity(LoginActivity.class).setup().get()));
    }

    @Test
    public void accountWithoutNameOrTokenSignsIn() throws Exception {
        serve(RESOLVED, "", "true");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only an email is given, so run sends empty name and token fields and the text null as
        // photo; sign-in still reaches MenuActivity.
        answerSignIn(login, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInAccount.EXTRA_EMAIL, "can@example.com"));
        Screen.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MenuActivity.class.getName(), next(login));
    }

    @Test
    public void cancelledOrBannedSignInStaysOnTheLoginScreen() throws Exception {
        serve(RESOLVED, "", "true");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A cancelled result makes getResult throw, which onActivityResult only prints. The second
        // sign-in uses the banned address.
        answerSignIn(login, Activity.RESULT_CANCELED, null);
        answerSignIn(login, Activity.RESULT_OK, account("yasakli@example.com"));
        Screen.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, ShadowToast.shownToastCount()); // none from the cancelled sign-in
        assertEquals(BANNED_TOAST, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The refused sign-in leaves the flag unset but still stores u_ban.
        assertFalse(LoginActivity.getDefaults("kayitli_kullanıcı", ctx));
        assertEquals("true", LoginActivity.getRegisteredUser("user_banned_status", ctx));
    }

    @Test
    public void agreementLinkOpensThePrivacyPolicyAndBackReturnsToLogin() throws Exception {
        serve(RESOLVED, "", "true");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView agreement = login.findViewById(R.id.userAgreement);
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The span covers exactly the bracketed part, brackets included.
        assertEquals("[Gizlilik Politikamızı]", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertTrue(agreement.getMovementMethod() instanceof LinkMovementMethod);
        links[0].onClick(agreement);
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(SozlesmeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Gizlilik Politikası", open.getStringExtra("type"));

        SozlesmeActivity policy = Robolectric.buildActivity(SozlesmeActivity.class, open).setup().get();
        // The uyari field is served with bold tags, yet the expected screen text shows it without
        // them, after the page title.
        Screen.waitFor(() -> Screen.texts(policy).contains("Gizlilik Politikası\nUyarı: Tahminler bilgi amaçlıdır."));
        policy.onBackPressed();
        // Back starts LoginActivity explicitly and finishes the policy page.
        assertEquals(LoginActivity.class.getName(), next(policy));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void disconnectedMenuShowsTheNoInternetSheetAndLoadsNothing() throws Exception {
        serve(RESOLVED, "", "true");
        storeUser("false");
        // With no active network, MenuActivity is expected to show the dialog holding shakeAnimImg
        // and, even after the main looper idles, to put no fragment in the frame.
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.shakeAnimImg).isShown());
        shadowOf(getMainLooper()).idle();
        assertNull(page(menu));
    }

    @Test
    public void bannedStoredUserIsSentOut() throws Exception {
        serve(RESOLVED, "", "true");
        // storeUser sets the flag to true, so reading false afterwards shows that the menu cleared
        // it.
        storeUser("true");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Screen.waitFor(menu::isFinishing);
        assertEquals(BANNED_TOAST, ShadowToast.getTextOfLatestToast());
        assertFalse(LoginActivity.getDefaults("kayitli_kullanıcı", ctx));
    }

    @Test
    public void navigationOpensThePagesAndBackReturnsToTheDashboard() throws Exception {
        // Profile is checked by its shown text and notifications by the seeded notification's
        // title. Each back press must restore a loaded dashboard before the next button is
        // pressed.
        MenuActivity menu = dashboard(RESOLVED, "", "true");
        menu.findViewById(R.id.profil).performClick();
        Screen.waitFor(() -> page(menu) instanceof ProfileFragment && Screen.texts(menu).contains("Normal Üye"));
        menu.onBackPressed();
        awaitDashboard(menu);

        menu.findViewById(R.id.notificationsButton).performClick();
        Screen.waitFor(() -> page(menu) instanceof NotificationsFragment && Screen.texts(menu).contains("Derbi tahmini"));
        menu.onBackPressed();
        awaitDashboard(menu);

        menu.findViewById(R.id.market).performClick();
        assertEquals(MarketActivity.class.getName(), next(menu));
        menu.findViewById(R.id.liveSupportButton).performClick();
        assertEquals(SupportActivity.class.getName(), next(menu));
    }

    @Test
    public void dashboardCountsPendingTipsListsCompletedOnesAndSyncsUnpaid() throws Exception {
        // Three tips with durum Bekliyor (two of type p, one of type f) and one coupon with
        // Bekliyor give counters 2, 1 and 1. The type x tip with Kazandı is neither counted nor
        // listed, and Bekliyor tips are not listed.
        MenuActivity menu = dashboard(tip("Ev1", "p", "Bekliyor") + "," + tip("Ev2", "p", "Bekliyor") + ","
                + tip("Ev3", "f", "Bekliyor") + "," + tip("Garip", "x", "Kazandı") + "," + RESOLVED,
                coupon("Bekliyor") + "," + coupon("Kazandı"), "true");
        assertEquals("2 aktif tahmin", text(menu, R.id.dailyTipsCounter));
        assertEquals("1 aktif tahmin", text(menu, R.id.safeTipsCounter));
        assertEquals("1 aktif kupon", text(menu, R.id.multipleTipsCounter));
        String screen = Screen.texts(menu);
        // Each listed tip reads ev - konuk, tahmin, oran, iy / ms, durum; tip() fixes every part
        // except ev and durum.
        assertTrue(screen.contains("Kazanan - Rakip\nMS 1\n1.50\n1-0 / 2-1\nKazandı"));
        assertTrue(screen.contains("Kaybeden - Rakip\nMS 1\n1.50\n1-0 / 2-1\nKaybetti"));
        assertFalse(screen.contains("Ev1 - ") || screen.contains("Ev3 - ") || screen.contains("Garip"));
        // The slider's first child is its ViewPager, which has one page per seeded slider URL.
        ViewPager slides = (ViewPager) ((ViewGroup) menu.findViewById(R.id.imageSlider)).getChildAt(0);
        assertEquals(2, slides.getAdapter().getCount());
        assertEquals("false", user(0).get("u_abone").getAsString()); // the store answers unpaid
        assertTrue(server.requests().contains("https /birth/pages/api/update_user_pre.php"));
    }

    @Test
    public void reconnectingKeepsThePageAndAClosedMenuStopsWatching() throws Exception {
        serve(RESOLVED, "", "true");
        storeUser("false");
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity menu = controller.get();
        awaitDashboard(menu);
        menu.findViewById(R.id.profil).performClick();
        Screen.waitFor(() -> page(menu) instanceof ProfileFragment && Screen.texts(menu).contains("Normal Üye"));

        ConnectivityManager manager = ctx.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        // Disconnects, then restores the original network, calling each registered callback in
        // turn; the dialog must be showing exactly while disconnected.
        for (NetworkInfo state : new NetworkInfo[] {null, connected}) {
            shadowOf(manager).setActiveNetworkInfo(state);
            for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
                if (state == null) callback.onLost(null); else callback.onAvailable(null);
            }
            Screen.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() == (state == null));
        }
        Screen.loaded(menu);
        assertTrue(page(menu) instanceof ProfileFragment);

        controller.destroy();
        // Destroying the menu must unregister every network callback.
        assertTrue(shadowOf(manager).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void dashboardAndProfileLeftBeforeTheyLoadThenNoBackend() throws Exception {
        serve(RESOLVED, "", "true");
        storeUser("false");
        // Backend answers are held until the latch is released, so the first dashboard and the
        // profile are both replaced before their replies arrive.
        CountDownLatch hold = Screen.holdRequests();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Screen.waitFor(() -> page(menu) instanceof MenuFragment);
        menu.findViewById(R.id.profil).performClick();
        menu.getSupportFragmentManager().executePendingTransactions();
        menu.onBackPressed(); // from the profile back to a new dashboard
        menu.getSupportFragmentManager().executePendingTransactions();
        hold.countDown(); // the first dashboard and the profile get their answers after they are gone
        awaitDashboard(menu);
        List<String> asked = server.requests(); // and still sent their requests
        // Two update_user_pre requests: one from each dashboard instance.
        assertEquals(2, Collections.frequency(asked, "https /birth/pages/api/update_user_pre.php"));
        assertTrue(asked.contains("https /birth/pages/api/upurchasehistoryjs.php"));

        // With the server stopped, every request fails; the dashboard and a tips-button press must
        // then keep MenuFragment and show no AlertDialog.
        server.stop();
        MenuActivity offline = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Screen.waitFor(() -> page(offline) instanceof MenuFragment);
        Screen.loaded(offline);
        offline.findViewById(R.id.dailyTipsButton).performClick();
        Screen.loaded(offline);
        assertTrue(page(offline) instanceof MenuFragment);
        assertFalse(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
    }

    @Test
    public void dashboardWithNothingPendingAndAPaidStore() throws Exception {
        // A paid store makes the sync write u_abone true over the seeded false.
        PaidStore.install();
        MenuActivity menu = dashboard(RESOLVED, "", "false"); // no coupons: kpnjs.php answers "bulunamadi"
        // Each counter falls back to a fixed text when nothing is active.
        assertEquals("Aktif tahmin yok", text(menu, R.id.dailyTipsCounter));
        assertEquals("Aktif tahmin yok", text(menu, R.id.safeTipsCounter));
        assertEquals("Aktif kupon yok", text(menu, R.id.multipleTipsCounter));
        assertEquals("true", user(0).get("u_abone").getAsString());
    }

    @Test
    public void dashboardButtonsOpenCommentsTelegramAndCompletedCoupons() throws Exception {
        MenuActivity menu = dashboard(RESOLVED, "", "true");
        menu.findViewById(R.id.commentsButton).performClick();
        assertEquals(CommentsActivity.class.getName(), next(menu));
        menu.findViewById(R.id.telegramButton).performClick();
        Intent telegram = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://t.me/+exampleinvite", telegram.getDataString());
        ((TabLayout) menu.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        Screen.waitFor(() -> page(menu) instanceof CompletedTabFragment);
    }

    /**
     * Builds one tip record in single-quoted JSON, varying only ev, tip and durum. With the fixed
     * tahmin MS 1, oran 1.50, iy 1-0 and ms 2-1, tip("Kazanan", "p", "Kazandı") is listed as
     * Kazanan - Rakip, MS 1, 1.50, 1-0 / 2-1, Kazandı.
     */
    private static String tip(String home, String tip, String durum) {
        return "{id:'1',tarih:'19.05.2024',saat:'19:00',macid:'9',mbs:'1',ev:'" + home + "',konuk:'Rakip',"
                + "tahmin:'MS 1',oran:'1.50',iy:'1-0',ms:'2-1',tip:'" + tip + "',durum:'" + durum + "'}";
    }

    /**
     * One coupon record in the same form, varying only durum.
     */
    private static String coupon(String durum) {
        return "{id:'1',tarih:'19.05.2024',saat:'19:00',toran:'2.50',macs:'2',durum:'" + durum + "'}";
    }

    /** Starts the backend: settings, two slides, a notification, the user, a banned address, tips, coupons. */
    private void serve(String tips, String coupons, String userPremium) throws Exception {
        // tips and coupons are comma-joined records spliced into arrays, so an empty string serves
        // an empty array. userPremium becomes the seeded user's u_abone, and banned holds the
        // address the refused sign-in uses.
        server = BackendServer.start("{ayarlar:{version:'1',duyuru:'d',iletisim:'i',hakkimiz:'h',"
                + "uyari:'<b>Uyarı:</b> Tahminler bilgi amaçlıdır.',telegram:'t',sozlesme:'s'},"
                + "slider:['http://img.example/1.jpg','http://img.example/2.jpg'],"
                + "bildirimler:[{id:'1',tarih:'13.05.2024',baslik:'Derbi tahmini',bildirim:'Hazır.'}],"
                + "users:[{u_mail:'" + MAIL + "',u_name:'Ayşe',u_foto:'http://img.example/a.png',"
                + "u_abone:'" + userPremium + "',u_token:'tok'}],banned:['yasakli@example.com'],"
                + "teklimac:[" + tips + "],kuponlar:[" + coupons + "]}");
    }

    /** The backend's users: 0 is the seeded one, then those signed in. */
    private JsonObject user(int index) {
        return server.state().getAsJsonArray("users").get(index).getAsJsonObject();
    }

    /**
     * Writes the flag, email, ID token and banned status that LoginActivity stores on success, but
     * no name or photo, so MenuActivity starts as that signed-in user.
     */
    private void storeUser(String banned) {
        LoginActivity.setDefaults("kayitli_kullanıcı", true, ctx);
        LoginActivity.setRegisteredUser("registered_user_email", MAIL, ctx);
        LoginActivity.setRegisteredUser("registered_user_id_token", "tok", ctx);
        LoginActivity.setRegisteredUser("user_banned_status", banned, ctx);
    }

    /**
     * Result data carrying email, display name, photo URL and ID token; the sign-in test expects
     * these same values in the backend and the preferences.
     */
    private static Intent account(String mail) {
        return new Intent().putExtra(GoogleSignInAccount.EXTRA_EMAIL, mail)
                .putExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME, "Can Demir")
                .putExtra(GoogleSignInAccount.EXTRA_PHOTO_URL, "http://img.example/can.png")
                .putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, "tok-can");
    }

    /** Clicks the sign-in button and answers the sign-in request it starts. */
    private static void answerSignIn(LoginActivity login, int result, Intent data) {
        // The click starts the sign-in intent for a result; receiveResult answers that same
        // intent, so onActivityResult sees request code 100.
        login.findViewById(R.id.signinButton).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), result, data);
    }

    /**
     * Seeds the backend, stores a non-banned user and returns only once the dashboard has loaded.
     */
    private MenuActivity dashboard(String tips, String coupons, String userPremium) throws Exception {
        serve(tips, coupons, userPremium);
        storeUser("false");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        awaitDashboard(menu);
        return menu;
    }

    /** The dashboard has loaded: its completed tips, requested after all else, are listed. */
    private static void awaitDashboard(MenuActivity menu) {
        Screen.waitFor(() -> {
            RecyclerView completed = menu.findViewById(R.id.sonuclananlar_rv);
            // The recycler exists only once MenuFragment's view is in place, and its count turns
            // positive only when the served tips include completed ones.
            return page(menu) instanceof MenuFragment && completed != null && completed.getAdapter().getItemCount() > 0;
        });
    }

    private static Fragment page(MenuActivity menu) {
        // Null until a fragment is placed in the frame.
        return menu.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String next(Activity activity) {
        // Consumes the next started activity from the shadow's queue, so successive calls read
        // successive starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
