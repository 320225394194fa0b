/*
 * Fetches a list of matches with one GET request, keeps those whose iy value is non-empty, and
 * shows them grouped under one League per league name through a LeagueAdapter in Resulted mode.
 * onCreateView creates the lists and adapter and starts the task. The task downloads on a worker
 * thread, then in onPostExecute on the main thread it parses, groups and refreshes either the list
 * or the empty-state layout.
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
import app.lantenix.app.adapters.LeagueAdapter;
import app.lantenix.app.adapters.LiveScoreAdapter;
import app.lantenix.app.models.League;
import app.lantenix.app.models.LiveScore;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultsFragment extends Fragment implements LeagueAdapter.ItemClickListener {

    private String saat;
    private String lig;
    private String ligl;
    private String ev;
    private String konuk;
    private String iySkor;
    private String msSkor;
    private String macid;

    /**
     * Never assigned in this class, so every LiveScore built below receives null for these three
     * values.
     */
    private String dk;
    private String evgol;
    private String konukgol;

    ArrayList<LiveScore> liveScoreArrayList;


    RecyclerView liveScoreRV;
    ArrayList<League> copyLeagueArrayList;
    ArrayList<League> leagueArrayList;

    LiveScoreAdapter liveScoreAdapter;
    OkHttpClient client = new OkHttpClient();
    ProgressBar progressBar;
    View view;
    LinearLayout noScoresLayout;
    LeagueAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.results_fragment,container,false);

        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));


        leagueArrayList = new ArrayList<>();
        copyLeagueArrayList = new ArrayList<>();
        liveScoreArrayList = new ArrayList<>();

        noScoresLayout = view.findViewById(R.id.noScoresLayout);
        liveScoreRV = view.findViewById(R.id.endedResultsRV);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        liveScoreRV.setLayoutManager(layoutManager);
        // The adapter holds leagueArrayList itself, so the grouping step must change that list in
        // place.
        adapter = new LeagueAdapter(getContext(),leagueArrayList,"Resulted");
        adapter.setClickListener(this);
        liveScoreRV.setAdapter(adapter);

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // Loaded once per view creation; the lists are new on each onCreateView, so a recreated
        // view starts empty and fetches again.
        new PerformNetworkOperation().execute("http://scores.example/birth/pages/api/bitencek.php");

        return view;
    }

    /**
     * Shows the empty-state layout when no league survived parsing, including after a failed
     * request.
     */
    private void checkEmptyList(){
        if(leagueArrayList.size() == 0){
            noScoresLayout.setVisibility(View.VISIBLE);
            liveScoreRV.setVisibility(View.GONE);
        } else {
            liveScoreRV.setVisibility(View.VISIBLE);
            noScoresLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Blocking GET that returns the body whatever the HTTP status; it is called only from
     * doInBackground.
     */
    public String run(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    private class PerformNetworkOperation extends AsyncTask<String,Integer, String> {
        /**
         * Scratch reference reused for each kept match.
         */
        LiveScore liveScore ;

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);

            // request failed, nothing to parse
            if (result == null) {
                checkEmptyList();
                return;
            }

            try {
                JSONObject networkObject = new JSONObject(result);
                // A missing or non-array bmaclar throws here, leaving both lists empty.
                JSONArray jsonArray = networkObject.getJSONArray("bmaclar");

                for(int i = 0 ; i < jsonArray.length() ; i++){
                    JSONObject matchesObject = jsonArray.getJSONObject(i);
                    // Any missing key throws, keeping matches already added and skipping the rest.
                    macid = matchesObject.getString("macid");
                    saat = matchesObject.getString("saat");
                    lig = matchesObject.getString("lig");
                    ligl = matchesObject.getString("ligl");
                    ev = matchesObject.getString("ev");
                    konuk = matchesObject.getString("dep");
                    iySkor = matchesObject.getString("iy");
                    msSkor = matchesObject.getString("ms");


                    // Matches with an empty iy string are skipped entirely, so a league whose
                    // matches all have an empty iy gets no League entry.
                    if(!iySkor.equals("")){
                        liveScore = new LiveScore(saat,lig,ligl,ev,konuk,dk,evgol,konukgol,iySkor,msSkor);
                        liveScoreArrayList.add(liveScore);

                        // One League per kept match; duplicate names are collapsed below, and the
                        // null third argument is replaced for the survivors.
                        League league = new League(lig,ligl,null);
                        leagueArrayList.add(league);


                    }



                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


            // keep one League per name, then attach the matching scores to it
            List<League> uniqueLeagues = new ArrayList<League>();
            List<String> leagueNames = new ArrayList<String>();
            for(League league : leagueArrayList) {
                // First occurrence wins and order is kept: kept matches in leagues A, B, A give
                // leagues [A, B], with A later holding two scores. contains is a linear scan, so
                // this step is quadratic in the match count.
                if(!leagueNames.contains(league.getLeagueName())) {
                    leagueNames.add(league.getLeagueName());
                    // Gives each surviving league an empty list so the matching loop below starts
                    // from nothing.
                    league.setLiveScoreArrayList(new ArrayList<LiveScore>());

                    uniqueLeagues.add(league);
                }
            }

            // clear plus addAll keeps the same list object the adapter was built with; assigning a
            // new list would leave the adapter showing the old one.
            leagueArrayList.clear();
            leagueArrayList.addAll(uniqueLeagues);

            for(League league : leagueArrayList){
                for(LiveScore score : liveScoreArrayList){
                    // Each score's getLig string is compared with every league name, so each score
                    // joins the one league whose name is equal.
                    if(score.getLig().equals(league.getLeagueName())){
                        league.getLiveScoreArrayList().add(score);
                    }
                }

            }

            // Runs after success or a parse failure, so whatever was added before an exception is
            // grouped and shown.
            adapter.notifyDataSetChanged();
            checkEmptyList();

        }

        @Override
        protected String doInBackground(String... strings) {
            // An IOException yields null, which onPostExecute treats as an empty result.
            try {
                return run(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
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
    }


}
