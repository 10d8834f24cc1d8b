/*
 * Coordinates the startup data check. checkUpdate seeds missing stop data, tests connectivity, and
 * then either prompts the user on a first run or starts the update, which locates the city and
 * asks the info checker for the server version. Callbacks then chain: onVersionFound decides on
 * the info-text download, onCityResolved looks up the city id and fetches line and stop versions,
 * onUpdateCheckDone marks three database tasks busy, and each ready callback clears its flag
 * through onResult. onTaskFinished reports onNoUpdate or onDownloadDone, chosen by downloadCount,
 * once no busy flag remains. setCallback must precede checkUpdate.
 */
package com.selmera.travel;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.selmera.BusSearch.DatabaseUpdater;
import com.selmera.c.LineDatabaseLoader;
import com.selmera.database.CityDao;
import com.selmera.citydata.CityInfo;
import com.selmera.net.NetworkChecker;
import com.selmera.update.ApkDownloader;
import com.selmera.update.StopListLoader;
import com.selmera.update.InfoUpdateChecker;

import java.util.List;

/**
 * 数据更新管理类。
 * 使用方法为：
 * 	先设置UpdateCallback2，然后调用checkUpdate。
 * 	在UpdateCallback2的相关方法里写响应代码。
 * 	用户选择是否更新时，调用allowDataUpdate。
 */
public final class UpdateManager implements com.selmera.BusSearch.UpdateCallback, com.selmera.update.DownloadListener, com.selmera.update.UpdateCheckListener, com.selmera.update.StopListListener, CityNameListener
{
	
	public LocationHelper locationHelper;
	private StopListLoader stopListLoader;
	private DatabaseUpdater databaseUpdater;
	private InfoUpdateChecker infoFetcher;
	private UpdateCallback2 callback;
	private NetworkChecker networkChecker;
	/**
	 * Package-visible so StopListInitTask can open the same preferences and databases.
	 */
	ContextWrapper context;
	/**
	 * Must match the literal that StopListInitTask writes, or first-run detection in checkUpdate
	 * stops working.
	 */
	private final String stopListVersionKey = "stopListVersion";
	/**
	 * 构造函数
	 */
	public UpdateManager(ContextWrapper context)
	{
		this.context = context;

		stopListLoader = new StopListLoader();
		stopListLoader.setListener(this);
		
		infoFetcher = new InfoUpdateChecker();
		infoFetcher.setListener(this);
		
		networkChecker = new NetworkChecker(context);
		
		locationHelper = new LocationHelper(context.getApplicationContext());
		locationHelper.setCityListener(this);
		
		databaseUpdater = new DatabaseUpdater(context);
		databaseUpdater.setUpdateCallback(this);
		
	}
	
	// 城市数据库相关数据
	private List<CityInfo> cities;
	private CityDao cityDao;
	private int retryCount = 0;
	
	/**
	 * 寻找城市编号。
	 * 在城市数据库中查找城市名，如果找到，则返回城市id，否则，返回空字符串。
	 * @param city 城市名
	 * @return 查询到的城市id，如果没找到，返回空字符串
	 */
	private String findCityId(String city)
	{
		// Each call reopens the database and reloads every city, replacing the cities list instead
		// of reusing it.
		SQLiteDatabase db = context.openOrCreateDatabase("city_database.db", Context.MODE_PRIVATE, null);
		cityDao = new CityDao(db);
		cities = cityDao.getAllCities();
		db.close();

		String cityId = "";

		// The first exact name match wins. For example, with cities [A:id1, B:id2], "B" returns
		// id2 and an unknown name returns an empty string.
		for (int i = 0; i < cities.size(); i++)
		{
			if (cities.get(i).cityName.equals(city))
			{
				cityId = cities.get(i).cityId;
				return cityId;
			}
		}
		return cityId;

	}
	
	/**
	 * Latest version reported by the server; it is saved as the info-text version only after a
	 * successful download in onResult.
	 */
	private int serverInfoVersion = 0;
	
	// 更新任务是否已请求但未结束。
	private boolean infoDownloading = false;
	private boolean stopListDownloading = false;
	private boolean cityDownloading = false;
	private boolean districtDownloading = false;
	private boolean infoRequested = false;
	private boolean updateAllowed = false;
	private boolean stopListChecked = false;
	private boolean infoChecked = false;
	/**
	 * Zero means nothing new to fetch, so onTaskFinished reports onNoUpdate instead of
	 * onDownloadDone.
	 */
	private int downloadCount = 0;
	
	/**
	 * 任务完成时的回调
	 * @param type 正在下载的文件类型
	 */
	final void onTaskFinished(int type)
	{
		// Type 1, sent by UpdateHandler, clears no flag but still runs the completion check below.
		switch (type)
		{
		case 2:
			infoDownloading = false;
			infoFetcher.clearShowErrors();
			break;
		case 4:
			stopListDownloading = false;
			break;
		case 5:
			cityDownloading = false;
			break;
		case 6:
			districtDownloading = false;
			break;
		default:
			break;
		}
		// 如果没有任务进行中，则下载结束
		boolean isDone = !stopListDownloading && !(infoDownloading)&& !cityDownloading && !districtDownloading;
		// For example, if info finishes while the stop, city and district flags are false and
		// downloadCount is 1, the result is onDownloadDone.
		if (isDone)
		{
			if (downloadCount == 0)
			{
				callback.onNoUpdate();
			}
			else
			{
				callback.onDownloadDone();
			}
			
		}
		
	}
	
	/**
	 * Its hashCode, written as decimal text, is the preferences key for type 1 versions.
	 */
	private String cityNameToUpdate = "\u57ce\u5e02";

	/**
	 * 获取本地保存的数据版本号。
	 * 如果没有找到，则返回-1。
	 * @param type 下载文件类型
	 * @return int 本地保存的数据版本号
	 */
	public final int getSavedVersion(final int type)
	{
		// -1 is also returned for unknown types, so callers cannot tell an unknown type from a
		// missing value.
		int version = -1;
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		switch (type)
		{
		case 1:
			version = settings.getInt("" + cityNameToUpdate.hashCode(), -1);
			break;
		case 2:
			// English locales keep a separate info-text version, matching the separate info_en.txt
			// file chosen in onUrlFound.
			if (context.getResources().getConfiguration().locale.getLanguage().equals("en"))
			{
				version = settings.getInt("infoTextVersion_en", -1);
			}
			else
			{
				version = settings.getInt("infoTextVersion", -1);
			}
			break;
		case 3:
			version = settings.getInt(stopListVersionKey, -1);
			break;
		default:
			break;
		}
		return version;
	}
	
	@Override
	public final void onInfoUpdated()
	{
		databaseUpdater.refreshLocalVersions();
		
		// Must be read after refreshLocalVersions and before checkCityDatabase, because
		// onTaskFinished uses it to choose between onNoUpdate and onDownloadDone.
		downloadCount = databaseUpdater.getPendingUpdateCount();
		databaseUpdater.checkCityDatabase();
	}
	
	@Override
	public final void onVersionFound(final int version)
	{
		serverInfoVersion = version;
		// A missing saved version (-1) counts as outdated against any server version of 0 or more.
		if (getSavedVersion(2) < version)
		{// 是否需要更新信息
			downloadCount = 1;
			if (updateAllowed)
			{// 提前允许
				downloadInfoText();
			}
			else
			{// 预询问用户
				// infoRequested stops repeated version reports in one checkUpdate round from
				// prompting twice; checkUpdate resets it.
				if (!infoRequested)
				{
					callback.showUpdatePrompt(false);
					infoRequested = true;
				}
				
			}
		}
		else
		{
			// onNoUpdate is reported here only when both the stop list and the info text are
			// marked checked.
			infoChecked = true;
			boolean allChecked = stopListChecked && infoChecked;
			if (allChecked)
			{
				callback.onNoUpdate();
			}
		}
	}
	
	/**
	 * 允许更新数据。
	 * <br>该方法应在客户端确认允许更新数据后调用。
	 * @param allowUpdate 如果要更新数据，则为true，否则为false
	 */
	public final void allowDataUpdate(final boolean allowUpdate)
	{
		if (allowUpdate)
		{
			updateAllowed = true;
			startDataUpdate();
		}
		else
		{
			
			// Declining skips the location and database check but still fetches the info text when
			// the server has a newer one.
			final int version = getSavedVersion(2);
			if (version < serverInfoVersion)
			{// 是否需要更新信息
				downloadInfoText();
			}
		}
		
	}
	
	@Override
	public final void onStopDatabaseReady(boolean success)
	{
		// The database-ready callbacks reuse onResult with the sentinel "-1" so they share its
		// completion path; success is not consulted.
		onResult("-1", 4);
	}
	
	/**
	 * Built with no Looper argument, so it binds to the thread that creates the manager, and
	 * handleMessage runs there.
	 */
	private Handler handler = new UpdateHandler(this);
	
	@Override
	public final void onLineDatabaseReady(boolean success)
	{
		onResult("-1", 5);
	}
	
	@Override
	public final void onCityDatabaseReady(boolean success)
	{
		onResult("-1", 6);
	}
	
	/**
	 * 初始化站点数据。
	 * 完成后，发送消息1，由处理器重置站点列表版本号。
	 */
	public final void initStopList()
	{
		// The copy runs on the calling thread, and message 1 is then posted so the version reset
		// runs on the handler's thread.
		LineDatabaseLoader loader = new LineDatabaseLoader(context);
		loader.copyLineDatabases();
		handler.sendEmptyMessage(1);
	}

	/**
	 * 设置UI回调。客户端应先设置该回调方法，然后再调用{@link UpdateManager#checkUpdate()}。
	 * @param callback 要设置的监听器
	 */
	public final void setCallback(UpdateCallback2 callback)
	{
		this.callback = callback;
	}
	
	/**
	 * 下载最新的站点数据。
	 * <br>
	 * 应始终在加载界面调用。
	 * <br>
	 * 如果同时下载最新数据，那么会最终回调方法
	 * {@link UpdateCallback2#onDownloadDone()}。
	 * 如果没有更新数据，那么会最终回调{@link UpdateCallback2#onNoUpdate()}。
	 * <br>
	 * 当没有网络可用时，会回调{@link UpdateCallback2#showNetworkError()}。
	 * <br>
	 * 调用该方法前，应先设置监听器{@link UpdateManager#setCallback(UpdateCallback2)}
	 */
	public final void checkUpdate()
	{
		// Reset for each check so that onTaskFinished reflects only this round.
		downloadCount = 0;
		final int version = getSavedVersion(3);
		if (version == -1)
		{// 是否需要初始化站点
			// The copy starts on a background thread and is not awaited; the checks below continue
			// at once.
			StopListInitTask initTask = new StopListInitTask(this);
			new Thread(initTask).start();
		}
		
		stopListChecked = false;
		infoChecked = false;
		infoRequested = false;
		
		// This is read again right after the thread starts, but the thread may not have written 0
		// yet, so on a first run it can still be -1 and lead to the first-run prompt.
		final int stopListVersion = getSavedVersion(3);
		final int infoVersion = getSavedVersion(2);
		
		boolean isVersionNotSet = stopListVersion == -1 || infoVersion == -1;
		
		
		if (networkChecker.isConnected())
		{
			if (isVersionNotSet)
			{// 第一次运行
				// The user's answer comes back through allowDataUpdate.
				callback.showUpdatePrompt(true);
			}
			else
			{// 非第一次运行
				startDataUpdate();
			}
		}
		else
		{
			callback.showNetworkError();
		}
	}
	
	/**
	 * 将站点列表版本号重置为0。
	 */
	public final void resetStopListVersion()
	{
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putInt(stopListVersionKey, 0);
    	editor.commit();
    	editor.clear();
	}
	
	
	/**
	 * 开始更新数据：定位城市，并按当前语言检查简介文件。
	 */
	private void startDataUpdate()
	{
		databaseUpdater.resetUpdateCount();
		// This may call onCityResolved synchronously when a city is already cached.
		locationHelper.requestLocation();
		String language = context.getResources().getConfiguration().locale.getLanguage();
		infoFetcher.requestVersion(language);
	}
	
	/**
	 * 下载简介文件。
	 */
	private void downloadInfoText()
	{
		// The flag is set before the request so that onTaskFinished waits for this download.
		setTaskBusy(2);
		callback.showLoading();
		infoFetcher.setShowErrors();
		String language = context.getResources().getConfiguration().locale.getLanguage();
		infoFetcher.requestUrl(language);
	}
	
	@Override
	public final void onCityCodeResolved(String code)
	{
	
	}
	
	@Override
	public final void onUrlFound(String url)
	{
		ApkDownloader downloader = new ApkDownloader(context);
		downloader.setCallback(this);
		if (context.getResources().getConfiguration().locale.getLanguage().equals("en"))
		{
			// Type 2 sends the result back to the info branch of onResult.
			downloader.startUpdate(url, "info_en.txt", 2);
		}
		else
		{
			downloader.startUpdate(url, "info.txt", 2);
		}
	}
	
	@Override
	public final void onError()
	{
		// This clears the info flag without calling onTaskFinished, so a failed fetch sends no
		// completion callback.
		infoDownloading = false;
		callback.hideLoading();
	}
	
	@Override
	public final void onNoUpdate()
	{
		
	}
	
	private void setTaskBusy(int type)
	{
		switch (type)
		{
		case 2:
			infoDownloading = true;
			break;
		case 4:
			stopListDownloading = true;
			break;
		case 5:
			cityDownloading = true;
			break;
		case 6:
			districtDownloading = true;
			break;
		default:
			break;
		}
	}
	
	@Override
	public final void onCancel()
	{
		
	}

	@Override
	public final void onProgress(final int size)
	{
		
	}
	
	@Override
	public final void onInvalid()
	{
		callback.hideLoading();
	}
	
	/**
	 * 下载完成时回调的方法。
	 * @param result result
	 * @param type type
	 */
	@Override
	public final void onResult(final String result, final int type)
	{
		// ApkDownloader回调
		if (type == 2)
		{
			// Saves serverInfoVersion under the current locale's key, so a later onVersionFound
			// with the same version skips the download.
			SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			if (context.getResources().getConfiguration().locale.getLanguage().equals("en"))
			{
				editor.putInt("infoTextVersion_en", serverInfoVersion);
			}
			else
			{
				editor.putInt("infoTextVersion", serverInfoVersion);
			}
			editor.commit();
			
			onTaskFinished(type);
		}
		else
		{
			// Types 4 to 6 finish only on the sentinel "-1"; any other result leaves the flag set.
			if (type == 4)
			{
				if (result.equals("-1"))
				{
					onTaskFinished(type);
				}
			}
			else if (type == 5)
			{
				if (result.equals("-1"))
				{
					onTaskFinished(type);
				}
			}
			else if (type == 6)
			{
				if (result.equals("-1"))
				{
					onTaskFinished(type);
				}
			}
			
		}
	}
	
	@Override
	public final void onUpdateCheckDone()
	{
		// All three flags are set together, before any ready callback can clear one, so an early
		// onTaskFinished cannot report completion too soon.
		callback.showLoading();
		setTaskBusy(4);
		setTaskBusy(5);
		setTaskBusy(6);
	}

	@Override
	public final void onCityResolved(String city)
	{
		// Requires a non-empty name, since charAt(length - 1) throws on an empty string.
		int length = city.length();
		char lastCharactor = city.charAt(length - 1);
		String cityInZh = "\u5e02";
		// A name ending in the cityInZh character loses that last character before lookup; other
		// names are used as they are.
		if (cityInZh.charAt(0) == lastCharactor)
		{
			city = city.substring(0, length - 1);// 去掉“市”
		}
		// An unmatched name yields an empty id, which is still passed on to
		// fetchLineAndStopVersions.
		final String city_id = findCityId(city);
		databaseUpdater.fetchLineAndStopVersions(city_id);
	}

}
