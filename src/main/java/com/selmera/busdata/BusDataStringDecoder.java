/*
 * Turns encoded bus data into text by asking the native decoder for an int array and joining the
 * cached guide string for each value.
 */
package com.selmera.busdata;

import android.util.Log;

import com.selmera.guide.GuideStringCache;
import com.selmera.guide.GuideStringLoader;

/**
 * 公车数据中的字符串解析
 * */
public final class BusDataStringDecoder {

	private GuideStringLoader loadStringTable = new GuideStringLoader();

	/**
	 * 把公车数据解析成合成的字符串
	 * 
	 * @param busData
	 *            公车数据
	 * @return 返回合成文字
	 * 
	 * */
	public final String decodeToText(byte[] busData) {

		BusMessage busmessage = new BusMessage();
		// 字符数据

		int[] stringData = busmessage.decodeRecTtsData(busData);
		String resultString = "";
		Log.d("AnyWolkingActivity", "stringData length:" + stringData.length);
		for (int i = 0; i < stringData.length; i++) {
			// Each value is keyed as eight uppercase hex digits, so 0x1A2B gives "00001A2B". A key
			// missing from the cache, or a null cache, adds nothing.
			String keyString = String.format("%08X", stringData[i]);
			resultString += (GuideStringCache.strings != null
					&& GuideStringCache.strings.containsKey(keyString)
					? (String) GuideStringCache.strings.get(keyString) : "");
		}

		return resultString;

	}
}
