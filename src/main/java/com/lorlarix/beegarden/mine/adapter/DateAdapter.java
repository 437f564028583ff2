/*
 * Shows a list of sign-in dates in an AdapterView, one row per model with a day label and a sign
 * mark. getView reuses recycled rows through a holder kept in the view tag, then styles each row
 * from the model's type and status.
 */
package com.lorlarix.beegarden.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.model.SignDateModel;

import java.util.List;

public class DateAdapter extends BaseAdapter {

	private List<SignDateModel> dates;
	private Context context;

	public DateAdapter(Context context, List<SignDateModel> dates) {
		this.dates = dates;
		this.context = context;
	}

	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and bound once; a recycled row already carries its holder in the
		// tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_date, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SignDateModel model = dates.get(position);
		holder.tvDay.setText(model.date);

		// Type 1 shows status only by text colour, sign colour when true; other types keep c7 text
		// and show the mark when true. Every branch sets both colour and mark, since a recycled
		// row keeps the previous row's look.
		if (model.type == 1) {
			holder.ivSign.setVisibility(View.GONE);
			if (model.status) {
				holder.tvDay.setTextColor(context.getResources().getColor(
						R.color.sign_color));
			} else {
				holder.tvDay.setTextColor(context.getResources().getColor(
						R.color.c7));
			}
		} else {
			holder.tvDay.setTextColor(context.getResources().getColor(
					R.color.c7));
			if (model.status) {
				holder.ivSign.setVisibility(View.VISIBLE);
			} else {
				holder.ivSign.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class ViewHolder {
		@BindView(R.id.day)
		TextView tvDay;
		@BindView(R.id.sign)
		ImageView ivSign;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
