/*
 * Download worker for an ApkDownloader. It resets progress, then picks the step by downloadType: 2
 * runs prepareDownload, 4 to 6 run download, 1 runs downloadToFiles, and any other value runs
 * downloadToExternalStorage. It then dismisses the owner's dialog.
 */
package com.selmera.update;

import android.util.Log;

final class UpdateThread extends Thread {
	
	final ApkDownloader	owner;
	
	UpdateThread( ApkDownloader owner ) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			ApkDownloader.resetProgress(owner);

			if(2 == owner.downloadType){
				owner.prepareDownload();
			}
			else if(4 == owner.downloadType || 5 == owner.downloadType || 6 == owner.downloadType)
			{
				owner.download();
			}
			else if(1 == owner.downloadType)
			{
				Log.d("AnyWolkingActivity", "4:download file thread");
				ApkDownloader.downloadToFiles(owner);
			}
			else
			{
				ApkDownloader.downloadToExternalStorage(owner);
			}
			
		} catch (Exception e) {
		}
        
		// Exceptions above are swallowed, so the dialog is dismissed whether or not the step
		// failed.
		if(owner.dialog!=null)
		{
			owner.dialog.dismiss();
		}
	}
    
}
