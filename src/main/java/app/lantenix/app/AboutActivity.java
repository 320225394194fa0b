/*
 * Shows today's date and a three-tab pager whose page texts come from a settings JSON fetched over
 * HTTP. onCreate wires the views and starts PerformSettingsOperation, whose doInBackground calls
 * run on a worker thread. onPostExecute then parses the "ayarlar" array into the string fields on
 * the main thread and only afterwards calls setupViewPager, which reads hakkimiz, uyari and
 * sozlesme. The pager has no adapter until a response arrives, and if run throws, no tabs are
 * built.
 */
package app.lantenix.app;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.lantenix.app.fragments.AboutFragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends AppCompatActivity {

	OkHttpClient client = new OkHttpClient();
	/**
	 * Set by onPostExecute from the parsed settings and null until then; setupViewPager reads
	 * them, so it is only called after parsing.
	 */
	private String version;
	private String duyuru;
	private String iletisim;
	private String hakkimiz;
	private String uyari;
	private String telegram;
	private String sozlesme;

	TextView dateTitle, emailText, telNoText;
	private ViewPager viewPager;
	private TabLayout tabLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);

		// The pattern gives an unpadded day, the full month name, a four-digit year and the full
		// weekday name, all in the device's default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy EEEE", Locale.getDefault());
		String currentDateandTime = sdf.format(new Date());
		dateTitle = findViewById(R.id.dashboard_date);
		dateTitle.setText(currentDateandTime);

		// Limits this client to HTTP/1.1, so the settings request never negotiates HTTP/2.
		client.setProtocols(Arrays.asList(Protocol.HTTP_1_1));

		telNoText = findViewById(R.id.telNoText);
		emailText = findViewById(R.id.emailText);

		viewPager = findViewById(R.id.viewpager);
		tabLayout = findViewById(R.id.tabs);

		// Linked before any adapter exists; the tabs fill in once setupViewPager sets the adapter.
		tabLayout.setupWithViewPager(viewPager);

		new PerformSettingsOperation().execute("http://api.example/birth/pages/api/setjs.php");

		telNoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed; the number is whatever text the view shows, which
				// onPostExecute replaces.
				String phoneNo = telNoText.getText().toString();
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + phoneNo));
				startActivity(intent);
				Log.v("Calling", "Calling..... " + phoneNo);
			}
		});

		emailText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	/**
	 * Its result is the raw response body, or null when run throws IOException.
	 */
	private class PerformSettingsOperation extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(String... strings) {
			String data = null;
			try {
				data = run(strings[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {}

		@Override
		protected void onPostExecute(String result) {
			// request failed, nothing to parse
			if (result == null) {
				return;
			}
			// A missing key makes getString throw and ends the loop, keeping the fields set so
			// far; since every entry writes the same fields, with several entries the last one
			// wins.
			try {
				JSONObject parentObject = new JSONObject(result);
				JSONArray parentArray = parentObject.getJSONArray("ayarlar");
				for (int i = 0; i <parentArray.length(); i++) {
					JSONObject finalObject = parentArray.getJSONObject(i);
					version = finalObject.getString("version");
					duyuru = finalObject.getString("duyuru");
					iletisim = finalObject.getString("iletisim");
					hakkimiz = finalObject.getString("hakkimiz");
					uyari = finalObject.getString("uyari");
					telegram = finalObject.getString("telegram");
					sozlesme = finalObject.getString("sozlesme");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			telNoText.setText(duyuru);
			// Runs after the catch, so the tabs are built even when parsing failed, with null page
			// data for any field not yet set.
			setupViewPager(viewPager);
		}
	}

	/**
	 * Blocking call on the calling thread, so it is used only from doInBackground, because Android
	 * rejects network access on the main thread. The body is returned whatever the HTTP status.
	 */
	public String run(String url) throws IOException {
		Request request = new Request.Builder()
				.url(url)
				.build();
		Response response = client.newCall(request).execute();
		return response.body().string();
	}

	/**
	 * Each tab is its own AboutFragment receiving its text under "data"; the visible label comes
	 * from the string resource passed to addFragment, not the "title" argument. The addFragment
	 * order fixes tab positions 0, 1 and 2.
	 */
	private void setupViewPager(ViewPager viewPager) {
		Fragment aboutFragment = new AboutFragment();
		Bundle aboutBundle = new Bundle();
		aboutBundle.putString("data", hakkimiz);
		aboutBundle.putString("title", "Hakkımızda");
		aboutFragment.setArguments(aboutBundle);

		Fragment uyariFragment = new AboutFragment();
		Bundle uyariBundle = new Bundle();
		uyariBundle.putString("data", uyari);
		uyariBundle.putString("title", "Uyarı");
		uyariFragment.setArguments(uyariBundle);

		Fragment sozlesmeFragment = new AboutFragment();
		Bundle sozlesmeBundle = new Bundle();
		sozlesmeBundle.putString("data", sozlesme);
		sozlesmeBundle.putString("title", "Sozlesme");
		sozlesmeFragment.setArguments(sozlesmeBundle);

		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(aboutFragment, getResources().getString(R.string.about_us_menu));
		adapter.addFragment(uyariFragment, getResources().getString(R.string.beyan_red_menu));
		adapter.addFragment(sozlesmeFragment, getResources().getString(R.string.kullanici_sozlesmesi));
		viewPager.setAdapter(adapter);
	}

	/**
	 * Two parallel lists; addFragment appends to both, so index i in each belongs to the same
	 * page.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		public void addFragment(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}
	}

	private void hideNavigationBar() {
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(View.GONE);
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility((View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
		}
	}
}
