/*
 * Callback for the end of a CountdownButton countdown, registered through setListener.
 */
package com.selmera.ui;

public interface OnCountdownFinishListener {
	
	public abstract void onFinish();

}
