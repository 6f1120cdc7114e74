/*
 * Shared numeric constants. The gesture, double-tap, click and orientation style classes number
 * their values 0, 1, 2 by adding 1 to the previous value. The ad groups supply defaults read by
 * PgCommonAd.argAdInfo and PgCommonMenu.
 */
package jp.co.ralsafen.nsdev.gmrtobjenglish;

public final class PgCommonConstants {
	
	public static final int iFreePageUnit = 30;
	public static final int iInitFreePageCount = 30;
	
	public static final int iFingerOnePitchSize = 24;
	
	public static class GestureDetectorStyle {
		public static final int style_unknown = 0;
		public static final int style_Scale = style_unknown + 1;
		public static final int style_Scroll = style_Scale + 1;
	}
	
	public static class DoubleTapStyle {
		public static final int style_unknown = 0;
		public static final int style_start = style_unknown + 1;
		public static final int style_end = style_start + 1;
	}
	
	public static class ClickStyle {
		public static final int style_unknown = 0;
		public static final int style_left = style_unknown + 1;
		public static final int style_right = style_left + 1;
	}
	
	/**
	 * 縦横切替。
	 */
	public static class OrientationStyle {
		public static final int Auto = 0;
		public static final int Vertical = Auto + 1;
		public static final int Horizontal = Vertical + 1;
		
		/**
		 * Count is 3, one past Horizontal, which gives the number of orientation styles.
		 */
		public static final int Count = Horizontal + 1;
	}
	
	public static class Pg_RW_Style {
		public static final int Style_All = 1;
		
		public static final int Style_StdInfo = 1;
	}
	
	public static class adInfo {
		public static final int hidden_style = 1;
	}
	public static class videoreward {
		public static final int timer_millisec = 1000;
	}
	
	public static class InterstitialAd {
		/**
		 * Passed to _setAdMaxValue for interstitial ads on each non-main screen.
		 */
		public static final int iOpenCount = 1;
	}
}
