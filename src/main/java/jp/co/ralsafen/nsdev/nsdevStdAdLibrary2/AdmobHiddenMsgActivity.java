/*
 * Both buttons close this screen: the watch button first starts AdmobHiddenActivity with every
 * extra of this screen's intent, and the other button only closes.
 */
package jp.co.ralsafen.nsdev.nsdevStdAdLibrary2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 全面広告の代わりに、広告を非表示にする動画を勧める画面。どちらを選んでも閉じる。
 */
public class AdmobHiddenMsgActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stdad_hiddenmsg);

		findViewById(R.id.stdad_btnWatch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// putExtras copies all extras of the incoming intent, so the hide screen reads the
				// same timer, style and ID keys.
				startActivity(new Intent(AdmobHiddenMsgActivity.this, AdmobHiddenActivity.class).putExtras(getIntent()));
				finish();
			}
		});
		findViewById(R.id.stdad_btnNotNow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
