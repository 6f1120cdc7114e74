/*
 * Configures an ad view helper from an argAdInfo bundle of settings. setAdInfo records main-screen
 * settings in a static field, then dispatches on iAdActivityStyle to the plain Activity path or
 * the FragmentActivity path. Each path applies layout, marks the screen as main or enables
 * interstitials, picks the banner size and the debug or release ad unit IDs through a setReleaseID
 * or setDEBUGID helper, and finally writes video reward settings back into the helper. The two
 * paths are near copies that differ in which helper field of argAdInfo they call. getBannerAdId
 * and getInterstitialAdId resolve string resource IDs, and in release mode they prefer per-screen
 * overrides.
 */
package jp.co.ralsafen.nsdev.gmrtobjenglish;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewFragmentStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.Nsdev_stdCommon;
import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.nsdev_AdCommon;

public class PgCommonAd {
	
	/**
	 * Holds the last argAdInfo passed with bMain set; it stays null until such a call, a later
	 * main call replaces it, and the main screen clears it when it is destroyed.
	 */
	static argAdInfo _argAdInfo_main = null;
	
	static argAdInfo getMainInfo() {
		return(_argAdInfo_main);
	}
	
    /**
     * The main record is stored before dispatch, so it is kept even if iAdActivityStyle matches
     * neither style and no helper gets configured. info must be non-null, and the helper field
     * matching its style must be set, because each path dereferences it without a check.
     */
    void setAdInfo(
			argAdInfo info
    		) {
    	
    	if(info.bMain) {
    		_argAdInfo_main = info;
    	}
    	
		switch(info.iAdActivityStyle) {
			case argAdInfo.NSDevAdActivityStyle.Style_Activity: {
				setAdInfo_Activity(info);
				break;
			}
			case argAdInfo.NSDevAdActivityStyle.Style_FragmentActivity: {
				setAdInfo_FragmentActivity(info);
				break;
			}
		}
    }
	
    /**
     * Returns true only when at least one of the two landscape flags is set and the configuration
     * reports ORIENTATION_LANDSCAPE. Portrait or any other orientation value yields false. For
     * example, bLandscape_BANNER set on a device held in portrait gives false.
     */
    boolean isLandscape(argAdInfo info) {
    	
    	boolean bLandscape = true;
    	if(!(info.bLandscape_MEDIUM_RECTANGLE || info.bLandscape_BANNER)) {
        	bLandscape = false;
    	}
    	switch(info.context.getResources().getConfiguration().orientation) {
        	case Configuration.ORIENTATION_PORTRAIT: {
        		bLandscape = false;
        		break;
        	}
        	case Configuration.ORIENTATION_LANDSCAPE: {
        		break;
        	}
        	default: {
        		bLandscape = false;
        		break;
        	}
    	}
    	return(bLandscape);
    }
    
    /**
     * bHorizontalRatio forces AdSize.BANNER and ignores info.adSize. Otherwise info.adSize is
     * returned as is, which is null when the caller set none, so callers must treat null as
     * meaning no explicit size.
     */
    AdSize getAdSize(argAdInfo info) {
    	
    	AdSize adSize;
    	if(info.bHorizontalRatio) {
    		adSize = AdSize.BANNER;
    	}
    	else {
    		if(info.adSize != null) {
    			adSize = info.adSize;
    		}
    		else {
    			adSize = null;
    		}
    	}
    	
    	return(adSize);
    }
	
	/**
	 * Steps run in a fixed order: external layout, main or interstitial setup, banner size and ad
	 * unit IDs, then video reward settings. bLandscape is computed once here and passed down to
	 * the ID helpers.
	 */
	void setAdInfo_Activity(
			argAdInfo info
			) {
    	boolean bLandscape = isLandscape(info);
    	
    	//+------------------------------+
    	//|外部レイアウトをセットします。|
    	//+------------------------------+
    	do {
    		// An ID of 0 means no external layout, and the do/while(false) lets break skip the
    		// style, the params and the layout ID together.
    		if(info.iLinearLayoutID == 0) {
    			break;
    		}
    		info.nsdevAdViewStdActivity.setAdBannerViewStyle(1);
    		
    		// A params object is sent only when a nonzero style is chosen; with style 0 the width
    		// and height fields are not used.
    		if(info.iLLViewLPStyle != 0) {
    			nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info layoutParamsInfo = new nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info();
    			layoutParamsInfo.iLLViewLPStyle = info.iLLViewLPStyle;
    			layoutParamsInfo.iLLViewLPWidth = info.iLLViewLPWidth;
    			layoutParamsInfo.iLLViewLPHeight = info.iLLViewLPHeight;
    			info.nsdevAdViewStdActivity.setAdBannerViewLayoutParams(layoutParamsInfo);
    		}
    		
    		info.nsdevAdViewStdActivity.setAdBannerAdLinearLayoutID(info.iLinearLayoutID);
    	}while(false);
    	
    	//+--------------+
    	//|メインか判断。|
    	//+--------------+
    	if(info.bMain) {
    		// The main screen is initialised and flagged as main, and it gets no interstitial
    		// setup below.
    		info.nsdevAdViewStdActivity.InitAd(true);
    		info.nsdevAdViewStdActivity.setMainActivity(true);
    	}
    	
    	//+------------------+
    	//|インタースティシャル広告をセット|
    	//+------------------+
    	do {
    		// Interstitials are configured only for non-main screens, and the cap given to
    		// _setAdMaxValue is PgCommonConstants.InterstitialAd.iOpenCount, which is 1.
    		if(info.bMain) {
        		break;
        	}
    		info.nsdevAdViewStdActivity.bInterstitialAd(true);
    		info.nsdevAdViewStdActivity.setInterstitialAdChangeMyAd(info.bInterstitialAdChangeMyAd);
    		info.nsdevAdViewStdActivity.setInterstitialAdChangeMsg(info.bisISADChangeMsg);
    		info.nsdevAdViewStdActivity.bInterstitialAdLoadErrVisibleISActivity(info.bInterstitialAdLoadErrVisibleISActivity);
    		
    		info.nsdevAdViewStdActivity._setAdMaxValue(nsdev_AdCommon.NSDEV_AD_STYLE.InterstitialAd, PgCommonConstants.InterstitialAd.iOpenCount);
    	}while(false);
    	
    	info.nsdevAdViewStdActivity.setBannerAdChangeMyAd(info.bBannerAdChangeMyAd);
    	
    	//+--------+
    	//|広告をセット。|
    	//+--------+
    	AdSize adSize;
    	// adSize may be null here. The ID helpers use it only when bSetAdSize is set with a
    	// non-null size, or when bHorizontalRatio has made it BANNER.
    	adSize = getAdSize(info);
	    	// The banner container itself wraps its content in both directions, independent of any
	    	// outer layout params set earlier.
	    	LinearLayout.LayoutParams _LayoutParams = 
	    			new LinearLayout.LayoutParams(
	    			LinearLayout.LayoutParams.WRAP_CONTENT,
	    			LinearLayout.LayoutParams.WRAP_CONTENT);
		info.nsdevAdViewStdActivity.setAdBannerAdLinearLayoutLayoutParams(
				_LayoutParams
				);
		// There are three cases. With bDEBUG false, release IDs are used. With bDEBUG and
		// bDEBUG_releaseId, release IDs are used plus an optional test device. With bDEBUG alone,
		// debug IDs are used and no test device is added.
		if(info.bDEBUG) {
			info.nsdevAdViewStdActivity.setAdDebug(true);
			if(info.bDEBUG_releaseId) {
				setAdInfo_Activity_setReleaseID(bLandscape, adSize, info);
		    	// The test device is registered only when NSDStr.isNull does not report
		    	// sTestDeviceId as null, and the same ID is added both for initialisation and for
		    	// requests.
		    	if(Nsdev_stdCommon.NSDStr.isNull(info.sTestDeviceId)) {
		    	}
		    	else {
		    		info.nsdevAdViewStdActivity._setReleaseTestDevice(true);
		    		info.nsdevAdViewStdActivity._addInitTestDeviceAd(info.sTestDeviceId);
		    		info.nsdevAdViewStdActivity._addTestDeviceAd(info.sTestDeviceId);
		    	}
			}
			else {
				setAdInfo_Activity_setDEBUGID(bLandscape, adSize, info);
			}
		}
		else {
			setAdInfo_Activity_setReleaseID(bLandscape, adSize, info);
		}
		
		// Reads the helper's reward info object and overwrites the timer, the hidden style, the
		// checkbox style and the hidden-ad ID list, then hands it back with setVideorewadInfo.
		// Fields not assigned here go back as they were returned. info.activity must be non-null
		// for the string array lookup.
		nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO _NSDEV_VIDEOREWARD_INFO =
				info.nsdevAdViewStdActivity.getVideorewadInfo();
		_NSDEV_VIDEOREWARD_INFO.timer_millisec = info.iVideorewardTimer_millisec;
		//+--------+
		//|動画リワード広告隠す非表示モードセット。|
		//+--------+
		_NSDEV_VIDEOREWARD_INFO.iAdHiddenStyleNo = info.iAdHiddenStyleNo;
		_NSDEV_VIDEOREWARD_INFO.iCheckBox_style_id = info.iCheckBox_style_id;
		_NSDEV_VIDEOREWARD_INFO.sAdHidden_admob_id_rw_list = 
				info.activity.getResources().getStringArray(R.array.adhidden_admob_id_rw_list);
		
		info.nsdevAdViewStdActivity.setVideorewadInfo(_NSDEV_VIDEOREWARD_INFO);
	}

	/**
	 * Debug variant: uses the debug admob string and the debug banner and interstitial resource
	 * IDs, ignoring any per-screen overrides in info.
	 */
	void setAdInfo_Activity_setDEBUGID(
			boolean bLandscape,
			AdSize adSize, argAdInfo info
			) {
		
		info.nsdevAdViewStdActivity.setAdadmobID(
				R.string.admob_debug
				);
		int iAdId = getBannerAdId(true, info);
		int iInterstitialAdAdId = getInterstitialAdId(true, info);
		// The first matching rule wins, and each break leaves the block. An explicit size is used
		// when bSetAdSize is set and adSize is non-null. The one-argument call is used in
		// landscape with bLandscape_BANNER. MEDIUM_RECTANGLE is used for landscape,
		// bMEDIUM_RECTANGLE or bLandscape_BANNER. BANNER is used for bHorizontalRatio, and
		// otherwise the one-argument call. For example, portrait with bLandscape_BANNER fails the
		// second rule because bLandscape is false, and ends with MEDIUM_RECTANGLE.
		do {
	    	if(info.bSetAdSize) {
	    		if(adSize != null) {
					info.nsdevAdViewStdActivity.setAdBannerAdID(
							iAdId,
							adSize
							);
					break;
	    		}
	    	}
        	if(bLandscape) {
        		if(info.bLandscape_BANNER) {
    				info.nsdevAdViewStdActivity.setAdBannerAdID(
    						iAdId
    						);
    				break;
        		}
        	}
			// Reaching here with bLandscape true means bLandscape_MEDIUM_RECTANGLE was the flag
			// that enabled landscape, since the bLandscape_BANNER case has already broken out.
			if(bLandscape ||
					info.bMEDIUM_RECTANGLE ||
					info.bLandscape_BANNER) {
				info.nsdevAdViewStdActivity.setAdBannerAdID(
						iAdId,
						AdSize.MEDIUM_RECTANGLE
						);
				break;
			}
	    	if(info.bHorizontalRatio) {
				info.nsdevAdViewStdActivity.setAdBannerAdID(
						iAdId,
						adSize
						);
    		}
    		else {
    			info.nsdevAdViewStdActivity.setAdBannerAdID(
    					iAdId
						);
    		}
    	}while(false);
		// Only non-main screens get an interstitial unit, which matches the interstitial setup
		// done by the caller.
		if(!info.bMain) {
			info.nsdevAdViewStdActivity.setAdInterstitialAdID(
					iInterstitialAdAdId,
					true, true);
		}
	}

	/**
	 * Release variant with the same size rules as the debug one. It uses the release admob string
	 * and passes debug false to the ID lookups, so a nonzero iBannerAdId or iInterstitialAdId in
	 * info overrides the default resources.
	 */
	void setAdInfo_Activity_setReleaseID(
			boolean bLandscape,
			AdSize adSize, argAdInfo info
			) {
		
		info.nsdevAdViewStdActivity.setAdadmobID(
				R.string.admob
				);
		int iAdId = getBannerAdId(false, info);
		int iInterstitialAdAdId = getInterstitialAdId(false, info);
		// Same priority order as in setAdInfo_Activity_setDEBUGID.
		do {
	    	if(info.bSetAdSize) {
	    		if(adSize != null) {
					info.nsdevAdViewStdActivity.setAdBannerAdID(
							iAdId,
							adSize
							);
					break;
	    		}
	    	}
        	if(bLandscape) {
        		if(info.bLandscape_BANNER) {
    				info.nsdevAdViewStdActivity.setAdBannerAdID(
    						iAdId
    						);
    				break;
        		}
        	}
			if(bLandscape ||
				info.bMEDIUM_RECTANGLE ||
				info.bLandscape_BANNER) {
				info.nsdevAdViewStdActivity.setAdBannerAdID(
						iAdId,
						AdSize.MEDIUM_RECTANGLE
						);
				break;
			}
	    	if(info.bHorizontalRatio) {
				info.nsdevAdViewStdActivity.setAdBannerAdID(
						iAdId,
						adSize
						);
    		}
    		else {
    			info.nsdevAdViewStdActivity.setAdBannerAdID(
    					iAdId
						);
    		}
    	}while(false);
		if(!info.bMain) {
			info.nsdevAdViewStdActivity.setAdInterstitialAdID(
					iInterstitialAdAdId,
					true, true);
		}
	}

	/**
	 * Mirrors setAdInfo_Activity for a FragmentActivity helper, except that the banner style and
	 * layout ID are applied even when iLinearLayoutID is 0. Main and non-main setup form a single
	 * if/else here, with the same effect as the two blocks in the Activity path.
	 */
	void setAdInfo_FragmentActivity(
			argAdInfo info
			) {
    	boolean bLandscape = isLandscape(info);
    	
    	//+------------------------------+
    	//|外部レイアウトをセットします。|
    	//+------------------------------+
    		info.nsdevAdViewFragmentStdActivity.setAdBannerViewStyle(1);
    		
    		if(info.iLLViewLPStyle != 0) {
    			nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info layoutParamsInfo = new nsdev_AdCommon.NSDev_LinearLayoutLayoutParams_Info();
    			layoutParamsInfo.iLLViewLPStyle = info.iLLViewLPStyle;
    			layoutParamsInfo.iLLViewLPWidth = info.iLLViewLPWidth;
    			layoutParamsInfo.iLLViewLPHeight = info.iLLViewLPHeight;
    			info.nsdevAdViewFragmentStdActivity.setAdBannerViewLayoutParams(layoutParamsInfo);
    		}
    		
    		info.nsdevAdViewFragmentStdActivity.setAdBannerAdLinearLayoutID(info.iLinearLayoutID);
    	//+--------------+
    	//|メインか判断。|
    	//+--------------+
    	if(info.bMain) {
    		info.nsdevAdViewFragmentStdActivity.InitAd(true);
    		info.nsdevAdViewFragmentStdActivity.setMainActivity(true);
    	}
    	//+------------------+
    	//|インタースティシャル広告をセット|
    	//+------------------+
    	else {
    		info.nsdevAdViewFragmentStdActivity.bInterstitialAd(true);
    		info.nsdevAdViewFragmentStdActivity.setInterstitialAdChangeMyAd(info.bInterstitialAdChangeMyAd);
    		info.nsdevAdViewFragmentStdActivity.setInterstitialAdChangeMsg(info.bisISADChangeMsg);
    		info.nsdevAdViewFragmentStdActivity.bInterstitialAdLoadErrVisibleISActivity(info.bInterstitialAdLoadErrVisibleISActivity);
    		
    		info.nsdevAdViewFragmentStdActivity._setAdMaxValue(nsdev_AdCommon.NSDEV_AD_STYLE.InterstitialAd, PgCommonConstants.InterstitialAd.iOpenCount);
    	}
    	
    	info.nsdevAdViewFragmentStdActivity.setBannerAdChangeMyAd(info.bBannerAdChangeMyAd);
    	
    	//+--------+
    	//|広告をセット。|
    	//+--------+
    	AdSize adSize;
    	adSize = getAdSize(info);
	    	LinearLayout.LayoutParams _LayoutParams = 
	    			new LinearLayout.LayoutParams(
	    			LinearLayout.LayoutParams.WRAP_CONTENT,
	    			LinearLayout.LayoutParams.WRAP_CONTENT);
		info.nsdevAdViewFragmentStdActivity.setAdBannerAdLinearLayoutLayoutParams(
				_LayoutParams
				);
		// Same three-way choice as in the Activity path: release IDs, release IDs with a test
		// device, or debug IDs.
		if(info.bDEBUG) {
			info.nsdevAdViewFragmentStdActivity.setAdDebug(true);
			if(info.bDEBUG_releaseId) {
				setAdInfo_FragmentActivity_setReleaseID(bLandscape, adSize, info);
		    	if(Nsdev_stdCommon.NSDStr.isNull(info.sTestDeviceId)) {
		    	}
		    	else {
		    		info.nsdevAdViewFragmentStdActivity._setReleaseTestDevice(true);
		    		info.nsdevAdViewFragmentStdActivity._addInitTestDeviceAd(info.sTestDeviceId);
		    		info.nsdevAdViewFragmentStdActivity._addTestDeviceAd(info.sTestDeviceId);
		    	}
			}
			else {
				setAdInfo_FragmentActivity_setDEBUGID(bLandscape, adSize, info);
			}
		}
		else {
			setAdInfo_FragmentActivity_setReleaseID(bLandscape, adSize, info);
		}
		
		// As in the Activity path, the reward info is read, updated and written back, and
		// info.activity is needed for the string array.
		nsdev_AdCommon.NSDEV_VIDEOREWARD_INFO _NSDEV_VIDEOREWARD_INFO =
				info.nsdevAdViewFragmentStdActivity.getVideorewadInfo();
		_NSDEV_VIDEOREWARD_INFO.timer_millisec = info.iVideorewardTimer_millisec;
		//+--------+
		//|動画リワード広告隠す非表示モードセット。|
		//+--------+
		_NSDEV_VIDEOREWARD_INFO.iAdHiddenStyleNo = info.iAdHiddenStyleNo;
		_NSDEV_VIDEOREWARD_INFO.iCheckBox_style_id = info.iCheckBox_style_id;
		_NSDEV_VIDEOREWARD_INFO.sAdHidden_admob_id_rw_list = 
				info.activity.getResources().getStringArray(R.array.adhidden_admob_id_rw_list);
		
		info.nsdevAdViewFragmentStdActivity.setVideorewadInfo(_NSDEV_VIDEOREWARD_INFO);
	}

	/**
	 * FragmentActivity counterpart of setAdInfo_Activity_setDEBUGID, with identical rules.
	 */
	void setAdInfo_FragmentActivity_setDEBUGID(
			boolean bLandscape,
			AdSize adSize, argAdInfo info
			) {
		
		info.nsdevAdViewFragmentStdActivity.setAdadmobID(
				R.string.admob_debug
				);
		int iAdId = getBannerAdId(true, info);
		int iInterstitialAdAdId = getInterstitialAdId(true, info);
		do {
	    	if(info.bSetAdSize) {
	    		if(adSize != null) {
					info.nsdevAdViewFragmentStdActivity.setAdBannerAdID(
							iAdId,
							adSize
							);
					break;
	    		}
	    	}
        	if(bLandscape) {
        		if(info.bLandscape_BANNER) {
    				info.nsdevAdViewFragmentStdActivity.setAdBannerAdID(
    						iAdId
    						);
    				break;
        		}
        	}
			if(bLandscape ||
					info.bMEDIUM_RECTANGLE ||
					info.bLandscape_BANNER) {
				info.nsdevAdViewFragmentStdActivity.setAdBannerAdID(
						iAdId,
						AdSize.MEDIUM_RECTANGLE
						);
				break;
			}
	    	if(info.bHorizontalRatio) {
				info.nsdevAdViewFragmentStdActivity.setAdBannerAdID(
						iAdId,
						adSize
						);
    		}
    		else {
    			info.nsdevAdViewFragmentStdActivity.setAdBannerAdID(
    					iAdId
						);
    		}
    	}while(false);
		if(!info.bMain) {
			info.nsdevAdViewFragmentStdActivity.setAdInterstitialAdID(
					iInterstitialAdAdId,
					true, true);
		}
	}

	/**
	 * FragmentActivity counterpart of setAdInfo_Activity_setReleaseID, with identical rules.
	 */
	void setAdInfo_FragmentActivity_setReleaseID(
			boolean bLandscape,
			AdSize adSize, argAdInfo info
			) {
		
		info.nsdevAdViewFragmentStdActivity.setAdadmobID(
				R.string.admob
				);
		int iAdId = getBannerAdId(false, info);
		int iInterstitialAdAdId = getInterstitialAdId(false, info);
		do {
	    	if(info.bSetAdSize) {
	    		if(adSize != null) {
					info.nsdevAdViewFragmentStdActivity.setAdBannerAdID(
							iAdId,
							adSize
							);
					break;
	    		}
	    	}
        	if(bLandscape) {
        		if(info.bLandscape_BANNER) {
    				info.nsdevAdViewFragmentStdActivity.setAdBannerAdID(
    						iAdId
    						);
    				break;
        		}
        	}
			if(bLandscape ||
				info.bMEDIUM_RECTANGLE ||
				info.bLandscape_BANNER) {
				info.nsdevAdViewFragmentStdActivity.setAdBannerAdID(
						iAdId,
						AdSize.MEDIUM_RECTANGLE
						);
				break;
			}
	    	if(info.bHorizontalRatio) {
				info.nsdevAdViewFragmentStdActivity.setAdBannerAdID(
						iAdId,
						adSize
						);
    		}
    		else {
    			info.nsdevAdViewFragmentStdActivity.setAdBannerAdID(
    					iAdId
						);
    		}
    	}while(false);
		if(!info.bMain) {
			info.nsdevAdViewFragmentStdActivity.setAdInterstitialAdID(
					iInterstitialAdAdId,
					true, true);
		}
	}
	
	/**
	 * Passes a null info, so release mode always yields R.string.admob_id.
	 */
	int getBannerAdId(boolean bDEBUG) {
		return( getBannerAdId(bDEBUG, null));
	}
    
	/**
	 * Returns a string resource ID, not the ad unit text. Debug always gives
	 * R.string.admob_id_debug. In release, a null info or an iBannerAdId of 0 gives
	 * R.string.admob_id, and any other value is returned as the resource ID.
	 */
	int getBannerAdId(boolean bDEBUG, argAdInfo info) {
		
		if(bDEBUG) {
			return( R.string.admob_id_debug);
		}
		else {
			if(info == null) {
				return( R.string.admob_id);
			}
			if(info.iBannerAdId == 0) {
				return( R.string.admob_id);
			} else {
				return( info.iBannerAdId);
			}
		}
	}
    
	/**
	 * Passes a null info, so release mode always yields R.string.admob_id_is.
	 */
	int getInterstitialAdId(boolean bDEBUG) {
		return( getInterstitialAdId(bDEBUG, null));
	}
    
	/**
	 * Resolves interstitial IDs the same way getBannerAdId resolves banners. Debug gives
	 * R.string.admob_id_is_debug, and release prefers a nonzero iInterstitialAdId, else
	 * R.string.admob_id_is.
	 */
	int getInterstitialAdId(boolean bDEBUG, argAdInfo info) {
		
		if(bDEBUG) {
			return( R.string.admob_id_is_debug);
		}
		else {
			if(info == null) {
				return( R.string.admob_id_is);
			}
			if(info.iInterstitialAdId == 0) {
				return( R.string.admob_id_is);
			} else {
				return( info.iInterstitialAdId);
			}
		}
	}
	
	/**
	 * Per-screen ad settings. Callers construct it with the helper matching their screen type,
	 * adjust fields and pass it to setAdInfo. The defaults describe a main screen whose banner
	 * goes through the one-argument setAdBannerAdID call.
	 */
	public static class argAdInfo {
		Activity activity;
		Context context;
		NSDEV_adViewStdActivity nsdevAdViewStdActivity;
		NSDEV_adViewFragmentStdActivity nsdevAdViewFragmentStdActivity;
		
		/**
		 * Selects the path in setAdInfo and is fixed by the constructor from the helper type
		 * given.
		 */
		int iAdActivityStyle;
		
		public static class NSDevAdActivityStyle{
			public static final int Style_Activity = 0;
			public static final int Style_FragmentActivity = 1;
		}
		
		boolean bDEBUG = false;
		boolean bDEBUG_releaseId = false;
		
		/**
		 * Defaults to true, and setInit does not copy it. A secondary screen must therefore set it
		 * to false to get interstitials and to avoid replacing the main record.
		 */
		boolean bMain = true;
		boolean bInterstitialAdLoadErrVisibleISActivity = true;
		
		/**
		 * 0 means no external layout, and the Activity path then skips layout setup.
		 */
		int iLinearLayoutID = 0;
		
		boolean bMEDIUM_RECTANGLE = false;
		/**
		 * Either landscape flag enables landscape mode in isLandscape. bLandscape_BANNER outside
		 * landscape also selects MEDIUM_RECTANGLE.
		 */
		boolean bLandscape_MEDIUM_RECTANGLE = false;
		boolean bLandscape_BANNER = false;
		boolean bHorizontalRatio = false;
		float fHorizontalRatio	= 1.0f;
		
		boolean bBannerAdChangeMyAd = false;
		boolean bInterstitialAdChangeMyAd = false;
		boolean bisISADChangeMsg = true;
		
		int iVideorewardTimer_millisec = PgCommonConstants.videoreward.timer_millisec;
		int iAdHiddenStyleNo = PgCommonConstants.adInfo.hidden_style;
		int iCheckBox_style_id = 0;
		int iHiddenCheckStyle = 1;
		
		/**
		 * When null, no test device is registered in the debug-with-release-IDs case.
		 */
		String sTestDeviceId = null;
		
		/**
		 * The explicit adSize is used only when this is true and adSize is non-null.
		 */
		boolean bSetAdSize = false;
		AdSize adSize = null;
		
		/**
		 * 0 selects the default resource in release mode, and any other value must be a string
		 * resource ID.
		 */
		int iBannerAdId = 0;
		int iInterstitialAdId = 0;
		
		/**
		 * 0 means no custom layout params. Width and height default to MATCH_PARENT and
		 * WRAP_CONTENT, and they are used only with a nonzero style.
		 */
		public int iLLViewLPStyle = 0;
		public int iLLViewLPWidth = LinearLayout.LayoutParams.MATCH_PARENT;
		public int iLLViewLPHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

		/**
		 * Plain Activity helper; nsdevAdViewFragmentStdActivity stays null.
		 */
		public argAdInfo(
				Activity activity,
				Context context,
				NSDEV_adViewStdActivity nsdevAdViewStdActivity) {
			
			this.activity = activity;
			this.context = context;
			this.nsdevAdViewStdActivity = nsdevAdViewStdActivity;
			iAdActivityStyle = argAdInfo.NSDevAdActivityStyle.Style_Activity;
		}
		
		/**
		 * Builds like the constructor above, then copies shared settings from _argAdInfo through
		 * setInit.
		 */
		public argAdInfo(Activity activity,
				Context context,
				NSDEV_adViewStdActivity nsdevAdViewStdActivity,
				argAdInfo _argAdInfo) {
			
			this.activity = activity;
			this.context = context;
			this.nsdevAdViewStdActivity = nsdevAdViewStdActivity;
			iAdActivityStyle = argAdInfo.NSDevAdActivityStyle.Style_Activity;
			setInit(_argAdInfo);
		}
		
		public argAdInfo(Activity activity,
				Context context,
				NSDEV_adViewFragmentStdActivity nsdevAdViewFragmentStdActivity) {
			
			this.activity = activity;
			this.context = context;
			this.nsdevAdViewFragmentStdActivity = nsdevAdViewFragmentStdActivity;
			iAdActivityStyle = argAdInfo.NSDevAdActivityStyle.Style_FragmentActivity;
		}
		
		public argAdInfo(
				Activity activity,
				Context context,
				NSDEV_adViewFragmentStdActivity nsdevAdViewFragmentStdActivity,
				argAdInfo _argAdInfo) {
			
			this.activity = activity;
			this.context = context;
			this.nsdevAdViewFragmentStdActivity = nsdevAdViewFragmentStdActivity;
			iAdActivityStyle = argAdInfo.NSDevAdActivityStyle.Style_FragmentActivity;
			setInit(_argAdInfo);
		}
		
		/**
		 * Copies only the debug flags, the change-my-ad and message flags, bMEDIUM_RECTANGLE and
		 * the test device ID. Layout, landscape, size, ad ID and bMain keep their defaults. A null
		 * source leaves every field at its default.
		 */
		void setInit(argAdInfo from) {
			if(from == null) {
			}
			else {
				bDEBUG = from.bDEBUG;
				bDEBUG_releaseId = from.bDEBUG_releaseId;
				
				bBannerAdChangeMyAd = from.bBannerAdChangeMyAd;
				bInterstitialAdChangeMyAd = from.bInterstitialAdChangeMyAd;
				bisISADChangeMsg = from.bisISADChangeMsg;
				
				bMEDIUM_RECTANGLE = from.bMEDIUM_RECTANGLE;
				
				sTestDeviceId = from.sTestDeviceId;
			}
		}
	}
}
