/*
 * Rebuilds the line list on each keystroke in the search box. A non-blank query is upper-cased,
 * passed through the digit converter, matched against lines into lineMaps and shown through a
 * fresh adapter. A blank query falls back to the full line list.
 */
package com.selmera.busappoint;

import android.text.Editable;
import android.text.TextWatcher;

import com.selmera.ui.ChineseNumberConverter;

	final class SearchTextWatcher implements TextWatcher {
		final BusAppointActivity activity;

		SearchTextWatcher(BusAppointActivity activity) {
			this.activity = activity;
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// 当搜索框中字符改变时触发该方法
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 首先清空之前的搜索列表
			activity.lineMaps.clear();
			// 判断字符是否为空
			if (!activity.lineSearchInput.getText().toString().toUpperCase().trim().equals("")) {
				// The blank test trims the text, but the converted string is not trimmed, so any
				// surrounding spaces reach the matcher.
				String tempString = ChineseNumberConverter.convertDigits(activity.lineSearchInput.getText().toString().toUpperCase());
				BusAppointActivity.addMatchingCityLines(activity, tempString);
				BusAppointActivity.clearLineSelectMode(activity);
				activity.lineAdapter = new BusLineAdapter(activity);
				activity.lineListView.setAdapter(activity.lineAdapter);
				activity.hideLineList();
				activity.lineAdapter.notifyDataSetChanged();
			} else {
				// 字符为空时重新显示公交列表
				activity.refreshLineList();
			}
		}
	}
