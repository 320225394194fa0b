/*
 * Shows a support page in a WebView whose address comes from a server settings response rather
 * than from the app. onCreate configures the WebView, puts up a blocking progress dialog and
 * starts PerformNetworkOperation on the settings endpoint. Its background step fetches the raw
 * JSON through run. Its UI-thread step parses the "ayarlar" array into the activity's string
 * fields and loads the "iletisim" value into the WebView. The dialog is closed either by
 * onPageFinished or by one of the early returns in onPostExecute when no page can be loaded.
 */
package app.lantenix.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportActivity extends AppCompatActivity {

    WebView webView;
    /**
     * Filled in onPostExecute from the elements of the "ayarlar" array; of these only iletisim is
     * read again in this class.
     */
    private String version, telegram, duyuru, iletisim, hakkimiz, sozlesme, uyari;
    private ProgressDialog progressDialog;
    OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_support);

        // Set before run first uses the client, so every request from this activity goes over
        // HTTP/1.1 only.
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        // Indeterminate and, after the next line, not cancelable, so the user cannot dismiss it
        // with back; only onPageFinished or onPostExecute close it.
        progressDialog = ProgressDialog.show(SupportActivity.this,   getResources().getString(R.string.loading_ls), getResources().getString(R.string.please_wait), true);
        progressDialog.setCancelable(false);

        webView = findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDefaultTextEncodingName("utf-8");


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Intent intent = null;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    if(String.valueOf(request.getUrl()).contains("https://t.me/example_channel")){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            view.loadUrl(String.valueOf(request.getUrl()));
                        }
                    }else{
                        // every other link is handed to an external app
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
                            intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        }
                        view.getContext().startActivity(intent);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, not just the first, including pages opened from
                // the allowed link.
                progressDialog.dismiss();
            }

        });
        // Started after the WebViewClient is set, so the page loaded in onPostExecute already ends
        // by dismissing the dialog.
        new PerformNetworkOperation().execute(Utils.APP_API_SETTINGS);
    }

    /**
     * Blocking GET that returns the whole body as a string, so it must run off the main thread, as
     * it does in doInBackground. The status code is not inspected: the body of any response is
     * returned and left to the JSON parsing.
     */
    public String run(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    private class PerformNetworkOperation extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        protected String doInBackground(String... url) {
            String json = null;
            try {
                // Only the first argument is used; an IOException leaves json null, which
                // onPostExecute handles as "no page".
                json = run(url[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return json;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onPostExecute(String result) {
            // request failed, no page to load
            if (result == null) {
                progressDialog.dismiss();
                return;
            }
            JSONArray ayarlar = null;
            try {
                JSONObject ayarlarObject = new JSONObject(result);
                ayarlar = ayarlarObject.getJSONArray("ayarlar");
                // Every element writes the same fields, so with several elements the last one
                // wins. An empty array leaves iletisim null. A missing key throws at that
                // getString and keeps whatever was assigned before it.
                for (int i = 0; i < ayarlar.length(); i++) {
                    JSONObject c = ayarlar.getJSONObject(i);
                    version = c.getString("version");
                    duyuru = c.getString("duyuru");
                    iletisim = c.getString("iletisim");
                    hakkimiz = c.getString("hakkimiz");
                    uyari = c.getString("uyari");
                    telegram = c.getString("telegram");
                    sozlesme = c.getString("sozlesme");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // the settings carried no page to load
            if (iletisim == null) {
                progressDialog.dismiss();
                return;
            }
            // An explicit loadUrl does not go through shouldOverrideUrlLoading, so this address is
            // loaded whatever host it names.
            webView.loadUrl(iletisim);
        }
    }

    private void hideNavigationBar() {
        // Between Honeycomb and KitKat, both excluded, the value of View.GONE is passed as the
        // visibility flags. From KitKat on, the navigation bar is hidden in sticky immersive mode,
        // where a swipe shows it briefly before it hides again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }

    }

}
