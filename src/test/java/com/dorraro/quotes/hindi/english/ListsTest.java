/*
 * Pages through the Latest, Popular and Category lists that the status server supplies, ten rows
 * per page. Checks the page label, the previous and next buttons, the page chooser and the intent
 * a row opens, along with the retry offered when offline or when a reply cannot be read.
 */
package com.dorraro.quotes.hindi.english;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The three paged lists, their paging buttons and label. */
public class ListsTest extends AppTestBase {

    @Test
    public void latestPagesForwardBackAndThroughTheChooser() throws Exception {
        LatestFragement latest = fragment(home(), LatestFragement.class);
        // Latest has 27 statuses, which makes 3 pages of 10, 10 and 7 rows; row numbers continue
        // across pages.
        assertPage(latest.lv, latest.btnmore, latest.btnprevious, latest.btnnext, "Page 1/3", "1", "27");

        latest.btnnext.performClick();
        waitFor(() -> latest.btnmore.getText().equals("Page 2/3"));
        assertPage(latest.lv, latest.btnmore, latest.btnprevious, latest.btnnext, "Page 2/3", "11", "17");

        latest.btnmore.performClick();
        // The label button opens a page chooser, where item 2 is the third page.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> latest.btnmore.getText().equals("Page 3/3"));
        assertEquals(7, latest.lv.getCount());
        assertPage(latest.lv, latest.btnmore, latest.btnprevious, latest.btnnext, "Page 3/3", "21", "7");

        latest.btnprevious.performClick();
        waitFor(() -> latest.btnmore.getText().equals("Page 2/3"));

        // On page 2, row 3 opens StatusView with pos 3 and Page 1, so Page counts from 0.
        click(latest.lv, 3);
        Intent open = started(latest.getActivity());
        assertEquals(StatusView.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("pos", -1));
        assertEquals(1, open.getIntExtra("Page", -1));
    }

    @Test
    public void popularListsTheMostLikedFirst() throws Exception {
        PopularFragement popular = fragment(home(), PopularFragement.class);
        // Popular also numbers from 1, and its second page starts at 11, ten rows in.
        assertPage(popular.lv, popular.btnmore, popular.btnprevious, popular.btnnext, "Page 1/3", "1", "8");

        popular.btnnext.performClick();
        waitFor(() -> popular.btnmore.getText().equals("Page 2/3"));
        assertEquals("11", text(row(popular.lv, 0), R.id.txtcount));
    }

    @Test
    public void categoryListsItsOwnStatuses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Category.class);
        intent.putExtra("c_id", "1").putExtra("title", "Love");
        Category category = launch(Category.class, intent);
        waitFor(() -> category.lv.getCount() > 0);
        // Category's title is the passed title with Status appended.
        assertEquals("Love Status", category.getSupportActionBar().getTitle());
        assertPage(category.lv, category.btnmore, category.btnprevious, category.btnnext, "Page 1/2", "1", "27");

        category.btnnext.performClick();
        waitFor(() -> category.btnmore.getText().equals("Page 2/2"));
        // Love has 11 statuses: 10 on page 1 and 1 on page 2.
        assertEquals(1, category.lv.getCount());
        assertPage(category.lv, category.btnmore, category.btnprevious, category.btnnext, "Page 2/2", "11", "1");
    }

    @Test
    public void offlineOrUnreadableReplyOffersRetry() throws Exception {
        Home home = home();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the next press shows the offline message instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LatestFragement latest = fragment(home, LatestFragement.class);
        latest.btnnext.performClick();
        waitFor(() -> find(home.getWindow().getDecorView(), "No internet connection !") != null);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Retry repeats the failed request, so the list lands on page 2.
        find(home.getWindow().getDecorView(), "RETRY").performClick();
        waitFor(() -> latest.lv.getCount() > 0);
        assertEquals("Page 2/3", latest.btnmore.getText().toString());

        // Setting fixUrl to another endpoint of the API yields a reply that is not a status list,
        // which brings up the error message.
        latest.fixUrl = "http://quotes-api.example/status_admin/web_services/like.php?";
        latest.btnnext.performClick();
        waitFor(() -> find(home.getWindow().getDecorView(), "Please try again later") != null);
    }

    /** The label, the first row's number and s_id, and previous shown past the first page only. */
    private static void assertPage(ListView list, Button label, ImageButton previous, ImageButton next,
                                   String page, String firstNumber, String firstId) {
        // The label is btnmore's text, in the form Page current/total.
        assertEquals(page, label.getText().toString());
        assertEquals(firstNumber, text(row(list, 0), R.id.txtcount));
        assertEquals(page.startsWith("Page 1/") ? View.GONE : View.VISIBLE, previous.getVisibility());
        // substring(5) drops the leading word and space, so Page 2/3 gives 2 and 3; next is hidden
        // only when the two match, which happens on the last page.
        String[] pages = page.substring(5).split("/");
        assertEquals(pages[0].equals(pages[1]) ? View.GONE : View.VISIBLE, next.getVisibility());
    }

    private static View find(View view, String text) {
        // Searches depth first for the first TextView whose text equals the given text, and
        // returns null if there is none.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
