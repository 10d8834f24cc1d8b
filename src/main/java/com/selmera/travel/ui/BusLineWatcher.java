/*
 * Reruns the bus line search on each edit of the host's line search box. Non-blank text fills the
 * host's lineHistory with matches and installs a fresh BusLineListAdapter, while blank text
 * reloads the saved history instead.
 */
package com.selmera.travel.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selmera.ui.ChineseNumberConverter;

final class BusLineWatcher implements TextWatcher {

    final BusSearchFragment2 host;

    BusLineWatcher(BusSearchFragment2 fragment)
    {
        this.host = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                  int after)
    {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                              int count)
    {
        // Emptied first, so either branch below fills the list from nothing.
        host.lineHistory.clear();
        // Text is read from the host's EditText rather than the s argument; input of only spaces
        // counts as blank and loads history.
        if (!host.lineSearchEdit.getText().toString().trim().equals(""))
        {
            // Input is upper-cased and its digits are turned into Chinese numerals before the
            // search, so line names match in either form.
            String input = host.lineSearchEdit.getText().toString().toUpperCase();
            //将阿拉伯数字转化为中文数字
            input = ChineseNumberConverter.convertDigits(input);
            // The search receives the untrimmed text, so leading or trailing spaces stay in the
            // query.
            BusSearchFragment2.searchLines(host, input);
            BusSearchFragment2.invalidateLineHistory(host);
            host.historyTitleView.setVisibility(View.GONE);
            // A new adapter is set after each search so the ListView redraws from the refreshed
            // list.
            host.lineAdapter = new BusLineListAdapter(host);
            host.lineListView.setAdapter(host.lineAdapter);
        }
        else
        {
            host.loadLineHistory();
        }
    }
}
