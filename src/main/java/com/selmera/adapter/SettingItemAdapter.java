/*
 * Supplies a ListView with one row per string in the array it is given, inflating
 * setting_item_layout for each new row and putting the string into its title TextView. getView
 * reuses recycled rows: a new view gets a ViewHolder stored as its tag, and a recycled view hands
 * that holder back, so findViewById runs once per inflated view and not on every bind.
 */
package com.selmera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmera.travel.R;

//定义一个ListView的适配器，所以要继承BaseAdapter
public final class SettingItemAdapter extends BaseAdapter {
	private String[] items = new String[] {};
	/**
	 * Shared across calls; it only refers to the row being bound in the current getView call.
	 */
	private ViewHolder holder = null;
	private Context context;
	private int position = 0; // 设定一个position全局变量

	// 声明构造函数，给items数组赋值
	public SettingItemAdapter(Context ctx, String[] items) {
		super();
		this.items = items;
		this.context = ctx;
	}

	@Override
	public final int getCount() {
		return items.length;
	}

	@Override
	public final Object getItem(int i) {
		return items[i];
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {//把数组中的数据映射到对应的视图组件上
		this.position = position;
		if (convertView == null) {
			holder = new ViewHolder(this);

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.setting_item_layout,
					null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.setting_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A layout without setting_item_title leaves the holder's view null, and such a row shows
		// no text.
		if (holder.titleView != null) {
			holder.titleView.setText(items[position]);
		}

		return convertView;
	}
}
