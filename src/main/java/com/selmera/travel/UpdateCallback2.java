package com.selmera.travel;

/**
 * 数据更新管理类的回调接口。
 * <br>
 * 实现了该接口的类应用于加载界面。
 * 当用户进入应用时，调用必须核对和更新数据，这是在此期间对应的界面被称为加载界面。
 *
 */
public interface UpdateCallback2
{
	/**
	 * 显示加载界面。
	 */
	void showLoading();
	/**
	 * 显示更新提示。
	 * @param isFisrtTime 是否第一次运行了
	 */
	void showUpdatePrompt(boolean isFisrtTime);
	/**
	 * 显示网络错误提示。
	 */
	void showNetworkError();
	/**
	 * 更新完成，显示结果。
	 */
	void onDownloadDone();
	/**
	 * 隐藏加载界面。
	 */
	void hideLoading();
	/**
	 * 无更新任务，不需要显示结果。
	 */
	void onNoUpdate();
}
