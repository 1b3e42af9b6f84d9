/*
 * Binds each ItemDrawer into a freshly inflated item_drawer row: the title, counter, id and type
 * go into text views, and the icon goes into a circular image view. The icon is a bundled drawable
 * when the type is "home"; otherwise Picasso loads it from the item's URL. The counter is hidden
 * when it equals "0" or when the type is "message".
 */
package com.dorraro.quotes.hindi.english;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<ItemDrawer> {
 
    Context context;
 
    public DrawerAdapter(Context context, int resourceId, List<ItemDrawer> items) {
        super(context, resourceId, items);
        this.context = context;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {  
        ItemDrawer rowItem = getItem(position);
 
        // The inflater comes from the context stored by the constructor, and each call inflates a
        // new row from item_drawer with a null parent.
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = mInflater.inflate(R.layout.item_drawer, null);       
 
        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
        TextView c_items = (TextView) convertView.findViewById(R.id.counter);
        TextView c_id = (TextView) convertView.findViewById(R.id.c_id);
        TextView c_type = (TextView) convertView.findViewById(R.id.c_type);
        CircleImageView imageView = (CircleImageView) convertView.findViewById(R.id.icon);
        
        txtTitle.setText(rowItem.getC_name());
        c_items.setText(rowItem.getC_items());
        c_id.setText(rowItem.getC_id());
        c_type.setText(rowItem.getC_type());
        
        // Putting the literal first means a null count skips this check instead of throwing; for
        // example, "0" hides the badge and "12" keeps it.
        if ("0".equals(rowItem.getC_items())) {
        	c_items.setVisibility(View.GONE);
        }
        
        // getC_type() must not be null here, because it is dereferenced without a check; a
        // "message" row hides its counter whatever the count is.
        if (rowItem.getC_type().toString().equals("message")) {
        	c_items.setVisibility(View.GONE);
        }
        
        // Only the home entry uses a local image, so it needs no network; every other type depends
        // on getC_url() for its icon.
        if (rowItem.getC_type().toString().equals("home")) {
        	imageView.setImageResource(R.drawable.home);	
        } else {
        	Picasso.with(context).load(rowItem.getC_url()).into(imageView);
        }
        
        
        return convertView;
    }
}
