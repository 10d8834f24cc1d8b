package com.selmera.ui;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts 60 s down on the button ("N秒" + countdownLabel), then shows finishLabel, makes the
 * button usable again and tells the owner's listener.
 */
final class ButtonCountDownTimer extends CountDownTimer {
	private final CountdownButton owner;
	private final Button button;
	private final String countdownLabel;
	private final String finishLabel;

	ButtonCountDownTimer(CountdownButton owner, Button button, String countdownLabel, String finishLabel) {
		// 60000 ms in all, one tick every 1000 ms.
		super(60000L, 1000L);
		this.owner = owner;
		this.button = button;
		this.countdownLabel = countdownLabel;
		this.finishLabel = finishLabel;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division: 59990 ms left shows "59秒", and the last second before onFinish shows
		// no tick.
		button.setText(millisUntilFinished / 1000L + "秒" + countdownLabel);
	}

	@Override
	public final void onFinish() {
		button.setText(finishLabel);
		// Both enabled and clickable are restored, because the button is locked while the
		// countdown runs.
		button.setEnabled(true);
		button.setClickable(true);
		if (owner.listener != null) {
			owner.listener.onFinish();
		}
	}
}
