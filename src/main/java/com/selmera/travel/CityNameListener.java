package com.selmera.travel;

/**
 * 当城市名被解析出来时，调用此回调函数
 */
public interface CityNameListener{
	/**
	 * 当城市查询完成时调用的回调方法
	 * @param result 城市名
	 */
	void onCityResolved(String result);
}
