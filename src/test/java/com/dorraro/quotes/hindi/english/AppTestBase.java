/*
 * Base for the app's Robolectric tests. A status server is started once per JVM, and the proxy
 * settings point the app's HttpURLConnection requests at it, while a WebView shadow records the
 * URLs that get loaded. Static helpers run the main looper until background work lands, collect
 * the intents an activity started, and launch the next screen with them.
 */
package com.dorraro.quotes.hindi.english;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import statusapi.StatusServer;

/**
 * Starts the status API stand-in once and points the JVM's HTTP proxy at it; helpers that play
 * the host's part between screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.LoadedUrls.class)
public abstract class AppTestBase {

    /** Records the URLs that the app's WebViews load, which Robolectric's WebView never fetches. */
    @Implements(WebView.class)
    public static class LoadedUrls extends ShadowWebView {
        /**
         * Static, so it gathers URLs from every test in the JVM; the checks read its last entry or
         * filter by a suffix.
         */
        static final List<String> urls = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    @BeforeClass
    public static void startStatusServer() throws Exception {
        // Only the first test class starts a server; port 0 lets the system choose a free port,
        // which then becomes the proxy port.
        if (System.getProperty("http.proxyPort") == null) {
            int port = StatusServer.start(0).getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of 10 ms each, about ten seconds in all; each round idles the main
        // looper so that posted callbacks run. The final idle and assert turn a timeout into a
        // test failure.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(condition.call());
    }

    /** The intent that the activity started last, its extras parcelled as Android does. */
    static Intent started(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, so successive calls yield
        // successive starts.
        return parcelled(shadowOf(from).getNextStartedActivity());
    }

    static Intent parcelled(Intent intent) {
        // Writing to a Parcel and reading back gives the receiving screen a copy that holds only
        // what survives parcelling.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The app from its start: Splash downloads the categories and opens Home with its lists. */
    static Home home() throws Exception {
        // The intent that Splash started becomes Home's intent, and the wait covers both lists'
        // downloads.
        Home home = launch(Home.class, started(Robolectric.buildActivity(Splash.class).setup().get()));
        waitFor(() -> fragment(home, LatestFragement.class).lv.getCount() > 0
                && fragment(home, PopularFragement.class).lv.getCount() > 0);
        return home;
    }

    static <T> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type, and fails the test if there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the row reflects current data
        // and preferences rather than a recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void click(ListView list, int position) {
        // The listener receives this freshly built row, and Home's drawer handler reads its texts
        // from that view; the id argument is 0.
        list.performItemClick(row(list, position), position, 0);
    }
}
