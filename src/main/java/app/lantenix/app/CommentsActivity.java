/*
 * Lists comments and lets the signed-in user post one. At start, a Gson-serialized list stored
 * under "UserList1" in the "UserCommentList" preferences is shown if present. Otherwise
 * PerformNetworkOperation downloads the "ucomment" array and appends each entry to
 * commentArrayList, the list the adapter displays. Deleting through the item popup removes an
 * entry and writes the whole list back, the only place that cache is written.
 * PerformSendCommentOperation posts the text with the stored email and token, and a "Success"
 * status sets the "sent_comment" flag that blocks further sends.
 */
package app.lantenix.app;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lantenix.app.adapters.CommentsAdapter;
import app.lantenix.app.models.Comment;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsActivity extends AppCompatActivity implements CommentsAdapter.ItemClickListener {

	/**
	 * Used for the list download; clientSendComment handles the post, and onCreate limits both to
	 * HTTP/1.1.
	 */
	OkHttpClient clientComments = new OkHttpClient();
	ArrayList<Comment> commentArrayList;

	ProgressBar progressBar;
	RecyclerView commentsRV;
	CommentsAdapter adapter;
	TextView dateTitle;

	/**
	 * Scratch fields for the entry being parsed; each loop pass overwrites them before building a
	 * Comment.
	 */
	private String id;
	private String tarih;
	private String saat;
	private String name;
	private String mail;
	private String photo;
	private String yorum;

	OkHttpClient clientSendComment = new OkHttpClient();
	/**
	 * Taken from the "status" key of the send response; null until one parses.
	 */
	String commentSendStatus;

	MaterialButton sendCommentButton;
	EditText commentEditText;
	ShapeableImageView userProfilePicture;

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	ArrayList<Comment> savedCommentArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_comments);
		SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy EEEE", Locale.getDefault());
		String currentDateandTime = sdf.format(new Date());
		commentArrayList = new ArrayList<>();
		dateTitle = findViewById(R.id.dashboard_date);
		dateTitle.setText(currentDateandTime);
		commentEditText = findViewById(R.id.commentEditText);
		sendCommentButton = findViewById(R.id.sendCommentButton);
		userProfilePicture = findViewById(R.id.userProfilePicture);

		// Loads the stored profile photo URL into the avatar, showing the placeholder while
		// loading; the application context ties the request to the app rather than this activity.
		Glide.with(getApplicationContext())
				.load(LoginActivity.getRegisteredUser("registered_user_photo_url", CommentsActivity.this))
				.centerCrop()
				.placeholder(R.drawable.skor)
				.into(userProfilePicture);

		clientComments.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
		clientSendComment.setProtocols(Arrays.asList(Protocol.HTTP_1_1));

		sharedPreferences = getSharedPreferences("UserCommentList", MODE_PRIVATE);
		editor = sharedPreferences.edit();

		// Comments cached locally are shown instead of fetching them again
		String commentjsonString = sharedPreferences.getString("UserList1", null);
		// The anonymous TypeToken subclass keeps the generic type, so Gson builds Comment objects
		// rather than plain maps.
		Type type = new TypeToken<ArrayList<Comment>>() {}.getType();
		if (commentjsonString != null) {
			Gson gson = new Gson();
			savedCommentArrayList = gson.fromJson(commentjsonString, type);
			commentArrayList.addAll(savedCommentArrayList);
		} else {
			// Since the cache is written only on delete, every launch downloads until a comment
			// has been deleted once.
			new PerformNetworkOperation().execute("http://api.example/birth/pages/api/ucommentjs.php");
		}

		commentsRV = findViewById(R.id.commentsRV);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		commentsRV.setLayoutManager(manager);

		// The adapter gets this same list object, so later additions and removals show after the
		// matching notify calls.
		adapter = new CommentsAdapter(getApplicationContext(), commentArrayList);
		adapter.setClickListener(this);
		commentsRV.setAdapter(adapter);

		progressBar = findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);

		sendCommentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The checks run in order: sending needs non-empty text and an unset flag;
				// otherwise the flag wins, so empty text with the flag set shows the already-sent
				// message.
				if (!commentEditText.getText().toString().equals("") && !LoginActivity.getDefaults("sent_comment", getApplicationContext())) {
					// The text is read here on the main thread and handed to the task, because
					// doInBackground runs on a worker thread.
					new PerformSendCommentOperation(commentEditText.getText().toString()).execute("https://api.example/birth/pages/api/ucommentsave.php");
				} else if (LoginActivity.getDefaults("sent_comment", getApplicationContext())) {
					Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.already_sent_comment), Snackbar.LENGTH_SHORT).show();
				} else if (commentEditText.getText().toString().equals("")){
					Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.empty_comment), Snackbar.LENGTH_SHORT).show();
				}
			}
		});
	}

	private class PerformNetworkOperation extends AsyncTask<String, Void, String> {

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
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			// request failed, nothing to parse
			if (result == null) {
				return;
			}
			try {
				JSONObject parentObject = new JSONObject(result);
				// A missing key throws and ends the loop, and comments added before it stay.
				// Downloaded comments are not written to the cache.
				JSONArray parentArray = parentObject.getJSONArray("ucomment");
				for (int i = 0; i <parentArray.length(); i++) {
					JSONObject finalObject = parentArray.getJSONObject(i);
					id = finalObject.getString("id");
					tarih = finalObject.getString("tarih");
					saat = finalObject.getString("saat");
					name = finalObject.getString("uname");
					mail = finalObject.getString("umail");
					photo = finalObject.getString("uphoto");
					yorum = finalObject.getString("yorum");

					Comment comment = new Comment(id, tarih, saat, name, mail, photo, yorum);
					commentArrayList.add(comment);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The position is captured when the popup is built and used when an item is picked.
	 */
	@Override
	public void onItemClick(View view, int position) {
		PopupMenu popupMenu = new PopupMenu(this, view);
		popupMenu.inflate(R.menu.options_menu);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.deleteComment:
						// With five items and position 1, the list drops to four and the range
						// call rebinds items 1 to 3 (count 4 - 1 = 3), so their positions match
						// the list.
						commentArrayList.remove(position);
						adapter.notifyItemRemoved(position);
						adapter.notifyItemRangeChanged(position, commentArrayList.size() - position);
						// The remaining list replaces the cached JSON, so later launches read it
						// instead of downloading.
						Gson gson = new Gson();
						String jsonString = gson.toJson(commentArrayList);
						editor.putString("UserList1", jsonString);
						editor.apply();
						Toast.makeText(CommentsActivity.this, getString(R.string.user_comment_deleted), Toast.LENGTH_SHORT).show();
						return true;
					case R.id.reportComment:
						// Reporting only shows a toast; nothing is sent or changed.
						Toast.makeText(CommentsActivity.this, getString(R.string.user_comment_reported), Toast.LENGTH_SHORT).show();
						return true;
					default:
						return false;
				}
			}
		});
		popupMenu.show();
	}
	/**
	 * Blocking GET on the calling thread, used from doInBackground; it returns the body whatever
	 * the HTTP status.
	 */
	public String run(String url) throws IOException {
		Request request = new Request.Builder()
				.url(url)
				.build();
		Response response = clientComments.newCall(request).execute();
		return response.body().string();
	}

	/**
	 * The text is fixed at construction; the result is the raw response body, or null on
	 * IOException.
	 */
	private class PerformSendCommentOperation extends AsyncTask<String, Void, String> {

		String userCommentString;
		public PerformSendCommentOperation(String userComment) {
			userCommentString = userComment;
		}

		@Override
		protected String doInBackground(String... strings) {
			String data = null;
			try {
				data = runComment(strings[0], userCommentString);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			// request failed, the comment was not sent
			if (result == null) {
				Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.failed_sent_comment), Snackbar.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject parentObject = new JSONObject(result);
				commentSendStatus = parentObject.getString("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Calling equals on the literal handles a null status. On success the input is cleared
			// and the flag is stored through LoginActivity, so the button refuses further sends.
			if ("Success".equals(commentSendStatus)) {
				Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.sent_comment), Snackbar.LENGTH_SHORT).show();
				commentEditText.setText("");
				LoginActivity.setDefaults("sent_comment", true, getApplicationContext());
			} else {
				Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.failed_sent_comment), Snackbar.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds a form-encoded POST with the stored email and id token plus the comment under
	 * "yorum". It blocks, so it is called only from doInBackground.
	 */
	public String runComment(String url, String userComment) throws IOException {
		RequestBody body = new FormEncodingBuilder()
				.add("email", LoginActivity.getRegisteredUser("registered_user_email", getApplicationContext()))
				.add("token", LoginActivity.getRegisteredUser("registered_user_id_token", getApplicationContext()))
				.add("yorum", userComment)
				.build();
		Request request = new Request.Builder()
				.url(url)
				.post(body)
				.build();
		Response response = clientSendComment.newCall(request).execute();
		return response.body().string();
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
