/*
 * Shows a fixed full-screen layout whose close button finishes it; no result is set, so a caller
 * waiting for one receives RESULT_CANCELED.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 全面広告が読み込めなかったときに出す自前の全面広告(プレースホルダー)。閉じるで終了。
 */
public class ISActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stdad_is);

		findViewById(R.id.stdad_btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
