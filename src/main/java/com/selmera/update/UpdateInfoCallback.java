/*
 * Receives the file result of an AQuery download and passes it to the owner's handler. A non-null
 * file sends message 2 (finished), and null sends message 3 (failed).
 */
package com.selmera.update;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

final class UpdateInfoCallback extends AjaxCallback<File> {
	
	final ApkDownloader	owner;
	
	UpdateInfoCallback( ApkDownloader owner ) {
		this.owner = owner;
	}

	@Override
	public final void callback(String url, File file, AjaxStatus status) {
		if(file!=null){
			owner.handler.sendEmptyMessage(2);
		}
		else{
			owner.handler.sendEmptyMessage(3);
		}
	}
	
}
