/*
 * Background job that fills GuideStringCache from GuideStringLoader.loadGuideStrings, between
 * calls to Toggle.disable and Toggle.enable.
 */
package com.selmera.guide;

import com.selmera.wifi.Toggle;

final class GuideLoadTask implements Runnable {

	final GuideStringLoader owner;

	GuideLoadTask(GuideStringLoader guideStringLoader) {
		owner = guideStringLoader;
	}

	@Override
	public final void run() {
	    Toggle.disable();
		// A failed read stores null in the shared cache.
		GuideStringCache.strings = owner.loadGuideStrings();
		Toggle.enable();
	}

}
