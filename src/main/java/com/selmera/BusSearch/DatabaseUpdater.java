/*
 * Keeps the city, line and stop databases in step with the server. fetchLineAndStopVersions asks
 * for the remote versions and download paths, and InfoVersionCallback writes them into the package
 * fields. Downloads run through ApkDownloader, and the type code in onResult picks the next step:
 * 2 for the info text, 4 for the city zip, 5 for the line zip and 6 for the stop zip. This chains
 * city to line and line to stop. Each zip is unpacked beside the app databases and the archive is
 * then deleted. A database version is saved to VersionStore only after its unpack succeeds.
 */
package com.selmera.BusSearch;

import android.content.Context;
import android.content.ContextWrapper;

import com.selmera.citydata.DataInitializer;
import com.selmera.d.StopSiteDatabaseLoader;
import com.selmera.jni.WebUrl;
import com.selmera.ui.VersionStore;
import com.selmera.update.ApkDownloader;
import com.selmera.update.DownloadListener;
import com.selmera.update.InfoUpdateChecker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public final class DatabaseUpdater implements DownloadListener{
	private VersionStore preferences;
	public static String TAG = "BusSearchDataUpdate";
	/**
	 * Stays -1 until setRemoteInfoVersion is called. It is compared with localInfoVersion to
	 * decide whether the info text is out of date.
	 */
	private int remoteInfoVersion = -1;
	private int localInfoVersion = -1;
	/**
	 * Filled from the server reply by InfoVersionCallback. A remoteStopVersion of "-1" makes the
	 * updater skip the stop download and leaves stopDbUrl unset.
	 */
	String remoteCityVersion = "";
	String remoteLineVersion = "";
	String cityDbUrl = "";
	String lineDbUrl = "";
	String stopDbUrl = "";
	String remoteStopVersion = "";
	/**
	 * The city whose line/stop version is read and saved, set by loadLocalVersions and
	 * fetchLineAndStopVersions.
	 */
	private String currentCityCode = "";
	/**
	 * Result slot written by CityCodeCallback.
	 */
	String cityCode = "";
	private Context context;
	private ApkDownloader downloader;
	UpdateCallback updateCallback;
	private String localCityVersion = "";
	private String localLineVersion = "";
	/**
	 * Running total built by markInfoChanged and getPendingUpdateCount. Only resetUpdateCount
	 * clears it.
	 */
	private int updateCount = 0;
	/**
	 * Outcome of the last line unpack. The stop step (type 6) uses it to save the shared line/stop
	 * version only when both unpacks worked.
	 */
	private boolean lineExtracted = true;


	public DatabaseUpdater(Context context) {
		this.context = context;

		preferences = new VersionStore(context);

		// Registers this object as the downloader's listener, so every finished download comes
		// back through onResult.
		downloader = new ApkDownloader((ContextWrapper)context);
		downloader.setCallback(this);
	}

	/**
	 * Unpacks the archive named dbname, found at the app's database path, into that same folder.
	 * Returns false on any zip or I/O error, and entries already written stay in place. An entry
	 * whose resolved path falls outside the folder is skipped.
	 */
	private boolean extractZip(String dbname) {
		try {
			// locate the downloaded zip file and its folder
			File dbFile = context.getDatabasePath(dbname);
			String destPath = context.getDatabasePath(dbname).getParent();
			File destDir = new File(destPath);
			if (!destDir.exists()) {
				destDir.mkdir();
			}

			ZipFile zip = new ZipFile(dbFile);
			Enumeration emu = zip.entries();
			byte buffer[] = new byte[1024];
			while(emu.hasMoreElements()) {
				ZipEntry entry = (ZipEntry)emu.nextElement();

				// 解压目录结构
				if (entry.isDirectory()) {
					// 创建空目录
					String name = destPath + "/" + entry.getName();
					// Reads the name's characters back as ISO-8859-1 bytes and decodes those bytes
					// as GB2312, so names stored in that encoding get their proper characters.
					name = new String(name.getBytes("8859_1"), "GB2312");

					// 在指定路径下创建文件夹
					File file = new File(name);
					if (!isInsideDir(destDir, file)) {
						continue;
					}
					file.mkdir();

				} else {
					// 写入文件
					if (!isInsideDir(destDir, new File(destPath, entry.getName()))) {
						continue;
					}
					File outFile = GbkFileUtils.resolveGbkFile(destPath, entry.getName());
					if (!isInsideDir(destDir, outFile)) {
						continue;
					}
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(outFile));
					InputStream is = new BufferedInputStream(zip.getInputStream(entry));
					int len = 0;
					while (true) {
						// Copies in 1024-byte chunks. read returns -1 at the end of the entry, and
						// both streams are closed there.
						len = is.read(buffer, 0, 1024);
						if (len == -1) {
							is.close();
							bos.close();
							break;
						}
						bos.write(buffer, 0, len);
					}   
				}
			}
			zip.close();
		} catch (ZipException e) {
			e.printStackTrace();
			return false;
		} catch (IOException ex2) {
			ex2.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first. The target
	 * is inside when it equals the folder or starts with the folder path plus a separator. The
	 * separator stops a sibling such as /data/dbs2 from matching /data/dbs.
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath();
		String path = target.getCanonicalPath();
		return path.equals(base) || path.startsWith(base + File.separator);
	}

	private void removeDatabase(String dbname) {
		// clear the database files...
		context.deleteDatabase(dbname);    	
	}

	/**
	 * Prepares and copies the bundled databases, then resets the stored city version. Exceptions
	 * are caught and dropped, so callers get no failure signal.
	 */
	public final void initDatabases() {
		try {
			DataInitializer dai = new DataInitializer(this.context);

			dai.prepareDatabase();
			dai.copyDatabaseFromRaw();

			preferences.resetCityVersion();
		}
		catch(Exception e) {
		}
	}

	public final void setRemoteInfoVersion(int v) {
		remoteInfoVersion = v;
	}

	public final void setUpdateCallback(UpdateCallback cb) {
		updateCallback = cb;
	}

	public final void requestLocale(InfoUpdateChecker checker) {
		// A URL is requested only while the remote and local info versions differ. The checker
		// receives the current locale's language code, for example "en".
		if(remoteInfoVersion != localInfoVersion) {
			Locale locale = context.getResources().getConfiguration().locale;
			String currentLocale = locale.getLanguage();
			checker.requestUrl(currentLocale);
		}
	}

	public final void requestCityCode(String cityName) {
		// Cleared first so that a reply which fails to parse reports "-1" instead of an earlier
		// code. The answer arrives asynchronously in CityCodeCallback.
		cityCode = "";
		Map map=new HashMap();
		com.androidquery.AQuery httpRequester=new com.androidquery.AQuery(context);
		map.put("city_name", cityName);
		httpRequester.ajax("http://203.0.113.10/fw/public/api/city-apis/getCity",map, JSONObject.class, 
				new CityCodeCallback(this));

	}
	

	@Override
	public final void onResult(String filename, int type) {
		// Type 2 is the info text. After it arrives, the city check starts and the new info
		// version is saved.
		if (2 == type) {
			// info file
			updateCallback.onNoUpdate();

			checkCityDatabase();
			preferences.saveInfoTextVersion(remoteInfoVersion);
		}

		// Type 4 is the city zip. The archive is deleted and the line check runs whether or not
		// the unpack worked; only the version save depends on success. The ready flag is false
		// after a download and true in checkCityDatabase when the versions already matched.
		if (4 == type) {
			// city database
			boolean extracted = extractZip(filename);
			removeDatabase(filename);

			// check if there's new line and stop site database
			updateLineDatabase();

			updateCallback.onCityDatabaseReady(false);

			if (extracted)
				preferences.saveCityVersion(remoteCityVersion);
		} else if (5 == type) {
			// Type 5 is the line zip. The stop zip follows only when its version is not "-1".
			// Otherwise the line/stop version is saved now and the stop step reports ready at
			// once.
			lineExtracted = extractZip(filename);
			removeDatabase(filename);

			if(!remoteStopVersion.equals("-1")) {
				String stopDbName = stopDbUrl.substring(stopDbUrl.lastIndexOf("/") + 1);
				downloader.startUpdate(stopDbUrl, stopDbName, 6);
			} else {
				if (lineExtracted)
					preferences.saveLineStopVersion(currentCityCode, remoteLineVersion);				
				updateCallback.onStopDatabaseReady(false);
			}

			updateCallback.onLineDatabaseReady(false);

		} else if (6 == type) {
			// stop site database
			boolean extracted = extractZip(filename);
			removeDatabase(filename);

			updateCallback.onStopDatabaseReady(false);
			if (extracted && lineExtracted)
				preferences.saveLineStopVersion(currentCityCode, remoteLineVersion);
		}
	}

	@Override
	public final void onProgress(int progress) {
		updateCallback.onProgress(progress);
	}

	/**
	 * Must run before any version comparison, since the local versions start empty or -1. The city
	 * id set here is also the key for the line/stop version.
	 */
	public final void loadLocalVersions(String cityId) {
		currentCityCode = cityId;
		localCityVersion = preferences.getCityVersion();
		localLineVersion = preferences.getLineStopVersion(cityId);
		localInfoVersion = preferences.getInfoTextVersion();
	}

	/**
	 * Re-reads the stored versions for the city last set, for example after a download has saved
	 * new ones.
	 */
	public final void refreshLocalVersions() {
		localCityVersion = preferences.getCityVersion();
		localLineVersion = preferences.getLineStopVersion(currentCityCode);
		localInfoVersion = preferences.getInfoTextVersion();
	}

	public final void downloadInfoFile(String url) {
		Locale locale = context.getResources().getConfiguration().locale;
		String currentLocale = locale.getLanguage();
		// English gets its own file name; every other language shares info.txt.
		if(currentLocale.equals("en")) {
			downloader.startUpdate(url, "info_en.txt", 2);
		} else {
			downloader.startUpdate(url, "info.txt", 2);
		}

	}	

	/**
	 * Posts the city code to the version endpoint. InfoVersionCallback fills the remote fields and
	 * calls onInfoUpdated, after which checkCityDatabase and getPendingUpdateCount have values to
	 * compare.
	 */
	public final void fetchLineAndStopVersions(String cityCode) {
		currentCityCode = cityCode;

		String url = WebUrl.getLineAndStopMessage(((byte)1));
		
		Map map=new HashMap();
		com.androidquery.AQuery httpRequester=new com.androidquery.AQuery(context);
		map.put("city_code", cityCode);
		httpRequester.ajax(url,map, JSONObject.class, 
				new InfoVersionCallback(this));

	}	

	public final boolean isInfoUpToDate() {
		return (localInfoVersion == remoteInfoVersion);
	}
	
	public final void checkCityDatabase() {
		// update the city database
		if(remoteCityVersion.equals(localCityVersion)) {
			// 已是最新版本
			updateCallback.onCityDatabaseReady(true);

			// also check for line and stop database
			updateLineDatabase();
		} else {
			// 下载新版本
			String dbName = cityDbUrl.substring(cityDbUrl.lastIndexOf("/") + 1);
			downloader.startUpdate(cityDbUrl, dbName, 4);
		}
	}

	private void updateLineDatabase() {
		// Line and stop share one version, so a match reports both ready without any download.
		if(remoteLineVersion.equals(localLineVersion)) {
			// no new updates...
			updateCallback.onLineDatabaseReady(true);
			updateCallback.onStopDatabaseReady(true);
		} else {
			String lineDbName = lineDbUrl.substring(lineDbUrl.lastIndexOf("/") + 1);

			downloader.startUpdate(lineDbUrl, lineDbName, 5);
		}

	}

	public final void resetUpdateCount() {
		updateCount = 0;
	}

	public final void markInfoChanged() {
		// Adds one pending update when the info text versions differ.
		if(remoteInfoVersion != localInfoVersion) {
			updateCount++;
		}    	
	}

	/**
	 * Adds to the running updateCount, so call resetUpdateCount first to get a fresh total. An
	 * out-of-date city adds 1; an out-of-date line adds 2 when a stop zip is offered, otherwise 1.
	 * For example, info, city and line all differing, with stop version "7", gives 1+1+2 = 4.
	 * onUpdateCheckDone fires before the value is returned.
	 */
	public final int getPendingUpdateCount() {
		if(!remoteCityVersion.equals(localCityVersion)) {
			updateCount++;
		}
		if(!remoteLineVersion.equals(localLineVersion) && !remoteStopVersion.equals("-1")) {
			updateCount+=2;
		}else if(!remoteLineVersion.equals(localLineVersion) ) {
			updateCount+=1;
		}

		updateCallback.onUpdateCheckDone();
		return updateCount;    	
	}

	public final void migrateDatabases() {
		// copy the stop site databases
		new StopSiteDatabaseLoader(context).copyStopSiteDatabases();
		preferences.initLineVersions();
	}

	@Override
	public void onError() {
		
	}

	@Override
	public void onCancel() {
		
	}
}
