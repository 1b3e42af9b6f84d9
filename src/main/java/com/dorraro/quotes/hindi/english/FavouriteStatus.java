/*
 * Shows the saved favourite statuses one at a time, with Hindi and English text, a like count and
 * a position out of the total. onCreate copies every DatabaseFavourite row into a list of maps.
 * When the list is not empty, it calls Event to attach the button listeners and then Display to
 * render the entry at the index passed in the "pos" extra. Previous and next move the shared pos
 * field and redraw. Display keeps likeid in step with the shown entry for the like button. The
 * share, copy, like and remove buttons act on the entry or text currently displayed. Leaving
 * through back or the home button sets result code 2 for the calling list.
 */
package com.dorraro.quotes.hindi.english;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class FavouriteStatus extends ActionBarActivity {

	AdView adView;
	private InterstitialAd interstitial;
	Methods methods;
	DatabaseFavourite databaseFavourite;
	/**
	 * One map per favourite row, with the keys s_id, s_cid, s_date, s_hindi, like and s_hen; it is
	 * filled in cursor order in onCreate.
	 */
	ArrayList<HashMap<String, String>> ArrayList;
	/**
	 * Index into ArrayList of the shown entry; it starts at the "pos" extra and stays within
	 * 0..size-1 because next and previous check the bounds.
	 */
	int pos = 0;
	TextView txthindi, txteng, txtlike, txtpos, txttotal;
	ImageButton ibtnnext, ibtnpriv, ibtnlike, ibtnfavourite,
			ibtnhindigernalshare, ibtnhindiwhatsup, ibtnhindimessanger,
			ibtnhindicopy, ibtnengigernalshare, ibtnengwhatsup,
			ibtnengimessanger, ibtnengcopy;
	Add add;
	/**
	 * s_id of the displayed entry, set by Display; it serves as the SharedPreferences key and as
	 * the sid query parameter of the like request.
	 */
	String likeid;
	Vibrator myVib;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourite);

		add = new Add(getApplicationContext());
	    
	    /* Banner Ad */
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest=new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("")
				.build();
		adView.loadAd(adRequest);
		// The banner view is only made visible once onAdLoaded fires, so the slot stays hidden
		// until an ad has actually arrived.
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});
		databaseFavourite = new DatabaseFavourite(getApplicationContext());

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00569C")));
        // On Lollipop and later the status bar is tinted with StatusBarColor; older versions have
        // no status bar colour API, so the window goes fullscreen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.StatusBarColor));
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


		methods = new Methods(getApplicationContext());

		ArrayList = new ArrayList<HashMap<String, String>>();
		pos = 0;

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

		Cursor cursor = databaseFavourite.getAllContacts();
		int count = cursor.getCount();
		if (count == 0) {
			Toast.makeText(getApplicationContext(), "No Favourite Status", Toast.LENGTH_SHORT).show();
		} else {
			// Cursor columns 1 to 6 are copied in that order, and column 0 is skipped; for
			// example, column 4 becomes s_hindi and column 6 becomes s_hen.
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> contact = new HashMap<String, String>();
					contact.put("s_id", cursor.getString(1));
					contact.put("s_cid", cursor.getString(2));
					contact.put("s_date", cursor.getString(3));
					contact.put("s_hindi", cursor.getString(4));
					contact.put("like", cursor.getString(5));
					contact.put("s_hen", cursor.getString(6));
					ArrayList.add(contact);
				} while (cursor.moveToNext());
			}

			// Event and Display run only when there is at least one row, so no listener or Display
			// call can ever index an empty list.
			Event();

			// The extra is the row position tapped in FavouriteStatusList, which reads the same
			// table in the same cursor order, so the same index selects the same status here.
			pos = getIntent().getIntExtra("pos", 0);
			Display(pos);
		}
		// Every row has already been copied into maps, so the cursor can be closed whichever
		// branch ran.
		cursor.close();

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.favourite, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		int id = item.getItemId();
		// The Up button goes through onBackPressed so that the result code is set exactly as it is
		// for the hardware back key.
		if (id == android.R.id.home) {
			onBackPressed();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void Event() {

		ibtnfavourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavouriteStatus.this.Vibrator();
				// Only the database row is deleted; ArrayList, pos and the screen keep the entry,
				// and the caller reloads from the database once this activity returns.
				HashMap<String, String> map = ArrayList.get(pos);
				databaseFavourite.deleteContact(map.get("s_id").toString());
				Toast.makeText(FavouriteStatus.this.getApplicationContext(),
						"Status Removed Succesfully", Toast.LENGTH_SHORT).show();
			}
		});

		ibtnlike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FavouriteStatus.this.Vibrator();
				// Preferences file "like", opened with mode 0 (MODE_PRIVATE), stores one key per
				// liked s_id; it is used to block a second like from this device.
				SharedPreferences sharedpreferences = getSharedPreferences(
						"like", 0);

				if (sharedpreferences.contains(likeid)) {
					Toast.makeText(getApplicationContext(),
							"You have Already Liked this Status", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Thanks for Liked this Status", Toast.LENGTH_SHORT)
							.show();
					// The WebView is never attached to a layout; it only issues the GET request to
					// the like endpoint for this sid and discards the response.
					WebView webview = new WebView(getApplicationContext());
					webview.loadUrl("http://www.status-site.example/status_admin/web_services/like.php?sid="
							+ likeid);

					// The like is recorded locally only after the request has been started, and
					// commit writes it synchronously so a quick second tap sees it.
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString(likeid, likeid);
					editor.commit();
				}
			}
		});

		ibtnhindigernalshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavouriteStatus.this.Vibrator();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, txthindi.getText()
						.toString());
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		});

		ibtnhindiwhatsup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavouriteStatus.this.Vibrator();
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, txthindi.getText()
						.toString());
				shareIntent.setType("text/plain");
				// setPackage limits the send intent to one messaging app's package, and the
				// chooser still wraps it for the user.
				shareIntent.setPackage("com.whatsapp");
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(shareIntent, "Share with"));
			}
		});

		ibtnhindimessanger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavouriteStatus.this.Vibrator();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, txthindi.getText()
						.toString());
				sendIntent.setType("text/plain");
				// Without a chooser, startActivity throws ActivityNotFoundException when that
				// package is not installed, which the catch turns into a toast.
				sendIntent.setPackage("com.facebook.orca");

				try {
					startActivity(sendIntent);
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(getApplicationContext(),
							"Please Install Facebook Messenger",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		ibtnhindicopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavouriteStatus.this.Vibrator();
				ClipboardManager clipboard;
				// Below Honeycomb only the older text-based ClipboardManager exists; on newer
				// versions the text is placed as a plain-text ClipData under the label "label".
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(txthindi.getText().toString());
				} else {
					android.content.ClipboardManager clipboard2 = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData
							.newPlainText("label", txthindi.getText()
									.toString());
					clipboard2.setPrimaryClip(clip);
				}
				Toast.makeText(getApplicationContext(), "Copied Hindi Status",
						Toast.LENGTH_SHORT).show();
			}
		});

		ibtnengigernalshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavouriteStatus.this.Vibrator();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent
						.putExtra(Intent.EXTRA_TEXT, txteng.getText().toString());
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		});

		ibtnengwhatsup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavouriteStatus.this.Vibrator();
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, txteng.getText()
						.toString());
				shareIntent.setType("text/plain");
				shareIntent.setPackage("com.whatsapp");
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(shareIntent, "Share with"));
			}
		});

		ibtnengimessanger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavouriteStatus.this.Vibrator();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent
						.putExtra(Intent.EXTRA_TEXT, txteng.getText().toString());
				sendIntent.setType("text/plain");
				sendIntent.setPackage("com.facebook.orca");

				try {
					startActivity(sendIntent);
				} catch (android.content.ActivityNotFoundException ex) {
					Toast.makeText(getApplicationContext(),
							"Please Install Facebook Messenger",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		ibtnengcopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavouriteStatus.this.Vibrator();
				ClipboardManager clipboard;
				// The version split mirrors the Hindi copy button, but this one copies the English
				// text view.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(txteng.getText().toString());
				} else {
					android.content.ClipboardManager clipboard2 = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData
							.newPlainText("label", txteng.getText().toString());
					clipboard2.setPrimaryClip(clip);
				}
				Toast.makeText(getApplicationContext(),
						"Copied English Status", Toast.LENGTH_SHORT).show();
			}
		});

		ibtnnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// add.addShow() runs on every tap, even at the last entry where pos does not move.
				add.addShow();
				FavouriteStatus.this.Vibrator();
				// With 3 entries and pos 2, the check 2 < 2 fails, so the view stays on the last
				// entry instead of indexing past the end.
				if (pos < (ArrayList.size() - 1)) {
					pos++;
					Display(pos);
				}
			}
		});

		ibtnpriv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				add.addShow();
				FavouriteStatus.this.Vibrator();
				// Stops at index 0, so repeated taps on the first entry only vibrate and call
				// addShow.
				if (pos > 0) {
					pos--;
					Display(pos);
				}
			}
		});
	}

	/**
	 * The parameter shadows the field; callers pass the field itself, so both hold the same value.
	 * Every looked-up value is dereferenced, so a null column in the row would throw here.
	 */
	void Display(int pos) {
		HashMap<String, String> map = ArrayList.get(pos);
		txthindi.setText(map.get("s_hindi").toString());
		txteng.setText(map.get("s_hen").toString());
		txtlike.setText(map.get("like").toString() + " like");
		// Positions are shown 1-based, so index 0 in a list of 5 shows "1" and "5".
		txtpos.setText((pos + 1) + "");
		txttotal.setText(ArrayList.size() + "");
		likeid = map.get("s_id").toString();
	}

	@Override
	public void onBackPressed() {

		Intent in = new Intent();
		// FavouriteStatusList reloads on request code 2 and does not read this result code or the
		// empty intent.
		setResult(2, in);

		finish();

		super.onBackPressed();

	}

	void Vibrator() {
		// The service is fetched again on each call, and every button tap calls this method for a
		// 50 ms pulse.
		myVib = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		myVib.vibrate(50); // For 50 MilliSeconds

	}
}
