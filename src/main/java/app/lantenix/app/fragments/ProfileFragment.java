/*
 * Shows the signed-in user's profile from values saved at login, then asks the server for the
 * account's subscription and ban state and for its purchase history. onCreateView binds the views,
 * fills name, email and photo from LoginActivity's stored values, and starts two AsyncTasks. Each
 * task posts form data with a blocking OkHttp call in doInBackground and updates the UI in
 * onPostExecute on the main thread. Both tasks share one progress bar, so whichever finishes first
 * hides it. A banned account or the log-out button clears the stored login flag and opens
 * LoginActivity, and a non-success status closes the activity.
 */
package app.lantenix.app.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.LoginActivity;
import app.lantenix.app.R;
import app.lantenix.app.Utils;
import app.lantenix.app.adapters.PurchaseHistoryAdapter;
import app.lantenix.app.models.PurchaseHistory;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the purchase history adapter's click listener; the view fields below are
 * bound once in onCreateView and then read by the task callbacks.
 */
public class ProfileFragment extends Fragment implements PurchaseHistoryAdapter.ItemClickListener {
    /**
     * Read on the worker thread by runProfile, so it must be assigned before the profile task is
     * started.
     */
    private String userIdToken;
    private String name;
    private String email;
    private String photo;
    private String abone;
    private String ban;
    private String token;
    /**
     * Scratch values overwritten for each history entry while parsing; after the loop they hold
     * the last entry's values.
     */
    private String phTarih;
    private String phSaat;
    private String phSku;
    private String phPrice;
    private String phImza;
    private String phData;
    private String phStatus;
    private String phEmail;

    CardView premiumStatusCard;
    /**
     * One client is shared by both requests and is configured in onCreateView before either task
     * runs.
     */
    OkHttpClient client = new OkHttpClient();
    GoogleSignInClient googleSignInClient;
    GoogleSignInOptions googleSignInOptions;

    ImageView userProfilePicture;
    ImageView userStatusPicture;
    TextView userProfileName;
    TextView userStatusText;
    TextView logOutButton;
    TextView userNameText;
    TextView userEmailText;
    TextView userExpirationDate;
    PurchaseHistoryAdapter adapter;
    RecyclerView purchaseHistoryRV;
    ArrayList<PurchaseHistory> purchaseHistoryArrayList;
    View view;
    LinearLayout noPurchaseHistoryLayout;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile_fragment,container,false);
        // Limits OkHttp to HTTP/1.1, so no newer protocol is negotiated with the server.
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        // The client built from these options is used only by the log-out button, to call signOut.
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(getContext(),googleSignInOptions);

        userProfilePicture = view.findViewById(R.id.userProfilePicture);
        userStatusPicture = view.findViewById(R.id.userStatusPicture);
        userProfileName = view.findViewById(R.id.userProfileName);
        userStatusText = view.findViewById(R.id.userStatusText);
        logOutButton = view.findViewById(R.id.logOutButton);
        userNameText = view.findViewById(R.id.userNameText);
        userEmailText = view.findViewById(R.id.userEmailText);
        userExpirationDate = view.findViewById(R.id.userExpirationDate);
        premiumStatusCard = view.findViewById(R.id.premiumStatusCard);

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // Name, photo and detail rows come from values LoginActivity stored at sign-in, so they
        // show before any network reply arrives.
        userProfileName.setText(LoginActivity.getRegisteredUser("registered_user_name",getContext()));
        // Glide shows the bundled user_profile drawable until the photo URL loads.
        Glide.with(getContext()).load(LoginActivity.getRegisteredUser("registered_user_photo_url",getContext())).centerCrop().placeholder(R.drawable.user_profile).into(userProfilePicture);
        userNameText.setText(":   " + LoginActivity.getRegisteredUser("registered_user_name",getContext()));
        userEmailText.setText(":   " + LoginActivity.getRegisteredUser("registered_user_email",getContext()));
        logOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // signOut returns a Task that is not awaited; the flag is cleared and the login
                // screen opened right away.
                googleSignInClient.signOut();
                // Stores false under the same key the ban path clears; finish() below then removes
                // this screen.
                LoginActivity.setDefaults("kayitli_kullanıcı",false,getContext());

                Intent i = new Intent(getContext(),LoginActivity.class);
                getActivity().startActivity(i);
                getActivity().finish();
            }
        });

        // Set before the task starts because runProfile sends it as the token field from the
        // worker thread.
        userIdToken = LoginActivity.getRegisteredUser("registered_user_id_token",getContext());
        // The task's callbacks run on the main thread only after onCreateView returns, so every
        // view they touch, including those bound further down, is set by then.
        new PerformProfileOperation().execute(Utils.APP_API_RETRIEVE_USER);

        noPurchaseHistoryLayout = view.findViewById(R.id.noPurchaseHistoryLayout);
        // The adapter keeps a reference to this list, so history rows are appended to it in place
        // rather than replacing it.
        purchaseHistoryArrayList = new ArrayList<>();

        purchaseHistoryRV = view.findViewById(R.id.purchaseHistoryRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        purchaseHistoryRV.setLayoutManager(layoutManager);
        adapter = new PurchaseHistoryAdapter(getContext(),purchaseHistoryArrayList);
        adapter.setClickListener(this);
        purchaseHistoryRV.setAdapter(adapter);

        // AsyncTask.execute runs background work one task at a time by default, so this request is
        // sent after the profile request finishes.
        new PerformHistoryOperation().execute(Utils.APP_API_PURCHASE_HISTORY);

        return view;
    }

    /**
     * Called after every history load, success or failure; an empty list, as after a failed
     * request, shows the empty-state layout instead of the list.
     */
    private void checkEmptyList(){
        if(purchaseHistoryArrayList.size() == 0){
            noPurchaseHistoryLayout.setVisibility(View.VISIBLE);
            purchaseHistoryRV.setVisibility(View.GONE);
        } else {
            purchaseHistoryRV.setVisibility(View.VISIBLE);
            noPurchaseHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Blocking POST of the stored email, so it must run off the main thread. The body is returned
     * whatever the HTTP status, and a non-JSON reply ends in the caller's JSONException handler.
     */
    public String runHistory(String url) throws IOException {
        RequestBody formBody = new FormEncodingBuilder()
                .add("email", LoginActivity.getRegisteredUser("registered_user_email",view.getContext()))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Same blocking POST as runHistory, with the token field from userIdToken added.
     */
    public String runProfile(String url) throws IOException {
        RequestBody formBody = new FormEncodingBuilder()
                .add("email",LoginActivity.getRegisteredUser("registered_user_email",view.getContext()))
                .add("token",userIdToken)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Loads the subscription and ban flags; doInBackground returns the raw reply, or null on an
     * IOException.
     */
    private class PerformProfileOperation extends AsyncTask<String,Integer,String> {


        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // request failed, or the user has left the profile: the layout defaults stay
            if (result == null || getContext() == null) {
                return;
            }
            try {
                // A JSONException leaves abone and ban unchanged, which is null on first load, so
                // neither block below runs and the layout defaults stay.
                JSONObject profileObject = new JSONObject(result);
                String status = profileObject.getString("status");
                // Any status other than exactly Success closes the hosting activity; execution
                // still reaches the checks below with abone and ban as they were.
                if(status.equals("Success")){
                    name = profileObject.getString("u_name");
                    email = profileObject.getString("u_mail");
                    photo = profileObject.getString("u_foto");
                    abone = profileObject.getString("u_abone");
                    ban = profileObject.getString("u_ban");
                    token = profileObject.getString("u_token");


                } else {
                    getActivity().finish();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only the exact strings true and false change the layout; any other value, or null,
            // leaves the layout defaults.
            if("true".equals(abone)){
                // The stored text is parsed as milliseconds since the epoch and shown as
                // day/month/year in the device's default time zone.
                Long expirationDate = Long.parseLong(LoginActivity.getRegisteredUser("expiration_date",getContext()));
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                premiumStatusCard.setVisibility(View.VISIBLE);
                userStatusText.setText(getContext().getResources().getString(R.string.premium_user));
                userStatusPicture.setImageResource(R.drawable.verified);
                userExpirationDate.setText(sdf.format(new Date(expirationDate)));

            } else if("false".equals(abone)){
                premiumStatusCard.setVisibility(View.GONE);
                userStatusText.setText(getContext().getResources().getString(R.string.normal_user));
                userStatusPicture.setVisibility(View.GONE);

            }

            // A banned account stores the ban value, clears the same flag as log-out and returns
            // to LoginActivity; unlike the button, this path makes no signOut call.
            if("true".equals(ban)){
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.user_banned_toast), Toast.LENGTH_SHORT).show();

                LoginActivity.setRegisteredUser("user_banned_status",ban,getContext());
                LoginActivity.setDefaults("kayitli_kullanıcı",false,getContext());

                Intent intent = new Intent(getContext(),LoginActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }


        }

        /**
         * Runs on the main thread as soon as execute is called, before any network work.
         */
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                return runProfile(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Loads purchase history rows into purchaseHistoryArrayList; a null result means
     * doInBackground hit an IOException.
     */
    private class PerformHistoryOperation extends AsyncTask<String,Integer,String> {


        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // request failed, nothing to parse
            if (result == null) {
                checkEmptyList();
                return;
            }
            try {
                JSONObject profileObject = new JSONObject(result);
                // the server sends "bulunamadi" instead of an array when there is no history
                if(!profileObject.get("upurchasehistory").toString().equals("bulunamadi")){
                    // getJSONArray throws if the value is neither an array nor the marker string,
                    // ending in the catch with the list unchanged.
                    JSONArray jsonArray = profileObject.getJSONArray("upurchasehistory");

                    for(int i = 0 ; i < jsonArray.length(); i++){
                        // Each entry needs all eight keys below; getString throws on a missing
                        // one, so entries before it stay in the list and the rest are skipped. The
                        // fake value becomes the status field.
                        JSONObject historyObject = jsonArray.getJSONObject(i);
                        phEmail = historyObject.getString("umail");
                        phTarih = historyObject.getString("tarih");
                        phSaat = historyObject.getString("saat");
                        phSku = historyObject.getString("sku");
                        phPrice = historyObject.getString("price");
                        phImza = historyObject.getString("imza");
                        phData = historyObject.getString("data");
                        phStatus = historyObject.getString("fake");


                        PurchaseHistory purchaseHistory = new PurchaseHistory(phEmail,phTarih,phSaat,phSku,phPrice,phImza,phData,phStatus);
                        purchaseHistoryArrayList.add(purchaseHistory);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after both success and parse failure, so rows added before a JSONException are
            // still shown.
            adapter.notifyDataSetChanged();
            checkEmptyList();

        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                return runHistory(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * History row taps arrive here and have no effect.
     */
    @Override
    public void onItemClick(View view, int position) {

    }
}
