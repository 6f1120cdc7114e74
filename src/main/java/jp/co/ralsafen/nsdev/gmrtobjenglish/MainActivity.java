/*
 * Shows one image per page from the R.array.pages resources, turning pages by horizontal flick and
 * holding locked pages behind a video reward screen. onCreate sets up ads and menus before calling
 * super.onCreate, rebuilds the shared PgCommon.PgInfo.PageList and shows the saved page. turnPage
 * checks the range and the lock state, saves the page number and calls showPage, which decodes a
 * scaled bitmap and hands it to the image view; fitPage refits it when the view size changes. A
 * locked page is remembered in iRewardPageNo, and onActivityResult unlocks a run of pages from it
 * before turning there.
 */
package jp.co.ralsafen.nsdev.gmrtobjenglish;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import jp.co.ralsafen.nsdev.nsdevStdAdLibrary2.NSDEV_adViewStdActivity;

public class MainActivity extends NSDEV_adViewStdActivity {
	private nsdev_ImageView imageView;
	private int iRewardPageNo = -1;		// 動画リワードで解放待ちのページ

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The layout is set before super.onCreate because the base class looks up the banner
		// container and the menu button by ID during its onCreate.
		setContentView(R.layout.activity_main);

		/* 広告の設定 */
		setAdActivityID(PgCommonMenu.ACTIVITY_ID_INFO.MainActivity);
		PgCommonAd.argAdInfo argAdInfo = new PgCommonAd.argAdInfo(this, this, this);
		argAdInfo.bDEBUG = BuildConfig.bDEBUG;
		argAdInfo.iLinearLayoutID = R.id.lladViewMain;
		new PgCommonAd().setAdInfo(argAdInfo);

		// メニューの設定
		_nsdev_std_info._btn_menu_ID = R.id.btn_menu;
		_nsdev_std_info._bSkipContextMenu = true;
		PgCommon.setMenuId(_nsdev_std_info, PgCommon.NSDevMenuIDInfo.Style_Main_End);
		PgCommon.setHelpMenu(_nsdev_std_info, PgCommon.NSDevMenuIDInfo.Style_Main_End);
		PgCommon.setHelpMenu_VideoExplanatory(_nsdev_std_info, this);
		PgCommon.setAdMessage(this, this, _nsdev_std_info, this);

		// The base setup runs only after the ad and menu settings above are in place, since the
		// base onCreate reads them.
		super.onCreate(savedInstanceState);

		// ページ情報
		PgCommon.setPrefShared(this, PgCommon.PgInfo.iPageNo);
		PgCommon.load_preferences();
		// Cleared first so that a second creation does not append duplicate entries to the shared
		// static list; entry i always holds page number i.
		PgCommon.PgInfo.PageList.clear();
		TypedArray pages = getResources().obtainTypedArray(R.array.pages);
		for (int i = 0; i < pages.length(); i++) {
			PgCommon.PageInfo info = new PgCommon.PageInfo();
			info.iPageNo = i;
			// An entry that is not a resource yields 0 here.
			info.PicId = pages.getResourceId(i, 0);
			PgCommon.PgInfo.PageList.add(info);
		}
		// A TypedArray must be recycled after use.
		pages.recycle();
		// Loaded only after the list is rebuilt, so it applies to the new entries.
		PgCommon.load_preferences_okList();

		imageView = findViewById(R.id.iv_page);
		imageView.flickInfo = new nsdev_ImageView.FlickInfo() {
			@Override
			public void onFlick(int iFlickStyle, float fPointX, float fPointY) {
				// bHandRight(右側が表)なら左へのフリックで次ページ
				int iNextStyle = PgCommon.PgInfo.bHandRight ? nsdev_ImageView.NSD_FLICK_STYLE.Style_Left : nsdev_ImageView.NSD_FLICK_STYLE.Style_Right;
				int iBackStyle = PgCommon.PgInfo.bHandRight ? nsdev_ImageView.NSD_FLICK_STYLE.Style_Right : nsdev_ImageView.NSD_FLICK_STYLE.Style_Left;
				// Example: with bHandRight true, a left flick asks for iPageNo + 1 and a right
				// flick for iPageNo - 1; other flick styles are ignored. turnPage rejects numbers
				// out of range, so flicking past either end does nothing.
				if (iFlickStyle == iNextStyle) {
					turnPage(PgCommon.PgInfo.iPageNo + 1);
				} else if (iFlickStyle == iBackStyle) {
					turnPage(PgCommon.PgInfo.iPageNo - 1);
				}
			}
		};
		// Viewの大きさが決まったら(変わったら)画面に合わせ直す
		imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Layout changes also fire when only the position moves; comparing widths and
				// heights refits only on real size changes, such as a rotation from 1080x1920 to
				// 1920x1080.
				if ((right - left != oldRight - oldLeft) || (bottom - top != oldBottom - oldTop)) {
					fitPage();
				}
			}
		});
		// Shows the page restored from preferences.
		showPage();
	}

	/** ページをめくる：範囲外は何もしない、未解放ページは動画リワード画面へ */
	private void turnPage(int iPageNo) {
		if ((iPageNo < 0) || (iPageNo >= PgCommon.PgInfo.PageList.size())) {
			return;
		}
		// A locked page is not shown: its number is kept for onActivityResult and the reward
		// screen is started, while the current page stays on screen.
		if (!PgCommon.PgInfo.PageList.get(iPageNo).bFree) {
			iRewardPageNo = iPageNo;
			startActivityForResult(new Intent(this, AdRewardActivity.class), PgCommonMenu.REQUEST_CODE_INFO.AD_REWARD);
			return;
		}
		// The number is saved before drawing, so the app reopens on this page.
		PgCommon.PgInfo.iPageNo = iPageNo;
		PgCommon.save_preferences(PgCommonConstants.Pg_RW_Style.Style_StdInfo);
		showPage();
	}

	private void showPage() {
		// iPageNo must be a valid index into PageList here.
		PgCommon.PageInfo info = PgCommon.PgInfo.PageList.get(PgCommon.PgInfo.iPageNo);
		// The previously shown page drops its bitmap reference, so only the current page's entry
		// holds one.
		if ((imageView.getPageInfo() != null) && (imageView.getPageInfo() != info)) {
			imageView.getPageInfo().SourceBmp = null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes bounds only, filling options with the image size without
		// allocating pixels; the sample size is then chosen from that size and the view size, and
		// the second pass decodes for real. An inSampleSize of 4 gives a bitmap a quarter as wide
		// and a quarter as high.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), info.PicId, options);
		options.inSampleSize = PgCommon.calculateInSampleSize(options, imageView.getWidth(), imageView.getHeight());
		options.inJustDecodeBounds = false;
		info.SourceBmp = BitmapFactory.decodeResource(getResources(), info.PicId, options);
		info.imageView = imageView;

		// The view gets the page info, the bitmap and its size before fitPage recomputes the scale
		// and centers the image.
		imageView.setPageInfo(info);
		imageView.setImageBitmap(info.SourceBmp);
		imageView.setBmpSize(info.SourceBmp);
		fitPage();
	}

	private void fitPage() {
		// The scale is recomputed first, then the image is centered at that fixed scale.
		imageView.refreshScaleSize();
		imageView.setScaleFixCenter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 動画を最後まで見たら、そのページから iFreePageUnit ページ分を解放
		if ((requestCode == PgCommonMenu.REQUEST_CODE_INFO.AD_REWARD) && (resultCode == RESULT_OK) && (iRewardPageNo >= 0)) {
			// The end is capped at the list size: for example, with 10 pages and a unit of 5, a
			// reward for page 8 unlocks pages 8 and 9. Other request codes, cancelled results or
			// no pending page change nothing.
			int iEnd = Math.min(iRewardPageNo + PgCommonConstants.iFreePageUnit, PgCommon.PgInfo.PageList.size());
			for (int i = iRewardPageNo; i < iEnd; i++) {
				PgCommon.PgInfo.PageList.get(i).bFree = true;
			}
			// The unlocked flags are saved before turnPage, which now finds the page free and
			// shows it.
			PgCommon.save_preferences_okList();
			turnPage(iRewardPageNo);
		}
	}

	@Override
	protected void onDestroy() {
		// The main ad info holds this screen, so it goes with it.
		if ((PgCommonAd.getMainInfo() != null) && (PgCommonAd.getMainInfo().activity == this)) {
			PgCommonAd._argAdInfo_main = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The app's own menu is inflated first, then the help items are added after it.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		PgCommon.setHelpMenu_onCreateContextMenu_After(getMenuInflater(), menu, _nsdev_std_info);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Help is handled here; any other item goes to PgCommonMenu and then to the base class,
		// which handles the store, share, site and exit items.
		if (item.getItemId() == R.id.menu_help) {
			startActivity(new Intent(this, HelpActivity.class));
			return true;
		}
		PgCommonMenu.onOptionsItemSelected(this, this, item, null);
		return super.onContextItemSelected(item);
	}
}
