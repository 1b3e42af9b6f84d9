package com.dorraro.quotes.hindi.english;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of the app's start (start/run): launches the manifest's launcher activity under
 * Robolectric, then each activity that the app starts in turn until Home, and prints what Home
 * shows. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null && !(activity instanceof Home)) {
            System.out.println("Starting " + intent.getComponent().getClassName());
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            intent = Intent.CREATOR.createFromParcel(parcel);
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            if (activity instanceof Splash) {
                System.out.println(((TextView) activity.findViewById(R.id.vername)).getText());
            }
            intent = null;
            for (int i = 0; i < 1000 && intent == null && !(activity instanceof Home && listed(activity)); i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        if (!(activity instanceof Home)) {
            System.out.println("The app did not reach Home");
            return;
        }
        System.out.println("Home: " + ((ActionBarActivity) activity).getSupportActionBar().getTitle());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        ListView latest = (ListView) activity.findViewById(R.id.lv);
        System.out.println(((TextView) activity.findViewById(R.id.btnmore)).getText());
        for (int i = 0; i < Math.min(5, latest.getCount()); i++) {
            android.view.View row = latest.getAdapter().getView(i, null, latest);
            TextView hindi = (TextView) row.findViewById(R.id.txthindi);
            TextView english = (TextView) row.findViewById(R.id.txtenglish);
            System.out.println(((TextView) row.findViewById(R.id.txtcount)).getText() + ". "
                    + (hindi.getVisibility() == android.view.View.VISIBLE ? hindi : english).getText());
        }
    }

    private static boolean listed(Activity home) {
        ListView latest = (ListView) home.findViewById(R.id.lv);
        return latest != null && latest.getCount() > 0;
    }
}
