/*
 * Fetches single-match predictions from a fixed URL and lists only those already settled, showing
 * an empty-state layout when none qualify. onCreateView wires the RecyclerView to a TahminAdapter
 * over tahminArrayList and starts PerformNetworkOperation. The task shows the progress bar in
 * onPreExecute and performs the blocking request through run in doInBackground. On the main
 * thread, onPostExecute hides the bar, parses the "teklimac" array and appends the matching rows.
 * It then notifies the adapter and calls checkEmptyList to choose between the list and the empty
 * view.
 */
package app.lantenix.app.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.R;
import app.lantenix.app.adapters.CSBAdapter;
import app.lantenix.app.adapters.TahminAdapter;
import app.lantenix.app.models.Tahmin;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSTFragment extends Fragment implements CSBAdapter.ItemClickListener,TahminAdapter.ItemClickListener{

    View view;
    RecyclerView sonuclananlar;
    LinearLayout noTipsLayout;
    /**
     * The adapter is built over this same instance, and parsing appends to it, so
     * notifyDataSetChanged is enough to show the new rows.
     */
    ArrayList<Tahmin> tahminArrayList;
    TahminAdapter adapter;
    OkHttpClient clientSonuclananlar = new OkHttpClient();
    ProgressBar progressBar;

    private String id;
    private String tarih;
    private String saat;
    private String macID;
    private String mbs;
    private String evTakim;
    private String konukTakim;
    private String tahmin;
    private String oran;
    private String iySkor;
    private String msSkor;
    private String tip;
    private String durum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.completed_single_fragment,container,false);

        // Restricts the client to HTTP/1.1 for every request it makes.
        clientSonuclananlar.setProtocols(Arrays.asList(Protocol.HTTP_1_1));

        //layouts
        noTipsLayout = view.findViewById(R.id.no_sonuclananlar_card);

        //init arraylist
        tahminArrayList = new ArrayList<>();

        //init RV
        sonuclananlar = view.findViewById(R.id.sonuclananlar_rv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        sonuclananlar.setLayoutManager(layoutManager);
        adapter = new TahminAdapter(getContext(),tahminArrayList);
        adapter.setClickListener(this);
        sonuclananlar.setAdapter(adapter);

        //progress bar
        progressBar = view.findViewById(R.id.progressBar);
        // The bar starts hidden; onPreExecute shows it only once the task begins.
        progressBar.setVisibility(View.GONE);


        // SONUCLANANLAR
        new PerformNetworkOperation().execute("http://tips-api.example/birth/pages/api/teklijs.php");

        return view;
    }

    /**
     * For zero rows the empty layout is shown and the list hidden; otherwise the reverse. Exactly
     * one of the two is visible after each call.
     */
    private void checkEmptyList() {
        if (tahminArrayList.size() == 0){
            noTipsLayout.setVisibility(View.VISIBLE);
            sonuclananlar.setVisibility(View.GONE);
        }else{
            sonuclananlar.setVisibility(View.VISIBLE);
            noTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Blocking call that reads the whole body as a string; it must run off the main thread, as it
     * does from doInBackground.
     */
    public String run(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        return clientSonuclananlar.newCall(request).execute().body().string();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    private class PerformNetworkOperation extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // Resets progress to zero each time a load starts.
            progressBar.setProgress(0);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }

        @Override
        protected String doInBackground(String... params) {

            // Stays null when an IOException is caught, which onPostExecute treats as a failed
            // request.
            String response = null;

            try {
                response = run(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            progressBar.setVisibility(View.GONE);

            // request failed, nothing to parse
            if (result == null) {
                // Even on failure the empty layout is shown, so the user never sees a blank
                // screen.
                checkEmptyList();
                return;
            }

            try {
                // A JSONException stops the loop but keeps the rows already added, and the adapter
                // is still notified. For example, if the fifth element lacks "oran", the first
                // four remain eligible.
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("teklimac");

                for(int i = 0; i<jsonArray.length();i++){
                    JSONObject tahminObject = jsonArray.getJSONObject(i);

                    // These fields are reused on every iteration; only the Tahmin built from them
                    // holds each row's values.
                    id = tahminObject.getString("id");
                    tarih = tahminObject.getString("tarih");
                    saat = tahminObject.getString("saat");
                    macID = tahminObject.getString("macid");
                    mbs = tahminObject.getString("mbs");
                    evTakim = tahminObject.getString("ev");
                    konukTakim = tahminObject.getString("konuk");
                    tahmin = tahminObject.getString("tahmin");
                    oran = tahminObject.getString("oran");
                    iySkor = tahminObject.getString("iy");
                    msSkor = tahminObject.getString("ms");
                    tip = tahminObject.getString("tip");
                    durum = tahminObject.getString("durum");

                    // A row is kept only when its status is "Kazandı" or "Kaybetti" and its tip is
                    // "p" or "f". For example, durum "Kaybetti" with tip "f" is shown, while durum
                    // "Bekliyor" with tip "p" is skipped here.
                    if( (durum.equals("Kazandı") || durum.equals("Kaybetti") ) && (tip.equals("p") || tip.equals("f")) ) {
                        Tahmin tahminler = new Tahmin(id, tarih, saat, macID, mbs, evTakim, konukTakim, tahmin, oran, iySkor, msSkor, tip, durum);
                        tahminArrayList.add(tahminler);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            adapter.notifyDataSetChanged();
            checkEmptyList();

        }

    }
}
