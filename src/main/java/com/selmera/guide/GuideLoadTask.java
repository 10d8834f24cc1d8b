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
		long l = System.currentTimeMillis();
		GuideStringCache.strings = owner.loadGuideStrings();
		String msg = (new StringBuilder("StringHashStorage.stringHash size:"))
				.append(GuideStringCache.strings == null ? 0 : GuideStringCache.strings.size()).toString();
		msg = (new StringBuilder("init info spend time:")).append(
				System.currentTimeMillis() - l).append("ms").toString();
		Toggle.enable();
	}

}
