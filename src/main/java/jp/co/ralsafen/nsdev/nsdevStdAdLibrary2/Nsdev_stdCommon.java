/*
 * Static helpers for null-or-empty checks, lenient string-to-number conversion and resource
 * lookups.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * 共通処理(文字列・数値・リソース)
 */
public class Nsdev_stdCommon {

	public static class NSDStr {
		/** null か空文字なら true */
		public static boolean isNull(String str) {
			return (str == null) || (str.length() == 0);
		}
	}

	public static class NSDNumeric {
		/** 数値でない場合は 0 */
		public static int ToInt(String str) {
			try {
				// Surrounding spaces are trimmed, so " 42 " gives 42; null, "4.2" or a value
				// beyond the int range is caught and gives 0.
				return Integer.parseInt(str.trim());
			} catch (Exception e) {
				return 0;
			}
		}

		/** "true" (大文字小文字は問わない) のみ true */
		public static boolean ToBoolean(String str) {
			return Boolean.parseBoolean(str);
		}
	}

	public static class NSDResource {
		public static int getColor(Context context, int iResId) {
			return ContextCompat.getColor(context, iResId);
		}

		/** 表示単位へ変換 */
		public static int convertDpToPx(Context context, int dp) {
			// Adds 0.5 before truncating, which rounds to the nearest pixel for non-negative dp: 3
			// dp at density 2.625 is 7.875, giving 8.
			return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5);
		}
	}
}
