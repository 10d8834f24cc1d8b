/*
 * Turns download events for an ApkDownloader into callback calls: 1 reports progress to the
 * callback and progress bar, 2 reports the saved file and type, and 3 reports an error. For
 * download type 2, a success also calls encodeInfoFile for the device language, deletes the
 * matching info file and reloads the guide strings. A type 2 failure is retried through
 * prepareDownload.
 */
package com.selmera.update;

import android.os.Handler;
import android.os.Message;

import com.selmera.guide.GuideStringLoader;

final class UpdateHandler extends Handler {

	final ApkDownloader	owner;
	
	UpdateHandler( ApkDownloader owner ) {
		super();
		this.owner = owner;
	}
	
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
		{
			System.out.println("5download:"+owner.progress);
			owner.callback.onProgress(owner.progress);
			if(owner.progressBar!=null)
				owner.progressBar.setProgress(owner.progress);
			break;
		}
		case 2:
		{
			if(2 == owner.downloadType)
			{
				//删除本地语言版本
				String lang = owner.context.getResources().getConfiguration().locale.getLanguage();
				owner.infoFileConverter.encodeInfoFile(lang);
				// English deletes info_en.txt; every other language deletes info.txt.
				if(lang.equals("en"))
					owner.context.deleteFile("info_en.txt");
				else
					owner.context.deleteFile("info.txt");
				
				owner.guideStringLoader=new GuideStringLoader(owner.context);
			}
			owner.callback.onResult(owner.saveFileName, owner.downloadType);
			break;
		}
		case 3:
		{
			if(2 == owner.downloadType){
				owner.extraCount++;

				// extraCount is raised before this test, so a retry runs only while it is below 5;
				// counting from 0, that gives four retries, and the fifth failure reports onError.
				if(owner.extraCount<5)
					owner.prepareDownload();
				else{
					owner.callback.onError();
				}
			}
			else
				owner.callback.onError();
			break;
		}
		}
	}

}
