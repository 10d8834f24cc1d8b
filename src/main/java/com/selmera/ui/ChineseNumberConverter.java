/*
 * Rewrites every run of ASCII digits in a string as Chinese numerals. Two-digit runs are read with
 * tens, and runs of any other length are read digit by digit.
 */
package com.selmera.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChineseNumberConverter {

	public static String convertDigits(String input) {
		String output = null;

		Pattern searchPattern = Pattern.compile("\\d+");
		Matcher matcher = searchPattern.matcher(input);
		while (matcher.find()) {
			String digits = matcher.group();
			// Earlier runs have already become Chinese characters, so the first match of these
			// digits in the updated input is the current run.
			int startIndex = input.indexOf(digits);
			output = input.substring(0, startIndex);
			/**转换成汉字*/
			output += digitToChinese(digits);
			output += input.substring(startIndex + digits.length(), input.length());
			input = output;
		}
		return input;
	}
	
	private static String digitToChinese(String input){
		/**十个数字的中文表示，零在下标为0的位置*/
		String[] chineseNumArray = { "零", "一", "二", "三", "四", "五", "六", "七",
				"八", "九", "十" };
		String result = null;
		// Two-digit runs get 十 inserted before the digits are mapped: 10 gives 十, 20 gives 2十 then
		// 二十, 15 gives 十5 then 十五, and 47 gives 4十7 then 四十七.
		if(input.length()==2){
			if(input.charAt(1)=='0'){
				if(input.charAt(0)=='1'){
					//10
					result = "十";
				} else {
					//20,30,40,50...
					result = input.replace("0", "十");
				}
			}else{
				if(input.charAt(0)=='1'){
					result = "十"+input.charAt(1);
				} else {
					//21,31,41...
					result = input.charAt(0)+"十"+input.charAt(1);
				}
			}
		}else{
			// Runs of any other length are left whole here, so 105 becomes 一零五 below.
			result=input;
		}
		Pattern searchPattern = Pattern.compile("\\d");
		Matcher matcher = searchPattern.matcher(result);
		while (matcher.find()) {
			int index = Integer.parseInt(matcher.group());
			// replace changes every copy of the digit at once, so repeated digits are all
			// converted at their first match.
			result=result.replace(Integer.toString(index),
					chineseNumArray[index]);
		}
		return result;
	}
	
}
