/*
 * Displays one of two texts chosen by the "type" intent extra, taken from a settings JSON fetched
 * over HTTP. onCreate fetches the settings in the background with PerformSettingsOperation and
 * run. When the fetch is done, onPostExecute parses the "ayarlar" array into fields and puts the
 * matching text, rendered as HTML, into the detail view. Back returns to LoginActivity.
 */
package app.lantenix.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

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

public class SozlesmeActivity extends AppCompatActivity {

    TextView sozlesme_detail, sozlesme_title;
    Bundle extras;

    private String version;
    private String duyuru;
    private String iletisim;
    private String hakkimiz;
    private String uyari;
    private String telegram;
    private String sozlesme;
    private String user_policy;

    /**
     * Limited to HTTP/1.1 in onCreate before any request is made.
     */
    OkHttpClient client = new OkHttpClient();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature is requested before super.onCreate and setContentView, because
        // window features can no longer be requested once content has been set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sozlesme);

        changeStatusBarColor();

        sozlesme_detail = findViewById(R.id.sozlesme_tv_detail);
        sozlesme_title = findViewById(R.id.sozlesme_tv_title);

        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        extras = getIntent().getExtras();
        // Both known types fetch the same URL and differ only in which field is shown later. Any
        // other type sets no title and starts no fetch.
        if (extras.getString("type").equals("Kullanıcı Sözleşmesi")) {
            sozlesme_title.setText("Kullanıcı Sözleşmesi");
            new PerformSettingsOperation().execute("http://backend.example/birth/pages/api/setjs.php");
        } else if (extras.getString("type").equals("Gizlilik Politikası")) {
            sozlesme_title.setText("Gizlilik Politikası");
            new PerformSettingsOperation().execute("http://backend.example/birth/pages/api/setjs.php");
        }

    }

    /**
     * Blocks until the whole body has been read, so it must not run on the main thread; it is
     * called only from doInBackground.
     */
    public String run(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    private class PerformSettingsOperation extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
        }

        protected String doInBackground(String... urls) {
            String response = null;
            try {
                response = run(urls[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Stays null when run throws, which onPostExecute treats as nothing to show.
            return response;
        }

        protected void onProgressUpdate(Integer... values) {
        }

        protected void onPostExecute(String result) {

            // request failed, nothing to show
            if (result == null) {
                return;
            }

            JSONObject obj = null;
            try {
                obj = new JSONObject(result);
                JSONArray ayarlar = obj.getJSONArray("ayarlar");
                // Each element overwrites the same fields, so with several entries the last one
                // wins. An empty array leaves them all null. A missing key throws partway, keeping
                // whatever was already assigned.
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
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // a text the settings lack stays empty
            if (extras.getString("type").equals("Kullanıcı Sözleşmesi") && sozlesme != null) {
                sozlesme_detail.setText(Html.fromHtml(sozlesme));
            } else if (extras.getString("type").equals("Gizlilik Politikası") && uyari != null) {
                sozlesme_detail.setText(Html.fromHtml(uyari));
            }

        }

    }

    @Override
    public void onBackPressed() {

        // Back always starts LoginActivity and closes this screen, rather than returning to
        // whatever opened it.
        Intent main = new Intent(SozlesmeActivity.this, LoginActivity.class);
        startActivity(main);
        finish();

    }

    private void changeStatusBarColor() {
        // setStatusBarColor exists from API 21 on; on older versions the status bar keeps its
        // default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void hideNavigationBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

}
