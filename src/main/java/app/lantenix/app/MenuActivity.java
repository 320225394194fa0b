/*
 * Shows the main screen once the device first has a network connection, and swaps the pages inside
 * the frame container. onCreate subscribes to connectivity changes. Each change either shows a
 * bottom sheet that cannot be dismissed while offline, or hides it once connected; the first
 * connection also runs loadData, which wires the buttons and the bottom navigation. The activity
 * title doubles as the record of which page is on screen: every navigation sets it, and
 * onBackPressed compares it against string resources to decide where back leads.
 */
package app.lantenix.app;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import app.lantenix.app.fragments.CompletedTabFragment;
import app.lantenix.app.fragments.MenuFragment;
import app.lantenix.app.fragments.MultipleBetsFragment;
import app.lantenix.app.fragments.NotificationsFragment;
import app.lantenix.app.fragments.ProfileFragment;

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MenuActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    /**
     * Both cards are looked up and given listeners only inside loadData.
     */
    CardView liveSupportButton, notificationsButton;

    private BottomNavigationView bottomNavigationView;
    private String userBannedStatus;

    /**
     * dashboardTitle is the visible page heading. It is kept in step with the activity title on
     * most navigations, but not by the initial menu load at the end of loadData.
     */
    TextView liveSupportAnim, dashboardTitle, dashboardDate;

    /**
     * Set by checkInternetConnection during onCreate and released in onDestroy, so connectivity
     * callbacks stop once the activity is gone.
     */
    private Disposable networkObserver;
    /**
     * Guards loadData so it runs on the first CONNECTED event only; later reconnections leave the
     * current page and listeners as they are.
     */
    private boolean dataLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Nothing else is inflated or wired here; the views, listeners and first fragment all wait
        // for the first CONNECTED state.
        checkInternetConnection();
    }

    @Override
    protected void onDestroy() {
        networkObserver.dispose();
        super.onDestroy();
    }

    private void loadData() {

        dashboardTitle = findViewById(R.id.dashboard_title);
        dashboardDate = findViewById(R.id.dashboard_date);
        liveSupportAnim = findViewById(R.id.liveSupportAnim);

        liveSupportButton = findViewById(R.id.liveSupportButton);
        notificationsButton = findViewById(R.id.notificationsButton);


        // Alpha goes from 0 to 1 in 500 ms and then reverses, forever, so the label blinks with a
        // full fade-in and fade-out every 1000 ms.
        Animation myFadeInAnimation = new AlphaAnimation(0,1);
        myFadeInAnimation.setDuration(500);
        myFadeInAnimation.setStartOffset(20);
        myFadeInAnimation.setRepeatMode(Animation.REVERSE);
        myFadeInAnimation.setRepeatCount(Animation.INFINITE);
        liveSupportAnim.startAnimation(myFadeInAnimation);

        userBannedStatus = LoginActivity.getRegisteredUser("user_banned_status", getApplicationContext());

        // A banned user sees a toast, has the stored login flag cleared and the activity closes.
        // The return skips all listener setup and the initial fragment.
        if (userBannedStatus.equals("true")) {
            Toast.makeText(MenuActivity.this, getResources().getString(R.string.user_banned_toast), Toast.LENGTH_SHORT).show();
            LoginActivity.setDefaults("kayitli_kullanıcı", false, getApplicationContext());
            finish();
            return;
        }

        liveSupportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets this activity's title to the support page title before leaving. That title
                // matches none of the checks in onBackPressed, so back presses here afterwards do
                // nothing.
                MenuActivity.this.setTitle(getResources().getString(R.string.canli_destek_sayfa));
                Intent supportActivity = new Intent(MenuActivity.this, SupportActivity.class);
                startActivity(supportActivity);
            }
        });

        notificationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NotificationsFragment notificationsFragment = new NotificationsFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, notificationsFragment);
                fragmentTransaction.commit();

                MenuActivity.this.setTitle(getResources().getString(R.string.notifications_menu));
                dashboardTitle.setText(getResources().getString(R.string.notifications_menu));
            }
        });

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Menu and profil replace the fragment in the frame and update both titles; market
                // opens a separate activity and leaves the title untouched. Any other id returns
                // false, so that item is not shown as selected.
                switch (item.getItemId()) {
                    case R.id.menu:
                        MenuFragment menuFragment = new MenuFragment();
                        FragmentTransaction menuFragmentTransaction = getSupportFragmentManager().beginTransaction();
                        menuFragmentTransaction.replace(R.id.frame, menuFragment);
                        menuFragmentTransaction.commit();
                        MenuActivity.this.setTitle(getResources().getString(R.string.menu_sayfa));
                        dashboardTitle.setText(getResources().getString(R.string.menu_sayfa));
                        return true;
                    case R.id.market:
                        Intent marketActivity = new Intent(MenuActivity.this, MarketActivity.class);
                        startActivity(marketActivity);
                        return true;
                    case R.id.profil:
                        ProfileFragment profileFragment = new ProfileFragment();
                        FragmentTransaction profileFragmentTransaction = getSupportFragmentManager().beginTransaction();
                        profileFragmentTransaction.replace(R.id.frame, profileFragment);
                        profileFragmentTransaction.commit();
                        MenuActivity.this.setTitle(getResources().getString(R.string.profile_sayfa));
                        dashboardTitle.setText(getResources().getString(R.string.profile_sayfa));
                        return true;
                }
                return false;
            }
        });

        // Puts the menu page in the frame on first load. It sets the activity title but not
        // dashboardTitle, which keeps its layout text until a later navigation.
        MenuFragment menuFragment = new MenuFragment();
        FragmentTransaction menuFragmentTransaction = getSupportFragmentManager().beginTransaction();
        menuFragmentTransaction.replace(R.id.frame, menuFragment);
        menuFragmentTransaction.commit();
        MenuActivity.this.setTitle(getResources().getString(R.string.menu_sayfa));

    }

    public void checkInternetConnection() {
        // A single dialog instance is created and captured by the subscription, so every
        // connectivity change shows or hides this same sheet.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.no_internet_bottom_sheet_dialog);

        Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        ImageView shakeAnimImg = bottomSheetDialog.findViewById(R.id.shakeAnimImg);
        shakeAnimImg.startAnimation(shakeAnim);

        // Connectivity is observed on an io thread and delivered on the main thread, because the
        // handler touches the dialog and views.
        networkObserver = ReactiveNetwork.observeNetworkConnectivity(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connectivity -> showNoInternetSheetDialog(connectivity.state(), bottomSheetDialog));
    }

    /**
     * Only DISCONNECTED and CONNECTED are handled; any other state leaves the sheet as it is.
     */
    private void showNoInternetSheetDialog(NetworkInfo.State state, BottomSheetDialog bottomSheetDialog) {
        if (state == NetworkInfo.State.DISCONNECTED) {
            // Made non-cancelable so the user cannot close the sheet while offline; it becomes
            // cancelable again once the state is CONNECTED.
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.show();
        } else if (state == NetworkInfo.State.CONNECTED) {
            bottomSheetDialog.setCancelable(true);
            if (bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
            }
            // the pages load on the first connection; a later one keeps the page the user is on
            if (!dataLoaded) {
                dataLoaded = true;
                loadData();
            }
        }
    }

    private void hideNavigationBar() {
        // Above API 11 and below 19, the decor view's visibility flags are set to the value of
        // View.GONE. From API 19 on, it uses sticky immersive mode with the navigation bar hidden.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Sets only the visible heading and leaves the activity title alone. The back handling below
     * uses it after it has already set the title itself.
     */
    public void dataPass(String message) {
        dashboardTitle.setText(message);
    }

    @Override
    public void onBackPressed() {

        boolean tipFromPageMenu;
        boolean tipFromPageGBB;
        boolean tipFromPageGT;
        boolean tipFromPageMultipleBets;
        boolean tipFromPageNotifications;
        boolean tipFromPageProfile;
        boolean tipFromPageLiveResult;
        // from multiple bets to completed tab datapass
        boolean tipFromCompletedTabDetailPage;
        // from multiple bets detail page to multiple bets datapass
        boolean tipFromCompletedMultipleDetailPage;

        // Each flag records whether the current activity title equals one page's title string. The
        // chain below acts on the first match and takes no action for a title that matches
        // nothing.
        tipFromPageMenu = getTitle().toString().equals(getResources().getString(R.string.menu_sayfa));
        tipFromPageGBB = getTitle().toString().equals(getResources().getString(R.string.gunun_bankosu_menu));
        tipFromPageGT = getTitle().toString().equals(getResources().getString(R.string.gunun_tahminleri_menu));
        tipFromPageMultipleBets = getTitle().toString().equals(getResources().getString(R.string.kombine_kuponlar_menu));
        tipFromPageNotifications = getTitle().toString().equals(getResources().getString(R.string.notifications_menu));
        tipFromPageProfile = getTitle().toString().equals(getResources().getString(R.string.profile_sayfa));
        tipFromPageLiveResult = getTitle().toString().equals(getResources().getString(R.string.canli_sonuc_menu));
        tipFromCompletedTabDetailPage = getTitle().toString().equals(getResources().getString(R.string.completed_kupon_detail_title));
        tipFromCompletedMultipleDetailPage = getTitle().toString().equals(getResources().getString(R.string.kombine_kupon_detail_title));


        if (tipFromPageGBB || tipFromPageGT || tipFromPageMultipleBets || tipFromPageNotifications || tipFromPageProfile || tipFromPageLiveResult) {
            MenuActivity.this.setTitle(getResources().getString(R.string.menu_sayfa));
            dashboardTitle.setText(getResources().getString(R.string.menu_sayfa));
            // Selecting the menu item runs the navigation listener set up in loadData, which swaps
            // MenuFragment into the frame.
            bottomNavigationView.setSelectedItemId(R.id.menu);
        } else if (tipFromCompletedMultipleDetailPage) {
            MultipleBetsFragment multipleBetsFragment = new MultipleBetsFragment();
            FragmentTransaction multipleBetsFragmentTransaction = getSupportFragmentManager().beginTransaction();
            multipleBetsFragmentTransaction.replace(R.id.frame, multipleBetsFragment);
            multipleBetsFragmentTransaction.commit();
            MenuActivity.this.setTitle(getResources().getString(R.string.kombine_kuponlar_menu));
            dataPass(getResources().getString(R.string.kombine_kuponlar_menu));
        } else if (tipFromCompletedTabDetailPage) {
            // The completed list is reopened with its tabSelected argument set to the
            // multiple-tips tab text, so it returns to the tab that led to the detail page.
            Bundle bundle = new Bundle();
            CompletedTabFragment completedTabFragment = new CompletedTabFragment();
            FragmentTransaction completedTabFragmentTransaction = getSupportFragmentManager().beginTransaction();
            completedTabFragmentTransaction.replace(R.id.frame, completedTabFragment);
            bundle.putString("tabSelected", getResources().getString(R.string.completed_multiple_betting_tips));
            completedTabFragment.setArguments(bundle);
            completedTabFragmentTransaction.commit();
            MenuActivity.this.setTitle(getResources().getString(R.string.kombine_kuponlar_menu));
            dataPass(getResources().getString(R.string.kombine_kuponlar_menu));
        } else if(tipFromPageMenu) {
            // Only on the menu page does back close the activity; on the other recognised pages it
            // steps back within the frame.
            finish();
        }
    }

}
