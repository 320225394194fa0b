/*
 * Runs the app's dashboard screen. It inflates the layout and starts background requests that fill
 * an image slider, load settings, count pending entries for three tip sections and report the
 * subscription state to the server. It also routes button taps to other fragments or activities.
 * Each request is an AsyncTask: doInBackground calls one of the blocking run helpers on an OkHttp
 * client, and onPostExecute parses the JSON on the main thread, writing into this fragment's
 * fields and views. The tasks share the progress bar and the profile fields (name, email, abone,
 * ban and others), so whichever task finishes last leaves its values there. The helpers read the
 * root view v, so onCreateView must run before any task starts.
 */
package app.lantenix.app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.lantenix.app.CommentsActivity;
import app.lantenix.app.LoginActivity;
import app.lantenix.app.MarketActivity;
import app.lantenix.app.MenuActivity;
import app.lantenix.app.R;
import app.lantenix.app.adapters.SliderAdapter;
import app.lantenix.app.models.Kupon;
import app.lantenix.app.models.SliderItem;
import app.lantenix.app.models.Tahmin;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the menu buttons; onClick dispatches on the tapped view's
 * id.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; runProfile and runUpdate take their context from it, so
     * they work only after inflation.
     */
    View v;

    /**
     * A single blinking animation instance shared by all three counter indicators.
     */
    Animation anim;

    LinearLayout liveScores, telegramButton, aboutUs, userComments;
    RelativeLayout dailyTips, safeTips, multipleTips;
    BottomNavigationView bottomNavigationView;
    TextView dailyTipsCounter, multipleTipsCounter, dailyCounterAnim, multipleCounterAnim, safeTipsCounter, safeCounterAnim;

    // Tip Counter
    private ArrayList<Tahmin> safeTipsList;
    /**
     * Together with safeTipsList, filled by PerformCounterOperationST: pending entries with tip p
     * go here and those with tip f go to safeTipsList; only the sizes are shown.
     */
    private ArrayList<Tahmin> dailyTipsList;
    /**
     * Filled by PerformCounterOperationMT with pending coupons; only its size reaches the screen.
     */
    private ArrayList<Kupon> specialTipsList;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SliderAdapter adapter;
    /**
     * Values written by PerformSettingsOperation; when the response has several entries, the last
     * entry's values remain.
     */
    private String sozlesme, duyuru, iletisim, hakkimiz, uyari, version, durum, toplamOranKupon, durumKupon, macSayisiKupon, saatKupon, tarihKupon, telegram;
    /**
     * Profile values overwritten by both PerformProfileOperation and PerformUpdateOperation
     * whenever the server answers Success.
     */
    private String id, ban, abone, email, name, photo, token;
    /**
     * Scratch fields reused for each entry while PerformCounterOperationST parses, so afterwards
     * they hold the last entry read.
     */
    private String tarih, saat, macID, mbs, evTakim, konukTakim, tahmin, oran, iySkor, msSkor, tip;
    private String idKupon;
    ProgressBar progressBar;
    CardView sliderCardView;
    String duyuruTitle1, duyuruDescription1, duyuruResim1;
    String duyuruTitle2, duyuruDescription2, duyuruResim2;
    String duyuruTitle3, duyuruDescription3, duyuruResim3;
    /**
     * Pending counts shown in the counter labels; each stays 0 until its counter task finishes.
     */
    int dailyTipsInt, safeTipsInt, multipleTipsInt;
    String userEmail, userBannedStatus;
    String sliderBoolean;
    /**
     * One client per kind of request; the settings request also goes through clientSlider, because
     * it uses run().
     */
    OkHttpClient clientSlider = new OkHttpClient();
    OkHttpClient clientMT = new OkHttpClient();
    OkHttpClient clientProfile = new OkHttpClient();
    OkHttpClient clientUpdate = new OkHttpClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.menu_fragment, container, false);
        // Restricts each client to HTTP/1.1, so none of them negotiates HTTP/2 with the server.
        clientSlider.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        clientMT.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        clientProfile.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        clientUpdate.setProtocols(Arrays.asList(Protocol.HTTP_1_1));

        // View Initialization
        sliderCardView = v.findViewById(R.id.sliderCard);
        progressBar = v.findViewById(R.id.progressBar);
        // Stays hidden until some task's onPreExecute shows it.
        progressBar.setVisibility(View.GONE);
        dailyTips = v.findViewById(R.id.dailyTipsButton);
        safeTips = v.findViewById(R.id.safeTipsButton);
        multipleTips = v.findViewById(R.id.multipleTipsButton);
        liveScores = v.findViewById(R.id.liveScoresButton);
        telegramButton = v.findViewById(R.id.telegramButton);
        aboutUs = v.findViewById(R.id.aboutUsButton);
        userComments = v.findViewById(R.id.commentsButton);
        dailyCounterAnim = v.findViewById(R.id.dailyCounterAnim);
        safeCounterAnim = v.findViewById(R.id.safeCounterAnim);
        multipleCounterAnim = v.findViewById(R.id.multipleCounterAnim);
        safeTipsCounter = v.findViewById(R.id.safeTipsCounter);
        dailyTipsCounter = v.findViewById(R.id.dailyTipsCounter);
        multipleTipsCounter = v.findViewById(R.id.multipleTipsCounter);
        // Labels and blink indicators start invisible and are shown only after the counter tasks
        // parse their data, so no text appears before a count exists.
        safeTipsCounter.setVisibility(View.INVISIBLE);
        dailyTipsCounter.setVisibility(View.INVISIBLE);
        multipleTipsCounter.setVisibility(View.INVISIBLE);
        dailyCounterAnim.setVisibility(View.INVISIBLE);
        safeCounterAnim.setVisibility(View.INVISIBLE);
        multipleCounterAnim.setVisibility(View.INVISIBLE);

        // Tip lists
        safeTipsList = new ArrayList<Tahmin>();
        dailyTipsList = new ArrayList<Tahmin>();
        specialTipsList = new ArrayList<Kupon>();

        // TabLayout
        tabLayout = v.findViewById(R.id.tabs);
        // Tabs are added in this order, so the single-tips tab is position 0 and the multiple-tips
        // tab is position 1.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.completed_single_betting_tips)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.completed_multiple_betting_tips)));

        // Because the listener is attached after both tabs are added, the first tab's automatic
        // selection does not reach it, and nothing opens at startup.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Bundle bundle = new Bundle();
                final CompletedTabFragment fragment;

                // Position 1, the second tab added above, replaces the main frame with
                // CompletedTabFragment and passes the multiple-tips label under the key
                // tabSelected; position 0 falls to default and opens nothing.
                switch (tab.getPosition()) {
                    case 1:
                        fragment = new CompletedTabFragment();
                        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame, fragment);
                        bundle.putString("tabSelected", getResources().getString(R.string.completed_multiple_betting_tips));
                        // Arguments are attached before commit, so the new fragment has them when
                        // it is created.
                        fragment.setArguments(bundle);
                        transaction.commit();
                        // The activity title and MenuActivity.dataPass receive the same label; the
                        // cast requires the host activity to be a MenuActivity.
                        getActivity().setTitle(getResources().getString(R.string.gunun_bankosu_menu));
                        ((MenuActivity) getActivity()).dataPass(getResources().getString(R.string.gunun_bankosu_menu));
                        break;
                    case 2:
                        fragment = new CompletedTabFragment();
                        FragmentTransaction transaction2 = getParentFragmentManager().beginTransaction();
                        transaction2.replace(R.id.frame, fragment);
                        bundle.putString("tabSelected", getResources().getString(R.string.statistics_sayfa));
                        fragment.setArguments(bundle);
                        transaction2.commit();
                        getActivity().setTitle(getResources().getString(R.string.gunun_bankosu_menu));
                        ((MenuActivity) getActivity()).dataPass(getResources().getString(R.string.gunun_bankosu_menu));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Listeners
        liveScores.setOnClickListener(this);
        telegramButton.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        userComments.setOnClickListener(this);

        // Blinking animation for the active tip counters
        anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);

        // Finds the bottom navigation bar in the host activity's layout; the cast needs the
        // context to be an AppCompatActivity.
        bottomNavigationView = ((AppCompatActivity) getContext()).findViewById(R.id.bottom_navigation);
        SliderView sliderView = v.findViewById(R.id.imageSlider);
        // The adapter starts empty; PerformNetworkOperation adds one slide per image string when
        // its response arrives.
        adapter = new SliderAdapter(getContext());
        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(getContext().getResources().getColor(R.color.white));
        sliderView.setIndicatorUnselectedColor(Color.WHITE);
        // Each slide stays four seconds before auto-cycling moves on.
        sliderView.setScrollTimeInSec(4);
        sliderView.startAutoCycle();
        // Read from LoginActivity's stored values under the key registered_user_email.
        userEmail = LoginActivity.getRegisteredUser("registered_user_email", getContext());

        // Data Performing
        new PerformNetworkOperation().execute("http://panel.example/birth/pages/api/sliderjs.php");
        new PerformSettingsOperation().execute("http://panel.example/birth/pages/api/setjs.php");
        // Queues the two pending-count requests, one for single-match entries and one for coupons.
        performCounterOperations();
        dailyTips.setOnClickListener(this);
        safeTips.setOnClickListener(this);
        multipleTips.setOnClickListener(this);
        // Asks the Purchases SDK for the current customer info. An empty set of active
        // subscriptions sends pre=false; one or more sends a single pre=true. On an SDK error no
        // update request is sent.
        Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(@NonNull CustomerInfo customerInfo) {
                for (String productIdentifier : customerInfo.getActiveSubscriptions()) {
                }
                if (customerInfo.getActiveSubscriptions().size() == 0) {
                    new PerformUpdateOperation("false").execute("https://panel.example/birth/pages/api/update_user_pre.php");
                } else {
                    new PerformUpdateOperation("true").execute("https://panel.example/birth/pages/api/update_user_pre.php");
                }
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
            }
        });

        // Initial Fragment
        CSTFragment cstFragment = new CSTFragment();
        FragmentTransaction cstTransaction = getParentFragmentManager().beginTransaction();
        cstTransaction.replace(R.id.frameCST, cstFragment, null);
        cstTransaction.commit();
        getActivity().setTitle(getResources().getString(R.string.completed_single_betting_tips));
        ((MenuActivity) getActivity()).dataPass(getResources().getString(R.string.completed_single_betting_tips));

        return v;
    }


    /**
     * Starts both counter tasks; each fills only its own list, count and labels.
     */
    private void performCounterOperations() {
        new PerformCounterOperationST().execute("http://tips.example/birth/pages/api/teklijs.php");
        new PerformCounterOperationMT().execute("http://tips.example/birth/pages/api/kpnjs.php");
    }

    @Override
    public void onClick(View v) {
        // The daily and multiple buttons are gated: they start PerformProfileOperation with a key
        // that tells its onPostExecute which fragment to open once the server confirms the user.
        // The other buttons act at once.
        switch (v.getId()) {
            case R.id.dailyTipsButton:
                new PerformProfileOperation("dailyTips").execute("https://panel.example/birth/pages/api/userlogin.php");
                break;
            case R.id.safeTipsButton:
                // Safe tips open straight away, without the profile check the daily and multiple
                // sections need.
                SafeTipsFragment safeTipsFragment = new SafeTipsFragment();
                FragmentTransaction safeTransaction = getParentFragmentManager().beginTransaction();
                safeTransaction.replace(R.id.frame, safeTipsFragment);
                safeTransaction.commit();
                getActivity().setTitle(getResources().getString(R.string.gunun_bankosu_menu));
                ((MenuActivity) getActivity()).dataPass(getResources().getString(R.string.gunun_bankosu_menu));
                break;
            case R.id.multipleTipsButton:
                new PerformProfileOperation("multipleBets").execute("https://panel.example/birth/pages/api/userlogin.php");
                break;
            case R.id.liveScoresButton:
                LiveScoresFragment liveScoresFragment = new LiveScoresFragment();
                FragmentTransaction liveScoresFragmentTransaction = getParentFragmentManager().beginTransaction();
                liveScoresFragmentTransaction.replace(R.id.frame, liveScoresFragment);
                liveScoresFragmentTransaction.commit();
                getActivity().setTitle(getResources().getString(R.string.canli_sonuc_menu));
                ((MenuActivity) getActivity()).dataPass(getResources().getString(R.string.canli_sonuc_menu));
                break;
            case R.id.commentsButton:
                Intent intent = new Intent(getActivity(), CommentsActivity.class);
                startActivity(intent);
                break;
            case R.id.telegramButton:
                // If the package checked below is installed, the intent is pinned to it; otherwise
                // Android resolves the link to whatever app handles it, such as a browser.
                Intent telegramUri = new Intent(Intent.ACTION_VIEW);
                telegramUri.setData(Uri.parse("https://t.me/+exampleinvite"));
                if (isAppAvailable(getActivity().getApplicationContext(), "org.telegram.messenger")) {
                    telegramUri.setPackage("org.telegram.messenger");
                }
                getActivity().startActivity(telegramUri);
                break;
            case R.id.aboutUsButton:
                // Same routing as the invite button, with a different link.
                Intent uri = new Intent(Intent.ACTION_VIEW);
                uri.setData(Uri.parse("https://t.me/example_about"));
                if (isAppAvailable(getActivity().getApplicationContext(), "org.telegram.messenger")) {
                    uri.setPackage("org.telegram.messenger");
                }
                getActivity().startActivity(uri);
                break;
            default:
                break;
        }
    }

    /**
     * Setting cancelable to false means back presses and outside taps do not close the dialog. The
     * positive button opens MarketActivity; the negative one only closes the dialog.
     */
    private void showPremiumSheetDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(R.string.premium_warning);
        alertDialog.setMessage(R.string.premium_warning_detail);
        alertDialog.setPositiveButton(R.string.buypre, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), MarketActivity.class);
                getActivity().startActivity(intent);
            }
        });
        alertDialog.setNegativeButton(R.string.buyprecs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

    /**
     * Returns true when getPackageInfo finds the package. A missing package makes it throw
     * NameNotFoundException, and any exception is reported as false.
     */
    public static boolean isAppAvailable(Context context, String app_package_name) {
        PackageManager pckManager = context.getPackageManager();
        try {
            pckManager.getPackageInfo(app_package_name, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void showAgreementDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getContext().getResources().getString(R.string.beyan_red_menu));
        alertDialog.setMessage(sozlesme);
        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.create().show();
    }

    /**
     * Blocking POST of the stored email and token as form fields, so it must run off the main
     * thread, as it does inside doInBackground. It returns the raw body text without checking the
     * HTTP status code.
     */
    public String runProfile(String url) throws IOException {
        Request.Builder builder = new Request.Builder();
        RequestBody mBody = new FormEncodingBuilder().add("email", LoginActivity.getRegisteredUser("registered_user_email", v.getContext()))
                .add("token", LoginActivity.getRegisteredUser("registered_user_id_token", v.getContext()))
                .build();
        Request request = builder.url(url).post(mBody).build();

        Response response = clientProfile.newCall(request).execute();
        return response.body().string();
    }


    /**
     * Same request shape as runProfile, plus a pre field carrying the string true or false from
     * the subscription check.
     */
    public String runUpdate(String url, String pre) throws IOException {
        Request.Builder builder = new Request.Builder();
        RequestBody mBody = new FormEncodingBuilder().add("email", LoginActivity.getRegisteredUser("registered_user_email", v.getContext()))
                .add("token", LoginActivity.getRegisteredUser("registered_user_id_token", v.getContext()))
                .add("pre", pre)
                .build();
        Request request = builder.url(url).post(mBody).build();
        Response response;
        response = clientUpdate.newCall(request).execute();
        return response.body().string();
    }


    /**
     * Blocking GET on clientSlider that returns the body text; the slider, settings and
     * single-match counter tasks all use it.
     */
    public String run(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = clientSlider.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Same GET as run but on clientMT; only the coupon counter task uses it.
     */
    public String runMT(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = clientMT.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Loads the slider images into the adapter.
     */
    private class PerformNetworkOperation extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        protected String doInBackground(String... strings) {
            String responseStr = null;
            try {
                // An IOException is printed and turned into a null result, which onPostExecute
                // skips.
                responseStr = run(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseStr;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // Hidden before parsing, so a failed request or bad JSON still leaves the bar hidden.
            progressBar.setVisibility(View.GONE);
            // request failed, nothing to parse
            if (result == null) {
                return;
            }
            JSONObject object;
            try {
                object = new JSONObject(result);
                // Expects slider to be an array of strings, each used as an image address; three
                // strings give three slides, in array order. A missing key adds nothing, and a bad
                // element stops the loop but keeps the slides already added.
                JSONArray array = object.getJSONArray("slider");
                for (int i = 0; i < array.length(); i++) {
                    duyuruResim1 = array.getString(i);

                    SliderItem sliderItem = new SliderItem();
                    sliderItem.setTitle(duyuruTitle1);
                    sliderItem.setDescription(duyuruDescription1);
                    sliderItem.setImageUrl(duyuruResim1);
                    adapter.addItem(sliderItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the settings object; its onPreExecute is empty, so it never shows the progress bar.
     */
    private class PerformSettingsOperation extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            String responseStr = null;
            try {
                responseStr = run(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseStr;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // request failed, nothing to parse
            if (result == null) {
                return;
            }
            JSONObject mainObject;
            try {
                mainObject = new JSONObject(result);
                // Each object in ayarlar overwrites the same fields, so with two entries the
                // second one's values remain. A missing key throws partway through and keeps
                // whatever was already set.
                JSONArray array = mainObject.getJSONArray("ayarlar");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    version = object.getString("version");
                    duyuru = object.getString("duyuru");
                    iletisim = object.getString("iletisim");
                    hakkimiz = object.getString("hakkimiz");
                    uyari = object.getString("uyari");
                    telegram = object.getString("telegram");
                    sozlesme = object.getString("sozlesme");

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts pending single-match entries for the daily and safe sections.
     */
    private class PerformCounterOperationST extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        protected String doInBackground(String... strings) {
            String responseStr = null;
            try {
                responseStr = run(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseStr;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // Hidden before any early return, so the bar clears even when the request failed.
            progressBar.setVisibility(View.GONE);
            // request failed, or the user has left the dashboard: nothing to show
            if (result == null || getContext() == null) {
                return;
            }
            JSONObject object;
            try {
                object = new JSONObject(result);
                JSONArray array = object.getJSONArray("teklimac");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    id = jsonObject.getString("id");
                    tarih = jsonObject.getString("tarih");
                    saat = jsonObject.getString("saat");
                    macID = jsonObject.getString("macid");
                    mbs = jsonObject.getString("mbs");
                    evTakim = jsonObject.getString("ev");
                    konukTakim = jsonObject.getString("konuk");
                    tahmin = jsonObject.getString("tahmin");
                    oran = jsonObject.getString("oran");
                    iySkor = jsonObject.getString("iy");
                    msSkor = jsonObject.getString("ms");
                    tip = jsonObject.getString("tip");
                    durum = jsonObject.getString("durum");

                    // For example, entries with (durum, tip) of (Bekliyor, f), (Bekliyor, p) and
                    // (another durum, f) give one safe and one daily entry. The third is dropped,
                    // as is any Bekliyor entry with a tip other than f or p.
                    if (durum.equals("Bekliyor") && tip.equals("f")) {
                        Tahmin tahminSekme = new Tahmin(id, tarih, saat, macID, mbs, evTakim, konukTakim, tahmin, oran, iySkor, msSkor, tip, durum);
                        safeTipsList.add(tahminSekme);
                    } else if (durum.equals("Bekliyor") && tip.equals("p")) {
                        Tahmin tahminSekme = new Tahmin(id, tarih, saat, macID, mbs, evTakim, konukTakim, tahmin, oran, iySkor, msSkor, tip, durum);
                        dailyTipsList.add(tahminSekme);
                    }
                }

                // Counts come from list sizes; the lists are created fresh in onCreateView, so a
                // new view starts counting from zero.
                dailyTipsInt = dailyTipsList.size();
                safeTipsInt = safeTipsList.size();

                dailyTipsCounter.setVisibility(View.VISIBLE);
                safeTipsCounter.setVisibility(View.VISIBLE);
                if (dailyTipsInt > 0) {
                    dailyTipsCounter.setTextColor(getContext().getResources().getColor(R.color.red));
                    // For example, two daily entries give the text 2 followed by the
                    // active_tips_counter string, shown in red while the blink indicator runs.
                    dailyTipsCounter.setText(String.valueOf(dailyTipsInt) + getResources().getString(R.string.active_tips_counter));
                    dailyCounterAnim.setVisibility(View.VISIBLE);
                    dailyCounterAnim.startAnimation(anim);
                } else {
                    // With no pending entries, the label turns white and the indicator is hidden
                    // and stopped, so nothing blinks.
                    dailyTipsCounter.setTextColor(getContext().getResources().getColor(R.color.white));
                    dailyTipsCounter.setText(getResources().getString(R.string.no_active_tips_counter));
                    dailyCounterAnim.setVisibility(View.GONE);
                    dailyCounterAnim.clearAnimation();
                }

                if (safeTipsInt > 0) {
                    safeTipsCounter.setTextColor(getContext().getResources().getColor(R.color.red));
                    safeTipsCounter.setText(String.valueOf(safeTipsInt) + getResources().getString(R.string.active_tips_counter));
                    safeCounterAnim.setVisibility(View.VISIBLE);
                    safeCounterAnim.startAnimation(anim);
                } else {
                    safeTipsCounter.setTextColor(getContext().getResources().getColor(R.color.white));
                    safeTipsCounter.setText(getResources().getString(R.string.no_active_tips_counter));
                    safeCounterAnim.setVisibility(View.GONE);
                    safeCounterAnim.clearAnimation();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts pending multiple coupons and updates their label.
     */
    private class PerformCounterOperationMT extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        protected String doInBackground(String... strings) {
            String responseStr = null;
            try {
                responseStr = runMT(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseStr;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            progressBar.setVisibility(View.GONE);
            // request failed, or the user has left the dashboard: nothing to show
            if (result == null || getContext() == null) {
                return;
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                // The server signals that there are no coupons by putting the string bulunamadi in
                // kuponlar instead of an array; that case sets the count to 0 without parsing.
                if (jsonObject.get("kuponlar").toString().equals("bulunamadi")) {
                    multipleTipsInt = 0;
                } else {
                    JSONArray jsonArray = jsonObject.getJSONArray("kuponlar");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject kuponObject = jsonArray.getJSONObject(i);
                        idKupon = kuponObject.getString("id");
                        durumKupon = kuponObject.getString("durum");
                        // Only coupons whose durum is Bekliyor count; three coupons, two of them
                        // Bekliyor, give a count of 2.
                        if (durumKupon.equals("Bekliyor")) {
                            // Only id and durum come from the response here; the counter uses just
                            // the list size.
                            Kupon kuponSekme = new Kupon(idKupon, "tarih", "saat", "toplamOran", "macSayisi", durumKupon);
                            specialTipsList.add(kuponSekme);
                        }
                    }

                    multipleTipsInt = specialTipsList.size();
                }

                multipleTipsCounter.setVisibility(View.VISIBLE);
                if (multipleTipsInt > 0) {
                    multipleTipsCounter.setTextColor(getContext().getResources().getColor(R.color.red));
                    multipleTipsCounter.setText(String.valueOf(multipleTipsInt) + getResources().getString(R.string.active_multiple_tips_counter));
                    multipleCounterAnim.setVisibility(View.VISIBLE);
                    multipleCounterAnim.startAnimation(anim);
                } else {
                    multipleTipsCounter.setTextColor(getContext().getResources().getColor(R.color.white));
                    multipleTipsCounter.setText(getResources().getString(R.string.no_active_multiple_tips_counter));
                    multipleCounterAnim.setVisibility(View.GONE);
                    multipleCounterAnim.clearAnimation();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-checks the user with the server before it opens a gated section.
     */
    private class PerformProfileOperation extends AsyncTask<String, Integer, String> {
        /**
         * Holds dailyTips or multipleBets as passed by onClick; any other value opens nothing,
         * even for a subscriber.
         */
        private String tipsToOpen;

        public PerformProfileOperation(String tip) {
            this.tipsToOpen = tip;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        protected String doInBackground(String... strings) {

            String responseStr = null;
            try {
                responseStr = runProfile(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Hidden first, so the bar does not stay visible on any of the early returns below.
            progressBar.setVisibility(View.GONE);
            // request failed, or the user has left the dashboard: nothing to open
            if (result == null || getContext() == null) {
                return;
            }
            JSONObject object;
            String status = null;
            try {
                object = new JSONObject(result);
                status = object.getString("status");
                // Any status other than Success finishes the host activity. The return skips the
                // ban and subscription checks, which would otherwise run on fields left from an
                // earlier response.
                if (status.equals("Success")) {

                    name = object.getString("u_name");
                    email = object.getString("u_mail");
                    photo = object.getString("u_foto");
                    abone = object.getString("u_abone");
                    ban = object.getString("u_ban");
                    token = object.getString("u_token");

                } else {
                    getActivity().finish();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Returning here keeps the checks below from running on fields this response did
                // not set.
                return;
            }

            // Any ban value other than the exact string false counts as banned. The status is
            // stored, the kayitli_kullanıcı flag is cleared, the login screen starts and the host
            // activity finishes.
            if (!ban.equals("false")) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.user_banned_toast),
                        Toast.LENGTH_SHORT).show();
                LoginActivity.setRegisteredUser("user_banned_status", ban, getContext());
                LoginActivity.setDefaults("kayitli_kullanıcı", false, getContext());
                Intent intent = new Intent(getContext(), LoginActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
                return;
            }

            // Only the exact string true opens the requested section; any other abone value shows
            // the premium dialog.
            if (abone.equals("true")) {
                if (tipsToOpen.equals("dailyTips")) {
                    DailyTipsFragment dailyTipsFragment = new DailyTipsFragment();
                    FragmentTransaction dailyTipsTransaction = getParentFragmentManager().beginTransaction();
                    dailyTipsTransaction.replace(R.id.frame, dailyTipsFragment);
                    dailyTipsTransaction.commit();
                    getActivity().setTitle(getResources().getString(R.string.gunun_tahminleri_menu));
                    ((MenuActivity) getActivity()).dataPass(getResources().getString(R.string.gunun_tahminleri_menu));

                } else if (tipsToOpen.equals("multipleBets")) {
                    MultipleBetsFragment multipleBetsFragment = new MultipleBetsFragment();
                    FragmentTransaction multipleTipsTransaction = getParentFragmentManager().beginTransaction();
                    multipleTipsTransaction.replace(R.id.frame, multipleBetsFragment);
                    multipleTipsTransaction.commit();
                    getActivity().setTitle(getResources().getString(R.string.kombine_kuponlar_menu));
                    ((MenuActivity) getActivity()).dataPass(getResources().getString(R.string.kombine_kuponlar_menu));
                }

            } else {
                showPremiumSheetDialog();

            }

        }

    }

    /**
     * Reports the subscription flag to the server and refreshes the profile fields from its reply.
     */
    private class PerformUpdateOperation extends AsyncTask<String, Integer, String> {
        private String preStatus;

        /**
         * The string true or false chosen in the customer-info callback in onCreateView.
         */
        public PerformUpdateOperation(String tip) {
            this.preStatus = tip;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        protected String doInBackground(String... strings) {

            String responseStr = null;
            try {
                responseStr = runUpdate(strings[0], preStatus);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // request failed, or the user has left the dashboard: nothing to show
            if (result == null || getContext() == null) {
                return;
            }
            JSONObject object;
            String status;
            try {
                object = new JSONObject(result);
                status = object.getString("status");
                // On Success, the profile fields take the server's values. Otherwise a long toast
                // shows an error text with its code and the fields keep their old values.
                if (status.equals("Success")) {

                    name = object.getString("u_name");
                    email = object.getString("u_mail");
                    photo = object.getString("u_foto");
                    abone = object.getString("u_abone");
                    ban = object.getString("u_ban");
                    token = object.getString("u_token");

                } else {
                    Toast.makeText(getContext(),
                            "Kullanıcı premium durumu güncelleme işlemi başarısız oldu ! Lütfen bizimle iletişime geçiniz. Hata Kodu : 500_UPSU_ERR",
                            Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
}
