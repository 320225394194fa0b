/*
 * Loads two lists of past results over HTTP in the background and shows their totals, won counts
 * and lost counts as text and as two pie charts. onCreateView inflates the layout and finds the
 * views, resets the lists and starts one AsyncTask per feed. Each task fetches its JSON with its
 * own blocking OkHttp client in doInBackground. On the main thread it then sorts every row into
 * total, won and lost lists and fills its own counters and chart. The two feeds share the progress
 * bar but nothing else, and they may finish in either order.
 */
package app.lantenix.app.fragments;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.lantenix.app.R;
import app.lantenix.app.models.Kupon;
import app.lantenix.app.models.Tahmin;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsFragment extends Fragment {

    View view;
    ProgressBar progressBar;
    PieChart pieChartST, pieChartMT;
    TextView totalSTCount, wonSTCount, lostSTCount, totalMTCount, wonMTCount, lostMTCount;
    /**
     * tahminArrayList holds every parsed single row whatever its status, while the won and lost
     * lists hold only the "Kazandı" and "Kaybetti" subsets, so the total can exceed won plus lost;
     * the Kupon lists below follow the same rule.
     */
    ArrayList<Tahmin> tahminArrayList, wonSingleTips, lostSingleTips;
    ArrayList<Kupon> kuponArrayList, wonMultipleTips, lostMultipleTips;

    /**
     * Each feed has its own client, and onCreateView limits both to HTTP/1.1 before any request is
     * made.
     */
    OkHttpClient clientSingleTips = new OkHttpClient();
    OkHttpClient clientMultipleTips = new OkHttpClient();

    /**
     * Scratch fields that carry one JSON row into a constructor; they are overwritten for each row
     * and afterwards hold the last row's values.
     */
    private String id, tarih, saat, macID, ev, mbs, konuk, tahmin, oran, iySkor, msSkor, tip, durum;
    private String id_MB, tarih_MB, saat_MB, toplamOran_MB, macSayisi_MB, durum_MB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view = inflater.inflate(R.layout.statistics_fragment, container, false);

        clientSingleTips.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        clientMultipleTips.setProtocols(Arrays.asList(Protocol.HTTP_1_1));

        progressBar = view.findViewById(R.id.progressBar);

        pieChartST = view.findViewById(R.id.pieChart_viewST);
        pieChartMT = view.findViewById(R.id.pieChart_viewMT);

        totalSTCount = view.findViewById(R.id.totalSTCount);
        wonSTCount = view.findViewById(R.id.wonSTCount);
        lostSTCount = view.findViewById(R.id.lostSTCount);

        totalMTCount = view.findViewById(R.id.totalMTCount);
        wonMTCount = view.findViewById(R.id.wonMTCount);
        lostMTCount = view.findViewById(R.id.lostMTCount);

        // The lists are recreated each time the view is created, so the counts start from zero and
        // the tasks started below append only to these fresh lists.
        tahminArrayList = new ArrayList<>();
        wonSingleTips = new ArrayList<>();
        lostSingleTips = new ArrayList<>();

        kuponArrayList = new ArrayList<>();
        wonMultipleTips = new ArrayList<>();
        lostMultipleTips = new ArrayList<>();

        // Both requests start at once; each task fills only its own lists, counters and chart, so
        // neither waits for the other.
        new FetchSingleTips().execute("http://stats.example/birth/pages/api/stat_tekli_js.php");

        new FetchMultipleTips().execute("http://stats.example/birth/pages/api/stat_kupon_js.php");

        // Styling here still comes before any data, because AsyncTask delivers onPostExecute on
        // the main thread, which cannot happen until this method returns.
        initPieChartforST();
        initPieChartforMT();

        return view;
    }

    private void initPieChartforST() {
        // Percent mode draws shares, not raw counts; for example, 6 won and 3 lost are shown as
        // about 66.7% and 33.3%.
        pieChartST.setUsePercentValues(true);
        pieChartST.getDescription().setEnabled(false);
        pieChartST.setRotationEnabled(false);
        pieChartST.setDragDecelerationFrictionCoef(0.9f);
        pieChartST.setDrawEntryLabels(false);
        pieChartST.setRotationAngle(0);
        pieChartST.setNoDataTextColor(getContext().getResources().getColor(R.color.black));
        pieChartST.setCenterTextColor(getContext().getResources().getColor(R.color.black));
        pieChartST.setHighlightPerTapEnabled(true);
        pieChartST.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        pieChartST.setHoleColor(Color.parseColor("#ffffff"));
    }

    /**
     * Builds a two-slice data set from the counts and replaces the chart's data; it reads labels
     * and colors through getContext(), so it must only run while the fragment is attached.
     */
    private void showPieChartforST(Integer wonST, Integer lostST) {

        final ArrayList<PieEntry> overallStatistics = new ArrayList<>();

        Map<String, Integer> stats = new HashMap<>();

        stats.put(getContext().getResources().getString(R.string.won_st_entry),
        wonST);
        stats.put(getContext().getResources().getString(R.string.lost_st_entry),
        lostST);

        final ArrayList<Integer> colors = new ArrayList<>();

        // PieDataSet gives colors to entries by position; when the default language is Turkish the
        // two colors are added in the opposite order.
        if (Locale.getDefault().getLanguage().equals("tr")) {
            colors.add(Color.parseColor("#ce0814"));
            colors.add(Color.parseColor("#108435"));
        }
        else {
            colors.add(Color.parseColor("#108435"));
            colors.add(Color.parseColor("#ce0814"));
        }

        // Entries follow the HashMap's key iteration order, which need not match the order of the
        // put calls above.
        for (String type : stats.keySet()) {
            overallStatistics.add(new PieEntry(stats.get(type), type));
        }

        final PieDataSet dataSet = new PieDataSet(overallStatistics, "");
        dataSet.setValueTextSize(14f);
        dataSet.setValueTextColor(getResources().getColor(R.color.black));
        dataSet.setColors(colors);

        final PieData data = new PieData(dataSet);
        data.setValueTextColor(getContext().getResources().getColor(R.color.black));
        data.setDrawValues(true);

        pieChartST.setData(data);
        // invalidate() makes the chart redraw with the data just set.
        pieChartST.invalidate();
    }

    /**
     * Same settings as the single-tips chart; keep the two in step if either changes.
     */
    private void initPieChartforMT() {
        pieChartMT.setUsePercentValues(true);
        pieChartMT.getDescription().setEnabled(false);
        pieChartMT.setRotationEnabled(false);
        pieChartMT.setDragDecelerationFrictionCoef(0.9f);
        pieChartMT.setDrawEntryLabels(false);
        pieChartMT.setRotationAngle(0);
        pieChartMT.setNoDataTextColor(getContext().getResources().getColor(R.color.black));
        pieChartMT.setCenterTextColor(getContext().getResources().getColor(R.color.black));

        pieChartMT.setHighlightPerTapEnabled(true);
        pieChartMT.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        pieChartMT.setHoleColor(Color.parseColor("#ffffff"));
    }

    /**
     * Same construction as showPieChartforST, but fed with the coupon counts and the multi-tip
     * labels, and drawn on pieChartMT.
     */
    private void showPieChartforMT(Integer wonMT, Integer lostMT) {

        final ArrayList<PieEntry> overallStatistics = new ArrayList<>();

        Map<String, Integer> stats = new HashMap<>();

        stats.put(getContext().getResources().getString(R.string.won_mt_entry),
                wonMT);
        stats.put(getContext().getResources().getString(R.string.lost_mt_entry),
                lostMT);

        final ArrayList<Integer> colors = new ArrayList<>();

        if (Locale.getDefault().getLanguage().equals("tr")) {
            colors.add(Color.parseColor("#ce0814"));
            colors.add(Color.parseColor("#108435"));
        }
        else {
            colors.add(Color.parseColor("#108435"));
            colors.add(Color.parseColor("#ce0814"));
        }

        for (String type : stats.keySet()) {
            overallStatistics.add(new PieEntry(stats.get(type), type));
        }

        final PieDataSet dataSet = new PieDataSet(overallStatistics, "");
        dataSet.setValueTextSize(14f);
        dataSet.setValueTextColor(getResources().getColor(R.color.black));
        dataSet.setColors(colors);

        final PieData data = new PieData(dataSet);
        data.setValueTextColor(getContext().getResources().getColor(R.color.black));
        data.setDrawValues(true);

        pieChartMT.setData(data);
        pieChartMT.invalidate();
    }

    /**
     * execute() blocks until the whole exchange is done, which is why it is called only from
     * doInBackground, off the main thread. The whole body is read into one String. A response with
     * an HTTP error status still returns its body here; only I/O failures throw.
     */
    public String runSingleTips(String url) throws IOException{
        Request request = new Request.Builder().url(url).build();
        Response response = clientSingleTips.newCall(request).execute();
        return response.body().string();
    }

    /**
     * Same as runSingleTips but on the second client, so the two feeds never share a client.
     */
    public String runMultipleTips(String url) throws IOException{
        Request request = new Request.Builder().url(url).build();
        Response response = clientMultipleTips.newCall(request).execute();
        return response.body().string();
    }

    private class FetchSingleTips extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        protected String doInBackground(String... strings) {
            // null stays the result when the request throws, and onPostExecute takes null as the
            // failed case.
            String response = null;
            try{
                // Only the first URL passed to execute() is fetched.
                response = runSingleTips(strings[0]);

            }catch (IOException e){
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            // The bar is hidden before the context check, so it does not stay visible after the
            // fragment is detached.
            progressBar.setVisibility(View.GONE);
            // the user has left the statistics: nothing to show
            if (getContext() == null) {
                return;
            }
            // a failed request yields no response; the counts then stay empty
            if (response != null) {
                try {
                    // A parse error, a missing "teklimac" array or a missing field in any row
                    // throws JSONException and ends the loop. Rows added before that stay counted:
                    // a failure on the third row leaves two rows in the lists.
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("teklimac");

                    for (int i=0 ; i < jsonArray.length() ; i++) {

                        JSONObject teklimac = jsonArray.getJSONObject(i);

                        id = teklimac.getString("id");
                        tarih = teklimac.getString("tarih");
                        saat = teklimac.getString("saat");
                        macID = teklimac.getString("macid");
                        mbs = teklimac.getString("mbs");
                        ev = teklimac.getString("ev");
                        konuk = teklimac.getString("konuk");
                        tahmin = teklimac.getString("tahmin");
                        oran = teklimac.getString("oran");
                        iySkor = teklimac.getString("iy");
                        msSkor = teklimac.getString("ms");
                        tip = teklimac.getString("tip");
                        durum = teklimac.getString("durum");

                        Tahmin pastTahmin = new Tahmin(id, tarih, saat, macID, mbs, ev,
                                konuk, tahmin, oran, iySkor, msSkor, tip, durum);

                        // Only these two exact status strings count as won or lost; any other
                        // status adds the row to the total alone.
                        if (durum.equals("Kazandı")) {
                            wonSingleTips.add(pastTahmin);
                            tahminArrayList.add(pastTahmin);
                        } else if (durum.equals("Kaybetti")){
                            lostSingleTips.add(pastTahmin);
                            tahminArrayList.add(pastTahmin);
                        } else tahminArrayList.add(pastTahmin);

                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The counters show whatever the lists hold, so a null response shows 0, 0 and 0.
            totalSTCount.setText(String.valueOf(tahminArrayList.size()));
            wonSTCount.setText(String.valueOf(wonSingleTips.size()));
            lostSTCount.setText(String.valueOf(lostSingleTips.size()));

            // The pie shows only won against lost. With 10 rows of which 6 are won and 3 lost, the
            // total reads 10 but the slices are 6 and 3, and the third status is left out.
            showPieChartforST(wonSingleTips.size(), lostSingleTips.size());
        }

    }

    /**
     * Mirrors FetchSingleTips for the coupon feed, reading the "kuponlar" array into Kupon objects
     * and filling the MT counters and chart.
     */
    private class FetchMultipleTips extends AsyncTask<String, Integer, String>{

        @Override
        protected String doInBackground(String... strings) {
            // null stays the result when the request throws, so onPostExecute skips parsing.
            String response = null;
            try{
                response = runMultipleTips(strings[0]);

            }catch (IOException e){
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
        protected void onPostExecute(String response) {
            // The bar is hidden first; it is shared with the single-tips task, which also shows
            // and hides it.
            progressBar.setVisibility(View.GONE);
            // the user has left the statistics: nothing to show
            if (getContext() == null) {
                return;
            }
            // a failed request yields no response; the counts then stay empty
            if (response != null) {
                try {
                    // A JSONException from the body, a missing "kuponlar" array or a missing field
                    // stops the loop, and coupons already added stay counted.
                    JSONObject jsonObject = new JSONObject(response);

                    JSONArray jsonArray = jsonObject.getJSONArray("kuponlar");

                    for (int i=0 ; i < jsonArray.length() ; i++) {

                        JSONObject kuponlar = jsonArray.getJSONObject(i);

                        id_MB = kuponlar.getString("id");
                        tarih_MB = kuponlar.getString("tarih");
                        saat_MB = kuponlar.getString("saat");
                        toplamOran_MB = kuponlar.getString("toran");
                        macSayisi_MB = kuponlar.getString("macs");
                        durum_MB = kuponlar.getString("durum");


                        Kupon pastKupon = new Kupon(id_MB, tarih_MB, saat_MB,
                                toplamOran_MB, macSayisi_MB, durum_MB);

                        // Any status other than these two strings only counts toward the total.
                        if (durum_MB.equals("Kazandı")) {
                            wonMultipleTips.add(pastKupon);
                            kuponArrayList.add(pastKupon);
                        } else if (durum_MB.equals("Kaybetti")){
                            lostMultipleTips.add(pastKupon);
                            kuponArrayList.add(pastKupon);
                        } else kuponArrayList.add(pastKupon);

                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // These counters read the coupon lists, so a failed or null response shows zeros here.
            totalMTCount.setText(String.valueOf(kuponArrayList.size()));
            wonMTCount.setText(String.valueOf(wonMultipleTips.size()));
            lostMTCount.setText(String.valueOf(lostMultipleTips.size()));

            // Coupons with other statuses are in the total but not in the pie; for example, 8
            // coupons with 5 won and 2 lost draw slices of 5 and 2.
            showPieChartforMT(wonMultipleTips.size(), lostMultipleTips.size());
        }

    }

}
