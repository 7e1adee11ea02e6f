/*
 * Static string helpers: minimal HTML escaping of &, < and >, null-safe equality and blank checks,
 * number and version formatting, and input checks for mobile numbers, verification codes and digit
 * strings. The whitespace-trimming blank check is what the validators and join build on.
 */
package com.dormevio.zhiyue.android.utils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Filled once in the static block and only read afterwards; maps each character to escape to
	 * its entity.
	 */
	private static HashMap<Character, String> htmlEscapString;

	static {
		htmlEscapString = new HashMap<Character, String>(6);
		htmlEscapString.put('&',"&amp;");
		htmlEscapString.put('<',"&lt;");
		htmlEscapString.put('>',"&gt;");
	}

	public static String htmlTextEscap(String str) {
		if ((str != null) && (str.length() > 0)) {
			// The builder is created only at the first escapable character, so a string without
			// any is returned as the same instance.
			StringBuilder strBuilder = null;
			int begin = 0;
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				String value = htmlEscapString.get(c);
				if ( value != null) {
					if (strBuilder == null) {
						strBuilder = new StringBuilder(str.length() + 20);
					}
					strBuilder.append(str.substring(begin, i)).append(value);
					begin = i +1;
				}
			}
			// begin is nonzero exactly when at least one character was replaced; the text after
			// the last replacement is then copied, e.g. "a<b" becomes "a&lt;b".
			if (begin != 0) {
				if (begin < str.length()) {
					strBuilder.append(str.substring(begin));
				}
				str = strBuilder.toString();
			}
		}
		return str;
	}

	public static boolean equals(String str1, String str2) {
		if (str1 == null && str2 == null) {
			return true;
		} else if (str1 == null || str2 == null) {
			return false;
		} else {
			return str1.equals(str2);
		}
	}

	public static boolean isBlank(String value) {
		// Whitespace-only text counts as blank, so "  " is blank.
		return value == null || value.trim().equals("");
	}

	public static boolean isNotBlank(String value) {
		return value != null && !value.trim().equals("");
	}

	public static String parseFloat(double data) {
		NumberFormat numberFormat = NumberFormat
				.getNumberInstance();
		numberFormat.setMaximumFractionDigits(2);
		// Formats in the default locale with one or two fraction digits: 3 gives "3.0", 0.126
		// gives "0.13".
		numberFormat.setMinimumFractionDigits(1);
		return numberFormat.format(data);
	}

	public static String formatVersion(String version) {
		// Keeps text up to the second dot: "1.2.3" gives "1.2", while "1.2" is unchanged; version
		// must be non-null.
		int position = version.indexOf(".");
		if (position != -1) {
			position = version.indexOf(".", position + 1);
			if (position != -1) {
				version = version.substring(0, position);
			}
		}
		return version;
	}

	// 验证手机号是否正确
	public static boolean isMobileNumber(String str) {
		boolean match = false;
		if (!isBlank(str)) {
			try {
				Pattern p = Pattern
						.compile("^((13)|(15)|(18)|(17))\\d{9}$");
				Matcher m = p.matcher(str);
				match = m.matches();
			} catch (Exception e) {
			}
		}
		return match;
	}

	// 验证码非空即视为有效
	public static boolean isVerifyCode(String str) {
		// Any non-blank text passes; no format is checked.
		return !StringUtils.isBlank(str);
	}

	// 验证是否全是数字
	public static boolean isAllNumber(String str) {
		if (!isBlank(str)) {
			for (int i = 0; i < str.length(); i++) {
				char charStr = str.charAt(i);
				// Only ASCII digits pass, so " 12" fails even though it is not blank.
				if (!(charStr >= '0' && charStr <= '9')) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public static String join(List<String> list, String join) {
		StringBuilder paramList = new StringBuilder();
		// The separator follows every element, the last included: ["a","b"] with "," gives "a,b,";
		// a blank separator just concatenates.
		for (String s : list) {
			paramList.append(s);
			if(isNotBlank(join)){
				paramList.append(join);
			}
		}
		return paramList.toString();
	}
}
