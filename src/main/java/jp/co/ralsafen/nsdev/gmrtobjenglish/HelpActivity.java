/*
 * Shows the help layout with a medium-rectangle ad: onCreate sets the content view, fills
 * PgCommonAd.argAdInfo with the lladViewHelp container, registers the menu button ID, and calls
 * super.onCreate only after all of these are set.
 */
package jp.co.ralsafen.nsdev.gmrtobjenglish;

import android.os.Bundle;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;

public class HelpActivity extends NSDEV_adViewStdActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.help);

		/* 広告の設定 */
		setAdActivityID(PgCommonMenu.ACTIVITY_ID_INFO.HelpActivity);
		PgCommonAd.argAdInfo argAdInfo = new PgCommonAd.argAdInfo(this,
				this,
				this,
				PgCommonAd.getMainInfo());
		argAdInfo.bMain = false;
		argAdInfo.bDEBUG =BuildConfig.bDEBUG;
		argAdInfo.bDEBUG_releaseId = false;
		argAdInfo.iLinearLayoutID = R.id.lladViewHelp;
		argAdInfo.bMEDIUM_RECTANGLE = true;
		PgCommonAd pgCommonAd = new PgCommonAd();
		pgCommonAd.setAdInfo(argAdInfo);

		// メニューの設定
		_nsdev_std_info._btn_menu_ID = R.id.btn_menu;

		menuAdClickEnd(true);

		super.onCreate(savedInstanceState);

	}
}
