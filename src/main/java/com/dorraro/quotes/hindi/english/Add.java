/*
 * Throttles interstitial ads with a call counter kept in a static field, so every Add instance
 * shares it. Each addShow call advances the counter. When the counter equals number, it resets to
 * 1 and addInteresial requests an interstitial that shows itself as soon as it loads.
 */
package com.dorraro.quotes.hindi.english;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Add {
	SharedPreferences sharedpreferences;
	static int addCount = 1;
	static int number = 10;
	Context context;
	public Add(Context context) {
		this.context = context;
	}
	void addInteresial()
	{
		
		sharedpreferences = this.context.getSharedPreferences("status", Context.MODE_PRIVATE);
		// number is read from the adsCount preference (default 10) only here, so a changed value
		// takes effect from the next cycle.
		number = sharedpreferences.getInt("adsCount", 10);
		
		final InterstitialAd interstitial = new InterstitialAd(context);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});
	}
	
	void addShow()
	{
		
		// With number 10, calls one to nine only count; the tenth resets the counter and loads an
		// ad.
		if(addCount == number)
		{
			addCount = 1;
			addInteresial();
		}
		else
		{
			addCount= addCount+1;
		}
	}
	
}
