/*
 * Builds the drawer list from every DatabaseCategory row whenever its view is created, and reports
 * each tap to the host activity after closing the drawer. The host must implement
 * NavigationDrawerCallbacks and call setUp once its layout is inflated; until then taps still
 * reach the host, but the drawer is not closed, isDrawerOpen answers false and the home button is
 * not handled here.
 */
package com.dorraro.quotes.hindi.english;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The navigation drawer: the rows that Splash stored in DatabaseCategory, in stored order. A tap
 * closes the drawer and hands the row to the hosting activity.
 */
public class NavigationDrawerFragment extends Fragment {

	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position, View view);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// NavigationDrawerCallbacks.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onOptionsItemSelected to receive the action bar's home button tap.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView drawerListView = new ListView(getActivity());
		drawerListView.setBackgroundColor(Color.WHITE);

		// Columns: id, c_id, c_status, c_url, c_items, c_type.
		ArrayList<ItemDrawer> items = new ArrayList<ItemDrawer>();
		DatabaseCategory categories = new DatabaseCategory(getActivity());
		Cursor cursor = categories.getAllContacts();
		// Column 0, the row id, is skipped; columns 1 to 5 map to the constructor's arguments in
		// order, so reordering the table's columns shifts every field.
		while (cursor.moveToNext()) {
			items.add(new ItemDrawer(cursor.getString(1), cursor.getString(2), cursor.getString(3),
					cursor.getString(4), cursor.getString(5)));
		}
		cursor.close();
		categories.close();
		drawerListView.setAdapter(new DrawerAdapter(getActivity(), R.layout.item_drawer, items));

		drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mDrawerLayout != null) {
					mDrawerLayout.closeDrawer(mFragmentContainerView);
				}
				// Passes the row view itself, because Home reads the row's c_type, c_id, title and
				// counter text views from it.
				mCallbacks.onNavigationDrawerItemSelected(position, view);
			}
		});
		return drawerListView;
	}

	/**
	 * Joins the drawer to the activity's layout; the action bar's home button opens and closes it.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// closeDrawer and isDrawerOpen identify the drawer by this container view.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
		// Puts the toggle icon in step with the drawer's current open or closed state.
		mDrawerToggle.syncState();
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes a home button tap and opens or closes the drawer; other items fall
		// through to the default handling.
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
