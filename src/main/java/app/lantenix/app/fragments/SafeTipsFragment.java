/*
 * Displays a list of Tahmin entries that are downloaded from a remote JSON endpoint each time the
 * view is created. onCreateView builds the RecyclerView and a TahminAdapter over tahminArrayList,
 * then starts PerformNetworkOperation. That task fetches the response body through run on a worker
 * thread. Its onPostExecute step parses the body on the main thread, appends the entries that pass
 * the filter to that same list, and notifies the adapter. checkEmptyList then switches between the
 * list and the empty-state layout based only on the list size.
 */
package app.lantenix.app.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.R;
import app.lantenix.app.adapters.TahminAdapter;
import app.lantenix.app.models.Tahmin;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeTipsFragment extends Fragment implements TahminAdapter.ItemClickListener {
    View view;
    ArrayList<Tahmin> tahminArrayList;
    TahminAdapter adapter;
    RecyclerView tahminRV;
    OkHttpClient client = new OkHttpClient();
    /**
     * Scratch fields for the JSON element being parsed; onPostExecute overwrites them on every
     * loop pass, so they hold meaningful values only inside that loop.
     */
    private String id,tarih,mbs,macID,evTakim,konukTakim,tahmin,oran,iySkor,msSkor,tip,saat,durum;
    LinearLayout noTipsLayout;
    ProgressBar progressBar;
    private boolean tipsRetrieved = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.safe_tips_fragment, container, false);
        // Limits the client to HTTP/1.1 so OkHttp will not negotiate HTTP/2 with the server.
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        noTipsLayout = view.findViewById(R.id.no_tips_layout);
        tahminArrayList = new ArrayList<>();
        tahminRV = view.findViewById(R.id.tekmac_tahminler_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        tahminRV.setLayoutManager(linearLayoutManager);
        adapter = new TahminAdapter(getContext(), tahminArrayList);
        adapter.setClickListener(this);
        tahminRV.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        // Stays hidden until onPreExecute shows it for the duration of the request.
        progressBar.setVisibility(View.GONE);
        // The list was recreated just above, so each new view starts empty and is filled only once
        // this task completes.
        new PerformNetworkOperation().execute("http://tips-api.example/birth/pages/api/teklijs.php");
        return view;
    }

    private class PerformNetworkOperation extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            //Network operations
            String result = null;
            try {
                // run blocks on the network, which is why it runs here and not on the main thread;
                // an IOException leaves result null, and onPostExecute treats null as a failed
                // request.
                result = run(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            //Progress bar operation
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            //Post network operations

            // request failed, nothing to parse
            if (s == null) {
                // Even on failure the empty-state layout is shown instead of a blank area.
                checkEmptyList();
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(s);
                // The body must be an object holding an array under "teklimac"; if the key is
                // missing, a JSONException is thrown, the catch below handles it, and the list
                // stays unchanged.
                JSONArray jsonArray = jsonObject.getJSONArray("teklimac");
                for (int i = 0; i < jsonArray.length(); i++) {

                    // getString throws if any of these keys is absent, which ends the whole loop;
                    // entries added before that element remain in the list.
                    JSONObject object = jsonArray.getJSONObject(i);
                    id = object.getString("id");
                    tarih = object.getString("tarih");
                    saat = object.getString("saat");
                    macID = object.getString("macid");
                    mbs = object.getString("mbs");
                    evTakim = object.getString("ev");
                    konukTakim = object.getString("konuk");
                    tahmin = object.getString("tahmin");
                    oran = object.getString("oran");
                    iySkor = object.getString("iy");
                    msSkor = object.getString("ms");
                    tip = object.getString("tip");
                    durum = object.getString("durum");

                    // Only elements whose durum is exactly "Bekliyor" and whose tip is exactly "f"
                    // are kept, with case-sensitive comparison; for example, durum "Bekliyor" with
                    // tip "F" is skipped.
                    if(durum.equals("Bekliyor")){
                        if(tip.equals("f")){
                            // The argument order differs from the read order above: saat is passed
                            // before macID.
                            Tahmin myTahmin = new Tahmin(id,tarih,saat,macID,mbs,evTakim,konukTakim,tahmin,oran,iySkor,msSkor,tip,durum);
                            tahminArrayList.add(myTahmin);
                        }
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            tipsRetrieved=true;
            // This step also runs after a JSON error, so entries parsed before the failure are
            // still displayed.
            adapter.notifyDataSetChanged();
            checkEmptyList();
        }
    }

    /**
     * Decides visibility from the list size alone, so it must run after the list has been filled
     * or the request has failed.
     */
    private void checkEmptyList() {
        if (tahminArrayList.size() == 0) {
            noTipsLayout.setVisibility(View.VISIBLE);
            tahminRV.setVisibility(View.GONE);
        }
        else
        {
            tahminRV.setVisibility(View.VISIBLE);
            noTipsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Makes a synchronous call and returns the body text whatever the HTTP status, so an error
     * page reaches onPostExecute as a string and fails there during JSON parsing.
     */
    public String run(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }
}
