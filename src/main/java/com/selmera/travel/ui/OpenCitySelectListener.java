/*
 * Opens the city selection activity when its view is clicked, building the intent from the owning
 * fragment's context and starting it through the fragment.
 */
package com.selmera.travel.ui;

import android.content.Intent;
import android.view.View;

import com.selmera.BusSearch.BusSearchCitySelect;

final class OpenCitySelectListener implements View.OnClickListener {
    final BusSearchFragment2 owner;

    OpenCitySelectListener(BusSearchFragment2 instance) {
        owner = instance;
    }

    public final void onClick(View v) {
        Intent citySelectIntent = new Intent(owner.context, BusSearchCitySelect.class);
        owner.startActivity(citySelectIntent);
    }
}
