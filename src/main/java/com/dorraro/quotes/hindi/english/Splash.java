/*
 * Launch screen that shows the installed version name, then decides where to go next. Offline, a
 * dialog offers the favourites list, a retry or exit. Online, if the day-of-month saved under
 * "Date" in the "status" preferences matches today, it waits two seconds and opens Home. Otherwise
 * GetDataCategory rebuilds DatabaseCategory from the server's link and category lists, saves the
 * ad count and the date, and then opens Home.
 */
package com.dorraro.quotes.hindi.english;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {
    DatabaseCategory DC;
    Methods methods;
    SharedPreferences sharedpreferences;
    /**
     * Stays 15 if the download or parse never reaches the "ad" field, becomes 10 if that field is
     * missing or not numeric, and is saved as "adsCount".
     */
    int adcountdown = 15;
    public static String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.splashscreenstusbar));
        }

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView tv = (TextView) findViewById(R.id.vername);
        tv.setText("Version " + pInfo.versionName);
        DC = new DatabaseCategory(getApplicationContext());
        methods = new Methods(getApplicationContext());

        sharedpreferences = getSharedPreferences("status",
                Context.MODE_PRIVATE);

        if (!methods.isNetworkStatusAvialable()) {
            noNetwork();
        } else {

            // categories are refreshed once per day of month
            DateFormat dformat = new SimpleDateFormat("dd");
            Calendar ca = Calendar.getInstance();
            String date = dformat.format(ca.getTime());
            // The "dd" format always yields two digits from 01 to 31, so the default "50" never
            // matches and the first launch always downloads.
            String store_date = sharedpreferences.getString("Date", "50");

            Log.d("SYSTEM", date);
            Log.d("STORE", store_date);

            if (date.equals(store_date)) {
                // The loop sleeps 40 times for 50 ms, 2000 ms in total, then opens Home; finally
                // ends Splash whether or not the sleep was interrupted.
                Thread logoTimer = new Thread() {
                    @Override
                    public void run() {
                        try {
                            int logoTimer = 0;
                            while (logoTimer < 2000) {
                                sleep(50);
                                logoTimer = logoTimer + 50;
                            }
                            Intent in = new Intent(getApplicationContext(),
                                    Home.class);
                            startActivity(in);
                        } catch (InterruptedException e) {
                            finish();
                            e.printStackTrace();
                        } finally {
                            finish();
                        }
                    }
                };
                logoTimer.start();
            } else {
                new GetDataCategory().execute();
            }
        }

    }

    /**
     * The dialog cannot be cancelled, so the user must choose one of its three buttons.
     */
    void noNetwork() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("QuoteHub");

        alertDialog
                .setMessage("Internet is not Availble ! Do you want to see your Favourite Status?");
        alertDialog.setIcon(R.drawable.main);

        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent in = new Intent(getApplicationContext(),
                                FavouriteStatusList.class);
                        startActivity(in);
                        finish();
                    }
                });

        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.cancel();
                    }
                });
        alertDialog.setNeutralButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry starts a new Splash, which repeats the network check from onCreate.
                finish();
                Intent intent = new Intent(Splash.this, Splash.class);
                startActivity(intent);
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public class GetDataCategory extends AsyncTask<Void, Void, Void> {

        JSONObject c = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            ServiceHandler sh = new ServiceHandler();
            // The response is expected to hold an "ad" value and the "result" and "url" arrays.
            String jsonStr = sh.makeServiceCall("http://www.quotehub.example/status_admin/status_api/category.php", 1);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    try {
                        adcountdown = Integer.valueOf(jsonObj.getString("ad"));
                    } catch (Exception e) {
                        adcountdown = 10;
                    }

                    JSONArray contacts = jsonObj.getJSONArray("result");
                    JSONArray contacts1 = jsonObj.getJSONArray("url");

                    // the stored rows are replaced only once both arrays have been read
                    DC.removeAllData();
                    // The Home row always goes in first, with id "0", a local drawable id as its
                    // image, and type "home".
                    DC.addContact("0", "Home",
                            String.valueOf(R.drawable.home), "", "home");

                    // add the enabled link entries
                    for (int i = 0; i < contacts1.length(); i++) {
                        try {
                            c = contacts1.getJSONObject(i);
                            // Only entries whose status string is exactly "true" are stored; the
                            // entry's type is passed as the first argument and the row is tagged
                            // "message".
                            if (c.getString("status").toString()
                                    .equals("true")) {
                                DC.addContact(c.getString("type"),
                                        c.getString("name"),
                                        c.getString("image_path"),
                                        c.getString("url"), "message");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("ERROR", "ERROR");

                        }
                    }

                    // add categories that are not stored yet
                    for (int i = 0; i < contacts.length(); i++) {

                        try {
                            c = contacts.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A category is added only when DC.exists reports its numeric c_id absent.
                        if (!DC.exists(Integer.parseInt(c.getString("c_id")))) {

                            String image = "http://www.quotehub.example/status_admin/"
                                    + c.getString("c_img");

                            // Backslashes are stripped and spaces are encoded, so "img\/a b.png"
                            // becomes "img/a%20b.png".
                            image = image.replace("\\", "");
                            image = image.replace(" ", "%20");

                            // The category's total goes where link rows pass their url, tagged
                            // "category".
                            DC.addContact(c.getString("c_id"),
                                    c.getString("c_name"), image,
                                    c.getString("total"), "category");

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // This runs even when the download failed, and it counts whatever rows the table
            // holds.
            Cursor c = DC.getAllContacts();
            DateFormat dformat = new SimpleDateFormat("dd");
            Calendar ca = Calendar.getInstance();
            String date = dformat.format(ca.getTime());
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt("adsCount", adcountdown);
            editor.putString("Date", date);

            // Preferences are committed only when the table has more than three rows; otherwise
            // neither the date nor adsCount is saved, and the next launch downloads again.
            if (c.getCount() > 3) {
                editor.commit();
            }
            c.close();

            // Home is opened whether or not the download succeeded.
            Intent in = new Intent(getApplicationContext(), Home.class);
            startActivity(in);
            finish();
        }

    }
}
