/*
 * Provides the first bus search screen by inflating its layout, with no parent, as the view
 * returned from CachedViewFragment's createView hook.
 */
package com.selmera.travel.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmera.travel.R;

public final class BusSearchFragment extends CachedViewFragment
{
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.fragment_bus_search1, null);
        return view;
    }
}
