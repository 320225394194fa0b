/*
 * Signs a user in with Google and keeps them signed in. onCreate forwards to MenuActivity when the
 * stored kayitli_kullanıcı flag is true; otherwise it builds the login screen. The sign-in result
 * reaches onActivityResult, which starts PerformGoogleSignInOperation. That task posts the account
 * through run on a worker thread, then reads status and u_ban back on the main thread. Only an
 * accepted answer on a device with no su binary sets the flag and the registered_user_* strings
 * through the static preference helpers and opens MenuActivity.
 */
package app.lantenix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    GoogleSignInClient googleSignInClient;
    GoogleSignInOptions googleSignInOptions;

    OkHttpClient client = new OkHttpClient();
    private ProgressBar progressBar;

    private ImageView signinButton;
    private TextView red_beyan_tv;
    private String sentence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window feature and full-screen flag come before super.onCreate and before any
        // setContentView, since a window feature must be requested before content is added.
        super.onCreate(savedInstanceState);
        // getDefaults yields false for a key never written, so a first launch shows the login
        // layout. After a successful sign-in the flag is true, and finish() drops this activity
        // from the back stack.
        if (getDefaults("kayitli_kullanıcı", LoginActivity.this)) {
            Intent menu = new Intent(LoginActivity.this, MenuActivity.class);
            startActivity(menu);
            finish();
        } else {
            setContentView(R.layout.activity_login);
            initViews();
        }
    }

    private void initViews() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        signinButton = findViewById(R.id.signinButton);
        red_beyan_tv = findViewById(R.id.userAgreement);

        sentence = getResources().getString(R.string.red_beyan);
        red_beyan_tv.setMovementMethod(LinkMovementMethod.getInstance());

        red_beyan_tv.setText(addClickablePart(sentence), TextView.BufferType.SPANNABLE);

        // requestIdToken and requestEmail make getIdToken and getEmail available on the account;
        // run forwards both as the token and email form fields.
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);

        signinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = googleSignInClient.getSignInIntent();
                // Request code 100 must match the check in onActivityResult, which ignores any
                // other code.
                startActivityForResult(signInIntent, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in fails or is cancelled; the exception
                // is only printed, so the user stays here with no toast.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // A new task is built per sign-in because an AsyncTask instance can execute only
                // once.
                new PerformGoogleSignInOperation(account).execute(Utils.APP_API_GOOGLE_SIGNIN_CHECK);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Attaches a ClickableSpan to each bracketed part equal to [Gizlilik Politikamızı]; other
     * bracketed parts stay plain, and the brackets remain in the shown text. Indices found in str
     * are valid on ssb because ssb starts as an identical copy.
     */
    private SpannableStringBuilder addClickablePart(String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);

        int idx1 = str.indexOf("[");

        while (idx1 != -1) {
            // idx2 is one past the closing bracket, so the span includes it. For 'Devam ederek
            // [Gizlilik Politikamızı] kabul…', idx1 is 13 and idx2 is 36. Each '[' needs a later
            // ']': otherwise indexOf gives -1, idx2 becomes 0 and substring throws.
            int idx2 = str.indexOf("]", idx1) + 1;

            final String clickString = str.substring(idx1, idx2);
            if(clickString.equals("[Gizlilik Politikamızı]")) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // click on link, then open sozlesme activity
                        Intent sozlesme = new Intent(LoginActivity.this, SozlesmeActivity.class);
                        sozlesme.putExtra("type", "Gizlilik Politikası");
                        startActivity(sozlesme);
                    }
                };
                ssb.setSpan(clickableSpan, idx1, idx2, 0);
            }

            // find the next occurrence of "[", using the last ending index
            // as the new starting point for the search
            idx1 = str.indexOf("[", idx2);
        }

        return ssb;
    }

    /**
     * Blocking POST, so it must run off the main thread, as doInBackground does. A null name or ID
     * token is sent as an empty string, and a null photo URL as the text null via String.valueOf.
     * The body is returned whatever the HTTP status, and an IOException propagates to the caller.
     */
    public String run(String url, GoogleSignInAccount acct) throws IOException {
        RequestBody formBody = new FormEncodingBuilder()
                .add("email", acct.getEmail())
                .add("name", acct.getDisplayName() != null ? acct.getDisplayName() : "")
                .add("photo", String.valueOf(acct.getPhotoUrl()))
                .add("token", acct.getIdToken() != null ? acct.getIdToken() : "")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * commit writes synchronously, so a later read sees the value at once. All four helpers share
     * the app's default SharedPreferences file.
     */
    public static void setDefaults(String key, Boolean value, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Boolean getDefaults(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(key, false);
    }

    public static void setRegisteredUser(String key, String value, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns no_user when the key is absent.
     */
    public static String getRegisteredUser(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, "no_user");
    }

    /**
     * Being an inner class, it reaches progressBar, run and the activity's context. onPreExecute
     * and onPostExecute run on the main thread, and doInBackground runs on a worker.
     */
    private class PerformGoogleSignInOperation extends AsyncTask<String, Integer, String> {

        private final GoogleSignInAccount acct;

        public PerformGoogleSignInOperation(GoogleSignInAccount account) {
            this.acct = account;
        }

        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... urls) {
            String response = null;
            try {
                response = run(urls[0], acct);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }

        protected void onPostExecute(String result) {

            // The bar is hidden before any check, so it disappears on every outcome.
            progressBar.setVisibility(View.GONE);
            // request failed, nothing to parse
            if (result == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // All three must hold: status Success, no su binary found, and u_ban exactly the
                // string false. If the status or u_ban key is missing, getString throws
                // JSONException, which is caught below, so nothing is stored or shown.
                if (jsonObject.getString("status").equals("Success") && !isRooted() && jsonObject.getString("u_ban").equals("false") ) {
                    Toast.makeText(getApplicationContext(), "Giriş işlemi başarılı !", Toast.LENGTH_SHORT).show();

                    // This flag is what makes the next onCreate skip the login screen. A null
                    // display name or ID token passed to putString removes that key, so
                    // getRegisteredUser then returns no_user.
                    setDefaults("kayitli_kullanıcı", true, getApplicationContext());
                    setRegisteredUser("registered_user_email", acct.getEmail(), getApplicationContext());
                    setRegisteredUser("registered_user_name", acct.getDisplayName(), getApplicationContext());
                    setRegisteredUser("registered_user_photo_url", String.valueOf(acct.getPhotoUrl()), getApplicationContext());
                    setRegisteredUser("registered_user_id_token", acct.getIdToken(), getApplicationContext());
                    setRegisteredUser("user_banned_status", jsonObject.getString("u_ban"), getApplicationContext());

                    Intent menu = new Intent(LoginActivity.this, MenuActivity.class);
                    startActivity(menu);

                } else {
                    // This branch is reached for a non-Success status, a rooted device and a
                    // banned user alike; in each case u_ban is stored and the same
                    // user_banned_toast is shown.
                    setRegisteredUser("user_banned_status", jsonObject.getString("u_ban"), getApplicationContext());
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_banned_toast), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    // looks for an su binary in common locations
    static boolean isRooted() {
        // Returns true at the first of the eight directories that holds a file named su; only
        // existence is checked.
        String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
        for (String path : paths) {
            if (new File(path + "su").exists()){
                return true;
            }
        }
        return false;
    }

}
