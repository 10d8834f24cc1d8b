/*
 * Supplies the operating instructions screen by inflating its layout, without a parent, as the
 * view from CachedViewFragment's createView hook.
 */
package com.selmera.travel.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmera.travel.R;

public final class InstructionsFragment extends CachedViewFragment {

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.activity_operating_instructions, null);
        return view;
    }
}
