/*
 * Shows a paged list of quotes fetched as JSON, with a banner ad, next and previous buttons and a
 * page picker dialog. Each way of changing page sets page, rebuilds URL from fixUrl plus "page=N",
 * clears the shared row list and starts getLatestStatus. That task reads page, total_rec and limit
 * from the response and fills the list the adapter displays. Tapping a row opens StatusView with
 * the current rows and paging state, and on return with request code 2 the fragment takes back the
 * list and paging state it sends. Each fetch is preceded by a connectivity check, and when offline
 * a snackbar offers a retry.
 */
package com.dorraro.quotes.hindi.english;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LatestFragement extends Fragment {
    /**
     * fixUrl is the fixed base address; URL is the working copy with "page=N" appended whenever
     * the page changes, and getLatestStatus reads URL when it runs.
     */
    String fixUrl = "http://quotes-api.example/status_admin/status_api/status.php?";
    String URL = "http://quotes-api.example/status_admin/status_api/status.php?";
    /**
     * page is zero-based; total_rec and limit are taken from the server response and stay 0 until
     * a fetch succeeds.
     */
    int page = 0, total_rec = 0, limit = 0;
    ListView lv;
    Add add;
    ArrayList<HashMap<String, String>> latestArrayList;
    ListViewAdapter listViewAdapter;
    ImageButton btnnext, btnprevious;
    Button btnmore;
    RelativeLayout rrprogress, rrcontain;
    /**
     * Kept in a field so the picker's item click can dismiss the dialog that contains it.
     */
    AlertDialog levelDialog = null;
    /**
     * Kept in a field so the RETRY action can dismiss the snackbar it belongs to.
     */
    Snackbar snackbar;
    Methods methods;
    AdView adView;
    private InterstitialAd interstitial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.listview, container, false);
        add = new Add(getActivity());

        adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        adView.loadAd(adRequest);
        // The banner is set visible only after an ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        // The first fetch always asks for page 0.
        URL = fixUrl + "page=0";
        methods = new Methods(getActivity());
        rrprogress = (RelativeLayout) rootView.findViewById(R.id.rrprogress);
        rrcontain = (RelativeLayout) rootView.findViewById(R.id.rrcontain);
        btnmore = (Button) rootView.findViewById(R.id.btnmore);
        btnprevious = (ImageButton) rootView.findViewById(R.id.btnprevious);
        btnnext = (ImageButton) rootView.findViewById(R.id.btnnext);
        lv = (ListView) rootView.findViewById(R.id.lv);
        latestArrayList = new ArrayList<>();
        // The adapter holds this same list object, so clearing or filling latestArrayList and then
        // calling notifyDataSetChanged changes what is shown.
        listViewAdapter = new ListViewAdapter(getActivity(), latestArrayList);
        lv.setAdapter(listViewAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adap, View view, int pos, long id) {
                Intent in = new Intent(getActivity(), StatusView.class);
                // The whole current page of rows and the paging state go to StatusView so it can
                // start at the tapped position; request code 2 is the one onActivityResult
                // matches.
                in.putExtra("ArrayList", latestArrayList);
                in.putExtra("Url", fixUrl);
                in.putExtra("Page", page);
                in.putExtra("total_rec", total_rec);
                in.putExtra("limit", limit);
                in.putExtra("pos", pos);
                startActivityForResult(in, 2);
            }
        });
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add.addShow();
                // Moving forward requires another page after this one: total_rec > limit * (page + 1).
                // With limit 20 and page 1, that needs more than 40 records. Otherwise the button
                // is hidden.
                if (total_rec > limit * (page + 1)) {

                    page = page + 1;
                    URL = fixUrl + "page=" + page;
                    // Old rows are cleared before fetching, so the list is empty while the new
                    // page loads.
                    latestArrayList.clear();
                    lv.invalidateViews();
                    listViewAdapter.notifyDataSetChanged();

                    if (methods.isNetworkStatusAvialable()) {
                        new getLatestStatus().execute();
                    } else {
                        showSnackbar("No internet connection !");
                    }
                } else {
                    // When no later page exists, a tap hides Next instead of loading anything.
                    btnnext.setVisibility(btnnext.GONE);
                }

            }
        });
        btnprevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add.addShow();
                // On page 0 a tap only calls addShow and does not fetch.
                if (page > 0) {

                    page = page - 1;
                    URL = fixUrl + "page=" + page;
                    latestArrayList.clear();
                    lv.invalidateViews();
                    listViewAdapter.notifyDataSetChanged();
                    if (methods.isNetworkStatusAvialable()) {
                        new getLatestStatus().execute();
                    } else {
                        showSnackbar("No internet connection !");
                    }
                }
            }
        });

        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add.addShow();
                // The picker opens only after a successful fetch has set total_rec above 0.
                if (total_rec > 0) {
                    // Page count is total_rec over limit rounded up: 45 records at limit 20 give
                    // ceil(2.25) = 3 entries, "Page 1" to "Page 3".
                    int tempPage = (int) Math.ceil(Double.parseDouble(total_rec + "") / Double.parseDouble(limit + ""));
                    CharSequence[] items = new CharSequence[tempPage];
                    for (int temp = 0; temp < tempPage; temp++) {
                        items[temp] = "Page " + (temp + 1);
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(" Go to Page ");
                    // The current page is preselected, and the chosen index is zero-based, so it
                    // goes into page and the query string unchanged.
                    builder.setSingleChoiceItems(items, page, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            URL = fixUrl + "page=" + item;
                            page = item;
                            Log.e("url", "" + URL);
                            latestArrayList.clear();
                            lv.invalidateViews();
                            listViewAdapter.notifyDataSetChanged();
                            if (methods.isNetworkStatusAvialable()) {
                                new getLatestStatus().execute();
                            } else {
                                showSnackbar("No internet connection !");
                            }
                            levelDialog.dismiss();
                        }
                    });
                    levelDialog = builder.create();
                    levelDialog.show();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The first fetch starts here, after onCreateView has set up methods, the views and the
        // adapter that the task uses.
        if (methods.isNetworkStatusAvialable()) {
            new getLatestStatus().execute();
        } else {
            showSnackbar("No internet connection !");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the row click, started with code 2, is handled here.
        if (requestCode == 2) {
            latestArrayList.clear();
            // The field now points to the list returned by StatusView, so a new adapter is built
            // around it; the old adapter still holds the earlier list object.
            latestArrayList = (ArrayList<HashMap<String, String>>) data.getSerializableExtra("ArrayList");
            page = data.getIntExtra("Page", 0);
            total_rec = data.getIntExtra("total_rec", 0);
            limit = data.getIntExtra("limit", 0);
            listViewAdapter = new ListViewAdapter(getActivity(), latestArrayList);
            lv.setAdapter(listViewAdapter);
            // The label and buttons follow the page that StatusView returned.
            btnmore.setText("Page " + (page + 1) + "/" + (int) Math.ceil(Double.parseDouble(total_rec + "") / Double.parseDouble(limit + "")));
            btnnext.setVisibility(total_rec > limit * (page + 1) ? btnnext.VISIBLE : btnnext.GONE);
            btnprevious.setVisibility(page == 0 ? btnprevious.GONE : btnprevious.VISIBLE);
        }
    }

    /**
     * Shows an indefinite snackbar over the content area whose RETRY action checks the network
     * again, then either dismisses it and refetches the current URL or shows a new snackbar.
     */
    void showSnackbar(String message) {
        snackbar = Snackbar.make(rrcontain, message, Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (methods.isNetworkStatusAvialable()) {
                    snackbar.dismiss();
                    new getLatestStatus().execute();
                } else {
                    showSnackbar("No internet connection !");
                }
            }
        });
        snackbar.setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        // The background colour comes from R.color.statusbar, and the action and message text are
        // white; snackbar_text is the design library's message view.
        snackbarView.setBackgroundColor(getResources().getColor(R.color.statusbar));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Fetches URL off the main thread, decodes its rows and updates the paging fields. The rows
     * replace latestArrayList's contents, and the UI is refreshed, in onPostExecute.
     */
    public class getLatestStatus extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;
        String jsonStr;
        ArrayList<HashMap<String, String>> rows;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            // The progress panel takes the place of the list until onPostExecute swaps them back.
            rrprogress.setVisibility(rrprogress.VISIBLE);
            rrcontain.setVisibility(rrcontain.INVISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            jsonStr = sh.makeServiceCall(URL, 1);
            // A null or unreadable response leaves the list unchanged. onPostExecute then offers
            // a retry.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // The server's page, total_rec and limit overwrite the fragment's fields, so
                    // the label and buttons follow what the server returned.
                    page = Integer.parseInt(jsonObj.getString("page"));
                    total_rec = Integer.parseInt(jsonObj.getString("total_rec"));
                    limit = Integer.parseInt(jsonObj.getString("limit"));
                    // Rows are numbered from page * limit + 1, using the values just read.
                    rows = methods.jsonDecode(jsonStr, page, limit);


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("Ex", e + "");
                    // Clearing jsonStr after a parse error sends onPostExecute to the retry
                    // message.
                    jsonStr = null;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            rrprogress.setVisibility(rrprogress.INVISIBLE);
            rrcontain.setVisibility(rrcontain.VISIBLE);

            // The adapter's list is changed only here on the main thread. Clearing it first
            // keeps one page when two fetches finish in turn.
            if (rows != null) {
                latestArrayList.clear();
                latestArrayList.addAll(rows);
            }
            listViewAdapter.notifyDataSetChanged();
            lv.invalidateViews();

            // A null, empty or unreadable response keeps the previous paging buttons and shows a
            // retry message.
            if (jsonStr != null && !jsonStr.isEmpty()) {

                // Same rounded-up page count as the picker, e.g. 45 records at limit 20 give 3.
                int tempPage = (int) Math.ceil(Double.parseDouble(total_rec + "") / Double.parseDouble(limit + ""));

                btnmore.setText("Page " + (page + 1) + "/" + tempPage);
                // Next is shown while another page follows. With 45 records, limit 20 and page 1,
                // 45 > 40 keeps it visible; on page 2 it is hidden.
                if (Double.parseDouble(total_rec + "") > Double.parseDouble(limit + "") * (page + 1)) {
                    btnnext.setVisibility(btnnext.VISIBLE);
                } else {
                    btnnext.setVisibility(btnnext.GONE);
                }


                // Previous is hidden only on the first page.
                if (page == 0) {
                    btnprevious.setVisibility(btnprevious.GONE);
                } else {
                    btnprevious.setVisibility(btnprevious.VISIBLE);
                }

            } else {
                showSnackbar("Please try again later");
            }
        }

    }
}
