package com.selmera.update;

import com.a.b.c;

import java.io.File;

/**
 * A non-null file result posts message 2 (done); a null result posts message 3 (failure).
 */
final class UpdateInfoCallback extends c {
	
	final ApkDownloader	owner;
	
	UpdateInfoCallback( ApkDownloader owner ) {
		this.owner = owner;
	}

	@Override
	public final void b(Object result) {
		File file = (File) result;
		if(file!=null){
			owner.handler.sendEmptyMessage(2);
		}
		else{
			owner.handler.sendEmptyMessage(3);
		}
	}
	
}
