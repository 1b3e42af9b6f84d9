/*
 * Lists every saved favourite status in a ListView through ListViewAdapter. Each row map gets an
 * s_count running number starting at 1. Tapping a row opens FavouriteStatus at that position with
 * request code 2. When that activity returns, onActivityResult refills the same list from
 * DatabaseFavourite and refreshes the adapter, so any status removed there disappears here.
 * onCreate and onActivityResult use the same cursor-to-map loop, so the keys must stay identical
 * in both for the adapter and FavouriteStatus to agree.
 */
package com.dorraro.quotes.hindi.english;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class FavouriteStatusList extends ActionBarActivity {

	ListView lv;
	ListViewAdapter listViewAdapter;
	DatabaseFavourite databaseFavourite;
	ArrayList<HashMap<String, String>> ArrayList;
	Methods methods;
	RelativeLayout menu_bar;
	AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);

		/* Banner Ad */
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest=new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("")
				.build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00569C")));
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
		databaseFavourite = new DatabaseFavourite(getApplicationContext());

		lv = (ListView) findViewById(R.id.lv);
		menu_bar = (RelativeLayout) findViewById(R.id.menu_bar);
		// The shared listview layout includes a menu bar that this screen does not use, so it is
		// hidden.
		menu_bar.setVisibility(View.GONE);

		Cursor cursor = databaseFavourite.getAllContacts();
		int count = cursor.getCount();
		// Running number stored as s_count, 1-based; for example, the third row gets "3".
		int c_count = 1;
		if (count == 0) {
			Toast.makeText(getApplicationContext(), "No Favourite Status", Toast.LENGTH_SHORT).show();
		} else {
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> contact = new HashMap<String, String>();
					// Cursor columns 1 to 6 are copied in that order, and column 0 is skipped;
					// this matches FavouriteStatus, so positions line up between the two screens.
					contact.put("s_id", cursor.getString(1));
					contact.put("s_cid", cursor.getString(2));
					contact.put("s_date", cursor.getString(3));
					contact.put("s_hindi", cursor.getString(4));
					contact.put("like", cursor.getString(5));
					contact.put("s_hen", cursor.getString(6));
					contact.put("s_count", "" + c_count);
					c_count++;
					ArrayList.add(contact);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		// The adapter is created even when there are no rows, so a later reload in
		// onActivityResult has a list bound to refresh.
		listViewAdapter = new ListViewAdapter(
				FavouriteStatusList.this, ArrayList);
		lv.setAdapter(listViewAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adap, View view, int pos, long id) {

				Intent in = new Intent(FavouriteStatusList.this, FavouriteStatus.class);
				// pos is the row index in ArrayList, and FavouriteStatus uses it directly as its
				// own index into the same cursor order.
				in.putExtra("pos", pos);
				startActivityForResult(in, 2);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so the list reloads however FavouriteStatus finishes.
		if (requestCode == 2) {
			// The list is emptied and refilled in place, not replaced, because it is the same
			// object that was handed to the adapter in onCreate.
			ArrayList.clear();
			Cursor cursor = databaseFavourite.getAllContacts();
			int count = cursor.getCount();
			int c_count = 1;
			if (count == 0) {
				Toast.makeText(getApplicationContext(), "No Favourite Status", Toast.LENGTH_SHORT).show();
			} else {
				if (cursor.moveToFirst()) {
					do {
						HashMap<String, String> contact = new HashMap<String, String>();
						contact.put("s_id", cursor.getString(1));
						contact.put("s_cid", cursor.getString(2));
						contact.put("s_date", cursor.getString(3));
						contact.put("s_hindi", cursor.getString(4));
						contact.put("like", cursor.getString(5));
						contact.put("s_hen", cursor.getString(6));
						contact.put("s_count", "" + c_count);
						c_count++;
						ArrayList.add(contact);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			// notifyDataSetChanged makes the list redraw from the refilled data, and
			// invalidateViews also forces the visible rows to be rebuilt.
			listViewAdapter.notifyDataSetChanged();
			lv.invalidateViews();
		}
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
		// The Up button is routed through onBackPressed, so it leaves the screen just as the back
		// key does.
		if (id == android.R.id.home) {
			onBackPressed();
			handled = true;
		}  else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
}
