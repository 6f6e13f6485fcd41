/*
 * Binds a list of Sign objects to rows of R.layout.list_item, caching each row's child views in a
 * ViewHolder so recycled rows skip the lookups. getView styles a row whose image id is 0 as a
 * coloured, right-aligned header, and any other row as a left-aligned label with an icon. A
 * separate helper loads a banner ad into any view that holds an AdView.
 */
package com.it.rtovehicleinfo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.rtovehicleinfo.R;
import com.it.rtovehicleinfo.dto.Sign;

import java.util.List;

public class CustomAdapter extends ArrayAdapter<Sign> {
    /**
     * This is static, so every new adapter instance replaces it; it is used only to inflate rows.
     */
    private static LayoutInflater inflater;
    AdView adView;
    private List<Sign> list;
    private Context context;

    public CustomAdapter(Context context, List<Sign> list) {
        super(context, R.layout.list_item, list);
        this.list = list;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Sign getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;

        if (convertView == null) {
            rowView = inflater.inflate(R.layout.list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) rowView.findViewById(R.id.list_text);
            viewHolder.image = (ImageView) rowView.findViewById(R.id.list_image);
            // The holder is stored as the row's tag so that a recycled convertView can reuse its
            // cached child views.
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        Sign sign = getItem(position);
        // Items without an image are shown as section headers
        if (sign.getImage() == 0) {
            // Both branches set visibility, colours, gravity and text because a recycled row may
            // still carry the other style. For example, a header view reused for an icon row would
            // otherwise keep its hidden image and sky blue background.
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.text.setTextColor(context.getResources().getColor(R.color.color_white));
            viewHolder.text.setBackgroundColor(context.getResources().getColor(R.color.skyblue));
            viewHolder.text.setGravity(Gravity.RIGHT);
            viewHolder.text.setText(sign.getName());
        } else {

            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.text.setTextColor(context.getResources().getColor(R.color.primary_text));
            viewHolder.text.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            viewHolder.text.setGravity(Gravity.LEFT);
            viewHolder.text.setText(sign.getName());
            viewHolder.image.setImageResource(sign.getImage());

        }
        return rowView;
    }

    private void addView(View v) {
        // v must contain an AdView with id adView; a default AdRequest is loaded into it and the
        // view is made visible.
        adView = (AdView) v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setVisibility(View.VISIBLE);
    }

    public class Holder {
        TextView tv;
        ImageView img;
    }

    public static class ViewHolder {
        public TextView text;
        public ImageView image;
    }
}
