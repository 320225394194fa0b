/*
 * Fetches notifications as JSON and shows them in a RecyclerView. onCreateView sets up an empty
 * list and its adapter, then starts an AsyncTask. The task's background step calls run for a
 * blocking GET. Its main-thread step appends one Notification per element of the "bildirimler"
 * array and refreshes the adapter.
 */
package app.lantenix.app.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.R;
import app.lantenix.app.adapters.NotificationsAdapter;
import app.lantenix.app.models.Notification;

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

public class NotificationsFragment extends Fragment implements NotificationsAdapter.ItemClickListener {

    View view;
    RecyclerView notificationsRV;
    ArrayList<Notification> notificationArrayList;
    NotificationsAdapter adapter;
    OkHttpClient clientNotifications = new OkHttpClient();
    ProgressBar progressBar;

    /**
     * Scratch fields that onPostExecute overwrites for each notification. After the loop they hold
     * the values of the last element read.
     */
    private String id;
    private String tarih;
    private String title;
    private String detail;

    public NotificationsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.notifications_fragment, container, false);
        // Limits this client to HTTP/1.1 before the request in run uses it.
        clientNotifications.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        notificationArrayList = new ArrayList<>();

        notificationsRV = view.findViewById(R.id.notificationsRV);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        notificationsRV.setLayoutManager(mLayoutManager);
        adapter = new NotificationsAdapter(getContext(), notificationArrayList);
        adapter.setClickListener(this);
        notificationsRV.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        // Started after the list and adapter exist, because onPostExecute appends to that list and
        // notifies that adapter.
        new PerformNetworkOperation().execute("http://news-api.example/birth/pages/api/bildirimler.php");

        return view;
    }

    public String run(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        // execute blocks, so run is called only from the task's background step. An HTTP error
        // status is not thrown, and its body is returned for parsing.
        Response response = clientNotifications.newCall(request).execute();
        return response.body().string();
    }

    private class PerformNetworkOperation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String response = null;

            try {
                // An IOException leaves response null, so onPostExecute skips parsing and leaves
                // the list empty.
                response = run(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);

            // a failed request leaves nothing to parse
            if (s != null) {
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.getJSONArray("bildirimler");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject singleNotification = jsonArray.getJSONObject(i);

                        // A missing key throws JSONException. The catch keeps the notifications
                        // already appended, and the adapter is still refreshed afterwards.
                        id = singleNotification.getString("id");
                        tarih = singleNotification.getString("tarih");
                        title = singleNotification.getString("baslik");
                        detail = singleNotification.getString("bildirim");

                        // Each array element becomes one row in array order. For example, two
                        // objects give two notifications, at positions 0 and 1.
                        Notification notification = new Notification(id, tarih, title, detail);
                        notificationArrayList.add(notification);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
