package com.selmera.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityStack {

	public static final List activities = new ArrayList();

	public static void finishAll() {
		for (int i = 0; i < activities.size(); i++) {
			Activity activity = (Activity) activities.get(i);
			activity.finish();
		}
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

}
