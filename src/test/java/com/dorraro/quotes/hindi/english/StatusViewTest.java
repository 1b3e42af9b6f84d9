package com.dorraro.quotes.hindi.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** One status, opened from a list, and the way back. */
public class StatusViewTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void likesFavouritesSharesAndCopies() throws Exception {
        Home home = home();
        LatestFragement latest = fragment(home, LatestFragement.class);
        HashMap<String, String> first = latest.latestArrayList.get(0);
        click(latest.lv, 0);
        StatusView view = launch(StatusView.class, started(home));
        String sid = first.get("s_id");
        int likes = Integer.parseInt(first.get("like"));
        assertEquals(first.get("s_hindi"), view.txthindi.getText().toString());
        assertEquals(first.get("s_hen"), view.txteng.getText().toString());
        assertEquals(likes + " like", view.txtlike.getText().toString());
        assertEquals("1", view.txtpos.getText().toString());
        assertEquals("27", view.txttotal.getText().toString());
        int[] next = new int[2];
        view.ibtnnext.getLocationOnScreen(next);
        assertTrue(view.ibtnnext.getWidth() > 0
                && next[0] + view.ibtnnext.getWidth() <= view.getWindow().getDecorView().getWidth());

        view.ibtnlike.performClick();
        assertEquals((likes + 1) + " like", view.txtlike.getText().toString());
        assertEquals(1, app.getSharedPreferences("like", 0).getInt("like" + sid, 0));
        assertTrue(LoadedUrls.urls.get(LoadedUrls.urls.size() - 1).endsWith("/like.php?sid=" + sid));
        view.ibtnlike.performClick();
        assertEquals(likes + " like", view.txtlike.getText().toString());

        DatabaseFavourite favourites = new DatabaseFavourite(app);
        view.ibtnfavourite.performClick();
        assertTrue(favourites.checkExistFavouriteSMS(sid));
        view.ibtnfavourite.performClick();
        assertFalse(favourites.checkExistFavouriteSMS(sid));

        view.ibtnengigernalshare.performClick();
        Intent share = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(first.get("s_hen"),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        view.ibtnhindiwhatsup.performClick();
        assertEquals("com.whatsapp",
                ((Intent) shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        view.ibtnhindimessanger.performClick();
        assertEquals("Please Install Facebook Messenger", ShadowToast.getTextOfLatestToast());
        view.ibtnhindicopy.performClick();
        assertEquals(first.get("s_hindi"), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void stepsOverPageBoundariesAndReturnsThePage() throws Exception {
        Home home = home();
        LatestFragement latest = fragment(home, LatestFragement.class);
        click(latest.lv, 9);
        Intent request = started(home);
        StatusView view = launch(StatusView.class, request);
        assertEquals("10", view.txtpos.getText().toString());

        view.ibtnnext.performClick();
        waitFor(() -> view.txtpos.getText().toString().equals("11"));
        view.ibtnpriv.performClick();
        waitFor(() -> view.txtpos.getText().toString().equals("10"));
        view.ibtnnext.performClick();
        waitFor(() -> view.txtpos.getText().toString().equals("11"));

        view.onBackPressed();
        Intent result = parcelled(shadowOf(view).getResultIntent());
        shadowOf(home).receiveResult(request, 2, result);
        assertEquals(1, latest.page);
        assertEquals("Page 2/3", latest.btnmore.getText().toString());
        assertEquals(View.VISIBLE, latest.btnprevious.getVisibility());
        assertEquals("11", text(row(latest.lv, 0), R.id.txtcount));

        // From page 2's last status into the shorter last page and back to page 2's last one;
        // then back in the last page, which the list then shows with no next page.
        click(latest.lv, 9);
        Intent toLast = started(home);
        StatusView last = launch(StatusView.class, toLast);
        last.ibtnnext.performClick();
        waitFor(() -> last.txtpos.getText().toString().equals("21"));
        last.ibtnpriv.performClick();
        waitFor(() -> last.txtpos.getText().toString().equals("20"));
        assertEquals(latest.limit, last.ArrayList.size());
        last.ibtnnext.performClick();
        waitFor(() -> last.txtpos.getText().toString().equals("21"));
        last.onBackPressed();
        shadowOf(home).receiveResult(toLast, 2, parcelled(shadowOf(last).getResultIntent()));
        assertEquals("Page 3/3", latest.btnmore.getText().toString());
        assertEquals(7, latest.lv.getCount());
        assertEquals(View.GONE, latest.btnnext.getVisibility());
    }

    @Test
    public void aPageThatFailsToLoadKeepsTheStatusShown() throws Exception {
        Home home = home();
        LatestFragement latest = fragment(home, LatestFragement.class);
        click(latest.lv, 9);
        Intent request = started(home);
        // An address with no reply, then one whose reply holds no page of statuses.
        for (String url : new String[]{"http://quotes-api.example/status_admin/status_api/none.php?",
                "http://quotes-api.example/status_admin/web_services/like.php?"}) {
            StatusView view = launch(StatusView.class, parcelled(new Intent(request).putExtra("Url", url)));
            ShadowToast.reset();
            view.ibtnnext.performClick();
            waitFor(() -> "Please try again later".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("10", view.txtpos.getText().toString());
            assertEquals(latest.latestArrayList.get(9).get("s_hen"), view.txteng.getText().toString());
        }
    }
}
