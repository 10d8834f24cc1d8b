/*
 * Tracks activities through weak references, so the list never keeps them alive itself. finishAll
 * finishes each one that is still reachable and then empties the list.
 */
package com.selmera.ui;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ActivityStack {

	public static final List activities = new ArrayList();

	public static void finishAll() {
		for (int i = 0; i < activities.size(); i++) {
			Activity activity = (Activity) ((WeakReference) activities.get(i)).get();
			// Entries whose activity has already been collected are skipped.
			if (activity != null) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public static void addActivity(Activity activity) {
		// Adding the same activity twice stores two references, and finishAll then calls finish on
		// it twice.
		activities.add(new WeakReference(activity));
	}

}
