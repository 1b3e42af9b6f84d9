/*
 * Checks ad behaviour: a banner becomes visible once it has loaded, and an interstitial is
 * requested on every Nth counted call, with N read again after each request.
 */
package com.dorraro.quotes.hindi.english;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The banners and the interstitial on every Nth press. */
public class AdsTest extends AppTestBase {

    @Before
    public void resetCount() {
        // Add keeps its counter and interval in static fields, which outlive a single test, so
        // each test starts from count 1 and interval 10.
        Add.addCount = 1;
        Add.number = 10;
    }

    @Test
    public void bannerShowsOnceLoadedAndPagingRequestsInterstitials() throws Exception {
        Home home = home();
        LatestFragement latest = fragment(home, LatestFragement.class);
        AdView banner = latest.adView;
        assertEquals(View.GONE, banner.getVisibility());
        // Fires the load callback directly to check that it reveals the banner.
        banner.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, banner.getVisibility());

        for (int press = 1; press <= 10; press++) {
            latest.btnmore.performClick();
        }
        // The 10th press requested an interstitial, which read category.php's "ad" value.
        assertEquals(1, Add.addCount);
        assertEquals(4, Add.number);
    }

    @Test
    public void everyNthCallRequestsAnAd() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("status", Context.MODE_PRIVATE).edit().putInt("adsCount", 3).commit();
        Add add = new Add(app);
        // With interval 10, nine calls raise the count from 1 to 10; the tenth call resets the
        // count to 1 and reads the interval 3 from the adsCount preference, so two more calls
        // reach 3 and the next one resets again.
        for (int call = 1; call < 10; call++) {
            add.addShow();
        }
        assertEquals(10, Add.addCount);
        add.addShow();
        assertEquals(1, Add.addCount);
        assertEquals(3, Add.number);
        add.addShow();
        add.addShow();
        assertEquals(3, Add.addCount);
        add.addShow();
        assertEquals(1, Add.addCount);
    }
}
