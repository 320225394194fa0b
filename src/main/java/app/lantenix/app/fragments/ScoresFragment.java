/*
 * Downloads live match scores from a remote JSON endpoint when the view is created and shows them
 * grouped by league. onCreateView attaches a LeagueAdapter to leagueArrayList and launches
 * PerformNetworkOperation, whose background step fetches the body through run. onPostExecute
 * builds one LiveScore per JSON element and reduces the collected League entries to one per league
 * name. It then gives each league the scores whose lig matches that name. checkEmptyList switches
 * between the league list and the empty-state layout according to leagueArrayList.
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

public class ScoresFragment extends Fragment implements LeagueAdapter.ItemClickListener{
    View view;
    ArrayList<League> leagueArrayList;
    ArrayList<LiveScore> liveScoreArrayList;
    ArrayList<League> copyLeagueArrayList;
    LeagueAdapter adapter;
    LiveScoreAdapter liveScoreAdapter;
    RecyclerView liveScoreRV;
    OkHttpClient client = new OkHttpClient();
    LinearLayout noScoresLayout;
    /**
     * Scratch fields overwritten for each JSON element inside the onPostExecute loop.
     */
    private String macid,saat,lig, ligl,ev,konuk,evgol,konukgol,iySkor,msSkor,dk;
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.scores_fragment, container, false);
        // Limits the client to HTTP/1.1 so OkHttp will not negotiate HTTP/2.
        client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        leagueArrayList = new ArrayList<>();
        copyLeagueArrayList = new ArrayList<>();
        liveScoreArrayList = new ArrayList<>();
        noScoresLayout = view.findViewById(R.id.noScoresLayout);
        liveScoreRV = view.findViewById(R.id.liveScoresRV);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        liveScoreRV.setLayoutManager(manager);
        // onPostExecute refills this same list object in place instead of assigning a new one,
        // then notifies the adapter.
        adapter = new LeagueAdapter(getContext(), leagueArrayList,"Live");
        adapter.setClickListener(this);
        liveScoreRV.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        new PerformNetworkOperation().execute("http://scores-api.example/birth/pages/api/canlijs.php");
        return view;
    }

    private class PerformNetworkOperation extends AsyncTask<String, Integer, String> {
        /**
         * Holds the score most recently built in the parse loop.
         */
        LiveScore liveScore;

        @Override
        protected String doInBackground(String... params) {
            //Network operations
            String result = null;
            try {
                // Any IOException leaves result null, which onPostExecute treats as a failed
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
                // Shows the empty-state layout when nothing was received, instead of a blank area.
                checkEmptyList();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Expects an object holding an array under "cmaclar"; a missing key, or a missing
                // field in any element, throws a JSONException that ends parsing, and matches
                // parsed before that point are kept.
                JSONArray jsonArray = jsonObject.getJSONArray("cmaclar");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object = jsonArray.getJSONObject(i);
                    macid = object.getString("macid");
                    saat = object.getString("saat");
                    lig = object.getString("lig");
                    ligl = object.getString("ligl");
                    ev = object.getString("ev");
                    konuk = object.getString("konuk");
                    dk = object.getString("dk");
                    evgol = object.getString("evgol");
                    konukgol = object.getString("depgol");
                    iySkor = object.getString("iy");
                    msSkor = object.getString("skor");

                    liveScore = new LiveScore(saat,lig, ligl, ev, konuk, dk, evgol,konukgol,iySkor,msSkor);
                    liveScoreArrayList.add(liveScore);
                        // Adds one League per match, with a null score list, so a league with
                        // three matches produces three entries at this point; the step below
                        // collapses them.
                        leagueArrayList.add(new League(lig,ligl,null));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Deduplicates by league name and keeps the first occurrence in JSON order; for
            // example, leagues A, B, A become A, B.
            List<League> uniqueLeagues = new ArrayList<>();
            List<String> leagueNames = new ArrayList<>();

            for (League league: leagueArrayList) {
                if(!leagueNames.contains(league.getLeagueName())){
                    leagueNames.add(league.getLeagueName());
                    // Replaces the null list given at creation so scores can be appended below.
                    league.setLiveScoreArrayList(new ArrayList<>());
                    uniqueLeagues.add(league);
                }
            }

            // Clearing and refilling the list in place keeps the adapter's list reference valid.
            leagueArrayList.clear();
            leagueArrayList.addAll(uniqueLeagues);

            // Matches each score to a league by exact name; because names are now unique, each
            // score lands in exactly one league, so scores A1, B1, A2 give A [A1, A2] and B [B1].
            for (League league: leagueArrayList) {
                for (LiveScore score : liveScoreArrayList) {
                    if(score.getLig().equals(league.getLeagueName())){
                        league.getLiveScoreArrayList().add(score);
                    }
                }
            }

            // Also runs after a JSON error, so matches parsed before the failure are still grouped
            // and displayed.
            adapter.notifyDataSetChanged();
            checkEmptyList();
        }

        private void addNewLeague() {
            ArrayList<LiveScore> arrayList = new ArrayList<>();
            arrayList.add(liveScore);
            leagueArrayList.add(new League(lig,ligl,arrayList));
        }
    }

    /**
     * Checks leagues rather than scores; every parsed score adds a league, so the two lists are
     * empty together.
     */
    private void checkEmptyList() {
        if (leagueArrayList.size() == 0) {
            noScoresLayout.setVisibility(View.VISIBLE);
            liveScoreRV.setVisibility(View.GONE);
        }
        else
        {
            liveScoreRV.setVisibility(View.VISIBLE);
            noScoresLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes a synchronous call that must stay off the main thread; the body text is returned
     * regardless of HTTP status, so an error page fails later during JSON parsing.
     */
    public String run(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
