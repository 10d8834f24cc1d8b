/*
 * Disables a button and starts a ButtonCountDownTimer, which is given this object, the button and
 * two labels. listener is package-visible, so classes in this package such as that timer can read
 * it.
 */
package com.selmera.ui;

import android.os.CountDownTimer;
import android.widget.Button;

public final class CountdownButton {
	
	private CountDownTimer timer;
	private Button button;
	OnCountdownFinishListener listener;
	
	public CountdownButton(Button button,String countdownLabel,String finishLabel) {
		this.button=button;
		timer = new ButtonCountDownTimer(this, button,countdownLabel,finishLabel);
	}

	/**
	 * 倒计时开始，倒计时过程中按钮不可点击
	 */
	public final void start() {
		// Both flags are cleared so that the button ignores taps while the timer runs.
		button.setEnabled(false);
		button.setClickable(false);
		timer.start();
	}
	
	/**
	 * 倒计时结束监听
	 */
	public final void setListener(OnCountdownFinishListener listener){
		this.listener=listener;
	}
	

}
