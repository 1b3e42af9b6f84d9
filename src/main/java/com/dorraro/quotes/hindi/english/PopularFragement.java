/*
 * Fetches one server page of statuses at a time into a list and lets the user move between pages
 * with previous and next buttons or a page-picker dialog. Each navigation handler clears the list,
 * rebuilds URL from fixUrl and the zero-based page, and starts getLatestStatus. That task stores
 * the page, total_rec and limit values from the JSON response in the shared fields, and then
 * refreshes the rows, the page label and the button visibility. The same three fields go to
 * StatusView, and onActivityResult reads them back from it under request code 2. The first load
 * starts in onActivityCreated, after onCreateView has built the views and methods.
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

public class PopularFragement extends Fragment {

    /**
     * Backing list for listViewAdapter; handlers clear it and the task refills it in place, so the
     * adapter sees changes without being rebuilt.
     */
    ArrayList<HashMap<String, String>> latestArrayList;
    ListViewAdapter listViewAdapter;
    ListView lv;
    /**
     * fixUrl is the base and is never reassigned; URL is the base plus "page=N" and is what the
     * next getLatestStatus run requests.
     */
    String fixUrl = "http://www.quotehub.example/status_admin/status_api/pstatus.php?";
    String URL = "http://www.quotehub.example/status_admin/status_api/pstatus.php?";
    /**
     * page is zero-based; total_rec and limit are only known after a response, and all three stay
     * 0 until then.
     */
    int page = 0, total_rec = 0, limit = 0;
    Button btnmore;
    ImageButton btnprevious, btnnext;
    RelativeLayout rrprogress, rrcontain;
    Methods methods;
    Snackbar snackbar;
    AdView adView;

    private InterstitialAd interstitial;
    AlertDialog levelDialog = null;
    Add add;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.listview, container,
                false);

        add = new Add(getActivity());

        adView = (AdView) rootView.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
        adView.loadAd(adRequest);
        // The banner is set visible only from onAdLoaded, so if the ad fails to load its
        // visibility stays as the layout defines it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });

        // Each new view starts from page 0, whatever page the fields held before.
        URL = fixUrl + "page=" + 0;

        // Must be set here because onActivityCreated uses it for the network check and
        // getLatestStatus uses it to decode rows.
        methods = new Methods(getActivity());

        rrprogress = (RelativeLayout) rootView.findViewById(R.id.rrprogress);
        rrcontain = (RelativeLayout) rootView.findViewById(R.id.rrcontain);
        btnmore = (Button) rootView.findViewById(R.id.btnmore);
        btnprevious = (ImageButton) rootView.findViewById(R.id.btnprevious);
        btnnext = (ImageButton) rootView.findViewById(R.id.btnnext);
        lv = (ListView) rootView.findViewById(R.id.lv);

        latestArrayList = new ArrayList<HashMap<String, String>>();
        listViewAdapter = new ListViewAdapter(getActivity(), latestArrayList);
        lv.setAdapter(listViewAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adap, View view, int pos,
                                    long id) {
                // The detail screen receives the whole current page plus the paging state so it
                // can move across pages itself; request code 2 routes its result to
                // onActivityResult.
                Intent in = new Intent(getActivity(), StatusView.class);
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
                // Advances only while records remain past the current page: with total_rec 45 and
                // limit 10, page 3 tests 45 > 40 and moves to page 4, while page 4 tests 45 > 50
                // and hides the button instead.
                if (total_rec > limit * (page + 1)) {

                    page = page + 1;
                    URL = fixUrl + "page=" + page;
                    // The old page's rows are removed before the fetch, so the list stays empty if
                    // the fetch fails.
                    latestArrayList.clear();
                    lv.invalidateViews();
                    listViewAdapter.notifyDataSetChanged();
                    // When offline, page and URL have already moved, so the snackbar's RETRY
                    // action loads this new page rather than the old one.
                    if (methods.isNetworkStatusAvialable()) {
                        new getLatestStatus().execute();
                    } else {
                        showSnackbar("No internet connection !");
                    }

                } else {
                    btnnext.setVisibility(View.GONE);
                }
            }
        });

        btnprevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                add.addShow();
                // Does nothing on page 0; onPostExecute also hides this button there.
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
                // The picker needs a prior response for total_rec; the count is the ceiling of
                // total_rec / limit in floating point, so 45 records at limit 10 give 4.5, rounded
                // up to 5 entries, "Page 1" to "Page 5".
                if (total_rec > 0) {
                    int temppage = (int) Math.ceil(Double.parseDouble(total_rec
                            + "")
                            / Double.parseDouble(limit + ""));
                    CharSequence cha[] = new CharSequence[temppage];
                    for (int i = 0; i < temppage; i++) {
                        cha[i] = "Page " + (i + 1);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle(" Go to Page ");

                    // The current page is preselected, and the chosen item index is used directly
                    // as the zero-based page.
                    builder.setSingleChoiceItems(cha, page,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int item) {
                                    URL = fixUrl + "page=" + item;
                                    page = item;
                                    Log.e("url", URL + "");
                                    latestArrayList.clear();
                                    lv.invalidateViews();
                                    listViewAdapter.notifyDataSetChanged();
                                    if (methods.isNetworkStatusAvialable()) {
                                        new getLatestStatus().execute();
                                    } else {
                                        showSnackbar("No internet connection !");
                                    }

                                    // The dialog is kept in levelDialog because this listener is
                                    // created before builder.create() returns it.
                                    levelDialog.dismiss();
                                }
                            });

                    levelDialog = builder.create();
                    levelDialog.show();
                }
            }
        });

        MyApplication.getInstance().trackScreenView("Popular Fragment");
        return rootView;
    }

    /**
     * Loads the page named by URL. onPreExecute swaps the content area for the progress area,
     * doInBackground fetches and parses off the UI thread, and onPostExecute restores the content
     * and updates the list and paging controls. rows stays null when the fetch or parse fails.
     */
    public class getLatestStatus extends AsyncTask<Void, Void, Void> {

        String jsonStr;
        ProgressDialog pDialog;
        ArrayList<HashMap<String, String>> rows;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());

            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            rrprogress.setVisibility(View.VISIBLE);
            rrcontain.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();

            // URL is read when the task runs, so it uses whatever value the last handler set
            // before execute().
            jsonStr = sh.makeServiceCall(URL, 1);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // These fields are overwritten from the background thread with the server's
                    // values, so page reflects the response and not only the request.
                    page = Integer.parseInt(jsonObj.getString("page"));
                    total_rec = Integer.parseInt(jsonObj
                            .getString("total_rec"));
                    limit = Integer.parseInt(jsonObj.getString("limit"));

                    rows = methods.jsonDecode(jsonStr, page, limit);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A null jsonStr marks failure, so onPostExecute shows the retry snackbar
                    // instead of updating the paging controls.
                    jsonStr = null;
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();
            rrprogress.setVisibility(View.INVISIBLE);
            rrcontain.setVisibility(View.VISIBLE);
            // The list is replaced only when rows were decoded; otherwise it keeps what it had,
            // which after a navigation handler is nothing.
            if (rows != null) {
                latestArrayList.clear();
                latestArrayList.addAll(rows);
            }
            listViewAdapter.notifyDataSetChanged();
            lv.invalidateViews();

            // The label and buttons are recomputed only after a successful response.
            if (jsonStr != null && !jsonStr.equals("")) {
                int temppage = (int) Math.ceil(Double.parseDouble(total_rec
                        + "")
                        / Double.parseDouble(limit + ""));
                // The label is one-based: page 1 of 45 records at limit 10 shows "Page 2/5".
                btnmore.setText("Page " + (page + 1) + "/" + temppage);

                // Same test as the next button's handler: more records must exist than limit ×
                // (page + 1).
                if (Double.parseDouble(total_rec + "") > Double
                        .parseDouble(limit + "") * (page + 1)) {
                    btnnext.setVisibility(View.VISIBLE);
                } else {
                    btnnext.setVisibility(View.GONE);
                }

                if (page == 0) {
                    btnprevious.setVisibility(View.GONE);
                } else {
                    btnprevious.setVisibility(View.VISIBLE);
                }
            } else {
                showSnackbar("Please try again later");
            }

        }

    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        // The first fetch starts here rather than in onCreateView; methods and the views it needs
        // have been created by then.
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
        // The returned list is a different object from the one the adapter holds, so a new adapter
        // is built for it, and later clears act on this new list.
        if (requestCode == 2) {
            latestArrayList.clear();
            latestArrayList = (ArrayList<HashMap<String, String>>) data
                    .getSerializableExtra("ArrayList");
            page = data.getIntExtra("Page", 0);
            total_rec = data.getIntExtra("total_rec", 0);
            limit = data.getIntExtra("limit", 0);
            listViewAdapter = new ListViewAdapter(getActivity(),
                    latestArrayList);
            lv.setAdapter(listViewAdapter);
            // The label and buttons follow the page that StatusView returned.
            btnmore.setText("Page " + (page + 1) + "/" + (int) Math.ceil(Double.parseDouble(total_rec + "") / Double.parseDouble(limit + "")));
            btnnext.setVisibility(total_rec > limit * (page + 1) ? View.VISIBLE : View.GONE);
            btnprevious.setVisibility(page == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The snackbar stays until dismissed. Its RETRY action reruns getLatestStatus with the current
     * URL when a network is available, and otherwise shows a fresh offline snackbar. The snackbar
     * field holds the current instance so the action can dismiss it.
     */
    void showSnackbar(String message) {
        snackbar = Snackbar
                .make(rrcontain, message, Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY",
                        new View.OnClickListener() {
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
        View sbView = snackbar.getView();
        // The bar's background takes the statusbar colour, and both the action and message text
        // are set to white.
        sbView.setBackgroundColor(getResources().getColor(R.color.statusbar));
        TextView textView = (TextView) sbView
                .findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

}
