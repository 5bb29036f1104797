/*
 * Shows one row per product spec, each with its name and a FlowLayout of clickable detail chips,
 * and records the user's choice per row. Choices live in a map keyed by the row position as a
 * string, holding "specName:detailName". getView reads that map to decide which chip is
 * highlighted, and a chip click rewrites the map entry for its row, so at most one detail per spec
 * is selected. The map is the caller's own object, so the caller sees every choice made here.
 */
package com.rendavik.storeofstreet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendavik.storeofstreet.R;
import com.rendavik.storeofstreet.domain.ProductSpec;
import com.rendavik.storeofstreet.domain.ProductSpecDetail;
import com.rendavik.storeofstreet.utils.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConditionSelectSpecAdapter extends BaseAdapter {
	private Context context;
	/**
	 * 数据源
	 */
	private List<ProductSpec> mDataList;

	/**
	 * Keys are row positions such as "2"; values look like "Color:Red". It is the reference passed
	 * to the constructor.
	 */
	Map<String, String> map_specDetail_selected;

	public ConditionSelectSpecAdapter(Context context, List<ProductSpec> data,
			Map<String, String> map_specDetailIds_selected) {
		this.context = context;
		this.mDataList = data;
		this.map_specDetail_selected = map_specDetailIds_selected;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids equal positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_condition_select_spec, null);
			holder.tv_condition_spec = (TextView) convertView
					.findViewById(R.id.tv_condition_spec);
			holder.flowlayout = (FlowLayout) convertView
					.findViewById(R.id.flowlayout);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final String name = mDataList.get(position).getSpecName();

		holder.tv_condition_spec.setText(name);

		final List<ProductSpecDetail> list_spec_detail = mDataList
				.get(position).getList();

		// A recycled row still holds the previous spec's chips; clearing first prevents them from
		// piling up.
		holder.flowlayout.removeAllViews();
		// Holds only this row's chips, so a click resets the highlight within one spec group and
		// leaves other rows alone.
		final List<TextView> list_textView = new ArrayList();
		for (int i = 0; i < list_spec_detail.size(); i++) {
			final String name_spec = list_spec_detail.get(i).getSpecDetailName();
			final String id_spec = list_spec_detail.get(i).getSpecDetailId();
			// Inflating with the FlowLayout as parent but attachToRoot false gives the chip that
			// parent's layout params; it is then added explicitly below.
			TextView tv = (TextView) LayoutInflater.from(context).inflate(
					R.layout.tv, holder.flowlayout, false);
			tv.setText(name_spec);

			// Example: with row 2 named "Color" and the map holding "2" -> "Color:Red", only the
			// "Red" chip gets selectspec_on and the rest selectspec_off.
			if (map_specDetail_selected.containsKey("" + position)) {
				String s = map_specDetail_selected.get("" + position);
				if (s.equals(name + ":" + name_spec)) {
					tv.setBackgroundResource(R.drawable.selectspec_on);
				} else {
					tv.setBackgroundResource(R.drawable.selectspec_off);
				}
			} else {
				tv.setBackgroundResource(R.drawable.selectspec_off);
			}
			holder.flowlayout.addView(tv);
			list_textView.add(tv);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Turns every chip of this row off and the clicked one on.
					for (TextView t : list_textView) {
						t.setBackgroundResource(R.drawable.selectspec_off);
						arg0.setBackgroundResource(R.drawable.selectspec_on);
					}
					if (map_specDetail_selected.containsKey(""+position)) {
					
						map_specDetail_selected.remove("" + position);
					}
					// put replaces any earlier choice for this row, keeping one selection per
					// spec.
					map_specDetail_selected.put("" + position, name + ":"
							+ name_spec);
				}
			});

		}

		return convertView;
	}

	final class ViewHolder {
		TextView tv_condition_spec;
		FlowLayout flowlayout;

	}

}
