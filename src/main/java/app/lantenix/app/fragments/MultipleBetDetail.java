/*
 * Shows the matches of one combined coupon. The arguments bundle supplies the coupon id, total
 * odds and status, and the status picks the colour, text and icon of the status card. An AsyncTask
 * then posts the id to the server and fills the RecyclerView from the JSON reply. onCreateView
 * builds the views, list and adapter before it starts the task, so run and onPostExecute find
 * kuponID, the adapter and the list already in place. run blocks and is called here only from the
 * task's background step, while onPostExecute runs on the main thread and appends one Tahmin per
 * element of the "kpnmac" array.
 */
package app.lantenix.app.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.R;
import app.lantenix.app.adapters.TahminAdapter;
import app.lantenix.app.models.Tahmin;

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

public class MultipleBetDetail extends Fragment implements TahminAdapter.ItemClickListener {

    View view;
    RecyclerView tahminRV;
    ArrayList<Tahmin> tahminArrayList;
    TahminAdapter adapter;
    LinearLayout noTipsLayout;
    TextView wlStatusMBText, toplamOranText;
    ImageView wlStatusMBImage;
    CardView wlStatusMBCard;
    OkHttpClient client = new OkHttpClient();
    ProgressBar progressBar;
    String kuponID;

    /**
     * Scratch fields that onPostExecute overwrites for each JSON element. After the loop they hold
     * the values of the last element read.
     */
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

    public MultipleBetDetail() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.multiple_bet_detail_fragment, container, false);
        // Limits the client to HTTP/1.1 before any request is made with it, so no other protocol
        // is negotiated.
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        noTipsLayout = view.findViewById(R.id.noTipsLayout);
        tahminArrayList = new ArrayList<>();
        toplamOranText = view.findViewById(R.id.toplamOranText);
        wlStatusMBText = view.findViewById(R.id.wlStatusMBText);
        wlStatusMBImage = view.findViewById(R.id.wlStatusMBImage);
        wlStatusMBCard = view.findViewById(R.id.wlStatusMBCard);
        tahminRV = view.findViewById(R.id.multipleBetsRV);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        tahminRV.setLayoutManager(mLayoutManager);
        adapter = new TahminAdapter(getContext(), tahminArrayList);
        adapter.setClickListener(this);
        tahminRV.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        Bundle extras = this.getArguments();
        // The bundle must be present and must carry these three keys, as
        // MultipleBetsFragment.onItemClick supplies them. kuponDurum must be non-null because
        // equals is called on it below.
        kuponID = extras.getString("kuponID");
        String kuponToplamOran = extras.getString("kuponToplamOran");
        String kuponDurum = extras.getString("kuponDurum");

        toplamOranText.setText(kuponToplamOran);

        // A status matching none of the three strings leaves the card with the colour, text and
        // icon the layout defines.
        if (kuponDurum.equals("Bekliyor")) {
            wlStatusMBCard.setCardBackgroundColor(getContext().getResources().getColor(R.color.waiting_orange));
            wlStatusMBText.setText(getContext().getResources().getString(R.string.waiting_bet));
            wlStatusMBImage.setImageResource(R.drawable.ic_baseline_watch_later_24);
        } else if (kuponDurum.equals("Kazandı")) {
            wlStatusMBCard.setCardBackgroundColor(getContext().getResources().getColor(R.color.mbs_green));
            wlStatusMBText.setText(getContext().getResources().getString(R.string.won_bet));
            wlStatusMBImage.setImageResource(R.drawable.ic_baseline_check_24);
        } else if (kuponDurum.equals("Kaybetti")) {
            wlStatusMBCard.setCardBackgroundColor(getContext().getResources().getColor(R.color.mbs_red));
            wlStatusMBText.setText(getContext().getResources().getString(R.string.lose_bet));
            wlStatusMBImage.setImageResource(R.drawable.ic_baseline_close_24);
        }

        // run reads kuponID, so the task is started only after kuponID has been set above.
        new PerformNetworkOperation().execute("http://tips-api.example/birth/pages/api/kpnmacjs.php?id=");

        return view;
    }

    /**
     * Sends kuponID as the form field "id" in a POST to url and returns the whole response body as
     * a string. execute blocks the calling thread, so this must stay off the main thread. An HTTP
     * error status does not throw; its body is returned and handed to the JSON parser like any
     * other reply.
     */
    public String run(String url) throws IOException {
        RequestBody formBody = new FormEncodingBuilder()
                .add("id", kuponID)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    private class PerformNetworkOperation extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            String response = null;

            try {
                // An IOException leaves response null, which onPostExecute treats as nothing to
                // parse.
                response = run(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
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
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);

            // a failed request leaves nothing to parse
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getJSONArray and getString throw JSONException when a key is missing. The
                    // catch below then ends the loop, and rows already appended stay in the list.
                    JSONArray jsonArray = jsonObject.getJSONArray("kpnmac");
                    System.out.println(jsonArray);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject singleTahminObject = jsonArray.getJSONObject(i);

                        id = singleTahminObject.getString("id");
                        tarih = singleTahminObject.getString("tarih");
                        saat = singleTahminObject.getString("saat");
                        macID = singleTahminObject.getString("macid");
                        mbs = singleTahminObject.getString("mbs");
                        evTakim = singleTahminObject.getString("ev");
                        konukTakim = singleTahminObject.getString("konuk");
                        tahmin = singleTahminObject.getString("tahmin");
                        oran = singleTahminObject.getString("oran");
                        iySkor = singleTahminObject.getString("iy");
                        msSkor = singleTahminObject.getString("ms");
                        durum = singleTahminObject.getString("durum");

                        // Each array element yields one row in array order. For example, a
                        // "kpnmac" array of three objects adds three Tahmin entries at positions
                        // 0, 1 and 2.
                        Tahmin kuponTahmin = new Tahmin(id, tarih,saat,macID,mbs,evTakim,konukTakim,tahmin,oran,iySkor,msSkor,tip,durum);
                        tahminArrayList.add(kuponTahmin);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs after a null reply or a parse failure too. The adapter was built with
            // tahminArrayList, so this redraws whatever was appended to that list.
            adapter.notifyDataSetChanged();
        }
    }
}
