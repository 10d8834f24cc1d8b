/*
 * Inflates the about-page layout as this fragment's view through the createView hook that
 * CachedViewFragment declares; the view is inflated without a parent.
 */
package com.selmera.travel.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmera.travel.R;

public final class AboutFragment extends CachedViewFragment
{
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container)
    {
        final View view = inflater.inflate(R.layout.activity_about_our, null);
        return view;
    }
}
