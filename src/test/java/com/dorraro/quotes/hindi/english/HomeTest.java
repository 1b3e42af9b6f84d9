/*
 * Runs Home against the status server's data and checks its tabs, the drawer rows and their
 * targets, each options-menu action, and the Hindi and English toggle for list rows.
 */
package com.dorraro.quotes.hindi.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** Home, its drawer, the options menu and the list language. */
public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsTabsDrawerAndMenu() throws Exception {
        Home home = home();
        assertEquals("QuoteHub", home.getSupportActionBar().getTitle());
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Latest", tabs.getTabAt(0).getText());
        assertEquals("Popular", tabs.getTabAt(1).getText());
        assertNotNull(fragment(home, NavigationDrawerFragment.class).getView());
        // A positive height shows that the list was laid out inside the pager.
        assertTrue(fragment(home, LatestFragement.class).lv.getHeight() > 0);

        RoboMenu menu = new RoboMenu(home);
        // Called directly while the drawer is closed, so both menu resources are inflated.
        home.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_saved_status));
        assertNotNull(menu.findItem(R.id.action_language));
    }

    @Test
    public void drawerListsStoredRowsAndOpensThem() throws Exception {
        Home home = home();
        ListView drawer = (ListView) fragment(home, NavigationDrawerFragment.class).getView();
        // The five rows are the categories that Splash stored: Home, More Apps, then categories
        // such as Love with a count of 11.
        assertEquals(5, drawer.getCount());
        assertEquals("Home", text(row(drawer, 0), R.id.title));
        assertEquals("More Apps", text(row(drawer, 1), R.id.title));
        assertEquals(View.GONE, row(drawer, 1).findViewById(R.id.counter).getVisibility());
        assertEquals("Love", text(row(drawer, 2), R.id.title));
        assertEquals("11", text(row(drawer, 2), R.id.counter));

        click(drawer, 2);
        // Category rows pass c_id and title as strings read from the row's text views.
        Intent category = started(home);
        assertEquals("1", category.getStringExtra("c_id"));
        assertEquals("Love", category.getStringExtra("title"));

        click(drawer, 1);
        Intent link = started(home);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.quotehub.example/apps", link.getDataString());

        Category opened = launch(Category.class, category);
        // In Category the Home row starts Home, while Home itself keeps its screen for that row.
        click((ListView) fragment(opened, NavigationDrawerFragment.class).getView(), 0);
        assertEquals(Home.class.getName(), started(opened).getComponent().getClassName());
    }

    @Test
    public void optionsMenuRunsEachAction() throws Exception {
        Home home = home();
        // With no favourites saved, the saved-status item only shows a toast; once one is added,
        // it opens the list.
        shadowOf(home).clickMenuItem(R.id.action_saved_status);
        assertEquals("No Favourite Status", ShadowToast.getTextOfLatestToast());
        new DatabaseFavourite(home).addfavourite("1", "1", "2026-11-01", "hindi", "0", "english");
        shadowOf(home).clickMenuItem(R.id.action_saved_status);
        assertEquals(FavouriteStatusList.class.getName(), started(home).getComponent().getClassName());

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(home).clickMenuItem(R.id.action_share);
        // Share wraps its intent in a chooser, so the text is read from EXTRA_INTENT.
        Intent share = started(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + pkg));
        shadowOf(home).clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=" + pkg, started(home).getDataString());
        shadowOf(home).clickMenuItem(R.id.action_feedback);
        assertEquals("mailto:feedback@quotehub.example", started(home).getDataString());
        shadowOf(home).clickMenuItem(R.id.action_exit);
        // Exit finishes the task's activities, so Home reports that it is finishing.
        assertTrue(home.isFinishing());
    }

    @Test
    public void languageSwitchShowsEnglishRows() throws Exception {
        Home home = home();
        ListView latest = fragment(home, LatestFragement.class).lv;
        assertEquals(View.VISIBLE, row(latest, 0).findViewById(R.id.txthindi).getVisibility());

        // Each click flips the id preference, and row builds a new view, so the visible text view
        // follows the current language.
        shadowOf(home).clickMenuItem(R.id.action_language);
        assertEquals(View.VISIBLE, row(latest, 0).findViewById(R.id.txtenglish).getVisibility());
        shadowOf(home).clickMenuItem(R.id.action_language);
        assertEquals(View.VISIBLE, row(latest, 0).findViewById(R.id.txthindi).getVisibility());
    }
}
