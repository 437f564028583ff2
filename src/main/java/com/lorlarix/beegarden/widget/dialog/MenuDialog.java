/*
 * List menu dialog: newInstance puts the entries and the chosen entry into the arguments bundle,
 * setShowBottom may add a bottom-style flag, and onCreateView reads them back to build a ListView
 * through the inner adapter. In bottom style the window is pinned to the bottom at full width with
 * half dim; otherwise its default placement is kept. Tapping a row dismisses the dialog and
 * reports the row text to the listener held in a field.
 */
package com.lorlarix.beegarden.widget.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlarix.beegarden.R;

import java.util.ArrayList;

public class MenuDialog extends DialogFragment {

    /**
     * Held only as a field, not in the arguments bundle.
     */
    private OnMenuClickListener listener;

    public static MenuDialog newInstance(ArrayList<String> menus, String chose, OnMenuClickListener l) {
        MenuDialog dialog = new MenuDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("menus", menus);
        bundle.putString("chose", chose);
        dialog.setArguments(bundle);
        dialog.listener = l;
        return dialog;
    }

    /**
     * Needs the bundle made by newInstance and must run before the view is created to take effect;
     * returns this for chaining.
     */
    public MenuDialog setShowBottom(boolean showBottom) {
        getArguments().putBoolean("show_bottom", showBottom);
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup con, Bundle savedInstance) {
        // 显示为底部对话框
        boolean showBottom = getArguments().getBoolean("show_bottom", false);
        Window window = this.getDialog().getWindow();
        if (showBottom) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Replaces all window flags with just the dim flag, so the 0.5 dim level applies.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
        }

        // 去掉dialog的标题，需要在setContentView()之前
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        // 去掉dialog的边框
        this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ArrayList<String> menus = getArguments().getStringArrayList("menus");
        assert menus != null;

        // The content view is passed only so the root's layout attributes are resolved; attach is
        // false.
        View rootView = inflater.inflate(R.layout.dialog_menu_layout, (ViewGroup) window.findViewById(android.R.id.content), false);
        // Full width and wrap-content height are set only in bottom style.
        if (showBottom)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView list = (ListView) rootView.findViewById(R.id.dialog_menu_list);
        String chose = getArguments().getString("chose");
        MenuAdapter adapter = new MenuAdapter(menus);
        adapter.setBottomStyle(showBottom);
        adapter.setChosen(chose);
        list.setAdapter(adapter);
        return rootView;
    }

    public interface OnMenuClickListener {
        void onMenuSelected(String menu);
    }

    private class MenuAdapter extends BaseAdapter {
        final ArrayList<String> menus;
        String chosen = null;
        boolean bottomStyle = false;

        public MenuAdapter(ArrayList<String> menus) {
            this.menus = menus;

        }

        public void setChosen(String chosen) {
            this.chosen = chosen;
        }

        public void setBottomStyle(boolean bottomStyle) {
            this.bottomStyle = bottomStyle;
        }

        @Override
        public int getCount() {
            return menus == null ? 0 : menus.size();
        }

        @Override
        public Object getItem(int position) {
            // A position past the end yields null instead of an exception.
            return menus == null || position >= menus.size() ? null : menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (menus == null)
                return convertView;
            View cv = convertView;
            // Rows are reused through convertView; only a missing row is inflated.
            if (convertView == null) {
                cv = LayoutInflater.from(MenuDialog.this.getActivity()).inflate(R.layout.dialog_menu_item_layout, null);
            }
            TextView textView = (TextView) cv.findViewById(R.id.dialog_menu_list_txt);
            if (bottomStyle)
                textView.setBackgroundResource(R.drawable.listview_bg_middle);
            textView.setText(menus.get(position));

            // Example: entries "Edit", "Delete", "Cancel" with chose "Edit" give Edit the
            // highlight colour, Delete c6 and Cancel c37; the last row is checked first, so it
            // gets c37 even when chosen.
            if (position == getCount() - 1) {
                textView.setTextColor(getResources().getColor(R.color.c37));
            } else if (chosen != null && chosen.equals(menus.get(position))) {
                textView.setTextColor(getResources().getColor(R.color.important_operation_color));
            }else{
                textView.setTextColor(getResources().getColor(R.color.c6));
            }
            // The click listener is set again on every bind, so a reused row reports its current
            // position.
            cv.findViewById(R.id.dialog_menu_list_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before notifying, so the listener runs after the dialog has
                    // started closing.
                    MenuDialog.this.dismiss();
                    if (listener != null)
                        listener.onMenuSelected(menus.get(position));
                }
            });
            return cv;
        }
    }
}
