/*
 * Shows one category's statuses a page at a time, fetched as JSON from a web service whose URL is
 * built from the c_id intent extra. The previous and next buttons and the page-picker dialog each
 * set page, rebuild URL from fixUrl, clear the shared list and start getLatestStatus. That task
 * replaces page, total_rec and limit with the server's values and refills the list. Tapping a row
 * hands the list and paging state to StatusView, and onActivityResult takes back the page it
 * returns. Each paging click also feeds the shared Add counter, and the navigation drawer opens
 * other categories, links or Home.
 */
package com.dorraro.quotes.hindi.english;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Category extends ActionBarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

	private NavigationDrawerFragment mNavigationDrawerFragment;
	private CharSequence mTitle;
	private InterstitialAd interstitial;
	Snackbar snackbar;
	RelativeLayout rrprogress, rrcontain;

	ListView lv;
	ListViewAdapter listViewAdapter;
	ArrayList<HashMap<String, String>> latestArrayList;
	/**
	 * Base request with the category fixed; onCreate appends "cat=<c_id>&" so that later code only
	 * adds "page=N".
	 */
	String fixUrl = "http://quotes-api.example/status_admin/status_api/category_status.php?";
	/**
	 * Full URL of the next request, read by getLatestStatus when it runs; every page change
	 * rebuilds it from fixUrl.
	 */
	String URL = "http://quotes-api.example/status_admin/status_api/category_status.php?";
	/**
	 * Zero-based page number, record count and page size; all stay 0 until a response arrives,
	 * which the more button checks through total_rec > 0.
	 */
	int page = 0, total_rec = 0, limit = 0;
	ImageButton btnprevious, btnnext;
	Button btnmore;
	AlertDialog levelDialog = null;
	AdView adView;
	Add add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		// The paging clicks below call addShow; its counter is static, so clicks from any Add
		// instance count together.
		add = new Add(getApplicationContext());
		adView = (AdView) this.findViewById(R.id.adView);
		// Banner request; the listener reveals adView only after an ad has loaded.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("").build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});
		// Lollipop and later colour the status bar; older versions hide it with full-screen mode
		// instead.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.StatusBarColor));
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Initialize the variables...
		rrprogress = (RelativeLayout) findViewById(R.id.rrprogress);
		rrcontain = (RelativeLayout) findViewById(R.id.rrcontain);
		// Set the ActionBar background color...
		getSupportActionBar()
				.setBackgroundDrawable(
						new ColorDrawable(Color.parseColor("#00569C")));
		// Get the respective intent from the mainactivity...
		getSupportActionBar().setTitle(
				(getIntent().getStringExtra("title")).toString() + " Status");

		// get Fragment Id...
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		// Set up the drawer...
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
			
		// The caller must supply c_id, and also title, whose toString call above throws when that
		// extra is missing. Example: c_id 7 gives fixUrl "...category_status.php?cat=7&" and URL
		// "...?cat=7&page=0".
		fixUrl = fixUrl + "cat=" + getIntent().getStringExtra("c_id") + "&";
		URL = URL + "cat=" + getIntent().getStringExtra("c_id") + "&";
		URL = URL + "page=" + "0";

		// methods must be set before the network check below and before any getLatestStatus runs,
		// because both use it.
		methods = new Methods(getApplicationContext());
		btnmore = (Button) findViewById(R.id.btnmore);
		btnprevious = (ImageButton) findViewById(R.id.btnprevious);
		btnnext = (ImageButton) findViewById(R.id.btnnext);
		lv = (ListView) findViewById(R.id.lv);

		latestArrayList = new ArrayList<HashMap<String, String>>();
		// The adapter keeps this list object, so getLatestStatus and the paging handlers change it
		// in place and only notify. onActivityResult swaps the list out and therefore builds a new
		// adapter.
		listViewAdapter = new ListViewAdapter(Category.this, latestArrayList);
		lv.setAdapter(listViewAdapter);

		if (methods.isNetworkStatusAvialable()) {
			new getLatestStatus().execute();
		} else {
			showSnackbar("No internet connection !");
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adap, View view, int pos,
									long what) {
				// StatusView receives the rows, fixUrl, the paging state and the tapped position;
				// request code 2 routes its answer to onActivityResult.
				Intent in = new Intent(Category.this, StatusView.class);
				in.putExtra("ArrayList", latestArrayList);
				in.putExtra("Url", fixUrl);
				in.putExtra("Page", page);
				in.putExtra("total_rec", total_rec);
				in.putExtra("limit", limit);
				in.putExtra("pos", pos);
				startActivityForResult(in, 2);

			}

		});

		btnnext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				add.addShow();
				// Example: with total_rec 45 and limit 10, on page 3 the test 45 > 40 holds, so
				// page 4 loads; on page 4 the test 45 > 50 fails and next is hidden.
				if (total_rec > ( limit * (page + 1))) {

					page = page + 1;
					// use by web service (1,2,3--)
					URL = fixUrl + "page=" + page;
					// Clearing first means the old page disappears while the new one loads;
					// getLatestStatus then fills this list.
					latestArrayList.clear();
					lv.invalidateViews();
					listViewAdapter.notifyDataSetChanged();

					if (methods.isNetworkStatusAvialable()) {
						new getLatestStatus().execute();
					} else {
						methods.message("Internet Connection is not available");
					}
				} else {
					btnnext.setVisibility(View.GONE);
				}
			}
		});

		btnprevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				add.addShow();
				// Page 0 is the first page, so previous does nothing there.
				if (page > 0) {

					page = page - 1;
					// use by web service (1,2,3--)
					URL = fixUrl + "page=" + page;
					latestArrayList.clear();
					lv.invalidateViews();
					listViewAdapter.notifyDataSetChanged();

					if (methods.isNetworkStatusAvialable()) {
						new getLatestStatus().execute();
					} else {
						methods.message("Internet Connection is not available");
					}
				}
			}
		});

		btnmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				add.addShow();
				// total_rec is 0 before the first successful load, so no dialog is offered then.
				if (total_rec > 0) {

					// The page count is total_rec over limit, rounded up: 45 records at 10 per
					// page give 5 entries, Page 1 to Page 5.
					int temppage = (int) Math
							.ceil(Double.parseDouble(total_rec + "")
									/ Double.parseDouble(limit + ""));

					CharSequence a[] = new CharSequence[temppage];

					for (int i = 0; i < temppage; i++) {
						a[i] = ("Page " + (i + 1));
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(
							Category.this);
					builder.setTitle(" Go to Page ");
					// The current page starts checked; the chosen index is already zero-based and
					// is sent as page unchanged.
					builder.setSingleChoiceItems(a, page,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int item) {

									URL = fixUrl + "page=" + (item);
									page = item;
									Log.e("url", "" + URL);
									latestArrayList.clear();
									lv.invalidateViews();
									listViewAdapter.notifyDataSetChanged();

									if (methods.isNetworkStatusAvialable()) {
										new getLatestStatus().execute();
									} else {
										methods.message("Internet Connection is not available");
									}
									// A single-choice list does not close when an item is
									// selected, so the dialog is dismissed here.
									levelDialog.dismiss();
								}
							});
					levelDialog = builder.create();
					levelDialog.show();
				}
			}
		});

	}

	/**
	 * Indefinite snackbar whose RETRY button re-runs getLatestStatus with the current URL once a
	 * connection exists, or shows the snackbar again while offline.
	 */
	void showSnackbar(String message) {
		snackbar = Snackbar
				.make(rrcontain, message, Snackbar.LENGTH_INDEFINITE)
				.setAction("RETRY", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (methods.isNetworkStatusAvialable()) {
							snackbar.dismiss();
							new getLatestStatus().execute();
						} else {
							showSnackbar("No internet connection !");
						}

					}
				});
		snackbar.setActionTextColor(Color.WHITE);
		View sbView = snackbar.getView();
		sbView.setBackgroundColor(getResources()
				.getColor(R.color.statusbar));
		TextView textView = (TextView) sbView
				.findViewById(android.support.design.R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		snackbar.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.statusview, menu);
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();

		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}

		// Counts the saved favourites first, so an empty table gives a toast instead of opening
		// the saved list; the cursor and helper are closed before branching.
		if (id == R.id.action_saved_status) {
			DatabaseFavourite db1 = new DatabaseFavourite(
					getApplicationContext());
			Cursor cr = db1.getAllContacts();
			int c = cr.getCount();
			cr.close();
			db1.close();

			if (c == 0) {
				Toast.makeText(getApplicationContext(), "No Favourite SMS",
						Toast.LENGTH_SHORT).show();
			} else {
				Menu m = new Menu();
				m.savedstatus(Category.this);
			}
		}
		if (id == R.id.action_share) {
			Menu m = new Menu();
			m.shareappication(Category.this);
		}
		if (id == R.id.action_rate) {
			Menu m = new Menu();
			m.rateapps(Category.this);
		}
		if (id == R.id.action_feedback) {
			Menu m = new Menu();
			m.feedback(Category.this);
		}
		if (id == R.id.action_exit) {
			Menu m = new Menu();
			m.exit(Category.this);
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 2 is the row tap above; the list and paging values that StatusView returns
		// replace the local ones.
		if (requestCode == 2) {
			latestArrayList.clear();
			latestArrayList = (ArrayList<HashMap<String, String>>) data
					.getSerializableExtra("ArrayList");
			page = data.getIntExtra("Page", 0);
			total_rec = data.getIntExtra("total_rec", 0);
			limit = data.getIntExtra("limit", 0);

			// The old adapter still points at the discarded list, so a new one is set.
			listViewAdapter = new ListViewAdapter(Category.this, latestArrayList);
			lv.setAdapter(listViewAdapter);
			// The label and buttons follow the page that StatusView returned.
			btnmore.setText("Page " + (page + 1) + "/" + (int) Math.ceil(Double.parseDouble(total_rec + "") / Double.parseDouble(limit + "")));
			btnnext.setVisibility(total_rec > limit * (page + 1) ? View.VISIBLE : View.GONE);
			btnprevious.setVisibility(page == 0 ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(int position, View view) {

		// Drawer rows carry their data in TextViews. c_type picks the action, c_id and title feed
		// a new Category, and counter holds a URI for message rows.
		TextView c_id = (TextView) view.findViewById(R.id.c_id);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView c_type = (TextView) view.findViewById(R.id.c_type);
		TextView counter = (TextView) view.findViewById(R.id.counter);

		if ((c_type.getText().toString()).equals("category")) {
			Intent in = new Intent(getApplicationContext(), Category.class);
			in.putExtra("c_id", c_id.getText().toString());
			in.putExtra("title", title.getText().toString());
			startActivity(in);
		}
		// Message rows open counter's text as a URI with ACTION_VIEW in both branches of the c_id
		// test.
		if ((c_type.getText().toString()).equals("message")) {
			if ((c_id.getText().toString()).equals("P")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(counter.getText().toString()));
				// get title url
				startActivity(intent);
			} else {
				// get title url
				Intent intent = new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse(counter.getText().toString()));
				startActivity(intent);
			}
		}

		if ((c_type.getText().toString()).equals("home")) {
			Intent in = new Intent(getApplicationContext(), Home.class);
			startActivity(in);
		}

	}

	/**
	 * Created in onCreate; the background task also uses it to decode rows.
	 */
	Methods methods;

	/**
	 * Loads the page named by URL, overwrites page, total_rec and limit with the server's values,
	 * and puts the decoded rows in latestArrayList on the main thread.
	 */
	public class getLatestStatus extends AsyncTask<Void, Void, Void> {
		ProgressDialog pDialog;

		String jsonStr;
		/**
		 * Stays null when the request or parsing fails, so onPostExecute keeps the rows already in
		 * the list.
		 */
		ArrayList<HashMap<String, String>> rows;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(Category.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			rrprogress.setVisibility(View.VISIBLE);
			rrcontain.setVisibility(View.INVISIBLE);
		}

		@Override
		protected Void doInBackground(Void... args) {

			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			// Making a GET request to url and getting response
			jsonStr = sh.makeServiceCall(URL, 1);

			if (jsonStr != null) {
				try {

					JSONObject jsonObj = new JSONObject(jsonStr);

					// These writes happen on the background thread and replace whatever page the
					// click handlers set with the page the server reports.
					page = Integer.parseInt(jsonObj.getString("page"));
					total_rec = Integer.parseInt(jsonObj.getString("total_rec"));
					limit = Integer.parseInt(jsonObj.getString("limit"));

					rows = methods.jsonDecode(jsonStr, page, limit);

				} catch (JSONException e) {
					e.printStackTrace();
					// Marks the parse failure for onPostExecute, which then shows the retry
					// snackbar.
					jsonStr = null;
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();
			rrprogress.setVisibility(View.INVISIBLE);
			rrcontain.setVisibility(View.VISIBLE);

			// Only rows from a successful decode replace the list; the adapter is notified either
			// way, so a list cleared by a click shows empty.
			if (rows != null) {
				latestArrayList.clear();
				latestArrayList.addAll(rows);
			}
			listViewAdapter.notifyDataSetChanged();
			lv.invalidateViews();
			// A null, empty or unreadable response counts as failure and offers a retry.
			if (jsonStr != null && !jsonStr.equals("")) {

				// Example: total_rec 45, limit 10 and page 2 label the button "Page 3/5".
				int temppage = (int) Math.ceil(Double.parseDouble(total_rec
						+ "")
						/ Double.parseDouble(limit + ""));

				btnmore.setText("Page " + (1 + page) + "/" + temppage);

				// Next stays visible while another page follows.
				if (Double.parseDouble(total_rec + "") > (Double
						.parseDouble(limit + "") * (page + 1))) {
					btnnext.setVisibility(View.VISIBLE);
				} else {
					btnnext.setVisibility(View.GONE);
				}

				if (page == 0) {
					btnprevious.setVisibility(View.GONE);
				} else {
					btnprevious.setVisibility(View.VISIBLE);
				}

			} else {
				showSnackbar("Please try again later");
			}
		}

	}
}
