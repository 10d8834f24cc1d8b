package com.selmera.travel.ui;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses build their view in createView; this class only reuses a view already held in
 * rootView and detaches it in onDestroyView.
 */
public abstract class CachedViewFragment extends Fragment
{
  protected View rootView = null;

  // Reuses the cached root view when there is one, otherwise builds a new view.
  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, android.os.Bundle savedInstanceState)
  {
    if (this.rootView != null)
      return this.rootView;
    return createView(paramLayoutInflater, paramViewGroup);
  }

  protected abstract View createView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup);

  // Detaches the cached root view from its old parent so it can be attached again.
  @Override
  public final void onDestroyView()
  {
    // The superclass call runs first, then the cached view is removed from its parent, so a later
    // onCreateView can attach it to a new container without the view already having a parent.
    super.onDestroyView();
    if (this.rootView != null)
    {
      ViewGroup localViewGroup = (ViewGroup)this.rootView.getParent();
      if (localViewGroup != null)
        localViewGroup.removeView(this.rootView);
    }
  }
}
