/*
 * Keeps the running Application reachable through a static accessor and sends screen views through
 * one lazily created Analytics tracker.
 */
package com.dorraro.quotes.hindi.english;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns null before the application has been created.
	 */
	private static MyApplication mInstance;
	private Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized MyApplication getInstance() {
		return mInstance;
	}

	/**
	 * Sends a screen view of this name to Google Analytics.
	 */
	public synchronized void trackScreenView(String screenName) {
		// Created on the first call; the method is synchronized, so concurrent first calls share
		// one tracker.
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		}
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
