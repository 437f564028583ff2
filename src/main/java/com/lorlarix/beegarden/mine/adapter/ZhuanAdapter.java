/*
 * Gives a ListView one padded TextView per ZhuanJiFenmodel, showing only its title. The
 * constructor stores the caller's list as is, and getCount and getView read it at every call.
 */
package com.lorlarix.beegarden.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlarix.beegarden.model.ZhuanJiFenmodel;

import java.util.List;

/**
 * One row per way of earning points, showing its title; the list's item click opens its link.
 */
public class ZhuanAdapter extends BaseAdapter {

    private List<ZhuanJiFenmodel> items;
    private Context context;

    public ZhuanAdapter(Context context, List<ZhuanJiFenmodel> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id points to a different item once the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is used as it is; only a newly created one gets the 30 px padding on all
        // sides.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            row.setPadding(30, 30, 30, 30);
        }
        row.setText(items.get(position).title);
        return row;
    }
}
