/*
 * Adapter that turns each row map into an item view showing one text of the quote and its running
 * number. The text is chosen by the int "id" in the "status" preferences: 0 selects s_hindi and
 * any other value selects s_hen. When the chosen text is the "Status Not Available" placeholder
 * that Methods.jsonDecode puts in for blank fields, the other text is shown instead.
 */
package com.dorraro.quotes.hindi.english;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter extends BaseAdapter {
    int id = 0;
    HashMap<String, String> resultp = new HashMap<String, String>();
    ArrayList<HashMap<String, String>> status;
    Context context;
    LayoutInflater inflater;

    SharedPreferences sharedpreferences;
    /**
     * Keeps the caller's list object, so later changes to it appear after notifyDataSetChanged,
     * and getCount reads its size.
     */
    public ListViewAdapter(Context context, ArrayList<HashMap<String, String>> status) {
        this.context = context;
        this.status = status;
        sharedpreferences = context.getSharedPreferences("status", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {

        return status.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        resultp = status.get(position);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new item view; convertView is not reused.
        View itemView = inflater.inflate(R.layout.item_listview, parent, false);

        TextView txthindi = (TextView) itemView.findViewById(R.id.txthindi);
        TextView txtenglish = (TextView) itemView.findViewById(R.id.txtenglish);
        TextView txtcount = (TextView) itemView.findViewById(R.id.txtcount);

        // The preference is read for every row, so a change takes effect on the next redraw.
        id = sharedpreferences.getInt("id", 0);
        txthindi.setText(resultp.get("s_hindi"));
        txtenglish.setText(resultp.get("s_hen"));

        if (id == 0) {
            txthindi.setVisibility(View.VISIBLE);
            txtenglish.setVisibility(View.GONE);
        } else {
            txthindi.setVisibility(View.GONE);
            txtenglish.setVisibility(View.VISIBLE);
        }

        if (txthindi.getText().equals("Status Not Available")) {
            txtenglish.setVisibility(View.VISIBLE);
            txthindi.setVisibility(View.GONE);
        }

        // When both texts are the placeholder, this second check runs last and leaves the Hindi
        // view showing.
        if (txtenglish.getText().equals("Status Not Available")) {
            txthindi.setVisibility(View.VISIBLE);
            txtenglish.setVisibility(View.GONE);
        }
        // s_count is the row's overall 1-based position set in jsonDecode.
        txtcount.setText(resultp.get("s_count").toString());
        return itemView;
    }
}
