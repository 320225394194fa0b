package app.lantenix.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import app.lantenix.app.fragments.DailyTipsFragment;
import app.lantenix.app.fragments.MenuFragment;
import app.lantenix.app.fragments.MultipleBetDetail;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Safe tips, the premium gate of daily tips and multiple bets, coupon details, completed tips. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // tall enough for every row of the lists to be laid out
public class TipsTest {

    private static final String MAIL = "ali@example.com";
    private BackendServer server;
    private MenuActivity activity;

    @Before
    public void signIn() {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        LoginActivity.setDefaults("kayitli_kullanıcı", true, ctx);
        LoginActivity.setRegisteredUser("registered_user_email", MAIL, ctx);
        LoginActivity.setRegisteredUser("registered_user_id_token", "tok", ctx);
        LoginActivity.setRegisteredUser("user_banned_status", "false", ctx);
    }

    @After
    public void stop() {
        PaidStore.uninstall();
        if (server != null) server.stop();
    }

    // ---- test data: tips "<Team> - Rakip" (oran 1.50), coupons told apart by their total odds ----

    private static JsonObject data(boolean pending, boolean banned) {
        JsonObject d = new JsonObject();
        JsonObject user = new JsonObject();
        user.addProperty("u_mail", MAIL);
        user.addProperty("u_name", "Ali");
        user.addProperty("u_foto", "");
        user.addProperty("u_abone", "false");
        user.addProperty("u_token", "tok");
        d.add("users", arr(user));
        JsonArray b = new JsonArray();
        if (banned) b.add(MAIL);
        d.add("banned", b);
        JsonArray tips = arr(tip("3", "Won", "f", "Kazandı"), tip("4", "Won2", "p", "Kazandı"),
                tip("5", "Lost", "p", "Kaybetti"));
        JsonArray coupons = new JsonArray();
        if (pending) {
            tips.add(tip("1", "Safe", "f", "Bekliyor"));
            tips.add(tip("2", "Prem", "p", "Bekliyor"));
            coupons.add(coupon("1", "4.81", "Bekliyor", tip("11", "HomeA", null, "Bekliyor"), tip("12", "HomeB", null, "Bekliyor")));
        }
        coupons.add(coupon("2", "2.79", "Kazandı", tip("21", "HomeC", null, "Kazandı")));
        coupons.add(coupon("3", "3.47", "Kaybetti", tip("31", "HomeD", null, "Kaybetti")));
        coupons.add(coupon("4", "5.10", "Kaybetti", tip("41", "HomeE", null, "Kaybetti")));
        d.add("teklimac", tips);
        d.add("kuponlar", coupons);
        return d;
    }

    private static JsonObject tip(String id, String team, String tip, String durum) {
        JsonObject t = new JsonObject();
        String[][] kv = {{"id", id}, {"tarih", "19.05.2024"}, {"saat", "19:00"}, {"macid", "40" + id}, {"mbs", "1"},
                {"ev", team + " FC"}, {"konuk", "Rakip"}, {"tahmin", "MS 1"}, {"oran", "1.50"}, {"iy", "1-0"}, {"ms", "2-1"},
                {"tip", tip}, {"durum", durum}};
        for (String[] p : kv) if (p[1] != null) t.addProperty(p[0], p[1]);
        return t;
    }

    private static JsonObject coupon(String id, String toran, String durum, JsonObject... matches) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("tarih", "19.05.2024");
        c.addProperty("saat", "16:00");
        c.addProperty("toran", toran);
        c.addProperty("macs", String.valueOf(matches.length));
        c.addProperty("durum", durum);
        c.add("kpnmac", arr(matches));
        return c;
    }

    private static JsonArray arr(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    // ---- driving the app ----

    /** Starts the backend and MenuActivity; waits for the dashboard and its premium sync. */
    private void open(JsonObject data, boolean paid) throws Exception {
        if (paid) PaidStore.install();
        server = BackendServer.start(data.toString());
        activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        String want = String.valueOf(paid);
        Screen.waitFor(() -> texts().contains("Won FC - Rakip")
                && server.state().getAsJsonArray("users").get(0).getAsJsonObject().get("u_abone").getAsString().equals(want));
        Screen.loaded(activity);
    }

    private String texts() {
        return Screen.texts(activity);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Screen.loaded(activity);
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private void tapRow(int recyclerId, int position) {
        Screen.waitFor(() -> {
            RecyclerView rv = activity.findViewById(recyclerId);
            return rv != null && rv.findViewHolderForAdapterPosition(position) != null;
        });
        ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        Screen.loaded(activity);
    }

    /** The completed tabs' statistics page has loaded both its requests. */
    private void statisticsLoaded() {
        Screen.waitFor(() -> {
            PieChart mt = activity.findViewById(R.id.pieChart_viewMT);
            return mt != null && mt.getData() != null;
        });
    }

    private String str(int id) {
        return activity.getString(id);
    }

    private void assertCard(int text, int color, int icon) {
        assertEquals(str(text), ((TextView) activity.findViewById(R.id.wlStatusMBText)).getText().toString());
        assertEquals(activity.getColor(color),
                ((CardView) activity.findViewById(R.id.wlStatusMBCard)).getCardBackgroundColor().getDefaultColor());
        assertEquals(icon, shadowOf(((ImageView) activity.findViewById(R.id.wlStatusMBImage)).getDrawable()).getCreatedFromResId());
    }

    // ---- safe tips ----

    @Test
    public void safeTipsListOnlyPendingFreeTips() throws Exception {
        open(data(true, false), false);
        click(R.id.safeTipsButton);
        Screen.waitFor(() -> texts().contains("Safe FC - Rakip"));
        String s = texts();
        assertFalse(s, s.contains("Prem FC") || s.contains("Won FC") || s.contains("Lost FC"));
        assertFalse(s.contains(str(R.string.no_safe_tips)));
        assertEquals(str(R.string.gunun_bankosu_menu), activity.getTitle().toString());
    }

    @Test
    public void safeTipsWithoutPendingFreeTipShowTheEmptyLayout() throws Exception {
        open(data(false, false), false);
        click(R.id.safeTipsButton);
        Screen.waitFor(() -> texts().contains(str(R.string.no_safe_tips)));
        assertFalse(texts().contains("Won FC"));
    }

    // ---- the premium gate of daily tips and multiple bets ----

    @Test
    public void normalUserGetsThePremiumDialogWhoseBuyOpensTheMarket() throws Exception {
        open(data(true, false), false);
        for (int button : new int[] {R.id.multipleTipsButton, R.id.dailyTipsButton}) {
            click(button);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(str(R.string.premium_warning_detail),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            if (button == R.id.multipleTipsButton) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                Screen.waitFor(() -> !dialog.isShowing());
                assertNull(shadowOf(activity).getNextStartedActivity());
            } else {
                assertEquals(str(R.string.buypre), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                Screen.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertEquals(MarketActivity.class.getName(), next.getComponent().getClassName());
            }
            Screen.loaded(activity);
        }
        assertTrue(server.requests().contains("https /birth/pages/api/userlogin.php"));
    }

    @Test
    public void withoutBackendTheGateOpensNothingAndSafeTipsAreEmpty() throws Exception {
        open(data(true, false), true);
        server.stop();
        click(R.id.dailyTipsButton);
        assertTrue(page() instanceof MenuFragment);
        click(R.id.safeTipsButton);
        Screen.waitFor(() -> texts().contains(str(R.string.no_safe_tips)));
    }

    @Test
    public void premiumUserGetsDailyTipsWithOnlyPendingPremiumTips() throws Exception {
        open(data(true, false), true);
        click(R.id.dailyTipsButton);
        assertTrue(page() instanceof DailyTipsFragment);
        Screen.waitFor(() -> texts().contains("Prem FC - Rakip"));
        String s = texts();
        assertFalse(s, s.contains("Safe FC") || s.contains("Won2 FC") || s.contains("Lost FC"));
        assertEquals(str(R.string.gunun_tahminleri_menu), activity.getTitle().toString());
    }

    @Test
    public void premiumListsWithNothingPendingShowTheirEmptyLayouts() throws Exception {
        open(data(false, false), true);
        click(R.id.dailyTipsButton);
        Screen.waitFor(() -> texts().contains(str(R.string.no_daily_tips)));
        activity.onBackPressed();
        Screen.waitFor(() -> texts().contains("Won FC - Rakip"));
        click(R.id.multipleTipsButton);
        Screen.waitFor(() -> texts().contains(str(R.string.aktif_kupon_yok_menu)));
    }

    @Test
    public void premiumUserGetsPendingCouponsAndTheirDetail() throws Exception {
        open(data(true, false), true);
        click(R.id.multipleTipsButton);
        Screen.waitFor(() -> texts().contains("4.81"));
        String s = texts();
        assertFalse(s, s.contains("2.79") || s.contains("3.47") || s.contains("5.10"));
        tapRow(R.id.kombine_kuponlar_rv, 0);
        assertTrue(page() instanceof MultipleBetDetail);
        Screen.waitFor(() -> texts().contains("HomeA FC - Rakip") && texts().contains("HomeB FC - Rakip"));
        assertEquals("4.81", ((TextView) activity.findViewById(R.id.toplamOranText)).getText().toString());
        assertCard(R.string.waiting_bet, R.color.waiting_orange, R.drawable.ic_baseline_watch_later_24);
        assertEquals(str(R.string.kombine_kupon_detail_title), activity.getTitle().toString());
    }

    @Test
    public void bannedUserloginAnswerSendsTheUserToLogin() throws Exception {
        open(data(true, true), false);
        click(R.id.dailyTipsButton);
        Screen.waitFor(() -> activity.isFinishing());
        assertEquals(str(R.string.user_banned_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginActivity.getDefaults("kayitli_kullanıcı", activity));
    }

    // ---- completed tips ----

    @Test
    public void completedTabsShowResolvedTipsCouponsAndStatistics() throws Exception {
        open(data(true, false), false);
        String dash = texts();
        assertTrue(dash, dash.contains("Lost FC - Rakip") && !dash.contains("Safe FC") && !dash.contains("Prem FC"));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).view.performClick();
        Screen.waitFor(() -> texts().contains("2.79") && texts().contains("5.10") && texts().contains("Won2 FC - Rakip"));
        tabs = activity.findViewById(R.id.tabs);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(str(R.string.statistics_sayfa), tabs.getTabAt(2).getText().toString());
        String s = texts();
        assertFalse(s, s.contains("4.81") || s.contains("Safe FC") || s.contains("Prem FC"));
        tabs.getTabAt(2).view.performClick();
        statisticsLoaded();
        assertNotNull(((PieChart) activity.findViewById(R.id.pieChart_viewST)).getData());
        int[] ids = {R.id.totalSTCount, R.id.wonSTCount, R.id.lostSTCount, R.id.totalMTCount, R.id.wonMTCount, R.id.lostMTCount};
        StringBuilder counts = new StringBuilder();
        for (int id : ids) counts.append(((TextView) activity.findViewById(id)).getText()).append(' ');
        assertEquals("5 2 1 4 1 2 ", counts.toString());
    }

    @Test
    public void statisticsLeftBeforeTheyLoad() throws Exception {
        open(data(true, false), false);
        CountDownLatch hold = Screen.holdRequests();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        Screen.waitFor(() -> activity.findViewById(R.id.pieChart_viewMT) != null);
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        hold.countDown(); // the statistics get their answers after they are gone
        Screen.waitFor(() -> page() instanceof MenuFragment && texts().contains("Won FC - Rakip"));
    }

    @Test
    public void resolvedCouponOpensItsDetailAndBackReturnsToTheCoupons() throws Exception {
        open(data(true, false), false);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        statisticsLoaded();
        tapRow(R.id.sonuclananlar_kuponlar_rv, 0);
        Screen.waitFor(() -> texts().contains("HomeC FC - Rakip"));
        assertCard(R.string.won_bet, R.color.mbs_green, R.drawable.ic_baseline_check_24);
        assertEquals(str(R.string.completed_kupon_detail_title), activity.getTitle().toString());
        activity.onBackPressed();
        statisticsLoaded();
        tapRow(R.id.sonuclananlar_kuponlar_rv, 1);
        Screen.waitFor(() -> texts().contains("HomeD FC - Rakip"));
        assertEquals("3.47", ((TextView) activity.findViewById(R.id.toplamOranText)).getText().toString());
        assertCard(R.string.lose_bet, R.color.mbs_red, R.drawable.ic_baseline_close_24);
    }
}
