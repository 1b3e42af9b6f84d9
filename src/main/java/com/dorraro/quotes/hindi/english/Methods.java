/*
 * Helpers used by the list screen: a connectivity check, a short toast and a decoder for the
 * quotes JSON. jsonDecode reads the "result" array into string maps keyed by the same field names
 * and adds a running count across pages. Blank texts are replaced by the placeholder that
 * ListViewAdapter checks for.
 */
package com.dorraro.quotes.hindi.english;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Methods {
    File cacheDir;
    Intent i;
    Context context;

    public Methods(Context context) {
        this.context = context;
    }
    /**
     * Returns true only when a ConnectivityManager exists and its active network is reported as
     * connected; any missing piece gives false.
     */
    boolean isNetworkStatusAvialable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfos = connectivityManager.getActiveNetworkInfo();
            if (netInfos != null)
                if (netInfos.isConnected())
                    return true;
        }
        return false;
    }
    void message(String message) {
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // to the toast.
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * page is zero-based and pp is the number of rows per page, both as read from the response.
     */
    ArrayList<HashMap<String, String>> jsonDecode(String jsonStr, int page, int pp) {
        ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Getting JSON Array node
            JSONArray contacts = jsonObj.getJSONArray("result");

            Log.d("Page", "" + page);
            Log.d("pp", "" + pp);

            // Numbering continues across pages: page 2 with pp 20 gives offset 40, so the first
            // row gets count 41.
            int offset = page * pp;
            // looping through All Contacts
            for (int i = 0; i < contacts.length(); i++) {
                JSONObject c = contacts.getJSONObject(i);
                String s_id = c.getString("s_id");
                String s_cid = c.getString("s_cid");
                String s_date = c.getString("s_date");
                String s_hindi = c.getString("s_hindi");
                String like = c.getString("like");
                String s_hen = c.getString("s_hen");

                // An empty or single-space text becomes "Status Not Available", the value the
                // adapter uses to switch to the other text.
                if (s_hindi.equals("") || s_hindi.equals(" ")) {
                    s_hindi = "Status Not Available";
                }
                if (s_hen.equals("") || s_hen.equals(" ")) {
                    s_hen = "Status Not Available";
                }
                // tmp hash map for single contact
                HashMap<String, String> contact = new HashMap<String, String>();

                // adding each child node to HashMap key => value
                contact.put("s_id", s_id);
                contact.put("s_cid", s_cid);
                contact.put("s_date", s_date);
                contact.put("s_hindi", s_hindi);
                contact.put("like", like);
                contact.put("s_hen", s_hen);
                contact.put("s_count", (i + 1 + offset) + "");

                // adding contact to contact list
                contactList.add(contact);
            }
        } catch (final JSONException e) {
            Log.d("From Method", "");
            e.printStackTrace();

        }

        // Never null; empty when the response cannot be parsed or "result" has no items.
        return contactList;
    }


}
