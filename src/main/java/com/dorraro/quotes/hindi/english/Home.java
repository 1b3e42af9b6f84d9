/*
 * Puts the two status lists in a ViewPager whose page titles label the tabs, sets up the
 * navigation drawer, and routes options-menu and drawer choices. Menu actions go to the app's Menu
 * helper, while the language item flips a shared preference and redraws list rows already on
 * screen. Drawer taps are dispatched on the hidden c_type text of the tapped row.
 */
package com.dorraro.quotes.hindi.english;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The main screen that Splash opens: the Latest and Popular lists as tabs, with the navigation
 * drawer.
 */
public class Home extends ActionBarActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

	/**
	 * The drawer fragment declared in the layout, found in onCreate and asked in
	 * onCreateOptionsMenu whether the drawer is open.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.StatusBarColor));
		} else {
			// Below Lollipop the window is made fullscreen instead of colouring the status bar.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00569C")));

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		// FragmentPagerAdapter calls getItem only for a position whose fragment the fragment
		// manager does not already hold, so each list fragment is created once and then reused.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// getCount limits positions to 0 and 1: 0 is Latest and 1 is Popular, and the
				// titles follow the same order so tabs and pages match.
				return position == 0 ? new LatestFragement() : new PopularFragement();
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return position == 0 ? "Latest" : "Popular";
			}
		});
		((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

		// The fragment is declared in activity_home, so it exists once setContentView returns;
		// setUp hands it the DrawerLayout, and the drawer is not tied to the layout until that
		// call.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			getMenuInflater().inflate(R.menu.statusview, menu);
			getMenuInflater().inflate(R.menu.language, menu);
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		Menu m = new Menu();

		if (id == R.id.action_saved_status) {
			// Counts saved statuses and closes both cursor and database before choosing: zero
			// shows a toast, any other count opens the list.
			DatabaseFavourite favourites = new DatabaseFavourite(getApplicationContext());
			Cursor saved = favourites.getAllContacts();
			int count = saved.getCount();
			saved.close();
			favourites.close();
			if (count == 0) {
				Toast.makeText(getApplicationContext(), "No Favourite Status",
						Toast.LENGTH_SHORT).show();
			} else {
				m.savedstatus(Home.this);
			}
		}
		if (id == R.id.action_share) {
			m.shareappication(Home.this);
		}
		if (id == R.id.action_rate) {
			m.rateapps(Home.this);
		}
		if (id == R.id.action_feedback) {
			m.feedback(Home.this);
		}
		if (id == R.id.action_exit) {
			m.exit(Home.this);
		}
		if (id == R.id.action_language) {
			// ListViewAdapter shows Hindi for "id" 0 and English otherwise.
			SharedPreferences sharedpreferences = getSharedPreferences("status", MODE_PRIVATE);
			// Flips 0 to 1 and any other value to 0; commit writes synchronously, so adapters that
			// read the preference while redrawing see the new value.
			sharedpreferences.edit().putInt("id", sharedpreferences.getInt("id", 0) == 0 ? 1 : 0).commit();
			// getFragments can hold null entries and fragments without a view; for the rest,
			// invalidateViews makes the list rebuild its visible rows in the new language.
			for (Fragment fragment : getSupportFragmentManager().getFragments()) {
				View list = fragment == null || fragment.getView() == null ? null
						: fragment.getView().findViewById(R.id.lv);
				if (list != null) {
					((ListView) list).invalidateViews();
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onNavigationDrawerItemSelected(int position, View view) {
		// The type is read from the tapped row's own view; any type other than category or message
		// starts nothing.
		String c_type = ((TextView) view.findViewById(R.id.c_type)).getText().toString();

		// The Home row keeps this screen.
		if (c_type.equals("category")) {
			Intent in = new Intent(getApplicationContext(), Category.class);
			in.putExtra("c_id", ((TextView) view.findViewById(R.id.c_id)).getText().toString());
			in.putExtra("title", ((TextView) view.findViewById(R.id.title)).getText().toString());
			startActivity(in);
		}
		if (c_type.equals("message")) {
			// For "message" rows, counter holds the URL to open.
			String url = ((TextView) view.findViewById(R.id.counter)).getText().toString();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
