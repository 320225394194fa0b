/*
 * Fetches coupon records from a fixed URL and lists them in a RecyclerView, showing an empty-state
 * card when none arrive. onCreateView wires the list, the adapter and the hidden progress bar,
 * then starts PerformNetworkOperation. Its doInBackground performs the blocking request through
 * run, and onPostExecute parses the "kuponlar" array on the main thread. Parsed rows are appended
 * to kuponArrayList, the same list instance the adapter holds. The adapter is then notified and
 * checkEmptyList picks which view is visible. Tapping a row replaces the whole tab host with a
 * MultipleBetDetail page for that coupon.
 */
package app.lantenix.app.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMTFragment extends Fragment implements KuponAdapter.ItemClickListener{

    View view;
    RecyclerView sonuclananKuponlar;
    /**
     * This list instance is handed to the adapter once; parsing appends to it instead of replacing
     * it, which is why notifyDataSetChanged is enough to show new rows.
     */
    ArrayList<Kupon> kuponArrayList;
    KuponAdapter adapter;
    OkHttpClient clientSonuclananlar = new OkHttpClient();
    ProgressBar progressBar;

    CardView noTipsLayout;

    private String id;
    private String tarih;
    private String saat;
    private String toplamOran;
    private String macSayisi;
    private String durum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.completed_multiple_fragment,container,false);

        // Limits this client to HTTP/1.1 for every request it makes.
        clientSonuclananlar.setProtocols(Arrays.asList(Protocol.HTTP_1_1));

        //layouts
        noTipsLayout = view.findViewById(R.id.no_sonuclananlar_card);

        //init arraylist
        kuponArrayList = new ArrayList<>();

        //init RV
        sonuclananKuponlar = view.findViewById(R.id.sonuclananlar_kuponlar_rv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        sonuclananKuponlar.setLayoutManager(layoutManager);
        adapter = new KuponAdapter(getContext(),kuponArrayList);
        adapter.setClickListener(this);
        sonuclananKuponlar.setAdapter(adapter);

        //progress bar
        progressBar = view.findViewById(R.id.progressBar);
        // No step in this class makes the bar visible again, so it stays hidden during the load.
        progressBar.setVisibility(View.GONE);


        // SONUCLANANLAR
        new PerformNetworkOperation().execute("http://tips-api.example/birth/pages/api/skpnjs.php");

        return view;
    }

    /**
     * Exactly one of the list and the empty card is visible after each call: the card for zero
     * coupons, otherwise the list.
     */
    private void checkEmptyList() {
        if (kuponArrayList.size() == 0){
            noTipsLayout.setVisibility(View.VISIBLE);
            sonuclananKuponlar.setVisibility(View.GONE);
        }else{
            sonuclananKuponlar.setVisibility(View.VISIBLE);
            noTipsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // This cast requires the fragment to be a child of CompletedTabFragment; under any other
        // parent it throws ClassCastException.
        CompletedTabFragment completedTabFragment = (CompletedTabFragment) getParentFragment();
        MultipleBetDetail kuponDetayFragment = new MultipleBetDetail();
        // The transaction uses the parent's own FragmentManager, so the detail replaces the tab
        // host in R.id.frame rather than a single ViewPager page.
        FragmentTransaction ft = completedTabFragment.getParentFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        // Position indexes kuponArrayList directly, so the adapter's rows must stay in the same
        // order as this list.
        args.putString("kuponID", kuponArrayList.get(position).getId());
        args.putString("kuponToplamOran", kuponArrayList.get(position).getToplamOran());
        args.putString("kuponDurum", kuponArrayList.get(position).getDurum());
        kuponDetayFragment.setArguments(args);
        ft.replace(R.id.frame, kuponDetayFragment);
        ft.commit();

        // The cast requires the host activity to be MenuActivity; the same title string is also
        // handed to it through dataPass.
        getActivity().setTitle(getResources().getString(R.string.completed_kupon_detail_title));
        ((MenuActivity) getActivity()).dataPass(getResources().getString(R.string.completed_kupon_detail_title));
    }

    private class PerformNetworkOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // If the request throws IOException, null is returned, and onPostExecute treats null
            // as a failed load.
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
                checkEmptyList();
                return;
            }

            // A JSONException part way through keeps the coupons already added, and the adapter is
            // still notified below. For example, if the third element lacks "durum", the first two
            // still show.
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("kuponlar");
                System.out.println(jsonArray);

                for(int i = 0; i<jsonArray.length();i++){
                    JSONObject kuponObject = jsonArray.getJSONObject(i);

                    // These instance fields are overwritten on every iteration; only the Kupon
                    // built from them keeps each row's values.
                    id = kuponObject.getString("id");
                    tarih = kuponObject.getString("tarih");
                    saat = kuponObject.getString("saat");
                    toplamOran = kuponObject.getString("toran");
                    macSayisi = kuponObject.getString("macs");
                    durum = kuponObject.getString("durum");

                    Kupon kupon = new Kupon(id,tarih,saat,toplamOran,macSayisi,durum);
                    kuponArrayList.add(kupon);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            adapter.notifyDataSetChanged();
            checkEmptyList();

        }

    }

    /**
     * Blocks until the whole body has been read, so it must run off the main thread, as it does
     * from doInBackground.
     */
    public String run(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        return clientSonuclananlar.newCall(request).execute().body().string();
    }

}
