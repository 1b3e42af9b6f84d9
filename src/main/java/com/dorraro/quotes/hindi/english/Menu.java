/*
 * Launches options-menu actions without keeping any state; each method starts an intent from the
 * given activity, so callers can make a fresh instance per tap.
 */
package com.dorraro.quotes.hindi.english;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

/**
 * The options menu's actions, shared by the screens that show R.menu.statusview.
 */
public class Menu {

	/**
	 * Opens the saved list without checking it; Home checks for an empty favourites table before
	 * calling.
	 */
	void savedstatus(Activity activity) {
		activity.startActivity(new Intent(activity, FavouriteStatusList.class));
	}

	void shareappication(Activity activity) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// The shared text is a store link for the running package, built from getPackageName.
		sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
				+ activity.getPackageName());
		sendIntent.setType("text/plain");
		activity.startActivity(Intent.createChooser(sendIntent, "Share via"));
	}

	void rateapps(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	void feedback(Activity activity) {
		// ACTION_SENDTO with a mailto URI limits the handlers to apps that send email.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@quotehub.example"));
		intent.putExtra(Intent.EXTRA_SUBJECT, "QuoteHub Feedback");
		activity.startActivity(intent);
	}

	/**
	 * Closes every screen of the app's task, not only the calling one.
	 */
	void exit(Activity activity) {
		ActivityCompat.finishAffinity(activity);
	}
}
