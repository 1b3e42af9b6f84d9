/*
 * Shows one pushed status on its own screen: onCreate inflates the layout, colours the action bar
 * and, from Lollipop on, the status bar, then fills two text views from the starting intent's
 * s_hindi and s_english extras.
 */
package com.dorraro.quotes.hindi.english;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Shows the Hindi and English text of a pushed status, as PushNotificationService hands them on.
 */
public class GCM_Single_Status extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gcm_single_status);

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00569C")));
		// setStatusBarColor exists only from API 21, and it takes effect only with
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared; older
		// versions keep their default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.StatusBarColor));
		}

		((TextView) findViewById(R.id.txthindi)).setText(getIntent().getStringExtra("s_hindi"));
		((TextView) findViewById(R.id.txteng)).setText(getIntent().getStringExtra("s_english"));
	}
}
