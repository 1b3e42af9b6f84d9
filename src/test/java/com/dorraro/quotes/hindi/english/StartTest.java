package com.dorraro.quotes.hindi.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Splash, online and offline. */
public class StartTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences status = app.getSharedPreferences("status", Context.MODE_PRIVATE);

    @Test
    public void newDayDownloadsCategoriesThenOpensHome() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("Version 1.0", text(splash.getWindow().getDecorView(), R.id.vername));

        assertEquals(Home.class.getName(), started(splash).getComponent().getClassName());
        Cursor rows = new DatabaseCategory(app).getAllContacts();
        StringBuilder stored = new StringBuilder();
        while (rows.moveToNext()) {
            stored.append(rows.getString(5)).append(':').append(rows.getString(2)).append(' ');
        }
        assertEquals("home:Home message:More Apps category:Love category:Life category:Friendship ",
                stored.toString());
        assertEquals(4, status.getInt("adsCount", 0));
        assertEquals(new SimpleDateFormat("dd").format(new Date()), status.getString("Date", ""));
    }

    @Test
    public void sameDayOpensHomeWithoutDownload() throws Exception {
        status.edit().putString("Date", new SimpleDateFormat("dd").format(new Date())).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        assertEquals(Home.class.getName(), started(splash).getComponent().getClassName());
        assertEquals(0, new DatabaseCategory(app).getAllContacts().getCount());
        assertFalse(status.contains("adsCount"));
    }

    @Test
    public void offlineOffersFavouritesOrRetry() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Internet is not Availble !"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(FavouriteStatusList.class.getName(), started(splash).getComponent().getClassName());

        splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals(Splash.class.getName(), started(splash).getComponent().getClassName());

        splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
    }
}
