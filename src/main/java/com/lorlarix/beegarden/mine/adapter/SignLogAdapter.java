/*
 * Turns each SignLogModel into a two-column row: a weighted text column on the left takes the
 * leftover width, and an end-aligned points column sits on the right. Rows are built once and then
 * recycled through convertView. getView fills the children by index, so the order in which they
 * are added decides which child is which.
 */
package com.lorlarix.beegarden.mine.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlarix.beegarden.model.SignLogModel;

import java.util.List;

/**
 * Points log rows: what earned the points and when on the left, "+points" on the right.
 */
public class SignLogAdapter extends BaseAdapter {

    private List<SignLogModel> logs;
    private Context context;

    public SignLogAdapter(Context context, List<SignLogModel> logs) {
        this.logs = logs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the only recycled rows this adapter gets are the LinearLayouts it
        // built itself.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setPadding(30, 20, 30, 20);
            // Width 0 with weight 1 gives this child all the space the points column does not use.
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView point = new TextView(context);
            point.setGravity(Gravity.END);
            row.addView(point);
        }
        // Child 0 gets the text and time on two lines. Child 1 gets the points with a plus sign,
        // e.g. point 5 shows "+5".
        SignLogModel model = logs.get(position);
        ((TextView) row.getChildAt(0)).setText(model.text + "\n" + model.time);
        ((TextView) row.getChildAt(1)).setText("+" + model.point);
        return row;
    }
}
