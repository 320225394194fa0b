/*
 * Robolectric tests open MenuActivity on a 1000dp-tall screen against a BackendServer built from a
 * JsonObject, and check the live scores, notifications and profile screens through their
 * newline-joined visible texts. data() seeds the signed-in user, and add, live and ended append
 * rows to named arrays. open starts the server, stores the matching user preferences and waits for
 * the dashboard. await waits for one text and returns the whole screen, and assertShows requires
 * each block to appear verbatim. tearDown removes PaidStore and stops the server if one was
 * started.
 */
package app.lantenix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.revenuecat.purchases.PaidStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live scores and results, notifications, profile. A tall screen lays out every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ScoresProfileTest {

    private static final String MAIL = "ali@example.com";

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Stays null until open runs, which is why tearDown checks it.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        PaidStore.uninstall();
        if (server != null) server.stop();
    }

    /** Backend data: the signed-in user (premium "false"), plus what the test adds. */
    private static JsonObject data() {
        // The stored mail and token match what open puts in preferences, so the user's requests
        // are accepted.
        JsonObject u = new JsonObject();
        u.addProperty("u_mail", MAIL);
        u.addProperty("u_name", "Ali Veli");
        u.addProperty("u_foto", "");
        u.addProperty("u_abone", "false");
        u.addProperty("u_token", "tok-ali");
        JsonObject d = new JsonObject();
        d.add("users", new JsonArray());
        d.getAsJsonArray("users").add(u);
        return d;
    }

    /** An item of the given keys and values, added to d's array named key. */
    private static void add(JsonObject d, String key, String... kv) {
        // The array is created on first use, so repeated calls with one key append to the same
        // array.
        if (!d.has(key)) d.add(key, new JsonArray());
        JsonObject o = new JsonObject();
        // kv holds key and value pairs in turn: ("id","1","tarih","x") adds id=1 and tarih=x.
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        d.getAsJsonArray(key).add(o);
    }

    private static void live(JsonObject d, String lig, String ev, String konuk, String dk, String evgol, String depgol, String iy) {
        // The home team doubles as macid, skor joins evgol and depgol with -, and dk holds a
        // minute or a status such as IY or MS.
        add(d, "cmaclar", "macid", ev, "saat", "19:00", "lig", lig, "ligl", "", "ev", ev, "konuk", konuk,
                "dk", dk, "evgol", evgol, "depgol", depgol, "iy", iy, "skor", evgol + "-" + depgol);
    }

    private static void ended(JsonObject d, String lig, String ev, String dep, String iy, String ms) {
        // Finished matches name the away team dep and give half-time in iy and full-time in ms; an
        // empty iy keeps a match off the results.
        add(d, "bmaclar", "macid", ev, "saat", "17:00", "lig", lig, "ligl", "", "ev", ev, "dep", dep, "iy", iy, "ms", ms);
    }

    /** Starts the backend with d, stores the signed-in user, opens MenuActivity and waits for the dashboard. */
    private MenuActivity open(JsonObject d) throws Exception {
        server = BackendServer.start(d.toString());
        LoginActivity.setDefaults("kayitli_kullanıcı", true, ctx);
        LoginActivity.setRegisteredUser("registered_user_email", MAIL, ctx);
        LoginActivity.setRegisteredUser("registered_user_id_token", "tok-ali", ctx);
        LoginActivity.setRegisteredUser("registered_user_name", "Ali Veli", ctx);
        LoginActivity.setRegisteredUser("registered_user_photo_url", "", ctx);
        LoginActivity.setRegisteredUser("user_banned_status", "false", ctx);
        // The user is stored before the activity is built, so the first screen already sees a
        // registered user.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Waits for the dashboard button to exist, then for loading, before the test clicks
        // anything.
        Screen.waitFor(() -> menu.findViewById(R.id.liveScoresButton) != null);
        Screen.loaded(menu);
        return menu;
    }

    /** Waits until the screen shows text, and returns the screen's texts. */
    private static String await(Activity a, String text) {
        try {
            Screen.waitFor(() -> Screen.texts(a).contains(text));
        } catch (AssertionError e) {
            // Rethrown with the screen's texts, so a failed wait shows what was there instead.
            throw new AssertionError("no \"" + text + "\" on the screen:\n" + Screen.texts(a));
        }
        return Screen.texts(a);
    }

    private static void assertShows(String screen, String... blocks) {
        for (String b : blocks) assertTrue("expected\n" + b + "\nin\n" + screen, screen.contains(b));
    }

    private static MenuActivity profile(MenuActivity menu) {
        ((BottomNavigationView) menu.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.profil);
        Screen.waitFor(() -> menu.findViewById(R.id.userStatusText) != null);
        Screen.loaded(menu);
        return menu;
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void liveScoresGroupLiveAndFinishedMatchesByLeague() throws Exception {
        JsonObject d = data();
        live(d, "Süper Lig", "Galatasaray", "Fenerbahçe", "34", "1", "0", "");
        live(d, "TFF 1. Lig", "Kocaelispor", "Bandırmaspor", "IY", "1", "1", "1-1");
        live(d, "Süper Lig", "Beşiktaş", "Trabzonspor", "MS", "2", "2", "1-0");
        ended(d, "Premier League", "Arsenal", "Chelsea", "1-0", "2-1");
        ended(d, "La Liga", "Barcelona", "Sevilla", "0-1", "1-1");
        ended(d, "Serie A", "Roma", "Lazio", "", "");
        ended(d, "Premier League", "Liverpool", "Everton", "0-0", "3-0");
        MenuActivity menu = open(d);

        menu.findViewById(R.id.liveScoresButton).performClick();
        String screen = await(menu, "Everton");
        assertShows(screen, str(R.string.canli_sonuc_menu), str(R.string.scores_live_scores), str(R.string.results_live_scores),
                // live: one row per league in arrival order, its matches under it; minute with ' unless IY/MS
                "Süper Lig\n34'\nGalatasaray\n1\n0\nFenerbahçe\nMS\nBeşiktaş\n2\n2\nTrabzonspor\n1-0\n"
                        + "TFF 1. Lig\nIY\nKocaelispor\n1\n1\nBandırmaspor\n1-1\n",
                // finished: only matches with a half-time score, MS and the full-time score split at '-'
                "Premier League\nMS\nArsenal\n2\n1\nChelsea\n1-0\nMS\nLiverpool\n3\n0\nEverton\n0-0\n"
                        + "La Liga\nMS\nBarcelona\n1\n1\nSevilla\n0-1\n");
        // Roma's empty half-time score keeps Serie A out entirely.
        assertFalse(screen, screen.contains("Serie A") || screen.contains("Roma"));
        assertFalse(screen, screen.contains(str(R.string.no_live_scores)) || screen.contains(str(R.string.no_resulted_score)));

        // a refresh binds the league rows again: each keeps its matches once
        RecyclerView leagues = menu.findViewById(R.id.liveScoresRV);
        leagues.getAdapter().notifyDataSetChanged();
        Screen.waitFor(() -> !leagues.isLayoutRequested());
        // The first league row is the Süper Lig with 2 matches; after rebinding the count is still
        // 2, not 4.
        assertEquals(2, ((RecyclerView) leagues.getChildAt(0).findViewById(R.id.liveScoresLeague)).getAdapter().getItemCount());
    }

    @Test
    public void withoutBackendScoresResultsAndProfileShowTheirDefaults() throws Exception {
        MenuActivity menu = open(data());
        // Stopped after the dashboard loaded, so only the later requests for scores and profile
        // fail.
        server.stop();
        menu.findViewById(R.id.liveScoresButton).performClick();
        assertShows(await(menu, str(R.string.no_resulted_score)), str(R.string.no_live_scores));
        String screen = await(profile(menu), str(R.string.no_purchase_history));
        // Without profile data the normal_user label never appears, though the empty-history text
        // does.
        assertFalse(screen, screen.contains(str(R.string.normal_user)));
    }

    @Test
    public void liveScoresShowEmptyLayoutsWhenNoMatches() throws Exception {
        JsonObject d = data();
        // The only match lacks a half-time score and is dropped, so both lists show their empty
        // texts.
        ended(d, "Serie A", "Roma", "Lazio", "", "");
        MenuActivity menu = open(d);

        menu.findViewById(R.id.liveScoresButton).performClick();
        String screen = await(menu, str(R.string.no_resulted_score));
        assertShows(screen, str(R.string.no_live_scores));
        assertFalse(screen, screen.contains("Roma"));
    }

    @Test
    public void bellShowsNotificationRows() throws Exception {
        JsonObject d = data();
        add(d, "bildirimler", "id", "1", "tarih", "12.05.2024", "baslik", "Yeni kupon", "bildirim", "Kupon eklendi.");
        add(d, "bildirimler", "id", "2", "tarih", "13.05.2024", "baslik", "Derbi", "bildirim", "Tahmin hazır.");
        MenuActivity menu = open(d);

        menu.findViewById(R.id.notificationsButton).performClick();
        // Each row shows baslik, bildirim and tarih in that order, with rows in seeded order.
        assertShows(await(menu, "Tahmin hazır."), str(R.string.notifications_menu),
                "Yeni kupon\nKupon eklendi.\n12.05.2024\nDerbi\nTahmin hazır.\n13.05.2024\n");
    }

    @Test
    public void profileShowsNormalUserWithoutHistoryAndLogsOut() throws Exception {
        MenuActivity menu = profile(open(data()));

        String screen = await(menu, str(R.string.no_purchase_history));
        // The name and email rows carry a ":   " prefix.
        assertShows(screen, "Ali Veli\n" + str(R.string.normal_user) + "\n", ":   Ali Veli\n:   " + MAIL + "\n",
                str(R.string.no_purchase_history));
        // For a user who is not premium and has no purchases, both the premium card and the
        // history list are GONE.
        assertEquals(View.GONE, menu.findViewById(R.id.premiumStatusCard).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.purchaseHistoryRV).getVisibility());

        menu.findViewById(R.id.logOutButton).performClick();
        // Logging out starts LoginActivity, clears the registered flag and finishes the menu.
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginActivity.getDefaults("kayitli_kullanıcı", ctx));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void profileShowsPremiumCardWithExpiryOfPurchaseMadeInMarket() throws Exception {
        PaidStore.install();
        MenuActivity menu = open(data());
        // With PaidStore installed, the backend's u_abone turns "true" while the menu starts, and
        // the test waits for that.
        Screen.waitFor(() -> server.state().getAsJsonArray("users").get(0).getAsJsonObject()
                .get("u_abone").getAsString().equals("true"));

        ((BottomNavigationView) menu.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.market);
        // Robolectric records the started intent without launching it, so the market is built from
        // that intent by hand.
        Intent market = shadowOf(menu).getNextStartedActivity();
        MarketActivity store = Robolectric.buildActivity(MarketActivity.class, market).setup().get();
        // One card tap buys the one-month package, recorded as pre_1.
        store.findViewById(R.id.paket1Card).performClick();
        Screen.waitFor(() -> str(R.string.succ_one_month).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pre_1", server.state().getAsJsonArray("purchases").get(0).getAsJsonObject().get("sku").getAsString());

        profile(menu);
        // The profile shows PURCHASE_TIME plus 30 days as dd/MM/yyyy in the default time zone.
        String expiry = new SimpleDateFormat("dd/MM/yyyy").format(new Date(PaidStore.PURCHASE_TIME + TimeUnit.DAYS.toMillis(30)));
        assertShows(await(menu, str(R.string.premium_user)), expiry);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.premiumStatusCard).getVisibility());
    }

    @Test
    public void profileSendsBannedUserToLogin() throws Exception {
        JsonObject d = data();
        d.add("banned", new JsonArray());
        // Listing the mail in banned makes the profile toast user_banned_toast, send the user to
        // login, clear the registered flag and store banned status "true".
        d.getAsJsonArray("banned").add(MAIL);
        MenuActivity menu = profile(open(d));

        Screen.waitFor(() -> str(R.string.user_banned_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginActivity.getDefaults("kayitli_kullanıcı", ctx));
        assertEquals("true", LoginActivity.getRegisteredUser("user_banned_status", ctx));
    }

    @Test
    public void purchaseHistoryListsRowsByDateLabelAndPriceInAlternatingColours() throws Exception {
        JsonObject d = data();
        // The skus pre_1, pre_3 and pre_12 map to the one_month_uye, three_month_uye and
        // one_year_uye labels.
        String[][] bought = {{"01.01.2024", "pre_1", "₺29,99"}, {"01.02.2024", "pre_3", "₺74,99"}, {"01.03.2024", "pre_12", "₺249,99"}};
        for (String[] p : bought) {
            add(d, "purchases", "umail", MAIL, "tarih", p[0], "saat", "10:00", "sku", p[1], "price", p[2],
                    "imza", "sig", "data", "{}", "fake", "false");
        }
        MenuActivity menu = profile(open(d));

        assertShows(await(menu, "₺249,99"),
                "01.01.2024\n" + str(R.string.one_month_uye) + "\n₺29,99\n"
                        + "01.02.2024\n" + str(R.string.three_month_uye) + "\n₺74,99\n"
                        + "01.03.2024\n" + str(R.string.one_year_uye) + "\n₺249,99\n");
        // With at least one purchase, the empty-history layout is GONE.
        assertEquals(View.GONE, menu.findViewById(R.id.noPurchaseHistoryLayout).getVisibility());
        RecyclerView rows = menu.findViewById(R.id.purchaseHistoryRV);
        // Row backgrounds alternate by index, starting with white for row 0: white, divider_color,
        // white.
        int[] colours = {R.color.white, R.color.divider_color, R.color.white};
        for (int i = 0; i < colours.length; i++) {
            View row = rows.getChildAt(i).findViewById(R.id.purchaseHistoryLayout);
            assertEquals("row " + i, ctx.getColor(colours[i]), ((ColorDrawable) row.getBackground()).getColor());
        }
    }
}
