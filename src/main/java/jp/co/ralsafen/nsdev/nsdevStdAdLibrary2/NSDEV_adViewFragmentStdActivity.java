/*
 * Adds a result launcher to the standard ad screen and marks the activity style as 1; everything
 * else is inherited from NSDEV_adViewStdActivity.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * フラグメント用の広告付き標準アクティビティ。設定と処理は NSDEV_adViewStdActivity と共通。
 */
public class NSDEV_adViewFragmentStdActivity extends NSDEV_adViewStdActivity {

	/** ISActivity から戻ったら終了 */
	public final ActivityResultLauncher<Intent> noAdISForResult = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			new ActivityResultCallback<ActivityResult>() {
				@Override
				public void onActivityResult(ActivityResult result) {
					// Any result, a cancel included, leads to the finish check; registering in a
					// field initializer does it before the activity starts, as the Activity Result
					// API requires.
					nsdev_AdView.thisfinish_beforeCheck(NSDEV_adViewFragmentStdActivity.this);
				}
			});

	public NSDEV_adViewFragmentStdActivity() {
		// The base constructor has already set activity and context; style 1 marks a
		// FragmentActivity.
		_activity_info.iActivityStyle = 1;
	}
}
