/*
 * Lists combined coupons fetched from the server and opens a detail screen for the one tapped.
 * onCreateView wires an empty list into the adapter and then starts an AsyncTask. The task's
 * background step GETs the coupon JSON, and its main-thread step keeps only entries whose durum is
 * "Bekliyor", refreshes the adapter and toggles between the list and an empty-state layout.
 * onItemClick reads the tapped Kupon from the same list and passes its id, total odds and status
 * to MultipleBetDetail through an arguments bundle.
 */
package app.lantenix.app.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.MenuActivity;
import app.lantenix.app.R;
import app.lantenix.app.adapters.KuponAdapter;
import app.lantenix.app.models.Kupon;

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

public class MultipleBetsFragment extends Fragment implements KuponAdapter.ItemClickListener {

    View view;
    RecyclerView kuponRV;
    ArrayList<Kupon> kuponArrayList;
    KuponAdapter adapter;
    LinearLayout noKuponLayout;
    ProgressBar progressBar;
    OkHttpClient client = new OkHttpClient();

    /**
     * Scratch fields that onPostExecute overwrites for each JSON element. They are filled even for
     * entries the status check later drops.
     */
    private String id;
    private String tarih;
    private String saat;
    private String toplamOran;
    private String macSayisi;
    private String durum;

    public MultipleBetsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.multiple_bets_fragment, container, false);
        // Limits the client to HTTP/1.1 before the request below is made with it.
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        kuponArrayList = new ArrayList<>();
        noKuponLayout = view.findViewById(R.id.noKuponLayout);
        kuponRV = view.findViewById(R.id.kombine_kuponlar_rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        kuponRV.setLayoutManager(mLayoutManager);
        adapter = new KuponAdapter(getContext(), kuponArrayList);
        adapter.setClickListener(this);
        kuponRV.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        // Started last, so the list, adapter and progress bar that the task touches already exist.
        new PerformNetworkOperation().execute("http://tips-api.example/birth/pages/api/kpnjs.php");
        return view;
    }

    private class PerformNetworkOperation extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            String response = null;

            try {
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
                    // getJSONArray and getString throw JSONException on a missing key. The catch
                    // then ends the loop, and coupons already added stay in the list.
                    JSONArray jsonArray = jsonObject.getJSONArray("kuponlar");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject singleKuponObject = jsonArray.getJSONObject(i);

                        id = singleKuponObject.getString("id");
                        tarih = singleKuponObject.getString("tarih");
                        saat = singleKuponObject.getString("saat");
                        toplamOran = singleKuponObject.getString("toran");
                        macSayisi = singleKuponObject.getString("macs");
                        durum = singleKuponObject.getString("durum");

                        // only pending coupons are listed
                        if (durum.equals("Bekliyor")) {
                            // For example, three entries with durum "Bekliyor", "Kazandı" and
                            // "Bekliyor" add two coupons, and the list shows two rows.
                            Kupon kupon = new Kupon(id, tarih, saat, toplamOran, macSayisi, durum);
                            kuponArrayList.add(kupon);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            adapter.notifyDataSetChanged();
            // Also called after a null reply, so a failed request shows the empty-state layout
            // instead of the list.
            checkEmptyList();
        }
    }

    /**
     * Makes exactly one of the RecyclerView and noKuponLayout visible. For example, a size of 0
     * shows noKuponLayout, and a size of 2 shows the list.
     */
    private void checkEmptyList() {
        if (kuponArrayList.size() == 0) {
            noKuponLayout.setVisibility(View.VISIBLE);
            kuponRV.setVisibility(View.GONE);
        } else {
            kuponRV.setVisibility(View.VISIBLE);
            noKuponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * position indexes kuponArrayList, the list the adapter displays, so both must stay in the
     * same order. The bundle keys here must match the keys MultipleBetDetail reads in
     * onCreateView.
     */
    @Override
    public void onItemClick(View view, int position) {
        MultipleBetDetail multipleBetDetail = new MultipleBetDetail();
        FragmentManager fragmentManager = getParentFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("kuponID", kuponArrayList.get(position).getId());
        bundle.putString("kuponToplamOran", kuponArrayList.get(position).getToplamOran());
        bundle.putString("kuponDurum", kuponArrayList.get(position).getDurum());
        multipleBetDetail.setArguments(bundle);
        // Replaces the fragment in R.id.frame and commits without calling addToBackStack.
        fragmentTransaction.replace(R.id.frame, multipleBetDetail);
        fragmentTransaction.commit();
        // The host activity must be a MenuActivity, since it is cast to one to pass the same title
        // through dataPass.
        getActivity().setTitle(getResources().getString(R.string.kombine_kupon_detail_title));
        ((MenuActivity) getActivity()).dataPass(getResources().getString(R.string.kombine_kupon_detail_title));
    }

    /**
     * Blocking GET of url that returns the full body. It is called from the task's background
     * step. An HTTP error status is returned as a body rather than thrown.
     */
    public String run(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }
}
