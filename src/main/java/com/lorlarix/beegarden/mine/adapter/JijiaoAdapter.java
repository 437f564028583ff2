/*
 * Shows each JijiaoModel in the list as one plain TextView row. Rows are recycled through
 * convertView, and the list is read at every call, so each row reflects what the list holds when
 * it is drawn.
 */
package com.lorlarix.beegarden.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlarix.beegarden.model.JijiaoModel;

import java.util.List;

/**
 * Numbered tip rows: the number, then the text.
 */
public class JijiaoAdapter extends BaseAdapter {

    private List<JijiaoModel> items;
    private Context context;

    public JijiaoAdapter(Context context, List<JijiaoModel> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast works because this adapter only ever creates TextViews, so any recycled view it
        // gets back is one.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            row.setPadding(30, 12, 30, 12);
        }
        JijiaoModel model = items.get(position);
        // The number and the text are joined with a single space, e.g. no 3 and content "Water
        // daily" show "3 Water daily".
        row.setText(model.no + " " + model.content);
        return row;
    }
}
