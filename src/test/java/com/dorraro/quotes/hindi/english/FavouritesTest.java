/*
 * Covers the favourites list and detail screens and DatabaseFavourite's add, lookup and delete
 * rules, relying on Robolectric giving each test fresh app data so that favourites start empty.
 */
package com.dorraro.quotes.hindi.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The saved statuses, and the rules of DatabaseFavourite. */
public class FavouritesTest extends AppTestBase {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own database helper.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final DatabaseFavourite favourites = new DatabaseFavourite(app);

    @Test
    public void listOpensAFavouriteAndReloadsAfterARemoval() throws Exception {
        favourites.addfavourite("3", "3", "2026-11-03", "दोस्त", "25", "A friend");
        favourites.addfavourite("8", "2", "2026-11-08", "मेहनत", "31", "Hard work");
        FavouriteStatusList list = Robolectric.buildActivity(FavouriteStatusList.class).setup().get();
        assertEquals(2, list.lv.getCount());
        // Rows are numbered from 1, so the second saved status shows 2.
        assertEquals("2", text(row(list.lv, 1), R.id.txtcount));

        click(list.lv, 1);
        Intent request = started(list);
        FavouriteStatus favourite = launch(FavouriteStatus.class, request);
        assertEquals("Hard work", favourite.txteng.getText().toString());
        // The tapped row is the second of two favourites: position 2 of total 2.
        assertEquals("2", favourite.txtpos.getText().toString());
        assertEquals("2", favourite.txttotal.getText().toString());
        favourite.ibtnpriv.performClick();
        assertEquals("A friend", favourite.txteng.getText().toString());
        // Next returns to the second favourite, s_id 8, before the like checks.
        favourite.ibtnnext.performClick();

        favourite.ibtnlike.performClick();
        // A like is sent by loading a WebView URL that carries the s_id; a second tap only shows a
        // toast, so exactly one such URL is recorded.
        assertTrue(LoadedUrls.urls.get(LoadedUrls.urls.size() - 1).endsWith("/like.php?sid=8"));
        favourite.ibtnlike.performClick();
        assertEquals("You have Already Liked this Status", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LoadedUrls.urls.stream().filter(url -> url.endsWith("sid=8")).count());

        favourite.ibtnhindigernalshare.performClick();
        // Sharing goes through a chooser, whose wrapped intent carries the Hindi text.
        assertEquals("मेहनत", ((Intent) shadowOf(favourite).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        favourite.ibtnengcopy.performClick();
        assertEquals("Copied English Status", ShadowToast.getTextOfLatestToast());

        // Tapping favourite on a saved status removes it; the test then passes the result, code 2,
        // back to the list by hand, and the list reloads with one row.
        favourite.ibtnfavourite.performClick();
        favourite.onBackPressed();
        shadowOf(list).receiveResult(request, 2, parcelled(shadowOf(favourite).getResultIntent()));
        assertEquals(1, list.lv.getCount());
        assertEquals("A friend", list.ArrayList.get(0).get("s_hen"));
    }

    @Test
    public void emptyListSaysSo() {
        Robolectric.buildActivity(FavouriteStatusList.class).setup();
        assertEquals("No Favourite Status", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStatusIsSavedOnceAndDeleted() {
        // addfavourite returns its message, and a second call with the same first argument is
        // refused, which leaves one row.
        assertEquals("Status is Added to Favourite", favourites.addfavourite("5", "2", "d", " ", "0", "e"));
        assertEquals("Status is Already Favourite", favourites.addfavourite("5", "2", "d", " ", "0", "e"));
        assertEquals(1, favourites.getAllContacts().getCount());
        assertTrue(favourites.checkExistFavouriteSMS("5"));
        favourites.deleteContact("5");
        assertFalse(favourites.checkExistFavouriteSMS("5"));
    }
}
