/*
 * Robolectric tests drive the market, comments, about, support and policy screens against a local
 * BackendServer seeded from data(). They check views, toasts, snackbars, started intents, stored
 * preferences and the server's recorded state. Before each test, setUp starts a fresh server and
 * stores a signed-in user; after it, tearDown removes PaidStore and stops the server. The helpers
 * open an activity, click a view and then wait through Screen.loaded, read texts and preferences,
 * and pick popup menu items by searching the newest window for a ListView. Three tests stop the
 * server first to check that the screens stay up without a backend.
 */
package app.lantenix.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.adapters.CSBAdapter;
import app.lantenix.app.fragments.AboutFragment;
import app.lantenix.app.fragments.PurchasedTipsFragment;
import app.lantenix.app.fragments.SettingsFragment;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.revenuecat.purchases.PaidStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Market, comments, about, live support, and the screens no one starts. */
@RunWith(RobolectricTestRunner.class)
public class MarketCommentsAboutTest {

    /**
     * The seeded settings carry these values, and the assertions compare screen text and intents
     * against the same constants, so changing one here keeps both sides in step.
     */
    private static final String EMAIL = "ali@example.com", TOKEN = "tok-ali", TEL = "02121234567",
            SUPPORT = "http://support.example/destek", TELEGRAM = "https://t.me/example_channel";
    /**
     * Robolectric's application context, shared by the preference helpers and the assertions that
     * read stored flags.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * settingsWithoutTextsLeaveThemEmpty replaces this with a second server, so tearDown stops
     * whichever one is current.
     */
    private BackendServer server;

    /**
     * The seed is written with single quotes, and every ' is turned into " at the end, so no
     * inserted value may contain an apostrophe or it would become a stray quote in the JSON.
     */
    private static String data() {
        // Comment template whose arguments fill id, tarih, saat, uname and yorum in that order;
        // umail is fixed and differs from EMAIL.
        String c = "{'id':'%s','tarih':'%s','saat':'%s','uname':'%s','umail':'x@example.com','uphoto':'','yorum':'%s'}";
        // One object holds the settings, one user whose mail and token match EMAIL and TOKEN, and
        // two comments; the screens show the settings' texts, phone number and URLs.
        return ("{'ayarlar':{'version':'1','duyuru':'" + TEL + "','iletisim':'" + SUPPORT + "','hakkimiz':'<b>Biz</b> kimiz',"
                + "'uyari':'<i>Dikkat</i> edin','telegram':'" + TELEGRAM + "','sozlesme':'<p>Kurallar</p>'},'users':[{'u_mail':'"
                + EMAIL + "','u_name':'Ali Veli','u_foto':'','u_abone':'false','u_token':'" + TOKEN + "'}],'comments':["
                + String.format(c, 1, "12.05.2024", "21:10", "Ayşe", "Derbi tuttu") + ","
                + String.format(c, 2, "13.05.2024", "09:45", "Mehmet", "Kupon bekliyoruz") + "]}").replace('\'', '"');
    }

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps purchases and comments written by one test out of the
        // next.
        server = BackendServer.start(data());
        LoginActivity.setDefaults("kayitli_kullanıcı", true, ctx);
        // The stored email and token match the seeded user, so requests are accepted unless a test
        // switches user.
        user(EMAIL, TOKEN);
    }

    @After
    public void tearDown() {
        // Uninstalled even in tests that never installed it, so no test starts with it in place.
        PaidStore.uninstall();
        server.stop();
    }

    /**
     * Stores email and token under the keys the screens read; tests call this again mid-test to
     * switch to an unknown email or a wrong token.
     */
    private void user(String email, String token) {
        LoginActivity.setRegisteredUser("registered_user_email", email, ctx);
        LoginActivity.setRegisteredUser("registered_user_id_token", token, ctx);
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup() creates, starts and resumes the activity, so it is ready for clicks when
        // returned.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Waiting through Screen.loaded after the click lets work the click started finish before
        // the next assertion.
        Screen.loaded(a);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String pref(String key) {
        return LoginActivity.getRegisteredUser(key, ctx);
    }

    /**
     * Reads one array of the server's live state, such as purchases or comments, to see what the
     * requests wrote.
     */
    private JsonArray backend(String key) {
        return server.state().getAsJsonArray(key);
    }

    @Test
    public void marketPricesCardSelectionAndUnpaidStore() {
        MarketActivity a = open(MarketActivity.class);
        // Prices are compared as the formatted strings the three package views show.
        assertEquals("₺29,99 ₺74,99 ₺249,99",
                text(a, R.id.paket1AyPrice) + " " + text(a, R.id.paket3AyPrice) + " " + text(a, R.id.paket12AyPrice));
        click(a, R.id.paket3Card);
        assertEquals("4 0 4", a.findViewById(R.id.selectedBadge1).getVisibility() + " " // INVISIBLE VISIBLE INVISIBLE
                + a.findViewById(R.id.selectedBadge3).getVisibility() + " " + a.findViewById(R.id.selectedBadge12).getVisibility());
        MaterialCardView on = a.findViewById(R.id.paket3Card), off = a.findViewById(R.id.paket1Card);
        // getDimension returns a float in pixels; casting to int matches the int that
        // getStrokeWidth returns.
        int active = (int) a.getResources().getDimension(R.dimen.premium_active_paket_stroke_width),
                inactive = (int) a.getResources().getDimension(R.dimen.premium_inactive_paket_stroke_width);
        assertEquals(a.getColor(R.color.market_stroke_color) + " " + active, on.getStrokeColor() + " " + on.getStrokeWidth());
        assertEquals(a.getColor(R.color.market_inactive_text_color) + " " + inactive, off.getStrokeColor() + " " + off.getStrokeWidth());

        // Without PaidStore installed, subscribing records no purchase and expiration_date keeps
        // its no_user value.
        click(a, R.id.subscribeButton);
        assertEquals(0, backend("purchases").size());
        assertEquals("no_user", pref("expiration_date"));
        // The back button finishes the activity rather than starting another one.
        click(a, R.id.backButton);
        assertTrue(a.isFinishing());
    }

    @Test
    public void paidStoreRefusedAnswerThenTheExpiryOfEachSku() {
        PaidStore.install();
        // This email has no user on the backend, so the purchase request is refused.
        user("stranger@example.com", TOKEN); // unknown to the backend: satinalma.php answers Error
        MarketActivity a = open(MarketActivity.class);
        click(a, R.id.paket12Card);
        assertEquals(a.getString(R.string.failed_to_purchase), ShadowToast.getTextOfLatestToast());
        assertEquals("no_user", pref("expiration_date"));

        user(EMAIL, TOKEN);
        int[] months = {1, 3, 12}, cards = {R.id.paket1Card, R.id.paket3Card, R.id.paket12Card},
                toasts = {R.string.succ_one_month, R.string.succ_three_month, R.string.succ_one_year};
        // Each round adds two purchases, so purchase 2*i+1 is the round's last: for i=1 the array
        // holds 4 purchases, and index 3 has sku pre_3 with expiry PURCHASE_TIME plus 90 days in
        // milliseconds.
        for (int i = 0; i < 3; i++) {
            // Reset before each round so the expiry checked afterwards comes from this round's
            // purchase.
            LoginActivity.setRegisteredUser("expiration_date", "none", ctx);
            click(a, cards[i]); // the tap asks the store, which buys: one purchase
            click(a, R.id.subscribeButton); // and subscribe: a second
            JsonArray purchases = backend("purchases");
            assertEquals(2 * i + 2, purchases.size());
            JsonObject last = purchases.get(2 * i + 1).getAsJsonObject();
            assertEquals("pre_" + months[i] + " " + EMAIL, last.get("sku").getAsString() + " " + last.get("umail").getAsString());
            // Months count as 30 days each, so the 12-month package gives 360 days.
            assertEquals(String.valueOf(PaidStore.PURCHASE_TIME + TimeUnit.DAYS.toMillis(30 * months[i])), pref("expiration_date"));
            assertEquals(a.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // purchase_time is the store's fixed PURCHASE_TIME, whichever package was bought last.
        assertEquals(String.valueOf(PaidStore.PURCHASE_TIME), pref("purchase_time"));
    }

    @Test
    public void commentsListReportAndDeleteKeepingTheLocalCopy() {
        CommentsActivity a = open(CommentsActivity.class);
        RecyclerView list = a.findViewById(R.id.commentsRV);
        // Waits until both seeded comments are bound as rows.
        Screen.waitFor(() -> list.getChildCount() == 2);
        String texts = Screen.texts(a);
        // Screen.texts joins the visible texts with newlines: name, then date and time joined by a
        // space, then the comment.
        assertTrue(texts, texts.contains("Ayşe\n12.05.2024 21:10\nDerbi tuttu\n")
                && texts.contains("Mehmet\n13.05.2024 09:45\nKupon bekliyoruz\n"));

        // The second row opens a popup whose item 1 reports the comment.
        list.getChildAt(1).performClick();
        choose(1, a.getString(R.string.report_user_comment));
        assertEquals(a.getString(R.string.user_comment_reported), ShadowToast.getTextOfLatestToast());
        // The first row's item 0 deletes the comment, which changes only the list saved under
        // UserCommentList and UserList1.
        list.getChildAt(0).performClick();
        choose(0, a.getString(R.string.delete_user_comment));
        assertEquals(a.getString(R.string.user_comment_deleted), ShadowToast.getTextOfLatestToast());
        String saved = a.getSharedPreferences("UserCommentList", Context.MODE_PRIVATE).getString("UserList1", "");
        assertTrue(saved, saved.contains("Kupon bekliyoruz") && !saved.contains("Derbi tuttu"));

        // A fresh activity shows the saved list, so the deleted comment stays hidden although the
        // server still holds it.
        CommentsActivity again = open(CommentsActivity.class);
        Screen.waitFor(() -> Screen.texts(again).contains("Kupon bekliyoruz"));
        assertFalse(Screen.texts(again).contains("Derbi tuttu")); // the backend still has it
    }

    @Test
    public void sendingACommentEmptyFailedSentAlreadySent() {
        CommentsActivity a = open(CommentsActivity.class);
        EditText edit = a.findViewById(R.id.commentEditText);
        // Sending with an empty field shows the empty_comment snackbar.
        click(a, R.id.sendCommentButton);
        snackbar(a, R.string.empty_comment);

        // A wrong token makes the save fail, and the backend keeps only its two seeded comments.
        user(EMAIL, "wrong-token");
        edit.setText("Harika tahminler");
        click(a, R.id.sendCommentButton);
        snackbar(a, R.string.failed_sent_comment);
        assertEquals(2, backend("comments").size());

        user(EMAIL, TOKEN);
        click(a, R.id.sendCommentButton);
        snackbar(a, R.string.sent_comment);
        // The save must reach ucommentsave.php, checked in the form the server logs requests.
        assertTrue(server.requests().contains("https /birth/pages/api/ucommentsave.php"));
        JsonObject sent = backend("comments").get(2).getAsJsonObject();
        // The stored uname comes from the seeded user, not from the text typed here.
        assertEquals("Ali Veli: Harika tahminler", sent.get("uname").getAsString() + ": " + sent.get("yorum").getAsString());
        // After a successful send the sent_comment flag is set and the field is cleared; the next
        // send is refused, and the count stays at 3.
        assertTrue(LoginActivity.getDefaults("sent_comment", ctx));
        assertEquals("", edit.getText().toString());

        edit.setText("Bir yorum daha");
        click(a, R.id.sendCommentButton);
        snackbar(a, R.string.already_sent_comment);
        assertEquals(3, backend("comments").size());
    }

    @Test
    public void aboutPhoneTabsSwitchesKeptAndDial() {
        AboutActivity a = open(AboutActivity.class);
        // Pages are found by fragment tag, and page 2 is read only after tab() switches to it.
        Screen.waitFor(() -> page(a, 1) != null);
        assertEquals(TEL, text(a, R.id.telNoText));
        // The HTML tags in the settings' texts are dropped from the shown text.
        assertEquals("Biz kimiz", pageText(a, 0));
        // Page 0's switch is hidden; the switches on pages 1 and 2 are saved under sozlesmeOnay1
        // and sozlesmeOnay2.
        assertFalse(page(a, 0).findViewById(R.id.sozlesmeOnay).isShown());
        assertEquals("Dikkat edin", pageText(a, 1));
        page(a, 1).findViewById(R.id.sozlesmeOnay).performClick();
        tab(a, 2);
        assertEquals("Kurallar", pageText(a, 2));
        page(a, 2).findViewById(R.id.sozlesmeOnay).performClick();
        assertTrue(AboutFragment.getDefaults("sozlesmeOnay1", ctx) && AboutFragment.getDefaults("sozlesmeOnay2", ctx));

        // A second activity reads the saved switch states back as checked.
        AboutActivity again = open(AboutActivity.class);
        Screen.waitFor(() -> page(again, 1) != null);
        assertTrue(page(again, 1).<Switch>findViewById(R.id.sozlesmeOnay).isChecked());
        tab(again, 2);
        assertTrue(page(again, 2).<Switch>findViewById(R.id.sozlesmeOnay).isChecked());

        // Tapping the number opens the dialer with a tel: URI rather than calling.
        again.findViewById(R.id.telNoText).performClick();
        Intent dial = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:" + TEL, dial.getAction() + " " + dial.getData());
    }

    @Test
    public void withoutBackendCommentsAboutAndSupportStayUp() {
        // With the server stopped before any screen opens, every request fails.
        server.stop();
        CommentsActivity comments = open(CommentsActivity.class);
        ((EditText) comments.findViewById(R.id.commentEditText)).setText("Harika tahminler");
        click(comments, R.id.sendCommentButton);
        snackbar(comments, R.string.failed_sent_comment);
        // A failed load leaves the comment list with no items.
        assertEquals(0, ((RecyclerView) comments.findViewById(R.id.commentsRV)).getAdapter().getItemCount());

        AboutActivity about = open(AboutActivity.class);
        SupportActivity support = open(SupportActivity.class);
        Screen.requestsDone();
        // Once the requests have ended, the phone text stays empty, the progress dialog is closed
        // and the web view has loaded no URL.
        assertEquals("", text(about, R.id.telNoText));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf((WebView) support.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void settingsWithoutTextsLeaveThemEmpty() throws Exception {
        server.stop();
        // Seeds only version and duyuru, with no text or URL keys.
        server = BackendServer.start("{'ayarlar':{'version':'1','duyuru':'TEL'}}".replace('\'', '"').replace("TEL", TEL));
        AboutActivity about = open(AboutActivity.class);
        SupportActivity support = open(SupportActivity.class);
        SozlesmeActivity[] policies = new SozlesmeActivity[2];
        String[] types = {"Kullanıcı Sözleşmesi", "Gizlilik Politikası"};
        for (int i = 0; i < 2; i++) {
            // Each policy screen gets a type extra, which it shows as its title.
            policies[i] = Robolectric.buildActivity(SozlesmeActivity.class,
                    new Intent(ctx, SozlesmeActivity.class).putExtra("type", types[i])).setup().get();
        }
        Screen.requestsDone();
        assertEquals(TEL, text(about, R.id.telNoText));
        Screen.waitFor(() -> page(about, 1) != null);
        assertEquals("", pageText(about, 0) + pageText(about, 1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf((WebView) support.findViewById(R.id.webView)).getLastLoadedUrl());
        for (int i = 0; i < 2; i++) {
            // The detail text is empty, so the title plus one space is the whole expected string.
            assertEquals(types[i] + " ", text(policies[i], R.id.sozlesme_tv_title) + " " + text(policies[i], R.id.sozlesme_tv_detail));
        }
    }

    private static void tab(AboutActivity a, int position) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(position).view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static View page(AboutActivity a, int position) {
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>; before a
        // page is created, the lookup gives null.
        Fragment page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return page == null ? null : page.getView();
    }

    private static String pageText(AboutActivity a, int position) {
        // trim removes the whitespace around the converted HTML, such as line breaks after a
        // paragraph.
        return ((TextView) page(a, position).findViewById(R.id.aboutUsText)).getText().toString().trim();
    }

    @Test
    public void supportLoadsIletisimAndKeepsOnlyTheTelegramChannelInside() {
        SupportActivity a = open(SupportActivity.class);
        WebView web = a.findViewById(R.id.webView);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is already showing right after creation, before any page has loaded.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        Screen.waitFor(() -> SUPPORT.equals(shadowOf(web).getLastLoadedUrl()));
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, SUPPORT); // as the web view does when the page has loaded
        assertFalse(progress.isShowing());

        // A link under the telegram channel loads inside the web view and starts no activity.
        client.shouldOverrideUrlLoading(web, request(TELEGRAM + "/42"));
        assertEquals(TELEGRAM + "/42", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Any other URL goes out as an ACTION_VIEW intent in the BROWSABLE category, and the web
        // view keeps its last URL.
        client.shouldOverrideUrlLoading(web, request("https://example.com/page"));
        Intent out = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/page", out.getAction() + " " + out.getData());
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(TELEGRAM + "/42", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void unstartedFragmentsAndTheCsbRowInflate() {
        AppCompatActivity a = open(AppCompatActivity.class);
        // Both fragments are added to a plain AppCompatActivity's content view, and commitNow
        // makes their views exist before the checks.
        Fragment purchased = new PurchasedTipsFragment(), settings = new SettingsFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, purchased)
                .add(android.R.id.content, settings).commitNow();
        assertTrue(purchased.getView().isAttachedToWindow() && settings.getView().findViewById(R.id.dailyTipsButton).isShown());
        // The FrameLayout serves only as the parent for inflation; with an empty list, the row is
        // checked for its views, not its data.
        View row = new CSBAdapter(a, new ArrayList<>()).onCreateViewHolder(new FrameLayout(a), 0).itemView;
        for (int id : new int[] {R.id.tahmin_row, R.id.tahminContent, R.id.league_logo_img, R.id.league_text, R.id.home_team_text,
                R.id.away_team_text, R.id.home_team_img, R.id.away_team_img, R.id.match_date_text, R.id.tahmin_sonuc_text,
                R.id.oran_text, R.id.tahmin_text, R.id.tahmin_price_boolean}) {
            assertTrue(row.findViewById(id) != null);
        }
    }

    /** Picks an item of the last popup menu (AppCompat's PopupMenu shows in a window of its own). */
    private static void choose(int item, String title) {
        // Idling first lets the popup's window be added before the window list is read; the last
        // root name is taken as the popup.
        shadowOf(getMainLooper()).idle();
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        ListView menu = find(WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]));
        assertEquals(title, menu.getAdapter().getItem(item).toString());
        // The position doubles as the row id passed to the click.
        menu.performItemClick(menu.getChildAt(item), item, item);
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null; for a view that is
     * not a ViewGroup, the loop ends at once.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void snackbar(Activity a, int text) {
        // Fails through Screen.waitFor if the string never appears among the activity's texts.
        Screen.waitFor(() -> Screen.texts(a).contains(a.getString(text)));
    }

    private static WebResourceRequest request(String url) {
        // A dynamic proxy stands in for the request: getUrl returns the parsed URL, and every
        // other method returns null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : null);
    }
}
