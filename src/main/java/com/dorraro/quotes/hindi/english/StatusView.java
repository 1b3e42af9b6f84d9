/*
 * Shows one quote at a time from a page-sized list passed in by the calling screen, with its Hindi
 * and English text, and lets the user step through it, like it, mark it as a favourite, copy it or
 * send it to other apps. The list, page number, page size, total count and starting index arrive
 * as intent extras, and Display reads one entry and records it as the shown one. When next or
 * previous runs past either end of the list, the handler changes the page number, rebuilds the
 * page URL from the base URL, and getLatestStatus reloads the shared list in the background before
 * calling Display again. On back, the list and paging values, possibly reloaded, go back to the
 * caller as the result with code 2.
 */
package com.dorraro.quotes.hindi.english;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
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

public class StatusView extends ActionBarActivity {
	TextView txtpos, txttotal, txthindi,txteng, txtlike;
	ImageButton ibtnnext, ibtnpriv, ibtnlike, ibtnfavourite, ibtnhindigernalshare,ibtnhindiwhatsup,
			ibtnhindimessanger, ibtnhindicopy,ibtnengigernalshare,ibtnengwhatsup,
			ibtnengimessanger, ibtnengcopy;

	SharedPreferences sharedpreferences; 
	Vibrator myVib;
	/**
	 * URL is the address getLatestStatus loads, while fixUrl keeps the base from the intent, so
	 * each page URL is built as fixUrl + "page=" + n instead of being appended to an earlier page
	 * URL.
	 */
	String URL = "", fixUrl = "";
	Methods methods;
	/**
	 * Entries of the page currently loaded, each a map with the keys s_id, s_cid, s_date, s_hindi,
	 * s_hen and like; getLatestStatus refills this same object, so an index is only meaningful for
	 * the page in it.
	 */
	ArrayList<HashMap<String, String>> ArrayList;
	/**
	 * The s_id of the entry Display showed last; the like handler builds its preference key "like"
	 * + likeid and its request from it.
	 */
	String likeid = "";
	/**
	 * pos indexes into ArrayList, not into all records; Page counts from zero, as the position
	 * shown in Display assumes.
	 */
	int Page = 0, total_rec = 0, limit = 0, pos = 0;
	// The page and position that Display showed last, gone back to when a page fails to load.
	int shownPage = 0, shownPos = 0;
	DatabaseFavourite databaseFavourite;
	private InterstitialAd interstitial;
	RelativeLayout rrcontain,rrprogress;
	AdView adView;
	Add add;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statusview);
		// Preferences file "like" holds one int per status id, 1 when the status is liked on this
		// device and 0 or absent otherwise.
		sharedpreferences = getSharedPreferences("like", Context.MODE_PRIVATE);
		add=new Add(getApplicationContext());
		
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
		adView.loadAd(adRequest);

		// The banner is only made visible once an ad has actually loaded.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(adView.VISIBLE);
			}
		});
		
		rrprogress = (RelativeLayout) findViewById(R.id.rrprogress);
		rrcontain = (RelativeLayout) findViewById(R.id.rrcontain);
		databaseFavourite = new DatabaseFavourite(getApplicationContext());
		
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00569C")));
		
		// From Lollipop on, the status bar is tinted with the app colour; older versions get a
		// full-screen window instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.StatusBarColor));
		}
		else
		{
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		methods = new Methods(getApplicationContext());
		ArrayList = new ArrayList<HashMap<String, String>>();
		// The empty list made on the line above is replaced at once, so ArrayList is whatever the
		// caller put under "ArrayList".
		ArrayList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("ArrayList");
		URL = getIntent().getStringExtra("Url");
		// URL and fixUrl start equal; only URL changes when pages are turned.
		fixUrl = getIntent().getStringExtra("Url");
		Page = getIntent().getIntExtra("Page", 0);
		total_rec = getIntent().getIntExtra("total_rec", 0);
		limit = getIntent().getIntExtra("limit", 0);
		pos = getIntent().getIntExtra("pos", 0);
		txthindi = (TextView) findViewById(R.id.txthindi);
		txteng = (TextView) findViewById(R.id.txteng);
		txtlike = (TextView) findViewById(R.id.txtlike);
		txtpos = (TextView) findViewById(R.id.txtpos);
		txttotal = (TextView) findViewById(R.id.txttotal);
		ibtnnext = (ImageButton) findViewById(R.id.ibtnnext);
		ibtnpriv = (ImageButton) findViewById(R.id.ibtnpriv);

		ibtnlike = (ImageButton) findViewById(R.id.ibtnlike);
		ibtnfavourite = (ImageButton) findViewById(R.id.ibtnfavourite);
		ibtnhindigernalshare = (ImageButton) findViewById(R.id.ibtnhindigernalshare);
		ibtnhindiwhatsup = (ImageButton) findViewById(R.id.ibtnhindiwhatsup);
		ibtnhindimessanger = (ImageButton) findViewById(R.id.ibtnhindimessanger);
		ibtnhindicopy = (ImageButton) findViewById(R.id.ibtnhindicopy);
		ibtnengigernalshare = (ImageButton) findViewById(R.id.ibtnengigernalshare);
		ibtnengwhatsup = (ImageButton) findViewById(R.id.ibtnengwhatsup);
		ibtnengimessanger = (ImageButton) findViewById(R.id.ibtnengimessanger);
		ibtnengcopy = (ImageButton) findViewById(R.id.ibtnengcopy);
		
		// Event must run after every view is looked up, because its listeners use these button and
		// text fields.
		Event();
		
		// The starting pos from the intent must be a valid index into the passed list.
		Display(pos);
	}
	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		getMenuInflater().inflate(R.menu.statusview, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;

		}
	// The favourites screen is opened only when the table has at least one row; the cursor and
	// database are closed before that check is acted on.
	if (id == R.id.action_saved_status) {
		DatabaseFavourite databaseFavourite=new DatabaseFavourite(getApplicationContext());
		Cursor cs=databaseFavourite.getAllContacts();
		int totalrecord=cs.getCount();
		cs.close();
		databaseFavourite.close();
		if (totalrecord==0) {
			Toast.makeText(getApplicationContext(), "No Favourite Status", Toast.LENGTH_SHORT).show();
		}
		else {
			Menu m=new Menu();
			m.savedstatus(StatusView.this);
		}
		
	}
		if (id == R.id.action_share) {
			Menu m=new Menu();
			m.shareappication(StatusView.this);
		}
		if (id==R.id.action_rate) {
			Menu m=new Menu();
			m.rateapps(StatusView.this);
		}
		if (id==R.id.action_feedback) {
			Menu m=new Menu();
			m.feedback(StatusView.this);
		}
		if (id==R.id.action_exit) {
			Menu m=new Menu();
			m.exit(StatusView.this);
		}
		
		// All items, including those handled above except home, also reach the default handling.
		return super.onOptionsItemSelected(item);
	}


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void Event() {
		ibtnfavourite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Vibrator();

				// The entry is taken by the shown index pos, so it matches what Display last put
				// on screen.
				HashMap<String, String> map = ArrayList.get(pos);
				// An entry already stored is deleted by its s_id; otherwise its six fields are
				// stored and whatever addfavourite returns is shown as a toast.
				if (databaseFavourite.checkExistFavouriteSMS(map.get("s_id").toString())) {
					databaseFavourite.deleteContact(map.get("s_id").toString());
				} else {
					String res = databaseFavourite.addfavourite(
							map.get("s_id").toString(),
							map.get("s_cid").toString(),
							map.get("s_date").toString(),
							map.get("s_hindi").toString(),
							map.get("like").toString(),
							map.get("s_hen").toString());
					Toast.makeText(getApplicationContext(), "" + res,Toast.LENGTH_SHORT).show();
				}

				// The icon is set from the database after the change, so it reflects what was
				// really stored rather than what was attempted.
				if (databaseFavourite.checkExistFavouriteSMS(map.get("s_id").toString())) {
					ibtnfavourite.setImageResource(R.drawable.favourited);
				} else {
					ibtnfavourite.setImageResource(R.drawable.favourite);
				}
			}
		});

		ibtnlike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Vibrator();
				HashMap<String, String> map = ArrayList.get(pos);
				// A stored 0 or a missing key means not liked yet: the flag becomes 1, the count
				// in the map goes up by one and the server is told. For example a like value of
				// "7" becomes "8" and the text reads "8 like".
				if (sharedpreferences.getInt("like" + likeid, 0) == 0) {

					Editor editor = sharedpreferences.edit();
					editor.putInt("like" + likeid, 1);
					editor.commit();
					txtlike.setText(Integer.parseInt(map.get("like").toString()) + 1 + " like");
					Toast.makeText(getApplicationContext(), "Thanks for Liked this Status",Toast.LENGTH_SHORT).show();
					// Registers the like on the server
					WebView webview = new WebView(getApplicationContext());
					webview.loadUrl("http://www.quotes-app.example/admin/web_services/like.php?sid="+likeid);
					// Writing the new count back into the list keeps it when Display shows this
					// entry again and when the list is returned on back.
					map.put("like", ""+(Integer.parseInt(map.get("like").toString())+1));
					ArrayList.set(pos, map);
					}
				else {
					Editor editor = sharedpreferences.edit();
					editor.putInt("like" + likeid, 0);
					editor.commit();
					txtlike.setText(Integer.parseInt(map.get("like").toString()) - 1 + " like");
					map.put("like", ""+(Integer.parseInt(map.get("like").toString())-1));
					ArrayList.set(pos, map);
				}

				// The icon is chosen from the stored flag after it was written, not from the
				// branch taken.
				if (sharedpreferences.getInt("like" + likeid, 0) == 0) {
					ibtnlike.setImageResource(R.drawable.ic_like);
				} else {
					ibtnlike.setImageResource(R.drawable.ic_liked);
				}
			}
		});
		// Sends the Hindi text through the system chooser to any app that accepts plain text.
		ibtnhindigernalshare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Vibrator();
				
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, txthindi.getText().toString());
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent,"Share via"));
			}
		});
		
		// The intent is limited to one named package but still goes through a chooser.
		ibtnhindiwhatsup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Vibrator();
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT,
						txthindi.getText().toString());
				shareIntent.setType("text/plain");
				shareIntent.setPackage("com.whatsapp");
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(shareIntent, "Share with"));	
			}
		});
		
		// The intent goes straight to one named messaging package; if no activity can take it, the
		// ActivityNotFoundException becomes a toast asking the user to install it.
		ibtnhindimessanger.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Vibrator();
				Intent sendIntent = new Intent();
			    sendIntent.setAction(Intent.ACTION_SEND);
			    sendIntent.putExtra(Intent.EXTRA_TEXT, txthindi.getText().toString());
			    sendIntent.setType("text/plain");
			    sendIntent.setPackage("com.facebook.orca");
			    try {
			        startActivity(sendIntent);
			    } catch (ActivityNotFoundException ex) {
			    	Toast.makeText(getApplicationContext(), "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();
			    }
			}
		});

		ibtnhindicopy.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				Vibrator();
				// Before Honeycomb only the older android.text clipboard class is available; later
				// versions put a ClipData on the android.content clipboard.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(txthindi.getText().toString());
				} else {
					android.content.ClipboardManager clipboard = 
							(android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
					ClipData clip = android.content.ClipData
							.newPlainText("label",txthindi.getText().toString()); 
					clipboard.setPrimaryClip(clip);
				}

				Toast.makeText(getApplicationContext(), "Copied Hindi Status",
						Toast.LENGTH_SHORT).show();
			
			}
		});
		
		// Same as the Hindi share buttons above, but with the English text from txteng.
		ibtnengigernalshare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Vibrator();
				
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, txteng.getText().toString());
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent,"Share via"));
			}
		});
		
		ibtnengwhatsup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Vibrator();
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT,
						txteng.getText().toString());
				shareIntent.setType("text/plain");
				shareIntent.setPackage("com.whatsapp");
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(shareIntent, "Share with"));	
			}
		});
		
		ibtnengimessanger.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Vibrator();
				Intent sendIntent = new Intent();
			    sendIntent.setAction(Intent.ACTION_SEND);
			    sendIntent.putExtra(Intent.EXTRA_TEXT, txteng.getText().toString());
			    sendIntent.setType("text/plain");
			    sendIntent.setPackage("com.facebook.orca");
			    try {
			        startActivity(sendIntent);
			    } catch (ActivityNotFoundException ex) {
			    	Toast.makeText(getApplicationContext(), "Please Install Facebook Messenger", Toast.LENGTH_LONG).show();
			    }
			}
		});

		// Same clipboard split as the Hindi copy button, copying the English text.
		ibtnengcopy.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				Vibrator();
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(txteng.getText().toString());
				} else {
					android.content.ClipboardManager clipboard = 
							(android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
					ClipData clip = android.content.ClipData
							.newPlainText("label",txteng.getText().toString()); 
					clipboard.setPrimaryClip(clip);
				}

				Toast.makeText(getApplicationContext(), "Copied English Status",
						Toast.LENGTH_SHORT).show();
			
			}
		});
		
		
		
		ibtnnext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				add.addShow();
				

				Log.d("ArrayList.size()", "" + ArrayList.size());
				Log.d("pos", "" + pos);
				Vibrator();
				// Within the loaded page the index just moves on; at its last entry a new page is
				// fetched only if records remain beyond this page.
				if (pos < ArrayList.size() - 1) {
					pos++;
					Display(pos);
				} else {
					// The test is the same as total_rec > limit * (Page + 1). With 25 records and
					// limit 10, on Page 1 it is 15 > 10 and page 2 is fetched; on Page 2 it is 15
					// > 20, so nothing happens at the last record.
					if (total_rec - limit > (limit * Page)) {
						Page = Page + 1;
						// Page is changed first so that the rebuilt URL asks for the new page.
						URL = fixUrl + "page=" + Page;
						if (methods.isNetworkStatusAvialable()) {
							// The new page is shown from its first entry once getLatestStatus
							// finishes.
							pos = 0;
							new getLatestStatus().execute();
						} else {
							methods.message("Internet Connection is not available");

						}
					}
				}

			}
		});

		ibtnpriv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				add.addShow();
				Vibrator();
				// Moving back inside the page needs no load; at index 0 an earlier page is fetched
				// only when Page is above zero.
				if (pos > 0) {
					pos--;
					Display(pos);
				} else {
					if (Page > 0) {
						Page = Page - 1;
						URL = fixUrl + "page=" + Page;
						if (methods.isNetworkStatusAvialable()) {
							// The previous page is a full one, so its last index is limit - 1.
							pos = limit - 1;
							new getLatestStatus().execute();
						} else {
							methods.message("Internet Connection is not available");

						}
					}
				}
			}
		});

	}
	/**
	 * Fills all text fields and both icons for entry i of the current page and remembers it as the
	 * shown place.
	 */
	void Display (int i){
		HashMap<String, String> map = ArrayList.get(i);
		txthindi.setText(map.get("s_hindi").toString());
		txteng.setText(map.get("s_hen").toString());
		txtlike.setText(map.get("like").toString() + " like");
		// The number shown counts across pages: index 3 on Page 2 with limit 10 shows 24.
		txtpos.setText("" + (i + 1 + (Page * limit)));
		txttotal.setText("" + total_rec);
		likeid = map.get("s_id").toString();
		// These are set only here, so getLatestStatus can return to the last entry actually shown
		// when a load fails.
		shownPage = Page;
		shownPos = i;
		if (sharedpreferences.getInt("like" + likeid, 0) == 0) {
			ibtnlike.setImageResource(R.drawable.ic_like);
		} else {
			ibtnlike.setImageResource(R.drawable.ic_liked);
		}
		
		// The favourite icon is checked against the database by s_id each time an entry is shown.
		if (databaseFavourite.checkExistFavouriteSMS(map.get("s_id").toString())) {
			ibtnfavourite.setImageResource(R.drawable.favourited);
		} else {
			ibtnfavourite.setImageResource(R.drawable.favourite);
		}

	}
	
	@Override
	public void onBackPressed() {
		// The list and paging values go back under the same keys they arrived with, and with
		// result code 2, so the caller can continue from the page loaded here; pos is not
		// returned.
		Intent in = new Intent();
		in.putExtra("ArrayList", ArrayList);
		in.putExtra("Page", Page);
		in.putExtra("total_rec", total_rec);
		in.putExtra("limit", limit);
		setResult(2, in);
		finish();
		super.onBackPressed();
	}

	void Vibrator()
	{
		// The vibrator service is fetched on every call and buzzes for 20 milliseconds.
		myVib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		myVib.vibrate(20);
	}

	/**
	 * Loads the page in URL in the background, replaces the list contents, then shows the item at
	 * pos. When the page fails to load, the status shown before is shown again.
	 */
	public class getLatestStatus extends AsyncTask<Void, Void, Void> {

		ProgressDialog pDialog;
		/**
		 * Set only after the list has been refilled; each execute uses a new task, so it starts
		 * false every time.
		 */
		boolean loaded;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(StatusView.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			rrprogress.setVisibility(rrprogress.VISIBLE);
			rrcontain.setVisibility(rrcontain.INVISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ServiceHandler sh = new ServiceHandler();
			String jsonStr = sh.makeServiceCall(URL, 1);
			// On a null or unreadable response the current list is kept unchanged.
			if (jsonStr != null) {
				try {

					JSONObject jsonObj = new JSONObject(jsonStr);
					// The paging values from the response overwrite the ones the button handlers
					// set.
					Page = Integer.parseInt(jsonObj.getString("page"));
					total_rec = Integer.parseInt(jsonObj.getString("total_rec"));
					limit = Integer.parseInt(jsonObj.getString("limit"));
					// The list is cleared and refilled in place rather than replaced, so the
					// object passed back in onBackPressed holds the new page.
					ArrayList.clear();
					ArrayList.addAll(methods.jsonDecode(jsonStr, Page, limit));
					loaded = true;

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			rrprogress.setVisibility(rrprogress.INVISIBLE);
			rrcontain.setVisibility(rrcontain.VISIBLE);
			// On failure Page and pos go back to the last shown values, and Display shows that
			// entry from the unchanged list.
			if (!loaded) {
				Page = shownPage;
				pos = shownPos;
				methods.message("Please try again later");
			}
			// After a successful load, pos is the value the button set before starting the task: 0
			// after next, limit - 1 after previous.
			Display(pos);

		}  

	}
}
