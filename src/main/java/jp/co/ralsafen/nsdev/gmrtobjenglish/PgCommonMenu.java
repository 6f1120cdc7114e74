/*
 * Handles the options menu item that opens the library's ad-hiding screen. It passes that screen
 * the same debug flag, timer, hidden style, banner ID and reward ID list that the ad setup uses.
 */
package jp.co.ralsafen.nsdev.gmrtobjenglish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.AdmobHiddenActivity;

public class PgCommonMenu {
	
	public static class REQUEST_CODE_INFO {
		public static final int AD_REWARD = 1;
	}

	public static class ACTIVITY_ID_INFO {
		public static final int MainActivity = 1;
		/**
		 * The IDs are 1, 2 and 3, each one more than the previous.
		 */
		public static final int AdRewardActivity = MainActivity + 1;
		public static final int HelpActivity = AdRewardActivity + 1;
	}
	
    /**
     * Only R.id.menu_AdHidden is handled, and any other item ID does nothing here.
     */
    public static void onOptionsItemSelected(
    		Activity activity,
    		Context context,
    		MenuItem item,
    		OptionsItemInfo oi) {
        // Handle item selection
    	switch (item.getItemId()) {
    		case R.id.menu_AdHidden:
    			show_AdHidden( activity, context);
    			break;
    	}
    }
    
    static void show_AdHidden(Activity activity, Context context) {
    	//+------------------------------------------------------+
    	//|広告隠すアクティビティをスタートさせます。            |
    	//+------------------------------------------------------+
    	Intent intent = new Intent(context, AdmobHiddenActivity.class);
    	// Extras are read by key on the receiving side, so these names must stay as they are. The
    	// banner ID is sent as an int resource ID, not as the ID text.
    	intent.putExtra("bAdvDebugFlag", BuildConfig.bDEBUG);
    	intent.putExtra("iAdvTimer_millisec", PgCommonConstants.videoreward.timer_millisec);
    	intent.putExtra("iAdHiddenStyleNo", PgCommonConstants.adInfo.hidden_style);
    	intent.putExtra("iAdHidden_admob_Banner_ID", R.string.admob_id);
		intent.putExtra("sAdHidden_admob_id_rw_list",
				activity.getResources().getStringArray(R.array.adhidden_admob_id_rw_list)
				);
    	// Started with request code 0, not with REQUEST_CODE_INFO.AD_REWARD, so a returned result
    	// carries requestCode 0.
    	activity.startActivityForResult(intent, 0);
    }
	
    public static class OptionsItemInfo {
    	Activity activity;
    	Context context;
    	ListView lv_menu;
    }
    
    public static void setMenu(
    		Context context
    		, Menu lv_menu
    		) {
    }
    
    public static void onActivityResult(
    		int requestCode,
    		int resultCode,
    		Intent data,
    		ResultItemInfo oi) {
    }
    
    public static class ResultItemInfo {
    	Context context;
    	ListView lv_menu;
    }
}
