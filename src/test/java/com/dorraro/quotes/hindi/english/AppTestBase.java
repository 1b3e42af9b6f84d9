package com.dorraro.quotes.hindi.english;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import statusapi.StatusServer;

/** Starts the status API stand-in once and points the JVM's HTTP proxy at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startStatusServer() throws Exception {
        if (System.getProperty("http.proxyPort") == null) {
            int port = StatusServer.start(0).getAddress().getPort();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(condition.call());
    }

    /** Starts the activity that the given activity started, its extras parcelled as Android does. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        final Activity activity = from;
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return launch(expected, shadowOf(activity).getNextStartedActivity());
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(type, copy).setup().get();
    }
}
